/*
 * Wraps a single ACSoftDetail struct as a response, moves it through the JCE tagged stream under
 * tag 0, and renders it as text through display.
 */
package MTT;

public final class ACSoftDetailRsp extends com.qq.taf.jce.JceStruct{

    public  ACSoftDetail softDetail = null;

    public  ACSoftDetailRsp()
    {
        setSoftDetail(this.softDetail);
    }
    public  void setSoftDetail(ACSoftDetail value)
    {
        this.softDetail = value;
    }
    public  boolean equals(Object o)
    {
        ACSoftDetailRsp t=(ACSoftDetailRsp)o;
        return (
                        com.qq.taf.jce.JceUtil.equals(this.softDetail,t.softDetail)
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
     * Nothing is written when softDetail is null, which leaves an empty encoding.
     */
    public void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        if(null!=this.softDetail)
        _os.write(this.softDetail,0);
    }
    /**
     * This shared template tells the stream which struct type to decode at tag 0; it is built
     * lazily on the first read and never holds decoded data.
     */
    static ACSoftDetail g_SoftDetail;
    public void readFrom(com.qq.taf.jce.JceInputStream _is) {
        if(null==this.g_SoftDetail)
            this.g_SoftDetail=new ACSoftDetail();
        // The tag is optional, so reading an empty encoding does not fail.
        this.softDetail=(ACSoftDetail)_is.read(this.g_SoftDetail,0,false);
    }
    public  void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds=new com.qq.taf.jce.JceDisplayer(_os,_level);
        _ds.display(softDetail,"stDSoftDetail");
    }
}
