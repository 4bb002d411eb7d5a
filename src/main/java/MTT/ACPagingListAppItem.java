/*
 * One page of a channel's app list: current page index, total count, channel id and the ACAppItem
 * entries, on JCE tags 0 to 3. ACListAppRsp decodes it on its own tag 0. Its own readFrom decodes
 * the entries with a static template list that holds one item.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public  final class ACPagingListAppItem extends JceStruct{

	/** 当前处于第几页 **/
	public int curPageIdx = 0;
	
	/** 总数 **/
	public int totalCount = 0;
	
	/** 频道ID **/
	public String channelID = "";
	
	/**
	 * Static template list shared by every instance; its single ACAppItem gives the element type
	 * when tag 3 is decoded.
	 */
	static ArrayList appItemCache = null;
	/** 程序列表 **/
	public ArrayList appItems = null;
	

	
	/**
	 * appItems stays null until it is set or read, and writeTo then leaves tag 3 out.
	 */
	public ACPagingListAppItem(){
		
		/** 当前处于第几页 **/
		setCurPageIdx(curPageIdx);
		
		/** 总数 **/
		setTotalCount(totalCount);
		
		/** 频道ID **/
		setChannelID(channelID);
		
		/** 程序列表 **/
		setAppItems(appItems);
	}

	public void setCurPageIdx(int curPageIdx) {
		this.curPageIdx = curPageIdx;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setAppItems(ArrayList appItems) {
		this.appItems = appItems;
	}

	@Override
	public boolean equals(Object o) {
		ACPagingListAppItem t = (ACPagingListAppItem) o;
		return (JceUtil.equals(this.curPageIdx, t.curPageIdx) && 
				JceUtil.equals(this.totalCount, t.totalCount) && 
				JceUtil.equals(this.channelID, t.channelID) && 
				JceUtil.equals(this.appItems, t.appItems)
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
	 * Both counters are always written, while channelID and appItems are written only when
	 * non-null.
	 */
	@Override
	public void writeTo(JceOutputStream _os) {
		
		/** 当前处于第几页 **/
		_os.write(curPageIdx, 0);
		
		/** 总数 **/
		_os.write(totalCount, 1);
		
		/** 频道ID **/
		if (channelID != null) {
			_os.write(channelID, 2);
		}
		
		/** 程序列表 **/
		if (appItems != null) {
			_os.write(appItems, 3);
		}
		
	}

	/**
	 * The counters use their current values as defaults when their tags are absent.
	 */
	@Override
	public void readFrom(JceInputStream _is) {			
		/** 当前处于第几页 **/
		setCurPageIdx( _is.read(curPageIdx, 0, false));
		
		/** 总数 **/
		setTotalCount( _is.read(totalCount, 1, false));		
		/** 频道ID **/
		setChannelID( _is.readString(2, false));		
		/** 程序列表 **/
		if (appItemCache == null) {
			// The template is created on the first read, and later reads reuse it.
			appItemCache = new ArrayList();
			ACAppItem tmp = new ACAppItem();
			appItemCache.add(tmp);
		}
		setAppItems((ArrayList) _is.read(appItemCache, 3, false));		
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 当前处于第几页 **/
		_ds.display(this.curPageIdx, "iCurPageIdx");
		/** 总数 **/
		_ds.display(this.totalCount, "iTotalCount");
		/** 频道ID **/
		_ds.display(this.channelID, "sChannelID");
		/** 程序列表 **/
		_ds.display(this.appItems, "vAppItems");
	}

}
