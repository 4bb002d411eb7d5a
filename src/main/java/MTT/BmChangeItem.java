/*
 * Pairs one BookMark with an operation code, encoded under JCE tags 0 and 1; BmChangeHis keeps a
 * list of these. The bookmark is written only when non-null and the int code always, and reading
 * treats both tags as optional.
 */
package MTT;

public final class BmChangeItem extends com.qq.taf.jce.JceStruct{

    public  BookMark bookMark = null;

    public  int operateType = 0;

    public  BmChangeItem()
    {
        setBookMark(this.bookMark);
        setOperateType(this.operateType);
    }
    public  BookMark getBookMark()
    {
        return this.bookMark;
    }
    public  void setBookMark(BookMark value)
    {
        this.bookMark = value;
    }
    public  int getOperateType()
    {
        return this.operateType;
    }
    public  void setOperateType(int value)
    {
        this.operateType = value;
    }
    public  boolean equals(Object o)
    {
        BmChangeItem t=(BmChangeItem)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.bookMark,t.bookMark)
                        &&com.qq.taf.jce.JceUtil.equals(this.operateType,t.operateType)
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
     * A fresh item writes only tag 1, with the value 0, because the bookmark is null.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.bookMark)
        _os.write(this.bookMark,0);
        _os.write(this.operateType,1);
    }
    /**
     * This static template is shared by all instances and is created on the first readFrom.
     */
    static BookMark g_BookMark;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_BookMark)
            this.g_BookMark=new BookMark();
        // When tag 0 is present, it must satisfy BookMark's readFrom, which requires tags 0 to 2
        // inside it.
        this.bookMark=(BookMark)_is.read(this.g_BookMark,0,false);
        // If tag 1 is missing, operateType keeps its current value, which is 0 on a fresh item.
        this.operateType=_is.read(this.operateType,1,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(bookMark,"stBm");
        _ds.display(operateType,"eOperate");
    }
}
