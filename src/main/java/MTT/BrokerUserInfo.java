/*
 * Holds one user's identity and device fields and converts them to and from the JCE tagged binary
 * format. Each field has a fixed tag from 0 to 12, and writeTo, readFrom and display all use the
 * same order. Tags 0 to 5 are always written and are required when read. Tags 6 to 12 are written
 * only when non-null and are optional when read. A struct filled through the setters or public
 * fields is written by writeTo, and readFrom rebuilds every field through the same setters.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrokerUserInfo extends JceStruct
{

    /**
     * Starts with guid null, tabId 0 and every string empty. The optional string tags 6 to 12 are
     * therefore written as empty strings unless a caller sets them to null.
     */
    public BrokerUserInfo()
    {
        guid = null;
        qua = "";
        locationCode = "";
        imei = "";
        session = "";
        tabId = 0;
        imsi = "";
        cellId = "";
        lac = "";
        apn = "";
        channelId = "";
        uin = "";
        userSession = "";
        setGuid(guid);
        setQua(qua);
        setLocationCode(locationCode);
        setImei(imei);
        setSession(session);
        setTabId(tabId);
        setImsi(imsi);
        setCellId(cellId);
        setLac(lac);
        setApn(apn);
        setChannelId(channelId);
        setUin(uin);
        setUserSession(userSession);
    }

    public void setGuid(byte sGUID[])
    {
        guid = sGUID;
    }

    public void setQua(String sQUA)
    {
        qua = sQUA;
    }

    public void setLocationCode(String sLC)
    {
        locationCode = sLC;
    }

    public void setImei(String sIMEI)
    {
        imei = sIMEI;
    }

    public void setSession(String sSession)
    {
        session = sSession;
    }

    public void setTabId(short wTabId)
    {
        tabId = wTabId;
    }

    public void setImsi(String sIMSI)
    {
        imsi = sIMSI;
    }

    public void setCellId(String sCellid)
    {
        cellId = sCellid;
    }

    public void setLac(String sLAC)
    {
        lac = sLAC;
    }

    public void setApn(String sAPN)
    {
        apn = sAPN;
    }

    public void setChannelId(String sChannelId)
    {
        channelId = sChannelId;
    }

    public void setUin(String sUin)
    {
        uin = sUin;
    }

    public void setUserSession(String sUserSession)
    {
        userSession = sUserSession;
    }

    /**
     * Compares all thirteen fields through JceUtil.equals in tag order and stops at the first
     * mismatch.
     */
    public boolean equals(Object obj)
    {
        BrokerUserInfo broker = (BrokerUserInfo)obj;
        return JceUtil.equals(guid, broker.guid) && JceUtil.equals(qua, broker.qua) && JceUtil.equals(locationCode, broker.locationCode) && JceUtil.equals(imei, broker.imei) && JceUtil.equals(session, broker.session) && JceUtil.equals(tabId, broker.tabId) && JceUtil.equals(imsi, broker.imsi) && JceUtil.equals(cellId, broker.cellId) && JceUtil.equals(lac, broker.lac) && JceUtil.equals(apn, broker.apn) && JceUtil.equals(channelId, broker.channelId) && JceUtil.equals(uin, broker.uin) && JceUtil.equals(userSession, broker.userSession);
    }

    /**
     * Returns a shallow copy from Object.clone, so the copy shares the guid array and strings with
     * this instance. If CloneNotSupportedException is thrown, it trips the assertion when
     * assertions are enabled and returns null.
     */
    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    /**
     * The tag numbers and order here must stay in step with readFrom, or a written struct will not
     * decode back into the same fields.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(guid, 0);
        jceoutputstream.write(qua, 1);
        jceoutputstream.write(locationCode, 2);
        jceoutputstream.write(imei, 3);
        jceoutputstream.write(session, 4);
        jceoutputstream.write(tabId, 5);
        // Null optional fields are left out of the stream, so a reader sees the tag as absent.
        if(imsi != null)
            jceoutputstream.write(imsi, 6);
        if(cellId != null)
            jceoutputstream.write(cellId, 7);
        if(lac != null)
            jceoutputstream.write(lac, 8);
        if(apn != null)
            jceoutputstream.write(apn, 9);
        if(channelId != null)
            jceoutputstream.write(channelId, 10);
        if(uin != null)
            jceoutputstream.write(uin, 11);
        if(userSession != null)
            jceoutputstream.write(userSession, 12);
    }

    /**
     * Shared one-byte array used only as a type template, telling the stream to decode tag 0 as a
     * byte array. It is created on the first readFrom and then reused by every instance.
     */
    static byte memo_init_cache[] = null;

	@Override
	public void readFrom(JceInputStream jceinputstream)
    {
        if(memo_init_cache == null)
        {
            memo_init_cache = new byte[1];
            byte abyte0[] = memo_init_cache;
            abyte0[0] = 0;
        }
        // Tags 0 to 5 are read with the required flag, so a stream that lacks any of them makes
        // the read fail instead of leaving a default.
        setGuid((byte[])jceinputstream.read(memo_init_cache, 0, true));
        setQua(jceinputstream.readString(1, true));
        setLocationCode(jceinputstream.readString(2, true));
        setImei(jceinputstream.readString(3, true));
        setSession(jceinputstream.readString(4, true));
        // The current tabId is passed as the default value, and the result is narrowed back to
        // short.
        setTabId((short)jceinputstream.read(tabId, 5, true));
        // For optional string tags, the stream's result replaces the field whether or not the tag
        // was present.
        setImsi(jceinputstream.readString(6, false));
        setCellId(jceinputstream.readString(7, false));
        setLac(jceinputstream.readString(8, false));
        setApn(jceinputstream.readString(9, false));
        setChannelId(jceinputstream.readString(10, false));
        setUin(jceinputstream.readString(11, false));
        setUserSession(jceinputstream.readString(12, false));
    }

    /**
     * Prints each field under the label given here, such as sGUID or sQUA, rather than under its
     * Java field name, indented by level.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(guid, "sGUID");
        jcedisplayer.display(qua, "sQUA");
        jcedisplayer.display(locationCode, "sLC");
        jcedisplayer.display(imei, "sIMEI");
        jcedisplayer.display(session, "sSession");
        jcedisplayer.display(tabId, "wTabId");
        jcedisplayer.display(imsi, "sIMSI");
        jcedisplayer.display(cellId, "sCellid");
        jcedisplayer.display(lac, "sLAC");
        jcedisplayer.display(apn, "sAPN");
        jcedisplayer.display(channelId, "sChannelId");
        jcedisplayer.display(uin, "sUin");
        jcedisplayer.display(userSession, "sUserSession");
    }

    /**
     * The serializers read and write these public fields directly, and the setters only assign
     * them.
     */
    public byte guid[];
    public String qua;
    public String locationCode;
    public String imei;
    public String session;
    public short tabId;
    public String imsi;
    public String cellId;
    public String lac;
    public String apn;
    public String channelId;
    public String uin;
    public String userSession;
}
