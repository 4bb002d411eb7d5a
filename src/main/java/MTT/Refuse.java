/*
 * Represents a refusal message as a JCE struct with four fields under tags 0 to 3: a short
 * version, a session id string, a request id and an integer status code. writeTo and readFrom use
 * matching tag numbers, and every tag is required when decoding. Its first three tags hold the
 * same fields as the first three tags of Reply, though Reply declares its version as an int.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Refuse extends JceStruct
{

    public Refuse()
    {
        version = 0;
        // The empty session id is the local default only; because tag 1 is required, a successful
        // decode always replaces it.
        sessionId = "";
        requestId = 0;
        statusCode = 0;
        setVersion(version);
        setSessionId(sessionId);
        setRequestId(requestId);
        setStatusCode(statusCode);
    }

    public void setVersion(short wVersion)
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

    public void setStatusCode(int iStatusCode)
    {
        statusCode = iStatusCode;
    }

    @Override
    public boolean equals(Object o)
    {
        Refuse _tmp = (Refuse)o;
        return JceUtil.equals(version, _tmp.version) && JceUtil.equals(sessionId, _tmp.sessionId) && JceUtil.equals(requestId, _tmp.requestId) && JceUtil.equals(statusCode, _tmp.statusCode);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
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
        // sessionId is written without a null check, so it must not be null when encoding.
        _os.write(sessionId, 1);
        _os.write(requestId, 2);
        _os.write(statusCode, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Each read passes the current field as its fallback. Because required is true, a missing
        // tag is reported by the stream instead of quietly keeping that value.
        setVersion(_is.read(version, 0, true));
        setSessionId(_is.readString(1, true));
        setRequestId(_is.read(requestId, 2, true));
        setStatusCode(_is.read(statusCode, 3, true));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(version, "wVersion");
        // These labels follow the setter parameter names and differ in case from them, for example
        // sSessionID.
        _ds.display(sessionId, "sSessionID");
        _ds.display(requestId, "iRequestID");
        _ds.display(statusCode, "iStatusCode");
    }

    public short version;
    public String sessionId;
    public int requestId;
    public int statusCode;

}
