/*
 * Manages the browser's background skins. It keeps an in-memory list of Skin rows mirrored in a
 * content provider table, and turns the selected skin into a portrait drawable and a landscape
 * drawable. getInstance builds a single manager that registers for provider changes and loads the
 * default rows, followed by either the custom rows or the local rows; on first boot it also merges
 * in the defaults from a string-array resource. A skin path containing a dot is an asset file, any
 * other path names a drawable resource, and custom skins are decoded from files on disk with a
 * "_thum" thumbnail file. The drawables are cached in static fields until selectSkin or
 * reinitialize clears them, and getDrawableForOrientation rebuilds them on demand.
 */
package com.tencent.padbrowser.engine.skin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.cropimg.CropImageUtils;
import com.tencent.padbrowser.cropimg.Util;
import com.tencent.padbrowser.db.QQProviderDataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.stat.StatManager;
import com.tencent.padbrowser.engine.synchronize.SyncManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SkinsDataManager implements QQProviderDataChangedListener {
	private static String customSkinsPath = null;
	private static String internalSkinsPath = null;
	private static int skinWidth = -1;
	private static int skinHeight = -1;
	private static SkinsDataManager instance = null;
	/**
	 * Maps the names used as skin paths for resource skins to drawable ids; the static block
	 * registers the only entry, so isSkinMissing treats any other dot-free path as missing.
	 */
	private static HashMap drawableIds = new HashMap();
	/**
	 * Built once from the resource array by getDefaultSkins and reused, including by the static
	 * insertDefaultSkins path.
	 */
	private static ArrayList defaultSkins = null;
	private static SyncManager syncManager = null;
	/**
	 * Shared across calls and set together by loadSkinDrawables or applySkinBitmap; a null in
	 * either makes getDrawableForOrientation rebuild both.
	 */
	private static Drawable portraitDrawable = null;
	private static Drawable landscapeDrawable = null;
	/**
	 * Cleared by insertDefaultSkins or shouldRefreshDefaultSkins, so the default merge in
	 * refreshSkins runs at most once per process.
	 */
	private static boolean firstInit = true;
	/**
	 * Short screen side over long side, e.g. 800 / 1280 = 0.625; used as the crop scale when a
	 * custom skin is applied.
	 */
	private float ratio = -1.0f;
	private ArrayList dataChangeNotyfiers = new ArrayList();
	private ArrayList skinChangeNotyfiers = new ArrayList();
	/**
	 * Defaults first, then custom or local skins, in provider order; replaced by a new list on
	 * every reload.
	 */
	private ArrayList skins = new ArrayList();
	private ContentResolver contentResolver = null;

	static {
		drawableIds.put("startpage_brightness_bg",
				Integer.valueOf(R.drawable.startpage_brightness_bg));
	}

	private SkinsDataManager() {
		// Registering before initialize means provider changes made during the first load already
		// reach onProviderChanged.
		AppEngine.getInstance().getContentObserverManager()
				.registerObserver(this, SkinsDBHelper.CONTENT_URI);
		initialize();
	}

	public static synchronized SkinsDataManager getInstance() {
		if (instance == null) {
			instance = new SkinsDataManager();
		}
		return instance;
	}

	private void initialize() {
		// reloadSkins queries through this resolver, so it must be set first.
		this.contentResolver = QQPadBrowserApp.appContext.getContentResolver();
		reloadSkins();
		UIStyleUtils.init(QQPadBrowserApp.getContext());
		// UIStyleUtils.init runs before the sides are read, so the ratio reflects the current
		// screen.
		this.ratio = ((float) UIStyleUtils.getShortSide() / UIStyleUtils.getLongSide());
	}

	// Starts thumbnail generation for an asset skin whose thumbnail file is missing.
	private static void ensureThumbnail(Skin skin, Context context) {
		// Only asset skins, whose paths contain a dot, have a thumbnail file; resource-name skins
		// draw their thumbnail from the resource itself.
		if (new File(skin.getThumbnailPath()).exists())
			return;
		if (skin.getSkinPath().contains(".")) {
			if (internalSkinsPath == null)
				getInternalSkinsPath();
			// Generation runs on a new thread, so the thumbnail file may still be missing when
			// this returns.
			scaleSkinAsync(skin, getSkinWidth(context),
					getSkinHeight(context));
		}
	}

	private boolean isSkinMissing(Skin skin, Context context) {
		String skinPath = skin.getSkinPath();
		// Asset skins count as present if the asset opens; the stream is only a probe and is
		// closed right away.
		if (skinPath.contains(".")) {
			InputStream stream = null;
			try {
				stream = context.getAssets().open(skin.getSkinPath());
			} catch (IOException e) {
				return true;
			} finally {
				Util.closeSilently(stream);
			}
			return false;
		}
		// Resource skins are present only if their name is registered in drawableIds.
		return drawableIds.get(skinPath) == null;
	}

	private void refreshSkins(Context context) {
		ArrayList missingSkins = new ArrayList();
		ArrayList defaults = getDefaultSkins(context);
		if (this.skins != null) {
			Iterator defaultIterator = defaults.iterator();
			while (defaultIterator.hasNext()) {
				Skin defaultSkin = (Skin) defaultIterator.next();
				// Matching depends on Skin.equals; a matched stored row keeps its selected flag
				// but takes every other field from the resource definition and is written back.
				int index = this.skins.indexOf(defaultSkin);
				if (index > -1) {
					Skin storedSkin = (Skin) this.skins.get(index);
					storedSkin.setId(defaultSkin.getId());
					storedSkin.setHeight(defaultSkin.getHeight());
					storedSkin.setNew(defaultSkin.isNew());
					storedSkin.setPortX(defaultSkin.getPortX());
					storedSkin.setPortY(defaultSkin.getPortY());
					storedSkin.setLocation(defaultSkin.getLocation());
					storedSkin.setCustom(defaultSkin.getCustom());
					storedSkin.setName(defaultSkin.getName());
					storedSkin.setSkinPath(defaultSkin.getSkinPath());
					storedSkin.setType(defaultSkin.getType());
					storedSkin.setLandX(defaultSkin.getLandX());
					storedSkin.setLandY(defaultSkin.getLandY());
					storedSkin.setThumbnailPath(defaultSkin.getThumbnailPath());
					storedSkin.setWidth(defaultSkin.getWidth());
					SkinsDBHelper.updateSkin(this.contentResolver, storedSkin);
					continue;
				}
				// A default with no stored row is added as new and unselected, which also inserts
				// it into the provider and notifies listeners.
				defaultSkin.setNew(1);
				defaultSkin.setSelected(0);
				addSkin(defaultSkin);
			}
		}
		// Missing skins are collected first and removed afterwards because removeSkin takes them
		// out of this.skins, which cannot change while it is being iterated.
		Iterator skinIterator = this.skins.iterator();
		while (skinIterator.hasNext()) {
			Skin skin = (Skin) skinIterator.next();
			if (isSkinMissing(skin, context))
				missingSkins.add(skin);
		}
		Iterator missingIterator = missingSkins.iterator();
		while (missingIterator.hasNext()) {
			removeSkin((Skin) missingIterator.next());
		}
		Iterator thumbnailIterator = this.skins.iterator();
		while (thumbnailIterator.hasNext()) {
			ensureThumbnail((Skin) thumbnailIterator.next(), context);
		}
	}

	// Default skins are stored as groups of six strings in a resource array.
	private static ArrayList getDefaultSkins(Context context) {
		// The array length must be a multiple of six, or the last group reads past its end.
		if (defaultSkins == null) {
			defaultSkins = new ArrayList();
			String[] values = context.getResources()
					.getStringArray(R.array.default_skins);
			int length = values.length;
			for (int index = 0; index < length; index += 6) {
				String name = values[index];
				String skinPath = values[(index + 1)];
				int type = Integer.parseInt(values[(index + 2)]);
				int location = Integer.parseInt(values[(index + 3)]);
				int landX = Integer.parseInt(values[(index + 4)]);
				int landY = Integer.parseInt(values[(index + 5)]);
				Skin skin = null;
				if (skinPath.contains(".")) {
					if (internalSkinsPath == null)
						getInternalSkinsPath();
					// Asset thumbnails live in the internal skins directory, named after the asset
					// path plus "_thum"; resource skins use their name as the thumbnail path.
					String thumbnailPath = internalSkinsPath + "/" + skinPath + "_thum";
					skin = new Skin(0, type, name,
							skinPath, thumbnailPath, location, 0, 1);
				} else {
					skin = new Skin(0, type, name,
							skinPath, name, location, 0, 1);
				}
				skin.setLandX(landX);
				skin.setLandY(landY);
				defaultSkins.add(skin);
				// Starts building any missing asset thumbnail as soon as the default list is read.
				ensureThumbnail(skin, context);
			}
		}
		return defaultSkins;
	}

	/**
	 * Writes the default skins straight into the given database, e.g. while the table is first
	 * being created, without going through the content resolver or the in-memory list.
	 */
	public static void insertDefaultSkins(final SQLiteDatabase database,
			final Context context) {
		ArrayList list = getDefaultSkins(context);
		if (list.size() > 0) {
			for (int index = 0; index < list.size(); index++) {
				Skin skin = (Skin) list.get(index);
				String skinPath = skin.getSkinPath();
				// The thumbnail path is rebuilt through getInternalSkinsPath, which creates the
				// directory if needed, before each row is written.
				if (skinPath.contains("."))
					skin.setThumbnailPath(getInternalSkinsPath() + "/"
							+ skinPath + "_thum");
				else
					skin.setThumbnailPath(skin.getName());
				SkinsDBHelper.insertSkinToDb(database,
						toContentValues(skin));
			}
		}
		// Marks defaults as inserted so the first-boot merge in reloadSkins is skipped for the
		// rest of this process.
		firstInit = false;
	}

	public static String getCustomSkinsPath() {
		// The directory is created once and its absolute path is cached; mkdir only creates the
		// last path level.
		if (customSkinsPath == null) {
			File file = FileUtils.getCustomSkinsDir();
			if (!file.exists())
				file.mkdir();
			customSkinsPath = file.getAbsolutePath();
		}
		return customSkinsPath;
	}

	public static String getInternalSkinsPath() {
		if (internalSkinsPath == null) {
			File file = FileUtils.getInternalCustomSkinsDir();
			if (!file.exists())
				file.mkdir();
			internalSkinsPath = file.getAbsolutePath();
		}
		return internalSkinsPath;
	}

	public static Skin createSkin(Bitmap bitmap, float scale) {
		Skin skin;
		// With external storage mounted, each new skin gets a fresh file named by the current time
		// in milliseconds under the custom directory; otherwise an unused local skin is reused
		// before a new internal file is named.
		if (FileUtils.isExternalStorageMounted()) {
			String path = getCustomSkinsPath() + "/" + System.currentTimeMillis();
			skin = new Skin(1, 0, "", path, path + "_thum", 1, 1, 0);
		} else {
			skin = getInstance().getUnusedLocalSkin();
			if (skin == null) {
				String path = getInternalSkinsPath() + "/" + System.currentTimeMillis();
				skin = new Skin(1, 0, "", path, path + "_thum", 1, 0, 0);
			}
		}
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		// Both layout offset values 0 and 1000 reset the four crop offsets to zero, while any
		// other value keeps the offsets the Skin was built or reused with.
		switch (UIStyleUtils.getPhoneLayoutOffset()) {
		case 0:
			skin.setPortX(0);
			skin.setPortY(0);
			skin.setLandX(0);
			skin.setLandY(0);
			break;
		case 1000:
			skin.setPortX(0);
			skin.setPortY(0);
			skin.setLandX(0);
			skin.setLandY(0);
			break;
		default:
			break;
		}
		// The stored size is the source bitmap size; applySkinBitmap later crops within it.
		skin.setWidth(width);
		skin.setHeight(height);
		return skin;
	}

	public static File createNewFile(String path) {
		File file = new File(path);
		// An existing file is removed so the caller always writes into an empty file; a failed
		// create is only printed and the File is still returned.
		if (file.exists())
			file.delete();
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void saveBitmapToFile(Bitmap bitmap, File file) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect on the saved image.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			Util.closeSilently(stream);
		}
	}

	private boolean shouldRefreshDefaultSkins() {
		// True only on the first boot and only once, since firstInit is cleared here as well as by
		// insertDefaultSkins.
		if ((AppEngine.getInstance().getPublicSettingManager().isFirstBoot()) && (firstInit)) {
			firstInit = false;
			return true;
		}
		return false;
	}

	/**
	 * Defaults are loaded first and custom or local skins are appended after them. So index 0 is a
	 * default skin whenever any exist; getSelectedSkin falls back to that index and save
	 * counts on these positions.
	 */
	private void reloadSkins() {
		this.skins = loadDefaultSkins();
		if (shouldRefreshDefaultSkins()) {
			// The merge runs after the defaults are loaded so it can match them against stored
			// rows, and before custom skins are appended.
			refreshSkins(QQPadBrowserApp.getContext());
		}
		// Which table is read depends on whether external storage is mounted at the time of the
		// reload.
		Iterator iterator = (FileUtils.isExternalStorageMounted() ? loadCustomSkins()
				: loadLocalSkins()).iterator();
		while (iterator.hasNext()) {
			Skin skin = (Skin) iterator.next();
			this.skins.add(skin);
		}
	}

	private ArrayList loadLocalSkins() {
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		try {
			cursor = SkinsDBHelper.queryLocalCustomSkins(this.contentResolver);
			if ((cursor != null) && (cursor.moveToFirst())) {
				list.clear();
				// Each row is read by explicit position; any exception is printed and the rows
				// read so far are returned.
				for (int index = 0; index < cursor.getCount(); index++) {
					cursor.moveToPosition(index);
					list.add(skinFromCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	private static Drawable getDrawableByName(String name) {
		int drawableId = 0;
		try {
			// Looks up the resource id registered for the name in the static map.
			drawableId = ((Integer) drawableIds.get(name)).intValue();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return QQPadBrowserApp.getContext().getResources().getDrawable(drawableId);
	}

	public static void scaleSkinAsync(Skin skin, final int width,
			final int height) {
		// Each call starts its own thread, so repeated calls for the same skin can run at the same
		// time.
		Thread thread = new Thread(new SkinScaleTask(skin,
				width, height));
		thread.start();
	}

	public static int getSkinWidth(Context context) {
		// The pixel dimension is read once and truncated to an int; a non-positive cached value is
		// read again.
		if (skinWidth <= 0)
			skinWidth = (int) context.getResources().getDimension(R.dimen.skin_width);
		return skinWidth;
	}

	public static int getSkinHeight(Context context) {
		if (skinHeight <= 0)
			skinHeight = (int) context.getResources().getDimension(R.dimen.skin_height);
		return skinHeight;
	}

	private static boolean useFilter(int width, int height) {
		float areaRatio = (float) (width * height)
				/ (UIStyleUtils.getShortSide() * UIStyleUtils.getLongSide());
		return false;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width,
			int height) {
		Bitmap scaledBitmap = null;
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		// Crops the middle of the source to the target aspect, then scales it. For a 200x150
		// target the aspect is 0.75; with offset 0 and a 1280x800 source, cropWidth = 800 / 0.75 =
		// 1066 and left = (1280 - 1066) / 2 = 107. With offset 1000 and an 800x1280 source,
		// cropHeight = 600 and top = 340.
		float aspect = (float) height / width;
		Bitmap croppedBitmap;
		switch (UIStyleUtils.getPhoneLayoutOffset()) {
		case 0:
			float cropWidth = bitmapHeight / aspect;
			int left = (int) ((bitmapWidth - cropWidth) / 2.0F);
			croppedBitmap = Bitmap.createBitmap(bitmap, left, 0, (int) cropWidth,
					bitmapHeight);
			break;
		case 1000:
			float cropHeight = aspect * bitmapWidth;
			int top = (int) ((bitmapHeight - cropHeight) / 2.0F);
			croppedBitmap = Bitmap.createBitmap(bitmap, 0, top, bitmapWidth,
					(int) cropHeight);
			break;
		default:
			// Any other layout offset crops nothing, and the method returns null.
			croppedBitmap = null;
		}
		if (croppedBitmap != null) {
			scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, width,
					height, useFilter(width, height));
			// A crop that covers the whole source is the source itself, which the caller still uses.
			if (croppedBitmap != bitmap)
				croppedBitmap.recycle();
		}
		return scaledBitmap;
	}

	public static Bitmap loadSkinBitmap(Skin skin) {
		// Custom skins are files rather than assets, so this only serves default asset skins.
		if (skin.getCustom() == 1) {
			return null;
		}
		AssetManager assetManager = QQPadBrowserApp.getContext()
				.getAssets();
		InputStream stream = null;
		Bitmap bitmap;
		try {
			stream = assetManager.open(skin.getSkinPath());
			// The decode options come from CropImageUtils and are computed for the same stream
			// before decoding.
			bitmap = BitmapFactory.decodeStream(stream, null,
					CropImageUtils.getDecodeOptions(QQPadBrowserApp.getContext(), stream));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Throwable e) {
			// Any other failure also yields no bitmap.
			return null;
		} finally {
			Util.closeSilently(stream);
		}
		return bitmap;
	}

	private static void loadSkinDrawables(Skin skin) {
		String skinPath = skin.getSkinPath();
		// Resource skins show the same drawable in both orientations.
		if (!skinPath.contains(".")) {
			landscapeDrawable = getDrawableByName(skinPath);
			portraitDrawable = landscapeDrawable;
			return;
		}
		Bitmap bitmap = loadSkinBitmap(skin);
		// Negative offsets mean the asset has no portrait crop, so the whole bitmap is used for
		// both orientations.
		if ((skin.getLandX() < 0)
				|| (skin.getLandY() < 0)) {
			landscapeDrawable = new BitmapDrawable(bitmap);
			portraitDrawable = landscapeDrawable;
			return;
		}
		if (bitmap == null)
			return;

		int height = bitmap.getHeight();
		int width = bitmap.getWidth();
		// Offsets are given for a 1280 pixel wide image.
		float scale = width / 1280.0F;
		int left = (int) (skin.getLandX() * scale);
		int top = (int) (scale * skin.getLandY());
		// The portrait crop is full height and height * height / width wide, which swaps the
		// image's aspect. E.g. a 1920x1200 bitmap gives scale 1.5, landX 100 becomes left 150, and
		// cropWidth = 1200 * 1200 / 1920 = 750.
		int cropWidth = height * height / width;
		Bitmap portraitBitmap = Bitmap.createBitmap(bitmap, left, top, cropWidth, height,
				null, true);
		landscapeDrawable = new BitmapDrawable(bitmap);
		portraitDrawable = new BitmapDrawable(portraitBitmap);
	}

	private static Drawable getThumbnailDrawable(Skin skin) {
		String skinPath = skin.getSkinPath();
		// Resource skins need no thumbnail file.
		if (!skinPath.contains(".")) {
			return getDrawableByName(skinPath);
		}
		try {
			return decodeFileDrawable(skin.getThumbnailPath());
		} catch (FileNotFoundException e) {
			// A missing thumbnail file starts background generation and returns null now; a later
			// call can then read the saved file.
			Context context = QQPadBrowserApp.getContext();
			scaleSkinAsync(skin, getSkinWidth(context),
					getSkinHeight(context));
		}
		return null;
	}

	private static BitmapDrawable decodeFileDrawable(
			String path) throws FileNotFoundException {
		Bitmap bitmap = decodeFileOrThrow(path);
		if (bitmap != null) {
			return new BitmapDrawable(bitmap);
		}
		return null;
	}

	private static Bitmap decodeFileOrThrow(String path)
			throws FileNotFoundException {
		// A missing file is reported by FileNotFoundException, which callers use to trigger
		// regeneration or removal; a file that cannot be decoded returns null instead.
		FileInputStream stream = new FileInputStream(path);
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		Util.closeSilently(stream);
		return bitmap;
	}

	private void notifyDataChanged() {
		// Listeners are called in the order they were added; they must not add or remove listeners
		// during the callback while the list is being iterated.
		Iterator iterator = this.dataChangeNotyfiers.iterator();
		while (iterator.hasNext()) {
			SkinDataChangeNotyfier notyfier = (SkinDataChangeNotyfier) iterator
					.next();
			notyfier.onSkinDataChanged();
		}
	}

	private void notifySkinChanged() {
		Iterator iterator = this.skinChangeNotyfiers.iterator();
		while (iterator.hasNext()) {
			SkinChangeNotyfier notyfier = (SkinChangeNotyfier) iterator
					.next();
			notyfier.onSkinChanged();
		}
	}

	private static void applySkinFile(Skin skin, float scale) {
		if (skin == null) {
			return;
		}
		Bitmap bitmap;
		try {
			bitmap = decodeFileOrThrow(skin.getSkinPath());
		} catch (FileNotFoundException e) {
			// A custom skin whose image file is gone is deleted from the list, the provider and
			// disk.
			getInstance().removeSkin(skin);
			getInstance().notifyDataChanged();
			return;
		}
		if (bitmap == null) {
			return;
		}
		applySkinBitmap(skin, bitmap, scale);
	}

	private static void applySkinBitmap(Skin skin,
			Bitmap bitmap, float scale) {
		Bitmap portraitBitmap = null;
		if (skin == null || bitmap == null) {
			return;
		}
		Bitmap landscapeBitmap;
		// Offset 0 crops a portrait region at landX, landY that is full skin height and height *
		// scale wide, e.g. 800 * 0.625 = 500 pixels; offset 1000 crops a landscape region at
		// portX, portY that is full width and width * scale tall. The uncropped bitmap serves the
		// other orientation.
		switch (UIStyleUtils.getPhoneLayoutOffset()) {
		case 0:
			portraitBitmap = Bitmap.createBitmap(bitmap,
					skin.getLandX(), skin.getLandY(),
					(int) (skin.getHeight() * scale),
					skin.getHeight());
			landscapeBitmap = bitmap;
			break;
		case 1000:
			landscapeBitmap = Bitmap.createBitmap(bitmap,
					skin.getPortX(), skin.getPortY(),
					skin.getWidth(),
					(int) (skin.getWidth() * scale));
			portraitBitmap = bitmap;
			break;
		default:
			// For any other offset both bitmaps are null.
			landscapeBitmap = null;
		}

		landscapeDrawable = new BitmapDrawable(landscapeBitmap);
		portraitDrawable = new BitmapDrawable(portraitBitmap);
	}

	private static Bitmap decodeFileBitmap(String skinPath) {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(skinPath);
			return BitmapFactory.decodeStream(stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			Util.closeSilently(stream);
		}
		return null;
	}

	private static Drawable getCustomDrawable(Skin skin) {
		Drawable drawable;
		try {
			drawable = decodeFileDrawable(skin.getThumbnailPath());
		} catch (FileNotFoundException e) {
			Context context = QQPadBrowserApp.getContext();
			Bitmap thumbnail = scaleBitmap(decodeFileBitmap(skin.getSkinPath()),
					getSkinWidth(context), getSkinHeight(context));
			drawable = null;
			if (thumbnail != null) {
				saveBitmapToFile(thumbnail, createNewFile(skin.getThumbnailPath()));
				drawable = new BitmapDrawable(thumbnail);
			}
		}
		return drawable;
	}

	public static Drawable getSkinDrawable(Skin skin) {
		Drawable drawable = null;
		// Custom values other than 0 and 1 return null.
		switch (skin.getCustom()) {
		case 1:
			drawable = getCustomDrawable(skin);
			break;
		case 0:
			drawable = getThumbnailDrawable(skin);
			break;
		}
		return drawable;
	}

	public static Skin skinFromCursor(Cursor cursor) {
		Skin skin = new Skin();
		// Column names must match the ones written by toContentValues and used by SkinsDBHelper.
		skin.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		skin.setCustom(cursor.getInt(cursor.getColumnIndex("custom")));
		skin.setName(cursor.getString(cursor.getColumnIndex("name")));
		skin.setSelected(cursor.getInt(cursor.getColumnIndex("selected")));
		skin.setSkinPath(cursor.getString(cursor.getColumnIndex("skin_path")));
		skin.setThumbnailPath(cursor.getString(cursor
				.getColumnIndex("thumbnail_path")));
		skin.setType(cursor.getInt(cursor.getColumnIndex("type")));
		skin.setLocation(cursor.getInt(cursor.getColumnIndex("location")));
		skin.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
		skin.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
		skin.setPortX(cursor.getInt(cursor.getColumnIndex("portx")));
		skin.setPortY(cursor.getInt(cursor.getColumnIndex("porty")));
		skin.setLandX(cursor.getInt(cursor.getColumnIndex("landx")));
		skin.setLandY(cursor.getInt(cursor.getColumnIndex("landy")));
		return skin;
	}

	public static ContentValues toContentValues(Skin skin) {
		// The id is not written, so inserts and updates built from these values never set it.
		ContentValues values = new ContentValues();
		values.put("custom", Integer.valueOf(skin.getCustom()));
		values.put("name", skin.getName());
		values.put("selected", Integer.valueOf(skin.getSelected()));
		values.put("skin_path", skin.getSkinPath());
		values.put("thumbnail_path", skin.getThumbnailPath());
		values.put("type", Integer.valueOf(skin.getType()));
		values.put("location", Integer.valueOf(skin.getLocation()));
		values.put("new", Integer.valueOf(skin.isNew()));
		values.put("height", Integer.valueOf(skin.getHeight()));
		values.put("width", Integer.valueOf(skin.getWidth()));
		values.put("portx", Integer.valueOf(skin.getPortX()));
		values.put("porty", Integer.valueOf(skin.getPortY()));
		values.put("landx", Integer.valueOf(skin.getLandX()));
		values.put("landy", Integer.valueOf(skin.getLandY()));
		return values;
	}

	private ArrayList loadDefaultSkins() {
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		try {
			// Default rows are read first so they come ahead of custom rows in the skins list.
			cursor = SkinsDBHelper.queryDefaultSkins(contentResolver);
			if (cursor != null && cursor.moveToFirst()) {
				list.clear();
				for (int index = 0; index < cursor.getCount(); index++) {
					cursor.moveToPosition(index);
					list.add(skinFromCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private ArrayList loadCustomSkins() {
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		try {
			cursor = SkinsDBHelper.queryCustomSkins(contentResolver);
			if (cursor != null && cursor.moveToFirst()) {
				list.clear();
				for (int index = 0; index < cursor.getCount(); index++) {
					cursor.moveToPosition(index);
					list.add(skinFromCursor(cursor));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public ArrayList getSkins(boolean reload) {
		// A reload replaces the list object, so a list returned earlier no longer reflects later
		// changes.
		if ((this.skins == null) || (reload))
			reloadSkins();
		return this.skins;
	}

	public void removeSkin(Skin skin) {
		// Nothing happens unless the skin is in the list by equals; otherwise the provider row and
		// both files are deleted, and listeners are notified.
		if (this.skins.remove(skin)) {
			SkinsDBHelper.deleteSkin(contentResolver, skin);
			deleteFile(skin.getSkinPath());
			deleteFile(skin.getThumbnailPath());
			notifyDataChanged();
		}
	}

	public void addSkin(Skin skin) {
		// The skin is appended in memory and inserted into the provider, then listeners are
		// notified.
		if (this.skins != null) {
			this.skins.add(skin);
			SkinsDBHelper.insertSkin(contentResolver, toContentValues(skin));
			notifyDataChanged();
		}
	}

	public boolean selectSkin(Skin skin) {
		if (skin == null) {
			return false;
		}

		// Clearing the new flag is only persisted when the selection actually changes.
		skin.setNew(0);
		Skin selectedSkin = getSelectedSkin();

		// Returns false if the list is empty or the skin is already selected. Clearing
		// portraitDrawable makes the next getDrawableForOrientation rebuild both drawables for the
		// new skin.
		if (selectedSkin != null && !selectedSkin.equals(skin)) {
			portraitDrawable = null;
			selectedSkin.setSelected(0);
			SkinsDBHelper.updateSkin(this.contentResolver, selectedSkin);
			skin.setSelected(1);
			SkinsDBHelper.updateSkin(this.contentResolver, skin);
			notifySkinChanged();
			notifyDataChanged();
			return true;
		}
		return false;
	}

	public void onDataChanged() {
	}

	// Falls back to the first skin and marks it selected when none is selected.
	public Skin getSelectedSkin() {
		Skin selectedSkin = null;
		if (skins.size() == 0) {
			return null;
		}
		// If several rows are marked selected, the earliest in list order wins.
		for (int index = 0; index < skins.size(); index++) {
			Skin skin = (Skin) skins.get(index);
			if (1 == skin.getSelected()) {
				selectedSkin = skin;
				break;
			}
		}
		if (selectedSkin == null) {
			selectedSkin = (Skin) skins.get(0);
			selectedSkin.setSelected(1);
			SkinsDBHelper.updateSkin(contentResolver, selectedSkin);
		}
		return selectedSkin;
	}

	public Drawable getDrawableForOrientation() {
		// Either cached drawable being null triggers a full reload from the selected skin.
		if ((portraitDrawable == null) || (landscapeDrawable == null))
			loadSelectedSkin();
		switch (QQPadBrowserApp.getContext().getResources()
				.getConfiguration().orientation) {
		// Undefined and square orientations yield no drawable.
		case Configuration.ORIENTATION_UNDEFINED:
			Logger.log("SkinsDataManager", "ORIENTATION_UNDEFINED");
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			Logger.log("SkinsDataManager", "ORIENTATION_LANDSCAPE");
			return landscapeDrawable;
		case Configuration.ORIENTATION_SQUARE:
			Logger.log("SkinsDataManager", "ORIENTATION_SQUARE");
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			Logger.log("SkinsDataManager", "ORIENTATION_PORTRAIT");
			return portraitDrawable;
		}
		return null;
	}

	public void loadSelectedSkin() {
		Skin skin = getSelectedSkin();
		if (skin != null) {
			// Default skins load from assets or resources; custom skins load from their file using
			// the screen ratio as the crop scale.
			switch (skin.getCustom()) {
			case 0:
				loadSkinDrawables(skin);
				break;
			case 1:
				applySkinFile(skin, ratio);
				break;
			}
		}
	}

	public ArrayList getLocalSkins() {
		ArrayList list = new ArrayList();
		Skin skin;
		int index;
		// Custom skins are the entries with custom set to 1, kept in list order.
		for (index = 0; index < skins.size(); index++) {
			skin = (Skin) skins.get(index);
			if (1 == skin.getCustom())
				list.add(skin);
		}
		return list;
	}

	public Skin getUnusedLocalSkin() {
		ArrayList list = getLocalSkins();
		Skin skin;
		for (int index = 0; index < list.size(); index++) {
			skin = (Skin) list.get(index);
			// The first custom skin with location 0 is returned; createSkin reuses it when
			// external storage is not mounted.
			if (skin.getLocation() == 0)
				return skin;
		}
		return null;
	}

	public void addDataChangeListener(SkinDataChangeNotyfier listener) {
		dataChangeNotyfiers.add(listener);
	}

	public void removeDataChangeListener(SkinDataChangeNotyfier listener) {
		dataChangeNotyfiers.remove(listener);
	}

	public void reinitialize() {
		// The cached drawables are dropped so the next request rebuilds them from the reloaded
		// list.
		portraitDrawable = null;
		landscapeDrawable = null;
		this.initialize();
		this.notifyDataChanged();
		// Listeners are told about the new list before the main handler receives message 67.
		AppEngine.getInstance().getMainHandler().sendEmptyMessage(67);
	}

	public static void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	// Decodes the stream and shrinks the bitmap to screen size when it is larger.
	public static Bitmap decodeScaledBitmap(InputStream stream) {
		Bitmap bitmap = null;
		if (stream != null) {
			bitmap = BitmapFactory.decodeStream(stream);
			if (bitmap == null)
				return null;
			int h = bitmap.getHeight();
			int w = bitmap.getWidth();
			boolean tooLarge;
			int heightToScaleTo;
			int widthToScaleTo;
			// Size is judged by pixel area against the screen area. With an 800x1280 screen
			// (1,024,000 pixels), a 2000x1500 image at 3,000,000 pixels is too large; being wider
			// than tall, it is scaled to 1280x800 exactly, so its own aspect is not kept.
			if (h * w > UIStyleUtils.getShortSide()
					* UIStyleUtils.getLongSide())
				tooLarge = true;
			else
				tooLarge = false;
			if (tooLarge) {
				if (h > w) {
					heightToScaleTo = UIStyleUtils.getLongSide();
					widthToScaleTo = UIStyleUtils.getShortSide();
				} else {
					heightToScaleTo = UIStyleUtils.getShortSide();
					widthToScaleTo = UIStyleUtils.getLongSide();
				}
				bitmap = Bitmap
						.createScaledBitmap(bitmap, widthToScaleTo,
								heightToScaleTo, useFilter(widthToScaleTo,
										widthToScaleTo));
			}
		}
		return bitmap;
	}

	public static Bitmap decodeBitmapFromFile(String filePath) {
		Bitmap bitmap = null;
		InputStream stream = null;
		try {
			stream = new FileInputStream(filePath);
			// A missing file returns null; the stream is closed whether or not decoding succeeds.
			bitmap = decodeScaledBitmap(stream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			Util.closeSilently(stream);
		}
		return bitmap;
	}

	public float getRatio() {
		return this.ratio;
	}

	@Override
	public void onProviderChanged(Uri uri) {
		// Any change under the skins content URI starts a sync, but only when auto sync is
		// enabled, no sync is running and the setting manager allows it.
		if (AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled()) {
			boolean syncing = AppEngine.getInstance().getUserManager()
					.isSyncing();
			if (!syncing)
				if (AppEngine.getInstance().getSettingManager().isAutoSyncAllowed())
					AppEngine.getInstance().getUserManager().startSync(false);
		}
	}

	/**
	 * Saves the position of the selected skin into the statistics.
	 */
	public void save() {
		StatManager statManager = AppEngine.getInstance().getStatManager();
		// List positions 0 to 4 are recorded as values 1 to 5, and any other position records 0,
		// including -1 when no skin is selected or the list is empty.
		switch (getSkins(false).indexOf(getSelectedSkin())) {
		case 0:
			statManager.setUserBehavior(500, 1);
			break;
		case 1:
			statManager.setUserBehavior(500, 2);
			break;
		case 2:
			statManager.setUserBehavior(500, 3);
			break;
		case 3:
			statManager.setUserBehavior(500, 4);
			break;
		case 4:
			statManager.setUserBehavior(500, 5);
			break;
		default:
			statManager.setUserBehavior(500, 0);
		}
	}
}
