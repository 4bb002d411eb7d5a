/*
 * Holds three ints, lastRequestId, recvFirstByteTime and recvAllDataTime, as a Jce struct under
 * tags 0 to 2. The constructor, writeTo, readFrom, equals and display all walk the fields in that
 * same order. The tags written must match the tags read for a round trip to restore each field.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STSpeedStatis extends JceStruct {

    public int lastRequestId = 0;

    /**
     * 首包时间
     */
    public int recvFirstByteTime = 0;

    /**
     * No unit, range or relation to recvFirstByteTime is enforced here; the value is stored and
     * sent as given.
     */
    public int recvAllDataTime = 0;

    public STSpeedStatis() {
        setLastRequestId(lastRequestId);
        setRecvFirstByteTime(recvFirstByteTime);
        setRecvAllDataTime(recvAllDataTime);
    }

    public void setLastRequestId(int lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    public void setRecvFirstByteTime(int recvFirstByteTime) {
        this.recvFirstByteTime = recvFirstByteTime;
    }

    public void setRecvAllDataTime(int recvAllDataTime) {
        this.recvAllDataTime = recvAllDataTime;
    }

    @Override
    public boolean equals(Object o) {
        STSpeedStatis other = (STSpeedStatis) o;

        return JceUtil.equals(this.lastRequestId, other.lastRequestId)
                && JceUtil.equals(this.recvFirstByteTime, other.recvFirstByteTime)
                && JceUtil.equals(this.recvAllDataTime, other.recvAllDataTime);

    }

    @Override
    public Object clone() {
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
        _os.write(lastRequestId, 0);

        _os.write(recvFirstByteTime, 1);

        _os.write(recvAllDataTime, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        setLastRequestId(_is.read(lastRequestId, 0, true));

        setRecvFirstByteTime(_is.read(recvFirstByteTime, 1, true));

        setRecvAllDataTime(_is.read(recvAllDataTime, 2, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // These labels are only for the printed text and are independent of the tags used on the
        // wire.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lastRequestId, "iLastRequestID");
        _ds.display(recvFirstByteTime, "iRecvFirstByteTime");
        _ds.display(recvAllDataTime, "iRecvAllDataTime");
    }
}
