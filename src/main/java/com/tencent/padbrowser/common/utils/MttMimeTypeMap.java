/*
 * Maps a file extension to a MIME type, checking a lazily built singleton table of overrides
 * before falling back to Android's MimeTypeMap.
 */
package com.tencent.padbrowser.common.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;

/**
 * 文件类型与MimeType对应
 */
public class MttMimeTypeMap {
	private static MttMimeTypeMap instance;

	private MttMimeTypeMap() {

	}

	public static MttMimeTypeMap getInstance() {
		if (instance == null) {
			instance = new MttMimeTypeMap();
			// The field initializer has already run in the constructor, so the map exists here;
			// keys must be lowercase to match getMimeType.
			instance.mimeTypeMap.put("3gp", "video/3gpp");
		}
		return instance;
	}

	private HashMap mimeTypeMap = new HashMap();

	public String getMimeType(String type) {
		String mimeType = null;

		if (type != null && type.length() > 0) {
			mimeType = (String) mimeTypeMap.get(type.toLowerCase());
			if (mimeType != null) {
				return mimeType;
			}
		}
		
		// Reached on a miss or for null or empty input; the platform lookup receives the original
		// string, not the lowercased one.
		mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
		
		return mimeType;
	}

}
