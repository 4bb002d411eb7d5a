/*
 * Shows a dialog for adding one quick link to the start page, with four tabs: preset quick links,
 * most visited history, bookmarks grouped by folder, and apps read from a raw XML resource.
 * refresh fills every tab from the engine's managers, and the lists stay empty until it runs. The
 * preset label, url and keyword arrays are static: they are loaded lazily from one resource and
 * shared by every instance and by the static getters. The confirm button, the tab headers and the
 * list click listeners drive the dialog, and selectTab only switches which list is visible. Saving
 * goes through saveQuickLink, which picks a target slot, inserts the link into the start page and
 * dismisses the dialog.
 */
package com.tencent.padbrowser.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.IOUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UrlUtility;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.bookmark.Bookmark;
import com.tencent.padbrowser.engine.bookmark.BookmarkManager;
import com.tencent.padbrowser.engine.bookmark.Folder;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.SnapShotIconPool;
import com.tencent.padbrowser.ui.StartPageEntityResolver;
import com.tencent.padbrowser.ui.dialog.AbstractMttDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public class AddQuickLinkDialog extends AbstractMttDialog implements View.OnClickListener {

    /**
     * Shared by all instances; it is only the starting value of currentFolder.
     */
    private static final Folder rootFolder = new Folder();
    private static int defaultWidth = 300;
    /**
     * Parallel arrays: index i of the url, keyword and label arrays describes one preset. They
     * stay null until loadQuickLinkArrays fills all three at once.
     */
    private static String[] quickLinkUrls = null;
    private static String[] quickLinkKeywords = null;
    private static String[] quickLinkLabels = null;

    private ExpandableBookmarkAdapter bookmarkAdapter;
    private MostVisitedAdapter mostVisitedAdapter;
    private SuggestionAdapter suggestionAdapter;
    /**
     * Title used by saveCurrentInput. When it is empty, the text typed in the input field doubles
     * as the title.
     */
    String pendingTitle = "";
    private Folder currentFolder = rootFolder;
    /**
     * Parallel to folderBookmarks: entry i of folderBookmarks holds the bookmarks of folder i,
     * which is how ExpandableBookmarkAdapter pairs groups with children.
     */
    private List folders = new ArrayList();
    List folderBookmarks = new ArrayList();
    /**
     * Root bookmark footers attached to bookmarkList, kept so the next setupBookmarks can remove
     * them instead of stacking duplicates.
     */
    private List footerViews = new ArrayList();
    List mostVisitedItems = new ArrayList();
    ArrayList suggestionItems = new ArrayList();
    /**
     * Position in quickLinkItems picked in the grid, or -1 when nothing is picked.
     */
    int selectedQuickLinkIndex = -1;
    /**
     * Start page slot that receives the new link. A negative value means a free slot is looked up
     * at save time, and the slot found is kept here afterwards.
     */
    private int selectedIndex = -1;
    /**
     * Presets not yet on the start page, in resource order. buildQuickLinkList replaces this list
     * on each refresh.
     */
    ArrayList quickLinkItems = new ArrayList(6);
    private String emptyText = "";
    private HashMap quickLinkByName = new HashMap();
    /**
     * Maps each slot index to the url this dialog saved into it.
     */
    private HashMap savedUrls = new HashMap();
    private TextWatcher searchWatcher = new SearchTextWatcher(this);

    private BookmarkManager bookmarkManager;
    private RelativeLayout dialogContainer;
    private Button focusButton;
    private GridView quickLinkGrid;
    private ListView mostVisitedList;
    private ExpandableListView bookmarkList;
    private GridView appGrid;
    Button confirmButton;
    private RelativeLayout quickLinkTab;
    private RelativeLayout mostVisitedTab;
    private RelativeLayout bookmarkTab;
    private RelativeLayout appTab;
    private TextView quickLinkLabel;
    private TextView mostVisitedLabel;
    private TextView bookmarkLabel;
    private TextView appLabel;
    private EditText inputEdit;

    /**
     * Read once in the constructor; checkFirstAddTip clears it after the hint has been shown.
     */
    private boolean isFirstAddQuickLink;

    public AddQuickLinkDialog(Context context)
    {
        super(context);
        getContext().setTheme(R.style.Theme_SlideDialog);
        // Kept in a field but never read here; setupBookmarks asks AppEngine again for the
        // manager.
        this.bookmarkManager = AppEngine.getInstance().getBookmarkManager();
        requestWindowFeature(1);
        setContentView(R.layout.add_quick_link_dialog);

        // Each widget is looked up once and kept in a field. The tab headers and the confirm
        // button all share onClick as their listener.
        this.dialogContainer = ((RelativeLayout) findViewById(R.id.dialog_container));
        this.focusButton = ((Button)findViewById(R.id.focus_btn));
        this.quickLinkGrid = ((GridView)findViewById(R.id.quick_link_grid));
        this.mostVisitedList = ((ListView)findViewById(R.id.most_visited_list));
        this.mostVisitedList.setScrollbarFadingEnabled(false);
        this.bookmarkList = ((ExpandableListView)findViewById(R.id.bookmark_list));
        this.bookmarkList.setScrollbarFadingEnabled(false);
        this.appGrid = ((GridView)findViewById(R.id.app_grid));
        this.confirmButton = ((Button)findViewById(R.id.confirm_button));
        this.confirmButton.setOnClickListener(this);

        this.quickLinkTab = ((RelativeLayout)findViewById(R.id.quick_link_tab));
        this.mostVisitedTab = ((RelativeLayout)findViewById(R.id.most_visited_tab));
        this.bookmarkTab = ((RelativeLayout)findViewById(R.id.bookmark_tab));
        this.appTab = ((RelativeLayout)findViewById(R.id.app_tab));
        this.quickLinkLabel = ((TextView)findViewById(R.id.quick_link_label));
        this.mostVisitedLabel = ((TextView)findViewById(R.id.most_visited_label));
        this.bookmarkLabel = ((TextView)findViewById(R.id.bookmark_label));
        this.appLabel = ((TextView)findViewById(R.id.app_label));
        this.quickLinkTab.setOnClickListener(this);
        this.mostVisitedTab.setOnClickListener(this);
        this.bookmarkTab.setOnClickListener(this);
        this.appTab.setOnClickListener(this);

        this.inputEdit = ((EditText)findViewById(R.id.input_edittext));
        // Typing in the input field runs searchWatcher, and the editor's done action is handled by
        // DoneActionListener.
        this.inputEdit.addTextChangedListener(this.searchWatcher);
        this.inputEdit.setOnEditorActionListener(new DoneActionListener(this));

        // Sizing comes from dimension resources rather than the theme, so adjustDialogSize can be
        // called again to re-apply them.
        adjustDialogSize();
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DismissListener(this));
        // Initial focus goes to the focus button rather than to the input field.
        this.focusButton.setFocusable(true);
        this.focusButton.setFocusableInTouchMode(true);
        this.focusButton.requestFocus();

        this.isFirstAddQuickLink = AppEngine.getInstance().getStartupConfig().isFirstAddQuickLink();
    }

    /**
     * Rebuilds every tab for target slot pos. buildQuickLinkList must run before
     * setupQuickLinkGrid because the grid adapter is built from quickLinkItems. Each later setup
     * call reloads its own data, so calling refresh again shows current history, bookmarks and
     * presets.
     */
    public void refresh(int pos)
    {
        this.selectedIndex = pos;
        buildQuickLinkList();
        setupQuickLinkGrid();
        setupMostVisited();
        setupBookmarks();
        setupAppGrid();
    }

    // Each quick link takes three consecutive entries: label, url, keyword.
    private static  void loadQuickLinkArrays(Context context)
    {
        // Each quick link takes three consecutive entries: label, url and keyword. For example,
        // nine entries give count 3, and entries 3, 4 and 5 become label, url and keyword at index
        // 1.
        CharSequence[] entries = context.getResources().getTextArray(R.array.preset_quick_links);
        int total = entries.length;
        int count = total / 3;
        quickLinkUrls = new String[count];
        quickLinkKeywords = new String[count];
        quickLinkLabels = new String[count];
        int index = 0;
        int offset = 0;
        while (offset < total)
        {
            quickLinkLabels[index] = entries[offset].toString();
            quickLinkUrls[index] = entries[(offset + 1)].toString();
            quickLinkKeywords[index] = entries[(offset + 2)].toString();
            index++;
            offset += 3;
        }
    }
    /**
     * Builds quickLinkItems from the presets that the start page does not already hold. Presets go
     * into a LinkedHashMap keyed by url, so resource order is kept. If two presets share a url,
     * the later item replaces the earlier one but keeps the first one's position.
     */
    private void buildQuickLinkList()
    {
        List quickLinks = AppEngine.getInstance().getQuickLinkManager().getQuickLinks();
        // Loads the shared preset arrays on first use, because findKnownLabel below also reads
        // them.
        if (quickLinkUrls == null)
            loadQuickLinkArrays(this.context);

        LinkedHashMap itemsByUrl = new LinkedHashMap();
        int arrayLength = quickLinkUrls.length;
        for (int i = 0; i < arrayLength; i++)
        {
            try
            {
                QuickLinkItem item = new QuickLinkItem(this);
                item.url = quickLinkUrls[i];
                item.keyword = quickLinkKeywords[i];
                item.label = quickLinkLabels[i];
                // The snapshot pool's icon is used when it knows the url; a result of -1 falls
                // back to the generic app icon.
                if (SnapShotIconPool.getInstance().getIconResId(item.url) != -1)
                    item.iconResId = SnapShotIconPool.getInstance().getIconResId(item.url);
                else
                    item.iconResId = R.drawable.quick_link_app_icon;
                this.quickLinkByName.put(item.url, item);
                itemsByUrl.put(item.url, item);
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Stops filling items as soon as an index runs past one of the arrays; items added
                // before that are kept.
                break;
            }
        }

        // The aikan entry is offered only while that feature is enabled in the engine.
        if (!AppEngine.getInstance().isAikanEnabled())
            itemsByUrl.remove("mtt:aikan");

        // Drop the presets that are already on the quick link page.
        for (QuickLink link : (List<QuickLink>) quickLinks)
        {
            // findKnownLabel returns either a preset url or a preset keyword. A url match removes
            // that entry directly. A keyword match also removes every preset whose keyword equals
            // it, so a link stored under a keyword hides the preset with the matching url.
            String known = findKnownLabel(link.getUrl());
            if (known != null)
            {
                itemsByUrl.remove(known);
                for (int k = 0; k < quickLinkKeywords.length; k++)
                    if (quickLinkKeywords[k].equals(known))
                        itemsByUrl.remove(quickLinkUrls[k]);
            }
        }

        // Copies the remaining map values into a fresh list, so the adapter gets an ordered,
        // index-addressable list.
        Iterator iterator = itemsByUrl.entrySet().iterator();
        ArrayList items = new ArrayList();

        while (iterator.hasNext())
            items.add(((QuickLinkItem) ((Map.Entry) iterator.next()).getValue()));
        this.quickLinkItems = items;
    }
    /**
     * Shows the copy-database hint at most once, after the first quick link is added. When the
     * remember setting is on, it returns without clearing the flag, so the hint can still appear
     * after a later add.
     */
    final void checkFirstAddTip() {
        Logger.log("qlinkdev", "isFirstAddQuicklink:" + isFirstAddQuickLink);
        if (!isFirstAddQuickLink || AppEngine.getInstance().getSettingManager().isRemember()) {
            return;
        }
        // The flag is cleared both here and in the startup config, so later dialogs read false in
        // their constructor.
        isFirstAddQuickLink = false;
        AppEngine.getInstance().getStartupConfig().setFirstAddQuickLink(false);
        showCopyDbHint();
    }
    /**
     * Targets slot index and clears the input field. Clearing the text also notifies
     * searchWatcher, like any other text change.
     */
    public void setTargetIndex(int index)
    {
        this.selectedIndex = index;
        this.inputEdit.setText("");
        this.inputEdit.setHint(this.context.getText(R.string.quick_link_input_hint));
    }
    /**
     * Posts a message to the engine's main handler so the work runs through that handler's queue.
     */
    final void notifyRefresh()
    {
        AppEngine.getInstance().getMainHandler().obtainMessage(16).sendToTarget();
    }

    /**
     * Takes the picked preset's label as the title and removes that preset from the grid list. The
     * url still comes from the input field through saveCurrentInput, not from the removed item.
     * The first-add hint check runs after saving.
     */
    private void addSelectedQuickLink()
    {
        if (this.selectedQuickLinkIndex != -1)
        {
            this.pendingTitle = ((QuickLinkItem)this.quickLinkItems.get(this.selectedQuickLinkIndex)).label;
            this.quickLinkItems.remove(this.selectedQuickLinkIndex);
            this.selectedQuickLinkIndex = -1;
        }
        saveCurrentInput();
        checkFirstAddTip();
    }

    /**
     * Uses the input text as the url, and also as the title when no title is pending. For example,
     * with no preset picked and "news.example" typed, both title and url start as "news.example"
     * before the url is normalized.
     */
    final void saveCurrentInput()
    {
        String title = this.pendingTitle;
        String input = this.inputEdit.getEditableText().toString();
        if (title.length() == 0)
            title = input;
        saveQuickLink(title, input);
    }
    /**
     * Same flow as the two-argument overload, but it stores the given keyword and inserts the url
     * without normalizing it. A null argument only shows a toast and leaves the dialog open.
     */
    final void saveQuickLink(String title, String url, String keyword) {
        if ((url == null) || (title == null) || (keyword == null)) {
            AppEngine.showToast(R.string.quick_link_invalid,
                    1);
        } else {
            if (url.length() > 0) {
                // A free slot is looked up only when no target was set. If the result is still
                // negative, the start page is full and nothing is inserted.
                if (this.selectedIndex < 0) {
                    this.selectedIndex = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                }
                if (this.selectedIndex < 0) {
                    AppEngine.getInstance().showQuickLinkFullToast();
                } else {
                    AppEngine.getInstance().getStartPage().insertQuickLink(url, keyword, title, this.selectedIndex);

                    this.savedUrls.put(Integer.valueOf(this.selectedIndex), url);
                }
            }
            // Dismisses whenever the arguments were non-null, including for an empty url or a full
            // start page.
            dismiss();
        }
    }
    /**
     * Records the add action, then normalizes the url. A null url after normalizing, or a null
     * title, gives a toast and keeps the dialog open. An empty url dismisses without inserting.
     * Otherwise the link goes into selectedIndex, or into a free slot when that is negative, with
     * an empty keyword.
     */
    void saveQuickLink(String title, String url)
    {
        AppEngine.getInstance().getStatManager().recordUserBehavior(63);
        String fixedUrl = UrlUtility.normalizeUrl(url);
        if ((fixedUrl == null) || (title == null))
        {
            AppEngine.showToast(R.string.quick_link_invalid, 1);
        }
        else
        {
            if (fixedUrl.length() > 0)
            {
                if (this.selectedIndex < 0)
                    this.selectedIndex = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
                if (this.selectedIndex < 0)
                {
                    AppEngine.getInstance().showQuickLinkFullToast();
                }
                else
                {
                    AppEngine.getInstance().getStartPage().insertQuickLink(fixedUrl, "", title, this.selectedIndex);
                    // Stores the normalized url under the slot that actually received it.
                    this.savedUrls.put(Integer.valueOf(this.selectedIndex), fixedUrl);
                }
            }
            dismiss();
        }
    }

    /**
     * Sets the container's layout params from dimension resources; it must run after
     * setContentView, since dialogContainer comes from that layout.
     */
    public void adjustDialogSize()
    {
        this.dialogContainer.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.add_quick_link_dialog_width);
        this.dialogContainer.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.add_quick_link_dialog_height);
    }
    /**
     * Compares the normalized url case-insensitively, first against preset urls, then against
     * preset keywords. Returns the matching preset entry, or null. The preset arrays must already
     * be loaded.
     */
    public String findKnownLabel(String url)
    {
        // The url is normalized again on each comparison. If normalizing gives null,
        // equalsIgnoreCase returns false for every entry and the method returns null.
        for (String knownUrl : quickLinkUrls)
            if (knownUrl.equalsIgnoreCase(UrlUtility.normalizeUrl(url)))
                return knownUrl;
        for (String keyword : quickLinkKeywords)
            if (keyword.equalsIgnoreCase(UrlUtility.normalizeUrl(url)))
                return keyword;
        return null;
    }


    /**
     * Every case sets all four tabs, so exactly one header is highlighted and exactly one list is
     * visible. Any other index changes nothing.
     */
    private void selectTab(int index)
    {
        switch (index)
        {
            case 0:
                this.quickLinkTab.setBackgroundResource(R.drawable.quick_link_tab_selected_bg);
                this.mostVisitedTab.setBackgroundDrawable(null);
                this.bookmarkTab.setBackgroundDrawable(null);
                this.appTab.setBackgroundDrawable(null);
                this.quickLinkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_selected));
                this.mostVisitedLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.bookmarkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.appLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.quickLinkGrid.setVisibility(View.VISIBLE);
                this.mostVisitedList.setVisibility(View.GONE);
                this.bookmarkList.setVisibility(View.GONE);
                this.appGrid.setVisibility(View.GONE);
                break;
            case 1:
                this.quickLinkTab.setBackgroundDrawable(null);
                this.mostVisitedTab.setBackgroundResource(R.drawable.quick_link_tab_selected_bg);
                this.bookmarkTab.setBackgroundDrawable(null);
                this.appTab.setBackgroundDrawable(null);
                this.quickLinkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.mostVisitedLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_selected));
                this.bookmarkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.appLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.quickLinkGrid.setVisibility(View.GONE);
                this.mostVisitedList.setVisibility(View.VISIBLE);
                this.bookmarkList.setVisibility(View.GONE);
                this.appGrid.setVisibility(View.GONE);
                break;
            case 2:
                this.quickLinkTab.setBackgroundDrawable(null);
                this.mostVisitedTab.setBackgroundDrawable(null);
                this.bookmarkTab.setBackgroundResource(R.drawable.quick_link_tab_selected_bg);
                this.appTab.setBackgroundDrawable(null);
                this.quickLinkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.mostVisitedLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.bookmarkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_selected));
                this.appLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.quickLinkGrid.setVisibility(View.GONE);
                this.mostVisitedList.setVisibility(View.GONE);
                this.bookmarkList.setVisibility(View.VISIBLE);
                this.appGrid.setVisibility(View.GONE);
                break;
            case 3:
                this.quickLinkTab.setBackgroundDrawable(null);
                this.mostVisitedTab.setBackgroundDrawable(null);
                this.bookmarkTab.setBackgroundDrawable(null);
                this.appTab.setBackgroundResource(R.drawable.quick_link_tab_selected_bg);
                this.quickLinkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.mostVisitedLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.bookmarkLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_normal));
                this.appLabel.setTextColor(this.context.getResources().getColor(R.color.tab_label_selected));
                this.quickLinkGrid.setVisibility(View.GONE);
                this.mostVisitedList.setVisibility(View.GONE);
                this.bookmarkList.setVisibility(View.GONE);
                this.appGrid.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Confirming saves first and records the statistic afterwards; the tab headers map to
        // indices 0 through 3 of selectTab.
        switch (v.getId()) {
            case R.id.confirm_button:
                addSelectedQuickLink();
                AppEngine.getInstance().getStatManager().recordUserBehavior(65);
                break;
            case R.id.quick_link_tab:
                selectTab(0);
                break;
            case R.id.most_visited_tab:
                selectTab(1);
                break;
            case R.id.bookmark_tab:
                selectTab(2);
                break;
            case R.id.app_tab:
                selectTab(3);
                break;
        }
    }

    /**
     * Replaces suggestionItems with one item per app element, reading the name, url and icon
     * attributes. The list is cleared before the loop, so a parse error part way through leaves
     * only the items read so far. The stream is closed in every case, and a null stream leaves the
     * list unchanged.
     */
    private void parseSuggestionXml(InputStream is) {
        if (is != null) {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringComments(true);
            dbf.setIgnoringElementContentWhitespace(true);
            dbf.setValidating(false);
            try {
                DocumentBuilder builder = dbf.newDocumentBuilder();
                // Entity references are passed to StartPageEntityResolver instead of the parser's
                // default lookup.
                builder.setEntityResolver(new StartPageEntityResolver(null));
                Document dom = builder.parse(is);
                Element root = dom.getDocumentElement();
                NodeList nodes = root.getElementsByTagName("app");
                this.suggestionItems.clear();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element item = (Element) nodes.item(i);
                    SuggestionItem sg = new SuggestionItem(this);
                    sg.title = item.getAttribute("name");
                    sg.url = item.getAttribute("url");
                    sg.icon = loadAppIcon(item.getAttribute("icon"), this.context);
                    this.suggestionItems.add(sg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Looks for the icon as appimages/<name>.png among the assets. Any failure while opening,
     * reading or decoding is printed and yields null, and the stream is closed whether or not it
     * succeeded.
     */
    private Bitmap loadAppIcon(String iconName, Context context) {
        Bitmap bitmapIcon = null;
        if (iconName != null) {
            InputStream inputStream = null;
            try {
                inputStream = FileUtils.openAsset("appimages/" + iconName + ".png");
                byte[] bytes = IOUtils.readStreamBytes(inputStream);
                bitmapIcon = decodeIcon(bytes, context);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return bitmapIcon;
    }

    private Bitmap decodeIcon(byte[] bytes, Context context) {
        Bitmap bitmap = null;
        // decodeByteArray returns null when the bytes are not a decodable image. A null array
        // throws here, and loadAppIcon catches that.
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }

    /**
     * Builds a standalone row for a bookmark outside any folder. It reuses the group row layout
     * with the folder parts hidden and the bookmark parts shown. The row gets its own click
     * listener because footer rows are neither groups nor children, so the list's child click
     * listener never sees them.
     */
    private View createBookmarkView(Bookmark bookmark) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the view is attached later as a list footer.
        View convertView = inflater.inflate(R.layout.bookmark_row, null, false);
        convertView.setBackgroundResource(R.drawable.list_item_selector);

        ImageView icon = (ImageView) convertView.findViewById(R.id.bookmark_icon);
        ImageView folder = (ImageView) convertView.findViewById(R.id.folder);
        LinearLayout commonlyUsedLayout = (LinearLayout) convertView.findViewById(R.id.commonly_used_layout);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView summary = (TextView) convertView.findViewById(R.id.summary);
        LinearLayout bookmarkLayout = (LinearLayout) convertView.findViewById(R.id.bookmark_layout);

        bookmarkLayout.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);
        folder.setVisibility(View.GONE);
        commonlyUsedLayout.setVisibility(View.GONE);

        Bitmap snapshot = bookmark.getFavicon();
        if (snapshot != null) {
            icon.setImageBitmap(snapshot);
        } else {
            icon.setImageResource(R.drawable.default_favicon);
        }
        summary.setText(bookmark.getTitle());

        convertView.setOnClickListener(new BookmarkClickListener(this, bookmark));
        return convertView;
    }

    private void setupMostVisited() {
        // The history suggestions list is kept in mostVisitedItems and handed to the adapter, so
        // the click listener can look items up by position.
        this.mostVisitedItems = AppEngine.getInstance().getHistoryManager().getSuggestions(false);
        this.mostVisitedAdapter = new MostVisitedAdapter(this.mostVisitedItems, this.context);
        this.mostVisitedList.setAdapter(this.mostVisitedAdapter);
        this.mostVisitedList.setSelector(R.color.transparent);
        this.mostVisitedList.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    /**
     * Rebuilds the bookmark tab: one group per folder with its bookmarks as children, followed by
     * root bookmarks as footer rows.
     */
    private void setupBookmarks() {
        this.folders = AppEngine.getInstance().getBookmarkManager().getAllFolders();
        this.folderBookmarks = new ArrayList();
        if (this.folders != null) {
            for (int i = 0; i < this.folders.size(); i++) {
                this.folderBookmarks.add(AppEngine.getInstance().getBookmarkManager().getBookmarksInFolder((Folder) this.folders.get(i)));
            }
        }
        this.bookmarkAdapter = new ExpandableBookmarkAdapter(this, this.context, this.folders, this.folderBookmarks);

        // Bookmarks outside any folder are shown as footers below the folders.
        for (Object oldFooter : this.footerViews)
            this.bookmarkList.removeFooterView((View) oldFooter);
        this.footerViews.clear();
        // The adapter is detached before footers are added and attached again after. The list
        // wraps its adapter together with its header and footer views when the adapter is set, and
        // older platform versions reject footers added after that.
        this.bookmarkList.setAdapter((ExpandableListAdapter) null);
        List<Bookmark> rootBookmarks = AppEngine.getInstance().getBookmarkManager().getRootBookmarks();
        if (rootBookmarks != null) {
            for (Bookmark bookmark : rootBookmarks) {
                View footerView = createBookmarkView(bookmark);
                this.bookmarkList.addFooterView(footerView);
                this.footerViews.add(footerView);
            }
        }
        this.bookmarkList.setAdapter(this.bookmarkAdapter);
        this.bookmarkList.setSelector(R.color.transparent);
        this.bookmarkList.setGroupIndicator(null);
        this.bookmarkList.setOnChildClickListener(new BookmarkChildClickListener(this));
    }

    /**
     * Re-reads and re-parses the raw apps XML on each refresh, then binds the result to the app
     * grid.
     */
    private void setupAppGrid() {
        Resources r = this.context.getResources();
        InputStream is = r.openRawResource(R.raw.apps);
        parseSuggestionXml(is);
        this.suggestionAdapter = new SuggestionAdapter(this, this.context, this.suggestionItems);
        this.appGrid.setAdapter(this.suggestionAdapter);
        this.appGrid.setOnItemClickListener(new SuggestionItemClickListener(this));
    }


    /**
     * The adapter receives the current quickLinkItems list, so this must follow
     * buildQuickLinkList.
     */
    private void setupQuickLinkGrid() {
        QuickLinkAdapter adapter = new QuickLinkAdapter(this, this.context, this.quickLinkItems);
        this.quickLinkGrid.setAdapter(adapter);
        this.quickLinkGrid.setOnItemClickListener(new QuickLinkItemClickListener(this));
    }

    /**
     * Each getter checks only its own array, but loading fills all three arrays, so the first call
     * to any getter loads them all.
     */
    public static String[] getQuickLinkUrls(Context context) {
        if (quickLinkUrls == null)
            loadQuickLinkArrays(context);
        return quickLinkUrls;
    }

    public static String[] getQuickLinkKeywords(Context context) {
        if (quickLinkKeywords == null)
            loadQuickLinkArrays(context);
        return quickLinkKeywords;
    }

    public static String[] getQuickLinkLabels(Context context) {
        if (quickLinkLabels == null)
            loadQuickLinkArrays(context);
        return quickLinkLabels;
    }

    /**
     * Shows the hint in the main handler's bottom bar with OK and cancel buttons. Auto-hide is
     * off, so the bar stays until one of its buttons is used.
     */
    public void showCopyDbHint() {
        Logger.log("qlinkdev", "showCopyDbToSdCardMessage:");
        TextView copyTips = new TextView(this.context);
        copyTips.setText(R.string.copy_db_hint);
        copyTips.setMaxLines(3);
        copyTips.setTextColor(this.context.getResources().getColor(R.color.hint_text_color));
        copyTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.hint_text_size));
        BottomHintBar toolbar = AppEngine.getInstance().getMainHandler().getBottomHintBar();
        toolbar.setContent(copyTips);
        toolbar.setState(1);
        toolbar.setStyle(0);
        toolbar.setLeftButtonListener(new DialogConfirmListener(this));
        toolbar.setRightButtonListener(new OptionsClickListener(this));
        toolbar.setButtonTexts(this.context.getString(R.string.hint_bar_ok), this.context.getString(R.string.hint_bar_cancel));
        toolbar.setAutoHide(false);
        AppEngine.getInstance().getMainHandler().showBottomHintBar();
    }

    /**
     * Adapts the parallel folder and bookmark lists to an ExpandableListView: groups are Folder
     * objects and children.get(i) is the bookmark list for group i. Ids are plain positions, which
     * is why hasStableIds reports false.
     */
    public static class ExpandableBookmarkAdapter extends BaseExpandableListAdapter {
        private Context context;
        List children;
        List groups;
        LayoutInflater inflater;
        final AddQuickLinkDialog dialog;

        public ExpandableBookmarkAdapter(AddQuickLinkDialog dialog, Context context, List groups, List children) {
            super();
            this.dialog = dialog;
            this.context = context;
            this.groups = groups;
            this.children = children;
            this.inflater = ((LayoutInflater)context.getSystemService("layout_inflater"));
        }

        public Object getChild(int groupPosition, int childPosition) {
            // Relies on children having one list per group, in the same order as groups.
            return ((List)this.children.get(groupPosition)).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            return (long)childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            return ((List)this.children.get(groupPosition)).size();
        }

        /**
         * Recycled views can come back with any visibility, so the bookmark parts are made visible
         * on every call instead of only at inflation.
         */
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Bookmark bookmark = (Bookmark)((List)this.children.get(groupPosition)).get(childPosition);
            View view = convertView;
            if (view == null) {
                view = this.inflater.inflate(R.layout.bookmark_folder_row, parent, false);
            }

            view.setBackgroundResource(R.drawable.list_item_selector);
            ImageView bookmarkIcon = (ImageView)view.findViewById(R.id.bookmark_icon);
            TextView summary = (TextView)view.findViewById(R.id.summary);
            LinearLayout bookmarkLayout = (LinearLayout)view.findViewById(R.id.bookmark_layout);

            bookmarkLayout.setVisibility(View.VISIBLE);
            bookmarkIcon.setVisibility(View.VISIBLE);

            Bitmap snapshot = bookmark.getFavicon();
            if (snapshot != null) {
                bookmarkIcon.setImageBitmap(snapshot);
            } else {
                bookmarkIcon.setImageResource(R.drawable.default_favicon);
            }
            summary.setText(bookmark.getTitle());
            return view;
        }

        public Object getGroup(int groupPosition) {
            return this.groups.get(groupPosition);
        }

        public int getGroupCount() {
            return this.groups.size();
        }

        public long getGroupId(int groupPosition) {
            return (long)groupPosition;
        }

        /**
         * Group rows share the bookmark_row layout with root bookmark footers. Each call hides the
         * bookmark parts and shows the folder icon and title, so a recycled row always looks like
         * a folder row.
         */
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Folder folderItem = (Folder)this.groups.get(groupPosition);
            View view = convertView;
            if (view == null) {
                view = this.inflater.inflate(R.layout.bookmark_row, parent, false);
            }

            view.setBackgroundResource(R.drawable.list_item_selector);

            ImageView icon = (ImageView)view.findViewById(R.id.bookmark_icon);
            ImageView folder = (ImageView)view.findViewById(R.id.folder);
            LinearLayout commonlyUsedLayout = (LinearLayout)view.findViewById(R.id.commonly_used_layout);
            TextView title = (TextView)view.findViewById(R.id.title);
            TextView summary = (TextView)view.findViewById(R.id.summary);
            LinearLayout bookmarkLayout = (LinearLayout)view.findViewById(R.id.bookmark_layout);

            bookmarkLayout.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            folder.setVisibility(View.VISIBLE);
            commonlyUsedLayout.setVisibility(View.VISIBLE);
            folder.setImageResource(R.drawable.bookmark_folder_icon);
            title.setText(folderItem.title);
            return view;
        }

        public boolean hasStableIds() {
            return false;
        }

        /**
         * Returning true lets taps on children reach the dialog's child click listener.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
