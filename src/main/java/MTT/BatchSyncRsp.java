/*
 * Holds a batch sync response: a ProfileUserKey and a list of BrowserSyncBody entries, the same
 * element type the request uses. Both fields are optional on the wire: writeTo skips nulls, and
 * readFrom decodes tags 0 and 1 through lazily built static templates shared by all instances.
 * Getters and setters give plain access to the decoded values.
 */
package MTT;

import java.util.ArrayList;

public final class BatchSyncRsp extends com.qq.taf.jce.JceStruct{

    public  ProfileUserKey userKey = null;

    public  ArrayList syncBodies = null;

    public  BatchSyncRsp()
    {
        setUserKey(this.userKey);
        setSyncBodies(this.syncBodies);
    }
    public  ProfileUserKey getUserKey()
    {
        return this.userKey;
    }
    public  void setUserKey(ProfileUserKey value)
    {
        this.userKey = value;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made through it appear in this
     * response and in its next writeTo.
     */
    public  ArrayList getSyncBodies()
    {
        return this.syncBodies;
    }
    public  void setSyncBodies(ArrayList value)
    {
        this.syncBodies = value;
    }
    public  boolean equals(Object o)
    {
        BatchSyncRsp t=(BatchSyncRsp)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.userKey,t.userKey)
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
    /**
     * Each tag is written only when its field is non-null, so a fresh response encodes to nothing.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.userKey)
        _os.write(this.userKey,0);
        if(null!=this.syncBodies)
        _os.write(this.syncBodies,1);
    }
    /**
     * These templates are created once on the first readFrom; every BatchSyncRsp instance reuses
     * them.
     */
    static ProfileUserKey g_UserKey;
    static ArrayList g_SyncBodies;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_UserKey)
            this.g_UserKey=new ProfileUserKey();
        // Both reads pass false, so a response missing either tag still decodes.
        this.userKey=(ProfileUserKey)_is.read(this.g_UserKey,0,false);
        if(null==this.g_SyncBodies) {
            this.g_SyncBodies=new ArrayList();
            // sample element gives the stream the list's element type
            BrowserSyncBody element=new BrowserSyncBody();
            this.g_SyncBodies.add(element);
        }
        this.syncBodies=(ArrayList)_is.read(this.g_SyncBodies,1,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(userKey,"stUserKey");
        _ds.display(syncBodies,"vSyncBody");
    }
}
