/*
 * One item of a set: an int type, an optional byte-array content and a long last-sync time, under
 * JCE tags 0, 1 and 2. readFrom requires only type.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrowserSetItem extends JceStruct
{

    /**
     * The defaults are type 0, no content and lastSyncTime 0.
     */
    public BrowserSetItem()
    {
        type = 0;
        content = null;
        lastSyncTime = 0L;
        setType(type);
        setContent(content);
        setLastSyncTime(lastSyncTime);
    }

    public void setType(int eType)
    {
        type = eType;
    }

    public void setContent(byte vContent[])
    {
        content = vContent;
    }

    public void setLastSyncTime(long iLastSyncTime)
    {
        lastSyncTime = iLastSyncTime;
    }

    public boolean equals(Object obj)
    {
        BrowserSetItem browsersetitem = (BrowserSetItem)obj;
        return JceUtil.equals(type, browsersetitem.type) && JceUtil.equals(content, browsersetitem.content) && JceUtil.equals(lastSyncTime, browsersetitem.lastSyncTime);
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
        jceoutputstream.write(type, 0);
        // content is written only when non-null, while type and lastSyncTime are always written.
        if(content != null)
            jceoutputstream.write(content, 1);
        jceoutputstream.write(lastSyncTime, 2);
    }

    /**
     * Shared one-byte array that serves as the byte-array type template for tag 1, built on the
     * first readFrom.
     */
    static byte cache_content[];

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        setType(jceinputstream.read(type, 0, true));
        if(cache_content == null)
        {
            cache_content = new byte[1];
            byte abyte0[] = cache_content;
            abyte0[0] = 0;
        }
        setContent((byte[])jceinputstream.read(cache_content, 1, false));
        // The current lastSyncTime is passed as the default. If tag 2 is absent, a fresh item
        // keeps 0 and a reused item keeps its earlier value.
        setLastSyncTime(jceinputstream.read(lastSyncTime, 2, false));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(type, "eType");
        jcedisplayer.display(content, "vContent");
        jcedisplayer.display(lastSyncTime, "iLastSyncTime");
    }

    public int type;
    public byte content[];
    public long lastSyncTime;
}
