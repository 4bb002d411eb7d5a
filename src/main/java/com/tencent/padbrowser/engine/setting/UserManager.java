/*
 * Tracks which account is active in the browser and keeps per-user storage, login records and sync
 * state in step with it. The current user's name is read from a private preferences file at
 * construction. Changes of the active user go through setCurrentUser, which persists the name,
 * creates the user's folder and calls onUserChanged so the database helper, quick links,
 * bookmarks, widgets and skins switch over. Saved accounts live in a binary list file that
 * saveUserInfo and clearUser rewrite whole. Sync is started directly by startSync or queued by
 * autoSync on the handler, with a pending flag kept in the same preferences.
 */
package com.tencent.padbrowser.engine.setting;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.Utilities;
import com.tencent.padbrowser.db.DBHelper;
import com.tencent.padbrowser.db.DataChangedListener;
import com.tencent.padbrowser.db.QQProviderDataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.skin.SkinsDataManager;
import com.tencent.padbrowser.engine.synchronize.SyncManager;
import com.tencent.padbrowser.engine.wup.WUPManager;
import com.tencent.padbrowser.ui.deskwidget.QuicklinkAppWidgetProvider;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserManager implements DataChangedListener, QQProviderDataChangedListener {

    static String logTag = "UserManager";
    private static String dataDirName = "userdata";

    public static String settingFileName = "usersetting";
    public static String settingPrefName = "usersetting_pref";
    public static String defaultUser = "default";

    /**
     * Preference key holding the active user's name; a missing value means defaultUser.
     */
    public static String currentUserKey = "current_user";
    /**
     * Unlike the per-user keys below, these sync status, time and flow values are shared by all
     * users.
     */
    private static String lastSyncStatusKey = "last_sync_status";
    private static String lastSyncTimeKey = "last_sync_time";
    private static String lastSyncFlowKey = "last_sync_flow";

    /**
     * Suffixes for per-user keys, prefixed with the user name and an underscore.
     */
    private static String bookmarkSyncTimeKey = "last_sync_bookmark_time";
    private static String fastlinkSyncTimeKey = "last_sync_fastlink_time";
    private static String settingSyncTimeKey = "last_sync_setting_time";

    private static String syncRequestPendKey = "sync_request_pend";

    /**
     * Root folder from Context.getDir; each user's folder is made directly under it.
     */
    private final File userDataDir;
    /**
     * Folder of currentUser, refreshed by initCurrentUserDir whenever currentUser changes.
     */
    private File currentUserDir;

    List<UserRelated> relatedList = new ArrayList<UserRelated>();

    /**
     * Replaced in the constructor by the persisted value.
     */
    private String currentUser = defaultUser;
    private UserManagerAccountListener accountStateListener = new UserManagerAccountListener(this);
    private UserManagerWupListener wupSyncListener = new UserManagerWupListener(this);
    /**
     * Set by setUser and copied into the saved password by onLoginSuccess only when savePassword
     * is true.
     */
    private String pendingCredential = "";
    private boolean savePassword = true;
    private boolean pendingRefresh = false;
    /**
     * Records whether the latest startSync asked for a full sync.
     */
    boolean fullSync = false;
    /**
     * Set true by startSync; only setSyncing clears it.
     */
    private boolean syncing = false;

    private SharedPreferences prefs;

    /**
     * Receives message 1, which autoSync queues and cancelAutoSync removes.
     */
    private SyncHandler syncHandler = new SyncHandler(this);

    private Context context;

    /**
     * Raw list of UserChangeListener; addUserChangeListener keeps out duplicates.
     */
    private ArrayList userChangeListeners = new ArrayList();
    ArrayList<UISyncListener> uiSyncListeners = new ArrayList<UISyncListener>();

    /**
     * Adds a UserRelated object; duplicates are not checked.
     */
    public void addRelated(UserRelated related) {
        if (related != null) {
            relatedList.add(related);
        }
    }

    public File getUserDataDir() {
        return userDataDir;
    }

    public UserManager(Context ctx) {
        this.context = ctx;
        // getDir creates the folder if needed, so userDataDir exists once construction finishes.
        this.userDataDir = ctx.getDir(dataDirName, Context.MODE_PRIVATE);
        SharedPreferences sp = UserSharedPreferences.getSharedPreferences(context, new File(
                getUserDataDir(context), settingPrefName),
                android.content.Context.MODE_PRIVATE);
        // The stored name must be read before initCurrentUserDir, which builds the folder path
        // from currentUser.
        currentUser = sp.getString(currentUserKey, defaultUser);
        this.prefs = sp;
        initCurrentUserDir();
        // Registers for account, WUP request, table and provider callbacks; the WUP manager may be
        // absent, so that registration is guarded.
        AppEngine.getInstance().getAccountManager().addListener(accountStateListener);
        WUPManager wup = AppEngine.getInstance().getWupManager();
        if (wup != null) {
            wup.addRequestStatusListener(wupSyncListener);
        }
        DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
        // Changes to the snapshots and bookmarks tables arrive in onDataChanged and can trigger
        // autoSync.
        helper.addListener("snapshots", this);
        helper.addListener("bookmarks", this);

        // Quick link provider changes arrive in onProviderChanged.
        AppEngine.getInstance().getContentObserverManager().registerObserver(this, QuickLinkManager.contentUri);
    }

    private void initCurrentUserDir() {
        File dir = new File(userDataDir, currentUser);
        // mkdir makes only one level; this works because userDataDir already exists.
        if (!dir.exists())
            dir.mkdir();
        this.currentUserDir = dir;
    }

    public File getUserDir(String user) {
        File dir = null;
        // Returns null for an empty name; otherwise the folder is created on demand.
        if (!StringUtil.isEmpty(user)) {
            dir = new File(userDataDir, user);
            if (!dir.exists())
                dir.mkdir();
        }
        return dir;
    }

    public static File getUserDataDir(Context ctx) {
        return ctx.getDir(dataDirName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSettingPrefs(Context ctx) {
        SharedPreferences sp = UserSharedPreferences.getSharedPreferences(ctx, new File(
                getUserDataDir(ctx), settingPrefName),
                android.content.Context.MODE_PRIVATE);
        return sp;
    }

    /**
     * Static variant that needs no instance: it reads the stored current user from the same
     * preferences file and creates that user's folder if missing.
     */
    public static File getCurrentUserDir(Context ctx) {
        SharedPreferences setting = getSettingPrefs(ctx);
        File root = ctx.getDir(dataDirName, Context.MODE_PRIVATE);
        String cur = setting.getString(currentUserKey, defaultUser);
        File dir = new File(root, cur);
        if (!dir.exists())
            dir.mkdir();
        return dir;
    }

    public String getCurrentUser() {
        return this.currentUser;
    }

    public SyncUserInfo getCurrentUserInfo() {
        // The default user has no saved account entry, so null is returned for it.
        return isNonDefaultUser() ? findUserInfo(currentUser) : null;
    }

    public SyncUserInfo getUserInfo(String uin) {
        return findUserInfo(uin);
    }

    /**
     * False for an empty name or for the default user.
     */
    public boolean isNonDefaultUser() {
        return !StringUtil.isEmpty(currentUser)
                && !defaultUser.equals(currentUser);
    }

    public ArrayList getVisibleUsers() {
        ArrayList namelist = new ArrayList();
        SharedPreferences sp = prefs;
        try {
            ArrayList userlist = readUserInfoList();
            if (userlist != null && userlist.size() > 0) {
                // Walks the saved list backwards, so the most recently saved account comes first;
                // entries whose <uin>_show flag is false are left out, and a missing flag counts
                // as shown.
                for (int i = userlist.size() - 1; i >= 0; i--) {
                    SyncUserInfo user = (SyncUserInfo) userlist.get(i);
                    String uin = user.uin;
                    boolean show = sp.getBoolean(uin + "_show", true);
                    if (show)
                        namelist.add(uin);
                }
            }
        } catch (IOException e) {
            // If the list cannot be opened, the result is an empty list.
            e.printStackTrace();
        }
        return namelist;
    }

    private void saveUserInfo(SyncUserInfo info) {
        try {
            // Replaces the entry for info.uin and moves it to the end of the list, which
            // getVisibleUsers shows first.
            ArrayList userList = readUserInfoList();
            if (userList == null)
                userList = new ArrayList();
            SyncUserInfo tmp = null;
            Iterator iterator = userList.iterator();
            while (iterator.hasNext()) {
                SyncUserInfo u = (SyncUserInfo) iterator.next();
                if (u.uin.equals(info.uin))
                    tmp = u;
                else {
                    // leave only one last login user
                    u.sid = "";
                    u.loggedIn = false;
                }
            }
            // Removing after the loop avoids changing the list while it is being iterated.
            if (tmp != null) {
                userList.remove(tmp);
            }
            userList.add(info);
            writeUserInfoList(userList);
        } catch (IOException e) {
            // An IOException is only printed, and the change is lost.
            e.printStackTrace();
        }
    }

    /**
     * Layout after a leading int count, repeated count times: int length and encoded bytes of the
     * uin, the same for the password, then nickname and sid as modified UTF-8 and the loggedIn
     * boolean. A missing or empty file gives an empty list; a truncated or malformed file gives
     * the records read before the error.
     */
    public ArrayList readUserInfoList() throws IOException {
        ArrayList list = new ArrayList();
        File userFile = new File(getUserDataDir(), settingFileName);
        if (userFile.exists()) {
            FileInputStream fin = FileUtils.openInputStream(userFile);
            if (fin != null) {
                DataInputStream dis = new DataInputStream(fin);
                if (dis.available() != 0) {
                    try {
                        int infoCount = dis.readInt();
                        for (int i = 0; i < infoCount; i++) {
                            SyncUserInfo info = new SyncUserInfo();
                            int uinLen = dis.readInt();
                            byte[] uin_bytes = new byte[uinLen];
                            dis.readFully(uin_bytes, 0, uin_bytes.length);
                            byte[] b = Utilities.decode(uin_bytes);
                            info.uin = new String(b);
                            int pwdLen = dis.readInt();
                            byte[] pwd_bytes = new byte[pwdLen];
                            dis.readFully(pwd_bytes, 0, pwd_bytes.length);
                            b = Utilities.decode(pwd_bytes);
                            info.password = new String(b);
                            info.nickName = dis.readUTF();
                            info.sid = dis.readUTF();
                            info.loggedIn = dis.readBoolean();
                            list.add(info);
                        }
                    } catch (Exception e) {
                        // Any read failure ends parsing; the finally block still closes both
                        // streams before this return.
                        return list;
                    } finally {
                        dis.close();
                        fin.close();
                    }
                } else {
                    dis.close();
                }
            }
        }
        return list;
    }

    /**
     * Writes the layout readUserInfoList expects, building all bytes in memory before one
     * FileUtils.writeBytes call. A null or empty list deletes the file instead, so readers then
     * see an empty list.
     */
    private void writeUserInfoList(ArrayList list) throws IOException {
        if (list != null && list.size() != 0) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            DataOutputStream dout = new DataOutputStream(bout);
            dout.writeInt(list.size());
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SyncUserInfo userInfo = (SyncUserInfo) iterator.next();
                // getBytes here and new String in the reader both use the platform default
                // charset.
                byte[] bytes = Utilities.encode(userInfo.uin.getBytes());
                dout.writeInt(bytes.length);
                dout.write(bytes, 0, bytes.length);
                bytes = Utilities.encode(userInfo.password.getBytes());
                dout.writeInt(bytes.length);
                dout.write(bytes, 0, bytes.length);
                dout.writeUTF(userInfo.nickName);
                dout.writeUTF(userInfo.sid);
                dout.writeBoolean(userInfo.loggedIn);
            }
            dout.flush();
            dout.close();
            byte[] byteArray = bout.toByteArray();
            if (byteArray != null) {
                File f = new File(getUserDataDir(), settingFileName);
                if (!f.exists())
                    f.createNewFile();
                FileUtils.writeBytes(f, byteArray);
            }
        } else {
            File f = new File(getUserDataDir(), settingFileName);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * The <uin>_show flag only filters getVisibleUsers; the saved entry stays.
     */
    public void hideUser(String uin) {
        if (!StringUtil.isEmpty(uin)) {
            SharedPreferences.Editor editor = getPrefsEditor();
            editor.putBoolean(uin + "_show", false);
            editor.commit();
        }
    }

    public void showUser(String uin) {
        if (!StringUtil.isEmpty(uin)) {
            SharedPreferences.Editor editor = getPrefsEditor();
            editor.putBoolean(uin + "_show", true);
            editor.commit();
        }
    }

    /**
     * Disable password prompt by set show to false
     */
    public void hidePasswordPrompt(String uin) {
        if (!StringUtil.isEmpty(uin)) {
            SharedPreferences.Editor editor = getPrefsEditor();
            editor.putBoolean(uin + "_password_show", false);
            editor.commit();
        }
    }

    /**
     * Enable password prompt by set show to true
     */
    public void showPasswordPrompt(String uin) {
        if (!StringUtil.isEmpty(uin)) {
            SharedPreferences.Editor editor = getPrefsEditor();
            editor.putBoolean(uin + "_password_show", true);
            editor.commit();
        }
    }

    /**
     * Check if password prompt should be displayed
     */
    public boolean isPasswordShown(String uin) {
        // An empty uin never prompts; an unknown uin prompts by default.
        if (StringUtil.isEmpty(uin))
            return false;
        return prefs.getBoolean(uin + "_password_show", true);
    }

    public void addUISyncListener(UISyncListener listener) {
        // Null and already-registered listeners are ignored.
        if (listener != null && !uiSyncListeners.contains(listener))
            uiSyncListeners.add(listener);
    }

    /**
     * The stored values are only read later, by onLoginSuccess and saveLoginUser, which use
     * savePassword to decide whether pendingCredential is kept.
     */
    public void setUser(String credential, String username,
            boolean autoLogin) {
        this.pendingCredential = username;
        this.savePassword = autoLogin;
    }

    /**
     * Builds a SyncUserInfo from the account, saves it as the logged-in entry and switches to it;
     * an empty uin or sid counts as a failure and falls back to the default user.
     */
    void onLoginSuccess(SimpleAccount amount) {
        Logger.log(logTag, "doLoginSuccess...in doLoginSuccess");
        AppEngine.getInstance().getStatManager().setUserBehavior(511, 15);
        String username = amount.getUin();
        String pwd = amount.getSid();
        if (amount == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(pwd)) {
            onLoginFailed(0, null);
            return;
        }
        SyncUserInfo info = new SyncUserInfo();
        info.uin = username;
        String name = amount.getNickName();
        // The nickname falls back to the uin when the account has none.
        if (StringUtil.isEmpty(name))
            info.nickName = info.uin;
        else
            info.nickName = name;
        info.sid = pwd;
        info.loggedIn = true;
        if (savePassword)
            info.password = pendingCredential;
        // login success, save new user info
        saveLoginUser(info);
        // Saving comes first, so getCurrentUserInfo already finds the entry when listeners hear of
        // the switch.
        setCurrentUser(info.uin);
    }

    /**
     * With firstBlind set, copies the default user's database onto the current user's and reopens
     * it. Otherwise a uin not yet in the SyncManager's first-sync list gets its quick links reset,
     * is recorded and saved, and triggers a full sync, so that happens once per uin.
     */
    void onBlindSuccess(String uin, boolean firstBlind) {
        Logger.log(logTag,
                (new StringBuilder()).append("doBlindSuccess..., is first: ")
                        .append(firstBlind).toString());
        if (!StringUtil.isEmpty(uin)) {
            if (firstBlind) {
                DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
                // The bookmarks listener is detached and the connection closed while the database
                // file is replaced, and the listener is reattached after the reload, so the copy
                // and reload do not reach it.
                DataChangedListener listener = helper
                        .removeListener("bookmarks");
                helper.closeConnection();
                copyDefaultDataToUser(currentUser);
                // Passing null as the old user makes onUserChanged run even though the name is
                // unchanged.
                onUserChanged(null, currentUser);
                AppEngine.getInstance().getBookmarkManager().reloadBookmarks();
                if (listener != null) {
                    helper.addListener("bookmarks", listener);
                }
            } else {
                SyncManager syncManager = AppEngine.getInstance().getSyncManager();
                if (!syncManager.isFirstSyncUin(uin)) {
                    AppEngine.getInstance().getQuickLinkManager().reset();
                    syncManager.addFirstSyncUin(uin);
                    syncManager.saveFirstSyncList();
                    startSync(true);
                }
            }
        }
    }

    /**
     * Reports completion with code 0 and fullSync true to every registered listener; an empty uin
     * notifies no one.
     */
    final void notifyUISyncListeners(String uin) {
        if (!StringUtil.isEmpty(uin)) {
            Iterator iterator = uiSyncListeners.iterator();
            while (iterator.hasNext()) {
                UISyncListener listener = (UISyncListener) iterator.next();
                listener.onSyncComplete(0, true);
            }
        }
    }

    /**
     * Replaces the uin's database file with a copy of the default user's, skipping the default
     * name in any letter case. An existing target is deleted first and a missing one created
     * before FileUtils.copyFile runs.
     */
    private void copyDefaultDataToUser(String uin) {
        if (uin.equalsIgnoreCase(defaultUser))
            return;
        Logger.log(logTag, "copyDefaultDataToCurrentUser...");
        File df_old = context.getDatabasePath(defaultUser);
        File df_new = context.getDatabasePath(uin);
        if (!df_new.exists())
            try {
                if (df_new.createNewFile())
                    Logger.log("TAG", "file has been created");
                else
                    Logger.log("TAG", "file already exists");
            } catch (IOException e) {
                e.printStackTrace();
            }
        else
            df_new.delete();
        FileUtils.copyFile(df_old.getAbsolutePath(),
                df_new.getAbsolutePath());
        Logger.log(logTag, "copyDefaultDataToCurrentUser... end!");
    }

    void onLoginFailed(int errorCode, String errorMessage) {
        // Any login failure drops back to the default user.
        setCurrentUser(defaultUser);
    }

    /**
     * No-op for an empty name or the current user. Otherwise listeners get onUserLoaded first, the
     * name is committed, the field and folder are updated, onUserChanged switches the data stores,
     * and listeners finally get onUserLogout.
     */
    public void setCurrentUser(String uin) {
        if(!StringUtil.isEmpty(uin))
        {
        	if(!uin.equals(this.currentUser))
        	{
        		 notifyUserChanging();
        		 SharedPreferences.Editor prefeditor = getPrefsEditor();
        		 prefeditor.putString(currentUserKey, uin);
        		 prefeditor.commit();
        		 // The old name must be captured before the field is overwritten, because
        		 // onUserChanged needs both.
        		 String oldUser = currentUser;
        		 currentUser = uin;
             	 initCurrentUserDir();
             	 Logger.log("tarvin", "setCurrentUser(string user)in UserManager");
             	 onUserChanged(oldUser, uin);
             	 notifyUserChanged();
        	}
        }
    }

    /**
     * write current user
     */
    public void persistCurrentUser(String uin) {
        // Only commits the name to preferences; currentUser, the folder and listeners stay
        // unchanged, so the switch shows up when the next UserManager is constructed.
        if (uin.equals(this.currentUser))
            return;
        if (!StringUtil.isEmpty(uin) && !uin.equals(this.currentUser)) {
            SharedPreferences.Editor prefeditor = getPrefsEditor();
            prefeditor.putString(currentUserKey, uin);
            prefeditor.commit();
        }
    }

    public SharedPreferences.Editor getPrefsEditor() {
        // Changes made through the returned editor take effect only after commit.
        return prefs.edit();
    }

    /**
     * The default user counts as logged in; any other user reads <user>_login_status, which is
     * false when unset.
     */
    public static boolean isLoggedIn(Context ctx) {
        SharedPreferences prefs = getSettingPrefs(ctx);
        String u = prefs.getString(currentUserKey, defaultUser);
        if (defaultUser.equals(u))
            return true;
        boolean is_logged = prefs.getBoolean(u + "_login_status", false);
        return is_logged;
    }

    public static void setLoginStatus(Context ctx, String uin, boolean isLogin) {
        // The default user has no login status, so it is never written.
        if (!StringUtil.isEmpty(uin) && !defaultUser.equals(uin)) {
            SharedPreferences.Editor prefs = getSettingPrefs(ctx).edit();
            prefs.putBoolean(uin + "_login_status", isLogin).commit();
            prefs.commit();
        }
    }

    public void setLastSyncStatus(boolean succeeded) {
        getPrefsEditor().putBoolean(lastSyncStatusKey, succeeded).commit();
    }

    public void setLastSyncFlow(int versionCode) {
        getPrefsEditor().putInt(lastSyncFlowKey, versionCode).commit();
    }

    public long getLastSyncTime() {
        // Zero means no sync time has been recorded.
        return prefs.getLong(lastSyncTimeKey, 0);
    }

    public void setLastSyncTime(long time) {
        getPrefsEditor().putLong(lastSyncTimeKey, time).commit();
    }

    /**
     * saves the current user's bookmark sync time
     */
    public void setBookmarkSyncTime(long time) {
        SharedPreferences.Editor prefs = getPrefsEditor();
        // The key is per user: for user u1 it becomes u1_last_sync_bookmark_time.
        prefs.putLong(currentUser + "_" + bookmarkSyncTimeKey, time);
        prefs.commit();
    }

    public long getBookmarkSyncTime() {
        return prefs.getLong(currentUser + "_" + bookmarkSyncTimeKey, 0);
    }

    public long getFastlinkSyncTime() {
        return prefs.getLong(currentUser + "_" + fastlinkSyncTimeKey, 0);
    }

    public long getSettingSyncTime() {
        return prefs.getLong(currentUser + "_" + settingSyncTimeKey, 0);
    }

    public int getLastSyncFlow() {
        return prefs.getInt(lastSyncFlowKey, 0);
    }

    public boolean isSyncing() {
        return syncing;
    }

    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
    }

    public void onUserLogin(String uin) {
        setLoginStatus(context, uin, true);
    }

    /**
     * Forgets the saved entry of a user, with its password.
     */
    public void clearUser(String uin) {
        // Clears the login status and every saved entry with this uin; if none remain, the list
        // file is deleted.
        setLoginStatus(context, uin, false);
        try {
            ArrayList userList = readUserInfoList();
            Iterator iterator = userList.iterator();
            while (iterator.hasNext()) {
                if (uin.equals(((SyncUserInfo) iterator.next()).uin))
                    iterator.remove();
            }
            writeUserInfoList(userList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The current user's directory as a path prefix, ending with a separator.
     */
    public String getDataDir() {
        return currentUserDir.getAbsolutePath() + File.separator;
    }

    private void saveLoginUser(SyncUserInfo info) {
        if (info != null) {
            // Without savePassword the password is blanked before saving, so getSavedCredential
            // then returns an empty string.
            if (!savePassword)
                info.password = "";
            saveUserInfo(info);
            // make sure the newly logged user is visible
            showUser(info.uin);
        }
    }

    /**
     * Reads the whole file on each call and returns the first entry with this uin, or null for an
     * empty uin, no match or a read error.
     */
    public SyncUserInfo findUserInfo(String uin) {
        if (StringUtil.isEmpty(uin))
            return null;
        try {
            ArrayList userlist = readUserInfoList();
            if (userlist != null) {
                Iterator iterator = userlist.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    SyncUserInfo userInfo = (SyncUserInfo) iterator.next();
                    if (uin.equals(userInfo.uin))
                        return userInfo;
                } while (true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSavedCredential(String uin) {
        // Null for an empty uin or an unknown user.
        if (StringUtil.isEmpty(uin))
            return null;
        SyncUserInfo info = findUserInfo(uin);
        if (info != null)
            return info.password;
        else
            return null;
    }

    public void logoutCurrentUser() {
        // Only a non-default user is logged out; a queued auto sync is dropped before switching to
        // the default user.
        if (isNonDefaultUser()) {
            cancelAutoSync();
            setCurrentUser(defaultUser);
        }
    }

    public void onUserChanged(String olduser, String newuser) {
        Logger.log("problem2", "1");
        // Runs only when newuser is set and differs from olduser; olduser may be null.
        if (newuser == null || (olduser != null && olduser.equals(newuser))) {
            return;
        }
        // Listeners hear onUserInfoChanged before the database helper and quick links switch; then
        // bookmarks reload, message 55 goes to the main handler, widgets update and skins
        // reinitialize.
        notifyUserSwitched(olduser, newuser);
        DBHelper helper = AppEngine.getInstance().getDbHelperManager().getUserHelper();
        helper.onUserSwitch(olduser, newuser);
        AppEngine.getInstance().getQuickLinkManager().onUserSwitch(olduser, newuser);
        AppEngine.getInstance().getBookmarkManager().reloadBookmarks();
        AppEngine.getInstance().getMainHandler().obtainMessage(55).sendToTarget();
        QuicklinkAppWidgetProvider.updateWidgets();
        SkinsDataManager.getInstance().reinitialize();
    }

    void saveUserIcon(String uin, byte[] imgbytes) {
        // An empty uin or empty image writes nothing; otherwise the image goes to the icon file in
        // the user's folder, created if needed.
        if (!StringUtil.isEmpty(uin) && imgbytes != null && imgbytes.length >= 1) {
            File dir = getUserDir(uin);
            File f = new File(dir, "icon");
            FileUtils.writeBytes(f, imgbytes);
        }
    }

    public Bitmap getUserIcon(String uin) {
        if (StringUtil.isEmpty(uin)) {
            return null;
        }

        // getUserDir also creates the folder when the user has none yet.
        Bitmap b = FileUtils.loadBitmap(new File(getUserDir(uin), "icon"));
        if (b == null) {
            // fall back to the built-in drawable when no icon was saved
            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_user_icon);
        }
        return b;
    }

    /**
     * Requests a sync only when bookmark, snapshot or setting sync is enabled. Any queued auto
     * sync is cancelled first so it cannot send a second request, then fullSync and syncing are
     * set before WUPManager.requestSync.
     */
    public void startSync(boolean fullSync) {
        UserSettingManager sm = AppEngine.getInstance().getUserSettingManager();
        boolean settingsyncenabled = sm.isBookmarkSyncEnabled();
        boolean snapshotenabled = sm.isSnapshotSyncEnabled();
        boolean isBMsync = sm.isSettingSyncEnabled();
        Logger.log(logTag, "doSync...");
        if (isBMsync || snapshotenabled || settingsyncenabled) {
            cancelAutoSync();
            this.fullSync = fullSync;
            syncing = true;
            AppEngine.getInstance().getWupManager().requestSync();
        }
    }

    @Override
    public void onDataChanged(String table) {
        // Any non-empty table name counts; the listener is registered for snapshots and bookmarks.
        if (!StringUtil.isEmpty(table)
                && AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled()) {
            autoSync();
        }
    }

    public void autoSync() {
        boolean enabled = AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled();
        Logger.log(logTag, "auto sync... enabled: " + enabled);
        if (enabled) {
            // Removing message 1 before sending it again leaves at most one queued auto sync, and
            // the pending flag records that one is waiting.
            cancelAutoSync();
            syncHandler.sendEmptyMessage(1);
            setSyncPending();
        }
    }

    /**
     * Removes any queued message 1 and clears the pending flag; a request already sent by
     * startSync is not touched.
     */
    public void cancelAutoSync() {
        Logger.log(logTag, "auto sync canceled!");
        syncHandler.removeMessages(1);
        clearSyncPending();
    }

    public void setSyncPending() {
        // The flag is kept in preferences, so it survives a restart.
        prefs.edit().putBoolean(syncRequestPendKey, true).commit();
    }

    public void clearSyncPending() {
        prefs.edit().putBoolean(syncRequestPendKey, false).commit();
    }

    public boolean isSyncPending() {
        return prefs.getBoolean(syncRequestPendKey, false);
    }

    public void addUserChangeListener(UserChangeListener l) {
        // Duplicates are ignored; a null can be added and is skipped when notifying.
        if (!userChangeListeners.contains(l))
            userChangeListeners.add(l);
    }

    /**
     * Called by setCurrentUser before the switch and delivered as onUserLoaded.
     */
    private void notifyUserChanging() {
        Iterator iterator = userChangeListeners.iterator();
        while (iterator.hasNext()) {
            UserChangeListener l = (UserChangeListener) iterator.next();
            if (l != null)
                l.onUserLoaded();
        }
    }

    /**
     * Called by setCurrentUser after the switch and delivered as onUserLogout.
     */
    private void notifyUserChanged() {
        Iterator iterator = userChangeListeners.iterator();
        while (iterator.hasNext()) {
            UserChangeListener l = (UserChangeListener) iterator.next();
            if (l != null)
                l.onUserLogout();
        }
    }

    /**
     * Called from onUserChanged with the old and new names; the old name can be null.
     */
    private void notifyUserSwitched(String old, String cur) {
        Iterator iterator = userChangeListeners.iterator();
        while (iterator.hasNext()) {
            UserChangeListener l = (UserChangeListener) iterator.next();
            if (l != null)
                l.onUserInfoChanged(old, cur);
        }
    }

    @Override
    public void onProviderChanged(Uri uri) {
        // Provider changes start an incremental sync at once, but only for a non-default user with
        // auto sync enabled and allowed by the setting manager.
        if(AppEngine.getInstance().getUserSettingManager().isAutoSyncEnabled()&&isNonDefaultUser())
        {
        	if(AppEngine.getInstance().getSettingManager().isAutoSyncAllowed())
        	{
        		startSync(false);
        	}
        }
    }

    /**
     * Callbacks for sync progress; within this class only onSyncComplete is called.
     */
    public interface UISyncListener {

    	public abstract void onSyncStart(int syncserivcecode, boolean fullSync);

    	public abstract void onSyncSuccess(int syncserivcecode, boolean fullSync);

    	public abstract void onSyncComplete(int syncserivcecode, boolean fullSync);
    }
}
