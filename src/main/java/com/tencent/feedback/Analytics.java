/*
 * Starts the feedback SDK for an app: enableAnalytics stores the context, builds the shared
 * CommonInfo, loads the persisted upload and security strategies, turns user-action recording on
 * or off, and points NetServerUtil at the upload server. When a network name is available and at
 * least one feature is on at both server and user level, it starts a background upload thread and
 * may start a speed-test thread. The three enable*Record methods change only the user-level
 * switches in the persisted upload strategy. Strategy change callbacks reapply the user-event
 * switch and the server settings, and UserActionRecord reads commonInfo through getCommonInfo.
 */
package com.tencent.feedback;

import android.content.Context;

import com.tencent.feedback.common.AnalyticsInfo;
import com.tencent.feedback.common.AppInfo;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.DeviceInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.MonitorTestBean;
import com.tencent.feedback.common.db.PersistenceUtil;
import com.tencent.feedback.common.db.SecurityStrategyBean;
import com.tencent.feedback.common.db.UploadStrategyBean;
import com.tencent.feedback.net.MonitorTestRunner;
import com.tencent.feedback.net.NetStateUtil;
import com.tencent.feedback.upload.NetServerUtil;
import com.tencent.feedback.upload.UploadFactory;

import java.util.List;

/**
 * All state is static and shared; instances serve only as strategy change listeners, which reuse
 * the appContext stored by enableAnalytics.
 */
public class Analytics implements PersistenceUtil.StrategyChangeListener
{
    
    /**
     * Set by enableAnalytics and null until then, which makes the enable*Record methods do
     * nothing.
     */
    private static Context appContext = null;
    
    /**
     * Rebuilt on each enableAnalytics call and read by the upload thread and by every
     * UserActionRecord event method.
     */
    private static CommonInfo commonInfo = null;
    
    
    /**
     * 该方法内的主要作用是创建提供上下文的CommonInfo和确定服务器运行参数
     * @param context 上下文
     * @param userid 用户ID
     */
    public static void enableAnalytics(Context context,String userid)
    {
        // A null context or user ID stops setup with a logged error and leaves any earlier state
        // as it was.
        if(context == null || userid == null)
        {
            ELog.error("enableAnalytics fail!");
            return ;
        }
        appContext = context;
        if (appContext == null)
        {
            return ;
        }
        // The strategies, recorders, server settings and background threads below get the
        // application context; the raw context is kept in appContext and used for CommonInfo.
        final Context applicationContext = context.getApplicationContext();
        // 创建公共信息
        createCommonlyInfo(context,userid,"unknown");
        // 取得上传策略
        UploadStrategyBean umb = PersistenceUtil.getUploadStrategy(applicationContext);
        // 取得安全策略
        SecurityStrategyBean smb = PersistenceUtil.getSecurityStrategy(applicationContext);
        
        // 实例化用户交互
        initUserAction(applicationContext,umb);
        // 设置服务器信息
        initNetServerUtil(applicationContext, umb, smb);
        /*
         * 确认当前APN
         */
        String nowAPN = NetStateUtil.getNetworkName(applicationContext);
        // With no network name, setup ends here: recorders and server info are already set, but no
        // upload or speed-test thread starts.
        if(nowAPN != null)
        {
            // 确认开启上传功能
            boolean isEnable4Upload = umb.isExceptionUploadServerOpen() && umb.isExceptionUploadUserOpen() || umb.isSpeedMonitorServerOpen() && umb.isSpeedMonitorUserOpen() || umb.isUserEventServerOpen()&& umb.isUserEventUserOpen();
            if(isEnable4Upload)
            {
                ELog.info("enable and start upload !");
                // The upload runs off the calling thread and reads commonInfo when it runs, after
                // createCommonlyInfo has already set it above.
                new Thread(){
                    @Override
                    public void run()
                    {
                        CommonInfo ci = Analytics.getCommonInfo();
                        UploadFactory.getUpload(applicationContext, UploadFactory.COMMON_UPLOAD).doUpload(ci); 
                    }
                }.start();
                // 启动测速功能
                if(umb.isSpeedMonitorServerOpen() && umb.isSpeedMonitorUserOpen())
                {
                    ELog.info("enable and start s m !");
                    // 查询是否有需要测试的数据
                    List<MonitorTestBean> mtbList = PersistenceUtil.queryMonitorTestSource(applicationContext, 10);
                    if(mtbList != null && mtbList.size() > 0)
                    {
                        // 启动测速线程
                        new Thread(new MonitorTestRunner(applicationContext, mtbList)).start();
                    }
                }
                // 异常上传开启时记录日志
                if(umb.isExceptionUploadServerOpen() && umb.isExceptionUploadUserOpen())
                {
                    ELog.info("enable and start eup !");
                }
            }
            else
            {
                ELog.info("unable to upload !");
            }
        }
        
    }

    /**
     * 该方法内的主要作用是启用和禁用手机测速功能，
     * 设置后通过上传策略保存
     * @param isEnable 设置是否启用该功能
     */
    public static void enableSpeedRecord(boolean isEnable)
    {
        // Before enableAnalytics sets appContext the call is ignored and the choice is not saved.
        if(appContext != null)
        {
            // 取得上传策略
            UploadStrategyBean umb = PersistenceUtil.getUploadStrategy(appContext);
            // 取得原手机测速用户开关
            boolean um = umb.isSpeedMonitorUserOpen();
            // Saves only on a real change, so no storage write happens when the switch already
            // matches.
            if(um != isEnable)
            {
                umb.setSpeedMonitorUserOpen(isEnable);
                PersistenceUtil.updateUploadStrategyBean(appContext, umb);
            }
        }
    }
    
    /**
     * 该方法内的主要作用是启用和禁用用户交互，
     * 设置后通过上传策略保存
     * @param isEnable 设置是否启用该功能
     */
    public static void enableUserActionRecord(boolean isEnable)
    {
        // Same read, compare and save as enableSpeedRecord, applied to the user-event switch.
        if(appContext != null)
        {
            // 取得上传策略
            UploadStrategyBean umb = PersistenceUtil.getUploadStrategy(appContext);
            // 取得原用户交互开关
            boolean um = umb.isUserEventUserOpen();
            if(um != isEnable)
            {
                umb.setUserEventUserOpen(isEnable);
                PersistenceUtil.updateUploadStrategyBean(appContext, umb);
            }
        }
    }

    /**
     * 该方法内的主要作用是启用和禁用异常捕获，
     * 设置后通过上传策略保存
     * @param isEnable 设置是否启用该功能
     */
    public static void enableCrashRecord(boolean isEnable)
    {
        if(appContext != null)
        {
            // 取得上传策略
            UploadStrategyBean umb = PersistenceUtil.getUploadStrategy(appContext);
            // 取得原异常捕获开关
            boolean um = umb.isExceptionUploadUserOpen();
            if(um != isEnable)
            {
                umb.setExceptionUploadUserOpen(isEnable);
                PersistenceUtil.updateUploadStrategyBean(appContext, umb);
            }
        }
    }

    /**
     * 设置用户ID
     * @param userID 用户ID
     */
    public static void setUserID(String userID)
    {
        // Has no effect before enableAnalytics builds commonInfo, and a null ID is ignored rather
        // than clearing the current one.
        if(commonInfo != null && userID != null)
        {
            commonInfo.setUserid(userID);
        }
    }
    
    /**
     * Replaces commonInfo with a new object, so an ID set earlier through setUserID is replaced by
     * the userid passed here.
     */
    private static void createCommonlyInfo(Context context,String userid,String gateip)
    {
        if(context != null)
        {
            commonInfo = new CommonInfo();
            commonInfo.setHardware_os(DeviceInfo.getPlatform());
            commonInfo.setPlatformId((byte)1);
            commonInfo.setProductId(AppInfo.getPackageName(context));
            commonInfo.setProductVersion(AppInfo.getVersionName(context));
            commonInfo.setSdkId(AnalyticsInfo.getAnalyticsInfo());
            commonInfo.setSdkVersion(AnalyticsInfo.getAnalyticsVersion());
            commonInfo.setUserid(userid);
            commonInfo.setGateIP(gateip);
        }
    }
    
    /**
     * Constructing the record sets UserActionRecord's shared context, initUserActionRecord creates
     * both recorders, and recording is enabled only when the server and user event switches are
     * both on.
     */
    private static void initUserAction(Context context,UploadStrategyBean umb)
    {
        if(context != null && umb != null)
        {
            UserActionRecord uar = new UserActionRecord(context);
            uar.initUserActionRecord();
            uar.openUserAction(umb.isUserEventServerOpen() && umb.isUserEventUserOpen());
        }
    }
    
    private static void initNetServerUtil(Context context,UploadStrategyBean umb,SecurityStrategyBean smb)
    {
        NetServerUtil.setSecurityStrategyBean(smb);
        // 设置上传服务器地址
        NetServerUtil.setServerInfo(umb.getUploadServer(), "test");
    }
    
    public static CommonInfo getCommonInfo()
    {
        return commonInfo;
    }

    /**
     * Reapplies the user-event switch to UserActionRecord's shared flag without recreating its
     * recorders, then updates the upload server.
     */
    @Override
    public void onUploadStrategyChange(UploadStrategyBean usb)
    {
        if(usb != null)
        {
            // Constructing it overwrites UserActionRecord's shared context with appContext.
            UserActionRecord uar = new UserActionRecord(appContext);
            uar.openUserAction(usb.isUserEventServerOpen() && usb.isUserEventUserOpen());
            NetServerUtil.setServerInfo(usb.getUploadServer(), "test");
        }
    }

    @Override
    public void onSecurityStrategyChange(SecurityStrategyBean ssb)
    {
        if(ssb != null)
        {
            NetServerUtil.setSecurityStrategyBean(ssb);
        }
    }
    
}
