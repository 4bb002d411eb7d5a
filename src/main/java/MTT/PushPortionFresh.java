/*
 * Wraps a single text string as a JCE struct under tag 0. readFrom reads that tag as required, so
 * input without it is rejected by the stream instead of leaving the constructor's empty string in
 * place.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushPortionFresh extends JceStruct
{

    public PushPortionFresh()
    {
        text = "";
        setText(text);
    }

    public void setText(String strText)
    {
        text = strText;
    }

    @Override
    public boolean equals(Object o)
    {
        PushPortionFresh _tmp = (PushPortionFresh)o;
        return JceUtil.equals(text, _tmp.text);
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
        // The string is written without a null check, so text must hold a string before encoding.
        _os.write(text, 0);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setText(_is.readString(0, true));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // The display label is the setter's parameter name, not the Java field name.
        _ds.display(text, "strText");
    }

    public String text;

}
