/*
 * Holds one request for a fragment of a split transfer and converts it to and from the Jce tagged
 * binary form. writeTo emits the seven fields under tags 0 to 6, and readFrom reads them back
 * under the same tags in the same order, each marked required. Both methods must therefore change
 * together whenever a field is added or renumbered. display prints the same fields under its own
 * labels, and equals compares all seven fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 分包传输请求
 */
public final class RequestFragment extends JceStruct {

    public short version = 0;

    public String sessionId = "";

    public short tabId = 0;

    /**
     * 分包请求ID
     */
    public int requestId = 0;

    /**
     * 期望传输的请求分包索引
     */
    public int expectSequenceId = 0;

    /**
     * 期望传输的数据偏移量
     */
    public int expectOffset = 0;

    /**
     * 应答的最大长度
     */
    public int rspMaxSize = 0;

    /**
     * Routes each field's declared initial value through its setter, so a new instance starts with
     * zeros and an empty session id.
     */
    public RequestFragment() {
        setVersion(version);
        setSessionId(sessionId);
        setTabId(tabId);
        setRequestId(requestId);
        setExpectSequenceId(expectSequenceId);
        setExpectOffset(expectOffset);
        setRspMaxSize(rspMaxSize);
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTabId(short tabId) {
        this.tabId = tabId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setExpectSequenceId(int expectSequenceId) {
        this.expectSequenceId = expectSequenceId;
    }

    public void setExpectOffset(int expectOffset) {
        this.expectOffset = expectOffset;
    }

    public void setRspMaxSize(int rspMaxSize) {
        this.rspMaxSize = rspMaxSize;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when all seven fields match pairwise through
        // JceUtil.equals, checked in the same order that writeTo uses.
        RequestFragment other = (RequestFragment) o;

        return JceUtil.equals(this.version, other.version)
                && JceUtil.equals(this.sessionId, other.sessionId)
                && JceUtil.equals(this.tabId, other.tabId)
                && JceUtil.equals(this.requestId, other.requestId)
                && JceUtil.equals(this.expectSequenceId, other.expectSequenceId)
                && JceUtil.equals(this.expectOffset, other.expectOffset)
                && JceUtil.equals(this.rspMaxSize, other.rspMaxSize);

    }

    @Override
    public Object clone() {
        // Returns what super.clone gives; o stays null only if that call throws, a case the assert
        // treats as unreachable.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Tag numbers here are the wire layout: version is tag 0 and rspMaxSize is tag 6, matching
        // readFrom one for one.
        _os.write(version, 0);

        _os.write(sessionId, 1);

        _os.write(tabId, 2);

        _os.write(requestId, 3);

        _os.write(expectSequenceId, 4);

        _os.write(expectOffset, 5);

        _os.write(rspMaxSize, 6);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current field value, which selects the overload for that field's
        // type; the true flag marks the tag required, and the decoded value is stored through the
        // setter.
        setVersion(_is.read(version, 0, true));

        setSessionId(_is.readString(1, true));

        setTabId(_is.read(tabId, 2, true));

        setRequestId(_is.read(requestId, 3, true));

        setExpectSequenceId(_is.read(expectSequenceId, 4, true));

        setExpectOffset(_is.read(expectOffset, 5, true));

        setRspMaxSize(_is.read(rspMaxSize, 6, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(version, "wVersion");
        _ds.display(sessionId, "sSessionID");
        _ds.display(tabId, "wTabID");
        _ds.display(requestId, "iRequestID");
        _ds.display(expectSequenceId, "iExpectSequenceID");
        _ds.display(expectOffset, "iExpectOffset");
        _ds.display(rspMaxSize, "iRspMaxSize");
    }
}
