/*
 * Holds three ints, reportTime, reportTrigger and sendUserId, as a Jce struct under tags 0, 1 and
 * 2. writeTo and readFrom use the same tags in the same order, with each read marked required.
 * equals compares all three fields through JceUtil.equals.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STOperatorRsp extends JceStruct {

    /**
     * 上送时间
     */
    public int reportTime = 0;

    /**
     * 上送原因
     */
    public int reportTrigger = 0;

    public int sendUserId = 0;

    /**
     * Passes the zero defaults through the setters, so a fresh instance reads as all zeros until
     * readFrom or a setter changes it.
     */
    public STOperatorRsp() {
        setReportTime(reportTime);
        setReportTrigger(reportTrigger);
        setSendUserId(sendUserId);
    }

    public void setReportTime(int reportTime) {
        this.reportTime = reportTime;
    }

    public void setReportTrigger(int reportTrigger) {
        this.reportTrigger = reportTrigger;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    @Override
    public boolean equals(Object o) {
        STOperatorRsp other = (STOperatorRsp) o;

        return JceUtil.equals(this.reportTime, other.reportTime)
                && JceUtil.equals(this.reportTrigger, other.reportTrigger)
                && JceUtil.equals(this.sendUserId, other.sendUserId);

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
        // Tag order here is the wire layout; renumbering a tag in one method without the other
        // breaks round trips.
        _os.write(reportTime, 0);

        _os.write(reportTrigger, 1);

        _os.write(sendUserId, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read passes the current field value only to select the int overload; the decoded
        // value then goes through the setter.
        setReportTime(_is.read(reportTime, 0, true));

        setReportTrigger(_is.read(reportTrigger, 1, true));

        setSendUserId(_is.read(sendUserId, 2, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(reportTime, "iReportTime");
        _ds.display(reportTrigger, "iReportTrigger");
        _ds.display(sendUserId, "iSendUserID");
    }
}
