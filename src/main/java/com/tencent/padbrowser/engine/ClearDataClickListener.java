/*
 * Click handler for a clear-data dialog. It reads two check boxes: ticking the first clears
 * browsing history, visit counts, typed entries and saved search keys, and ticking the second
 * turns off the exit prompt. Each choice is recorded as a statistic before the handler closes the
 * dialog, clears the start page and finishes the activity.
 */
package com.tencent.padbrowser.engine;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.padbrowser.ui.MttSubDialog;

class ClearDataClickListener implements View.OnClickListener {
    final MttSubDialog dialog;
    final CheckBox clearDataBox;
    final CheckBox clearSettingsBox;
    final MainHandler handler;
    final Activity activity;
    
    
    ClearDataClickListener(MainHandler handler, CheckBox clearDataBox,
            CheckBox clearSettingsBox, MttSubDialog dialog, Activity activity) {
        this.handler = handler;
        this.clearDataBox = clearDataBox;
        this.clearSettingsBox = clearSettingsBox;
        this.dialog = dialog;
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(115);
		// Each check box writes its stat slot either way, 0 when ticked and 1 when not, so slots
		// 515 and 514 get a value on every click.
		if (clearDataBox.isChecked()) {
			AppEngine.getInstance().getHistoryManager().clearAll();
			AppEngine.getInstance().getHistoryManager().resetAllVisits();
			AppEngine.getInstance().getHistoryManager().clearUserEntered();
			AppEngine.getInstance().getSearchKeyDBHelper().clearKeys();

			AppEngine.getInstance().getStatManager().setUserBehavior(515, 0);

		} else {
			AppEngine.getInstance().getStatManager().setUserBehavior(515, 1);
		}
		if (clearSettingsBox.isChecked()) {
			AppEngine.getInstance().getSettingManager().setExitPromptEnabled(false);
			AppEngine.getInstance().getStatManager().setUserBehavior(514, 0);
		} else {
			AppEngine.getInstance().getStatManager().setUserBehavior(514, 1);
		}

		dialog.dismiss();
		AppEngine.getInstance().clearStartPage();
		activity.finish();
	}
}
