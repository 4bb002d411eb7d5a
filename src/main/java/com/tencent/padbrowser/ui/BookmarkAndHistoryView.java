/*
 * Hosts three swipeable pages inside a ScrollerManager: bookmarks, most visited and history. A tab
 * strip above them scrolls the pager when a tab is clicked, and the pager's page-change callback
 * marks the matching tab selected. refresh() loads current data from the AppEngine history manager
 * into the page adapters. The view also builds the add-bookmark dialog, whose folder selector
 * opens a popup listing every bookmark folder. The dialog, the popup and the helper listener
 * classes constructed with this view share iconView, titleView, folderAdapter, popupWindow and
 * currentFolder.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.ToolBarActionHandler;
import com.tencent.padbrowser.engine.bookmark.BookmarkDBHelper;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.engine.tab.Tab;
import com.tencent.padbrowser.ui.widget.FolderAdapter;
import com.tencent.padbrowser.ui.widget.MttScrollIndicator;

import java.util.List;

public class BookmarkAndHistoryView extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener, ScrollerManager.PageChangeListener, SlideDialogObserver {

    /**
     * Static, so one instance is shared by every BookmarkAndHistoryView; it carries id 0, whereas
     * the folder that createBookmarkDialog starts from carries id -1.
     */
    public static Folder rootFolder = new Folder("root", 0, BookmarkDBHelper.rootUuid);

    PopupWindow popupWindow;
    /**
     * Index of the page last reported by onPageChanged, from 0 to 2; it starts at 0, the bookmark
     * page.
     */
    private int currentPage = 0;
    /**
     * Replaced with a new root folder each time createBookmarkDialog runs, so a folder chosen for
     * an earlier dialog does not carry over to the next one.
     */
    Folder currentFolder = null;
    Resources resources;
    private ScrollerManager scroller;
    private BookMarkView bookmarkView;

    private MostVisitView mostVisitView;

    private HistoryView historyView;

    private MttScrollIndicator scrollIndicator;
    private RelativeLayout bookmarkTab;
    private RelativeLayout mostVisitTab;
    private RelativeLayout historyTab;
    private TextView bookmarkLabel;
    private TextView mostVisitLabel;
    private TextView historyLabel;
    Context context;

    /**
     * Inflates the layout into this view first, because every findViewById below searches that
     * inflated tree. The three page views share one inflater and receive the same action handler,
     * and refresh() runs last because it needs all three pages to exist.
     */
    public BookmarkAndHistoryView(Context context, ToolBarActionHandler callBack) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int id = R.layout.bookmark_and_history;
        inflater.inflate(id, this);

        this.context = context;
        this.resources = this.context.getResources();

        scroller = (ScrollerManager) findViewById(R.id.page_scroller);

        bookmarkView = new BookMarkView(context, inflater);
        bookmarkView.setActionHandler(callBack);

        mostVisitView = new MostVisitView(context, inflater);
        mostVisitView.setActionHandler(callBack);

        historyView = new HistoryView(context, inflater);
        historyView.setActionHandler(callBack);

        // The order of these addView calls fixes the page indexes (0 bookmarks, 1 most visited, 2
        // history), which onClick and onPageChanged both assume.
        scroller.addView(bookmarkView.getView());
        scroller.addView(mostVisitView.getView());
        scroller.addView(historyView.getView());
        scroller.setPageChangeListener(this);

        scrollIndicator = (MttScrollIndicator) findViewById(R.id.page_scroll_indicator);
        this.scroller.setScrollIndicator(this.scrollIndicator);

        bookmarkTab = (RelativeLayout) findViewById(R.id.bookmark_page_tab);
        bookmarkTab.setOnClickListener(this);
        this.mostVisitTab = ((RelativeLayout) findViewById(R.id.most_visit_tab));
        this.mostVisitTab.setOnClickListener(this);
        historyTab = (RelativeLayout) findViewById(R.id.history_tab);
        historyTab.setOnClickListener(this);
        bookmarkLabel = ((TextView) findViewById(R.id.bookmark_page_label));
        this.mostVisitLabel = ((TextView) findViewById(R.id.most_visit_label));
        this.historyLabel = ((TextView) findViewById(R.id.history_label));
        refresh();
    }

    /**
     * The bookmark page reloads itself, while most-visited suggestions and grouped history come
     * from the AppEngine history manager. The clear button and the empty hints are updated only
     * after the new data is set, so they are computed against that data.
     */
    public void refresh() {
        bookmarkView.refreshBookmarks();
        mostVisitView.getAdapter().setItems(
                AppEngine.getInstance().getHistoryManager().getSuggestions(false));
        historyView.getAdapter().setHistoryData(
                AppEngine.getInstance().getHistoryManager().getGrouped());
        historyView.updateClearButton();
        mostVisitView.updateEmptyHint();
        historyView.updateEmptyText();
    }

    @Override
    public void onPageChanged(int oldPos, int newPos) {
        // Leaves exactly one tab selected, the one matching the new page. A position outside 0 to
        // 2 changes neither the tab states nor currentPage, and the text labels are never touched
        // here.
        switch (newPos) {
            case 0:
                bookmarkTab.setSelected(true);
                historyTab.setSelected(false);
                this.mostVisitTab.setSelected(false);
                this.currentPage = newPos;
                break;
            case 1:
                bookmarkTab.setSelected(false);
                this.mostVisitTab.setSelected(true);
                this.historyTab.setSelected(false);
                this.currentPage = newPos;
                break;
            case 2:
                bookmarkTab.setSelected(false);
                this.mostVisitTab.setSelected(false);
                this.historyTab.setSelected(true);
                this.currentPage = newPos;
        }

    }

    /**
     * Maps each tab to its page index. The selection highlight changes later, in onPageChanged,
     * when the pager reports the move; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookmark_page_tab:
                this.scroller.scrollToPage(0);
                break;
            case R.id.most_visit_tab:
                this.scroller.scrollToPage(1);
                break;
            case R.id.history_tab:
                this.scroller.scrollToPage(2);
                break;
            default:
        }
    }

    /**
     * Selects the whole text of a touched EditText, from 0 to its length (0 to 0 when empty).
     * Returning false leaves the event unconsumed, so the EditText still handles the touch itself.
     */
    public boolean onTouch(View view, MotionEvent event) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // 选中全部文字
            editText.setSelection(0, editText.getText().toString().length());
        }
        return false;
    }

    /**
     * Assigned by createBookmarkDialog and read by showFolderPopup, so a popup relies on an
     * earlier dialog having been built; otherwise iconView is still null when the popup swaps its
     * image.
     */
    ImageView iconView;
    TextView titleView;
    FolderAdapter folderAdapter;

    /**
     * Builds the add-bookmark dialog but does not show it. A null tab falls back to the engine's
     * current tab; if that is null too, the name field stays empty. The OK button is enabled from
     * the start and hands the two checkboxes, the tab, the name field and the dialog to
     * BookmarkSaveListener; the second button gets no listener.
     */
    public MttSubDialog createBookmarkDialog(Tab tab) {
        this.currentFolder = new Folder("root", -1, BookmarkDBHelper.rootUuid);
        if (tab == null)
            tab = AppEngine.getInstance().getTabControl().getCurrentTab();

        final Tab currentTab = tab;

        final MttSubDialog bookmarkDialog = new MttSubDialog(context);

        RelativeLayout folderSelectorPanel;
        View panelView;
        LinearLayout contentLayout;
        EditText nameEditText;
        CheckBox offlineCheckbox;
        CheckBox noImageCheckbox;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        int i = R.layout.add_bookmark_panel;
        panelView = inflater.inflate(i, null);
        folderSelectorPanel = (RelativeLayout) panelView
                .findViewById(R.id.folder_selector_panel);
        iconView = ((ImageView) panelView.findViewById(R.id.folder_icon));
        titleView = ((TextView) panelView.findViewById(R.id.folder_name));
        // Starts on the root folder label, matching the currentFolder that was just reset.
        this.titleView.setText(this.context.getText(R.string.bookmark_root_folder));
        offlineCheckbox = ((CheckBox) panelView.findViewById(R.id.offline_checkbox));
        noImageCheckbox = ((CheckBox) panelView.findViewById(R.id.no_image_checkbox));
        nameEditText = ((EditText) panelView.findViewById(R.id.bookmark_name));

        folderSelectorPanel
                .setOnClickListener(new BookmarkHistoryClickListener(this,
                        folderSelectorPanel));
        nameEditText.setOnTouchListener(new SelectAllOnTouchListener(this));
        contentLayout = (LinearLayout) panelView.findViewById(R.id.bookmark_url);
        if (currentTab != null)
            nameEditText.setText(currentTab.getDisplayTitle());

        bookmarkDialog.setTitle(this.resources.getText(R.string.add_bookmark_title));
        bookmarkDialog.setPanelView(panelView);
        bookmarkDialog.setFirstButtonWithEnabled(this.context.getText(R.string.button_ok), new BookmarkSaveListener(this, offlineCheckbox, currentTab, nameEditText, noImageCheckbox, bookmarkDialog), true);
        bookmarkDialog.setSecondButton(context.getText(R.string.button_no), null);

        return bookmarkDialog;
    }

    /**
     * Shows every bookmark folder in a dropdown under the anchor view. Each call replaces popupWindow
     * and folderAdapter.
     */
    void showFolderPopup(View anchor) {
        AddBookmarkFolderPopupListView listView = new AddBookmarkFolderPopupListView(this,
                this.context);
        listView.setScrollbarFadingEnabled(false);
        folderAdapter = new FolderAdapter(
                AppEngine.getInstance().getBookmarkManager().getAllFolders(), this.context);

        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        int headerId = R.layout.folder_list_header;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService("layout_inflater");
        View headerView = inflater.inflate(headerId, null, true);
        listView.addHeaderView(headerView);

        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        listView.setClickable(true);
        listView.setAdapter(folderAdapter);
        // A transparent selector draws no highlight behind pressed or focused rows.
        listView.setSelector(R.color.transparent);

        Rect anchorRect = new Rect();
        anchor.getGlobalVisibleRect(anchorRect);
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout constants. The width is then
        // replaced with the anchor's visible on-screen width, so an anchor 300 px wide gives a
        // popup 300 px wide while the height still wraps the list.
        this.popupWindow = new PopupWindow(listView, -1, -2);
        this.popupWindow.setWidth(anchorRect.width());
        // A background drawable, together with outside-touchable and focusable, lets a touch
        // outside the popup dismiss it.
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.folder_popup_bg));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        listView.setOnItemClickListener(new FolderSelectListener(this));
        listView.setLongClickable(false);
        // The dismiss listener is attached right after showing, and the folder icon switches to
        // the edit icon while the popup is open.
        this.popupWindow.showAsDropDown(anchor);
        this.popupWindow.setOnDismissListener(new DismissIconResetListener(this));
        this.iconView.setImageResource(R.drawable.bookmark_edit_icon);
    }

    /**
     * SlideDialogObserver callback; this view ignores item changes.
     */
    public void onItemsChanged(List paramList1, List paramList2) {
    }

    public void scrollToPage(int position) {
        this.scroller.scrollToPage(position);
    }

    /**
     * Only the bookmark page's dialog is dismissed here.
     */
    public void recycle() {
        if (this.bookmarkView != null)
            this.bookmarkView.dismissDialog();
    }
}
