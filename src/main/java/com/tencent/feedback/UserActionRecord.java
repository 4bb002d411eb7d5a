/*
 * Records user action events as RecordBeans and passes them to two IRecordProcess recorders held
 * in static fields. Setup goes in order: the constructor sets the shared context,
 * initUserActionRecord creates both recorders, and openUserAction sets the shared isAble flag.
 * Until a recorder exists and isAble is true, each event method does nothing. Login, picture
 * upload and blog writing events go to the real-time recorder and to the common recorder, while
 * start, write, refresh, render and custom events go only to the common recorder. Each event
 * carries the current time, the network name and the gate IP from the CommonInfo in Analytics.
 */
package com.tencent.feedback;

import android.content.Context;

import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.db.RecordBean;
import com.tencent.feedback.net.NetStateUtil;
import com.tencent.feedback.ua.CommonProcess;
import com.tencent.feedback.ua.IRecordProcess;
import com.tencent.feedback.ua.RealTimeProcess;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类封装了用户操作事件记录的公用方法
 */
public class UserActionRecord{
	
	/**
	 * 实时上报的事件名
	 */
	private static final String LoginName = "login";
	private static final String UploadPictureName = "uploadpicture";
	private static final String WriteBlogName = "writeblog";
	/**
	 * 普通上报的事件名
	 */
	private static final String StartName = "start";
	private static final String WriteName = "write";
	private static final String RefreshName = "refresh";
	private static final String RenderName = "render";
	
	/**
	 * Shared by all instances; false until openUserAction turns recording on, so events sent
	 * before that are dropped.
	 */
	private static boolean isAble = false;
	
	/**
	 * Overwritten by every constructor call, so the context of the latest instance is the one all
	 * static event methods use for the network name.
	 */
	private static Context context;
	
	/**
	 * Both recorders are assigned together in initUserActionRecord.
	 */
	private static IRecordProcess commonRecorder = null;
	private static IRecordProcess realTimeRecorder = null;
	
	/**
	 * @param context 上下文
	 */
	public UserActionRecord(Context context) {
		super();
		UserActionRecord.context = context;
	}
	
	public void openUserAction(boolean isAble)
	{
		UserActionRecord.isAble = isAble;
	}

	/**
	 * 初始化该采集器，在上层应用初始化时调用此方法
	 * 
	 */
	public void initUserActionRecord()
	{
		// Each call replaces both recorders with new ones built on the current shared context, so
		// an instance must be constructed before this runs.
		commonRecorder = new CommonProcess(context);
		realTimeRecorder = new RealTimeProcess(context);
	}
	
	/**
	 * 登陆事件
	 * 
	 * @param isOK 用户登陆是否成功
	 * @param elapse 耗时
	 * @param size 网络请求大小
	 * @param uaDetail 扩展参数 ,可为空
	 */
	public static void onLogin(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
	{
	    // Only realTimeRecorder is checked, but commonRecorder is used as well; this relies on
	    // both being assigned together in initUserActionRecord.
	    if(isAble && realTimeRecorder != null)
		{
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            // One timestamp is taken and used for both beans, so the real-time and common records
            // carry the same time.
            long startTime = new Date().getTime();
			// Two separate beans are built, so each recorder gets its own record and its own value
			// map.
			realTimeRecorder.processUA(parseUA2RecordBean(LoginName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
			commonRecorder.processUA(parseUA2RecordBean(LoginName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
		}
	}

	/**
	 * 上传图片事件
	 * 
	 * @param isOK 用户上传是否成功
	 * @param elapse 耗时
	 * @param size 上传大小
	 * @param uaDetail 扩展参数 ,可为空
	 */
	public static void onUploadPicture(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
	{
	    if(isAble && realTimeRecorder != null)
		{
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
			realTimeRecorder.processUA(parseUA2RecordBean(UploadPictureName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
			commonRecorder.processUA(parseUA2RecordBean(UploadPictureName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
		}
	}

	/**
	 * 写微博事件
	 * 
	 * @param isOK 微博写是否成功
	 * @param elapse 耗时
	 * @param size 微博大小
	 * @param uaDetail 扩展参数 ,可为空
	 */
	public static void onWriteBlog(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
	{
	    if(isAble && realTimeRecorder != null)
		{
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
			realTimeRecorder.processUA(parseUA2RecordBean(WriteBlogName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
			commonRecorder.processUA(parseUA2RecordBean(WriteBlogName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
		}
	}

    /**
     * 启动事件
     * @param isOK 是否成功
     * @param elapse 耗时
     * @param size 大小
     * @param uaDetail 扩展参数 ,可为空
     */
    public static void onStart(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
    {
        // Events that are not real-time check and use only commonRecorder.
        if(isAble && commonRecorder != null)
        {
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
            commonRecorder.processUA(parseUA2RecordBean(StartName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
        }
    }
    
    /**
     * 写事件
     * @param isOK 是否成功
     * @param elapse 耗时
     * @param size 大小
     * @param uaDetail 扩展参数 ,可为空
     */
    public static void onWrite(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
    {
        if(isAble && commonRecorder != null)
        {
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
            commonRecorder.processUA(parseUA2RecordBean(WriteName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
        }
    }
    
    /**
     * 刷新事件
     * @param isOK 是否成功
     * @param elapse 耗时
     * @param size 大小
     * @param uaDetail 扩展参数 ,可为空
     */
    public static void onRefresh(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
    {
        if(isAble && commonRecorder != null)
        {
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
            commonRecorder.processUA(parseUA2RecordBean(RefreshName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
        }
    }

    /**
     * 渲染事件
     * @param isOK 是否成功
     * @param elapse 耗时
     * @param size 大小
     * @param uaDetail 扩展参数 ,可为空
     */
    public static void onRender(boolean isOK,long elapse,long size,Map<String,String> uaDetail)
    {
        if(isAble && commonRecorder != null)
        {
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
            commonRecorder.processUA(parseUA2RecordBean(RenderName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
        }
    }
	/**
	 * 自定义事件
	 * 
	 * @param eventName 自定义的事件名称
	 * @param isOK 事件是否成功
	 * @param elapse 耗时
	 * @param size 网络请求大小
	 * @param uaDetail 扩展参数 ,可为空
	 */
    public static void onUserAction(String eventName,boolean isOK,long elapse,long size,Map<String,String> uaDetail)
	{
		if (isAble && commonRecorder != null)
        {
		    // Null, empty or whitespace-only names are dropped; e.g. "  " trims to length 0 and is
		    // ignored, while " x " passes and is kept untrimmed.
		    if(eventName == null || eventName.trim().length() <= 0)
		    {
		        return;
		    }
            CommonInfo ci = Analytics.getCommonInfo();
            String apn = NetStateUtil.getNetworkName(context);
            long startTime = new Date().getTime();
            commonRecorder.processUA(parseUA2RecordBean(eventName, startTime, apn, ci.getGateIP(), isOK, elapse, size, uaDetail));
        }
	}

	/**
	 * Returns null for a null name; otherwise returns a bean of type UA whose value map holds the
	 * caller's extra entries plus five fixed keys.
	 */
	protected static RecordBean parseUA2RecordBean(String name,long time,String apn,String srcip,boolean isOK,long elapse,long size,Map<String,String> uaDetail)
	{
        if(name == null)
        {
            return null;
        }
	    
	    // Copying into a new map leaves the caller's map unchanged and lets the fixed keys replace
	    // caller entries with the same name.
	    Map<String,String> des = new HashMap<String,String>();
	    if(uaDetail != null)
	    {
	    	des.putAll(uaDetail);
	    }
	    // These puts come after putAll, so they win on clashes: uaDetail {size=5, k=v} with size
	    // 100 gives size=100, k=v. Numbers and the flag are stored as text, e.g. isok=true,
	    // elapse=250.
	    des.put("apn", apn);
	    des.put("srcip", srcip);
	    des.put("isok", ""+isOK);
	    des.put("elapse", ""+elapse);
	    des.put("size", ""+size);
	    
	    RecordBean rb = new RecordBean();
	    rb.setName(name);
	    rb.setTime(time);
	    rb.setType("UA");
	    rb.setValueMap(des);
	    
	    return rb;
	}
}
