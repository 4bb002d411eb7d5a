/*
 * Static helpers that parse, classify and rewrite URL strings for the browser. Typed input flows
 * through normalizeUrl, and buildSearchUrl falls back to a search-engine URL when the text does
 * not look like an address. resolveUrl turns links on a page into absolute URLs, and guessFileName
 * names downloads from the Content-Disposition header, the URL and the MIME type. getHost is the
 * shared base for getRootDomain and isWhitelistedPayHost. The only shared state is the immutable
 * patterns and host list.
 */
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
   * Four groups of one to three digits, an optional port of up to four digits and an optional
   * path. find() is used, so a match inside longer text also counts.
   */
  private static final Pattern ipAddressPattern = Pattern.compile("(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}\\.(\\d){1,3}(:\\d{1,4})?(/(.*))?", Pattern.CASE_INSENSITIVE);
  /**
   * Needs at least one character on each side of a dot, so with find() almost any text with an
   * interior dot, such as "1.5", passes.
   */
  private static final Pattern domainPattern = Pattern.compile("(.+)(\\.)(.+)[^\\w]*(.*)", Pattern.CASE_INSENSITIVE);
  /**
   * Requires text before "localhost", an optional port, then a slash and a path that contains a
   * dot.
   */
  private static final Pattern localhostPattern = Pattern.compile("(.+)localhost(:)?(\\d)*/(.+)(\\.)(.+)", Pattern.CASE_INSENSITIVE);
  /**
   * isWhitelistedPayHost accepts these entries as exact hosts or as the suffix of a subdomain.
   */
  private static final String[] whitelistedHosts = { "alipay.com", "115.124.16.81", "110.75.128.59" };
  /**
   * Captures the name after a disposition type, with quotes optional: `attachment;
   * filename="a.pdf"` yields a.pdf.
   */
  private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("\\w+;\\s*filename\\s*=\\s*[\"']?([^\"']*)[\"']?");
	  
  public static String getHost(String url)
  {
    int start;
    if ((url == null) || (url.length() == 0))
      url = null;
    else
    {
      start = 0;
      int pos = url.indexOf("://");
      if (pos != -1)
        start = pos + 3;
      pos = url.indexOf('/', start);
      if (pos != -1)
        url = url.substring(start, pos);
      else
        url = url.substring(start);
    }
    return url;
  }

  public static String getHostWithoutWww(String url)
  {
    String host;
    if ((url == null) || (url.length() == 0))
      host = null;
    else
    {
      int start = 0;
      int pos = url.indexOf("://");
      if (pos != -1)
        start = pos + 3;
      pos = url.indexOf('/', start);
      if (pos != -1)
        host = url.substring(start, pos);
      else
        host = url.substring(start);
      if ((host != null) && (host.length() > 4) && (host.toLowerCase().startsWith("www.")))
        host = host.substring(4);
    }
    return host;
  }

  public static String normalizeUrl(String url)
  {
    if (MttPage.isInternalUrl(url))
      return url;
    if ((url == null) || (url.length() == 0))
    {
      url = null;
    }
    else
    {
      url = url.trim();
      if (looksLikeUrl(url))
      {
        if (!hasScheme(url))
          url = "http://" + url;
      }
      else
        url = null;
    }
    return url;
  }

  public static String nullIfEmpty(String text)
  {
    if ((text == null) || (text.length() == 0))
      text = null;
    return text;
  }

  /**
   * True when any of the three patterns finds a match in the trimmed text.
   */
  public static boolean looksLikeUrl(String text)
  {
    boolean looksLike;
    if ((text == null) || (text.length() == 0))
      looksLike = false;
    else
    {
      String trimmed = text.trim();
      Matcher domainMatcher = domainPattern.matcher(trimmed);
      Matcher localhostMatcher = localhostPattern.matcher(trimmed);
      Matcher ipMatcher = ipAddressPattern.matcher(trimmed);
      looksLike = (domainMatcher.find()) || (localhostMatcher.find()) || (ipMatcher.find());
    }
    return looksLike;
  }

  public static boolean hasScheme(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = url.trim().toLowerCase().contains("://");
    return bool;
  }

  /**
   * A normalized URL is returned directly. Otherwise the input is appended, percent-encoded, to
   * the configured search URL: GBK for engines whose URL contains soso.com or baidu.com, UTF-8 for
   * the rest. The keyword is saved only after encoding succeeds, and any exception, including a
   * null search URL, yields null.
   */
  public static String buildSearchUrl(String input, byte engineflags)
  {
    String searchUrl;
    if ((input == null) || (input.length() == 0)) {
      searchUrl = null;
    }
    else {
      searchUrl = normalizeUrl(input);
      // flag 5 searches even when the input looks like a URL
      if (searchUrl == null || engineflags == 5)
      {
        try {
          String searchEngineUrl = AppEngine.getInstance().getSettingManager().getSearchUrl();
          Logger.log("UrlUtility", searchEngineUrl + input);
          String encoded = !searchEngineUrl.contains("soso.com") && !searchEngineUrl.contains("baidu.com")
              ? URLEncoder.encode(input, "UTF-8") : URLEncoder.encode(input, "GBK");
          AppEngine.getInstance().getSearchKeyDBHelper().saveKeyword(input);
          searchUrl = searchEngineUrl + encoded;
        }
        catch (Exception e)
        {
          Logger.log("UrlUtility", "can't encode URL,error:" + e.getLocalizedMessage());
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

  /**
   * The length guard keeps substring(0, 11) in range; the prefix match ignores case.
   */
  public static boolean isJavascriptUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 10))
      bool = false;
    else
      bool = url.substring(0, 11).equalsIgnoreCase("javascript:");
    return bool;
  }

  public static boolean isAnchorUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = url.startsWith("#");
    return bool;
  }

  /**
   * Covers http, https, page:/hotpre: and sms:. File and javascript URLs are left to resolveUrl's
   * separate checks.
   */
  public static boolean isSupportedUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = (isHttpUrl(url)) || (isHttpsUrl(url)) || (isPageOrPreloadUrl(url)) || (isSmsUrl(url));
    return bool;
  }

  public static boolean isPageOrPreloadUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = (url.startsWith("page:")) || (url.startsWith("hotpre:"));
    return bool;
  }

  public static boolean isLocalFileUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = isFileUrlScheme(url);
    return bool;
  }

  public static boolean isHttpUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 6))
      bool = false;
    else
      bool = url.substring(0, 7).equalsIgnoreCase("http://");
    return bool;
  }

  public static boolean isHttpsUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 7))
      bool = false;
    else
      bool = url.substring(0, 8).equalsIgnoreCase("https://");
    return bool;
  }

  public static boolean isFileUrlScheme(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 6))
      bool = false;
    else
      bool = url.substring(0, 7).equalsIgnoreCase("file://");
    return bool;
  }

  /**
   * Requires more than four characters, so a bare "sms:" is false.
   */
  public static boolean isSmsUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 4))
      bool = false;
    else
      bool = url.substring(0, 4).equalsIgnoreCase("sms:");
    return bool;
  }
  
  public static boolean isMttUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() <= 6))
      bool = false;
    else
      bool = url.substring(0, 6).equalsIgnoreCase("mtt://");
    return bool;
  }
  
  /**
   * A null url returns the base, and anchors and absolute kinds return unchanged. For a relative
   * url, baseUrl must be non-null, because indexOf runs outside the try.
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
  
  public static final String guessFileName(String url, String contentDisposition, String mimeType)
  {
    final String DEFAULT_DOWNLOAD_FILENAME = "downloadfile";
    String filename = null;

    String filenameFromUrl = null;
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
      // Percent-decodes before splitting. A path ending in "/" or containing no slash leaves no
      // name, so the default is used.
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
      // An existing extension is replaced only when its mapped type is known and differs from
      // mimeType, and the MIME type has an extension of its own. So a .txt name served as an image
      // type takes the image's extension; otherwise the original suffix is kept.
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
  
  public static String getRootDomain(String url)
  {
    String rootDomain = null;
    url = getHost(url);
    if ((url != null) && (!"".equals(url)))
    {
      int dotIndex = url.lastIndexOf('.');

      if (dotIndex != -1)
      {
        String topLevel = url.substring(dotIndex + 1);
        String prefix = url.substring(0, dotIndex);
        if ((topLevel != null) && (topLevel.equalsIgnoreCase("cn")))
        {
          int secondDotIndex = prefix.lastIndexOf('.');

          if (secondDotIndex != -1)
          {
            String secondLevel = prefix.substring(secondDotIndex + 1);
            if ((secondLevel != null) && (secondLevel.length() > 0) && ((secondLevel.equalsIgnoreCase("com")) || (secondLevel.equalsIgnoreCase("edu")) || (secondLevel.equalsIgnoreCase("gov"))))
            {
              topLevel = secondLevel.concat(String.valueOf('.')).concat(topLevel);
              prefix = prefix.substring(0, secondDotIndex);
            }
          }
        }
        dotIndex = prefix.lastIndexOf('.');
        if (dotIndex != -1)
          prefix = prefix.substring(dotIndex + 1);
        if ((prefix != null) && (prefix.length() > 0))
          rootDomain = prefix.concat(String.valueOf('.')).concat(topLevel);
      }
    }
    return rootDomain;
  }
  
  public static String getFirstPathSegment(String url)
  {
    String segment;
    if ((url == null) || (url.length() == 0))
      segment = null;
    else
    {
      int pathStart = url.indexOf("://");
      if (pathStart != -1)
        pathStart += 3;
      else
        pathStart = 0;
      pathStart = url.indexOf('/', pathStart);
      if (pathStart != -1)
      {
        int queryIndex = url.indexOf('?', pathStart);
        segment = queryIndex != -1 ? url.substring(pathStart + 1, queryIndex) : url.substring(pathStart + 1);
      }
      else
        segment = null;
    }
    return segment;
  }
  /**
   * Narrowing each char to a byte re-reads a header whose bytes arrived as single-byte chars as
   * UTF-8. The result then goes to DecoderUtil.decodeEncodedWords. If decoding throws, the raw
   * captured name is returned; if nothing matches, null.
   */
  private static String parseContentDispositionFilename(String contentDispositionValue) {
	    try {
	      Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDispositionValue);
	      if (m.find())
	      {
	        String filename = m.group(1);
	        char[] chars =  filename.toCharArray();
	        int len = chars.length;
	        byte bytes[] = new byte[len];
	        for(int i=0;i<len;i++)
	        	bytes[i] = (byte)chars[i];
	        try {
	        	String utf8Name = new String(bytes,"utf-8");
				return DecoderUtil.decodeEncodedWords(utf8Name);
			}
			catch(Exception e)
			{
				return filename;
			}
	      }
	    } catch (IllegalStateException ex) {
	    }
	    return null;
	  }
  public static boolean isSecurityUrl(String url)
  {
	    boolean bool = false;
	    if ((url == null) || (url.length() == 0))
	      bool = false;
	    else
	      bool = url.startsWith("security://");
	    return bool;
  }
  
  /**
   * Strips through "://" for dttp, security, securityFile and page/hotpre URLs. A "page:" URL
   * without "://" comes back unchanged from stripScheme.
   */
  public static String unwrapSecurityUrl(String url) {
    if (isDttpUrl(url) || isSecurityUrl(url)
        || isSecurityFileUrl(url) || isPageOrPreloadUrl(url)) {

      url = stripScheme(url);
      return url;
    } else {
      return url;
    }

  }
  /**
   * The match ignores case, unlike isSecurityUrl and isSecurityFileUrl.
   */
  public static boolean isDttpUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = url.toLowerCase().startsWith("dttp://");
    return bool;
  }
  public static boolean isSecurityFileUrl(String url)
  {
    boolean bool;
    if ((url == null) || (url.length() == 0))
      bool = false;
    else
      bool = url.startsWith("securityFile://");
    return bool;
  }
  
  /**
   * Cuts at the first "://" only; text without one is returned as is.
   */
  public static String stripScheme(String url)
  {
    String stripped;
    if (url == null)
    {
      stripped = null;
    }
    else
    {
      int index = url.indexOf("://");

      if (index >= 0)
      {
        stripped = url.substring(index + 3);

      }
      else
      {
        stripped = url;

      }
    }
    return stripped;
  }
  
  public static boolean isWhitelistedPayHost(String paramString)
  {
    if (!StringUtil.isEmpty(paramString))
    {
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
        if ((entry != null) && (host.equals(entry) || host.endsWith("." + entry)))
          return true;
      }
    }
    return false;
  }
  /**
   * The input must be non-null; the check lowercases and trims before matching the prefix.
   */
  public static boolean isAlipaySecurityPayUrl(String paramString)
  {
    return paramString.toLowerCase().trim().startsWith("alipay://securitypay/?");
  }
  public static String stripHttpPrefix(String url)
  {
    return url.replace("http://", "");
  }
}
