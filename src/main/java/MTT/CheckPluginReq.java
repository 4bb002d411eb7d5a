/*
 * Request pairing a UserBase with a list of PluginVersion entries under JCE tags 0 and 1. Both are
 * written with no null check and are required on read.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class CheckPluginReq extends JceStruct
{

    public CheckPluginReq()
    {
        userBase = null;
        items = null;
        setUserBase(userBase);
        setItems(items);
    }

    public void setUserBase(UserBase stUB)
    {
        userBase = stUB;
    }

    public void setItems(ArrayList vItems)
    {
        items = vItems;
    }

    public boolean equals(Object obj)
    {
        CheckPluginReq checkpluginreq = (CheckPluginReq)obj;
        return JceUtil.equals(userBase, checkpluginreq.userBase) && JceUtil.equals(items, checkpluginreq.items);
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
        jceoutputstream.write(userBase, 0);
        jceoutputstream.write(items, 1);
    }

    /**
     * Static templates created on the first readFrom. The UserBase tells the stream how to decode
     * tag 0, and a list with one PluginVersion gives the element type for tag 1.
     */
    static UserBase cache_userBase;
    static ArrayList cache_items;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        if(cache_userBase == null)
            cache_userBase = new UserBase();
        setUserBase((UserBase)jceinputstream.read(cache_userBase, 0, true));
        if(cache_items == null)
        {
            cache_items = new ArrayList();
            PluginVersion pluginversion = new PluginVersion();
            cache_items.add(pluginversion);
        }
        // Both tags are read as required, so a stream missing either one fails to decode.
        setItems((ArrayList)jceinputstream.read(cache_items, 1, true));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Prints the fields under the labels stUB and vItems rather than under their Java names.
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(userBase, "stUB");
        jcedisplayer.display(items, "vItems");
    }

    public UserBase userBase;
    public ArrayList items;
}
