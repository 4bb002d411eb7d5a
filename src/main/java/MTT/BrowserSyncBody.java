/*
 * Pairs an int app code with an optional byte-array content under JCE tags 0 and 1. Both tags are
 * optional when read, and it offers getters as well as setters.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSyncBody extends JceStruct
{

    public BrowserSyncBody()
    {
        app = 0;
        content = null;
        setApp(app);
        setContent(content);
    }

    public int getApp()
    {
        return app;
    }

    public void setApp(int eApp)
    {
        app = eApp;
    }

    public byte[] getContent()
    {
        return content;
    }

    public void setContent(byte vContent[])
    {
        content = vContent;
    }

    public boolean equals(Object obj)
    {
        BrowserSyncBody browsersyncbody = (BrowserSyncBody)obj;
        return JceUtil.equals(app, browsersyncbody.app) && JceUtil.equals(content, browsersyncbody.content);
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
        jceoutputstream.write(app, 0);
        // Null content is left out, so after a round trip of an instance with null content, tag 1
        // reads as absent.
        if(content != null)
            jceoutputstream.write(content, 1);
    }

    /**
     * Shared one-byte array template that marks tag 1 as a byte array. It is created on the first
     * readFrom.
     */
    static byte cache_content[];

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        // Tag 0 is optional, and the current app is passed as the default. If the tag is absent,
        // app stays unchanged, for example 0 on a new instance.
        setApp(jceinputstream.read(app, 0, false));
        if(cache_content == null)
        {
            cache_content = new byte[1];
            byte abyte0[] = cache_content;
            abyte0[0] = 0;
        }
        setContent((byte[])jceinputstream.read(cache_content, 1, false));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(app, "eApp");
        jcedisplayer.display(content, "vContent");
    }

    public int app;
    public byte content[];
}
