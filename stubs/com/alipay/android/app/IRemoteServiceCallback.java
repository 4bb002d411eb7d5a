// Stand-in for the callback interface of the external Alipay secure-payment service.
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {

	void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException;

	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean succeed, String result) throws RemoteException;

	/**
	 * Lacking onTransact, remote calls never reach these methods, unlike generated AIDL stubs.
	 */
	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
		private static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
