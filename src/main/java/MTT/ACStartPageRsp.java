/*
 * Describes a start-page response with recommended items, game channels, software channels and
 * newly added items, encoded to and from the JCE tagged form. writeTo emits the four fields under
 * tags 0 to 3 and skips nulls, and readFrom decodes the same tags, all as optional. The two
 * channel lists share the ACAppChannel element type and the two paging blocks share
 * ACPagingListAppItem, but each field has its own static template.
 */
package MTT;

import java.util.ArrayList;

public final class ACStartPageRsp extends com.qq.taf.jce.JceStruct{

    public  ACPagingListAppItem recomItems = null;

    public  ArrayList gameChannels = null;

    public  ArrayList softChannels = null;

    public  ACPagingListAppItem newInItems = null;

    /**
     * All four fields start as null, so a fresh response encodes to nothing until a section is
     * set.
     */
    public  ACStartPageRsp()
    {
        setRecomItems(this.recomItems);
        setGameChannels(this.gameChannels);
        setSoftChannels(this.softChannels);
        setNewInItems(this.newInItems);
    }
    public  void setRecomItems(ACPagingListAppItem value)
    {
        this.recomItems = value;
    }
    public  void setGameChannels(ArrayList value)
    {
        this.gameChannels = value;
    }
    public  void setSoftChannels(ArrayList value)
    {
        this.softChannels = value;
    }
    public  void setNewInItems(ACPagingListAppItem value)
    {
        this.newInItems = value;
    }
    public  boolean equals(Object o)
    {
        ACStartPageRsp t=(ACStartPageRsp)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.recomItems,t.recomItems)
                        &&com.qq.taf.jce.JceUtil.equals(this.gameChannels,t.gameChannels)
                        &&com.qq.taf.jce.JceUtil.equals(this.softChannels,t.softChannels)
                        &&com.qq.taf.jce.JceUtil.equals(this.newInItems,t.newInItems)
        );
    }
    public  Object clone()
    {
        Object o=null;
        try {
            o=super.clone();
        } catch(CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }
    /**
     * The order of tags 0 to 3 must match readFrom. For example, a response with only softChannels
     * set produces bytes for tag 2 alone.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.recomItems)
        _os.write(this.recomItems,0);
        if(null!=this.gameChannels)
        _os.write(this.gameChannels,1);
        if(null!=this.softChannels)
        _os.write(this.softChannels,2);
        if(null!=this.newInItems)
        _os.write(this.newInItems,3);
    }
    /**
     * Four lazily built static templates, shared across all instances, tell the stream which types
     * to construct; they are never filled with decoded data.
     */
    static ACPagingListAppItem g_RecomItems;
    static ArrayList g_GameChannels;
    static ArrayList g_SoftChannels;
    static ACPagingListAppItem g_NewInItems;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_RecomItems)
            this.g_RecomItems=new ACPagingListAppItem();
        this.recomItems=(ACPagingListAppItem)_is.read(this.g_RecomItems,0,false);
        if(null==this.g_GameChannels) {
            this.g_GameChannels=new ArrayList();
            // sample element gives the stream the list's element type
            ACAppChannel element=new ACAppChannel();
            this.g_GameChannels.add(element);
        }
        this.gameChannels=(ArrayList)_is.read(this.g_GameChannels,1,false);
        // Tag 2 gets its own template but the same ACAppChannel element type as tag 1, so both
        // channel lists decode the same way.
        if(null==this.g_SoftChannels) {
            this.g_SoftChannels=new ArrayList();
            ACAppChannel element=new ACAppChannel();
            this.g_SoftChannels.add(element);
        }
        this.softChannels=(ArrayList)_is.read(this.g_SoftChannels,2,false);
        if(null==this.g_NewInItems)
            this.g_NewInItems=new ACPagingListAppItem();
        this.newInItems=(ACPagingListAppItem)_is.read(this.g_NewInItems,3,false);
    }
    /**
     * The printed labels are prefixed display names, not the field names.
     */
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(recomItems,"stRecomItems");
        _ds.display(gameChannels,"vGameChannels");
        _ds.display(softChannels,"vSoftChannels");
        _ds.display(newInItems,"stNewInItems");
    }
}
