/*
 * Runs one request and response round trip with the feedback server. A subclass supplies the
 * payload through getUploadDatas. doUpload wraps it with the common info into a RequestPackage,
 * sends it over the current network and hands the ResponsePackage to processResponse, then passes
 * that outcome to afterUpload. processResponse records the result code, command and body, updates
 * the gateway IP on the shared common info, and decrypts and unzips the body when the response
 * names a type. It then dispatches on the command to handlers that parse strategy packages and
 * persist them. result, resultCommand and resultDatas are overwritten by each processed response.
 */
package com.tencent.feedback.upload;

import android.content.Context;

import com.qq.taf.jce.JceInputStream;
import com.tencent.feedback.Analytics;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.MonitorTestBean;
import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.SecurityStrategyBean;
import com.tencent.feedback.common.db.UploadStrategyBean;
import com.tencent.feedback.net.MonitorTestRunner;
import com.tencent.feedback.net.NetStateUtil;

import common.MixPackage;
import common.RequestPackage;
import common.ResponsePackage;

import java.util.List;
import java.util.Map;

import mqq.sdet.server.compress.CompressFactory;
import mqq.sdet.server.compress.CompressInterface;
import mqq.sdet.server.encry.EncryFactory;
import mqq.sdet.server.encry.EncryInterface;

import strategy.IpSource;
import strategy.SecurityStrategyPackage;
import strategy.SpeedMonitorSource;
import strategy.UploadStrategyPackage;

/**
 * 基础处理类
 * 
 */
public abstract class Upload {
	/**
	 * Used for network lookup and persistence; every response handler returns without doing
	 * anything when it is null.
	 */
	Context context;
	/**
	 * True only when the last processed response carried result code 0; build or send failures set
	 * it to false.
	 */
	boolean result = false;
	/**
	 * Command of the last response; processResponse switches on it to pick a handler.
	 */
	int resultCommand = -1;
	/**
	 * Body of the last response, replaced by its decrypted and then decompressed form when those
	 * steps apply.
	 */
	byte[] resultDatas = null;
	
	/**
	 * Command sent with the payload; doUpload sends 0 instead when there is no data, without
	 * changing this field.
	 */
	int requestCommand = -1;
	
	/**
	 * Passed unchanged to NetServerUtil.doUpload as the timeout (60*1000 = 60000).
	 */
	int timeOut = 60*1000;
	
	/**
	 * Set while a call is in progress, so a second doUpload on the same instance is refused.
	 */
	boolean isUploading = false;
	/**
	 * 构造函数
	 * @param reqc
	 * @param con
	 */
	public Upload(int reqc, Context con) {
		this.requestCommand = reqc;
		this.context = con;
	}

	
	/**
	 * 获得需要上传的数据
	 * @return
	 */
	protected abstract byte[] getUploadDatas();
	/**
	 * 上传完成后的处理
	 * @param isSucceed 上传状态
	 */
	protected abstract void afterUpload(boolean isSucceed);
	
	/**
	 *执行上传操作
	 * @param ci 公共包
	 */
	public void doUpload(CommonInfo ci){
		//如果没有commoninfo 就不能上传
		if(ci == null){
			ELog.error("common info null");
			return ;
		}
		
		// 1 - 重置状态 
		if(isUploading){
			// A call made while another is still running on this instance returns here without
			// sending anything.
			ELog.error("uploading!!do not pressed");
			return ;		}else
		{
			isUploading = true;
		}
		ELog.info("##start to upload");
		// 2 - 检查网络
		
		String apn = NetStateUtil.getNetworkName(context);

		// A null, empty or all-blank network name counts as no network, and nothing is sent.
		if (apn!=null && apn.trim().length() > 0) {
			try{
				
				// 3 - 获取数据
				byte[] uploadData = this.getUploadDatas();
				int command = this.requestCommand;
				// 如果没有数据，就退化为心跳包
				if(uploadData == null){
					// With no payload the request degrades to command 0, a heartbeat; a reply with
					// command 0 reaches the "no data" case in processResponse.
					command = 0;
					ELog.info("no data to do query ");
				}
				
				// 4 - 创建数据包
				RequestPackage rqpkg = NetServerUtil.createRequestPackage(command, ci, uploadData);
				if (rqpkg == null) {
					ELog.error("RequestPackage  创建失败!");
					// On a build failure the busy flag is cleared, but afterUpload is not called,
					// so subclasses keep their pending records.
					this.result = false;
					isUploading = false;
					return ;
				}
				
				
				// 5 - 发送数据
				ResponsePackage  rppkg = NetServerUtil.doUpload(rqpkg, this.timeOut, apn);
				ELog.info("upload request "+command);
				
				// 6 - 处理结果
				if (rppkg == null) {
					ELog.error("ResponsePackage 返回失败!");
					// Same as a build failure: result stays false and afterUpload is skipped.
					this.result = false;
					isUploading = false;
					return ;
					
				}
				// This value, not result, is what afterUpload receives; an unknown command still
				// gives true, for example.
				boolean processDone = this.processResponse(rppkg);
				ELog.info("process response succeesd " + processDone);
				
				// 7 - 结果收尾
				this.afterUpload(processDone);
				
			}catch(Exception ex){
				// Any exception skips afterUpload; the busy flag is still cleared below.
				ex.printStackTrace();
				ELog.error(ex.getMessage());
				
			}
			
			
			isUploading = false;
			ELog.info("##upload end");
		}else {
				ELog.error("have no apn avaliable!");
		}
		
		
	}
	
	public boolean getResult(){
		return this.result;
	}
	
	/**
	 * 处理返回包
	 * @param rpp
	 * @return
	 */
	protected boolean processResponse(ResponsePackage rpp){
		if(rpp == null){
			return false;
		}
		
		// 1 - 首先检查回包是否成功
		this.result = rpp.getResult()==0;
		this.resultCommand = rpp.getCmd();
		
		// 2 - 更新公共信息中的GateIP
		CommonInfo commoninfo = Analytics.getCommonInfo();
		// Writes to the common info held by Analytics, not to the CommonInfo passed into doUpload,
		// so later requests built from it use the new gateway.
		commoninfo.setGateIP(rpp.getSrcGatewayIp());
		ELog.info("fix gate ip "+commoninfo.getGateIP());
		// 3 - 取出回包内容
		this.resultDatas = rpp.getSBuffer();
		
		// 4 - 为处理回包内容做准备，但是对于心跳包需要特殊处理。
		if(this.result){
			try{
				
				byte encry = rpp.getEncryType();
				// An encryption type of -1 means a plain body; a type with no matching interface
				// leaves the bytes as received.
				if(encry !=-1){
					EncryInterface ei = EncryFactory.getEncryInterface(encry);
					if(ei!=null){
						// A fixed key is set before decoding.
						ei.setEncryKey("S(@L@L@)");
						this.resultDatas = ei.decode(this.resultDatas);
						if(this.resultDatas==null){
							ELog.error("deencry wrong "+encry);
							// A failed decrypt ends processing with false, so afterUpload reports
							// failure and subclasses keep their records.
							return false;
						}else {
							ELog.info("encry done!");
						}
					}else {
						ELog.info("no encry fit!"+encry);
					}
				}
				
				byte zip = rpp.getZipType();
				// Decompression runs on the already decrypted bytes; -1 again means no
				// compression.
				if(zip !=-1){
					CompressInterface ci = CompressFactory.getCompress(zip);
					if(ci !=null){
						this.resultDatas = ci.unZip(this.resultDatas);
						if(this.resultDatas ==null){
							ELog.error("unzip wrong");
							return false;
						}else {
							ELog.info("unzip done!");
						}
					}else {
						ELog.info("no zip fit!"+zip);
					}
				}
				
			}catch(Exception ex){
				// Exceptions here are only logged; dispatch continues with whatever resultDatas
				// holds at that point.
				ex.printStackTrace();
				ELog.error(ex.getMessage());
				ELog.error("unzip or unencry fail!");
			}
			
			// 5 - 处理回包
			switch (this.resultCommand) {
			case 10: {
				ELog.info("process CMD_RESPONSE_ALL_STRATEGY");
				this.onMixPackage(this.resultDatas);
				break;
			}
			case 7: {
				ELog.info("process CMD_RESPONSE_SECURITY_STRATEGY");
				this.onSecurityStrategy(this.resultDatas);
				break;
			}
			case 9: {
				ELog.info("process CMD_RESPONSE_SPEEDMONITOR_STRATEGY");
				this.onSpeedMonitorSource(this.resultDatas);
				break;
			}
			case 8: {
				ELog.info("process CMD_RESPONSE_UPLOAD_STRATEGY");
				this.onUploadStrategy(this.resultDatas);
				break;
			}
			case 0 : {
					ELog.info("no data response!");
				break;
			}
			default: {
				ELog.error("unknown strategy :"+this.resultCommand);
				// An unrecognised command still returns true, so afterUpload treats the upload as
				// succeeded.
				return true;
			}
			}
			
		}else {
			ELog.error("请求失败，不对结果进行处理.");
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * 处理上传策略包
	 * @param datas
	 */
	protected void onUploadStrategy(byte[] datas){
		// Each handler ignores a null body; onMixPackage relies on this when a key is absent from
		// its map.
		if((datas == null) || (this.context == null)){
			return ;
		}
		
		UploadStrategyPackage usp = new UploadStrategyPackage();
		JceInputStream jis = new JceInputStream(datas);
		usp.readFrom(jis);
		ELog.info(usp.toString());
		
		ELog.info("to update upload strategy!");
		// Loads the stored bean and overwrites only the fields the package supplies before saving
		// it back.
		UploadStrategyBean ubean = PersistenceUtil.getUploadStrategy(context);
		
		ubean.setMaxPackageSize(usp.getMaxPackageSize());
		
		Map<Integer ,Boolean > moduleMap = usp.getModuleStrategy();
		boolean eu,sm,eup;
		
		// 模块键：1 - 用户事件，2 - 测速，3 - 异常上报
		Boolean eu_boolean = moduleMap.get(1);
		Boolean sm_boolean = moduleMap.get(2);
		Boolean eup_boolean = moduleMap.get(3);
		
		if(eu_boolean!=null){
			eu = eu_boolean.booleanValue();
			ubean.setUserEventServerOpen(eu);
		}
		if(sm_boolean !=null){
			sm = sm_boolean.booleanValue();
			ubean.setSpeedMonitorServerOpen(sm);
		}
		if(eup_boolean !=null){
			eup = eup_boolean.booleanValue();
			ubean.setExceptionUploadServerOpen(eup);
		}
		
		ubean.setTestCount(usp.getTestCount());
		ubean.setUploadServer(usp.getUploadServer());
		ubean.setUploadStrategy(usp.getUploadStrategy());
		
		PersistenceUtil.updateUploadStrategyBean(this.context, ubean);
		ELog.info("update succeed!");
	}
	
	/**
	 * 处理混合包
	 * @param datas
	 */
	protected void onMixPackage(byte[] datas){
		if((datas == null) || (this.context == null)){
			return ;
		}
		
		MixPackage mix = new MixPackage();
		JceInputStream jis = new JceInputStream(datas);
		mix.readFrom(jis);
		Map<Integer ,byte[]> map  = mix.getMixMap();
		// Map keys reuse the response command numbers. The speed handler runs before the upload
		// handler, so its check of the speed-monitor switches reads the stored upload strategy
		// from before this package is applied.
		this.onSecurityStrategy(map.get(7));
		
		this.onSpeedMonitorSource(map.get(9));
		this.onUploadStrategy(map.get(8));
	}
	
	/**
	 * 处理上传安全包
	 * @param datas
	 */
	protected void onSecurityStrategy(byte[] datas){
		if((datas == null) || (this.context == null)){
			return ;
		}
		
		SecurityStrategyPackage ssp = new SecurityStrategyPackage();
		JceInputStream jis = new JceInputStream(datas);
		ssp.readFrom(jis);
		ELog.info(ssp.toString());
		
		ELog.info("to update security strategy!");
		SecurityStrategyBean sbean = PersistenceUtil.getSecurityStrategy(this.context);
		
		sbean.setEncryAlgorithm(ssp.getEncryAlgorithm());
		sbean.setEncryKey(ssp.getEncryKey());
		
		PersistenceUtil.updateSecurityStrategy(this.context, sbean);
		ELog.info("update succeed!");
	}
	
	/**
	 * 处理速度策略包
	 * @param datas
	 */
	protected void onSpeedMonitorSource(byte[] datas){
		if((datas == null) || (this.context == null)){
			return ;
		}
		
		SpeedMonitorSource sms = new SpeedMonitorSource();
		JceInputStream jis = new JceInputStream(datas);
		sms.readFrom(jis);
		ELog.info(sms.toString());
		
		ELog.info("deleted old test!");
		// All existing tests are cleared first, so the new IP and domain lists replace the old
		// ones rather than merge with them.
		PersistenceUtil.clearAllTest(context);
		
		ELog.info("add new speed test!");
		List<IpSource> ipList = sms.getIpList();
		List<String> dnsList = sms.getDomainList();
		
		if(ipList !=null){
			for (IpSource ips : ipList) {
				PersistenceUtil.insertIpTest(context, ips.getIp(), ips.getPort());
			}
		}
		if(dnsList !=null){
			for (String str : dnsList) {
				PersistenceUtil.insertDomianTest(context, str);
			}
		}
		ELog.info("add finish!");
		
		//判断是否需要进行cs
		UploadStrategyBean usb = PersistenceUtil.getUploadStrategy(context);
		// Speed tests run only when both the server-side and the user-side switches are on.
		if(usb.isSpeedMonitorServerOpen() && usb.isSpeedMonitorUserOpen()){
			ELog.info("start to cs!");
			int t = 10;
			List<MonitorTestBean> mList = PersistenceUtil.queryMonitorTestSource(context, t);
			MonitorTestRunner mtr = new MonitorTestRunner(context,mList);
			// run() is invoked directly as part of handling this response.
			mtr.run();
		}
		
		
	}
	
	
	
}
