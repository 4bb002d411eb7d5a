/*
 * Holds a system notification as a JCE struct with a priority byte under tag 0, a type byte under
 * tag 1 and a string payload under tag 2. All three tags are written unconditionally and all three
 * are required on read. Input missing any of them is rejected, so the constructor defaults only
 * matter for objects built locally.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushSysNotify extends JceStruct
{

    public PushSysNotify()
    {
        priority = 0;
        type = 0;
        data = "";
        setPriority(priority);
        setType(type);
        setData(data);
    }

    public void setPriority(byte cPriority)
    {
        priority = cPriority;
    }

    public void setType(byte cType)
    {
        type = cType;
    }

    public void setData(String strData)
    {
        data = strData;
    }

    @Override
    public boolean equals(Object o)
    {
        PushSysNotify _tmp = (PushSysNotify)o;
        return JceUtil.equals(priority, _tmp.priority) && JceUtil.equals(type, _tmp.type) && JceUtil.equals(data, _tmp.data);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // The shallow copy is independent of the original, because every field is a primitive
            // or an immutable String.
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
        _os.write(priority, 0);
        _os.write(type, 1);
        // data has no null guard here, so it must hold a string before encoding.
        _os.write(data, 2);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setPriority(_is.read(priority, 0, true));
        setType(_is.read(type, 1, true));
        // The string is decoded by tag alone, so the current data value plays no part in the
        // result.
        setData(_is.readString(2, true));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(priority, "cPriority");
        _ds.display(type, "cType");
        _ds.display(data, "strData");
    }

    public byte priority;
    public byte type;
    public String data;

}
