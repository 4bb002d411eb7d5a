/*
 * Identifies a profile user by an int type and a string id, serialised as a JCE struct under
 * required tags 0 and 1. ProfileBaseReq nests it at its tag 1.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ProfileUserKey
		extends JceStruct
{

	public int type = 0;

	public String userId = "";

	public ProfileUserKey()
	{
		setType(type);
		setUserId(userId);
	}

	/**
	 * Unlike the other structs here, this one exposes getters alongside its setters.
	 */
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}


	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}


	@Override
	public boolean equals(Object o)
	{
		ProfileUserKey t = (ProfileUserKey) o;
		return (JceUtil.equals(type, t.type)) &&
				(JceUtil.equals(userId, t.userId));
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
		_os.write(type, 0);
		_os.write(userId, 1);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// Both reads are required, so a nested key missing either tag is not accepted, even though
		// ProfileBaseReq reads the key itself as optional.
		setType(_is.read(type, 0, true));
		setUserId(_is.readString(1, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(type, "cType");
		_ds.display(userId, "sUserID");
	}
}
