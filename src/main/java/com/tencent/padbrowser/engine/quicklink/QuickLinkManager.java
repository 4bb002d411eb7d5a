/*
 * Keeps the start-page quick links. A lazily created single instance tracks which fixed slots
 * (order indexes) are taken in slotUsed. It reads and writes link rows through the content
 * provider at contentUri, with snapshot bitmaps stored as encoded blobs. New links take the lowest
 * free slot, a uuid and a rounded snapshot before insertion, while updates and soft deletes match
 * rows by uuid. SnapshotChromeClient posts a SnapshotTaker when a page finishes loading; the taker
 * renders the page to a bitmap and passes it to onSnapshotCompleted, which saves or adds the link
 * and notifies registered SnapshotListeners.
 */
package com.tencent.padbrowser.engine.quicklink;

import com.tencent.padbrowser.R;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tencent.padbrowser.QQPadBrowserApp;
import com.tencent.padbrowser.common.utils.BitmapUtils;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.SqliteOpenHelperManager;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.setting.UserRelated;
import com.tencent.padbrowser.engine.snapshot.QuickLinksDBHelper;
import com.tencent.padbrowser.ui.widget.QuickLinkContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class QuickLinkManager implements UserRelated {
    /**
     * Every insert, query, update and batch operation in this class goes through this URI;
     * applyBatch is given the same authority.
     */
    public static final Uri contentUri = Uri.parse("content://com.tencent.padbrowser.db/quicklinks");
    private static QuickLinkManager instance;
    /**
     * SnapshotListeners, notified in registration order; addSnapshotListener keeps duplicates out.
     */
    private LinkedList listeners;
    /**
     * Maps a loading WebView to the QuickLink its snapshot belongs to. SnapshotChromeClient reads
     * it on full progress, and SnapshotTaker removes the entry once a usable snapshot was taken.
     */
    HashMap linksByView;
    private Handler uiHandler;
    private WebViewClient webViewClient;
    private WebChromeClient chromeClient;
    /**
     * One entry per order index: 1 when the slot is taken and 0 when it is free. The length is
     * fixed from maxLinks when the instance is built.
     */
    private int slotUsed[];
    /**
     * Caps both the slot table and the number of rows readLinks returns. It is static so the
     * static readers can use it.
     */
    private static int maxLinks = 30;

    private QuickLinkManager() {
        linksByView = new HashMap();
        listeners = new LinkedList();
        webViewClient = new SnapshotWebViewClient(this);
        chromeClient = new SnapshotChromeClient(this);
        uiHandler = new QuickLinkUiHandler(this);
        if (AppEngine.getInstance().isLowDensityScreen())
            maxLinks = 30;
        slotUsed = new int[maxLinks];
        // Every slot starts free; only syncSlotsFromDb, syncSlotsWithContainer, setSlotState or
        // addQuickLink mark slots taken.
        reset();
    }

    /**
     * Builds the instance on first call. clearInstance drops it, so the next call creates a fresh
     * one with all slots free.
     */
    public static QuickLinkManager getInstance() {
        if (instance == null)
            instance = new QuickLinkManager();
        return instance;
    }

    public void reset() {
        Logger.log("QuickLinkManagerKai", "on ueserswitch in init");
        clearSlots();
        Logger.log("QuickLinkManagerKai", "on ueserswitch in init2");
    }

    private void clearSlots() {
        for (int i = 0; i < slotUsed.length; i++)
            slotUsed[i] = 0;

    }

    /**
     * An index outside 0..maxLinks-1 is ignored without error.
     */
    public void setSlotState(int slotIndex, int slotState) {
        if (slotIndex >= 0 && slotIndex < maxLinks)
            slotUsed[slotIndex] = slotState;
    }

    /**
     * Marks the slot of every stored link taken, then frees every slot from index links.size()
     * upward. The result matches the rows only when they sit at indexes 0 to count-1, as
     * updateIndexInDb arranges. For example, three links at 0, 1 and 2 leave slots 0 to 2 taken
     * and 3 to 29 free.
     */
    public void syncSlotsFromDb() {
        List links = getQuickLinks();
        if (links != null && links.size() > 0) {
            QuickLink qLink;
            for (Iterator iterator = links.iterator(); iterator.hasNext();) {
                qLink = (QuickLink) iterator.next();
                slotUsed[qLink.orderIndex] = 1;
            }

        }
        int size;
        for (size = links != null ? links.size() : 0; size < slotUsed.length; size++)
            slotUsed[size] = 0;

    }

    private int insertQuickLink(QuickLink link) {
        return insertIntoDb(link);
    }

    /**
     * Returns the number in the last path segment of the URI the provider gives back. It returns
     * -1 for a null link or on any failure, including a null URI, whose NullPointerException is
     * caught here.
     */
    private int insertIntoDb(QuickLink link) {
        int orderIndex = -1;
        try {
            if (link != null) {
                Logger.log("QuickLink", "insert quicklink into db.");
                Uri ret = QQPadBrowserApp.appContext.getContentResolver().insert(contentUri, toContentValues(link));
                Logger.log("QuickLink", "insert quicklink into db ret = " + ret);
                orderIndex = Integer.parseInt(ret.getLastPathSegment());
            }
        } catch (Exception e) {
            Logger.logException("QuickLink", e);
        }
        return orderIndex;
    }

    /**
     * Returns -1 for a null link or any exception, and -2 when the link has no index and every
     * slot is taken. Otherwise it returns insertIntoDb's result. An orderIndex of -1 means
     * unassigned and a uuid of 0 means unset.
     */
    public int addQuickLink(QuickLink link, Bitmap snapshot){
        try{
        if (link == null) {
            return -1;
        } else {
            if (link.orderIndex == -1) {
                int orderIndex = findFreeSlot();
                if (orderIndex == -1) {
                    Logger.log("QuickLink", "failed to find.  DB_NO_SPACE");
                    return -2;
                }
                link.orderIndex = orderIndex;
            }
            // A preset orderIndex is used as given. The slot is marked before the insert, so a
            // failed insert still leaves it taken.
            slotUsed[link.orderIndex] = 1;
            if (link.uuid == 0) {
            link.uuid = QuickLinksDBHelper.generateUuid();
                }
            link.modified = 1;
            prepareSnapshot(link, snapshot);
            Logger.log("QuickLink", "begin to Add QuickLink index:" + link.orderIndex);
            return insertQuickLink(link);
        }
    } catch (Exception e) {
        Logger.log("QuickLink", "###ERROR###" + e.toString());
    }
    return -1;
    }

    /**
     * Fills an opaque rounded rectangle with a 5 px corner radius, then draws the source with
     * SRC_IN, which keeps source pixels only where the rectangle was painted. The corners
     * therefore stay transparent, which is why the output is ARGB_8888 and the same size as the
     * input.
     */
    private Bitmap makeRoundedIcon(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectf = new RectF(rect);
        float roundPx = 5F;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectf, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * Soft delete: the row stays with deleted=1, and every reader filters on deleted='0'. Clearing
     * the bitmap makes toContentValues store an empty snapshot. Returns false when no row has this
     * uuid or on any exception, such as a null link.
     */
    public boolean removeQuickLink(QuickLink link) {
        try {
            link.modified = 0;
            link.deleted = 1;
            link.snapshot = null;
            return saveQuickLink(link);
        } catch (Exception e) {
            Logger.log("QuickLink", "removeQuickLink exception =" + e);
        }
        return false;
    }

    /**
     * Returns the lowest free slot index, or -1 when every slot is taken.
     */
    public int findFreeSlot() {
        int orderIndex = -1;
        for (int i = 0; i < slotUsed.length; i++) {
            if (slotUsed[i] != 0)
                continue;
            orderIndex = i;
            break;
        }
        return orderIndex;
    }

    public int countFreeSlots() {
        int count = 0;
        for (int i = 0; i < slotUsed.length; i++) {
            if (slotUsed[i] == 0)
                count++;
        }
        return count;
    }

    /**
     * Queries the user database's snapshots table directly rather than the provider. It returns
     * the first undeleted row with this uuid, null when there is none (readLink gives null past
     * the end), and null on any exception.
     */
    public QuickLink getQuickLinkByUuid(int uuid) {
        QuickLink link = null;
        Cursor cursor = null;
        try {
            String whereClause = "uuid='" + uuid + "' AND deleted='0'";
            Logger.log("kaimoss1", "whereClause:" + whereClause);
            cursor = AppEngine.getInstance().getDbHelperManager().getUserHelper().queryOrdered("snapshots", whereClause, (String) null);
            return readLink(cursor, 0);
        } catch (Exception e) {
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return link;
    }
/**
 * Returns undeleted links in ascending order_index, at most maxLinks of them. The list is empty
 * when there are no rows, and null when there is no cursor or another error occurs.
 */
public static List loadQuickLinks() {
    Cursor quickLinksCursor = null;
    List links = null;
        try {
            Logger.log("QuickLink", "getQuickLinks2");
            String whereClause = "deleted='0'";
            quickLinksCursor = QQPadBrowserApp.appContext.getContentResolver().query(contentUri, null, whereClause, null, "order_index ASC");
            Logger.log("QuickLink", "loadQuickLinks , quickLinksCursor = " + quickLinksCursor);
            links = readLinks(quickLinksCursor);
        } catch (Exception e) {
            String str = e.toString();
            // an old table without the mobile url column is upgraded, then read again
            if (str.contains("no such column: url_mobile")) {
                // Adds the missing column to the primary database, then queries again through the
                // same method.
                QuickLinksDBHelper.updateUrlMobile(SqliteOpenHelperManager.getInstance().getPrimaryHelper().getWritableDatabase(), QQPadBrowserApp.appContext);
                links = loadQuickLinks();
            }
        }
        finally {
            if (quickLinksCursor != null) {
                quickLinksCursor.close();
                quickLinksCursor = null;
            }
        }
    return links;
}

    public List getQuickLinks() {
        return loadQuickLinks();
    }

    /**
     * Reads every row of the user database's snapshots table in _id order, deleted ones included.
     * Returns null on failure.
     */
    public List loadQuickLinksFromSnapshots() {
        Cursor resultCursor = null;
        List links = null;

            try {
                resultCursor = AppEngine.getInstance().getDbHelperManager().getUserHelper().queryOrdered("snapshots", (String) null, "_id ASC");
                links = readLinks(resultCursor);
            } catch (Exception e) {
                Logger.log("QuickLink", e.toString());
            } finally {
                if (resultCursor != null)
                    resultCursor.close();
            }

    return links;
    }

    /**
     * Returns null for a null cursor and an empty list for an empty one. Otherwise it reads rows
     * from the first one, stopping at maxLinks; a 40-row cursor yields its first 30 links.
     */
    private static List readLinks(Cursor cursor) {
        List linkList = null;
        if (cursor != null) {
            linkList = new ArrayList();
            if (cursor.moveToFirst()) {
                int max = cursor.getCount();
                for (int i = 0; i < max && i < maxLinks; i++) {
                    QuickLink qlink = readLink(cursor, i);
                    linkList.add(qlink);
                }

            }
        }
        return linkList;
    }

    /**
     * Returns null when rowIndex is past the last row. The snapshot comes from the blob when the
     * cursor has a snapshot column, and a null blob leaves it null. Without that column, the
     * cached image file at snapPath is loaded instead.
     */
    private static QuickLink readLink(Cursor cursor, int rowIndex) {
        QuickLink link = null;
        if (cursor != null && rowIndex < cursor.getCount()) {
            cursor.moveToPosition(rowIndex);
            link = new QuickLink();
            link.id = cursor.getInt(cursor.getColumnIndex("_id"));
            link.title = cursor.getString(cursor.getColumnIndex("title"));
            link.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            link.setUrlMobile(cursor.getString(cursor.getColumnIndex("url_mobile")));
            link.snapPath = cursor.getString(cursor.getColumnIndex("snap_path"));
            link.orderIndex = cursor.getInt(cursor.getColumnIndex("order_index"));
            link.snapType = cursor.getInt(cursor.getColumnIndex("snap_type"));
            link.extra = cursor.getString(cursor.getColumnIndex("ext3"));
            link.uuid = cursor.getInt(cursor.getColumnIndex("uuid"));
            link.deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
            link.modified = cursor.getInt(cursor.getColumnIndex("modified"));
            if (cursor.getColumnIndex("snapshot") != -1) {
                byte image[] = cursor.getBlob(cursor.getColumnIndex("snapshot"));
                if (image != null)
                    link.snapshot = BitmapUtils.decode(image);
            } else {
                link.snapshot = FileUtils.loadCachedImage(link.snapPath);
            }
        }
        return link;
    }

    /**
     * A null link gives empty values. The bitmap is encoded only when the URL has no preinstalled
     * icon; otherwise the snapshot is stored empty and snap_type is forced to 0, overriding the
     * value put above.
     */
    private static ContentValues toContentValues(QuickLink link) {
        ContentValues values = new ContentValues();
        if (link != null) {
            values.put("title", link.title);
            values.put("url", link.getUrl());
            values.put("url_mobile", link.getUrlMobile());
            values.put("snap_path", link.snapPath);
            values.put("order_index", link.orderIndex);
            values.put("snap_type", link.snapType);
            values.put("ext3", link.extra);
            values.put("uuid", link.uuid);
            values.put("modified", link.modified);
            values.put("deleted", link.deleted);
            if (link.snapshot != null && SnapShotIconPool.getInstance().getIconResId(link.getUrl()) == -1) {
                values.put("snapshot", BitmapUtils.encode(link.snapshot));
            } else {
                values.put("snapshot", "");
                values.put("snap_type", 0);
            }
        }
        return values;
    }

    public boolean saveQuickLink(QuickLink link) {
        return updateQuickLink(link);
    }

    /**
     * Matches rows by uuid, deleted ones included, and returns true when at least one row changed.
     * Any exception gives false.
     */
    public boolean updateQuickLink(QuickLink link) {
        try {
            ContentResolver resolver = QQPadBrowserApp.appContext.getContentResolver();
            String where = "uuid='" + link.uuid + "'";
            int r = resolver.update(contentUri, toContentValues(link), where, null);
            if (r > 0)
                return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does nothing for a null link or a URL with a preinstalled icon. An empty link title is
     * filled from the page title. An existing undeleted row with the same uuid is updated in
     * place, and listeners receive the uuid. Otherwise the link is added through addQuickLink, and
     * listeners receive its orderIndex.
     */
    public void onSnapshotCompleted(Bitmap snapshot, String title, QuickLink link) {
        Logger.log("QuickLink","onSnapshotCompleted"+title);
            if(link != null && SnapShotIconPool.getInstance().getIconResId(link.getUrl())==-1) {
                    if (link.title == null || link.title.length() == 0)
                        link.title = title;
                    QuickLink existing = getQuickLinkByUuid(link.uuid);
                    if (existing != null) {
                        link.title = title;
                        link.uuid = existing.uuid;
                        prepareSnapshot(link, snapshot);
                        // After a successful save, snapType is set to 2 and saved a second time,
                        // so the stored row carries it.
                        boolean successful = saveQuickLink(link);
                        if (successful) {
                            link.snapType = 2;
                            saveQuickLink(link);
                            notifySnapshotSaved(snapshot, title, link.uuid);
                        } else {
                            notifySnapshotFailed(link.uuid);
                        }
                    } else {
                        // The update runs before the insert and changes only a row with this uuid
                        // that already exists, such as a deleted one.
                        link.snapType = 2;
                        saveQuickLink(link);
                        int result = addQuickLink(link, snapshot);
                        if (result >= 0)
                            notifySnapshotSaved(snapshot, title, link.orderIndex);
                        else
                            notifySnapshotFailed(link.orderIndex);
                    }
            }
    }

    public static int getMaxLinks() {
        return maxLinks;
    }

    /**
     * A view of zero size is first laid out at the target size, so capturePicture has dimensions
     * to work with. The output is RGB_565, which has no alpha, and running out of memory shows a
     * notice and returns null.
     */
    public Bitmap captureSnapshot(WebView view, int width, int height) {
        Bitmap snapshot = null;
        if (view.getWidth() == 0 || view.getHeight() == 0)
            view.layout(0, 0, width, height);
        try {
            Picture p = view.capturePicture();
            Logger.log("SnapshotObserver", (new StringBuilder()).append("Capture picture width: ").append(p.getWidth()).append(" height: ").append(p.getHeight()).toString());
            snapshot = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.RGB_565);
            float float_width1 = p.getWidth();
            float float_height1 = p.getHeight();
            float maxW = p.getWidth();
            float maxH = p.getHeight();
            float rateWidth = float_width1 / float_height1;
            // a wide page in a tall target is scaled to the height, anything else to the width
            float ftimes = (((float) width) / height) >= 1.0F || rateWidth <= 1.0F ? ((float) width) / maxW : ((float)height) / maxH;
            Canvas c = new Canvas(snapshot);
            c.scale(ftimes, ftimes);
            // drawColor fills the whole bitmap whatever the scale, so areas the page does not
            // cover get the snapshot background colour.
            c.drawColor(AppEngine.getInstance().getContext().getResources().getColor(R.color.snapshot_background));
            p.draw(c);
        } catch (OutOfMemoryError e) {
            AppEngine.getInstance().showNotice();
            snapshot = null;
        }
        return snapshot;
    }

    private void notifySnapshotSaved(Bitmap snapshot, String title, int orderIndex) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            SnapshotListener listener = (SnapshotListener) iterator.next();
            listener.onSnapshotSaved(snapshot, title, orderIndex);
        }

    }

    private void notifySnapshotFailed(int orderIndex) {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            SnapshotListener listener = (SnapshotListener) iterator.next();
            listener.onSnapshotFailed(orderIndex);
        }

    }

    public void addSnapshotListener(SnapshotListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Posts message 0 so the start-page reload runs on the thread of the looper uiHandler was
     * bound to.
     */
    @Override
    public void onUserSwitched() {
        uiHandler.sendEmptyMessage(0);
    }

    /**
     * The user names are not used; only the slot table is cleared.
     */
    public void onUserSwitch(String oldUserName, String newUserName) {
            Logger.log("QuickLinkManagerKai", "on ueserswitch in quicklinkmanager");
            refreshConnection();
    }

    public void refreshConnection() {
        try {
            Logger.log("QuickLinkManagerKai", " updateConnection in quicklinkmanager");
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a preinstalled icon, no bitmap is kept. Otherwise the snapshot must be non-null, since
     * makeRoundedIcon reads its size; a null throws, and addQuickLink catches it. snapPath joins
     * the current user and orderIndex, so user u1 with index 3 gives u13.png.
     */
    private void prepareSnapshot(QuickLink link, Bitmap snapshot) {
        if (SnapShotIconPool.getInstance().getIconResId(link.getUrl()) != -1) {
            link.snapshot = null;
        } else {
            Bitmap roundedIcon = makeRoundedIcon(snapshot);
            link.snapshot = roundedIcon;
            link.snapPath = AppEngine.getInstance().getUserManager().getCurrentUser() + link.orderIndex + ".png";
        }
    }

    /**
     * Opens the default user's database file directly and reads its undeleted rows. Copies are
     * batch-inserted through the provider, each with a new uuid in place of the old one. Errors
     * are printed and swallowed, and the method returns false on every path.
     */
    public boolean moveLinksToCurrentUser() {

            Logger.log("QuickLink", "moveQuickLinksFromDefault2CurrentUser");
            Cursor resultCursor = null;
            List links = null;
            String oldUserDbName = AppEngine.getInstance().getContext().getDatabasePath(UserManager.defaultUser).getAbsolutePath();
        SQLiteDatabase db = null;
            try {
                db = DBHelper.openDatabase(oldUserDbName);
                if (db != null) {
                    resultCursor = db.query("snapshots", null, "deleted='0'", null, null, null, "order_index ASC");
                    links = readLinks(resultCursor);
                    if (links != null && links.size() != 0) {
                        ArrayList operations = new ArrayList();
                        for (Iterator iterator = links.iterator(); iterator.hasNext();) {
                            QuickLink link = (QuickLink) iterator.next();
                            operations.add(buildInsertOperation(link));
                        }
                        QQPadBrowserApp.appContext.getContentResolver().applyBatch("com.tencent.padbrowser.db", operations);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (resultCursor != null) {
                    resultCursor.close();
                    resultCursor = null;
                }
                if (db != null) {
                    db.close();
                    db = null;
                }

            }
            return false;
    }

    /**
     * Renumbers the loaded links 0 to n-1 in their stored order, closing gaps. Only changed links
     * are batch-updated; for example, indexes 0, 2 and 5 become 0, 1 and 2 with two updates.
     */
    public void updateIndexInDb() {
        Logger.log("QuickLink", "updateQuicklinkIndexInDB");
        List links = AppEngine.getInstance().getQuickLinkManager().getQuickLinks();
        ArrayList operations = new ArrayList();
        boolean isNeedToUpdate = false;
        if (links != null) {
            for (int i = 0; i < links.size(); i++) {
                QuickLink link = (QuickLink) links.get(i);
                if (link.orderIndex != i) {
                    link.orderIndex = i;
                    operations.add(buildUpdateOperation(link));
                    isNeedToUpdate = true;
                }
            }

            Logger.log("QuickLink", "isNeedToUpdate = " + isNeedToUpdate);
            if (isNeedToUpdate) {
                try {
                    QQPadBrowserApp.appContext.getContentResolver().applyBatch("com.tencent.padbrowser.db", operations);
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (OperationApplicationException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Logger.log("QuickLink", "updateQuicklinkIndexInDB,links=null");
        }
    }

    /**
     * Selects the row by uuid, bound as an argument, and rewrites all fields from toContentValues.
     */
    public static ContentProviderOperation buildUpdateOperation(QuickLink link) {
        ContentProviderOperation cpo = android.content.ContentProviderOperation.newUpdate(contentUri)
                .withSelection("uuid=?", new String[] { String.valueOf(link.uuid)})
                .withValues(toContentValues(link))
                .build();
        return cpo;
    }

    public static ContentProviderOperation buildInsertOperation(QuickLink link) {
        ContentValues values = toContentValues(link);
        // Replaces the uuid from toContentValues with a freshly generated one.
        values.put("uuid", QuickLinksDBHelper.generateUuid());
        ContentProviderOperation cpo = android.content.ContentProviderOperation.newInsert(contentUri)
                .withValues(values)
                .build();
        return cpo;
    }

    /**
     * Slot i is taken only when the container has a child at position i with a non-null tag. Every
     * slot at or beyond the child count is freed.
     */
    public void syncSlotsWithContainer(QuickLinkContainer container) {
        for (int i = 0; i < slotUsed.length; i++) {
            if (i >= container.getChildCount() || container.getChildAt(i).getTag() == null) {
                slotUsed[i] = 0;
            } else {
                slotUsed[i] = 1;
            }
        }
    }

    /**
     * Icon priority is the preinstalled resource for the URL, then the stored snapshot, then the
     * default drawable.
     */
    static public void setIconToView(QuickLink qLink,ImageView imageView ){
        if (SnapShotIconPool.getInstance().getIconResId(qLink.getUrl()) != -1) {
            imageView.setImageResource(SnapShotIconPool.getInstance().getIconResId(qLink.getUrl()));
        } else {
            if(qLink.snapshot != null) {
                imageView.setImageBitmap(qLink.snapshot);
            }else {
                // default quick link icon
                imageView.setImageResource(R.drawable.quick_link_app_icon);
            }
        }
    }

    public void clearInstance() {
        instance = null;
    }

    /**
     * Runnable that SnapshotChromeClient posts to the main handler. It captures the view, then
     * decides from the encoded size whether to treat the capture as a loaded page.
     */
    public static final class SnapshotTaker implements Runnable {

        @Override
        public void run() {
            if (this.view != null) {
                Bitmap snapshot = this.owner.captureSnapshot(this.view, this.width, this.height);
                // The temporary file exists only to measure the snapshot's size and is deleted
                // whether or not the capture is accepted.
                FileUtils.saveCachedImage("tempsnapshot.png", snapshot);
                // only snapshots larger than 2 KB are taken as a loaded page
                if (FileUtils.getCachedFileSize("tempsnapshot.png") > 2048L) {
                    // When a capture is rejected, the view keeps its entry in linksByView.
                    this.owner.linksByView.remove(this.view);
                    this.owner.onSnapshotCompleted(snapshot, this.view.getTitle(), this.link);
                }
                FileUtils.deleteCachedImage("tempsnapshot.png");
            }

        }

        public SnapshotTaker(QuickLinkManager manager, QuickLink qlink, WebView webview, int width, int height) {
            this.owner = manager;
            this.link = qlink;
            this.view = webview;
            this.width = width;
            this.height = height;
        }

        final QuickLinkManager owner;
        private QuickLink link;
        private WebView view;
        private int width;
        private int height;
    }
}
