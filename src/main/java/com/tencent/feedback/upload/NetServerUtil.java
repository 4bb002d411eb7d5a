/*
 * Builds request packets and sends them to the statistics server over HTTP. createRequestPackage
 * copies client identity fields from CommonInfo into a RequestPackage. When a security strategy is
 * set, it also compresses and then encrypts the payload. doUpload wraps the package in a UniPacket
 * under the key "detail", posts it through doRequest and decodes the reply into a ResponsePackage.
 * The server URL, servant name, request counter and security strategy are static state shared by
 * every caller, so setServerInfo and setSecurityStrategyBean affect all later uploads.
 * normalRequest is a separate transport built on HttpURLConnection.
 */
package com.tencent.feedback.upload;

import android.net.Proxy;

import com.qq.jce.wup.UniPacket;
import com.tencent.feedback.common.CommonInfo;
import com.tencent.feedback.common.ELog;
import com.tencent.feedback.common.db.SecurityStrategyBean;
import com.tencent.feedback.net.HttpConnUtil;

import common.RequestPackage;
import common.ResponsePackage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mqq.sdet.server.compress.CompressFactory;
import mqq.sdet.server.compress.CompressInterface;
import mqq.sdet.server.encry.EncryFactory;
import mqq.sdet.server.encry.EncryInterface;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 请求服务器工具
 */
public class NetServerUtil {

    /**
     * Incremented once per doUpload call and sent as the UniPacket request id, so ids run 0, 1, 2,
     * ... for the life of the process.
     */
    private static int requestNum = 0;
    private static String serverName = "test";
    private static String requestURL = "http://monitor.example/analytics/upload";
    /**
     * The key under which the request is stored in the outgoing UniPacket and under which the
     * response is read from the reply.
     */
    private static final String requestKey = "detail";
    /**
     * Null until setSecurityStrategyBean is called. While it is null, payloads are sent unchanged
     * and no encryption or zip type is set on the package.
     */
    private static SecurityStrategyBean securityStrategyBean;

    public static void setServerInfo(String url, String name) {
        serverName = name;
    	requestURL = url;
    	ELog.info("NetServerUtil reset server info!");
    }

    public static void setSecurityStrategyBean(SecurityStrategyBean securityStrategyBean) {
        NetServerUtil.securityStrategyBean = securityStrategyBean;
        ELog.info("NetServerUtil reset securityStrategyBean!");
    }

    /**
     * Returns null when commonInfo is null, or when compression or encryption returns null. An
     * exception thrown in either step is only logged, and the buffer from before that step is
     * kept.
     */
    public static RequestPackage createRequestPackage(int command, CommonInfo commonInfo, byte[] sBuffer) {
    	if (commonInfo == null) {
			return null;
		}
    	RequestPackage reqPKG = new RequestPackage();
    	reqPKG.setHardware_os(commonInfo.getHardware_os());
		ELog.info("PlatformId " + (int) commonInfo.getPlatformId());
		reqPKG.setPlatformId(commonInfo.getPlatformId());
		reqPKG.setProductId(commonInfo.getProductId());
		reqPKG.setProductVersion(commonInfo.getProductVersion());
		reqPKG.setQua(commonInfo.getUserid());
		reqPKG.setCmd(command);
		
		// Compression runs before encryption, so the cipher works on the zipped bytes. A null
		// factory result for either algorithm skips just that step.
		if (securityStrategyBean != null && sBuffer != null) {
			// 先压缩后加密
			ELog.info("be size:" + sBuffer.length);
			CompressInterface compress = CompressFactory
					.getCompress(securityStrategyBean.getZipAlgorithm());
			if (compress != null) {
				try {
					sBuffer = compress.zip(sBuffer);
					if (sBuffer == null) {
						ELog.error("compress wrong");
						return null;
					}
					ELog.info("compress!"
							+ securityStrategyBean.getZipAlgorithm());
				} catch (Exception e) {
					e.printStackTrace();
					ELog.error(e.getMessage());
					ELog.error("compress fail!");
				}
			} else {
				ELog.info("no zip fit!");
			}

			EncryInterface encry = EncryFactory.getEncryInterface(securityStrategyBean.getEncryAlgorithm());
			if (encry != null) {
				try {
					encry.setEncryKey(securityStrategyBean.getEncryKey());
					sBuffer = encry.encode(sBuffer);
					if (sBuffer == null) {
						ELog.error("encry wrong");
						return null;
					}
					ELog.info("encry!"
							+ securityStrategyBean.getEncryAlgorithm());
				} catch (Exception e) {
					e.printStackTrace();
					ELog.error(e.getMessage());
					ELog.error("encry fail!");
				}
			} else {
				ELog.info("no encry fit!");
			}
		} else {
			ELog.info("no encry && no compress!");
		}
		if (securityStrategyBean != null) {
			reqPKG.setEncryType((byte) securityStrategyBean.getEncryAlgorithm());
			reqPKG.setZipType((byte) securityStrategyBean.getZipAlgorithm());
		}
		// A null payload becomes an empty array, so setSBuffer always receives a non-null buffer.
		if (sBuffer == null) {
			sBuffer = "".getBytes();
		}
        ELog.info("size:" + sBuffer.length);
        reqPKG.setSBuffer(sBuffer);
        
    	return reqPKG;
    }

    /**
     * 将请求包打包发送到服务器，并解析返回的响应包
     * @return 请求为空或发送失败时返回null
     */
    public static ResponsePackage doUpload(RequestPackage request, int connect_timeout, String apn) {
    	if (request == null) {
			return null;
		}
    	// 通知服务器
        UniPacket up = new UniPacket();
		up.setRequestId(requestNum++);
		up.setServantName(serverName);
		up.setFuncName("test");
		up.put(requestKey, request);
		// encode turns the request id, servant name, function name and the request stored under
		// "detail" into the bytes that form the POST body.
		byte[] requestData = up.encode();
		ELog.info("send:" + requestData.length);
		
		requestData = doRequest(requestURL, requestData, "post", connect_timeout, apn);

		if (requestData == null) {
			ELog.error("发送失败！");
			return null;
		} else {
			ELog.info("received:" + requestData.length);
			
			UniPacket downup = new UniPacket();
			// The reply is read under the same key, and the cast expects a ResponsePackage stored
			// there.
			downup.decode(requestData);
			
			ResponsePackage response = (ResponsePackage) downup
					.get(requestKey);
			
			return response;
		}
    }
    
    
    /**
     * 使用 HttpURLConnection 发送请求，有内容时用 POST，否则用 GET
     * @return 地址不可用或请求失败时返回null，成功返回响应的byte数组
     */
    public static byte[] normalRequest(String destUrl, byte[] requestContent, int connect_timeout, String apn) {
    	byte[] send_result = (byte[]) null;
		DataInputStream dis = null;
		ByteArrayOutputStream bos = null;
		int ch;
		try {
			if (destUrl == null || destUrl.length() < 10) {
				ELog.error("request url unvaiable!");
				return null;
			} else {
				ELog.info("do normalRequest ");
				String requestMethod = "POST";
				// A null or empty body switches the request to GET, so the POST branch below
				// always has a non-null requestContent for its Content-length.
				if (requestContent == null || requestContent.length < 1) {
					requestMethod = "GET";
				}
				
				URL url = new URL(destUrl);
				HttpURLConnection conn = HttpConnUtil.openConnection(url, apn);
				conn.setConnectTimeout(connect_timeout);
				// The same timeout value, in milliseconds, bounds both connecting and reading.
				conn.setReadTimeout(connect_timeout);
				conn.setRequestMethod(requestMethod);
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestProperty("Charset", "UTF-8");

				if (requestMethod.equalsIgnoreCase("POST")) {
					ELog.info("post request");
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					conn.setRequestProperty("Content-length", String.valueOf(requestContent.length));
					
					OutputStream os = conn.getOutputStream();
					os.write(requestContent, 0, requestContent.length);
					os.flush();
					os.close();
				}

				dis = new DataInputStream(conn.getInputStream());
				bos = new ByteArrayOutputStream();

				// Reads the response one byte at a time until end of stream. An exception during
				// connect, write or read leaves send_result null.
				while ((ch = dis.read()) != -1) {
					bos.write(ch);
				}
				
				bos.flush();
				send_result = bos.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
					ELog.error(e.getMessage());
				}
			}
		}
		return send_result;
    }

    /**
	 * @param destUrl
	 *            发送地址
	 * @param amothed
	 *            请求方式 POST,GET
	 * @param requestContent
	 *            内容byte数组
	 * @param connect_timeout
	 *            超时时间
	 * @param apn
	 *            APN方式，含 wap 时使用系统默认代理
	 * @return 如果连接失败返回null，成功返回响应的byte数组
	 */
	public static byte[] doRequest(String destUrl, byte[] requestContent,
			String amothed, int connect_timeout, String apn) {
		// apache http 发送请求
		HttpRequestBase httpRequest = null;
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, connect_timeout);
		HttpConnectionParams.setSoTimeout(httpParameters, connect_timeout);
		// The entity is built before the method is chosen, and ByteArrayEntity rejects a null
		// array, so requestContent must be non-null even for GET.
		ByteArrayEntity se = new ByteArrayEntity(requestContent);

		// The method match is case-insensitive: "post", "POST" and "Post" all take the POST
		// branch, and any other value sends a GET.
		if (amothed.toLowerCase().equals("post")) {
			httpRequest = new HttpPost(destUrl);
			((HttpPost) httpRequest).setEntity(se);
		} else {
			// For GET, the body bytes are decoded with the platform charset and appended as the
			// query string, so "a=1" gives destUrl?a=1.
			String requestUrl = destUrl + "?" + new String(requestContent);
			httpRequest = new HttpGet(requestUrl);
		}
		
		byte[] send_result = (byte[]) null;
		DataInputStream dis = null;
		ByteArrayOutputStream bos = null;
		int ch;
		try {
			@SuppressWarnings("deprecation")
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

			// When the APN name contains "wap" in any case, for example "cmwap", requests go
			// through the system default proxy host and port from android.net.Proxy.
			if (apn != null && apn.toLowerCase().contains("wap")) {
				ELog.info("use proxy " + apn);
				String strProxyHost = Proxy.getDefaultHost();
				int proxyport = Proxy.getDefaultPort();
				HttpHost proxy = new HttpHost(strProxyHost, proxyport);
				httpClient.getParams().setParameter(
						"http.route.default-proxy", proxy);
			}

			ELog.info("do request!");
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Any status other than 200, including other 2xx codes, returns null without reading
			// the body.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				ELog.error("request failure!");
				return null;
			} else {
				HttpEntity entity = httpResponse.getEntity();
				if (entity == null) {
					ELog.error("no response!");
					return null;
				}
				ELog.info("get response and read!");
				dis = new DataInputStream(entity.getContent());
				bos = new ByteArrayOutputStream();

				while ((ch = dis.read()) != -1) {
					bos.write(ch);
				}
				bos.flush();
				send_result = bos.toByteArray();
				ELog.info("read end!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ELog.error(e.getMessage());
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
					ELog.error(e.getMessage());
				}
			}
		}
		return send_result;
	}

}
