/*
 * Carries one push application entry as a JCE struct with four tagged fields. Tag 0 holds a short
 * id, tag 1 an optional byte payload, tag 2 a flag byte that defaults to 1, and tag 3 an optional
 * nested BrokerDisplayInfo. writeTo and readFrom use the same tag numbers, so a tag changed on one
 * side, or only in one peer, breaks decoding. The static prototype objects are built lazily on the
 * first decode and shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class PushAppReqList extends JceStruct
{

    public PushAppReqList()
    {
        appId = 0;
        vData = null;
        // Starts at 1 rather than 0. readFrom passes the current value as the fallback for
        // optional tag 2, so a freshly built object whose input lacks that tag keeps 1.
        validCookie = 1;
        displayInfo = null;
        setAppId(appId);
        setVData(vData);
        setValidCookie(validCookie);
        setDisplayInfo(displayInfo);
    }

    public void setAppId(short wAppId)
    {
        appId = wAppId;
    }

    public void setVData(byte vData[])
    {
        this.vData = vData;
    }

    public void setValidCookie(byte bValidCookie)
    {
        validCookie = bValidCookie;
    }

    public void setDisplayInfo(BrokerDisplayInfo stDisplayInfo)
    {
        displayInfo = stDisplayInfo;
    }

    @Override
    public boolean equals(Object o)
    {
        PushAppReqList _tmp = (PushAppReqList)o;
        return JceUtil.equals(appId, _tmp.appId) && JceUtil.equals(vData, _tmp.vData) && JceUtil.equals(validCookie, _tmp.validCookie) && JceUtil.equals(displayInfo, _tmp.displayInfo);
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            // Object.clone makes a shallow copy, so the clone shares the vData array and the
            // displayInfo object with the original.
            o = super.clone();
        }
        catch(CloneNotSupportedException cloneNotSupportedException)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(appId, 0);
        // A null payload or display info is skipped, so tags 1 and 3 are absent on the wire; this
        // is why readFrom reads both as optional.
        if(vData != null)
            _os.write(vData, 1);
        _os.write(validCookie, 2);
        if(displayInfo != null)
            _os.write(displayInfo, 3);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        setAppId(_is.read(appId, 0, true));
        // The one-byte default array only tells the stream to decode tag 1 as a byte array, and
        // the same array is reused by every instance.
        if(defaultVData == null)
        {
            defaultVData = new byte[1];
            defaultVData[0] = 0;
        }
        setVData((byte[])_is.read(defaultVData, 1, false));
        setValidCookie(_is.read(validCookie, 2, false));
        // The shared prototype gives the stream the struct type to decode for tag 3.
        if(defaultDisplayInfo == null)
            defaultDisplayInfo = new BrokerDisplayInfo();
        setDisplayInfo((BrokerDisplayInfo)_is.read(defaultDisplayInfo, 3, false));
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(appId, "wAppId");
        _ds.display(vData, "vData");
        _ds.display(validCookie, "bValidCookie");
        _ds.display(displayInfo, "stDisplayInfo");
    }

    public short appId;
    public byte vData[];
    public byte validCookie;
    public BrokerDisplayInfo displayInfo;
    static byte defaultVData[];
    static BrokerDisplayInfo defaultDisplayInfo;

}
