/*
 * Maps site hosts to drawable resources of preinstalled quick-link icons. getIconResId reduces a
 * URL with MttWebView.getSiteName and UrlUtility.getHostWithoutWww, then looks up the result as a
 * whole key, with no suffix matching. QuickLinkManager treats any result other than -1 as meaning
 * a link needs no captured snapshot.
 */
package com.tencent.padbrowser.engine.quicklink;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.webview.MttWebView;

import java.util.HashMap;

public class SnapShotIconPool {
    // host to drawable resource id of a preinstalled icon
    private SnapShotIconPool() {
        iconByHost.put("bbs.gfan.com", R.drawable.snapshot_bbs_gfan_com);
        iconByHost.put("m.taobao.com", R.drawable.snapshot_m_taobao_com);
        iconByHost.put("qidian.com", R.drawable.snapshot_qidian_com);
        iconByHost.put("tianya.cn", R.drawable.snapshot_tianya_cn);
        iconByHost.put("rayli.com", R.drawable.snapshot_rayli_com);
        iconByHost.put("douban.com", R.drawable.snapshot_douban_com);
        iconByHost.put("renren.com", R.drawable.snapshot_renren_com);
        iconByHost.put("163.com", R.drawable.snapshot_163_com);
        iconByHost.put("sohu.com", R.drawable.snapshot_sohu_com);
        iconByHost.put("360buy.com", R.drawable.snapshot_360buy_com);
        iconByHost.put("bbs.hiapk.com", R.drawable.snapshot_bbs_hiapk_com);
        iconByHost.put("ifeng.com", R.drawable.snapshot_ifeng_com);
        iconByHost.put("tudou.com", R.drawable.snapshot_tudou_com);
        iconByHost.put("t.qq.com", R.drawable.snapshot_t_qq_com);
        iconByHost.put("news.qq.com", R.drawable.snapshot_news_qq_com);
        iconByHost.put("v.qq.com", R.drawable.snapshot_v_qq_com);
        iconByHost.put("hao.qq.com", R.drawable.snapshot_hao_qq_com);
        iconByHost.put("soso.com", R.drawable.snapshot_soso_com);
        iconByHost.put("qq.com", R.drawable.snapshot_qq_com);
        iconByHost.put("qzone.qq.com", R.drawable.snapshot_qzone_qq_com);
        iconByHost.put("sina.com.cn", R.drawable.snapshot_sina_com_cn);
        iconByHost.put("youku.com", R.drawable.snapshot_youku_com);
        iconByHost.put("weibo.com", R.drawable.snapshot_weibo_com);
        iconByHost.put("google.com.hk", R.drawable.snapshot_google_com_hk);
        iconByHost.put("info.3g.qq.com", R.drawable.snapshot_info_3g_qq_com);
        // Two keys may share one drawable.
        iconByHost.put("taobao.com", R.drawable.snapshot_m_taobao_com);
        iconByHost.put("baidu.com", R.drawable.snapshot_baidu_com);
        iconByHost.put("mtt:aikan", R.drawable.snapshot_mtt_aikan);
    }


    /**
     * Returns -1 when the normalized host is not a key in the map.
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
     * Static but filled only by the private constructor, so lookups see entries only after
     * getInstance has run once.
     */
    private static HashMap iconByHost = new HashMap();


}
