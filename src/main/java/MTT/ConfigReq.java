/*
 * Configuration request that bundles four nested structs, a UserBase, BrowserReq, SearchReq and
 * StaticConfigReq, under JCE tags 0 to 3. writeTo hands each nested struct to the stream in tag
 * order with no null check. readFrom decodes each one as required, using a lazily built static
 * template of the matching type. The nested objects are held by reference, so the shallow clone
 * shares them with the original.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConfigReq extends JceStruct
{

    /**
     * All four parts start null and are meant to be filled through the setters or the public
     * fields before writing.
     */
    public ConfigReq()
    {
        userBase = null;
        browserReq = null;
        searchReq = null;
        staticConfigReq = null;
        setUserBase(userBase);
        setBrowserReq(browserReq);
        setSearchReq(searchReq);
        setStaticConfigReq(staticConfigReq);
    }

    public void setUserBase(UserBase userbase)
    {
        userBase = userbase;
    }

    public void setBrowserReq(BrowserReq browserreq)
    {
        browserReq = browserreq;
    }

    public void setSearchReq(SearchReq searchreq)
    {
        searchReq = searchreq;
    }

    public void setStaticConfigReq(StaticConfigReq staticconfigreq)
    {
        staticConfigReq = staticconfigreq;
    }

    public boolean equals(Object obj)
    {
        ConfigReq configreq = (ConfigReq)obj;
        return JceUtil.equals(userBase, configreq.userBase) && JceUtil.equals(browserReq, configreq.browserReq) && JceUtil.equals(searchReq, configreq.searchReq) && JceUtil.equals(staticConfigReq, configreq.staticConfigReq);
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(userBase, 0);
        jceoutputstream.write(browserReq, 1);
        jceoutputstream.write(searchReq, 2);
        jceoutputstream.write(staticConfigReq, 3);
    }

    /**
     * Static template instances, one per nested type, created on the first readFrom and shared by
     * all ConfigReq objects. They tell the stream which struct type to decode at each tag.
     */
    static UserBase cache_userBase;
    static BrowserReq cache_browserReq;
    static SearchReq cache_searchReq;
    static StaticConfigReq cache_staticConfigReq;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        // Each template is created just before its tag is read, and a missing tag fails the read
        // because all four are required.
        if(cache_userBase == null)
            cache_userBase = new UserBase();
        setUserBase((UserBase)jceinputstream.read(cache_userBase, 0, true));
        if(cache_browserReq == null)
            cache_browserReq = new BrowserReq();
        setBrowserReq((BrowserReq)jceinputstream.read(cache_browserReq, 1, true));
        if(cache_searchReq == null)
            cache_searchReq = new SearchReq();
        setSearchReq((SearchReq)jceinputstream.read(cache_searchReq, 2, true));
        if(cache_staticConfigReq == null)
            cache_staticConfigReq = new StaticConfigReq();
        setStaticConfigReq((StaticConfigReq)jceinputstream.read(cache_staticConfigReq, 3, true));
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        // Prints each part under an st-prefixed label, such as stUserBase, rather than under its
        // Java field name.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(userBase, "stUserBase");
        jcedisplayer.display(browserReq, "stBrowserReq");
        jcedisplayer.display(searchReq, "stSearchReq");
        jcedisplayer.display(staticConfigReq, "stStaticConfigReq");
    }

    public UserBase userBase;
    public BrowserReq browserReq;
    public SearchReq searchReq;
    public StaticConfigReq staticConfigReq;
}
