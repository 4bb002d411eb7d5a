/*
 * One page-view record, made of a time string, an integer type and an id, encoded on JCE tags 0 to
 * 2. ACData builds these from addPv calls or from the saved pv file and attaches lists of them to
 * its requests.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public  final class ACPV extends JceStruct{

	/** 时间 **/
	public String time = "";
	
	/** 类型 **/
	public int type = 0;
	
	/** id **/
	public String id = "";

	/**
	 * A fresh record holds empty strings and type 0.
	 */
	public ACPV(){
		
		/** 时间 **/
		setTime(time);
		
		/** 类型 **/
		setType(type);
		
		/** id **/		
		setId(id);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		ACPV t = (ACPV) o;
		return (
				JceUtil.equals(this.time, t.time) && 
				JceUtil.equals(this.type, t.type) && 
				JceUtil.equals(this.id, t.id)
				);
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			assert false;
		}
		return o;
	}

	/**
	 * type is always written, even when it is 0, while each string is written only when non-null.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		
		/** 时间 **/
		if (time != null) {
			_os.write(time, 0);
		}
		
		/** 类型 **/
		_os.write(type, 1);
		
		/** id **/
		if (id != null) {
			_os.write(id, 2);
		}
		
	}

	/**
	 * type is read with its current value as the default, so a missing tag 1 leaves it unchanged.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		
		/** 时间 **/
		setTime( _is.readString(0, false));
		
		/** 类型 **/
		setType( _is.read(type, 1, false));
		
		/** id **/
		setId( _is.readString(2, false));
		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 时间 **/
		_ds.display(this.time, "sTime");
		/** 类型 **/
		_ds.display(this.type, "iType");
		/** id **/
		_ds.display(this.id, "sId");
	}

}
