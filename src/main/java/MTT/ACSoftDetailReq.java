/*
 * Holds a request made of a user-info struct, an id string and a list of ACPV entries, and
 * converts it to and from the tagged JCE binary form. writeTo emits each non-null field under tags
 * 0 to 2, readFrom decodes the same tags using static templates shared by all instances, and
 * display renders the fields as text. The tag numbers must match between writeTo and readFrom, and
 * any peer that decodes these bytes depends on them as well.
 */
package MTT;

import java.util.ArrayList;

public final class ACSoftDetailReq extends com.qq.taf.jce.JceStruct{

    public  ListUserInfo userInfo = null;

    public  String sId = "";

    public  ArrayList vPv = null;

    /**
     * Each setter receives the field's own initial value, so a new request starts with null user
     * info, an empty id and a null list.
     */
    public  ACSoftDetailReq()
    {
        setUserInfo(this.userInfo);
        setSId(this.sId);
        setVPv(this.vPv);
    }
    public  void setUserInfo(ListUserInfo value)
    {
        this.userInfo = value;
    }
    public  void setSId(String value)
    {
        this.sId = value;
    }
    public  void setVPv(ArrayList value)
    {
        this.vPv = value;
    }
    public  boolean equals(Object o)
    {
        ACSoftDetailReq t=(ACSoftDetailReq)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.userInfo,t.userInfo)
                        &&com.qq.taf.jce.JceUtil.equals(this.sId,t.sId)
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
    /**
     * Null fields are skipped entirely, so a decoder sees those tags as absent rather than empty.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.userInfo)
        _os.write(this.userInfo,0);
        if(null!=this.sId)
        _os.write(this.sId,1);
        if(null!=this.vPv)
        _os.write(this.vPv,2);
    }
    /**
     * These static templates are created once, on the first readFrom, and every instance shares
     * them; the stream uses them to learn which type to build for each tag.
     */
    static ListUserInfo g_UserInfo;
    static ArrayList g_vPv;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_UserInfo)
            this.g_UserInfo=new ListUserInfo();
        // All three tags are read as optional (false), so a message missing any of them still
        // decodes.
        this.userInfo=(ListUserInfo)_is.read(this.g_UserInfo,0,false);
        this.sId=_is.readString(1,false);
        if(null==this.g_vPv) {
            this.g_vPv=new ArrayList();
            // sample element gives the stream the list's element type
            ACPV element=new ACPV();
            this.g_vPv.add(element);
        }
        this.vPv=(ArrayList)_is.read(this.g_vPv,2,false);
    }
    /**
     * The labels are the names printed in the dump, and they differ from the Java field names.
     */
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(userInfo,"stUserInfo");
        _ds.display(sId,"sId");
        _ds.display(vPv,"vPv");
    }
}
