/*
 * Reports the outcome of a profile bind as a ProfileUserKey plus a byte result, encoded under JCE
 * tags 0 and 1. The key is written only when non-null, while the result byte is always written.
 * Reading treats both tags as optional.
 */
package MTT;

public final class BindProfileRsp extends com.qq.taf.jce.JceStruct{

    public  ProfileUserKey userKey = null;

    public  byte result = 0;

    public  BindProfileRsp()
    {
        setUserKey(this.userKey);
        setResult(this.result);
    }
    public  ProfileUserKey getUserKey()
    {
        return this.userKey;
    }
    public  void setUserKey(ProfileUserKey value)
    {
        this.userKey = value;
    }
    public  byte getResult()
    {
        return this.result;
    }
    public  void setResult(byte value)
    {
        this.result = value;
    }
    public  boolean equals(Object o)
    {
        BindProfileRsp t=(BindProfileRsp)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.userKey,t.userKey)
                        &&com.qq.taf.jce.JceUtil.equals(this.result,t.result)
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
        if(null!=this.userKey)
        _os.write(this.userKey,0);
        // result is a primitive byte, so tag 1 is present in every encoding, even when its value
        // is 0.
        _os.write(this.result,1);
    }
    /**
     * This template is built on the first readFrom and shared by all instances, and only tells the
     * stream which struct to decode.
     */
    static ProfileUserKey g_UserKey;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_UserKey)
            this.g_UserKey=new ProfileUserKey();
        this.userKey=(ProfileUserKey)_is.read(this.g_UserKey,0,false);
        // If tag 1 is missing, the current result is kept, which is 0 on a fresh instance.
        this.result=_is.read(this.result,1,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(userKey,"stUserKey");
        _ds.display(result,"bResult");
    }
}
