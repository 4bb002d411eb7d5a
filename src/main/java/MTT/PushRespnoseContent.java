/*
 * Encodes a push response as a JCE struct of six tagged fields under tags 0 to 5: app id, tab id,
 * wait time, type byte, byte content and status code. writeTo emits every field unconditionally in
 * ascending tag order. readFrom requires tags 0 through 4 and treats only the status code at tag 5
 * as optional. A lazily created static one-byte array is shared by all instances and passed to the
 * stream when decoding the content.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushRespnoseContent extends JceStruct
{

    public PushRespnoseContent()
    {
        appId = 0;
        tabId = 0;
        waitPushTime = 0;
        type = 0;
        // content starts null, but writeTo writes tag 4 without a null check, so it must be set
        // before encoding.
        content = null;
        statusCode = 0;
        setAppId(appId);
        setTabId(tabId);
        setWaitPushTime(waitPushTime);
        setType(type);
        setContent(content);
        setStatusCode(statusCode);
    }

    public void setAppId(short wAppId)
    {
        appId = wAppId;
    }

    public void setTabId(short wTabId)
    {
        tabId = wTabId;
    }

    public void setWaitPushTime(short wWaitPushTime)
    {
        waitPushTime = wWaitPushTime;
    }

    public void setType(byte cType)
    {
        type = cType;
    }

    public void setContent(byte vContent[])
    {
        content = vContent;
    }

    public void setStatusCode(short wStatusCode)
    {
        statusCode = wStatusCode;
    }

    @Override
    public boolean equals(Object o)
    {
        PushRespnoseContent _tmp = (PushRespnoseContent)o;
        return JceUtil.equals(appId, _tmp.appId) && JceUtil.equals(tabId, _tmp.tabId) && JceUtil.equals(waitPushTime, _tmp.waitPushTime) && JceUtil.equals(type, _tmp.type) && JceUtil.equals(content, _tmp.content) && JceUtil.equals(statusCode, _tmp.statusCode);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The copy is shallow: the content array is shared between the clone and the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(appId, 0);
        _os.write(tabId, 1);
        _os.write(waitPushTime, 2);
        _os.write(type, 3);
        _os.write(content, 4);
        _os.write(statusCode, 5);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setAppId(_is.read(appId, 0, true));
        setTabId(_is.read(tabId, 1, true));
        setWaitPushTime(_is.read(waitPushTime, 2, true));
        setType(_is.read(type, 3, true));
        // This array only marks tag 4 as bytes for the stream; its single zero byte is not the
        // decoded content.
        if(defaultContent == null)
        {
            defaultContent = new byte[1];
            defaultContent[0] = 0;
        }
        setContent((byte[])_is.read(defaultContent, 4, true));
        // Tag 5 is optional, and the current status code is the fallback. On a freshly built
        // object whose input omits the tag, statusCode stays 0.
        setStatusCode(_is.read(statusCode, 5, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(appId, "wAppId");
        _ds.display(tabId, "wTabId");
        _ds.display(waitPushTime, "wWaitPushTime");
        _ds.display(type, "cType");
        _ds.display(content, "vContent");
        _ds.display(statusCode, "wStatusCode");
    }

    public short appId;
    public short tabId;
    public short waitPushTime;
    public byte type;
    public byte content[];
    public short statusCode;
    static byte defaultContent[];

}
