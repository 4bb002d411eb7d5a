/*
 * Bundles a UserBase, a list of STTotal entries, mcc, mnc, an operator user id and a report time
 * into a Jce struct under tags 0 to 5. writeTo and readFrom walk the fields in the same tag order.
 * readFrom leans on two static templates, one UserBase and one single-element STTotal list, to
 * tell the reader which nested types to decode. equals compares all six fields, and display prints
 * them under its own labels.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class STOperator extends JceStruct {

    /**
     * Null until set or decoded; writeTo passes it straight to the stream under tag 0.
     */
    public UserBase userBase = null;

    public ArrayList totals = null;

    /**
     * mcc
     */
    public short mcc = 0;

    /**
     * mnc
     */
    public short mnc = 0;

    /**
     * 运营商userId
     */
    public String opUserId = "";

    /**
     * 上送时间
     */
    public int reportTime = 0;

    public STOperator() {
        setUserBase(userBase);
        setTotals(totals);
        setMcc(mcc);
        setMnc(mnc);
        setOpUserId(opUserId);
        setReportTime(reportTime);
    }

    public void setUserBase(UserBase userBase) {
        this.userBase = userBase;
    }

    public void setTotals(ArrayList totals) {
        this.totals = totals;
    }

    public void setMcc(short mcc) {
        this.mcc = mcc;
    }

    public void setMnc(short mnc) {
        this.mnc = mnc;
    }

    public void setOpUserId(String opUserId) {
        this.opUserId = opUserId;
    }

    public void setReportTime(int reportTime) {
        this.reportTime = reportTime;
    }

    @Override
    public boolean equals(Object o) {
        STOperator other = (STOperator) o;

        return JceUtil.equals(this.userBase, other.userBase)
                && JceUtil.equals(this.totals, other.totals)
                && JceUtil.equals(this.mcc, other.mcc)
                && JceUtil.equals(this.mnc, other.mnc)
                && JceUtil.equals(this.opUserId, other.opUserId)
                && JceUtil.equals(this.reportTime, other.reportTime);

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
        _os.write(userBase, 0);

        _os.write(totals, 1);

        _os.write(mcc, 2);

        _os.write(mnc, 3);

        _os.write(opUserId, 4);

        _os.write(reportTime, 5);
    }
    /**
     * Templates shared by all instances, created lazily on the first readFrom and reused by every
     * later call; the reader uses them for their types.
     */
    static UserBase defaultUserBase;

    static ArrayList defaultTotals;

    @Override
    public void readFrom(JceInputStream _is) {

        if (null == defaultUserBase) {
            defaultUserBase = new UserBase();
        }
        // Tag 0 is decoded as a UserBase because the template is one; the cast turns the Object
        // result back into that type.
        setUserBase((UserBase) _is.read(defaultUserBase, 0, true));

        // template list telling the reader the element type
        if (null == defaultTotals) {
            defaultTotals = new ArrayList();
            STTotal total = new STTotal();
            defaultTotals.add(total);
        }
        // The single STTotal in the template tells the reader the element type of the list at tag
        // 1.
        setTotals((ArrayList) _is.read(defaultTotals, 1, true));

        setMcc(_is.read(mcc, 2, true));

        setMnc(_is.read(mnc, 3, true));

        // Strings use readString rather than read, so no template value is passed for tag 4.
        setOpUserId(_is.readString(4, true));

        setReportTime(_is.read(reportTime, 5, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(userBase, "stUB");
        _ds.display(totals, "stTotal");
        _ds.display(mcc, "iMCC");
        _ds.display(mnc, "iMNC");
        _ds.display(opUserId, "sOpUserID");
        _ds.display(reportTime, "iReportTime");
    }
}
