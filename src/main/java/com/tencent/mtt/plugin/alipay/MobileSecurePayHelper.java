/*
 * Checks whether the payment service app is installed and guides the user through installing or
 * updating it. checkInstalled scans the installed packages and shows a confirm/cancel dialog when
 * the app is absent; confirming sends a message to the PluginInstallHandler created in the
 * constructor. Update checks post a JSON body to updateUrl through NetworkManager and read
 * needUpdate and updateUrl from the reply. downloadPlugin shows a progress dialog and runs
 * ApkDownloadTask on a new thread, and retrieveApk does the file download.
 */
package com.tencent.mtt.plugin.alipay;

import com.tencent.padbrowser.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付宝安装状态，并引导用户安装
 * 
 */
public class MobileSecurePayHelper {

	public static String updateUrl = "https://msp.alipay.com/x.htm";

	ProgressDialog progressDialog = null;
	Context context = null;

	/**
	 * Each helper creates its own handler in the constructor. ConfirmClickListener sends to it,
	 * and showUpdateDialog and downloadPlugin post through it.
	 */
	Handler handler = null;

	public MobileSecurePayHelper(Context tContext) {
		handler = new PluginInstallHandler(this);

		context = tContext;

	}

	/**
	 * 安装快付通支付服务
	 */
	private void showInstallDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.pay_dialog_icon);
		builder.setTitle(context.getResources().getString(
				R.string.pay_dialog_title));

		builder.setMessage(context.getResources().getString(
				R.string.pay_install_message));

		builder.setPositiveButton(R.string.pay_ok,
				new ConfirmClickListener(this));

		builder.setNegativeButton(
				context.getResources().getString(R.string.pay_cancel),
				new InstallCancelListener(this));

		builder.show();
	}

	/**
	 * 
	 * 判断支付宝服务是否存在
	 * 
	 * @return true:支付宝服务存在 false:未安装
	 */
	public boolean checkInstalled() {
		boolean ret = isAlipayInstalled();

		if (!ret) {

			// The dialog is only shown here, so the caller gets false at once while the user is
			// still deciding.
			showInstallDialog();

		}

		return ret;
	}

	public void showUpdateDialog(final Context context, final String downloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.pay_dialog_icon);
		builder.setTitle(context.getResources().getString(
				R.string.pay_dialog_title));

		builder.setMessage(context.getResources().getString(
				R.string.pay_update_message));

		builder.setPositiveButton(R.string.pay_ok,
				new ApkInstallListener(this, downloadUrl, context));

		builder.setNegativeButton(
				context.getResources().getString(R.string.pay_cancel),
				new IgnoreClickListener(this));

		// Showing the dialog through the handler lets this method be called from a worker thread;
		// the dialog appears on the handler's thread.
		handler.post(new DialogShowRunnable(this, builder));
	}

	/**
	 * 检查已安装的应用中是否有支付宝服务
	 */
	public static boolean isAlipayInstalled() {
		// Scans every installed package (flags 0) and stops at the first name that matches
		// ignoring case.
		List<PackageInfo> pkgList = AppEngine.getInstance().getContext()
				.getPackageManager()
				.getInstalledPackages(0);

		boolean isMobile_spExist = false;

		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.alipay.android.app")) {
				isMobile_spExist = true;
				break;
			}
		}

		return isMobile_spExist;
	}

	/**
	 * 校验服务端返回的支付宝更新包的信息
	 * 
	 * @param result
	 * @return String：不需要升级返回null 需要升级返回URL
	 */
	public String checkUpdate(String result) {
		// Returns the server's updateUrl only when needUpdate equals "true" ignoring case.
		// Otherwise it returns null, including when the request fails, the reply is empty or
		// updateUrl is missing (the JSONException is caught).
		String url = null;

		if (result == null) {
			result = "";
		}

		try {
			JSONObject json = requestUpdateInfo(result);
			if (json != null && json.has("needUpdate")
					&& json.getString("needUpdate").equalsIgnoreCase("true")) {

				url = json.getString("updateUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	public JSONObject requestUpdateInfo(String pkgVersion) {
		// 设定更新包的类型
		JSONObject out = null;
		try {
			JSONObject json = new JSONObject();
			// The body looks like
			// {"action":"update","data":{"platform":"android","version":v,"partner":...,"type":"pad"}},
			// where v is the string passed in.
			json.put("action", "update");

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			data.put("version", pkgVersion);
			data.put("partner", "YOUR_PARTNER_ID");
			data.put("type", "pad");
			json.put("data", data);

			String postData = json.toString();

			Logger.log("alipay", "sendCheckNewUpdate req.toString()="
					+ json.toString());

			out = sendRequest(postData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return out;
	}

	/**
	 * Despite its name, the argument is the request body that gets posted; the target is always
	 * updateUrl. Returns null for an empty response or any exception.
	 */
	public JSONObject sendRequest(String url) {
		JSONObject out = null;

		NetworkManager nt = new NetworkManager(context);
		try {
			String response = null;
			synchronized (nt) {
				response = nt.postRequest(url, updateUrl);
				Logger.log("alipay", "sendRequest() response=" + response);
			}

			if (!TextUtils.isEmpty(response)) {
				out = new JSONObject(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return out;
	}

	/**
	 * 
	 * 从服务器下载升级包。
	 * 
	 * @param url
	 *            支付宝插件的服务端地址。
	 * @param path
	 *            支付宝插件的本地存储地址。
	 */
	public boolean retrieveApk(Context context, String url, String path) {
		// A NetworkManager built with the helper's context downloads the file into path, using the
		// context passed in. Any exception is logged and yields false.
		boolean ret = false;
		try {
			NetworkManager nt = new NetworkManager(this.context);
			ret = nt.downloadFile(context, url, path);
		} catch (Exception e) {

			Logger.log("alipay", e.toString());
			e.printStackTrace();
		}

		Logger.log("alipay", "retrieveApkFromNet return " + ret);

		return ret;
	}

	/*
	 * Dismiss the progress dialog
	 */
	void dismissProgress() {
		try{
	        if(progressDialog != null){
                progressDialog.dismiss();
                progressDialog = null;
	        }
		}catch (Exception e) {
		    e.printStackTrace();
        }
	}

	/*
	 * 下载支付宝插件
	 */
	final void downloadPlugin() {
		// The file name is fixed and lives in the app's cache directory, so each download writes
		// to the same file.
		final String dstPath = context.getCacheDir().getAbsolutePath()
				+ "/alipay_plugin224_0602.apk";

		// 弹出进度框，
		progressDialog = BaseHelper.showProgress(handler, context, null,
				StringUtil.getString(R.string.pay_downloading), false, true);

		new Thread(new ApkDownloadTask(this, dstPath)).start();

	}


	/**
	 * Tells the user the download failed. Its only button is handled by a DismissClickListener
	 * bound to this helper.
	 */
	final void showErrorDialog() {
		AlertDialog.Builder Builder = new AlertDialog.Builder(context);
		Builder.setIcon(R.drawable.pay_dialog_icon);
		Builder.setTitle(context.getResources().getString(
				R.string.pay_dialog_title));

		Builder.setMessage(context.getResources().getString(
				R.string.pay_download_failed));

		Builder.setPositiveButton(R.string.pay_ok,
				new DismissClickListener(this));

		Builder.show();
	}
}
