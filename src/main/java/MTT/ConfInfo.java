/*
 * A key and value string pair under JCE tags 0 and 1. writeTo writes each only when it is
 * non-null, and readFrom reads both as optional.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ConfInfo extends JceStruct
{

    /**
     * Both strings start empty, so a default instance still writes both tags.
     */
    public ConfInfo()
    {
        key = "";
        value = "";
        setKey(key);
        setValue(value);
    }

    public void setKey(String sKey)
    {
        key = sKey;
    }

    public void setValue(String sValue)
    {
        value = sValue;
    }

    public boolean equals(Object obj)
    {
        ConfInfo confinfo = (ConfInfo)obj;
        return JceUtil.equals(key, confinfo.key) && JceUtil.equals(value, confinfo.value);
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(key != null)
            jceoutputstream.write(key, 0);
        if(value != null)
            jceoutputstream.write(value, 1);
    }

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        // No template is needed because readString fixes the type, and each result replaces its
        // field.
        setKey(jceinputstream.readString(0, false));
        setValue(jceinputstream.readString(1, false));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(key, "sKey");
        jcedisplayer.display(value, "sValue");
    }

    public String key;
    public String value;
}
