/*
 * Uploads one saved crash described by a Bundle. process checks the log file, writes a text report
 * into a temporary file, zips report and log into a binary packet, posts it to the URL in the
 * bundle and reads the reply code. createReport must run before createProtocol, because it fills
 * the pkgName, verName, hash, type and address fields the packet is built from. A reply code of 0
 * deletes this crash's log and data files along with older ones for the same package, and any
 * other outcome leaves them.
 */
package com.tencent.feedback.eup;

import android.content.Context;
import android.os.Bundle;

import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.FileOperation;
import com.tencent.feedback.common.Packet;
import com.tencent.feedback.common.ProtocolHelper;
import com.tencent.feedback.common.ResultBean;
import com.tencent.feedback.common.Utils;
import com.tencent.feedback.common.service.IUpload;
import com.tencent.feedback.common.service.UploadEngine;
import com.tencent.feedback.eup.data.EupDataCollector;
import com.tencent.feedback.eup.data.EupLogCollector;
import com.tencent.feedback.net.NetStateUtil;
import com.tencent.feedback.upload.NetServerUtil;

import java.io.File;

public class EupUploadEngine extends UploadEngine {
	private FileOperation fileOperation = null;
	private String pkgName = "";
	private String verName = "";
	private String hash = "";
	private String type = "";
	private String address = "";
	private Context context;
	private IUpload mUpload;

	public EupUploadEngine(Bundle data, IUpload upload) {
		super(data, upload);
		fileOperation = new FileOperation();
		mUpload = upload;
		// The context comes from the upload and supplies the files directory for the temp report
		// and the network name for the request.
		context = upload.getContext();
	}

	@Override
	protected void beforeProcess() {
	}

	@Override
	protected void process() {
		ELog.info("EupUploadEngine::process");
		try {
			byte[] reply;
			String logPath = bundle.getString("log_path");
			if (logPath == null || logPath.equals("")) {
				ELog.error("EupUploadEngine:can't found log path![" + logPath + "]");
				return;
			}
			File logFile = new File(logPath);
			
			if (!logFile.exists()) {
				ELog.error("EupUploadEngine:can't found log file![" + logFile.getPath() + "]");
				return;
			}
			
			// The prefix is report.txt and the null suffix gives .tmp, so the file's real name
			// differs, but createProtocol still names the zip entry report.txt.
			File temp = File.createTempFile("report.txt", null, context.getFilesDir());
			if (temp == null && !temp.exists()) {
				ELog.error("EupUploadEngine:can't create temp report file!");
				return;
			}
			ELog.info("create temp file succeed:[" + temp.getPath() + "]");

			
			byte[] sendDatas;
			try {
				boolean isReportOK = createReport(temp.getPath());
				if (!isReportOK) {
					ELog.error("EupUploadEngine:creat report fail!");
					return;
				}

				ELog.info("create protocol");
				// Builds the packet from the fields createReport has just set.
				sendDatas = createProtocol(logFile, temp);
			} finally {
				// The temp report is no longer needed once the packet is built or building stops.
				temp.delete();
				ELog.info("remove temp report file!");
			}
			ELog.info("requesting");
			String netType = NetStateUtil.getNetworkName(context);
			reply = NetServerUtil.doRequest(bundle.getString("eup_server_url"), sendDatas, "post", 60000, netType);
			if (reply == null) {
				ELog.error("reply is null!");
			}
			// When no ResultBean comes back, resCode stays -1, so handleComplete deletes nothing.
			ResultBean rst = ProtocolHelper.parseNormalReply(reply);
			int resCode = -1;
			if (rst != null) {
				ELog.info("rst is not null " + rst.getCode());
				resCode = rst.getCode();
			} else {
				ELog.error("rst is null! ");
			}
			handleComplete(resCode);
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error("EupUploadEngine:" + e.getMessage());
		}
	}

	/**
	 * Writes the report line by line from bundle fields. It returns false only when the file
	 * cannot be opened, and otherwise returns true after commit.
	 */
	private boolean createReport(String reportPath) {
		// 写入日志信息到文件
		StringBuffer sb;
		EupReport report = new EupReport();
		boolean res = report.open(reportPath, false);
		if (!res) {
			ELog.error("open report file failure[" + reportPath + "]");
			return false;
		}

		sb = new StringBuffer();
		report.writeLine(bundle.getString("platform"));
		pkgName = bundle.getString("pkg_name");
		verName = bundle.getString("pkg_version_name");
		sb.append("package=").append(pkgName);
		sb.append(", versionName=").append(verName);
		report.writeLine(sb.toString());

		// setLength(0) empties the shared buffer so each report line starts clean.
		sb.setLength(0);
		sb.append("Time: ").append(bundle.getString("exception_time"));
		report.writeLine(sb.toString());
		report.writeLine("-----------------------------------------------------------");

		String callStack = bundle.getString("stack_trace");
		// The signature is the Utils.MD5 value of the stack trace, and createProtocol also writes
		// it into the packet.
		hash = Utils.MD5(callStack);
		sb.setLength(0);
		sb.append("Crash Signature: ").append(hash);
		report.writeLine(sb.toString());

		type = bundle.getString("exception_type");
		sb.setLength(0);
		sb.append("Type: ").append(type);
		report.writeLine(sb.toString());

		String error = bundle.getString("error_message");
		sb.setLength(0);
		sb.append("Error: ").append(error);
		report.writeLine(sb.toString());

		address = bundle.getString("exception_address");
		sb.setLength(0);
		sb.append("Address: ").append(address);
		report.writeLine(sb.toString());

		String thread = bundle.getString("thread_name");
		sb.setLength(0);
		sb.append("Thread: ").append(thread);
		report.writeLine(sb.toString());
		report.writeLine("\n");

		report.writeLine("CallStack:");
		report.write(callStack);
		report.writeLine("\n");

		report.writeLine("CauseBy:");
		report.write(bundle.getString("cause_by_trace"));
		report.writeLine("-----------------------------------------------------------");

		sb.setLength(0);
		sb.append("Battery: ").append(bundle.getString("battery")).append("%\n");
		sb.append("CPU: ").append(bundle.getString("cpu")).append("%\n");
		// Memory and storage figures are read as longs, so a missing key prints 0 rather than
		// null.
		sb.append("FreeMem: ").append(bundle.getLong("free_memory")).append("\n");
		sb.append("FreeStorage: ").append(bundle.getLong("free_storage")).append("\n");
		sb.append("FreeSDCard:: ").append(bundle.getLong("free_sdcard"));
		report.writeLine(sb.toString());
		report.writeLine("-----------------------------------------------------------");

		sb.setLength(0);
		sb.append("IMEI: ").append(bundle.getString("imei")).append("\n");
		sb.append("Contact: ").append(bundle.getString("user_contract"));
		report.writeLine(sb.toString());
		report.commit();
		return true;
	}

	/**
	 * Packet body after the header: byte 6, four length-prefixed strings (package, version name,
	 * type, address), then the hash bytes. Only if the zip is non-empty do byte 10, byte 0, a
	 * 32-bit length and the zip bytes follow, and the footer closes it.
	 */
	private byte[] createProtocol(File logFile, File temp) {
		ELog.info("ziping");
		File[] files = new File[] {temp, logFile};
		String[] zipNames = new String[] {"report.txt", "log.txt"};
		byte[] fileDatas = fileOperation.zip(files, zipNames);
		Packet.EnPacket pack = new Packet.EnPacket();
		// createHeader returns where the body length goes. The length is patched into the encoded
		// bytes afterwards, because it is known only once the body is written.
		int bodyLenLocation = ProtocolHelper.createHeader(pack, (short) 1);
		int bodyStartLocation = pack.getPosition();
		pack.putInt8((byte) 6);
		addStringToProtocol(pack, pkgName);
		addStringToProtocol(pack, verName);
		addStringToProtocol(pack, type);
		addStringToProtocol(pack, address);
		// Unlike the strings, the hash has no length byte before it.
		pack.putBytes(hash.getBytes());
		if (fileDatas != null && fileDatas.length > 0) {
			ELog.info("content length=" + fileDatas.length);
			pack.putInt8((byte) 10);
			pack.putInt8((byte) 0);
			pack.putInt32(fileDatas.length);
			pack.putBytes(fileDatas);
		}
		int bodyEndLocation = pack.getPosition();
		ProtocolHelper.createFooter(pack);

		byte[] datas = pack.encode();
		pack.close();
		// The body length counts only the bytes between bodyStartLocation and bodyEndLocation, so
		// header and footer are excluded.
		ProtocolHelper.setBodyLen(datas, bodyLenLocation, bodyEndLocation - bodyStartLocation);
		return datas;
	}

	private void addStringToProtocol(Packet.EnPacket pack, String value) {
		// The length goes in a single byte, so value must be non-null and at most 255 bytes long
		// in the default charset for the length to match.
		byte[] temp = value.getBytes();
		pack.putInt8((byte) temp.length);
		pack.putBytes(temp);
	}

	/**
	 * 处理上传完成
	 */
	private void handleComplete(final int state) {
		// Only code 0 counts as success, and -1 from a missing reply or any other code leaves the
		// files in place.
		if (state == 0) {
			ELog.info("上报成功,开始清除数据！");
			if (bundle != null) {
				String logPath = bundle.getString("log_path");
				String pkgName = bundle.getString("pkg_name");
				String exception_time = bundle.getString("exception_time");
				removeEupInfo(logPath, pkgName, exception_time);
				File file = new File(logPath);
				// The log directory is taken as the log file's parent, and older logs are cleared
				// from it.
				String logDirPath = file.getParent();
				clearEupInfoBeforeTime(logDirPath, pkgName, exception_time);
			}
		}
	}

	/**
	 * 删除之前的日志文件
	 */
	public void clearEupInfoBeforeTime(String logDirPath, String packageName, String exception_Time) {
		// Delegates to the collectors to remove older log files in logDirPath and older data files
		// for packageName, with exception_Time as the cutoff.
		ELog.info("remove log file before " + exception_Time);
		EupLogCollector.removeEupLogFileBeforeTime(logDirPath, exception_Time);
		ELog.info("remove eup data file before " + exception_Time);
		EupDataCollector.removeEupDataFileBeforeTime(packageName, exception_Time);
	}
	/**
	 * 删除最近的日志文件
	 */
	public void removeEupInfo(String logFilePath, String packageName, String exception_Time) {
		// Removes one crash: its log file by path and the data file that EupDataCollector finds
		// from the package name and exception time.
		ELog.info("remove log file " + logFilePath);
		EupLogCollector.removeLogFile(logFilePath);
		ELog.info("remove eup data file " + exception_Time);
		EupDataCollector.removeEupDataFile(packageName, exception_Time);
	}
}
