package com.tencent.padbrowser.engine.quicklink;

import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.webview.MttWebView;

import java.util.HashMap;

/**
 * Maps site hosts to drawable ids of preinstalled icons. In getIconResId, -1 means no icon.
 */
public class SnapShotIconPool {
    // host to drawable resource id of a preinstalled icon
    private SnapShotIconPool() {
        iconByHost.put("bbs.gfan.com", 2130838005);
        iconByHost.put("m.taobao.com", 2130838022);
        iconByHost.put("qidian.com", 2130838011);
        iconByHost.put("tianya.cn", 2130838027);
        iconByHost.put("rayli.com", 2130838016);
        iconByHost.put("douban.com", 2130838003);
        iconByHost.put("renren.com", 2130838015);
        iconByHost.put("163.com", 2130838029);
        iconByHost.put("sohu.com", 2130838020);
        iconByHost.put("360buy.com", 2130838009);
        iconByHost.put("bbs.hiapk.com", 2130838008);
        iconByHost.put("ifeng.com", 2130838004);
        iconByHost.put("tudou.com", 2130838028);
        iconByHost.put("t.qq.com", 2130838026);
        iconByHost.put("news.qq.com", 2130838024);
        iconByHost.put("v.qq.com", 2130838025);
        iconByHost.put("hao.qq.com", 2130838007);
        iconByHost.put("soso.com", 2130838021);
        iconByHost.put("qq.com", 2130838023);
        iconByHost.put("qzone.qq.com", 2130838014);
        iconByHost.put("sina.com.cn", 2130838018);
        iconByHost.put("youku.com", 2130838032);
        iconByHost.put("weibo.com", 2130838019);
        iconByHost.put("google.com.hk", 2130838006);
        iconByHost.put("info.3g.qq.com", 2130838000);
        iconByHost.put("taobao.com", 2130838022);
        iconByHost.put("baidu.com", 2130838002);
        iconByHost.put("mtt:aikan", 2130838001);
    }


    /**
     * The host from getSiteName, passed through getHostWithoutWww, must equal a key exactly. No
     * suffix matching is done, so an unlisted subdomain gets -1.
     */
    public int getIconResId(String urlMobile) {
        int res = -1;
        String hostname = MttWebView.getSiteName(urlMobile);
        if (iconByHost.containsKey(UrlUtility.getHostWithoutWww(hostname))) {
            res = ((Integer) iconByHost.get(UrlUtility.getHostWithoutWww(hostname))).intValue();
        }
        return res;
    }

    public static SnapShotIconPool getInstance() {
        if (instance == null)
            instance = new SnapShotIconPool();
        return instance;
    }

    private static SnapShotIconPool instance;
    /**
     * Static and filled by the constructor. Two hosts can share one id, as the taobao entries do.
     */
    private static HashMap iconByHost = new HashMap();


}
