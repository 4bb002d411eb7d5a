/*
 * Shows the download list as an Android layout and keeps each row in step with the live download
 * tasks. The constructor inflates the layout, fills the extension-to-icon table, binds a
 * DownloadListAdapter and item listeners to the list, and takes the DownloadManager from
 * AppEngine. Attaching to a window registers a task observer and starts a delayed poller on the
 * shared handler; detaching reverses both and closes the adapter's downloaded-items cursor. Rows
 * are drawn through bindTask, which calls applyStatus to pick the visible progress bar and
 * setProgressLevel to scale its drawable. Other methods build the details, delete and clear
 * dialogs, open finished files with an external viewer, and update the empty view and button bar.
 */
package com.tencent.padbrowser.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.MttMimeTypeMap;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;
import com.tencent.padbrowser.engine.download.DownloadNotificationManager;
import com.tencent.padbrowser.engine.task.DownloadTask;
import com.tencent.padbrowser.engine.task.TaskObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DownloadManagerView extends RelativeLayout
        implements View.OnClickListener {
    Context context;
    MttListView listView;
    DownloadListAdapter adapter;
    private View emptyView;

    MttSubDialog currentDialog;
    /**
     * Maps a lower-case file extension to an icon kind from 1 to 5, which getFileIconRes turns
     * into a drawable; it is filled once by initMimeIcons in the constructor.
     */
    private HashMap mimeIcons = new HashMap();

    private DownloadListItemListener itemListener = new DownloadListItemListener(this);

    DownloadManager downloadManager;

    /**
     * Created on the thread that builds the view, so the poller and the delayed status refreshes
     * run on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Posted when the view is attached and removed when it is detached, so polling runs only while
     * the list is on screen.
     */
    Runnable refreshRunnable = new DownloadStatusPoller(this);
    private TaskObserver taskObserver = new DownloadTaskObserver(this);

    public DownloadManagerView(Context context) {
        super(context);

        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.window_download_management, this);

        // Must run before the adapter is created, because the adapter binds rows through bindTask,
        // which looks up icons in this table.
        initMimeIcons();
        MttListView l = (MttListView) findViewById(R.id.download_list);
        listView = l;

        RelativeLayout back = (RelativeLayout) findViewById(R.id.buttonbar_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new DownloadManagerClickListener(this));
        
        adapter = new DownloadListAdapter(this, context);
        l.setAdapter(adapter);
        l.setOnItemClickListener(this.itemListener);
        l.setOnItemLongClickListener(this.itemListener);

        listView.setItemsCanFocus(true);
        listView.setSelector(R.drawable.listitem_bg);
        
        this.emptyView = findViewById(R.id.empty_view);
        downloadManager = AppEngine.getInstance().getDownloadManager();
        l.setDivider(getContext().getResources().getDrawable(R.drawable.download_divider));
        l.setDividerHeight(1);

        // Both calls need the adapter and the empty view set above; updateButtons also queries the
        // download manager fetched here.
        updateEmptyView();
        updateButtons();
    }

    /**
     * Swaps in a fresh adapter, and with it a fresh cursor.
     */
    public void reload() {
        DownloadListAdapter oldAdapter = adapter;
        adapter = new DownloadListAdapter(this, this.context);
        listView.setAdapter(adapter);
        // The old cursor is closed only after the list is bound to the new adapter, so the list
        // never holds a closed cursor.
        if (oldAdapter.mDownloadedCursor != null) {
            oldAdapter.mDownloadedCursor.close();
        }
        
        updateEmptyView();
        updateButtons();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("DownloadManagementWindow", "onAttachedToWindow");

        // These three steps are reversed in onDetachedFromWindow; any observer or poller added
        // here must also be removed there, or it stays live once the view is gone.
        downloadManager.addTaskObserver(taskObserver);
        DownloadNotificationManager.cancelDownloadNotification();
        // The first poll comes 500 ms after attach rather than at once.
        handler.postDelayed(refreshRunnable, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.log("DownloadManagementWindow", "onDetachedFromWindow");

        downloadManager.removeTaskObserver(taskObserver);
        handler.removeCallbacks(refreshRunnable);
        
        // The adapter's cursor is closed here, and reload closes the cursor of any adapter it
        // replaces.
        if(adapter.mDownloadedCursor != null) {
            adapter.mDownloadedCursor.close();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Picks the largest unit that fits the time since `time`, dropping the remainder by integer
     * division. For example, 150000 ms gives 150000 / 60000 = 2 minutes, and 7200000 ms gives 2
     * hours.
     */
    String formatElapsed(long time) {
        long interval = System.currentTimeMillis() - time;
        if (interval < 60000L) {
            return this.context.getString(R.string.time_just_now);
        }
        if (interval < 3600000L) {
            return this.context.getString(R.string.minute_ago, Long.valueOf(interval / 60000L));
        }
        if (interval < 86400000L) {
            return this.context.getString(R.string.hour_ago, Long.valueOf(interval / 3600000L));
        }
        // 2592000000 ms is 30 days, so months are counted as 30-day blocks and day counts run from
        // 1 to 29.
        if (interval < 2592000000L) {
            return this.context.getString(R.string.day_ago, Long.valueOf(interval / 86400000L));
        }
        return this.context.getString(R.string.mon_ago, Long.valueOf(interval / 2592000000L));
    }

    // Progress in tenths of a percent (0..1000).
    int computeProgress(long currentPos, long totalSize) {
        // Unknown or zero sizes give 0. For example, currentPos 512 and totalSize 2048 give 1000 *
        // 512 / 2048 = 250. Multiplying before dividing keeps the fraction that integer division
        // would lose.
        if ((totalSize > 0L) && (currentPos > 0L)) {
            long level = 1000L * currentPos / totalSize;
            return (int) level;
        }
        return 0;
    }

    /**
     * Chooses which of the holder's three progress bars is visible for a task state and makes it
     * holder.progressBar. Before switching, it copies the old bar's progress to the new bar, so
     * the fill does not reset when the state changes. Only bindTask calls it in the code shown,
     * and always with needRunnable 1.
     */
    void applyStatus(DownloadItemHolder holder, int status, byte needRunnable) {
        this.context.getResources();
        if (status == 3) {
            try {
                throw new Exception("TASK_STATUS_COMPLETED");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // States 0 to 2 use the primary bar, 6 the secondary bar, and 4 and 5 the tertiary bar.
        // State 3 leaves the bars as they are, and other values do nothing.
        switch (status) {
            case 0:
            case 1:
            case 2:
                Log.d("DS", "TASK_STATUS_PROGRESS");
                // progressBar is null the first time a holder is bound, so there is no progress to
                // carry over.
                if (holder.progressBar != null) {
                    holder.primaryProgressBar.setProgress(holder.progressBar.getProgress());
                }
                holder.primaryProgressBar.setVisibility(View.VISIBLE);
                holder.secondaryProgressBar.setVisibility(View.GONE);
                holder.tertiaryProgressBar.setVisibility(View.GONE);
                holder.progressBar = holder.primaryProgressBar;
                holder.progressBar.setEnabled(true);
                break;
            // For state 3 no bar is changed; a StatusRefreshRunnable is posted 250 ms later on the
            // shared handler instead.
            case 3:
                if (needRunnable == 1) {
                    this.handler.postDelayed(new StatusRefreshRunnable(this),
                    		250L);
                }
                break;
            case 4:
                Log.d("DS", "TASK_STATUS_FAILED");
                holder.statusText.setText(R.string.download_task_failed);
                if (holder.progressBar != null) {
                    holder.tertiaryProgressBar.setProgress(holder.progressBar.getProgress());
                }
                holder.primaryProgressBar.setVisibility(View.GONE);
                holder.secondaryProgressBar.setVisibility(View.GONE);
                holder.tertiaryProgressBar.setVisibility(View.VISIBLE);
                holder.progressBar = holder.tertiaryProgressBar;
                holder.progressBar.setEnabled(true);
                break;
            case 5:
                Log.d("DS", "TASK_STATUS_FAILED");
                holder.statusText.setText(R.string.download_task_invalid);
                if (holder.progressBar != null) {
                    holder.tertiaryProgressBar.setProgress(holder.progressBar.getProgress());
                }
                holder.primaryProgressBar.setVisibility(View.GONE);
                holder.secondaryProgressBar.setVisibility(View.GONE);
                holder.tertiaryProgressBar.setVisibility(View.VISIBLE);
                holder.progressBar = holder.tertiaryProgressBar;
                holder.progressBar.setEnabled(true);
                break;
            case 6:
                Log.d("DS", "TASK_STATUS_CANCELED");
                holder.statusText.setText(R.string.download_task_cancel);
                if (holder.progressBar != null) {
                    holder.secondaryProgressBar.setProgress(holder.progressBar.getProgress());
                }
                holder.primaryProgressBar.setVisibility(View.GONE);
                holder.secondaryProgressBar.setVisibility(View.VISIBLE);
                holder.tertiaryProgressBar.setVisibility(View.GONE);
                holder.progressBar = holder.secondaryProgressBar;
                holder.progressBar.setEnabled(true);
                break;
            default:
                break;
            
        }
    }

    /**
     * Refreshes one row from its task, which the holder already references. The icon and bar
     * choice are redone only when the state changes, while sizes, name, speed and progress are
     * refreshed on every call.
     */
    void bindTask(DownloadItemHolder holder) {
        DownloadTask task = holder.task;
        if (task == null) {
            return;
        }

        long currentPos = 0L;
        String fileName = null;
        long total = 0L;
        byte taskStatus = task.getState();
        // holder.status caches the last state drawn, so repeated polls with the same state skip
        // the icon lookup and bar switching.
        if (holder.status != taskStatus) {
            holder.status = taskStatus;
            int iconRes = getFileIconRes(task.getFileName());
            holder.iconView.setImageResource(iconRes);
            applyStatus(holder, taskStatus, (byte) 1);
            setProgressLevel(
                holder.progressBar, 
                holder.status, 
                holder);
        }

        currentPos = task.getCurrentPos();
        String status = StringUtil.formatFileSize(currentPos);
        holder.downloadedSizeText.setText(status);
        
        total = task.getTotalSize();
        fileName = task.getFileName();

        holder.nameText.setText(fileName);
        status = StringUtil.formatFileSize(total);
        holder.totalSizeText.setText(status);


        // For states 4, 5 and 6, applyStatus has already put a failed, invalid or cancelled
        // message in statusText, so the speed must not overwrite it. All other states show the
        // speed.
        if ((taskStatus != 6) 
                && (taskStatus != 5) 
                && (taskStatus != 4)) {
            status = StringUtil.formatSpeed(task.getSpeed());
            holder.statusText.setText(status);
        }
        // The value is in tenths of a percent (0 to 1000) and goes to whichever bar applyStatus
        // last chose.
        int progress = computeProgress(currentPos, total);
        holder.progressBar.setProgress(progress);
    }

    /**
     * Builds a read-only details dialog. Its single button has no listener, so it only closes the
     * dialog.
     */
    final void showTaskDetail(CharSequence fileName, CharSequence path, String status, long finishTime) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View dialog = inflater.inflate(R.layout.dialog_download_info, null, false);
        TextView nameValue = (TextView) dialog.findViewById(R.id.name_value);
        TextView pathValue = (TextView) dialog.findViewById(R.id.path_value);
        TextView statusValue = (TextView) dialog.findViewById(R.id.status_value);
        TextView timeValue = (TextView) dialog.findViewById(R.id.time_value);

        nameValue.setText(fileName);
        pathValue.setText(path);
        statusValue.setText(status);

        // Only the date of finishTime is shown, formatted in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        timeValue.setText(formatter.format(new Date(finishTime)));

        MttSubDialog sd = new MttSubDialog(this.context);
        sd.setTitle(this.context.getString(R.string.download_task_info_title));
        sd.setPanelView(dialog);
        sd.setFirstButton(this.context.getText(R.string.mtt_sub_dialog_positive_button), null);
        sd.show();
    }
    
    /**
     * Builds the delete confirmation. The confirm button gets an OptionConfirmListener holding the
     * checkbox, `which` and the dialog; the cancel button has no listener.
     */
    void showDeleteDialog(int which) {
        LayoutInflater inflater =
            LayoutInflater.from(this.context);
        View dialogView =
            inflater.inflate(R.layout.dialog_bottom_check_button, null, false);

        TextView textView = (TextView) dialogView
            .findViewById(R.id.mtt_dialog_text_tip_content);
        textView.setText(R.string.CONFIRM_DELETE);

        CheckBox checkBox =
            (CheckBox) dialogView.findViewById(R.id.delete_isDelete);
        // The checkbox's change listener is set separately from the confirm listener, which
        // receives the checkbox itself.
        checkBox.setOnCheckedChangeListener(new CheckedIconListener(this));

        MttSubDialog sd = new MttSubDialog(this.context, 2);
        sd.setTitle(this.context.getString(R.string.confirm));
        sd.setPanelView(dialogView);

        sd.setFirstButton(this.context
            .getString(R.string.mtt_sub_dialog_positive_button),
            new OptionConfirmListener(this, checkBox, which, sd));
        sd.setSecondButton(
            this.context
                .getString(R.string.mtt_sub_dialog_negative_button),
            null);
        sd.show();
    }

    /**
     * Shows a short toast when external storage is not mounted, so a caller can simply stop on
     * false.
     */
    final boolean isStorageReady() {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast
                .makeText(this.context,
                    this.context.getString(R.string.PROMPT_NO_SDCARD_SPACE), 0)
                .show();
            return false;
        }
        return true;
    }

    /**
     * Checks storage and file existence in that order, each with its own toast. It then asks the
     * system to view the file with a MIME type derived from its extension.
     */
    void openFile(String path, String fileName) {
        if (!FileUtils.isExternalStorageMounted()) {
            Toast
                .makeText(this.context,
                    this.context.getString(R.string.PROMPT_NO_SDCARD_SPACE), 0)
                .show();
            return;
        }

        File file = new File(path, fileName);
        if (!file.exists()) {
            Toast
                .makeText(this.context,
                    this.context.getString(R.string.PROMPT_FILE_REMOVED), 0)
                .show();
            return;
        }

        Intent intent = new Intent("android.intent.action.VIEW");
        String extension = "";
        // Takes the text after the last dot, so "a.tar.gz" gives "gz" and a name with no dot gives
        // "". Unlike extensionOf, the case is kept here.
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex > -1) {
            extension = fileName.substring(dotIndex + 1);
        }

        String type = MttMimeTypeMap.getInstance()
            .getMimeType(extension);

        intent.setDataAndType(Uri.fromFile(file), type);
        try {
            this.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MttSubDialog dlg = new MttSubDialog(this.context);
            dlg.setMessage(this.context
                .getString(R.string.download_cannot_open_file));
            dlg.setTitle(R.string.grade_platform_name);
            dlg.setFirstButton(this.context
                .getString(R.string.mtt_sub_dialog_positive_button),
                new DismissDialogListener(this, dlg));
            dlg.show();
        }
    }

    /**
     * currentDialog is cleared only after a real dismiss; if it exists but is not showing, the
     * reference is kept.
     */
    final void dismissDialog() {
        if ((this.currentDialog == null) || (!this.currentDialog.isShowing()))
            return;
        this.currentDialog.dismiss();
        this.currentDialog = null;
    }

    /**
     * Sets the bar drawable's level from the bar's own progress and max. For example, progress 250
     * with max 1000 gives 0.25, which is level 2500 on Android's 0 to 10000 drawable scale.
     */
    public void setProgressLevel(final ProgressBar barView, int status, DownloadItemHolder holder) {
        int level = barView.getProgress();
        float percent = 0.0F;
        int max = barView.getMax();
        // A max of 0 keeps percent at 0 and avoids dividing by zero.
        if (max > 0) {
            percent = (float) level / max;
        }
        Drawable layer = null;
        Drawable progressDrawable = barView.getProgressDrawable();
        // For a layered drawable only the android.R.id.progress layer is scaled, which leaves the
        // background layer untouched; any other drawable is scaled whole.
        if ((progressDrawable instanceof LayerDrawable)) {
            layer = ((LayerDrawable) progressDrawable)
                .findDrawableByLayerId(android.R.id.progress);
        }
        // Drawable levels run from 0 to 10000.
        int progressDiff = (int) (percent * 10000.0F);
        (layer != null ? layer : progressDrawable).setLevel(progressDiff);
    }

    /**
     * Names without a usable extension map to " ", which is never a key in mimeIcons, so they fall
     * to the unknown icon, as do kinds outside 1 to 5.
     */
    int getFileIconRes(String fileName) {
        String ext = extensionOf(fileName);
        Integer type = (Integer) this.mimeIcons.get(ext);
        if (type == null) {
            return R.drawable.file_icon_unknown;
        }
        switch (type) {
        case 1:
            return R.drawable.file_icon_apk;
        case 2:
            return R.drawable.file_icon_audio;
        case 3:
            return R.drawable.file_icon_image;
        case 4:
            return R.drawable.file_icon_video;
        case 5:
            return R.drawable.file_icon_text;
        default:
            return R.drawable.file_icon_unknown;
        }

    }

    /**
     * Keys must be lower case because extensionOf lower-cases before lookup. Kind 2 is audio, 4
     * video, 3 image, 5 text and 1 apk, matching the switch in getFileIconRes.
     */
    private void initMimeIcons() {
        this.mimeIcons.put("mp3", Integer.valueOf(2));
        this.mimeIcons.put("m4a", Integer.valueOf(2));
        this.mimeIcons.put("wav", Integer.valueOf(2));
        this.mimeIcons.put("amr", Integer.valueOf(2));
        this.mimeIcons.put("awb", Integer.valueOf(2));
        this.mimeIcons.put("wma", Integer.valueOf(2));
        this.mimeIcons.put("ogg", Integer.valueOf(2));
        this.mimeIcons.put("oga", Integer.valueOf(2));
        
        this.mimeIcons.put("mid", Integer.valueOf(2));
        this.mimeIcons.put("midi", Integer.valueOf(2));
        this.mimeIcons.put("xmf", Integer.valueOf(2));
        this.mimeIcons.put("rtttl", Integer.valueOf(2));
        this.mimeIcons.put("smf", Integer.valueOf(2));
        this.mimeIcons.put("imy", Integer.valueOf(2));
        this.mimeIcons.put("rtx", Integer.valueOf(2));
        this.mimeIcons.put("ota", Integer.valueOf(2));
        this.mimeIcons.put("m3u", Integer.valueOf(2));

        this.mimeIcons.put("mp4", Integer.valueOf(4));
        this.mimeIcons.put("m4v", Integer.valueOf(4));
        this.mimeIcons.put("3gp", Integer.valueOf(4));
        this.mimeIcons.put("3gpp", Integer.valueOf(4));
        this.mimeIcons.put("3g2", Integer.valueOf(4));
        this.mimeIcons.put("3gpp2", Integer.valueOf(4));
        this.mimeIcons.put("wmv", Integer.valueOf(4));

        this.mimeIcons.put("jpg", Integer.valueOf(3));
        this.mimeIcons.put("jpeg", Integer.valueOf(3));
        this.mimeIcons.put("gif", Integer.valueOf(3));
        this.mimeIcons.put("png", Integer.valueOf(3));
        this.mimeIcons.put("bmp", Integer.valueOf(3));
        this.mimeIcons.put("wbmp", Integer.valueOf(3));
        //other
        this.mimeIcons.put("txt", Integer.valueOf(5));
        
        this.mimeIcons.put("apk", Integer.valueOf(1));
    }
    /**
     * For example, "Song.MP3" has its last dot at index 4, so the text "MP3" after it becomes
     * "mp3".
     */
    private static String extensionOf(String fileName) {
        int index = fileName.lastIndexOf(".");
        int length = fileName.length();
        String str = null;
        // Index 0 covers names such as ".nomedia", which count as having no extension, just like
        // names with no dot or names ending in a dot.
        if (index <= 0) {
            str = " ";
        } else {
            if (index + 1 == length)
                str = " ";
            else
                str = fileName.substring(index + 1, fileName.length());
        }
        return str.toLowerCase();
    }

    @Override
    public void onClick(View v) {
    }
    
    final void showToast(String text) {
        Toast toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
        // Gravity 1 is Gravity.CENTER_HORIZONTAL, with no x or y offset.
        toast.setGravity(1, 0, 0);
        toast.show();
    }

    /**
     * Depends only on the current adapter's count, so reload calls it again after swapping
     * adapters.
     */
    final void updateEmptyView() {
        if (adapter.getCount() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Counts every task through a fresh cursor instead of the adapter, and enables the back and
     * forward buttons only when there is at least one task.
     */
    final void updateButtons() {
        boolean hasItems = false;

        int nCount = 0;
        DownloadManager manager = AppEngine.getInstance().getDownloadManager();
        Cursor result = null;
        // A failed query leaves result null, which counts as zero tasks and disables both buttons
        // instead of throwing.
        try{
        	result = manager.getAllTasks();
        }catch(Exception e){
        	e.printStackTrace();
        }
        // The cursor is used only to read its count and is closed in finally, so it is released
        // even if getCount throws.
        try {
            if (result != null)
                nCount = result.getCount();
        } finally {
            if (result != null) {
                result.close();
            }
        }
        
        hasItems = (nCount != 0);
        if (hasItems) {
            findViewById(R.id.buttonbar_back).setEnabled(true);
            findViewById(R.id.buttonbar_forward).setEnabled(true);
        } else {
            findViewById(R.id.buttonbar_back).setEnabled(false);
            findViewById(R.id.buttonbar_forward).setEnabled(false);
        }
    }
    
    /**
     * Builds the clear confirmation. ConfirmCheckClickListener receives the delete checkbox and
     * the dialog for the confirm button, and cancel has no listener.
     */
    final void showClearDialog() {
        LayoutInflater inflater =
            LayoutInflater.from(this.context);
        View dialogView =
            inflater.inflate(R.layout.dialog_bottom_check_button, null, false);

        TextView checkTextView = (TextView) dialogView
            .findViewById(R.id.mtt_dialog_text_tip_content);
        checkTextView.setText(R.string.CONFIRM_CLEAR_DOWNLOADED);

        CheckBox delCheckBox =
            (CheckBox) dialogView.findViewById(R.id.delete_isDelete);
        delCheckBox.setOnCheckedChangeListener(new CheckedIconToggleListener(this));

        MttSubDialog sd = new MttSubDialog(this.context, 2);
        sd.setTitle(this.context
            .getString(R.string.delete_task_title));
        sd.setPanelView(dialogView);
        
        Button nextBtn =
            (Button) sd.findViewById(R.id.dialog_next_button);
        // The confirm listener receives the checkbox itself, so it can see whatever state the user
        // leaves it in.
        sd.setFirstButton(this.context
            .getString(R.string.mtt_sub_dialog_positive_button),
            new ConfirmCheckClickListener(this, delCheckBox, sd));

        sd.setSecondButton(
            this.context
                .getString(R.string.mtt_sub_dialog_negative_button),
            null);
        sd.show();
    }
}
