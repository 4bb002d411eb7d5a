/*
 * Carries a start-page request: user info, a page size and a list of ACPV entries, serialized to
 * the JCE tagged format under tags 0 to 2 and read back in the same order. Object fields are
 * written only when non-null, while the int page size is always written. Decoding relies on static
 * templates shared across instances to learn the struct type and the list element type.
 */
package MTT;

import java.util.ArrayList;

public final class ACStartPageReq extends com.qq.taf.jce.JceStruct{

    public  ListUserInfo userInfo = null;

    public  int pageSize = 0;

    public  ArrayList vPv = null;

    /**
     * Passing each field's own default leaves null user info, a page size of 0 and a null list.
     */
    public  ACStartPageReq()
    {
        setUserInfo(this.userInfo);
        setPageSize(this.pageSize);
        setVPv(this.vPv);
    }
    public  void setUserInfo(ListUserInfo value)
    {
        this.userInfo = value;
    }
    public  void setPageSize(int value)
    {
        this.pageSize = value;
    }
    public  void setVPv(ArrayList value)
    {
        this.vPv = value;
    }
    public  boolean equals(Object o)
    {
        ACStartPageReq t=(ACStartPageReq)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.userInfo,t.userInfo)
                        &&com.qq.taf.jce.JceUtil.equals(this.pageSize,t.pageSize)
                        &&com.qq.taf.jce.JceUtil.equals(this.vPv,t.vPv)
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
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.userInfo)
        _os.write(this.userInfo,0);
        // pageSize is a primitive, so it is written even when it is 0, and a peer always finds tag
        // 1.
        _os.write(this.pageSize,1);
        if(null!=this.vPv)
        _os.write(this.vPv,2);
    }
    /**
     * Each template is created once on the first readFrom and is then reused by all instances
     * without being replaced.
     */
    static ListUserInfo g_UserInfo;
    static ArrayList g_vPv;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_UserInfo)
            this.g_UserInfo=new ListUserInfo();
        this.userInfo=(ListUserInfo)_is.read(this.g_UserInfo,0,false);
        // The current pageSize is passed as the default, so if tag 1 is absent the field keeps its
        // previous value, which is 0 on a fresh instance.
        this.pageSize=_is.read(this.pageSize,1,false);
        if(null==this.g_vPv) {
            this.g_vPv=new ArrayList();
            // sample element gives the stream the list's element type
            ACPV element=new ACPV();
            this.g_vPv.add(element);
        }
        this.vPv=(ArrayList)_is.read(this.g_vPv,2,false);
    }
    /**
     * The dump labels, such as iPageSize, are the display names rather than the Java field names.
     */
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(userInfo,"stUserInfo");
        _ds.display(pageSize,"iPageSize");
        _ds.display(vPv,"vPv");
    }
}
