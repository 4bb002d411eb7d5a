/*
 * Applies one fixed security level to the current tab when clicked, then redraws the security bar.
 */
package com.tencent.padbrowser.ui;

import android.view.View;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.security.SecurityManager.SecurityLevel;
import com.tencent.padbrowser.engine.tab.Tab;

class SecurityLevelClickListener implements View.OnClickListener {

    final ToolBar toolBar;
    /**
     * Set per listener, so each level button needs its own instance.
     */
    final SecurityLevel level;

    SecurityLevelClickListener(final ToolBar toolbar, final SecurityLevel securitylevel) {
        toolBar = toolbar;
        level = securitylevel;
    }

    @Override
    public void onClick(View view) {
        Tab tab = AppEngine.getInstance().getTabControl().getCurrentTab();
        // With no current tab the click does nothing, including no bar refresh.
        if (tab != null) {
            tab.loadData(level.description);
            toolBar.refreshSecurityBar();
        }
    }
}
