/*
 * Bundles a UserBase, a ProfileUserKey, a session string and a byte as a JCE struct under tags 0
 * to 3, each optional on read. writeTo skips the three reference fields when they are null.
 * readFrom decodes the two nested structs using static template instances that are created once
 * and shared by all instances.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProfileBaseReq
		extends JceStruct
{

	public UserBase userBase = null;

	public ProfileUserKey userKey = null;

	public String sessionId = "";

	/**
	 * version defaults to 1 and, being a primitive, is always written.
	 */
	public byte version = 1;

	public ProfileBaseReq()
	{
		setUserBase(userBase);
		setUserKey(userKey);
		setSessionId(sessionId);
		setVersion(version);
	}


	public void setUserBase(UserBase userBase)
	{
		this.userBase = userBase;
	}


	public void setUserKey(ProfileUserKey userKey)
	{
		this.userKey = userKey;
	}


	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}


	public void setVersion(byte version)
	{
		this.version = version;
	}


	@Override
	public boolean equals(Object o)
	{
		ProfileBaseReq t = (ProfileBaseReq) o;
		return (JceUtil.equals(userBase, t.userBase)) &&
				(JceUtil.equals(userKey, t.userKey)) &&
				(JceUtil.equals(sessionId, t.sessionId)) &&
				(JceUtil.equals(version, t.version));
	}


	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			o = super.clone();
		} catch (CloneNotSupportedException ex)
		{
			assert false; // impossible
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream _os)
	{
		// userBase and userKey start null while sessionId starts empty, so a default request
		// writes only tags 2 and 3.
		if (null != userBase)
		{
			_os.write(userBase, 0);
		}
		if (null != userKey)
		{
			_os.write(userKey, 1);
		}
		if (null != sessionId)
		{
			_os.write(sessionId, 2);
		}
		_os.write(version, 3);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Only the template's type matters to the stream; the decoded struct is what setUserBase
		// stores.
		if (null == ProfileBaseReq.cache_userBase)
		{
			ProfileBaseReq.cache_userBase = new UserBase();
		}
		setUserBase((UserBase) _is.read(ProfileBaseReq.cache_userBase, 0, false));
		if (null == ProfileBaseReq.cache_userKey)
		{
			ProfileBaseReq.cache_userKey = new ProfileUserKey();
		}
		setUserKey((ProfileUserKey) _is.read(ProfileBaseReq.cache_userKey, 1, false));
		setSessionId(_is.readString(2, false));
		// The current version value is passed along with optional tag 3.
		setVersion(_is.read(version, 3, false));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(userBase, "stUB");
		_ds.display(userKey, "stUserKey");
		_ds.display(sessionId, "sid");
		_ds.display(version, "bVer");
	}

	static UserBase cache_userBase;
	static ProfileUserKey cache_userKey;
}
