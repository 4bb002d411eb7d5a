/*
 * Keeps one tab's web view in step with the settings. The setting manager notifies this observer
 * with a key naming what changed. Each known key pushes the matching value to the web view. Keys
 * that change how the page is built then reload the tab if it is in the foreground, or flag a
 * background tab's snapshot for renewal so it is redone later. The reset action pushes all five
 * values at once. A tab with no web view yet is skipped.
 */
package com.tencent.padbrowser.engine.setting;

import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.engine.webview.MttWebView;

import java.util.Observable;
import java.util.Observer;

public class TabSettingsObserver implements Observer {
    private Tab tab;
    final SettingManager settingManager;

    TabSettingsObserver(SettingManager settingManager, Tab tab) {
        this.settingManager = settingManager;
        this.tab = tab;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Values are read from the notifying observable, while the keys they are matched against
        // come from the manager given at construction.
        SettingManager settings = (SettingManager) o;
        MttWebView webView = tab.getWebView();
        if (webView != null) {
            // Comparing with key.equals(arg) keeps a null argument from matching, so a
            // notification without a key changes nothing.
            if (settingManager.fontSizeKey.equals(arg)) {
                webView.setNetworkImageMode(settings.getFontSize());
                if (tab.isForeground()) {
                    webView.reload();
                } else {
                    tab.setSnapshot(true);
                }
            } else if (settingManager.viewModeKey.equals(arg)) {
                webView.setUserAgentMode(settings.getViewMode());
                if (tab.isForeground()) {
                    webView.reload();
                } else {
                    tab.setSnapshot(true);
                }
            } else if (settingManager.zoomLevelKey.equals(arg)) {
                webView.setTextSizeLevel(settings.getZoomLevel());
                webView.requestLayout();
            } else if (settingManager.nightModeKey.equals(arg)) {
                webView.setWideViewPort(settings.isNightMode());
                if (tab.isForeground()) {
                    webView.reload();
                } else {
                    tab.setSnapshot(true);
                }
            } else if (settingManager.screenModeKey.equals(arg)) {
                webView.setPluginMode(settings.getScreenMode());
                if (tab.isForeground()) {
                    webView.reload();
                } else {
                    tab.setSnapshot(true);
                }
            } else if (settingManager.resetAction.equals(arg)) {
                webView.setNetworkImageMode(settings.getFontSize());
                webView.setUserAgentMode(settings.getViewMode());
                webView.setWideViewPort(settings.isNightMode());
                webView.setPluginMode(settings.getScreenMode());
                webView.setTextSizeLevel(settings.getZoomLevel());
                if (tab.isForeground()) {
                    webView.reload();
                } else {
                    tab.setSnapshot(true);
                }
            }
        }
    }
}
