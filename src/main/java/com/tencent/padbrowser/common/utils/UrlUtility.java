package com.tencent.padbrowser.common.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.tencent.padbrowser.common.utils.mime.DecoderUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.webview.MttPage;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtility
{
  /**
   * Flag 2 is Pattern.CASE_INSENSITIVE.
   */
  private static final Pattern ipAddressPattern = Pattern.compile("(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}(:\\d{1,4})?(/(.*))?", 2);
  /**
   * This matches any text with a dot that has characters on both sides, such as "a.b", so
   * looksLikeUrl accepts many plain phrases.
   */
  private static final Pattern domainPattern = Pattern.compile("(.+)(\\.)(.+)[^\\w]*(.*)", 2);
  private static final Pattern localhostPattern = Pattern.compile("(.+)localhost(:)?(\\d)*/(.+)(\\.)(.+)", 2);
  private static final String[] whitelistedHosts = { "alipay.com", "115.124.16.81", "110.75.128.59" };
  private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("\\w+;\\s*filename\\s*=\\s*[\"']?([^\"']*)[\"']?");
	  
  public static String getHost(String paramString)
  {
    int i;
    if ((paramString == null) || (paramString.length() == 0))
      paramString = null;
    else
    {
      i = 0;
      int j = paramString.indexOf("://");
      if (j != -1)
        i = j + 3;
      j = paramString.indexOf('/', i);
      if (j != -1)
        paramString = paramString.substring(i, j);
      else
        paramString = paramString.substring(i);
    }
    return paramString;
  }

  public static String getHostWithoutWww(String paramString)
  {
    String host;
    if ((paramString == null) || (paramString.length() == 0))
      host = null;
    else
    {
      int i = 0;
      int k = paramString.indexOf("://");
      if (k != -1)
        i = k + 3;
      k = paramString.indexOf('/', i);
      if (k != -1)
        host = paramString.substring(i, k);
      else
        host = paramString.substring(i);
      if ((host != null) && (host.length() > 4) && (host.toLowerCase().startsWith("www.")))
        host = host.substring(4);
    }
    return host;
  }

  public static String normalizeUrl(String paramString)
  {
    if (MttPage.isInternalUrl(paramString))
      return paramString;
    if ((paramString == null) || (paramString.length() == 0))
    {
      paramString = null;
    }
    else
    {
      paramString = paramString.trim();
      if (looksLikeUrl(paramString))
      {
        if (!hasScheme(paramString))
          paramString = "http://" + paramString;
      }
      else
        paramString = null;
    }
    return paramString;
  }

  public static String nullIfEmpty(String paramString)
  {
    if ((paramString == null) || (paramString.length() == 0))
      paramString = null;
    return paramString;
  }

  public static boolean looksLikeUrl(String paramString)
  {
    boolean bool2;
    if ((paramString == null) || (paramString.length() == 0))
      bool2 = false;
    else
    {
      String str = paramString.trim();
      Matcher localMatcher1 = domainPattern.matcher(str);
      Matcher localMatcher2 = localhostPattern.matcher(str);
      Matcher localMatcher3 = ipAddressPattern.matcher(str);
      bool2 = (localMatcher1.find()) || (localMatcher2.find()) || (localMatcher3.find());
    }
    return bool2;
  }

  public static boolean hasScheme(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = paramString.trim().toLowerCase().contains("://");
    return bool;
  }

  /**
   * Returns the normalized URL when the input looks like one, otherwise a search URL. The search
   * key is stored only on the search path. Any exception during lookup, encoding or storing gives
   * null.
   */
  public static String buildSearchUrl(String paramString, byte engineflags)
  {
    String searchUrl;
    if ((paramString == null) || (paramString.length() == 0)) {
      searchUrl = null;
    }
    else {
      searchUrl = normalizeUrl(paramString);
      // flag 5 searches even when the input looks like a URL
      if (searchUrl == null || engineflags == 5)
      {
        try {
          String searchEngineUrl = AppEngine.getInstance().getSettingManager().getSearchUrl();
          Logger.log("UrlUtility", searchEngineUrl + paramString);
          // The two listed engine hosts get GBK percent-encoding and all others UTF-8.
          String encoded = !searchEngineUrl.contains("soso.com") && !searchEngineUrl.contains("baidu.com")
              ? URLEncoder.encode(paramString, "UTF-8") : URLEncoder.encode(paramString, "GBK");
          AppEngine.getInstance().getSearchKeyDBHelper().saveKeyword(paramString);
          searchUrl = searchEngineUrl + encoded;
        }
        catch (Exception localException)
        {
          Logger.log("UrlUtility", "can't encode URL,error:" + localException.getLocalizedMessage());
          searchUrl = null;
        }
      }
    }
    return searchUrl;
  }

  public static URL parseUrlFixingQuery(String url)
    throws MalformedURLException
  {
    URL parsedUrl = new URL(url);
    if ((parsedUrl.getPath() == null) || ("".equals(parsedUrl.getPath())))
    {
      if ((parsedUrl.getFile() != null) && (parsedUrl.getFile().startsWith("?")))
      {
        int queryIndex = url.indexOf('?');
        if (queryIndex != -1)
        {
          String valid = url.substring(0, queryIndex);
          String query = url.substring(queryIndex);
          parsedUrl = new URL(valid + "/" + query);
        }
      }
    }
    return parsedUrl;
  }

  public static boolean isJavascriptUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 10))
      bool = false;
    else
      bool = paramString.substring(0, 11).equalsIgnoreCase("javascript:");
    return bool;
  }

  public static boolean isAnchorUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = paramString.startsWith("#");
    return bool;
  }

  public static boolean isSupportedUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = (isHttpUrl(paramString)) || (isHttpsUrl(paramString)) || (isPageOrPreloadUrl(paramString)) || (isSmsUrl(paramString));
    return bool;
  }

  public static boolean isPageOrPreloadUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = (paramString.startsWith("page:")) || (paramString.startsWith("hotpre:"));
    return bool;
  }

  public static boolean isLocalFileUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = isFileUrlScheme(paramString);
    return bool;
  }

  public static boolean isHttpUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 6))
      bool = false;
    else
      bool = paramString.substring(0, 7).equalsIgnoreCase("http://");
    return bool;
  }

  public static boolean isHttpsUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 7))
      bool = false;
    else
      bool = paramString.substring(0, 8).equalsIgnoreCase("https://");
    return bool;
  }

  public static boolean isFileUrlScheme(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 6))
      bool = false;
    else
      bool = paramString.substring(0, 7).equalsIgnoreCase("file://");
    return bool;
  }

  public static boolean isSmsUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 4))
      bool = false;
    else
      bool = paramString.substring(0, 4).equalsIgnoreCase("sms:");
    return bool;
  }
  
  public static boolean isMttUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() <= 6))
      bool = false;
    else
      bool = paramString.substring(0, 6).equalsIgnoreCase("mtt://");
    return bool;
  }
  
  /**
   * A null url returns baseUrl, and anchors or absolute URLs are returned as is. Relative URLs are
   * resolved against baseUrl, which must be non-null there. The result is "" when resolution
   * fails.
   */
  public static String resolveUrl(String baseUrl, String url)
  {
    String resolved = "";
    if (url == null)
    {
      resolved = baseUrl;
    }
    else if (url.startsWith("#"))
    {
      resolved = url;
    }
    else if ((isSupportedUrl(url)) || (isLocalFileUrl(url)) || (isJavascriptUrl(url)))
    {
      resolved = url;
    }
    else
    {
      // resolve against an http: form of the base, then restore its original scheme
      String scheme = null;
      String hackUrl = baseUrl;
      int i = baseUrl.indexOf(':');
      if (i != -1)
      {
        scheme = baseUrl.substring(0, i + 1);
        hackUrl = "http:" + baseUrl.substring(i + 1);
      }
      try
      {
            URL baseUrlObj = new URL(hackUrl);
            URL absoluteUrlObj = new URL(baseUrlObj, url);
            if (scheme != null)
            {
              String file = absoluteUrlObj.toString();
              int j = file.indexOf(':');
              if (j != -1) {
                file = file.substring(j + 1);
              }
              resolved = scheme + file;
            }
            else
            {
              resolved = absoluteUrlObj.toString();
            }
      }
      catch (MalformedURLException ignored)
      {
        // unresolvable: empty result
      }
      catch (java.lang.Exception ignored)
      {
        // unresolvable: empty result
      }

    }
    return resolved;
  }
  
  /**
   * The name comes from Content-Disposition, else the last URL segment before '?', else
   * "downloadfile". A name without an extension gets one from the MIME type, else .html, .txt or
   * .bin. An existing extension is replaced only when its known type differs from mimeType, so
   * "a.txt" with "image/png" gives "a.png".
   */
  public static final String guessFileName(String url, String contentDisposition, String mimeType)
  {
    final String DEFAULT_DOWNLOAD_FILENAME = "downloadfile";
    String filename = null;

    String filenameFromUrl = null;
    // filename is always null at this point.
    if ((filename == null) && (contentDisposition != null))
    {
      String filenameFromContentDisposition = parseContentDispositionFilename(contentDisposition);
      if (filenameFromContentDisposition != null)
      {
        filename = filenameFromContentDisposition;

        int slashIndex = filename.lastIndexOf('/') + 1;
        if (slashIndex > 0)
          filename = filename.substring(slashIndex);
      }
    }
    if (filename == null)
    {
      // Percent-escapes are decoded before splitting. A URL ending in '/' yields no name.
      url = Uri.decode(url);
      if ((url != null))
      {
        int queryIndex = url.indexOf('?');
        String filenameWithoutQuery = queryIndex > 0 ? url.substring(0, queryIndex):url;
        if (!filenameWithoutQuery.endsWith("/"))
        {
          int slashIndex = filenameWithoutQuery.lastIndexOf('/') + 1;
          if (slashIndex > 0)
            filenameFromUrl = filenameWithoutQuery.substring(slashIndex);
        }
      }
      filename = filenameFromUrl;
    }

    if (filename == null)
      filename = DEFAULT_DOWNLOAD_FILENAME;

    int dotIndex = filename.lastIndexOf('.');
    String extension;
    if (dotIndex < 0)
    {
      if (mimeType != null) {
        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null)
        {
          extension = "." + extension;
        }
      }
      else
      {
        extension = null;
      }
      if (extension == null)
        if ((mimeType != null) && (mimeType.toLowerCase().startsWith("text/"))) {
          if (mimeType.equalsIgnoreCase("text/html"))
            extension = ".html";
          else
            extension = ".txt";
        } else {
          extension = ".bin";
        }
    }
    else
    {
      if (mimeType != null)
      {
        int lastDotIndex = filename.lastIndexOf('.');
        String typeFromExt = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(lastDotIndex + 1));
        if ((typeFromExt == null) || (typeFromExt.equalsIgnoreCase(mimeType)))
          extension = null;
        else
          extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        if (extension != null)
          extension = "." + extension;
      }
      else
      {
        extension = null;
      }
      if (extension == null)
        extension = filename.substring(dotIndex);
      filename = filename.substring(0, dotIndex);
    }

    return filename + extension;
  }
  
  public static String getRootDomain(String paramString)
  {
    String str = null;
    paramString = getHost(paramString);
    if ((paramString != null) && (!"".equals(paramString)))
    {
      int i = paramString.lastIndexOf('.');

      if (i != -1)
      {
        String str1 = paramString.substring(i + 1);
        String str2 = paramString.substring(0, i);
        if ((str1 != null) && (str1.equalsIgnoreCase("cn")))
        {
          int j = str2.lastIndexOf('.');

          if (j != -1)
          {
            String str3 = str2.substring(j + 1);
            if ((str3 != null) && (str3.length() > 0) && ((str3.equalsIgnoreCase("com")) || (str3.equalsIgnoreCase("edu")) || (str3.equalsIgnoreCase("gov"))))
            {
              str1 = str3.concat(String.valueOf('.')).concat(str1);
              str2 = str2.substring(0, j);
            }
          }
        }
        i = str2.lastIndexOf('.');
        if (i != -1)
          str2 = str2.substring(i + 1);
        if ((str2 != null) && (str2.length() > 0))
          str = str2.concat(String.valueOf('.')).concat(str1);
      }
    }
    return str;
  }
  
  public static String getFirstPathSegment(String paramString)
  {
    String str;
    if ((paramString == null) || (paramString.length() == 0))
      str = null;
    else
    {
      int i = paramString.indexOf("://");
      if (i != -1)
        i += 3;
      else
        i = 0;
      i = paramString.indexOf('/', i);
      if (i != -1)
      {
        int j = paramString.indexOf('?', i);
        str = j != -1 ? paramString.substring(i + 1, j) : paramString.substring(i + 1);
      }
      else
        str = null;
    }
    return str;
  }
  /**
   * Each char is narrowed to its low byte and the bytes are read as UTF-8, so raw UTF-8 header
   * bytes become proper characters before encoded words are decoded. If decoding throws, the raw
   * match is returned. No match gives null.
   */
  private static String parseContentDispositionFilename(String contentDispositionValue) {
	    try {
	      Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDispositionValue);
	      if (m.find())
	      {
	        String str = m.group(1);
	        char[] chars =  str.toCharArray();
	        int len = chars.length;
	        byte bytes[] = new byte[len];
	        for(int i=0;i<len;i++)
	        	bytes[i] = (byte)chars[i];
	        try {
	        	String strName = new String(bytes,"utf-8");
				return DecoderUtil.decodeEncodedWords(strName);
			}
			catch(Exception e)
			{
				return str;
			}
	      }
	    } catch (IllegalStateException ex) {
	    }
	    return null;
	  }
  public static boolean isSecurityUrl(String paramString)
  {
	    boolean bool = false;
	    if ((paramString == null) || (paramString.length() == 0))
	      bool = false;
	    else
	      bool = paramString.startsWith("security://");
	    return bool;
  }
  
  /**
   * Everything through the first "://" is dropped. "page:" or "hotpre:" URLs without "://" come
   * back unchanged.
   */
  public static String unwrapSecurityUrl(String paramString) {
    if (isDttpUrl(paramString) || isSecurityUrl(paramString)
        || isSecurityFileUrl(paramString) || isPageOrPreloadUrl(paramString)) {

      paramString = stripScheme(paramString);
      return paramString;
    } else {
      return paramString;
    }

  }
  public static boolean isDttpUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = paramString.toLowerCase().startsWith("dttp://");
    return bool;
  }
  public static boolean isSecurityFileUrl(String paramString)
  {
    boolean bool;
    if ((paramString == null) || (paramString.length() == 0))
      bool = false;
    else
      bool = paramString.startsWith("securityFile://");
    return bool;
  }
  
  public static String stripScheme(String paramString)
  {
    String str;
    if (paramString == null)
    {
      str = null;
    }
    else
    {
      int i = paramString.indexOf("://");

      if (i >= 0)
      {
        str = paramString.substring(i + 3);

      }
      else
      {
        str = paramString;

      }
    }
    return str;
  }
  
  public static boolean isWhitelistedPayHost(String paramString)
  {
    if (!StringUtil.isEmpty(paramString))
    {
      // Query, fragment, user info (up to the last '@') and port are cut in that order, then the
      // host is lowercased before matching.
      String host = getHost(paramString.trim());
      if (host == null)
        return false;
      int cut = host.indexOf('?');
      if (cut != -1)
        host = host.substring(0, cut);
      cut = host.indexOf('#');
      if (cut != -1)
        host = host.substring(0, cut);
      cut = host.lastIndexOf('@');
      if (cut != -1)
        host = host.substring(cut + 1);
      cut = host.indexOf(':');
      if (cut != -1)
        host = host.substring(0, cut);
      host = host.toLowerCase();
      if (host.length() == 0)
        return false;
      for (int i = 0; i < whitelistedHosts.length; i++)
      {
        String entry = whitelistedHosts[i];
        // A host matches an entry exactly or as a subdomain. Text that merely ends with an entry,
        // with no dot before it, does not match.
        if ((entry != null) && (host.equals(entry) || host.endsWith("." + entry)))
          return true;
      }
    }
    return false;
  }
  public static boolean isAlipaySecurityPayUrl(String paramString)
  {
    // This throws on null.
    return paramString.toLowerCase().trim().startsWith("alipay://securitypay/?");
  }
  public static String stripHttpPrefix(String paramString)
  {
    return paramString.replace("http://", "");
  }
}
