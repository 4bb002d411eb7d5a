/*
 * Request for one page of a channel's app list, carrying user info, channel id, page index, page
 * size and pv records on JCE tags 0 to 4. ACData fills and reuses one instance. writeTo encodes
 * it, and readFrom decodes it with two static templates shared by every instance.
 */
package MTT;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public  final class ACListAppReq extends JceStruct{

	/** 个人信息 **/
	public ListUserInfo userInfo = null;
	
	/** 频道ID **/
	public String channelID = "";
	
	/** 第几页 **/
	public int pageIdx = 0;
	
	/** 每页大小 **/
	public int pageSize = 0;
	
	/** PV信息 **/
	static ArrayList pvCache;
	/**
	 * Held by reference, so when ACData passes its own pv list in, the request follows later
	 * changes to that list.
	 */
	public ArrayList pvs = null;
	
	
	/**
	 * userInfo and pvs stay null until they are set, and writeTo leaves a null one out.
	 */
	public ACListAppReq(){
		
		/** 个人信息 **/
		setUserInfo(userInfo);
		
		/** 频道ID **/
		setChannelID(channelID);
		
		/** 第几页 **/
		setPageIdx(pageIdx);
		
		/** 每页大小 **/
		setPageSize(pageSize);
		
		/** PV信息 **/
		setPvs(pvs);
	}

	public void setUserInfo(ListUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setPageIdx(int pageIdx) {
		this.pageIdx = pageIdx;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPvs(ArrayList pvs) {
		this.pvs = pvs;
	}

	@Override
	public boolean equals(Object o) {
		ACListAppReq t = (ACListAppReq) o;
		return (
				JceUtil.equals(this.userInfo, t.userInfo) && 
				JceUtil.equals(this.channelID, t.channelID) && 
				JceUtil.equals(this.pageIdx, t.pageIdx) && 
				JceUtil.equals(this.pageSize, t.pageSize) && 
				JceUtil.equals(this.pvs, t.pvs)		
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

	@Override
	public void writeTo(JceOutputStream _os) {
		/** 个人信息 **/
		if (userInfo != null) {
			_os.write(userInfo, 0);
		}
		
		/** 频道ID **/
		if (channelID != null) {
			_os.write(channelID, 1);
		}
		
		/** 第几页 **/
		_os.write(pageIdx, 2);
		
		/** 每页大小 **/
		_os.write(pageSize, 3);
		
		/** PV信息 **/
		if (pvs != null) {
			_os.write(pvs, 4);
		}
	}
	

	/**
	 * Static template whose class tells the reader which struct to decode on tag 0. It is created
	 * on the first read and shared by every instance.
	 */
	static ListUserInfo cache_userInfo;
	

	/**
	 * pageIdx and pageSize are read with their current values as defaults, so absent tags leave
	 * them unchanged.
	 */
	@Override
	public void readFrom(JceInputStream _is) {
		
		/** 个人信息 **/
		if (cache_userInfo == null) {
			cache_userInfo = new ListUserInfo();
		}
		setUserInfo((ListUserInfo) _is.read(cache_userInfo, 0, false));
		
		/** 频道ID **/
		setChannelID( _is.readString(1, false));
		
		/** 第几页 **/
		setPageIdx( _is.read(pageIdx, 2, false));
		
		/** 每页大小 **/
		setPageSize( _is.read(pageSize, 3, false));
		
		/** PV信息 **/
		if (pvCache == null) {
			// The single ACPV added here tells the reader the element type of the tag-4 list. The
			// template list is built once and then reused.
			pvCache = new ArrayList();
			ACPV tmp = new ACPV();
			pvCache.add(tmp);
		}
		setPvs((ArrayList) _is.read(pvCache, 4, false));
	}

	@Override
	public void display(StringBuilder _os, int _level) {
		// The PV list is printed under the label vPv.
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		/** 个人信息 **/
		_ds.display(this.userInfo, "stUserInfo");
		/** 频道ID **/
		_ds.display(this.channelID, "sChannelID");
		/** 第几页 **/
		_ds.display(this.pageIdx, "iPageIdx");
		/** 每页大小 **/
		_ds.display(this.pageSize, "iPageSize");
		/**PV信息**/
		_ds.display(this.pvs, "vPv");
	}

}
