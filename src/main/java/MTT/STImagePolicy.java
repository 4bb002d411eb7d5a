/*
 * Wraps a single int, maxRetNum, as a Jce struct that writes and reads it under tag 0 and prints
 * it through display.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STImagePolicy extends JceStruct {

    public int maxRetNum = 0;

    public STImagePolicy() {
        setMaxRetNum(maxRetNum);
    }

    public void setMaxRetNum(int maxRetNum) {
        this.maxRetNum = maxRetNum;
    }

    @Override
    public boolean equals(Object o) {
        STImagePolicy other = (STImagePolicy) o;

        return JceUtil.equals(this.maxRetNum, other.maxRetNum);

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
        // Tag 0 here must match the tag read in readFrom; the value is written as is, with no
        // range check.
        _os.write(maxRetNum, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads tag 0 as required, passing the current value only to pick the int overload.
        setMaxRetNum(_is.read(maxRetNum, 0, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(maxRetNum, "iMaxRetNum");
    }
}
