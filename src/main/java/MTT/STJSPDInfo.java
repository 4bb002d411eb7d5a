/*
 * Pairs an int key with a byte array as a Jce struct, written and read under tags 0 and 1.
 * STJSInfo uses this type as the element type of its list at tag 2.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class STJSPDInfo extends JceStruct {

    /**
     * 输出key
     */
    public int key = 0;

    /**
     * 输出内容
     */
    public byte[] content = null;

    public STJSPDInfo() {
        setKey(key);
        setContent(content);
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        STJSPDInfo other = (STJSPDInfo) o;

        return JceUtil.equals(this.key, other.key)
                && JceUtil.equals(this.content, other.content);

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
        _os.write(key, 0);

        _os.write(content, 1);
    }
    /**
     * One-byte template shared by all instances and created on the first readFrom; it tells the
     * reader that tag 1 holds a byte array.
     */
    static byte[] defaultContent;

    @Override
    public void readFrom(JceInputStream _is) {
        setKey(_is.read(key, 0, true));
        if (null == defaultContent) {
            defaultContent = new byte[1];
            defaultContent[0] = (byte) (0);
        }
        // The cast is needed because this read overload returns Object; the decoded array is
        // stored through setContent.
        setContent((byte[]) _is.read(defaultContent, 1, true));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(key, "iKey");
        _ds.display(content, "sContent");
    }
}
