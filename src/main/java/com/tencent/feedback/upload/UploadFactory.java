/*
 * Hands out Upload instances by type. The COMMON and MAXSIZE types each share one lazily created
 * AllTypeRecordUpload held in a static field, while the realtime type gets a new RecordListUpload
 * every time; unknown types get null. AllTypeRecordUpload reads up to num stored records, sorts
 * them into a speed-monitor package and an event package inside a MixPackage, and sends that with
 * command 4. It deletes those records either before sending (forced) or after a successful
 * response. RecordListUpload sends a caller-supplied record list as an event package with command
 * 11 and removes those records after a successful response.
 */
package com.tencent.feedback.upload;

import android.content.Context;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.common.db.UploadStrategyBean;
import com.tencent.feedback.net.NetStateUtil;

import common.MixPackage;

import eventrecord.EventRecord;
import eventrecord.EventRecordPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import speedmonitor.DomainMonitor;
import speedmonitor.IpMonitor;
import speedmonitor.SpeedMonitorPackage;

/**
 * 上传Task生产工厂
 * 
 */
public class UploadFactory {
	
	//普通上传
	public static final int COMMON_UPLOAD = 1 ;
	//发送至maxnum的上传
	public static final int MAXSIZE_UPLOAD = 2 ;
	//实时上传（UA统计）
	public static final int REALTIME_UA_UPLOAD = 3 ;
	/**
	 * Cached for the life of the class, so the context passed on later calls is ignored.
	 */
	private static AllTypeRecordUpload commonUploader = null;
	private static AllTypeRecordUpload maxUploader = null;
	
	/**
	 * 获得upload对象
	 * @param context
	 * @param type
	 * @return
	 */
	public static Upload getUpload(Context context,int type){
		Upload re = null;
		if(type == COMMON_UPLOAD){
			if(commonUploader == null){
				commonUploader = new AllTypeRecordUpload(context,false);
			}
			re = commonUploader;
		}else if(type == REALTIME_UA_UPLOAD){
			// A fresh instance per call; the caller must cast it and call setUploadList before
			// doUpload, or it sends an empty event list.
			re =  new RecordListUpload(context);
		}else if(type == MAXSIZE_UPLOAD){
			if(maxUploader == null){
				maxUploader = new AllTypeRecordUpload(context,true);
			}
			re = maxUploader;
		}else {
			re =  null;
		}
		
		return re;
	}
	
	
	/**
	 * 综合性上传实现者
	 * 
	 */
	static class AllTypeRecordUpload extends Upload{
		/**
		 * Read once when the object is built: the stored maximum package size, or 50 without a
		 * stored strategy. Later strategy updates do not reach a cached instance.
		 */
		int num ;
		/**
		 * When true, records are deleted as soon as they are read, so a failed upload loses them.
		 */
		boolean isFroceDel = false;
		//提取出来，后面要用
		List<RecordBean> rbList;
		
		
		public AllTypeRecordUpload(Context context,boolean frocedel) {
			super(4, context);
			UploadStrategyBean ub = PersistenceUtil.getUploadStrategy(context);
			
			num = (ub==null)?50:ub.getMaxPackageSize();
			
			this.isFroceDel = frocedel;
		}



		@Override
		protected byte[] getUploadDatas() {
			if(context == null){
				return null;
			}
			
			String apn = NetStateUtil.getNetworkName(context);
			
			// Only a null network name stops here; doUpload has already rejected blank names.
			if(apn == null){
				ELog.info("网络不通，getUploadDatas 返回null!");
				return null;
			}
			else{
				
				//获得所有数据
				rbList = PersistenceUtil.queryAllTypeRecord(context,num);
				
			
				//准备三种数据
				SpeedMonitorPackage smp;
				ArrayList<IpMonitor> ipmonitor ;
				ArrayList<DomainMonitor> dmList;
				EventRecordPackage erp;
				ArrayList<EventRecord> erList;
				
				if(rbList!=null  && rbList.size()>0){
					ELog.info("records "+rbList.size());
					//强制删除：取出后立即删除
					if(isFroceDel){
						ELog.error("start to force delete");
						// Deleted before sending, which is why afterUpload skips removal in this
						// mode.
						PersistenceUtil.removeRecords(context, rbList);
					}
					smp = new SpeedMonitorPackage();
					ipmonitor = new ArrayList<IpMonitor>();
					dmList = new ArrayList<DomainMonitor>();
					erp = new EventRecordPackage();
					erList = new ArrayList<EventRecord>();
					
					//一轮处理
					for(RecordBean rb : rbList){
						Map<String, String > infomap = rb.getValueMap();
						if(infomap ==null){
							// Records without a value map, and records of any type other than IP,
							// PG or UA, are left out of the payload but are still deleted with the
							// rest of the list.
							continue;
						}
						
						if("IP".equals(rb.getType())){
							IpMonitor ip = DataParser.parser2IpMonitor(rb);
							if(ip!=null){
								ipmonitor.add(ip);
							}
						}else if("PG".equals(rb.getType())){
							DomainMonitor domain = DataParser.parser2DomainMonitor(rb);
							if(domain !=null){
								dmList.add(domain);
							}
						}else if("UA".equals(rb.getType())){
							EventRecord er = DataParser.parse2EventRecord(rb);
							if(er!=null){
								erList.add(er);	
							}
						}
						
						
					}
				}else {
					// No stored records makes doUpload send a heartbeat with command 0.
					return null;
				}
				
				//组合包
				smp.setDomainList(dmList);
				smp.setIpList(ipmonitor);
				erp.setList(erList);
				
				//发送数据
				
				MixPackage mix = new MixPackage();
				
				// 键：2 - 测速记录，1 - 事件记录
				Map<Integer,byte[]> map = new HashMap<Integer,byte[]>();
				// Both entries are always present, each possibly holding empty lists; key 2 holds
				// speed records and key 1 holds event records.
				map.put(2, smp.toByteArray());
				map.put(1, erp.toByteArray());
				
				mix.setMixMap(map);
				
				return mix.toByteArray();
				
			}
		}



		@Override
		protected void afterUpload(boolean isSucceed) {
			//上传后删除rblist,如果不是强制删除的话
			if( isSucceed && rbList!=null && !isFroceDel){
				ELog.info("success and remove records!");
				PersistenceUtil.removeRecords(context, rbList);
			}
			
		}
	
	
	}
	
	/**
	 * UA的上传实现类
	 * 
	 */
	public static class RecordListUpload extends Upload{
		/**
		 * Starts empty; setUploadList may replace it with null, and then getUploadDatas returns
		 * null and a heartbeat is sent.
		 */
		List<RecordBean> list = new ArrayList<RecordBean>();
		
		public RecordListUpload(Context con) {
			super(11, con);
		}
		
		public void setUploadList(List<RecordBean> list){
			this.list = list;
		}

		@Override
		protected byte[] getUploadDatas() {
			if((context == null) || (list==null)){
				return null;
			}
			
			String apn = NetStateUtil.getNetworkName(context);
			
			if(apn == null){
				ELog.info("网络不通，getUploadDatas 返回null!");
				return null;
			}
			else{
				//组合包数据
				EventRecordPackage erPkg = new EventRecordPackage();
				ArrayList<EventRecord> eventlist = new ArrayList<EventRecord>();
				
				EventRecord temp;
				//解析
				for(RecordBean rb : list){
					// Records that fail to parse are dropped from the payload, but afterUpload
					// still removes them with the whole list.
					temp = DataParser.parse2EventRecord(rb);
					if(temp != null){
						eventlist.add(temp);
					}
				}
				
				erPkg.setList(eventlist);
				
				//发送数据
				return erPkg.toByteArray();
			}
		}

		/**
		 * 移除已上传的记录
		 */
		@Override
		protected void afterUpload(boolean isSucceed) {
			ELog.info("after upload ");
			if(isSucceed && list!=null){
				// Removes every record in the list, whether or not it made it into the payload;
				// the returned count is only logged.
				int re =  PersistenceUtil.removeRecordsOneByOne(this.context, list);
				ELog.info("remove rt records " + re);
			}
		}
		
		
	}

	
}
