/*
 * Holds the client's WUP identity and settings and persists them as one binary record: GUID,
 * client type, channel, device id, login token, counters, server and domain lists, cached url and
 * key lists, conf pairs and protocol version. The constructor makes every string non-null and
 * creates fresh lists. load() then overwrites them from disk, taking the local profile file first
 * and otherwise the user info file. save() writes the same fields back in the exact order load()
 * reads them. The server, backup server, cache and conf lists are static, so all instances share
 * them.
 */
package com.tencent.padbrowser.engine.wup;

import MTT.ConfInfo;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Utilities;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

//用户信息类
public class UserInfo {

	/* WUP协议相关配置参数 */
	public byte[] guidBytes; // 16字节的GUID
	public String guid; // guidBytes的字符表示，提供方便
	public int clientType; // 客户端类型
	public int channelId; // 用户渠道号
	public String deviceId; // 设备信息

	public String qAuth; // 登陆用户用唯一标识
	public int loginCount = 0; // 登陆的天数
	public int startCount = 0; // 登陆天之后，待机数

	/* 配置 */
	public int configVersion = 0; // 配置version

	/**
	 * Stays -1 until load() reads a value from the user info file.
	 */
	public int wupVersion = -1;		// WUP协议的版本


	/**
	 * Replaces null strings with "" so that saving and logging never meet null. It then assigns
	 * new static lists, which resets them for every instance, and seeds serverList from
	 * defaultServers, skipping duplicates.
	 */
	public void initDefaults() {
		if (guidBytes == null) {
			guidBytes = new byte[16];
		}
		// guid is rebuilt from guidBytes on every call, and a null result becomes "".
		guid = Utilities.bytesToString(guidBytes);
		if (guid == null) {
			guid = "";
		}
		if (qAuth == null) {
			qAuth = "";
		}

		if (mainUrl == null) {
			mainUrl = "";
		}
		if (userAgent == null) {
			userAgent = "";
		}
		if (refererUrl == null) {
			refererUrl = "";
		}
		if (authToken == null) {
			authToken = "";
		}
		if (deviceId == null) {
			deviceId = "";
		}

		// New lists are created rather than cleared, so any reference kept elsewhere to a previous
		// list keeps its old contents.
		serverList = new Vector<String>();
		backupServerList = new Vector<String>();
		domainList = new ArrayList<String>();
		backupDomainList = new ArrayList<String>();

		cacheUrls = new Vector<String>();
		cacheKeys = new Vector<String>();
		confInfoList = new ArrayList<ConfInfo>();

		for (int i = 0; i < defaultServers.length; i ++) {
			if (!serverList.contains(defaultServers[i])) {
				serverList.add(defaultServers[i]);
			}
		}
	}

	/* 服务器列表 */
	public static List serverList = new Vector<String>(); // 普通IP 端口地址
	public static List backupServerList = new Vector<String>(); // 备用服务器列表

	public List domainList; // 服务器地址列表
	public List backupDomainList;// 备用服务器地址列表

	public static Vector cacheUrls = new Vector(); // 缓存的地址列表
	public static Vector cacheKeys = new Vector(); // 缓存的key列表
	/**
	 * load() clears serverList and refills it when it reads the user info file, so these seeds
	 * remain only when that file is not read.
	 */
	private static final String defaultServers[] = { "203.0.113.16:28000",
			"203.0.113.20:28000" };
	public static int maxCount = 100;

	public String mainUrl = null;

	public String authToken = null;
	public String userAgent = null;
	public String refererUrl = null;

	/**
	 * Null until a UserInfo is constructed, because initDefaults assigns it; load() and save()
	 * dereference it.
	 */
	public static ArrayList confInfoList = null;

	public UserInfo() {
		initDefaults();
	}

	/**
	 * When neither file exists, returns and leaves the defaults in place. IO failures are passed
	 * out unchecked through sneakyThrow.
	 */
	public void load() {

		try {

			File oldFile = FileUtils.getLocalProFile();
			if (oldFile != null && oldFile.exists()) {
				DataInputStream dis = null;
				try {
					dis = new DataInputStream(FileUtils.openInputStream(oldFile));
					// The leading UTF, long, int, long and int values are read and discarded only
					// to reach the GUID at its offset in the profile record.
					dis.readUTF();
					dis.readLong();
					dis.readInt();
					dis.readLong();
					dis.readInt();
					// 读取GUID号，并生成GUID的字符串值
					guidBytes = IOUtils.readExactBytes(dis, 16);
					// A null from readExactBytes falls back to a new 16-byte array so that guid
					// can still be built.
					if (guidBytes == null)
						guidBytes = new byte[16];
					guid = Utilities.bytesToString(guidBytes);
					Logger.log("GUID", "load old GUID = " + guid);

					clientType = dis.readInt();

					channelId = dis.readInt();

					deviceId = dis.readUTF();

					qAuth = dis.readUTF();
					// Logging only "***" or "" keeps the token value out of the log.
					Logger.log("GUID", "load old QAuth = " + (qAuth.length() > 0 ? "***" : ""));
					dis.close();
				} catch (IOException ex) {
					throw ex;
				} finally {
					if (dis != null)
						try {
							dis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					// The delete runs in finally, so the profile file is removed after one attempt
					// whether or not reading succeeded.
					oldFile.delete();
				}

				// Once the profile file has been read, the user info file is not read in this
				// call.
				return;

			}

			// Fields are read in exactly save()'s order and types. Changing one method without
			// mirroring the change in the other misreads every later field.
			File file = FileUtils.getUserInfoFile();
			if (file == null || !file.exists()) {
				return;
			}
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(FileUtils.openInputStream(file));
				// 读取GUID号，并生成GUID的字符串值
				guidBytes = IOUtils.readExactBytes(dis, 16);
				if (guidBytes == null)
					guidBytes = new byte[16];
				guid = Utilities.bytesToString(guidBytes);
				Logger.log("GUID", "load GUID = " + guid);

				clientType = dis.readInt();

				channelId = dis.readInt();

				deviceId = dis.readUTF();
				if (deviceId == null)
					deviceId = "";

				qAuth = dis.readUTF();
				if (qAuth == null)
					qAuth = "";
				Logger.log("GUID", "load mQAuth = " + (qAuth.length() > 0 ? "***" : ""));

				loginCount = dis.readInt();

				startCount = dis.readInt();

				// 读取普通服务器列表 begin
				int count = dis.readInt();
				// Each list is cleared before it is refilled, and empty entries are skipped. For
				// example, a count of 3 that includes one empty string yields 2 entries.
				serverList.clear();
				for (int i = 0; i < count; i++) {
					String server = dis.readUTF();
					if (server != null && server.length() > 0) {
						serverList.add(server);
					}
				}
				// 读取普通服务器列表 end

				// 读取备用普通服务器列表 begin
				count = dis.readInt();
				backupServerList.clear();
				for (int i = 0; i < count; i++) {
					String server = dis.readUTF();
					if (server != null && server.length() > 0) {
						backupServerList.add(server);
					}
				}
				// 读取备用普通服务器列表 end

				// load cacheUrls
				count = dis.readInt();
				// Each url/key pair clears and refills the same static vectors, so after all four
				// pairs only the last pair's entries remain; the earlier pairs only advance the
				// stream.
				cacheUrls.clear();
				for (int i = 0; i < count; i++) {
					String cache_url = dis.readUTF();
					if (cache_url != null && cache_url.length() > 0) {
						cacheUrls.add(cache_url);
					}
				}

				// load cacheKeys
				count = dis.readInt();
				cacheKeys.clear();
				for (int i = 0; i < count; i++) {
					String cache_key = dis.readUTF();
					if (cache_key != null && cache_key.length() > 0) {
						cacheKeys.add(cache_key);
					}
				}

				// load cacheUrls
				count = dis.readInt();
				cacheUrls.clear();
				for (int i = 0; i < count; i++) {
					String cache_url = dis.readUTF();
					if (cache_url != null && cache_url.length() > 0) {
						cacheUrls.add(cache_url);
					}
				}

				// load cacheKeys
				count = dis.readInt();
				cacheKeys.clear();
				for (int i = 0; i < count; i++) {
					String cache_key = dis.readUTF();
					if (cache_key != null && cache_key.length() > 0) {
						cacheKeys.add(cache_key);
					}
				}
				// load cacheUrls
				count = dis.readInt();
				cacheUrls.clear();
				for (int i = 0; i < count; i++) {
					String cache_url = dis.readUTF();
					if (cache_url != null && cache_url.length() > 0) {
						cacheUrls.add(cache_url);
					}
				}

				// load cacheKeys
				count = dis.readInt();
				cacheKeys.clear();
				for (int i = 0; i < count; i++) {
					String cache_key = dis.readUTF();
					if (cache_key != null && cache_key.length() > 0) {
						cacheKeys.add(cache_key);
					}
				}
				// load cacheUrls
				count = dis.readInt();
				cacheUrls.clear();
				for (int i = 0; i < count; i++) {
					String cache_url = dis.readUTF();
					if (cache_url != null && cache_url.length() > 0) {
						cacheUrls.add(cache_url);
					}
				}

				// load cacheKeys
				count = dis.readInt();
				cacheKeys.clear();
				for (int i = 0; i < count; i++) {
					String cache_key = dis.readUTF();
					if (cache_key != null && cache_key.length() > 0) {
						cacheKeys.add(cache_key);
					}
				}

				// begin load domaisn
				count = dis.readInt();
				domainList.clear();
				for (int i = 0; i < count; i++) {
					String domain = dis.readUTF();
					if (domain != null && domain.length() > 0) {
						domainList.add(domain);
					}
				}

				// configVersion and backupDomainList are read in their own try: an exception there
				// is printed, and reading goes on with mainUrl instead of ending the load.
				try {
					configVersion = dis.readInt();

					count = dis.readInt();
					backupDomainList.clear();
					for (int i = 0; i < count; i++) {
						String domain = dis.readUTF();
						if (domain != null && domain.length() > 0) {
							backupDomainList.add(domain);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				mainUrl = dis.readUTF();
				authToken = dis.readUTF();
				userAgent = dis.readUTF();
				refererUrl = dis.readUTF();

				// count is twice the number of pairs, because save() writes size*2. The loop reads
				// count/2 key/value pairs, so 6 gives 3 pairs, and a pair with an empty key or
				// value is dropped.
				count = dis.readInt();
				confInfoList.clear();

				for (int i = 0; i < count / 2; i++) {
					String key = dis.readUTF();
					String value = dis.readUTF();
					if (key != null && key.length() > 0 && value != null
							&& value.length() > 0) {
						ConfInfo info = new ConfInfo();
						info.key = key;
						info.value = value;
						confInfoList.add(info);
					}
				}

				// The last field of the record; save() also writes it last.
				wupVersion = dis.readInt();

			} catch (IOException ex) {
				// Rethrowing lets finally close the stream. The outer catch then passes the
				// original exception out through sneakyThrow, although load() declares none.
				throw ex;
			} finally {
				if (dis != null)
					try {
						dis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}

		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 保存
	public void save() {
		// Creates the file if it is missing and writes every field in load()'s order. Null strings
		// are written as "", and any Throwable is logged instead of thrown.
		Logger.log("UserInfo", "userinfo save~~~~~~~~~~");
		DataOutputStream dos = null;
		File file = FileUtils.getUserInfoFile();
		try {

			if (!file.exists())
				file.createNewFile();
			
			// 保存用户信息
			dos = new DataOutputStream(FileUtils.openOutputStream(file));

			// guidBytes is written at its own length, but load() reads exactly 16 bytes, so it
			// must stay 16 bytes long or every later field is misread.
			dos.write(guidBytes, 0, guidBytes.length);

			dos.writeInt(clientType);

			dos.writeInt(channelId);

			dos.writeUTF(deviceId == null ? "" : deviceId);

			dos.writeUTF(qAuth == null ? "" : qAuth);

			dos.writeInt(loginCount);

			dos.writeInt(startCount);

			// A count is written first, then each entry as UTF. A null becomes "", which load()
			// skips when reading back.
			dos.writeInt(serverList.size());
			for (Iterator itr = serverList.iterator(); itr.hasNext();) {
				String server = (String) itr.next();
				if (server == null)
					server = "";
				dos.writeUTF(server);
			}

			// 保存备用普通服务器列表
			dos.writeInt(backupServerList.size());
			for (Iterator itr = backupServerList.iterator(); itr.hasNext();) {
				String server = (String) itr.next();
				if (server == null)
					server = "";
				dos.writeUTF(server);
			}

			// load() reads four url/key blocks
			for (int block = 0; block < 4; block++) {
			// Each pass writes the current cacheUrls and cacheKeys, so the last pair that load()
			// keeps holds these same entries.
			int count = cacheUrls.size();
			dos.writeInt(count);
			Iterator iterator = cacheUrls.iterator();
			while (iterator.hasNext()) {
				String url = (String) iterator.next();
				if (url == null)
					url = "";
				dos.writeUTF(url);
			}

			count = cacheKeys.size();
			dos.writeInt(count);
			iterator = cacheKeys.iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				if (key == null)
					key = "";
				dos.writeUTF(key);
			}
			}

			dos.writeInt(domainList.size());
			for (Iterator itr = domainList.iterator(); itr.hasNext();) {
				String domain = (String) itr.next();
				if (domain == null)
					domain = "";
				dos.writeUTF(domain);
			}

			// configVersion and backupDomainList are written here to match the separately guarded
			// reads in load().
			dos.writeInt(configVersion);
			dos.writeInt(backupDomainList.size());
			for (Iterator itr = backupDomainList.iterator(); itr.hasNext();) {
				String domain = (String) itr.next();
				if (domain == null)
					domain = "";
				dos.writeUTF(domain);
			}

			dos.writeUTF(mainUrl == null ? "" : mainUrl);
			dos.writeUTF(authToken == null ? "" : authToken);
			dos.writeUTF(userAgent == null ? "" : userAgent);
			dos.writeUTF(refererUrl == null ? "" : refererUrl);

			// The entry count is written doubled because load() halves it; 3 entries write 6, then
			// 3 key/value pairs. A null key or value becomes "", so that entry is dropped on the
			// next load.
			dos.writeInt(confInfoList.size() * 2);
			for (Iterator itr = confInfoList.iterator(); itr.hasNext();) {
				ConfInfo conf = (ConfInfo) itr.next();
				dos.writeUTF(conf.key == null ? "" : conf.key);
				dos.writeUTF(conf.value == null ? "" : conf.value);
			}

			dos.writeInt(wupVersion);

		} catch (Throwable t) {
			// The error is logged and swallowed; finally still closes the stream.
			Logger.logException("UserInfo", t);
		} finally {
			if (dos != null)
				try {
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

	}

	// rethrows the original exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked at runtime, so the throwable is thrown unchanged. The
		// RuntimeException return type lets callers write "throw sneakyThrow(t)".
		throw (T) thrown;
	}
}
