/*
 * Records one batch of bookmark changes: a change type, a list of BmChangeItem entries, a
 * last-sync time and a change count, serialized to the JCE tagged form under tags 0 to 3. The
 * three numeric fields are always written and the list only when non-null. readFrom reads every
 * tag as optional and keeps the current numeric values when their tags are missing. BmSyncBody
 * carries a list of these records, and each record carries BmChangeItem entries.
 */
package MTT;

import java.util.ArrayList;

public final class BmChangeHis extends com.qq.taf.jce.JceStruct{

    public  int changeType = 0;

    public  ArrayList items = null;

    public  long lastSyncTime = 0;

    public  long changeNum = 0;

    public  BmChangeHis()
    {
        setChangeType(this.changeType);
        setItems(this.items);
        setLastSyncTime(this.lastSyncTime);
        setChangeNum(this.changeNum);
    }
    public  int getChangeType()
    {
        return this.changeType;
    }
    public  void setChangeType(int value)
    {
        this.changeType = value;
    }
    /**
     * Returns the stored list itself, so edits made through it change what writeTo emits.
     */
    public  ArrayList getItems()
    {
        return this.items;
    }
    public  void setItems(ArrayList value)
    {
        this.items = value;
    }
    public  long getLastSyncTime()
    {
        return this.lastSyncTime;
    }
    public  void setLastSyncTime(long value)
    {
        this.lastSyncTime = value;
    }
    public  long getChangeNum()
    {
        return this.changeNum;
    }
    public  void setChangeNum(long value)
    {
        this.changeNum = value;
    }
    public  boolean equals(Object o)
    {
        BmChangeHis t=(BmChangeHis)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.changeType,t.changeType)
                        &&com.qq.taf.jce.JceUtil.equals(this.items,t.items)
                        &&com.qq.taf.jce.JceUtil.equals(this.lastSyncTime,t.lastSyncTime)
                        &&com.qq.taf.jce.JceUtil.equals(this.changeNum,t.changeNum)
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
     * For example, a record with changeType 2, items null, lastSyncTime 0 and changeNum 0 still
     * writes tags 0, 2 and 3, and leaves out only tag 1.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(this.changeType,0);
        if(null!=this.items)
        _os.write(this.items,1);
        _os.write(this.lastSyncTime,2);
        _os.write(this.changeNum,3);
    }
    /**
     * This template is created lazily and shared by all instances; its single BmChangeItem is
     * never read as data.
     */
    static ArrayList g_Items;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // Each numeric read passes the field's current value as its default, so a fresh instance
        // falls back to 0 for any missing tag.
        this.changeType=_is.read(this.changeType,0,false);
        if(null==this.g_Items) {
            this.g_Items=new ArrayList();
            // sample element gives the stream the list's element type
            BmChangeItem element=new BmChangeItem();
            this.g_Items.add(element);
        }
        this.items=(ArrayList)_is.read(this.g_Items,1,false);
        // Passing the long fields selects the long overload, so tags 2 and 3 are decoded as 64-bit
        // values.
        this.lastSyncTime=_is.read(this.lastSyncTime,2,false);
        this.changeNum=_is.read(this.changeNum,3,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(changeType,"eType");
        _ds.display(items,"vBmItem");
        _ds.display(lastSyncTime,"iLastSyncTime");
        _ds.display(changeNum,"iChangeNum");
    }
}
