/*
 * Frames one reply in a session as a JCE struct under tags 0 to 5. The fields are a version,
 * session id, request id, a sequence number that starts at 1, a finish flag byte and a content
 * encoding code. Every tag is written unconditionally and required on read, so writeTo and
 * readFrom must keep the same numbering to work with peers. Unlike Request, version is an int and
 * there is no tab id, so the request id sits at tag 2 instead of 3.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Reply extends JceStruct
{

    public Reply()
    {
        version = 0;
        sessionId = "";
        requestId = 0;
        // A locally built reply numbers its sequence from 1, not 0. Decoding always overwrites
        // this because tag 3 is required.
        sequenceId = 1;
        finishFlag = 0;
        contentEncoding = 0;
        setVersion(version);
        setSessionId(sessionId);
        setRequestId(requestId);
        setSequenceId(sequenceId);
        setFinishFlag(finishFlag);
        setContentEncoding(contentEncoding);
    }

    public void setVersion(int wVersion)
    {
        version = wVersion;
    }

    public void setSessionId(String sSessionId)
    {
        sessionId = sSessionId;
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

    @Override
    public boolean equals(Object o)
    {
        Reply _tmp = (Reply)o;
        return JceUtil.equals(version, _tmp.version) && JceUtil.equals(sessionId, _tmp.sessionId) && JceUtil.equals(requestId, _tmp.requestId) && JceUtil.equals(sequenceId, _tmp.sequenceId) && JceUtil.equals(finishFlag, _tmp.finishFlag) && JceUtil.equals(contentEncoding, _tmp.contentEncoding);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The shallow copy is fully independent, because every field is a primitive or an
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
        _os.write(version, 0);
        // sessionId is written without a null check, so it must hold a string before encoding.
        _os.write(sessionId, 1);
        _os.write(requestId, 2);
        _os.write(sequenceId, 3);
        _os.write(finishFlag, 4);
        _os.write(contentEncoding, 5);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Reads mirror writeTo tag for tag, and every tag is required, so the current field values
        // passed in never survive a successful decode.
        setVersion(_is.read(version, 0, true));
        setSessionId(_is.readString(1, true));
        setRequestId(_is.read(requestId, 2, true));
        setSequenceId(_is.read(sequenceId, 3, true));
        setFinishFlag(_is.read(finishFlag, 4, true));
        setContentEncoding(_is.read(contentEncoding, 5, true));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(version, "wVersion");
        _ds.display(sessionId, "sSessionID");
        _ds.display(requestId, "iRequestID");
        _ds.display(sequenceId, "iSequenceID");
        _ds.display(finishFlag, "cFinishFlag");
        _ds.display(contentEncoding, "eContentEncoding");
    }

    public int version;
    public String sessionId;
    public int requestId;
    public int sequenceId;
    public byte finishFlag;
    public int contentEncoding;

}
