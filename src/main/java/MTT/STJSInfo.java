/*
 * Carries an event byte, an int and a list of STJSPDInfo entries as a Jce struct under tags 0 to
 * 2. writeTo emits the tags in order, and readFrom reads them back the same way. To learn the
 * element type of the list at tag 2, readFrom relies on a shared template list.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class STJSInfo extends JceStruct {

    /**
     * 触发事件
     */
    public byte jsEvent = 0;

    public int jsQd = 0;

    /**
     * Starts as null and is replaced by whatever list readFrom decodes; equals compares it through
     * JceUtil.equals.
     */
    public ArrayList pdInfos = null;

    public STJSInfo() {
        setJsEvent(jsEvent);
        setJsQd(jsQd);
        setPdInfos(pdInfos);
    }

    public void setJsEvent(byte jsEvent) {
        this.jsEvent = jsEvent;
    }

    public void setJsQd(int jsQd) {
        this.jsQd = jsQd;
    }

    public void setPdInfos(ArrayList pdInfos) {
        this.pdInfos = pdInfos;
    }

    @Override
    public boolean equals(Object o) {
        STJSInfo other = (STJSInfo) o;

        return JceUtil.equals(this.jsEvent, other.jsEvent)
                && JceUtil.equals(this.jsQd, other.jsQd)
                && JceUtil.equals(this.pdInfos, other.pdInfos);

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
        _os.write(jsEvent, 0);

        _os.write(jsQd, 1);

        _os.write(pdInfos, 2);
    }
    /**
     * Template list shared by all instances, built once on the first readFrom and reused
     * afterwards; the reader uses its single STJSPDInfo element to know what each list entry is.
     */
    static ArrayList defaultPdInfoList;

    @Override
    public void readFrom(JceInputStream _is) {
        setJsEvent(_is.read(jsEvent, 0, true));

        setJsQd(_is.read(jsQd, 1, true));

        // template list telling the reader the element type
        if (null == defaultPdInfoList) {
            defaultPdInfoList = new ArrayList();
            STJSPDInfo pdInfo = new STJSPDInfo();
            defaultPdInfoList.add(pdInfo);
        }
        // The read returns Object, hence the cast; the decoded list is stored through setPdInfos.
        setPdInfos((ArrayList) _is.read(defaultPdInfoList, 2, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(jsEvent, "cJSEvent");
        _ds.display(jsQd, "iJSQD");
        _ds.display(pdInfos, "vSTPDInfo");
    }
}
