/*
 * Models a single bookmark: id, title, url, parent id, type, version, order, last-sync time and
 * status, encoded to and from the JCE tagged form under tags 0 to 8 in field order. Unlike the
 * container structs here, writeTo has no null checks and emits all nine tags. readFrom requires
 * id, title and url (tags 0 to 2) and treats the rest as optional. A message missing one of the
 * first three tags fails to decode, while the other fields fall back to the values already in the
 * instance.
 */
package MTT;

public final class BookMark extends com.qq.taf.jce.JceStruct{

    public  int id = 0;

    public  String title = "";

    public  String url = "";

    public  int parentId = 0;

    public  byte type = 0;

    public  byte version = 0;

    public  int order = 0;

    public  long lastSyncTime = 0;

    public  int status = 0;

    /**
     * Each setter receives the field's own initial value, so a new bookmark has zeros and empty
     * strings throughout.
     */
    public  BookMark()
    {
        setId(this.id);
        setTitle(this.title);
        setUrl(this.url);
        setParentId(this.parentId);
        setType(this.type);
        setVersion(this.version);
        setOrder(this.order);
        setLastSyncTime(this.lastSyncTime);
        setStatus(this.status);
    }
    public  int getId()
    {
        return this.id;
    }
    public  void setId(int value)
    {
        this.id = value;
    }
    public  String getTitle()
    {
        return this.title;
    }
    public  void setTitle(String value)
    {
        this.title = value;
    }
    public  String getUrl()
    {
        return this.url;
    }
    public  void setUrl(String value)
    {
        this.url = value;
    }
    public  int getParentId()
    {
        return this.parentId;
    }
    public  void setParentId(int value)
    {
        this.parentId = value;
    }
    public  byte getType()
    {
        return this.type;
    }
    public  void setType(byte value)
    {
        this.type = value;
    }
    public  void setVersion(byte value)
    {
        this.version = value;
    }
    public  int getOrder()
    {
        return this.order;
    }
    public  void setOrder(int value)
    {
        this.order = value;
    }
    public  void setLastSyncTime(long value)
    {
        this.lastSyncTime = value;
    }
    public  void setStatus(int value)
    {
        this.status = value;
    }
    public  boolean equals(Object o)
    {
        BookMark t=(BookMark)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.id,t.id)
                        &&com.qq.taf.jce.JceUtil.equals(this.title,t.title)
                        &&com.qq.taf.jce.JceUtil.equals(this.url,t.url)
                        &&com.qq.taf.jce.JceUtil.equals(this.parentId,t.parentId)
                        &&com.qq.taf.jce.JceUtil.equals(this.type,t.type)
                        &&com.qq.taf.jce.JceUtil.equals(this.version,t.version)
                        &&com.qq.taf.jce.JceUtil.equals(this.order,t.order)
                        &&com.qq.taf.jce.JceUtil.equals(this.lastSyncTime,t.lastSyncTime)
                        &&com.qq.taf.jce.JceUtil.equals(this.status,t.status)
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
     * Every field is written even at its default, so a fresh BookMark still produces all nine
     * tags, with title and url as empty strings.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(this.id,0);
        _os.write(this.title,1);
        _os.write(this.url,2);
        _os.write(this.parentId,3);
        _os.write(this.type,4);
        _os.write(this.version,5);
        _os.write(this.order,6);
        _os.write(this.lastSyncTime,7);
        _os.write(this.status,8);
    }
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // Passing true for tags 0 to 2 makes them mandatory, so decoding input that lacks the id,
        // title or url fails.
        this.id=_is.read(this.id,0,true);
        this.title=_is.readString(1,true);
        this.url=_is.readString(2,true);
        // For example, if the input holds only tags 0, 1 and 2, then parentId, type, version,
        // order, lastSyncTime and status keep their current values, which are all 0 on a fresh
        // instance.
        this.parentId=_is.read(this.parentId,3,false);
        // Because type and version are bytes, the byte overload is chosen, which matches the byte
        // writes under tags 4 and 5.
        this.type=_is.read(this.type,4,false);
        this.version=_is.read(this.version,5,false);
        this.order=_is.read(this.order,6,false);
        // The long field selects the long overload, which matches the long write under tag 7.
        this.lastSyncTime=_is.read(this.lastSyncTime,7,false);
        this.status=_is.read(this.status,8,false);
    }
    /**
     * Labels such as iID and bVer are the dump names, not the field names.
     */
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(id,"iID");
        _ds.display(title,"sTitle");
        _ds.display(url,"sUrl");
        _ds.display(parentId,"iParentId");
        _ds.display(type,"bType");
        _ds.display(version,"bVer");
        _ds.display(order,"iOrder");
        _ds.display(lastSyncTime,"iLastSyncTime");
        _ds.display(status,"eStatus");
    }
}
