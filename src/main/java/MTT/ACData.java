package MTT;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.boot.Shutter;
import com.tencent.padbrowser.engine.task.AppCenterTaskObserver;
import com.tencent.padbrowser.engine.task.Task;
import com.tencent.padbrowser.engine.task.TaskObserver;
import com.tencent.padbrowser.engine.wup.WUPManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ACData implements Loader, Shutter,TaskObserver{

	public ACStartPageRsp startPageRsp = null;
	public ACStartPageReq startPageReq = null;
	public ACListAppRsp listAppRsp = null;
	public ACListAppReq listAppReq = null;
	public ACSoftDetailRsp softDetailRsp = null;
	public ACSoftDetailReq softDetailReq = null;
	public String lastUrl = null;
	public WUPManager.IReceiveStartPage startPageReceiver = null;
	public String startPageUrl = null;
	
	/**
	 * The same list object is handed to each request built below. listAppReq stores the reference,
	 * so records added or cleared later show up there without another call.
	 */
	private ArrayList pvList = null;
	
	public AppCenterTaskObserver taskObserver = null;
	
	public ACData(){
		startPageRsp = null;
		startPageReq = null;
		listAppRsp = null;
		listAppReq = null;
		softDetailRsp = null;
		softDetailReq = null;
		taskObserver = null;
		// A capacity of 5 is only the starting size, and the list grows as needed.
		pvList = new ArrayList(5);
	}
	
	public void addPv(String info, int pvType, String id) {
		// Records that lack a time string or an id are dropped without notice.
		if(StringUtil.isEmpty(info) || StringUtil.isEmpty(id)) {
			return ;
		}
		ACPV pv = new ACPV();
		// The info argument becomes the record's time field.
		pv.setTime(info);
		pv.setType(pvType);
		pv.setId(id);
		pvList.add(pv);
	}
	
	public void clearPvs() {
		pvList.clear();
	}
	
	
	/**
	 * These codes are what requestAppCenterData returns, telling which request field it just
	 * filled.
	 */
	public static final int TYPE_ACTION_NONE = 0;
	public static final int TYPE_ACTION_STARTPAGE = 1;
	public static final int TYPE_ACTION_LISTAPP = 2;
	public static final int TYPE_ACTION_SOFTDETIAL = 3;
	
	/**
	 * 
	 * @param url
	 * @return 
	 * 				返回提交了什么类型的请求
	 * 				TYPE_ACTION_NONE      = 0: 没有提交任何数据
	 * 				TYPE_ACTION_STARTPAGE = 1: 申请了首页数据
	 * 				TYPE_ACTION_LISTAPP   = 2: 申请了某一频道的列表
	 * 				TYPE_ACTION_SOFTDETIAL= 3: 申请了某一程序的描述
	 */
	public int requestAppCenterData(String url) {
		Logger.log("AC", "requestAppCenterData url == " + url);
		int typeAction = TYPE_ACTION_NONE;
		// A null or empty URL prepares nothing and leaves lastUrl untouched.
		if(StringUtil.isEmpty(url)) {
			return TYPE_ACTION_NONE;
		}
		
		String acUrl = "mtt://appcenter/";
		if(url.trim().startsWith("mtt://") && url.indexOf("appcenter") == "mtt://".length()) {
			// User details are fetched on every call. When they are null, each branch that still
			// has to create its request gives up with TYPE_ACTION_NONE.
			UserBase userBaseInfo = AppEngine.getInstance().getWupManager().buildUserBase();
			if(url.indexOf("startpage") == acUrl.length()) {	//app center 首页
				// The request is built once and reused. User info and the page size of 12 are set
				// only at creation, while the pv list is handed over again on every call.
				if (startPageReq == null) {
					Logger.log("AC", "mACStartPageReq == null");
					startPageReq = new ACStartPageReq();
					ListUserInfo userinfo = new ListUserInfo();
					userinfo.setVersion("1");
					userinfo.setExtInfo("");
					if (userBaseInfo != null)
					{
						userinfo.setGuid(userBaseInfo.getGuid());
						userinfo.setQua(userBaseInfo.qua);
						userinfo.setLc(userBaseInfo.lc);
						userinfo.setUserId(AppEngine.getInstance().getUserManager().getCurrentUser());
						userinfo.setChannel("");
						userinfo.setImei(userBaseInfo.imei);
					}
					else
					{
						// Resetting to null makes the next call try to build the request again
						// instead of keeping one without user info.
						startPageReq = null;
						Logger.log("AC", "mACStartPageReq = null and return");
						return TYPE_ACTION_NONE;
					}					
					startPageReq.setUserInfo(userinfo);
					startPageReq.setPageSize(12);
				}			
				
				startPageReq.setVPv(pvList);
				
				
				typeAction = TYPE_ACTION_STARTPAGE;
			
			} else if(url.indexOf("appitems") == acUrl.length()) {	//某一频道的列表
				
				try{
					String channelId = null;
					String page = null;
					int  start = url.indexOf("?") + 1;	//参数的位置
					String sub = url.substring(start);
					String[] params = sub.split("&");
					for(int i=0;i < params.length;i++) {
						String[] keyValue = params[i].split("=");
						// Keys match regardless of case, and a later duplicate key overwrites the
						// earlier value.
						if(keyValue[0].equalsIgnoreCase("channelID")) {
							channelId = keyValue[1];
						}else if(keyValue[0].equalsIgnoreCase("page")) {
							page = keyValue[1];
						}
					}
					
					if (listAppReq == null) {
						listAppReq = new ACListAppReq();
						
						ListUserInfo userinfo = new ListUserInfo();
						userinfo.setVersion("1");
						userinfo.setExtInfo("");
						if (userBaseInfo != null) {
							userinfo.setGuid(userBaseInfo.getGuid());
							userinfo.setQua(userBaseInfo.qua);
							userinfo.setLc(userBaseInfo.lc);
							userinfo.setUserId(AppEngine.getInstance().getUserManager().getCurrentUser());
							userinfo.setChannel("");
							userinfo.setImei(userBaseInfo.imei);
						} else {
							listAppReq = null;
							return TYPE_ACTION_NONE;
						}							
						listAppReq.setPageSize(12);
						listAppReq.setUserInfo(userinfo);
					}
					
					listAppReq.setChannelID(channelId);
					// A missing or non-numeric page makes parseInt throw. The catch below turns
					// that, or a matching key with no "=", into TYPE_ACTION_NONE.
					listAppReq.setPageIdx(Integer.parseInt(page));
					listAppReq.setPvs(pvList);
					
					typeAction = TYPE_ACTION_LISTAPP;
				
				} catch(Exception e) {
					e.printStackTrace();
				
					return TYPE_ACTION_NONE;
				}
			
			} else if(url.indexOf("softdetail") == acUrl.length()) {	//某一程序的描述

				// Everything after the first "id=" becomes the id, including any further
				// parameters: "softdetail?id=42&x=1" yields "42&x=1".
				int  start = url.indexOf("id=");	//id参数的位置
				if(start == -1) {
					return TYPE_ACTION_NONE;
				}
				
				String id = url.substring(start+"id=".length());
				
				if (softDetailReq == null) {
					softDetailReq = new ACSoftDetailReq();
					
					ListUserInfo userinfo = new ListUserInfo();
					userinfo.setVersion("1");
					userinfo.setExtInfo("");
					if (userBaseInfo != null) {
						userinfo.setGuid(userBaseInfo.getGuid());
						userinfo.setQua(userBaseInfo.qua);
						userinfo.setLc(userBaseInfo.lc);
						userinfo.setUserId(AppEngine.getInstance().getUserManager().getCurrentUser());
						userinfo.setChannel("");
						userinfo.setImei(userBaseInfo.imei);
					} else {
						softDetailReq = null;
						return TYPE_ACTION_NONE;
					}
					softDetailReq.setUserInfo(userinfo);
				}
				Logger.log("AC", "softDetial id =" + id);
				softDetailReq.setSId(id);			
				softDetailReq.setVPv(pvList);				
				typeAction = TYPE_ACTION_SOFTDETIAL;
			}
		}
		
		// lastUrl records only URLs that actually prepared a request.
		if(typeAction != TYPE_ACTION_NONE) {
			lastUrl = url;
		}
		
		return typeAction;
	}

	@Override
	public void onTaskCreated(Task task) {
	}

	@Override
	public void onTaskStarted(Task task) {
	}

	@Override
	public void onTaskPending(Task task) {
	}

	@Override
	public void onTaskFinished(Task task) {
	}

	@Override
	public void onTaskFailed(Task task) {
	}

	@Override
	public void load() {
		// With no pv file there is nothing to restore, and the list keeps what it already holds.
		File pvFile = FileUtils.getAcpvFile();
		if (pvFile == null || !pvFile.exists()) {
			return ;
		}
		
		DataInputStream is = null;
		try {
			is = new DataInputStream(FileUtils.openInputStream(pvFile));
			// File layout: an int count, then for each record a UTF time string, an int type and a
			// UTF id, all read through DataInputStream.
			int size = is.readInt();
			for(int i=0; i<size; i++) {
				String info = is.readUTF();
				int type = is.readInt();
				String id = is.readUTF();
				// An empty record is skipped only after its bytes have been read, so the records
				// after it stay aligned.
				if(StringUtil.isEmpty(info) || StringUtil.isEmpty(id)) {
					continue;
				}
				ACPV pv = new ACPV();
				pv.setType(type);
				pv.setId(id);
				pv.setTime(info);
				
				// Loaded records are appended after any already in the list.
				pvList.add(pv);				
			}
			is.close();
		} catch (IOException e) {
			// An IOException ends the loop, and the records read before it stay in the list.
			e.printStackTrace();
		} finally {			
			// The file is deleted in this finally block even when reading failed, after the stream
			// is closed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			//读完后删除该文件
			pvFile.delete();
		}
	}			
}
