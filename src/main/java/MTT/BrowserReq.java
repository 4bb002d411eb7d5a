/*
 * Request message carrying a version, a byte-sized size, a list of PageReq entries and a special
 * value, encoded under JCE tags 0 to 3. writeTo and readFrom use the same tags. Tags 0 to 2 are
 * required on read, and tag 3 is optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrowserReq extends JceStruct
{

    /**
     * The defaults are version 3, size 0, no pages list and special 0.
     */
    public BrowserReq()
    {
        version = 3;
        size = 0;
        pages = null;
        special = 0;
        setVersion(version);
        setSize(size);
        setPages(pages);
        setSpecial(special);
    }

    public void setVersion(int i)
    {
        version = i;
    }

    public void setSize(byte byte0)
    {
        size = byte0;
    }

    public void setPages(ArrayList arraylist)
    {
        pages = arraylist;
    }

    public void setSpecial(int i)
    {
        special = i;
    }

    public boolean equals(Object obj)
    {
        BrowserReq browserreq = (BrowserReq)obj;
        return JceUtil.equals(version, browserreq.version) && JceUtil.equals(size, browserreq.size) && JceUtil.equals(pages, browserreq.pages) && JceUtil.equals(special, browserreq.special);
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
        jceoutputstream.write(version, 0);
        jceoutputstream.write(size, 1);
        jceoutputstream.write(pages, 2);
        jceoutputstream.write(special, 3);
    }

    /**
     * Shared one-element list holding a PageReq. readFrom passes it so the stream decodes tag 2 as
     * a list of PageReq, and all instances reuse it after the first read.
     */
    static ArrayList cache_pages;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        setVersion(jceinputstream.read(version, 0, true));
        setSize((byte)jceinputstream.read(size, 1, true));
        if(cache_pages == null)
        {
            cache_pages = new ArrayList();
            PageReq pagereq = new PageReq();
            cache_pages.add(pagereq);
        }
        setPages((ArrayList)jceinputstream.read(cache_pages, 2, true));
        // Tag 3 is optional. When it is missing, the stream returns the default passed in, which
        // is the current special. A fresh instance therefore keeps 0, and a reused instance with
        // special 5 keeps 5.
        setSpecial(jceinputstream.read(special, 3, false));
    }

    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(version, "version");
        jcedisplayer.display(size, "size");
        jcedisplayer.display(pages, "pages");
        jcedisplayer.display(special, "special");
    }

    public int version;
    public byte size;
    public ArrayList pages;
    public int special;
}
