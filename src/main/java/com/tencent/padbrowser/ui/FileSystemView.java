/*
 * A file browser panel that lists a directory's visible entries, sorted, with its parent folder as
 * the first row except at the SD card root. Tapping a folder loads its listing, slides the list
 * in, and keeps stacks of earlier folders and scroll positions so that going up restores the
 * place. Tapping a file opens it with a view intent in mode 0. Long-pressing opens a context menu.
 * A media-unmount receiver is registered while the view is attached to a window, and listings are
 * rebuilt on refresh or pruned of vanished files when window focus changes.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.MttMimeTypeMap;
import com.tencent.padbrowser.common.utils.StringUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;

public class FileSystemView extends LinearLayout implements
		DialogInterface.OnDismissListener, Handler.Callback, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Duration in milliseconds of the slide played each time a folder is entered.
	 */
	private static int animationDuration = 150;

	private BroadcastReceiver mediaReceiver;
	/**
	 * Guards against registering the receiver twice and against unregistering one that was never
	 * registered.
	 */
	private boolean receiverRegistered;

	Dialog activeDialog;
	private Dialog errorDialog;

	// / 操作记录
	private Stack pathStack = new Stack();

	private int mode = 0; // /0: 浏览模式，1:文件选择模式

	/**
	 * Resolved once per class load; canNavigateUp and listFilesWithParent compare paths against it
	 * to decide that no parent row exists.
	 */
	static private File sdCardRoot = null;

	private final static File internalRootDir;
	private final static File defaultDirectory;
	static {
		sdCardRoot = Environment.getExternalStorageDirectory();
		internalRootDir = FileUtils.getQQBrowserRootDir();
		defaultDirectory = FileUtils.getQQBrowserDir();
	}
	MttListView listView;

	private String currentPath;

	File currentDir;
	private View emptyView;

	private MttSubDialog longClickDialog;
	/**
	 * Parallel to scrollOffsets: saveScrollPosition pushes to both stacks and
	 * restoreScrollPosition pops both, so their sizes stay equal.
	 */
	private Stack scrollPositions = new Stack();
	private Stack scrollOffsets = new Stack();

	Handler handler = null;

	private FolderSizeThread selectionCallback = null;

	private FileFilter fileFilter = null;
	
	Context context;


	public FileSystemView(Context context, AttributeSet attrs) {		
		super(context, attrs);
		mode = 0;
		this.context = context;
		fileFilter = new NonHiddenFileSystemFilter(this);
		initView();
		handler = new Handler(this);
	}

	public FileSystemView(Context context) {
		super(context);
		mode = 0;
		this.context = context;
		fileFilter = new NonHiddenFileSystemFilter(this);
		initView();
		handler = new Handler(this);
	}

	public FileSystemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mode = 0;
		this.context = context;
		fileFilter = new NonHiddenFileSystemFilter(this);
		initView();
		handler = new Handler(this);
	}

	protected void initView() {
		
		// Inflates the panel into this layout, so the findViewById calls below resolve inside it.
		LayoutInflater.from(getContext()).inflate(R.layout.full_panel_contain,
				this);

		listView = (MttListView) findViewById(R.id.lv);
		this.emptyView = findViewById(R.id.empty);
		FrameLayout panelRoot = (FrameLayout) findViewById(R.id.inner_panel_root);

		File fs = null;
		if (mode == 0) {
			fs = defaultDirectory;
		} else if (mode == 1) {
			fs = Environment.getExternalStorageDirectory();
		}

		this.checkMountPath(fs);

		listView.setDividerHeight(2);
		listView.setDivider(getContext().getResources().getDrawable(
				R.drawable.ftpxvector_bg));
		listView.setFadingEdgeLength(0);
		listView.setOnItemClickListener(this);
		if (mode == 0)
			listView.setOnItemLongClickListener(this);

		mediaReceiver = new MediaUnmountReceiver(this);

		// The starting folder is created if it is missing, so the first listing has a directory to
		// read.
		if (!fs.exists()) {
			fs.mkdirs();
		}

		listView.setAdapter(createAdapter(
				context,
				listFilesWithParent(fs)));

		// The second adapter is built only to count entries for the empty view; the list keeps the
		// first one.
		updateEmptyView(createAdapter(
				context,
				listFilesWithParent(fs)));

		this.currentPath = fs.getPath();
		this.currentDir = fs;
		this.onDirectoryChanged();
	}

	private void updateEmptyView(FileListAdapter adapter) {

		// The empty view is also shown when external storage is not mounted, even if entries were
		// listed.
		if (adapter.getCount() == 0 || !FileUtils.isExternalStorageMounted())
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onAttachedToWindow() {
		if (mediaReceiver != null && receiverRegistered == false) {
			IntentFilter f = new IntentFilter();
			f.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
			f.addAction(Intent.ACTION_MEDIA_EJECT);
			f.addAction(Intent.ACTION_MEDIA_REMOVED);
			f.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
			// Media broadcasts carry a file: URI, and a filter without a data scheme would not
			// match them.
			f.addDataScheme("file");
			context.registerReceiver(mediaReceiver, f);
			this.receiverRegistered = true;

			Logger.log("FilePickerActivity", "Register boradcast receiver.");
		}

	}

	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			context.unregisterReceiver(mediaReceiver);
			receiverRegistered = false;
			Logger.log("FilePickerActivity", "Unregister boradcast receiver.");
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		File file = (File) listView.getItemAtPosition(position);

		// A folder row can be a subfolder or the parent entry at position 0. Entering a subfolder
		// saves the scroll position and slides in from the right (1.0). Going up slides in from
		// the left (-1.0) and restores the position saved on the way down.
		if (file.isDirectory()) {
			float startAnimation = 1.0F;
			if (!this.canNavigateUp(currentDir, position)) {
				// Remember the scroll position before entering a subfolder
				saveScrollPosition();
			} else
				startAnimation = -1.0F;

	
			listView.setAdapter(createAdapter(
					context,
					listFilesWithParent(new File(file.getPath()))));
			this.currentPath = file.getPath();

			File lastDir = currentDir;
			
			pathStack.push(currentDir);
			currentDir = file;

			checkMountPath(currentDir);
			TranslateAnimation an = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startAnimation,
					Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F);
			an.setDuration(animationDuration);
			listView.startAnimation(an);

			this.onDirectoryChanged();

			// Tested against the previous folder so the answer matches the check made before
			// currentDir changed.
			if (canNavigateUp(lastDir, position))
				restoreScrollPosition();
		} else if (mode == 0) {

			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			// Extension start: "a.pdf" gives 1+1=2, so the extension is "pdf". With no dot,
			// lastIndexOf gives -1, so idx becomes 0 and the whole name is used.
			int idx = file.getName().lastIndexOf('.') + 1;
			if (idx == -1)
				idx = file.getName().length();

			String ext = file.getName().substring(idx);
			String type = MttMimeTypeMap.getInstance().getMimeType(ext);
			i.setDataAndType(Uri.fromFile(file), type);
			try {
				context.startActivity(i);
			} catch (ActivityNotFoundException anf) {
				showOpenFailedDialog();
			}
		} else if (mode == 1) {
			Bundle bundle = new Bundle();
			bundle.putString("file", Uri.fromFile(file).toString());
			onFileSelected(bundle);
		}

	}

	private void saveScrollPosition() {
		int pos = listView.getFirstVisiblePosition();
		int top = 0;

		// With no child laid out, the offset stays 0.
		if (listView.getChildAt(0) != null)
			top = listView.getChildAt(0).getTop();

		scrollPositions.push(pos);
		scrollOffsets.push(top);
	}

	private void restoreScrollPosition() {
		if (scrollPositions.isEmpty())
			return;
		if (scrollOffsets.isEmpty())
			return;

		int pos = ((Integer) scrollPositions.pop()).intValue();
		int top = ((Integer) scrollOffsets.pop()).intValue();

		// A negative position (ListView.INVALID_POSITION) is skipped, although both stacks have
		// already been popped.
		if (pos >= 0)
			listView.setSelectionFromTop(pos, top);
	}

	public void onClick(View v) {

	}

	void showErrorDialog(int dialogMsg) {
		// Only one error dialog shows at a time, and later calls while it is up are dropped.
		if ((errorDialog != null) && (errorDialog.isShowing())) {
			Logger.log("FilePickerActivity", "FSErrorDialog already showed.");
			return;
		}
		Logger.log("FilePickerActivity", "showFSErrorDialog...........");

		MttSubDialog d = new MttSubDialog(context);
		d
				.setMessage(StringUtil
						.getString(dialogMsg));
		d
				.setTitle(
						R.string.lbl_error);
		d
				.setFirstButton(
						StringUtil
								.getString(R.string.lbl_ok),
						new FileDialogOkListener(this, d));
		d
				.setOnKeyListener(new FileDialogBackKeyListener(this, d));
		errorDialog = d;
		errorDialog.show();
	}

	/**
	 * The reference is cleared only when the dialog was showing.
	 */
	final void dismissActiveDialog() {
		if ((activeDialog != null) && (activeDialog.isShowing())) {
			activeDialog.dismiss();
			activeDialog = null;
		}
	}

	private void onFileSelected(Bundle bundle) {

	}

	private void showOpenFailedDialog() {
		MttSubDialog d = new MttSubDialog(context);
		d.setMessage(context.getString(R.string.failtip4_3)
				);
		d.setTitle(
				R.string.failtip4_3);
		d.setFirstButton(
				context.getString(R.string.lbl_ok), new FileDialogCancelListener(this, d));
		d.show();
	}

	public FileListAdapter createAdapter(Context context, File[] files) {
		// listFilesWithParent returns null for a missing or non-directory path, so the adapter
		// gets an empty array instead.
		if (files == null)
			files = new File[0];

		return new FileListAdapter(this, context, files);
	}

	final void onDirectoryChanged() {

	}

	/**
	 * True exactly when the row is position 0 and the folder is not the SD card root, i.e. the row
	 * is the parent entry that listFilesWithParent put first.
	 */
	boolean canNavigateUp(File currentDir, int position) {
		if (currentDir != null) {
			return ((!(currentDir.getPath()
					.equals(FileSystemView.sdCardRoot.getPath())))
					&& (position == 0));
		}

		return false;
	}

	/**
	 * Example: a folder below the SD root with 3 visible children gives a 4-entry array, with the
	 * parent at index 0 and the sorted children at 1 to 3. At the SD root the sorted children are
	 * returned alone. If listFiles returns null, the result is just the parent.
	 */
	private File[] listFilesWithParent(File parent) {
		File[] list = null;
		if ((parent == null) || (!(parent.isDirectory())))
			return null;

		list = parent.listFiles(fileFilter);
		if (list != null)
			Arrays.sort(list, new FileNameComparator(this));

		if (parent.getPath().equals(FileSystemView.sdCardRoot.getPath()))
			return list;

		parent = parent.getParentFile();
		if (parent == null)
			return list;

		int offset = 0;
		if (list != null) {
			offset = list.length;
			File[] newlist = new File[offset + 1];
			System.arraycopy(list, 0, newlist, 1, offset);
			list = newlist;
		} else {
			list = new File[offset + 1];
		}

		// The parent folder is always the first entry
		list[0] = parent;
		return list;
	}

	public boolean onItemLongClick(AdapterView parent, View v, int position,
			long id) {
		File file = (File) listView.getItemAtPosition(position);

		// In mode 0 the parent row gets no menu and the press is left unconsumed (false).
		if ((this.mode != 0) || (!canNavigateUp(currentDir, position))) {
			longClickDialog = new MttSubDialog(
					context);
			longClickDialog.setMenuItems(R.array.file_context_menu,
					new FileMenuItemListener(this, file, position));
			longClickDialog.show();
			return true;
		}

		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press is consumed and does nothing here. Repeats and other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean fileExistsIn(File parent, String newName) {
		if ((parent == null) || (!(parent.isDirectory())))
			return false;
		File f = new File(parent, newName);
		return f.exists();
	}

	public void onDismiss(DialogInterface dialog) {
		// Cancels the pending folder-size work, if any, when a dialog closes.
		if (this.selectionCallback != null) {
			this.selectionCallback.cancel(true);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		// Message 0 carries the target TextView in obj and a byte count under "size". Integer
		// division shows 5000 bytes as "4K".
		if (msg.what == 0) {
			TextView v = (TextView) msg.obj;
			long total = msg.getData().getLong("size");
			v.setText(total / 1024L + "K");
			result = true;
		}
		return result;
	}

	private void checkMountPath(File file) 
	{
		String path = file.getPath();
		if (path.startsWith("/mnt/")) {
			// The path without the /mnt prefix is not used yet
			path.substring(4);
		}
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Drops rows whose file no longer exists, for example after deletion in another app. The
		// index steps back after each removal because the next item shifts into slot i.
		ArrayAdapter adapter = (ArrayAdapter) listView.getAdapter();
		if (adapter != null) {
			boolean diff = false;
			for (int i = 0; i < adapter.getCount(); i++) {
				File f = (File) adapter.getItem(i);
				if (!f.exists()) {
					adapter.remove(f);
					i--;
					diff = true;
				}
			}
			if (diff)
				adapter.notifyDataSetChanged();
		}

		super.onWindowFocusChanged(hasFocus);
	}

	public void refresh() {
		listView.setAdapter(createAdapter(
				context,
				listFilesWithParent(currentDir)));

		updateEmptyView(createAdapter(
				context,
				listFilesWithParent(currentDir)));
	}


	final void removeMediaEntries(File f) {
		String type = getMediaType(f);
		String path = f.getAbsolutePath();
		// Normalises the path to the /mnt/sdcard form, e.g. "/sdcard/Music/a.mp3" becomes
		// "/mnt/sdcard/Music/a.mp3", so it can be compared with the _data column.
		path = path.replaceFirst(".*/?sdcard", "/mnt/sdcard");
		// An empty type deletes, by path prefix, every audio, video and image row under the path.
		// Each other matched type deletes only the exact row from its own table. A "*" type
		// matches no branch and deletes nothing.
		if (type.equals("")) {
			String where = "_data LIKE ?";
			String[] whereArgs = new String[] { path + "%" };
			context.getContentResolver().delete(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
			where = "_data LIKE ?";
			context.getContentResolver().delete(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
			where = "_data LIKE ?";
			context.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, whereArgs);
		} else if ((type.startsWith("audio"))
				|| (type.equals("application/ogg"))
				|| (type.equals("application/x-ogg"))
				|| (type.equals("application/itunes"))) {
			String where = "_data=?";
			context.getContentResolver().delete(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
		} else if (type.startsWith("video")) {
			String where = "_data=?";
			context.getContentResolver().delete(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
		} else if (type.startsWith("image")) {
			String where = "_data=?";
			context.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[] { path });
		}
	}

	private String getMediaType(File file) {
		String fileName = file.getName();
		// Takes the text after the last dot, lower-cased. "Song.MP3" gives "mp3".
		String ext = fileName.substring(
				fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();

		if ((ext.equals("m4a")) || (ext.equals("mp3")) || (ext.equals("mid"))
				|| (ext.equals("xmf")))
			return "audio";

		if ((ext.equals("ogg")) || (ext.equals("wav")))
			return "audio";

		if ((ext.equals("3gp")) || (ext.equals("mp4")))
			return "video";

		if ((ext.equals("jpg")) || (ext.equals("gif")) || (ext.equals("png"))
				|| (ext.equals("jpeg")) || (ext.equals("bmp"))) {
			return "image";
		}

		return "*";
	}

}
