/*
 * Bundles a ProfileBaseReq header with a list of BrowserSyncBody entries for a batch sync request,
 * and converts it to and from the JCE tagged form. The header at tag 0 is written without a null
 * check and is read as required, so both directions expect it to be present. The body list at tag
 * 1 is optional and is written only when non-null.
 */
package MTT;

import java.util.ArrayList;

public final class BatchSyncReq extends com.qq.taf.jce.JceStruct{

    public  ProfileBaseReq profileBase = null;

    public  ArrayList syncBodies = null;

    public  BatchSyncReq()
    {
        setProfileBase(this.profileBase);
        setSyncBodies(this.syncBodies);
    }
    public  void setProfileBase(ProfileBaseReq value)
    {
        this.profileBase = value;
    }
    public  void setSyncBodies(ArrayList value)
    {
        this.syncBodies = value;
    }
    public  boolean equals(Object o)
    {
        BatchSyncReq t=(BatchSyncReq)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.profileBase,t.profileBase)
                        &&com.qq.taf.jce.JceUtil.equals(this.syncBodies,t.syncBodies)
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
        // This field is written with no null check, unlike tag 1, which matches the required read
        // of tag 0 in readFrom.
        _os.write(this.profileBase,0);
        if(null!=this.syncBodies)
        _os.write(this.syncBodies,1);
    }
    static ProfileBaseReq g_ProfileBase;
    /**
     * The templates are built on the first read and shared by all instances; the list holds one
     * BrowserSyncBody only as a type hint.
     */
    static ArrayList g_SyncBodies;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_ProfileBase)
            this.g_ProfileBase=new ProfileBaseReq();
        // Passing true marks tag 0 as required, so decoding input that lacks it fails instead of
        // leaving profileBase null.
        this.profileBase=(ProfileBaseReq)_is.read(this.g_ProfileBase,0,true);
        if(null==this.g_SyncBodies) {
            this.g_SyncBodies=new ArrayList();
            // sample element gives the stream the list's element type
            BrowserSyncBody element=new BrowserSyncBody();
            this.g_SyncBodies.add(element);
        }
        this.syncBodies=(ArrayList)_is.read(this.g_SyncBodies,1,false);
    }
    /**
     * stPB and vSyncBody are the labels shown in the text dump.
     */
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(profileBase,"stPB");
        _ds.display(syncBodies,"vSyncBody");
    }
}
