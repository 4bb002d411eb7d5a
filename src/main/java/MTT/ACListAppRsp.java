/*
 * Response that carries one ACPagingListAppItem page on JCE tag 0. readFrom decodes the page with
 * a static template built on the first read, and writeTo leaves the page out when it is null.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public  final class ACListAppRsp extends JceStruct{

	/** 程序列表 **/
	public ACPagingListAppItem items = null;

	public ACListAppRsp(){
		
		/** 程序列表 **/
		setItems(items);
	}

	public void setItems(ACPagingListAppItem items) {
		this.items = items;
	}

	@Override
	public boolean equals(Object o) {
		ACListAppRsp t = (ACListAppRsp) o;
		return (JceUtil.equals(this.items, t.items));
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

	@Override
	public void writeTo(JceOutputStream _os) {
		
		/** 程序列表 **/
		if (items != null) {
			_os.write(items, 0);
		}
		
	}

	/**
	 * Shared by every instance; it serves only as the pattern for the struct decoded on tag 0.
	 */
	static ACPagingListAppItem cache_items;

	@Override
	public void readFrom(JceInputStream _is) {	
			
		/** 程序列表 **/
		if (cache_items == null) {
			cache_items = new ACPagingListAppItem();
		}
		// The page read from tag 0 replaces whatever items held before.
		this.setItems((ACPagingListAppItem) _is.read(cache_items, 0, false));
		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 程序列表 **/
		_ds.display(this.items, "stListAppItems");
	}

}
