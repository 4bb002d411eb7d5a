package com.tencent.padbrowser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The desktop shortcut's target: opens the browser's main screen and closes.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);
		finish();
	}
}
