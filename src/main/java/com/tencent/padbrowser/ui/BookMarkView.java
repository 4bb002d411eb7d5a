/*
 * Builds and drives the bookmark panel: a layout with add-folder and add-bookmark buttons, an
 * ExpandableListView and an empty-state label. refreshBookmarks reads the root bookmarks and all
 * folders from the bookmark manager through AppEngine, passes both lists to a new BookmarkAdapter,
 * and also adds each root bookmark as a footer row. Clicks open bookmarks by posting messages to
 * the ToolBarActionHandler and the main handler. Long presses show MttSubDialog menus, and the
 * dialog methods build panels for adding, renaming and deleting folders and for editing bookmarks,
 * handing each confirmation to a listener class that receives this view. setActionHandler must be
 * called before a bookmark is opened.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.ui.widget.BookmarkAdapter;
import com.tencent.padbrowser.ui.widget.FolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click, item-click, long-press and child-click listener for its own buttons and
 * list.
 */
public class BookMarkView implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener {

    private View rootView;
    private RelativeLayout addFolderButton;
    private RelativeLayout addBookmarkButton;
    private ExpandableListView bookmarkListView;
    private BookmarkAdapter bookmarkAdapter;
    private TextView emptyView;
    /**
     * Footer rows from the latest refresh; removedFooterViews holds the previous rows until the
     * new adapter is set.
     */
    private List footerViews;
    private List removedFooterViews;

    public BookMarkView(Context context, LayoutInflater layoutInflater) {
        // context must be assigned before initView, because initView inflates the layout through
        // it.
        this.context = context;
        this.layoutInflater = layoutInflater;
        initView(layoutInflater);
    }

    public View getView() {
        return rootView;
    }

    private LayoutInflater layoutInflater;
    private ToolBarActionHandler actionHandler;

    public void setActionHandler(ToolBarActionHandler handler) {
        actionHandler = handler;
    }

    private void initView(LayoutInflater layoutInflater) {

        // initialize
        rootView = LayoutInflater.from(context).inflate(
                R.layout.bookmark_view, null);
        addFolderButton = (RelativeLayout) rootView
                .findViewById(R.id.add_folder_button);
        addFolderButton.setOnClickListener(this);
        addBookmarkButton = (RelativeLayout) rootView
                .findViewById(R.id.add_bookmark_button);
        addBookmarkButton.setOnClickListener(this);
        bookmarkListView = (ExpandableListView) rootView
                .findViewById(R.id.bookmark_list_view);
        bookmarkListView.setScrollbarFadingEnabled(false);
        
        emptyView = (TextView) rootView
                .findViewById(R.id.bookmark_empty_view);
        emptyView.setText(R.string.bookmark_empty);

        // Both lists must exist before refreshBookmarks or updateEmptyView runs.
        removedFooterViews = new ArrayList();
        footerViews = new ArrayList();

        bookmarkListView.setSelector(R.drawable.list_item_selector);
        bookmarkListView.setOnChildClickListener(this);
        bookmarkListView.setOnItemLongClickListener(this);
        bookmarkListView.setOnItemClickListener(this);
    }

    Context context;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.add_folder_button:
            showAddFolderDialog();
            break;
        case R.id.add_bookmark_button:
            buildNewFolderDialog().show();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Root-bookmark footer rows carry their Bookmark as the view tag, set in refreshBookmarks;
        // a row with no tag is ignored.
        Bookmark b = (Bookmark) view.getTag();
        if (b != null) {
            openBookmark(b);
        }
    }
    /**
     * Holds the most recent long-press menu so dismissDialog can close it; the other dialogs are
     * local variables and are not reachable here.
     */
    private MttSubDialog dialog;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The tag's type chooses the menu. Other tags show nothing, yet the long press is still
        // consumed by returning true.
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof Folder) {
                final Folder f = (Folder) tag;
                dialog = new MttSubDialog(context, view);
                dialog.setMenuItems(R.array.folder_long_press_menu, R.array.folder_long_press_menu_icons, new DismissCallback(BookMarkView.this,f));
                dialog.show();
            } else if (tag instanceof Bookmark) {
                final Bookmark b = (Bookmark) tag;
                dialog = new MttSubDialog(context, view);
                dialog.setMenuItems(R.array.bookmark_long_press_menu, R.array.bookmark_long_press_menu_icons, new BookmarkLongPressDeleteListener(BookMarkView.this,b));
                dialog.show();
            }
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // Children of expandable groups are looked up through the adapter rather than through view
        // tags.
        Bookmark b = (Bookmark) bookmarkAdapter.getChild(groupPosition,
                childPosition);
        openBookmark(b);
        return true;
    }

    public void showAddFolderDialog() {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getString(R.string.add_folder_title));
        dialog.setPanelView(LayoutInflater.from(context).inflate(
                R.layout.add_folder_panel, null, false));
        // Confirm and cancel listeners get this view and the dialog so they can act on the panel
        // and close it.
        dialog.setFirstButton(
                context.getString(R.string.button_ok),
                new AddFolderConfirmListener(BookMarkView.this,dialog));
        dialog.setSecondButton(
                context.getString(R.string.button_no),
                new AddFolderCancelListener(BookMarkView.this,dialog));
        dialog.show();
    }



    MttSubDialog buildNewFolderDialog() {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getResources().getString(
                R.string.new_folder_title));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater
                .inflate(R.layout.new_folder_panel, null, false);
        dialog.setPanelView(view);
        EditText et = (EditText) view.findViewById(R.id.folder_name_edit);
        // Pre-fills the name field with a name that the bookmark manager accepts, before the
        // watcher is attached.
        ensureUniqueFolderName(et);
        TextView tips = (TextView) view.findViewById(R.id.folder_name_tips);
        et.addTextChangedListener(new BookMarkTextWatcher(BookMarkView.this,et,dialog,tips));
        dialog.setFirstButton(context.getText(R.string.button_ok), new FolderNameConfirmListener(BookMarkView.this,et,dialog));
        // A null listener leaves the No button without a callback of its own.
        dialog.setSecondButton(
                context.getText(R.string.button_no), null);
        return dialog;
    }

    /**
     * The new-folder panel filled with the folder's name; confirm renames the folder.
     */
    void showRenameFolderDialog(Folder folder) {
        MttSubDialog dialog = new MttSubDialog(context);
        dialog.setTitle(context.getResources().getString(
                R.string.new_folder_title));
        View view = LayoutInflater.from(context)
                .inflate(R.layout.new_folder_panel, null, false);
        dialog.setPanelView(view);
        EditText et = (EditText) view.findViewById(R.id.folder_name_edit);
        et.setText(folder.title);
        // Selecting the current title lets typing replace it in one step.
        et.selectAll();
        TextView tips = (TextView) view.findViewById(R.id.folder_name_tips);
        et.addTextChangedListener(new BookMarkTextWatcher(BookMarkView.this,et,dialog,tips));
        dialog.setFirstButton(context.getText(R.string.button_ok), new FolderRenameConfirmListener(BookMarkView.this,folder,et,dialog));
        dialog.setSecondButton(
                context.getText(R.string.button_no), null);
        dialog.show();
    }

    boolean isValidFolderName(CharSequence cs) {
        // Empty or null names are rejected, as are names with a backslash, a single quote, a
        // double quote or characters StringUtil flags; for example, "a'b" returns false.
        if (TextUtils.isEmpty(cs)) {
            return false;
        }
        String name = cs.toString();
        if (name.contains("\\") || name.contains("\'") || name.contains("\"")
                || StringUtil.containsInvalidChars(name)) {
            return false;
        }
        return true;
    }

    private void ensureUniqueFolderName(EditText et) {
        // Starts from whatever text the inflated field already holds.
        String folder = et.getText().toString();
        BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
        int ret = manager
                .updateFolder(
                        new Folder(folder, BookmarkDBHelper.rootUuid,
                                BookmarkDBHelper.generateUniqueUuid()));
        // When the first updateFolder call does not return 2, suffixes "(1)", "(2)" and so on are
        // tried until one does. For example, "New" then "New(1)" failing and "New(2)" returning 2
        // leaves "New(2)" in the field. If the first call returns 2, the field is left as it was.
        if (2 != ret) {
            int id = 1;
            while (true) {
                String s = folder + "(" + id + ")";
                int ret2 = manager
                        .updateFolder(
                                new Folder(s, BookmarkDBHelper.rootUuid,
                                        BookmarkDBHelper.generateUniqueUuid()));
                if (2 != ret2) {
                    ++id;
                } else {
                    et.setText(s);
                    et.selectAll();
                    break;
                }

            }
        }
    }

    public void refreshBookmarks() {

        List<Bookmark> bookmarks = AppEngine.getInstance()
                .getBookmarkManager().getRootBookmarks();
        List<Folder> folders = AppEngine.getInstance().getBookmarkManager()
                .getAllFolders();

        // Null results from the manager are treated as empty lists, so the adapter and footer loop
        // always get a list.
        if (null == bookmarks) {
            bookmarks = new ArrayList<Bookmark>();
        }
        if (null == folders) {
            folders = new ArrayList<Folder>();
        }

        // remember the current footer views so they can be removed later
        if (footerViews.size() > 0) {
            removedFooterViews.clear();
            for (int i = 0; i < footerViews.size(); ++i) {
                removedFooterViews.add(footerViews.get(i));
            }
        }
        footerViews.clear();

        // add a footer row for each root bookmark
        for (int i = 0; i < bookmarks.size(); ++i) {
            View row = layoutInflater.inflate(
                    R.layout.bookmark_row, null);
            ImageView icon = (ImageView) row
                    .findViewById(R.id.bookmark_icon);
            TextView text = (TextView) row.findViewById(R.id.summary);
            Bookmark b = bookmarks.get(i);
            row.setTag(b);
            Bitmap favicon = b.getFavicon();
            // Bookmarks without a favicon get the default icon.
            if (null != favicon) {
                icon.setImageBitmap(favicon);
            } else {
                icon.setImageResource(R.drawable.default_favicon);
            }
            text.setText(b.getTitle());
            footerViews.add(row);
            bookmarkListView.addFooterView(row);
        }

        // A new adapter is built on every refresh from the fresh lists.
        bookmarkAdapter = new BookmarkAdapter(bookmarks, folders, context);
        bookmarkListView.setAdapter(bookmarkAdapter);

        // remove the previous footer views
        for (int i = 0; i < removedFooterViews.size(); ++i) {
            bookmarkListView.removeFooterView((View) removedFooterViews.get(i));
        }
        removedFooterViews.clear();
        // Runs after removedFooterViews is cleared, so the empty check depends only on the adapter
        // and the current footers.
        updateEmptyView();
    }

    void showDeleteFolderDialog(final Folder folder) {

        MttSubDialog dialog = new MttSubDialog(context, 2);
        dialog.setTitle(context.getString(R.string.delete_folder_title));
        dialog.setMessage(context
                .getString(R.string.delete_folder_message));
        dialog.setFirstButton(
                context.getString(R.string.button_ok),
                new DeleteFolderConfirmListener(BookMarkView.this,folder,dialog));
        dialog.setSecondButton(
                context.getString(R.string.button_no), null);
        dialog.show();
    }

    void openBookmark(Bookmark b) {
        // Needs setActionHandler to have been called. The URL goes in message 1001 with arg1 4 and
        // arg2 3, and message 63 is then sent to the main handler after 300 ms.
        String searchString = UrlUtility.buildSearchUrl(b.getUrl(),
                (byte) 3);
        Message msg = actionHandler
                .obtainMessage(1001);
        msg.obj = searchString;
        msg.arg1 = 4;
        msg.arg2 = 3;
        msg.sendToTarget();
        AppEngine
                .getInstance()
                .getMainHandler()
                .sendEmptyMessageDelayed(63,
                        300L);
    }
    
    /**
     * Set by showBookmarkEditDialog to the folder found for the edited bookmark's parent uuid.
     */
    Folder editingBookmarkFolder = null;
    final void showBookmarkEditDialog(final Bookmark b) {
        final MttSubDialog dialog = new MttSubDialog(context);
        LayoutInflater inflator = LayoutInflater.from(context);
        View v = inflator.inflate(R.layout.edit_bookmark_panel, null);
        RelativeLayout folderlayout = (RelativeLayout) v.findViewById(R.id.folder_layout);
        editIcon = (ImageView) v.findViewById(R.id.folder_icon);
        editTitle = (TextView) v.findViewById(R.id.folder_name);
        final EditText editText = (EditText) v.findViewById(R.id.bookmark_name);
        editingBookmarkFolder = AppEngine.getInstance().getBookmarkManager().getFolderById(b.getParentUuid());
        // Bookmarks at root level show the root-folder label; any other parent takes its title
        // from the folder found by uuid.
        if (b.getParentUuid() == BookmarkDBHelper.rootUuid) {
            editTitle.setText(context.getString(R.string.bookmark_root_folder));
        } else {
            editTitle.setText(editingBookmarkFolder.title);
        }
        editText.setText(b.getTitle());
        folderlayout.setOnClickListener(new BookmarkLayoutClickListener(BookMarkView.this,folderlayout));		
		editText.setOnTouchListener(new BookmarkEditTouchListener(BookMarkView.this));
        EditText editText2 = (EditText) v.findViewById(R.id.bookmark_url);
        // Focus starts in the URL field rather than the name field.
        editText2.requestFocus();
        dialog.setTitle(context.getResources().getText(R.string.edit_bookmark_title));
        dialog.setPanelViewWithFooter(v, true);
        // The confirm listener receives the name field, the bookmark and the dialog.
        dialog.setFirstButtonWithEnabled(context.getText(R.string.button_ok), new BookmarkEditConfirmListener(BookMarkView.this,editText,b,dialog),true);
        dialog.setSecondButton(context.getText(R.string.button_no), null);
        dialog.show();
    }
    
    /**
     * Set by showBookmarkEditDialog and used again by showFolderPopup, so the edit dialog must be
     * built before the folder popup is shown.
     */
    ImageView editIcon;
    TextView editTitle;
	PopupWindow folderPopup;    	 
    FolderAdapter folderAdapter;
    /**
     * Builds a new folder list and popup on each call. The header row is added before setAdapter,
     * and the popup's width matches the anchor's visible width.
     */
    void showFolderPopup(View view) {
    
		FolderPopupListView folderListView = new FolderPopupListView(BookMarkView.this,context);
		
		// keep the scroll bar visible
		folderListView.setScrollbarFadingEnabled(false);
		folderAdapter = new FolderAdapter(AppEngine.getInstance().getBookmarkManager().getAllFolders(), context);

		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		folderListView.addHeaderView(inflator.inflate(R.layout.folder_list_header, null, true));
		folderListView.setFocusable(true);
		folderListView.setFocusableInTouchMode(true);
		folderListView.setClickable(true);
		folderListView.setAdapter(folderAdapter);
		folderListView.setSelector(R.color.transparent);
		Rect anchorRect = new Rect();
		view.getGlobalVisibleRect(anchorRect);
		// Created with MATCH_PARENT width, which setWidth then replaces with the anchor's width.
		folderPopup = new PopupWindow(folderListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);       
		folderPopup.setWidth(anchorRect.width());
		folderPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.folder_popup_bg));
		folderPopup.setOutsideTouchable(true);
		// A focusable popup takes key input from the dialog beneath it while it is open.
		folderPopup.setFocusable(true);
		folderListView.setOnItemClickListener(new BookMarkFolderClickListener(BookMarkView.this));
		//disable long press on listitem
		folderListView.setLongClickable(false);
		// The dismiss listener is attached after the popup is already showing.
		folderPopup.showAsDropDown(view);
		folderPopup.setOnDismissListener(new PopupDismissListener(BookMarkView.this));
		editIcon.setImageResource(R.drawable.bookmark_edit_icon);
    }
    
    private void updateEmptyView() {

        // The label shows only when the adapter is empty and there are no current footer rows and
        // none waiting to be removed.
        if (bookmarkAdapter.isEmpty() && footerViews.isEmpty()
                && removedFooterViews.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        // Closes only the last long-press menu and does nothing if none was shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
