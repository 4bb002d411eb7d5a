/*
 * Loads bitmaps by URL through three tiers: the shared "ACIMG" memory cache, then a disk file
 * named by the URL's Md5 in the picture cache directory, and finally a PictureTask queued on the
 * engine's task manager. loadBitmap returns a bitmap only on a memory or disk hit. On a miss it
 * returns null and records the task in pendingRequests, so a repeated URL is not requested twice.
 * putBitmap is the write path: it fills the memory cache and writes the raw bytes to disk. load
 * and shrinkCacheFromDisk trim the disk cache by file age and total size.
 */
package com.tencent.padbrowser.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Md5;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.boot.Loader;
import com.tencent.padbrowser.engine.cache.Cache;
import com.tencent.padbrowser.engine.cache.CacheBitmap;
import com.tencent.padbrowser.engine.cache.CacheFactory;
import com.tencent.padbrowser.engine.task.PictureTask;
import com.tencent.padbrowser.engine.task.PictureTask.PictureTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Image Loader and Image Cache Manager
 * Loading Picture's order is check Memory first and then the disk cache and finally
 * from Internet.
 * 
 */
public class PictureManager implements Loader{
	private final static String TAG = "PictureManager";
	/**
	 * Lazily created single instance; getInstance builds it on the first call without any locking.
	 */
	private static PictureManager instance = null;
	/**
	 * Maps each URL to its in-flight PictureTask; a key present here makes loadBitmap skip queuing
	 * another request, and cancelAll empties the map.
	 */
	Map pendingRequests = null;
	/**
	 * Directory used by loadFromDisk, saveIntoDisk and shrinking; when it is null or not a
	 * directory, shrinkCacheFromDisk returns at once.
	 */
	private static File cacheDir = FileUtils.getPictureCacheDir();
	PictureTaskObserver pictureCallback = null;

	private PictureManager() {
		pendingRequests = new HashMap();
		pictureCallback = new PictureTaskObserver(this);
	}

	public static PictureManager getInstance() {
		if (null == instance) {
			instance = new PictureManager();
		}
		return instance;
	}

	@Override
	public void load(){
		shrinkCacheFromDisk();
		File imageCacheDir = FileUtils.getImageCacheDir();
		if (imageCacheDir != null && imageCacheDir.exists()) {
			// File.delete removes a directory only when it is empty, so this call succeeds only
			// for an empty folder.
			imageCacheDir.delete();
		}
	}
	
	
	/**
	 * Clean Cache
	 */
	public void shrinkCacheFromDisk() {
		if (null == cacheDir || !cacheDir.isDirectory()) {
			return;
		}

		log(TAG, "++shrinkCacheFromDisk");
		long totalSize = 0;
		File[] files = cacheDir.listFiles(new FileOnlyFilter(this));
		if (files != null) {
			Arrays.sort(files, new FileSizeComparator(this));
		}

		long now = System.currentTimeMillis();
		final long weekInMillis = 7 * 24 * 60 * 60 * 1000L;
		if (files != null && files.length > 0) {
			for (File file : files) {
				// Files untouched for more than seven days are deleted and left out of totalSize,
				// so only newer files count toward the size limit.
				if (now - weekInMillis > file.lastModified()) {
					file.delete();
				} else {
					totalSize += file.length();
				}
			}
		}
		
		final int MB = 1048576;
		// more than 4.75M
		if (totalSize >= 4.75 * MB) {
			int i = files.length - 1;
			do {
				File file = files[i];
				if (file != null) {
					totalSize -= file.length();
					file.delete();
					--i;
				}
				// 3.5M
			} while (totalSize > 3.5 * MB && i > 0);
		}

	}

	public Bitmap loadBitmap(String aUrl, PictureTaskListener aListener) {
		CacheBitmap cacheBmp = null;
		log(TAG, "++get");
		if (StringUtil.isEmpty(aUrl)) {
			return null;
		}

		log(TAG, "get : " + aUrl);
		Cache cache = CacheFactory.getCache("ACIMG");
		// A memory hit returns at once; a disk hit is also put into memory, so the next call for
		// this URL is a memory hit.
		cacheBmp = (CacheBitmap) cache.get(aUrl);
		log(TAG, cache.toString());
		if (null == cacheBmp) {
			cacheBmp = loadFromDisk(aUrl);
			if (null != cacheBmp) {
				cache.put(aUrl, cacheBmp);
			}
		}

		log(TAG, "cacheBmp : " + cacheBmp);
		if (cacheBmp != null) {
			return cacheBmp.getBitmap();
		}

		log(TAG, "request form Internet url=" + aUrl);
		log(TAG, "request form Internet path=" + FileUtils.getPictureCacheDir());
		// A URL that is already pending is not requested again, and the listener passed with this
		// repeat call is not attached to any task.
		if (pendingRequests.containsKey(aUrl)) {
			log(TAG, "此文件已经在当前请求队列中了");
		} else {
			// request Picture's server
			PictureTask task = new PictureTask(aUrl, aListener);
			// Every task shares the single PictureTaskObserver created in the constructor.
			task.addObserver(pictureCallback);
			pendingRequests.put(aUrl, task);
			AppEngine.getInstance().getTaskManager().addTask(task);
		}
		log(TAG, " get return null");
		return null;
	}
	
	public void cancelAll() {
		try {
			Set keys = pendingRequests.keySet();
	
			if (keys.size() > 0) {
				// The keys are copied into an array first, so entries can be removed while looping
				// without a ConcurrentModificationException from the live key set.
				Object[] keyArray = keys.toArray();
	
				for (int i = 0; i < keyArray.length; i++) {
					PictureTask task = (PictureTask) pendingRequests.get(keyArray[i]);
					if (task != null) {
						task.cancel();
						AppEngine.getInstance().getTaskManager().removeTask(task);
					}
					pendingRequests.remove(keyArray[i]);
				}
			}
		} catch (NoSuchElementException e) {
			Logger.log(TAG, "NoSuchElementException in cancelAll");
		}
	}
	
	/**
	 * Load Picture From the disk cache, Return to CacheBitmap or null
	 * 
	 * @param aUrl
	 *            : http url
	 * @return CacheBitmap
	 */
	private CacheBitmap loadFromDisk(String aUrl) {
		log(TAG, "LoadFromDisk : " + aUrl);
		CacheBitmap cb = null;
		Bitmap bmp = null;
		// The disk file name is the Md5 of the URL, the same key that saveIntoDisk writes under.
		String key = Md5.encode(aUrl);
		try {
			File cacheFile = new File(cacheDir, key);
			if (cacheFile.exists()) {
				InputStream in = FileUtils.openInputStream(cacheFile);
				try {
					bmp = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				log(TAG, "LoadFromDisk OK");
			}
		} catch (OutOfMemoryError e) {
			log(TAG, "Alert! QImage! OutOfMemoryError occured!");
			// Running out of memory while decoding signals the engine with memory level 0; the
			// method then returns null.
			AppEngine.getInstance().onMemoryLevel(0);
		} catch (Exception ex) {
			log(TAG, ex.getMessage());
		}
	
		if (bmp == null) {
			log(TAG, "LoadFromDisk Error");
		} else {
			cb = new CacheBitmap(bmp);
		}
	
		return cb;
	}
	
	
	
	

	public void putBitmap(String url, byte[] data) {
		if (url == null || data == null) {
			return;
		}

		log(TAG, "++put : " + url);
		Bitmap bitmap = null;
		try {
			// A failed decode leaves the memory cache unchanged, but the raw bytes are still
			// written to disk afterwards.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			Cache cache = CacheFactory.getCache("ACIMG");
			log(TAG, cache.toString());
			if (bitmap != null) {
				cache.put(url, new CacheBitmap(bitmap));
			}
		} catch (OutOfMemoryError e) {
			AppEngine.getInstance().onMemoryLevel(0);
		}

		saveIntoDisk(url, data);
	}
	
	
	private void saveIntoDisk(String url, byte[] data) {
		log(TAG, "++saveIntoDisk : " + url);
		String key = Md5.encode(url);
		File cacheFile = new File(cacheDir, key);
		FileOutputStream fos = null;
		try {
			cacheFile.createNewFile();
			fos = new FileOutputStream(cacheFile);
			fos.write(data, 0, data.length);
			fos.flush();
			fos.close();
			// Setting fos to null marks success, so the finally block skips cleanup. After a
			// failure with the stream open, finally closes it and deletes the partial file.
			fos = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				cacheFile.delete();
			}
		}
	}

	/**
	 * The body is empty, so every log call in this class produces no output.
	 */
	void log(String tag, String msg) {
	}

}
