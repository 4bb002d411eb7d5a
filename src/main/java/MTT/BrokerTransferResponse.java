/*
 * Holds a broker's transfer reply in JCE tagged form. It has eight scalar and string fields at
 * tags 0 to 7, an optional user session string at tag 8, and two optional nested replies:
 * BrokerPushResponse at tag 9 and BrokerSecurityResponse at tag 10. writeTo emits tags 0 to 7
 * unconditionally and tags 8 to 10 only when non-null. readFrom requires tags 0 to 7 and accepts 8
 * to 10 as missing. Decoding the nested replies relies on those classes' own readFrom, so a change
 * to either class changes what this one accepts.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrokerTransferResponse extends JceStruct
{

	/**
	 * Reassigns the initializer defaults; the nested replies stay null until set or read.
	 */
	public BrokerTransferResponse()
	{
		this.setSession(session);
		this.setTabId(tabId);
		this.setPageEncodeName(pageEncodeName);
		this.setDirectWap(directWap);
		this.setDirectWapUrl(directWapUrl);
		this.setContentTimeStamp(contentTimeStamp);
		this.setFragKey(fragKey);
		this.setRspContentLen(rspContentLen);
		this.setUserSession(userSession);
		this.setPushResp(pushResp);
		this.setSecurityResp(securityResp);
	}

	public String session = "";
	public void setSession(String session)
	{

		this.session= session;
	}

	public short tabId = 0;
	public void setTabId(short tabId)
	{

		this.tabId= tabId;
	}

	public String pageEncodeName = "";
	public void setPageEncodeName(String pageEncodeName)
	{

		this.pageEncodeName= pageEncodeName;
	}

	public byte directWap = 0;
	public void setDirectWap(byte directWap)
	{

		this.directWap= directWap;
	}

	public String directWapUrl = "";
	public void setDirectWapUrl(String directWapUrl)
	{

		this.directWapUrl= directWapUrl;
	}

	public int contentTimeStamp = 0;
	public void setContentTimeStamp(int contentTimeStamp)
	{

		this.contentTimeStamp= contentTimeStamp;
	}

	public String fragKey = "";
	public void setFragKey(String fragKey)
	{

		this.fragKey= fragKey;
	}

	/**
	 * Stored as given; nothing here ties it to the size of any other field.
	 */
	public int rspContentLen = 0;
	public void setRspContentLen(int rspContentLen)
	{

		this.rspContentLen= rspContentLen;
	}

	public String userSession = "";
	public void setUserSession(String userSession)
	{

		this.userSession= userSession;
	}

	/**
	 * Optional nested push reply; when null, writeTo leaves tag 9 out entirely.
	 */
	public BrokerPushResponse pushResp = null;
	public void setPushResp(BrokerPushResponse pushResp)
	{

		this.pushResp= pushResp;
	}

	public BrokerSecurityResponse securityResp = null;
	public void setSecurityResp(BrokerSecurityResponse securityResp)
	{

		this.securityResp= securityResp;
	}

	@Override
	public boolean equals(Object o)
	{
		BrokerTransferResponse t = (BrokerTransferResponse) o;
		return (
				true && JceUtil.equals(this.session, t.session) &&
				true && JceUtil.equals(this.tabId, t.tabId) &&
				true && JceUtil.equals(this.pageEncodeName, t.pageEncodeName) &&
				true && JceUtil.equals(this.directWap, t.directWap) &&
				true && JceUtil.equals(this.directWapUrl, t.directWapUrl) &&
				true && JceUtil.equals(this.contentTimeStamp, t.contentTimeStamp) &&
				true && JceUtil.equals(this.fragKey, t.fragKey) &&
				true && JceUtil.equals(this.rspContentLen, t.rspContentLen) &&
				true && JceUtil.equals(this.userSession, t.userSession) &&
				true && JceUtil.equals(this.pushResp, t.pushResp) &&
				true && JceUtil.equals(this.securityResp, t.securityResp)
			);
	}

	@Override
	public Object clone(){
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * Writes in ascending tag order. Tags 0 to 7 have no null guard, matching the required reads
	 * in readFrom, while tags 8 to 10 are guarded.
	 */
	@Override
	public void writeTo(JceOutputStream _os) 
	{
		_os.write(this.session, 0);
		_os.write(this.tabId, 1);
		_os.write(this.pageEncodeName, 2);
		_os.write(this.directWap, 3);
		_os.write(this.directWapUrl, 4);
		_os.write(this.contentTimeStamp, 5);
		_os.write(this.fragKey, 6);
		_os.write(this.rspContentLen, 7);
		if (null != this.userSession) {
			_os.write(this.userSession, 8);
		}
		if (null != this.pushResp) {
			_os.write(this.pushResp, 9);
		}
		if (null != this.securityResp) {
			_os.write(this.securityResp, 10);
		}
	}

	/**
	 * Static templates shared by all instances and built on the first readFrom; they only describe
	 * the types to decode.
	 */
	static BrokerPushResponse cache_pushResp = null ;
	static BrokerSecurityResponse cache_securityResp = null ;
	@Override
	public void readFrom(JceInputStream _is)
	{
		// These reads are required. If tag 3 is missing, for example, tags 0 to 2 have already
		// been stored when the reader fails, so the object can be left partly updated.
		this.setSession(_is.readString( 0 , true));
		this.setTabId(_is.read(this.tabId, 1 , true));
		this.setPageEncodeName(_is.readString( 2 , true));
		this.setDirectWap(_is.read(this.directWap, 3 , true));
		this.setDirectWapUrl(_is.readString( 4 , true));
		this.setContentTimeStamp(_is.read(this.contentTimeStamp, 5 , true));
		this.setFragKey(_is.readString( 6 , true));
		this.setRspContentLen(_is.read(this.rspContentLen, 7 , true));
		// Optional from tag 8 on. readString gets no fallback, so an absent tag 8 yields whatever
		// the reader returns for a missing string.
		this.setUserSession(_is.readString( 8 , false));

		if (null == cache_pushResp)
		{
			cache_pushResp = new BrokerPushResponse();
		}
		this.setPushResp((BrokerPushResponse) _is.read(cache_pushResp, 9, false));

		if (null == cache_securityResp)
		{
			cache_securityResp = new BrokerSecurityResponse();
		}
		this.setSecurityResp((BrokerSecurityResponse) _is.read(cache_securityResp, 10, false));
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.session, "sSession");
		_out.display(this.tabId, "wTabId");
		_out.display(this.pageEncodeName, "sPageEncodeName");
		_out.display(this.directWap, "cDirectWap");
		_out.display(this.directWapUrl, "sDirectWapUrl");
		_out.display(this.contentTimeStamp, "iContentTimeStamp");
		_out.display(this.fragKey, "sFragKey");
		_out.display(this.rspContentLen, "iRspContentLen");
		_out.display(this.userSession, "sUserSession");
		_out.display(this.pushResp, "stPushResp");
		_out.display(this.securityResp, "stSecurityResp");
	}

}
