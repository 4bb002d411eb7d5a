/*
 * Represents a security verdict decoded from JCE tagged data: an int level, a type string, a raw
 * byte array and a flag byte, all optional on read. writeTo always emits tags 0 and 3, and emits
 * tags 1 and 2 only when non-null. Unlike the sibling structs, this one also exposes getters for
 * its first three fields.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class BrokerSecurityResponse extends JceStruct
{

	public BrokerSecurityResponse()
	{
		this.setSecurityLevel(securityLevel);
		this.setSecurityType(securityType);
		this.setDetailDescription(detailDescription);
		this.setIsJumpUrl(isJumpUrl);
	}

	public int securityLevel = 0;

	public int getSecurityLevel()
	{
		return securityLevel;
	}

	public void setSecurityLevel(int securityLevel)
	{
		this.securityLevel= securityLevel;
	}

	public String securityType = "";

	public String getSecurityType()
	{
		return securityType;
	}

	public void setSecurityType(String securityType)
	{
		this.securityType= securityType;
	}

	/**
	 * Raw bytes kept undecoded. readFrom stores whatever array the reader returns, whose length
	 * need not match the one-byte template.
	 */
	public byte detailDescription[] = null;

	public byte[] getDetailDescription()
	{
		return detailDescription;
	}

	public void setDetailDescription(byte[] detailDescription)
	{
		this.detailDescription= detailDescription;
	}

	public byte isJumpUrl = 0;
	public void setIsJumpUrl(byte isJumpUrl)
	{
		this.isJumpUrl= isJumpUrl;
	}

	@Override
	public boolean equals(Object o)
	{
		BrokerSecurityResponse t = (BrokerSecurityResponse) o;
		return (
				true && JceUtil.equals(this.securityLevel, t.securityLevel) &&
				true && JceUtil.equals(this.securityType, t.securityType) &&
				true && JceUtil.equals(this.detailDescription, t.detailDescription) &&
				true && JceUtil.equals(this.isJumpUrl, t.isJumpUrl)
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
		_os.write(this.securityLevel, 0);
		if (null != this.securityType) {
			_os.write(this.securityType, 1);
		}
		if (null != this.detailDescription) {
			_os.write(this.detailDescription, 2);
		}
		_os.write(this.isJumpUrl, 3);
	}

	/**
	 * A one-byte array template marks tag 2 as a byte sequence for the decoder; its contents only
	 * signal the type.
	 */
	static byte cache_detailDescription[];
	@Override
	public void readFrom(JceInputStream _is)
	{
		// Every read here is optional. Tags 0 and 3 fall back to the current field values, which
		// are 0 on a fresh object.
		this.setSecurityLevel(_is.read(this.securityLevel, 0 , false));
		this.setSecurityType(_is.readString( 1 , false));

		if (null == cache_detailDescription)
		{
			cache_detailDescription = new byte[1];
				((byte[])cache_detailDescription)[0] = (byte) 0;
		}
		this.setDetailDescription((byte[]) _is.read(cache_detailDescription, 2, false));
		this.setIsJumpUrl(_is.read(this.isJumpUrl, 3 , false));
	}

	/**
	 * The printed labels differ from the field names; for example, tag 2 appears as
	 * vDetailDescription.
	 */
	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _out = new JceDisplayer(_os, _level);
		_out.display(this.securityLevel, "iSecurityLevel");
		_out.display(this.securityType, "strSecurityType");
		_out.display(this.detailDescription, "vDetailDescription");
		_out.display(this.isJumpUrl, "cIsJumpUrl");
	}

}
