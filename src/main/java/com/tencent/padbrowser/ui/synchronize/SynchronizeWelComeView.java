/*
 * Welcome page of the sync screen, built on the AppEngine context; clicks on the help or
 * instruction button post message 1001 with a sync page string and arg1 1 to the main handler,
 * then message 63 after 300 ms, while the start-register button does nothing.
 */
package com.tencent.padbrowser.ui.synchronize;

import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;

public class SynchronizeWelComeView extends ScrollView implements View.OnClickListener {

	protected SynchronizeWelComeView() {

		super(AppEngine.getInstance().getContext());

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.welcome_start_register_button) {
		}
		else if (v.getId() == R.id.sync_help_button) {
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.obj = "mtt:synchelp";
			msg.arg1 = 1;
			msg.sendToTarget();
			AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);
		} else if (v.getId() == R.id.sync_instruction_button) {
			Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
			msg.obj = "mtt:syncinstruction";
			msg.arg1 = 1;
			msg.sendToTarget();
			AppEngine.getInstance().getMainHandler().sendEmptyMessageDelayed(63, 300);
		}
	}

}
