/*
 * Finds a security level for a URL, first from a static in-memory whitelist map, then from a cache
 * database, and otherwise by encoding a BrokerSecurityRequest into a UniPacket and submitting it
 * as a SecurityCheckTask. When that task ends, SecurityTaskObserver calls back into this class.
 * The response is decoded, turned into a SecurityLevel, stored in the cache when its level is not
 * -1, and handed to the task's listener, or null is handed over when the check fails. The
 * whitelist map is keyed by root domain and is shared by all instances, and it is filled either
 * from a server ExtDomain list or from a saved file.
 */
package com.tencent.padbrowser.engine.security;

import MTT.BrokerSecurityRequest;
import MTT.BrokerSecurityResponse;
import MTT.ConfInfo;
import MTT.ExtDomain;
import MTT.SoftAnalyseInfo;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceInputStream;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.http.MttBrokerRequest;
import com.tencent.padbrowser.engine.http.MttRequest;
import com.tencent.padbrowser.engine.wup.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SecurityManager
{
	// the level of Security check mode
	private static final int TYPE_0 = 0; // external app check,
											// packet has Security info

	private String fileName = null;

	/**
	 * Security listener, get the SecurityLevel object to build View
	 */
	public static interface SecurityCheckListener
	{
		/**
		 * Receives null when a check failed, otherwise a level taken from the whitelist, the cache
		 * or a decoded response.
		 */
		public void onSecurityLevel(final SecurityLevel level);
	}

	/**
	 * Result passed to listeners and written to the cache database; a level of -1 means no level
	 * is known, and this class never caches such a result.
	 */
	public static class SecurityLevel
	{
		// originUrl
		public String url = null;
		/**
		 * Stays -1 until a response supplies a level; getSecurityLevel uses 0 for whitelisted
		 * hosts.
		 */
		public int level = -1;
		/**
		 * Set to 1 by buildSecurityLevel; direct (type 0) results keep 0.
		 */
		public int checkType = 0; // security type of check
		public String category = null;
		/**
		 * Raw Jce bytes of the response's detail description, readable with parseSoftAnalyseInfo.
		 */
		public byte[] description = null;
		public boolean enabled = true;
		/**
		 * Milliseconds since the epoch, stamped when buildSecurityLevel builds the result.
		 */
		public long fileCheckDate;
		public String filename = null;

		public SecurityLevel()
		{

		}

		/**
		 * Strips one trailing slash so that "a.com/" and "a.com" are stored as the same url.
		 */
		public SecurityLevel(String url, int level)
		{
			this.url = SecurityManager.trimTrailingSlash(url);
			this.level = level;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("SecurityLevel: ")
					.append(url)
					.append(", ")
					.append(level)
					.append(", ")
					.append(category)
					.append(", description length: ")
					.append(
							(description != null ? description.length : 0))
					.append(", fileCheckDate:").append(fileCheckDate)
					.append(",filename:").append(filename);

			return sb.toString();
		}
	}

	// Security check result cache, using database of Task
	private SecurityCacheDBHelper cacheDbHelper = null;

	/**
	 * One observer shared by every task this manager creates; it routes finish and fail events
	 * back here.
	 */
	private SecurityTaskObserver taskObserver = new SecurityTaskObserver(this);

	private Context context = null;

	public SecurityCacheDBHelper getCacheDbHelper()
	{
		return cacheDbHelper;
	}

	/**
	 * Returns null for null or empty input; otherwise reads one SoftAnalyseInfo, with the server
	 * encoding set to UTF-8 before readFrom so that strings decode with it.
	 */
	public SoftAnalyseInfo parseSoftAnalyseInfo(final byte[] data)
	{
		SoftAnalyseInfo anaInfo = null;
		if (data == null || data.length <= 0)
		{
			return null;
		}
		JceInputStream is = new JceInputStream(data);
		is.setServerEncoding("UTF-8");
		anaInfo = new SoftAnalyseInfo();
		anaInfo.readFrom(is);
		Logger.log("SecurityManager", "SoftAnalyseInfo:" + anaInfo);
		return anaInfo;
	}

	private void saveFileCheckInfo(final String mOriginUrl,
			final SoftAnalyseInfo info)
	{
	}

	/**
	 * Reads its context from the AppEngine singleton, so AppEngine must be set up before a manager
	 * is constructed.
	 */
	public SecurityManager()
	{
		// security cache data base.
		context = AppEngine.getInstance().getContext();
		cacheDbHelper = new SecurityCacheDBHelper();
		AppEngine.getInstance().getUserInfo();
	}

	void onSecurityCheckCompleted(final SecurityCheckTask task)
	{
		Logger.log("SecurityManager", "onGetSecurityCompleted...");

		byte[] data = task.getResponseData();
		// Payloads of 4 bytes or fewer go to the failure path without being decoded.
		if (data != null && data.length > 4)
		{
			UniPacket upack = new UniPacket();
			upack.decode(data);
			BrokerSecurityResponse resp = (BrokerSecurityResponse) upack
					.get("BrokerSecurityResponse");
			if (task.getType() == TYPE_0)
			{
				// This runs, and may write the cache, before the listener is checked, so a
				// response is cached even when no listener is attached.
				final SecurityLevel securityLevel = buildDirectSecurityLevel(
						task.getName(), resp);
				if (resp != null && task.listener != null)
				{
					// just return security level result in the security check
					// callback function
					Logger.log("SecurityManager",
							"==> get security level in UrlSecurityManager (direct mode)!");
					task.listener.onSecurityLevel(securityLevel);

				}
				else
				{
					this.handleSecurityCheckFailed(task);
				}

			}
			else
			{
				if (resp != null)
				{
					final SecurityLevel securityLevel = buildSecurityLevel(task,
							resp);
					// notify the listener of SecurityCheck result
					if (task.listener != null)
					{
						task.listener.onSecurityLevel(securityLevel);
					}
					else
					{
						// With no listener to notify, the non-direct path ends in onCheckFinished
						// instead.
						onCheckFinished();
					}
				}
				else
				{
					this.handleSecurityCheckFailed(task);
				}

			}

		}
		else
		{
			this.handleSecurityCheckFailed(task);
		}
	}

	/**
	 * Reports failure by passing null to the listener, and only logs when there is none; it is
	 * also reached from the observer's onTaskFailed.
	 */
	void handleSecurityCheckFailed(final SecurityCheckTask task)
	{
		if (task.listener != null)
		{
			task.listener.onSecurityLevel(null);
		}
		Logger.log("SecurityManager", "Security Check Failed");
	}

	// called when a non-direct check finishes without a listener
	public void onCheckFinished()
	{

	}

	/**
	 * get security level of the host and construct cache data object
	 */
	public SecurityLevel buildDirectSecurityLevel(final String url,
			final BrokerSecurityResponse resp)
	{
		SecurityLevel securityLevel = null;
		String ori = UrlUtility.unwrapSecurityUrl(url);
		String maindomain = UrlUtility.getHost(ori);
		if (StringUtil.isEmpty(maindomain))
		{
			return securityLevel;
		}
		int index = maindomain.indexOf(':');
		if (index != -1)
		{
			maindomain = maindomain.substring(0, index);
		}
		securityLevel = new SecurityLevel(maindomain, -1);
		if (resp != null)
		{
			securityLevel.level = resp.getSecurityLevel();
			securityLevel.category = resp.getSecurityType();
			securityLevel.description = resp.getDetailDescription();
			Logger.log("SecurityManager", securityLevel.toString());
			SecurityCacheDBHelper helper = this.getCacheDbHelper();
			if (securityLevel.level != -1
					&& !helper.hasSecurityLevel(securityLevel))
			{
				helper.insertSecurityLevel(securityLevel);
			}
		}
		return securityLevel;
	}

	/**
	 * Keys the result on the whole unwrapped URL, minus one trailing slash, rather than on the
	 * host. The cache is written only when the description decodes to a SoftAnalyseInfo whose
	 * status is not 1. An asynchronous task only inserts new entries, while a synchronous one
	 * inserts or updates an existing entry. An empty description gives no SoftAnalyseInfo, so
	 * nothing is cached.
	 */
	public SecurityLevel buildSecurityLevel(final SecurityCheckTask task,
			final BrokerSecurityResponse resp)
	{
		if (task == null || StringUtil.isEmpty(task.getName()))
		{
			return null;
		}
		SecurityLevel ret = null;
		String ori = UrlUtility.unwrapSecurityUrl(task.getName());
		ret = new SecurityLevel(ori, -1);
		if (resp != null)
		{
			ret.level = resp.getSecurityLevel();
			ret.category = resp.getSecurityType();
			ret.description = resp.getDetailDescription();

			ret.checkType = 1;
			ret.fileCheckDate = System.currentTimeMillis();
			SoftAnalyseInfo anaInfo = null;
			if (ret.description != null && ret.description.length > 0)
			{
				anaInfo = parseSoftAnalyseInfo(ret.description);
			}
			if (fileName != null)
			{
				ret.filename = fileName;
			}

			Logger.log("SecurityManager", "FileCheckInfo.description:");
			Logger.log("SecurityManager",
					"" + parseSoftAnalyseInfo(ret.description));

			this.saveFileCheckInfo(ori, anaInfo);

			SecurityCacheDBHelper helper = this.getCacheDbHelper();

			if (!task.isSynchronous() && anaInfo != null
					&& anaInfo.status != 1)
			{
				if (ret.level != -1 && !helper.hasSecurityLevel(ret))
				{
					helper.insertSecurityLevel(ret);
				}
			}
			else if (task.isSynchronous() && anaInfo != null
					&& anaInfo.status != 1)
			{
				Logger.log("SecurityManager", "Recheck");
				if (ret.level != -1)
				{
					if (!helper.hasSecurityLevel(ret))
					{
						Logger.log("SecurityManager", "insert Level to DataBase");
						helper.insertSecurityLevel(ret);
					}
					else
					{
						Logger.log("SecurityManager", "update Level to DataBase");
						helper.updateSecurityLevel(ret);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Removes at most one trailing '/', so "a.com//" becomes "a.com/"; null and empty strings are
	 * returned unchanged.
	 */
	static String trimTrailingSlash(final String url)
	{
		if (StringUtil.isEmpty(url))
		{
			return url;
		}

		String ret = url;
		int len = ret.length();
		String s = Character.valueOf(ret.charAt(len - 1)) + "";
		if ("/".equals(s))
		{
			ret = ret.substring(0, len - 1);
		}

		return ret;

	}

	/**
	 * Checks the whitelist before the cache, and a whitelisted host gets a new level of 0 without
	 * a database read. A null result means the level is unknown, and checkUrlSecurity then starts
	 * a network check.
	 */
	public SecurityLevel getSecurityLevel(final String originUrl)
	{
		if (StringUtil.isEmpty(originUrl))
		{
			return null;
		}

		SecurityLevel level = null;

		String host = UrlUtility.getHost(UrlUtility
				.unwrapSecurityUrl(originUrl));
		if (StringUtil.isEmpty(host))
		{
			return null;
		}

		int index = host.indexOf(':');
		if (index != -1)
		{
			host = host.substring(0, index);
		}

		if (isSafeDomain(host))
		{
			// 在白名单内的就是安全网址
			level = new SecurityLevel(host, 0);
			Logger.log("SecurityManager", "get security level in SAFE LIST: "
					+ (level != null ? level.toString() : null));

		}
		else
		{
			// check the domain security level in Security Cache Result DB or
			// the domain is in our client cache.
			level = cacheDbHelper.getSecurityLevel(host);
		}
		return level;
	}

	/**
	 * task submit
	 * 
	 * @param originUrl
	 * @param listener
	 * @param type
	 * @return SecurityCheckTask
	 */
	private SecurityCheckTask createCheckTask(final String originUrl,
			final SecurityCheckListener listener, final int type,
			final boolean sync)
	{
		if (StringUtil.isEmpty(originUrl))
		{
			return null;
		}

		// The task's name is the unwrapped URL, which the build methods later read back via
		// getName.
		SecurityCheckTask task = null;
		String ori = UrlUtility.unwrapSecurityUrl(originUrl);
		try
		{
			UniPacket upack = this.buildSecurityPacket(this
					.buildBrokerRequest(ori, type));
			byte[] data = upack.encode();
			task = new SecurityCheckTask(ori, data);
			task.setType(type);
			task.setSynchronous(sync);

			// The observer and the listener are attached before submitTask, so that a quick
			// completion still reaches them.
			task.addObserver(taskObserver);

			task.setListener(listener);
			AppEngine.getInstance().getTaskManager().submitTask(task);

		}
		catch (Exception e)
		{
			// Any failure while building, encoding or submitting yields null, the same as an empty
			// URL.
			e.printStackTrace();
			task = null;
		}
		return task;
	}

	/**
	 * Maps each root domain to a list of whitelisted domain strings; every write and lookup
	 * synchronizes on this map.
	 */
	private static HashMap safeDomainMap = new HashMap();

	/**
	 * Returns false while the map is empty; otherwise returns true if any entry listed under the
	 * domain's root domain matches according to matchesDomain.
	 */
	public boolean isSafeDomain(final String domain)
	{
		if (StringUtil.isEmpty(domain) || safeDomainMap.size() < 1)
		{
			return false;
		}

		// get URL main domain name
		String main = UrlUtility.getRootDomain(domain);
		synchronized (safeDomainMap)
		{
			List list = (List) safeDomainMap.get(main);
			if (list == null || list.size() <= 0)
			{
				return false;
			}

			for (Iterator iterator = list.iterator(); iterator.hasNext();)
			{
				String sub = (String) iterator.next();
				if (matchesDomain(domain, sub))
				{
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Matches case-insensitively, either on equality or as a subdomain at a label boundary. For
	 * example, "qq.com" becomes the suffix ".qq.com", so "news.qq.com" matches and "xqq.com" does
	 * not. An entry stored as ".qq.com" matches only subdomains, because "qq.com" is neither equal
	 * to it nor longer than it.
	 */
	private static boolean matchesDomain(final String domain, final String sub)
	{
		if (StringUtil.isEmpty(sub))
		{
			return false;
		}
		if (domain.equalsIgnoreCase(sub))
		{
			return true;
		}
		String suffix = sub.startsWith(".") ? sub : "." + sub;
		return domain.length() > suffix.length()
				&& domain.regionMatches(true, domain.length() - suffix.length(),
						suffix, 0, suffix.length());
	}

	/**
	 * filter the url before security check
	 * 
	 * @param url
	 * @param request
	 * @param brokerRequest
	 * @param listener
	 * @return -- task, SecurityCheckTask, maybe null
	 */
	public SecurityCheckTask checkUrlSecurity(final String url,
			final MttRequest request, final MttBrokerRequest brokerRequest,
			final SecurityCheckListener listener)
	{
		SecurityCheckTask task = null;
		boolean invalidate = UrlUtility.isLocalFileUrl(url)
				|| UrlUtility.isAnchorUrl(url) || UrlUtility.isSecurityUrl(url);
		if (invalidate)
		{
			Logger.log("SecurityManager",
					"url is invalidate, security check canceled!");
			return task;
		}

		SecurityLevel level = getSecurityLevel(url);
		if (level != null)
		{
			if (listener != null)
			{
				listener.onSecurityLevel(level);
			}
			return task;
		}

		if (request != null && request.getCommand() == 103
				&& brokerRequest != null)
		{
			Logger.log("SecurityManager",
					"====>> set broker request security enabled!");
			brokerRequest.setSecondaryFlag(true);
		}
		else
		{

			task = createCheckTask(url, listener, TYPE_0, false);
		}

		return task;
	}

	private BrokerSecurityRequest buildBrokerRequest(final String url,
			final int type)
	{
		BrokerSecurityRequest request = new BrokerSecurityRequest();

		request.setUserInfo(AppEngine.getInstance().getWupManager()
				.buildBrokerUserInfo());
		if (type == TYPE_0)
		{
			request.setType((byte) 0);
		}
		else
		{
			request.setType((byte) 1);
		}

		request.setUrl(url);
		return request;

	}

	/**
	 * The servant, function and payload key are all "Security", while onSecurityCheckCompleted
	 * reads the reply under "BrokerSecurityResponse".
	 */
	private UniPacket buildSecurityPacket(final BrokerSecurityRequest request)
	{
		UniPacket upack = new UniPacket();
		upack.setServantName("Security");
		upack.setFuncName("Security");
		upack.put("Security", request);
		return upack;
	}

	/**
	 * update the safe-domains to Security Manager (singleton)
	 * 
	 * @param safeDomains
	 */
	public static void addSafeDomains(final ArrayList safeDomains)
	{
		if (safeDomains == null || safeDomains.size() <= 0)
		{
			return;
		}
		StringBuilder sb = new StringBuilder();
		synchronized (safeDomainMap)
		{
			safeDomainMap.clear();
			for (ExtDomain domain : (ArrayList<ExtDomain>) safeDomains)
			{
				String url = domain.domain;
				if (StringUtil.isEmpty(url))
				{
					continue;
				}

				if (domain.type == 0x13)
				{
					if (url.startsWith("*"))
					{
						url = url.substring(1);
					}
					SecurityManager.addSafeDomain(url);

					sb.append(url).append(";");

				}
				else if (domain.type == 0x14)
				{
					AppEngine.getInstance().getSettingManager()
							.setSafeDomain(domain.domain);
				}
			}

		}

		Logger.log("SecurityManager", "safe domain count: "
				+ safeDomainMap.size());

		// if server response 0 safe domain, make sure local list will not be
		// empty
		if (safeDomainMap.size() <= 0)
		{
			SecurityManager.loadSafeDomains();
		}

		if (sb.length() > 0)
		{
			FileUtils.saveSafeDomain(sb.toString());
		}
	}

	/**
	 * Callers must hold the safeDomainMap lock; duplicates are appended, not merged.
	 */
	private static void addSafeDomain(final String domain)
	{
		HashMap tempMap = SecurityManager.safeDomainMap;
		String major = UrlUtility.getRootDomain(domain);
		// we must put sub-domains to safedomain list for user-friendly
		List list = (List) tempMap.get(major);
		if (list == null)
		{
			list = new ArrayList();
			list.add(domain);
			tempMap.put(major, list);
		}
		else
		{
			list.add(domain);
		}
	}

	/**
	 * get safe domain from file and load all them to Security Manager
	 * 
	 */
	public static void loadSafeDomains()
	{
		String cache = FileUtils.readSafeDomain();

		if (StringUtil.isEmpty(cache))
		{
			return;
		}

		String[] items = cache.split(";");
		if (items == null || items.length < 1)
		{
			return;
		}

		synchronized (safeDomainMap)
		{
			for (String domain : items)
			{
				SecurityManager.addSafeDomain(domain);
			}
		}
	}

	/**
	 * clear the url security check result in the cache
	 */
	public void clearCache()
	{
		cacheDbHelper.clearType0Entries();
	}

	/**
	 * Lets initFromConfig inspect the configuration only once per instance, even if the
	 * configuration changes later.
	 */
	private boolean configChecked = false;

	/**
	 * get configure field from UserInfo, check if
	 * security-manager is enabled.
	 */
	public void initFromConfig()
	{
		if (!configChecked)
		{
			configChecked = true;
		}
		else
		{
			return;
		}

		boolean checked = false;
		final ArrayList<ConfInfo> confList = (ArrayList<ConfInfo>) UserInfo.confInfoList;
		for (ConfInfo info : confList)
		{
			if (info != null
					&& info.key.equalsIgnoreCase("ADRQB_SM")
					&& info.value.equalsIgnoreCase("on"))
			{
				checked = true;
			}
		}

		Logger.log("SecurityManager", "on : " + checked);
		if (checked)
		{
			onSecurityEnabled();
		}
	}

	private void onSecurityEnabled()
	{
	}
}
