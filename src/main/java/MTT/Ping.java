/*
 * Wraps one byte, defaulting to 1, as a JCE struct written and read under tag 0.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Ping
		extends JceStruct
{

	public byte reserved = 1;

	public Ping()
	{
		setReserved(reserved);
	}

	public void setReserved(byte reserved)
	{
		this.reserved = reserved;
	}


	@Override
	public boolean equals(Object o)
	{
		Ping t = (Ping) o;
		return (JceUtil.equals(reserved, t.reserved));
	}


	@Override
	public Object clone()
	{
		Object o = null;
		try
		{
			// If super.clone() throws while assertions are disabled, the catch falls through and
			// null is returned.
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
		_os.write(reserved, 0);
	}


	@Override
	public void readFrom(JceInputStream _is)
	{
		// The current value is passed so the stream reads a byte, and the tag is required.
		setReserved(_is.read(reserved, 0, true));
	}


	@Override
	public void display(StringBuilder _os, int _level)
	{
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(reserved, "cReserved");
	}


}
