/*
 * Response message with a version byte, a result code and text, a server time and three lists:
 * page ids as Integer, pages as PageRsp and image resources as Icon. All seven fields map to JCE
 * tags 0 to 6. writeTo writes every one, and readFrom reads every one as required, so a stream
 * missing any tag fails to decode. The element type of each list reaches the stream through static
 * one-element template lists that readFrom builds on first use.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrowserRsp extends JceStruct
{

    /**
     * The numbers start at 0, resultStr starts empty and the three lists start null.
     */
    public BrowserRsp()
    {
        version = 0;
        resultCode = 0;
        resultStr = "";
        currServerTime = 0;
        allPageId = null;
        pages = null;
        imageRes = null;
        setVersion(version);
        setResultCode(resultCode);
        setResultStr(resultStr);
        setCurrServerTime(currServerTime);
        setAllPageId(allPageId);
        setPages(pages);
        setImageRes(imageRes);
    }

    public void setVersion(byte byte0)
    {
        version = byte0;
    }

    public void setResultCode(byte byte0)
    {
        resultCode = byte0;
    }

    public void setResultStr(String s)
    {
        resultStr = s;
    }

    public void setCurrServerTime(int i)
    {
        currServerTime = i;
    }

    public void setAllPageId(ArrayList arraylist)
    {
        allPageId = arraylist;
    }

    public void setPages(ArrayList arraylist)
    {
        pages = arraylist;
    }

    public void setImageRes(ArrayList arraylist)
    {
        imageRes = arraylist;
    }

    public boolean equals(Object obj)
    {
        BrowserRsp browserrsp = (BrowserRsp)obj;
        return JceUtil.equals(version, browserrsp.version) && JceUtil.equals(resultCode, browserrsp.resultCode) && JceUtil.equals(resultStr, browserrsp.resultStr) && JceUtil.equals(currServerTime, browserrsp.currServerTime) && JceUtil.equals(allPageId, browserrsp.allPageId) && JceUtil.equals(pages, browserrsp.pages) && JceUtil.equals(imageRes, browserrsp.imageRes);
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

    /**
     * Every field is written with no null check, and the tag order must stay in step with
     * readFrom.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(version, 0);
        jceoutputstream.write(resultCode, 1);
        jceoutputstream.write(resultStr, 2);
        jceoutputstream.write(currServerTime, 3);
        jceoutputstream.write(allPageId, 4);
        jceoutputstream.write(pages, 5);
        jceoutputstream.write(imageRes, 6);
    }

    /**
     * Templates shared by all instances. Each holds one sample element (Integer 0, a PageRsp or an
     * Icon) whose type the stream uses to decode the matching list tag.
     */
    static ArrayList cache_allPageId;
    static ArrayList cache_pages;
    static ArrayList cache_imageRes;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        // The byte reads pass the current value as the default and narrow the result back to byte.
        setVersion((byte)jceinputstream.read(version, 0, true));
        setResultCode((byte)jceinputstream.read(resultCode, 1, true));
        setResultStr(jceinputstream.readString(2, true));
        setCurrServerTime(jceinputstream.read(currServerTime, 3, true));
        // Each template is built only on the first read and reused on later reads.
        if(cache_allPageId == null)
        {
            cache_allPageId = new ArrayList();
            Integer integer = Integer.valueOf(0);
            cache_allPageId.add(integer);
        }
        setAllPageId((ArrayList)jceinputstream.read(cache_allPageId, 4, true));
        if(cache_pages == null)
        {
            cache_pages = new ArrayList();
            PageRsp pagersp = new PageRsp();
            cache_pages.add(pagersp);
        }
        setPages((ArrayList)jceinputstream.read(cache_pages, 5, true));
        if(cache_imageRes == null)
        {
            cache_imageRes = new ArrayList();
            Icon icon = new Icon();
            cache_imageRes.add(icon);
        }
        setImageRes((ArrayList)jceinputstream.read(cache_imageRes, 6, true));
    }

    /**
     * Prints each field under a label equal to its Java field name.
     */
    public void display(StringBuilder stringbuilder, int i)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, i);
        jcedisplayer.display(version, "version");
        jcedisplayer.display(resultCode, "resultCode");
        jcedisplayer.display(resultStr, "resultStr");
        jcedisplayer.display(currServerTime, "currServerTime");
        jcedisplayer.display(allPageId, "allPageId");
        jcedisplayer.display(pages, "pages");
        jcedisplayer.display(imageRes, "imageRes");
    }

    public byte version;
    public byte resultCode;
    public String resultStr;
    public int currServerTime;
    public ArrayList allPageId;
    public ArrayList pages;
    public ArrayList imageRes;
}
