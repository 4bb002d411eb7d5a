/*
 * Frames one client request as a JCE struct with nine fields under tags 0 to 8. They are version,
 * session id, tab id, request id, sequence number, finish flag, content encoding, accepted
 * encoding and a maximum response packet size. writeTo emits them in ascending tag order and
 * readFrom requires all nine, so one missing tag fails the whole decode. The fields after the
 * session id parallel Reply, but the tab id at tag 2 puts the request id and each later field one
 * tag higher than in Reply: for example, the sequence number is tag 4 here and tag 3 in Reply.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Request extends JceStruct
{

    public Request()
    {
        version = 0;
        sessionId = "";
        tabId = 0;
        requestId = 0;
        // As in Reply, a new request numbers its sequence from 1.
        sequenceId = 1;
        finishFlag = 0;
        contentEncoding = 0;
        acceptEncoding = 0;
        // Defaults to 0; nothing in this struct reads or limits the value, it is only carried
        // under tag 8.
        rspMaxPacketSize = 0;
        setVersion(version);
        setSessionId(sessionId);
        setTabId(tabId);
        setRequestId(requestId);
        setSequenceId(sequenceId);
        setFinishFlag(finishFlag);
        setContentEncoding(contentEncoding);
        setAcceptEncoding(acceptEncoding);
        setRspMaxPacketSize(rspMaxPacketSize);
    }

    public void setVersion(short wVersion)
    {
        version = wVersion;
    }

    public void setSessionId(String sSessionId)
    {
        sessionId = sSessionId;
    }

    public void setTabId(short wTabId)
    {
        tabId = wTabId;
    }

    public void setRequestId(int iRequestId)
    {
        requestId = iRequestId;
    }

    public void setSequenceId(int iSequenceId)
    {
        sequenceId = iSequenceId;
    }

    public void setFinishFlag(byte cFinishFlag)
    {
        finishFlag = cFinishFlag;
    }

    public void setContentEncoding(int eContentEncoding)
    {
        contentEncoding = eContentEncoding;
    }

    public void setAcceptEncoding(int eAcceptEncoding)
    {
        acceptEncoding = eAcceptEncoding;
    }

    public void setRspMaxPacketSize(int iRspMaxPacketSize)
    {
        rspMaxPacketSize = iRspMaxPacketSize;
    }

    @Override
    public boolean equals(Object o)
    {
        Request _tmp = (Request)o;
        return JceUtil.equals(version, _tmp.version) && JceUtil.equals(sessionId, _tmp.sessionId) && JceUtil.equals(tabId, _tmp.tabId) && JceUtil.equals(requestId, _tmp.requestId) && JceUtil.equals(sequenceId, _tmp.sequenceId) && JceUtil.equals(finishFlag, _tmp.finishFlag) && JceUtil.equals(contentEncoding, _tmp.contentEncoding) && JceUtil.equals(acceptEncoding, _tmp.acceptEncoding) && JceUtil.equals(rspMaxPacketSize, _tmp.rspMaxPacketSize);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The shallow copy is fully independent, because all nine fields are primitives or an
            // immutable String.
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
        // Changing any tag number here without the same change in readFrom, and in the peer that
        // decodes it, breaks existing messages.
        _os.write(version, 0);
        _os.write(sessionId, 1);
        _os.write(tabId, 2);
        _os.write(requestId, 3);
        _os.write(sequenceId, 4);
        _os.write(finishFlag, 5);
        _os.write(contentEncoding, 6);
        _os.write(acceptEncoding, 7);
        _os.write(rspMaxPacketSize, 8);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Every tag is required, so a decode either fills all nine fields from the input or is
        // stopped by the stream.
        setVersion(_is.read(version, 0, true));
        setSessionId(_is.readString(1, true));
        setTabId(_is.read(tabId, 2, true));
        setRequestId(_is.read(requestId, 3, true));
        setSequenceId(_is.read(sequenceId, 4, true));
        setFinishFlag(_is.read(finishFlag, 5, true));
        setContentEncoding(_is.read(contentEncoding, 6, true));
        setAcceptEncoding(_is.read(acceptEncoding, 7, true));
        setRspMaxPacketSize(_is.read(rspMaxPacketSize, 8, true));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(version, "wVersion");
        _ds.display(sessionId, "sSessionID");
        _ds.display(tabId, "wTabID");
        _ds.display(requestId, "iRequestID");
        _ds.display(sequenceId, "iSequenceID");
        _ds.display(finishFlag, "cFinishFlag");
        _ds.display(contentEncoding, "eContentEncoding");
        _ds.display(acceptEncoding, "eAcceptEncoding");
        _ds.display(rspMaxPacketSize, "iRspMaxPacketSize");
    }

    /**
     * version is a short here but an int in Reply, so code that copies it between the two must
     * narrow or widen it explicitly.
     */
    public short version;
    public String sessionId;
    public short tabId;
    public int requestId;
    public int sequenceId;
    public byte finishFlag;
    public int contentEncoding;
    public int acceptEncoding;
    public int rspMaxPacketSize;

}
