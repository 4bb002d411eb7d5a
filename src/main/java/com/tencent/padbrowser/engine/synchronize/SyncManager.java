/*
 * Manages account sync state. It keeps three account-id lists: an in-memory sync list, plus a
 * merger list and a first-sync list that are persisted to their own files and loaded at
 * construction. It copies the default user's database to external storage and merges the default
 * user's bookmarks into the current user's database. It also builds a batch sync request from
 * local bookmarks and quick links, and applies the reply by adding cloud items whose URLs are
 * missing locally, recording sync times, status and counts in UserManager and its own fields. A
 * SyncManagerHandler on the main looper shows the merge dialog that leads back to mergeDatabase.
 */
package com.tencent.padbrowser.engine.synchronize;

import MTT.BatchSyncReq;
import MTT.BatchSyncRsp;
import MTT.BmChangeHis;
import MTT.BmChangeItem;
import MTT.BmSyncBody;
import MTT.BookMark;
import MTT.BookMarkList;
import MTT.BrowserSyncBody;
import MTT.ProfileBaseReq;
import MTT.ProfileUserKey;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.DataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.setting.UserManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SyncManager
{

    private static String logTag = "SyncManager";
    private Context context;

    // 当前uin列表
    private ArrayList syncUins;
    /**
     * Persisted account-id list: loadMergerList fills it at construction and saveMergerList writes
     * it, while addMergerUin changes only memory.
     */
    private ArrayList mergerUins;
    /**
     * Persisted the same way as mergerUins, through the first-account sync file.
     */
    private ArrayList firstSyncUins;
    /**
     * Resolved once when the class loads; copyDbToSdCard copies the default user's database into
     * this directory.
     */
    private static final File syncDir = FileUtils.getDatabasesDir();

    /**
     * Created in initLists and returned by getHandler; it keeps a back-reference to this manager
     * for the dialog's merge button.
     */
    private SyncManagerHandler handler;

    /**
     * The context also goes to the handler, which uses its main looper and casts it to Activity
     * when showing the merge dialog, so that path needs an Activity.
     */
    public SyncManager(Context context)
    {
        this.context = context;
        initLists();
    }

    /**
     * The lists must exist before the loaders run, since each loader clears and fills its own
     * list; syncUins is never loaded and starts empty each time.
     */
    private void initLists()
    {
        handler = new SyncManagerHandler(this, context);

        mergerUins = new ArrayList();
        firstSyncUins = new ArrayList();
        syncUins = new ArrayList();

        loadMergerList();
        loadFirstSyncList();
    }

    /**
     * 保存本地数据库到SD卡上
     */
    public void copyDbToSdCard()
    {

        // 非默认用户,不复制数据库
        if (AppEngine.getInstance().getUserManager().isNonDefaultUser())
        {
            Logger.log(logTag, "save is QQ User");
            return;
        }

        Logger.log(logTag, "copyDbToSdCard");

        try
        {
            // Nothing is copied when external storage is not mounted; every exception below is
            // logged and swallowed.
            if (FileUtils.isExternalStorageMounted())
            {
                Logger.log("devuser", "close connection");
                DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
                // Closes the user database before reading its file, so no open connection is
                // writing to it during the copy.
                helper.getDatabase().close();

                Logger.log(logTag, "copyDbToSdCard hasExternalStorage");
                // The source is the app database file named by UserManager.defaultUser; the copy
                // keeps that name under syncDir.
                File fileA = context.getDatabasePath(UserManager.defaultUser);
                File fileB = new File(syncDir, UserManager.defaultUser);

                File dir = fileB.getParentFile();
                if (dir != null && !dir.exists())
                {
                    dir.mkdirs();
                }
                // An absent target is created empty first, and a failure there aborts the copy; an
                // existing target is deleted before copyFile runs.
                if (!fileB.exists())
                {
                    try
                    {
                        fileB.createNewFile();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        return;
                    }
                }
                else
                {
                    fileB.delete();
                }
                FileUtils.copyFile(fileA.getAbsolutePath(), fileB
                        .getAbsolutePath());
            }
        }
        catch (Exception e)
        {
            Logger.log(logTag, "saveDbToSdCard.....Exception");
            e.printStackTrace();
        }
        finally
        {
            try
            {
                AppEngine.getInstance().getDbHelperManager().getUserHelper().getDatabase().isOpen();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 合并数据，复制默认用户数据库中的书签
     * 
     * @param uin
     */
    final void mergeDatabase(String uin)
    {
        
        // A null or empty uin skips the merge. The default user's database file is opened
        // directly. The bookmarks listener is taken off the user helper during the copy and put
        // back afterwards. The old database is closed in finally even when opening or copying
        // throws.
        Logger.log(logTag, "mergerDataBase");

        if (StringUtil.isEmpty(uin) == false)
        {

            String oldPath = AppEngine.getInstance().getContext()
                    .getDatabasePath(UserManager.defaultUser).getAbsolutePath();
            SQLiteDatabase olddb = null;
            try
            {

                olddb = DBHelper.openDatabase(oldPath);
                if (olddb != null)
                {
                    Logger.log("devuser123", "copyDefaultBookmark");
                    DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
                    DataChangedListener listener = helper.removeListener("bookmarks");
                    copyDefaultBookmark(olddb);
                    if (listener != null) {
                        helper.addListener("bookmarks", listener);
                    }
                }


            }
            catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (olddb != null) {
                    olddb.close();
                }
            }
        }
        
    }

    /**
     * When prepareDatabase accepts the old database, this starts a sync with argument false and
     * sends message 55 to the main handler. When it returns false nothing else happens, and
     * exceptions are only printed.
     */
    private void copyDefaultBookmark(SQLiteDatabase oldDb)
    {
        Logger.log(logTag, "copyDefaultBookmark...");
        BookmarkManager mgr = AppEngine.getInstance().getBookmarkManager();
        try
        {
            if (mgr.prepareDatabase(oldDb))
            {
                AppEngine.getInstance().getUserManager().startSync(false);
                Message m = AppEngine.getInstance().getMainHandler()
                        .obtainMessage(55);
                m.sendToTarget();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Writes an int count followed by one UTF string per uin, creating the file if needed. A null
     * uin is written as an empty string, which the loader then drops. Failures are printed, not
     * thrown.
     */
    public void saveMergerList()
    {
        File file = FileUtils.getSyncMergerFile();

        DataOutputStream out = null;
        try
        {
            if (!file.exists())
                file.createNewFile();
            out = new DataOutputStream(FileUtils.openOutputStream(file));

            // 帐号合并列表
            out.writeInt(mergerUins.size());
            Iterator iter2 = mergerUins.iterator();
            while (iter2.hasNext())
            {
                String uin = (String) iter2.next();
                if (uin == null)
                {
                    uin = "";
                }
                out.writeUTF(uin);
            }
            Logger.log(logTag, "mSyncMergerList:" + mergerUins);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Same layout as saveMergerList, written to the first-account sync file.
     */
    public void saveFirstSyncList()
    {
        File file = FileUtils.getFirstAccountSyncFile();

        DataOutputStream out = null;
        try
        {
            if (!file.exists())
                file.createNewFile();
            out = new DataOutputStream(FileUtils.openOutputStream(file));

            // 首次同步帐号列表
            out.writeInt(firstSyncUins.size());
            Iterator iter2 = firstSyncUins.iterator();
            while (iter2.hasNext())
            {
                String uin = (String) iter2.next();
                if (uin == null)
                {
                    uin = "";
                }
                out.writeUTF(uin);
            }
            Logger.log(logTag, "mAccounyFirstSyncList:" + firstSyncUins);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (out != null)
                try
                {
                    out.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Reads the layout saveFirstSyncList writes. The list is cleared only after the count is read,
     * so a file too short to hold a count leaves the current list unchanged. A failure part way
     * through keeps the uins read so far, and empty strings are skipped.
     */
    private void loadFirstSyncList()
    {
        File file = FileUtils.getFirstAccountSyncFile();
        if (file != null && file.exists())
        {
            DataInputStream in = null;
            try
            {
                in = new DataInputStream(FileUtils
                        .openInputStream(file));

                // read first sync list
                int count = in.readInt();

                firstSyncUins.clear();

                for (int i = 0; i < count; i++)
                {
                    String uin = in.readUTF();
                    if (StringUtil.isEmpty(uin) == false && uin.length() > 0)
                    {
                        firstSyncUins.add(uin);
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (in != null)
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        Logger.log(logTag, "mSyncMergerList:" + mergerUins);
    }

    /**
     * Mirror of loadFirstSyncList for the merger file, with the same clear-after-count and
     * skip-empty rules.
     */
    private void loadMergerList()
    {
        File file = FileUtils.getSyncMergerFile();
        if (file != null && file.exists())
        {
            DataInputStream in = null;
            try
            {
                in = new DataInputStream(FileUtils
                        .openInputStream(file));

                // read sync merger list
                int count = in.readInt();
                mergerUins.clear();
                for (int i = 0; i < count; i++)
                {
                    String uin = in.readUTF();
                    if (StringUtil.isEmpty(uin) == false && uin.length() > 0)
                    {
                        mergerUins.add(uin);

                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (in != null)
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        Logger.log(logTag, "mSyncMergerList:" + mergerUins);
    }

    /**
     * Ignores null or empty ids and ids already present, so the list never holds exact duplicates.
     */
    public void addSyncUin(String uin)
    {
        if (StringUtil.isEmpty(uin) == false && syncUins != null)
        {
            if (!syncUins.contains(uin))
            {
                syncUins.add(uin);
            }
        }
    }

    /**
     * The match is exact and case-sensitive, through contains.
     */
    public boolean isInSyncList(String uin)
    {
        if (StringUtil.isEmpty(uin) == false && syncUins != null)
        {
            if (syncUins.size() > 0)
            {
                return syncUins.contains(uin);
            }
        }
        return false;
    }

    /**
     * Removes at most one entry, and only when an exact match exists; the loop then compares
     * ignoring case and keeps the last hit. Example: with ["A1", "a1"] and uin "A1", index ends at
     * 1, so "a1" is the entry removed.
     */
    public void removeSyncUin(String uin)
    {
        if (StringUtil.isEmpty(uin) == false && syncUins != null)
        {
            int size = syncUins.size();
            if (size > 0)
            {
                if (syncUins.contains(uin))
                {
                    int index = -1;
                    for (int i = 0; i < size; i++)
                    {
                        String sUin = (String) syncUins.get(i);
                        if (uin.equalsIgnoreCase(sUin))
                        {
                            index = i;
                        }
                    }
                    if (index != -1)
                    {
                        syncUins.remove(index);
                    }
                }
            }
        }
    }

    /**
     * Unlike addSyncUin this allows duplicates, and nothing reaches the file until saveMergerList
     * is called.
     */
    public void addMergerUin(String uin)
    {
        Logger.log(logTag, "uin:" + uin);
        if (StringUtil.isEmpty(uin) == false && mergerUins != null)
        {
            mergerUins.add(uin);
            Logger.log(logTag, "mSyncMergerList:" + mergerUins);
        }
    }

    /**
     * Allows duplicates; call saveFirstSyncList to persist.
     */
    public void addFirstSyncUin(String uin)
    {
        Logger.log(logTag, "uin:" + uin);
        if (StringUtil.isEmpty(uin) == false && firstSyncUins != null)
        {
            firstSyncUins.add(uin);
            Logger.log(logTag, "mAccounyFirstSyncList:" + firstSyncUins);
        }
    }

    /**
     * Exact, case-sensitive match; a null or empty id gives false.
     */
    public boolean isFirstSyncUin(String uin)
    {
        Logger.log("QQ", "mAccounyFirstSyncList uin:" + uin);
        if (StringUtil.isEmpty(uin) == false && firstSyncUins != null)
        {
            Logger.log(logTag, "mAccounyFirstSyncList:" + firstSyncUins);
            return firstSyncUins.contains(uin);
        }
        return false;
    }

    /**
     * Same exact-match rule as isFirstSyncUin, checked against the merger list.
     */
    public boolean isInMergerList(String uin)
    {
        Logger.log("QQ", "isUinInMergerList uin:" + uin);
        if (StringUtil.isEmpty(uin) == false && mergerUins != null)
        {
            Logger.log(logTag, "mSyncMergerList:" + mergerUins);
            return mergerUins.contains(uin);
        }
        return false;
    }

    public SyncManagerHandler getHandler()
    {
        return handler;
    }

    /** Sync body app ids: bookmarks and quick links. */
    static final int APP_BOOKMARK = 1;
    /**
     * Each value serves both as the BrowserSyncBody app id and as the BmChangeHis change type;
     * onSyncReply dispatches reply bodies on the same values.
     */
    static final int APP_QUICKLINK = 2;

    /**
     * Set to true by every successful onSyncReply and cleared only through setNotifyPending.
     */
    private boolean notifyPending = false;
    /**
     * Stays 0 until the first reply or failure; it is set from the full size of the cloud list,
     * not from how many bookmarks were added.
     */
    private int bookmarkCount = 0;

    public boolean isNotifyPending()
    {
        return notifyPending;
    }

    public void setNotifyPending(boolean pending)
    {
        notifyPending = pending;
    }

    /**
     * Bookmarks in the cloud copy after the last sync; -1 when it failed.
     */
    public int getBookmarkCount()
    {
        return bookmarkCount;
    }

    /**
     * Bytes the last sync moved.
     */
    public long getDataSize()
    {
        return AppEngine.getInstance().getUserManager().getLastSyncFlow();
    }

    /**
     * True when at least one bookmark or quick link exists; a null quick-link list counts as
     * empty.
     */
    public boolean hasLocalData()
    {
        List links = AppEngine.getInstance().getQuickLinkManager().getQuickLinks();
        return !AppEngine.getInstance().getBookmarkManager().getAllBookmarks().isEmpty()
                || (links != null && !links.isEmpty());
    }

    /**
     * The current user's key and session, which every sync request carries.
     */
    public ProfileBaseReq buildProfileBase()
    {
        ProfileUserKey key = new ProfileUserKey();
        // The key type is fixed at 0 for every request.
        key.setType(0);
        key.setUserId(AppEngine.getInstance().getUserManager().getCurrentUser());
        ProfileBaseReq base = new ProfileBaseReq();
        base.setUserBase(AppEngine.getInstance().getWupManager().buildUserBase());
        base.setUserKey(key);
        // Element 1 of getAccountIds is used as the session id, so that array needs at least two
        // entries or this throws ArrayIndexOutOfBoundsException.
        base.setSessionId(AppEngine.getInstance().getAccountManager().getAccountIds()[1]);
        return base;
    }

    /**
     * The local bookmarks and quick links, each sent as added items.
     */
    public BatchSyncReq buildSyncRequest()
    {
        UserManager userManager = AppEngine.getInstance().getUserManager();
        BatchSyncReq req = new BatchSyncReq();
        req.setProfileBase(buildProfileBase());
        ArrayList bodies = new ArrayList();
        ArrayList items = new ArrayList();
        // Every local bookmark goes in, not just changed ones; each body also carries its own
        // last-sync time from UserManager.
        Iterator it = AppEngine.getInstance().getBookmarkManager().getAllBookmarks().iterator();
        while (it.hasNext())
        {
            Bookmark b = (Bookmark) it.next();
            items.add(changeItem(b.getTitle(), b.getUrl(), b.getOrderIndex()));
        }
        // Bodies are added bookmarks first and quick links second, each as one BrowserSyncBody.
        bodies.add(syncBody(APP_BOOKMARK, items, userManager.getBookmarkSyncTime()));
        items = new ArrayList();
        List links = AppEngine.getInstance().getQuickLinkManager().getQuickLinks();
        // A null quick-link list yields a body with no items rather than no body.
        for (int i = 0; links != null && i < links.size(); i++)
        {
            QuickLink link = (QuickLink) links.get(i);
            items.add(changeItem(link.title, link.getUrl(), link.orderIndex));
        }
        bodies.add(syncBody(APP_QUICKLINK, items, userManager.getFastlinkSyncTime()));
        req.setSyncBodies(bodies);
        return req;
    }

    /**
     * A null title or url becomes an empty string, so the encoded BookMark carries no null fields;
     * type is fixed at 1 and operateType at 0 for every item.
     */
    private static BmChangeItem changeItem(String title, String url, int order)
    {
        BookMark bm = new BookMark();
        bm.title = title == null ? "" : title;
        bm.url = url == null ? "" : url;
        bm.order = order;
        bm.type = 1;
        BmChangeItem item = new BmChangeItem();
        item.bookMark = bm;
        item.operateType = 0;
        return item;
    }

    /**
     * Wraps all items in a single BmChangeHis whose changeNum is their count. It encodes a
     * BmSyncBody holding that one history with Jce and stores the bytes as the content of a
     * BrowserSyncBody tagged with app. Example: three bookmarks give changeNum 3, a history list
     * of size 1 and app 1.
     */
    private static BrowserSyncBody syncBody(int app, ArrayList items, long lastSyncTime)
    {
        BmChangeHis his = new BmChangeHis();
        his.setChangeType(app);
        his.setItems(items);
        his.setLastSyncTime(lastSyncTime);
        his.setChangeNum(items.size());
        ArrayList hisList = new ArrayList();
        hisList.add(his);
        BmSyncBody body = new BmSyncBody();
        body.setChangeHisList(hisList);
        JceOutputStream out = new JceOutputStream();
        body.writeTo(out);
        BrowserSyncBody syncBody = new BrowserSyncBody();
        syncBody.setApp(app);
        syncBody.setContent(out.toByteArray());
        return syncBody;
    }

    /**
     * Adds the items of the cloud copy that are missing here; false when there is no reply.
     */
    public boolean onSyncReply(Object reply)
    {
        UserManager userManager = AppEngine.getInstance().getUserManager();
        // The syncing flag is cleared first, so it ends false on both the failure path and the
        // success path.
        userManager.setSyncing(false);
        if (!(reply instanceof BatchSyncRsp) || ((BatchSyncRsp) reply).syncBodies == null)
        {
            onSyncFailed();
            return false;
        }
        DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
        // The bookmarks and snapshots listeners are detached while items are added and restored in
        // finally, even when decoding a body throws. In that case the exception propagates and no
        // sync time or status below is recorded.
        DataChangedListener bookmarkListener = helper.removeListener("bookmarks");
        DataChangedListener linkListener = helper.removeListener("snapshots");
        int added = 0;
        try
        {
        Iterator it = ((BatchSyncRsp) reply).syncBodies.iterator();
        while (it.hasNext())
        {
            BrowserSyncBody body = (BrowserSyncBody) it.next();
            BookMarkList list = new BookMarkList();
            // Reply content is decoded as a BookMarkList; a null bookMarks field is treated as an
            // empty list.
            list.readFrom(new JceInputStream(body.getContent()));
            ArrayList cloud = list.bookMarks == null ? new ArrayList() : list.bookMarks;
            // Bodies with an app id other than the two constants are skipped.
            if (body.getApp() == APP_BOOKMARK)
            {
                // Counts every bookmark in the cloud copy, including ones already present locally.
                bookmarkCount = cloud.size();
                added += addBookmarks(cloud);
            }
            else if (body.getApp() == APP_QUICKLINK)
            {
                added += addQuickLinks(cloud);
            }
        }
        }
        finally
        {
            if (bookmarkListener != null)
                helper.addListener("bookmarks", bookmarkListener);
            if (linkListener != null)
                helper.addListener("snapshots", linkListener);
        }
        // The last sync time and the bookmark sync time share one timestamp.
        long now = System.currentTimeMillis();
        userManager.setLastSyncTime(now);
        userManager.setBookmarkSyncTime(now);
        userManager.setLastSyncStatus(true);
        // Message 55 goes to the main handler only when something was added, while notifyPending
        // and message 36 follow every successful reply.
        if (added > 0)
            AppEngine.getInstance().getMainHandler().obtainMessage(55).sendToTarget();
        notifyPending = true;
        AppEngine.getInstance().getMainHandler().sendEmptyMessage(36);
        return true;
    }

    /**
     * Adds cloud bookmarks whose exact URL is not yet present, counting only saves that return 1.
     * The URL list grows with each save, so a URL repeated in the cloud list is added once.
     * Example: local [a], cloud [a, b, b] adds b once and returns 1.
     */
    private int addBookmarks(ArrayList cloud)
    {
        BookmarkManager mgr = AppEngine.getInstance().getBookmarkManager();
        ArrayList urls = new ArrayList();
        Iterator it = mgr.getAllBookmarks().iterator();
        while (it.hasNext())
            urls.add(((Bookmark) it.next()).getUrl());
        int added = 0;
        for (int i = 0; i < cloud.size(); i++)
        {
            BookMark bm = (BookMark) cloud.get(i);
            if (!urls.contains(bm.url) && mgr.saveBookmark(bm.title, bm.url, null, null) == 1)
            {
                urls.add(bm.url);
                added++;
            }
        }
        return added;
    }

    /**
     * Same URL-based dedupe as addBookmarks, for quick links; a link counts as added when
     * addQuickLink returns zero or more.
     */
    private int addQuickLinks(ArrayList cloud)
    {
        QuickLinkManager mgr = AppEngine.getInstance().getQuickLinkManager();
        ArrayList urls = new ArrayList();
        List links = mgr.getQuickLinks();
        for (int i = 0; links != null && i < links.size(); i++)
            urls.add(((QuickLink) links.get(i)).getUrl());
        int added = 0;
        for (int i = 0; i < cloud.size(); i++)
        {
            BookMark bm = (BookMark) cloud.get(i);
            if (urls.contains(bm.url))
                continue;
            QuickLink link = new QuickLink();
            link.setUrl(bm.url);
            link.title = bm.title;
            // Each new link gets order index -1 and the default snapshot image, which is decoded
            // again for each link.
            link.orderIndex = -1;
            if (mgr.addQuickLink(link, AppEngine.getInstance().decodeBitmap(R.drawable.default_snapshot)) >= 0)
            {
                urls.add(bm.url);
                added++;
            }
        }
        return added;
    }

    /**
     * Clears the syncing flag, records a failed status and sets bookmarkCount to -1; onSyncReply
     * calls it when the reply is not a BatchSyncRsp with sync bodies.
     */
    public void onSyncFailed()
    {
        AppEngine.getInstance().getUserManager().setSyncing(false);
        AppEngine.getInstance().getUserManager().setLastSyncStatus(false);
        bookmarkCount = -1;
    }
}
