/*
 * Wraps a single optional list of BrowserSetItem entries under JCE tag 0. display prints it under
 * the label vSet.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class BrowserSetBody extends JceStruct
{

    public BrowserSetBody()
    {
        items = null;
        setItems(items);
    }

    public void setItems(ArrayList vSet)
    {
        items = vSet;
    }

    public boolean equals(Object obj)
    {
        BrowserSetBody browsersetbody = (BrowserSetBody)obj;
        return JceUtil.equals(items, browsersetbody.items);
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
        // A null list is left out of the stream, so tag 0 is absent.
        if(items != null)
            jceoutputstream.write(items, 0);
    }

    /**
     * One-element list holding a BrowserSetItem, used as the element-type template for tag 0. It
     * is created on the first readFrom and shared by all instances.
     */
    static ArrayList spcache_items;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        if(spcache_items == null)
        {
            spcache_items = new ArrayList();
            BrowserSetItem browsersetitem = new BrowserSetItem();
            spcache_items.add(browsersetitem);
        }
        // Tag 0 is read as optional, so a stream without it still decodes, and whatever the stream
        // returns replaces items.
        setItems((ArrayList)jceinputstream.read(spcache_items, 0, false));
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(items, "vSet");
    }

    public ArrayList items;
}
