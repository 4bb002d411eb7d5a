/*
 * Configuration response holding a list of ConfInfo pairs under tag 0 and an int confTime under
 * tag 1, with both read as optional. The list is written only when non-null, while confTime is
 * always written.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ConfRsp extends JceStruct
{

    public ConfRsp()
    {
        // The list starts null, so writeTo leaves out tag 0 until a list is set.
        confInfos = null;
        confTime = 0;
        setConfInfos(confInfos);
        setConfTime(confTime);
    }

    public void setConfInfos(ArrayList vConfInfo)
    {
        confInfos = vConfInfo;
    }

    public void setConfTime(int iConfTime)
    {
        confTime = iConfTime;
    }

    public boolean equals(Object obj)
    {
        ConfRsp confrsp = (ConfRsp)obj;
        return JceUtil.equals(confInfos, confrsp.confInfos) && JceUtil.equals(confTime, confrsp.confTime);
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
        if(confInfos != null)
            jceoutputstream.write(confInfos, 0);
        jceoutputstream.write(confTime, 1);
    }

    /**
     * One-element list holding a ConfInfo, shared by all instances as the element-type template
     * for tag 0.
     */
    static ArrayList cache_confInfos;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_confInfos == null)
        {
            cache_confInfos = new ArrayList();
            ConfInfo confinfo = new ConfInfo();
            cache_confInfos.add(confinfo);
        }
        setConfInfos((ArrayList)jceinputstream.read(cache_confInfos, 0, false));
        // If tag 1 is missing, the current confTime is returned as the default and kept, for
        // example 0 on a fresh response.
        setConfTime(jceinputstream.read(confTime, 1, false));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(confInfos, "vConfInfo");
        jcedisplayer.display(confTime, "iConfTime");
    }

    public ArrayList confInfos;
    public int confTime;
}
