package com.tencent.miniqqmusic.basic.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses while a call rings or is taken, and resumes what the call paused once it ends.
 */
class PhoneListener extends PhoneStateListener {

	private final QQPlayerService service;
	private boolean pausedByCall = false;

	PhoneListener(QQPlayerService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (service.isPlaying()) {
				pausedByCall = true;
				service.pause();
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
			pausedByCall = false;
			if (service.getPlayState() == PlayerState.STATE_PAUSED) {
				service.togglePause();
			}
		}
	}
}
