/*
 * Packs a security check request into JCE tagged form and back: a nested user info struct, a type
 * byte and two strings. Only the type byte at tag 1 is required on read. Tags 0, 2 and 3 are
 * optional, and writeTo omits them when null, so both sides treat them as absent the same way.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrokerSecurityRequest extends JceStruct
{

	public BrokerSecurityRequest()
	{
		this.setUserInfo(userInfo);
		this.setType(type);
		this.setUrl(url);
		this.setSha1(sha1);
	}

	public BrokerUserInfo userInfo = null;
	public void setUserInfo(BrokerUserInfo userInfo)
	{

		this.userInfo= userInfo;
	}

	public byte type = 0;
	public void setType(byte type)
	{

		this.type= type;
	}

	public String url = "";
	public void setUrl(String url)
	{

		this.url= url;
	}

	public String sha1 = "";
	public void setSha1(String sha1)
	{

		this.sha1= sha1;
	}

	@Override
	public boolean equals(Object o)
	{
		BrokerSecurityRequest t = (BrokerSecurityRequest) o;
		return (
				true && JceUtil.equals(this.userInfo, t.userInfo) &&
				true && JceUtil.equals(this.type, t.type) &&
				true && JceUtil.equals(this.url, t.url) &&
				true && JceUtil.equals(this.sha1, t.sha1)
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

	@Override
	public void writeTo(JceOutputStream _os) 
	{
		// Tag 0 comes before the required tag 1, so a stream may begin directly at tag 1 when no
		// user info is set.
		if (null != this.userInfo) {
			_os.write(this.userInfo, 0);
		}
		_os.write(this.type, 1);
		if (null != this.url) {
			_os.write(this.url, 2);
		}
		if (null != this.sha1) {
			_os.write(this.sha1, 3);
		}
	}

	/**
	 * Shared type template, created on the first readFrom and reused by every later read.
	 */
	static BrokerUserInfo cache_userInfo = null ;
	@Override
	public void readFrom(JceInputStream _is)
	{

		if (null == cache_userInfo)
		{
			cache_userInfo = new BrokerUserInfo();
		}
		this.setUserInfo((BrokerUserInfo) _is.read(cache_userInfo, 0, false));
		this.setType(_is.read(this.type, 1 , true));
		// Optional strings; no field value is passed as a fallback.
		this.setUrl(_is.readString( 2 , false));
		this.setSha1(_is.readString( 3 , false));
	}

	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.userInfo, "stUserInfo");
		_out.display(this.type, "cType");
		_out.display(this.url, "strUrl");
		_out.display(this.sha1, "strSha1");
	}

}
