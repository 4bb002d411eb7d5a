/*
 * Builds and runs the browser start page. The constructor inflates the layout and wires the quick
 * link grid, delete zone and screen indicator to one drag controller. It then builds the quick
 * link tiles and the bundled hot link rows, fills in the account area and registers for snapshot
 * and user events. The workspace holds two pages, 0 for quick links and 1 for hot links, and
 * quickLinkMode tracks which one is current; getStatus and applyStatus save and restore it
 * together with the scroll position. linkViews maps each link uuid to its tile so that refreshLink
 * can redraw a single tile, while login and server snapshot callbacks pass their results on as
 * messages to the three handlers.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.db.DataChangedListener;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.MainHandler;
import com.tencent.padbrowser.engine.StartPageStatus;
import com.tencent.padbrowser.engine.account.QQAccountStatusListener;
import com.tencent.padbrowser.engine.quicklink.QuickLink;
import com.tencent.padbrowser.engine.quicklink.QuickLinkManager;
import com.tencent.padbrowser.engine.quicklink.SnapShotIconPool;
import com.tencent.padbrowser.engine.quicklink.SnapshotListener;
import com.tencent.padbrowser.engine.setting.SyncUserInfo;
import com.tencent.padbrowser.engine.setting.UserChangeListener;
import com.tencent.padbrowser.engine.setting.UserManager;
import com.tencent.padbrowser.engine.snapshot.QuickLinksDBHelper;
import com.tencent.padbrowser.engine.snapshot.Snapshot;
import com.tencent.padbrowser.engine.snapshot.SnapshotRequestListener;
import com.tencent.padbrowser.hotwords.HotWordsObserver;
import com.tencent.padbrowser.ui.draganddrop.DragController;
import com.tencent.padbrowser.ui.draganddrop.DragLayer;
import com.tencent.padbrowser.ui.draganddrop.TouchEventListener;
import com.tencent.padbrowser.ui.widget.QuickLinkContainer;
import com.tencent.padbrowser.ui.widget.StartpageScreenIndicator;
import com.tencent.qphone.base.remote.SimpleAccount;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/******************************************************************************
 * <p>
 * 起始页/导航页
 *
 ******************************************************************************/
public class StartPage implements View.OnClickListener, DataChangedListener, IUIControl, QQAccountStatusListener, SnapshotListener, UserChangeListener, SnapshotRequestListener, HotWordsObserver, HomeWorkspace.PageChangeListener, QuickLinkContainer.LayoutChangeListener {

	/**
	 * 0 = quick link page;  <br>
	 * 1 = hot link page;
	 */
	public static int currentStatus = 0;

	/**
	 * Told the URL of each link that removeQuickLink removes, when the manager reports success.
	 */
	private ArrayList<StartPageObserver> observers = new ArrayList<StartPageObserver>();

	private int lastIndex = 0;
	private int lastStatus = 0;
	private long lastUpdateTime = 0;
	private boolean dragging = false;
	private boolean loading = false;

	MainHandler mainHandler = null;
	private final LayoutInflater inflater;
	final Context context;


	/**
	 * Receives postNickname messages, whose obj is the nickname or null.
	 */
	private Handler userHandler = new StartPageTextHandler(this);

	/**
	 * Returned by getHandler; the server snapshot callbacks send it message 101 or 102, with the
	 * Snapshot as obj.
	 */
	private Handler linkHandler = new StartPageSnapshotHandler(this);

	/**
	 * Gets message 105 from insertQuickLink, and 103 or 104 from the server snapshot callbacks
	 * when the answered URL is one queued in quickLinks.
	 */
	private Handler snapshotHandler = new StartPageQuickLinkHandler(this);

	/**
	 * The links whose snapshots are fetched, in order; insertQuickLink adds each new one. While
	 * null, containsLink is false, so the snapshot callbacks send no 103 or 104 message to
	 * snapshotHandler.
	 */
	LinkedList<QuickLink> quickLinks;

	boolean initialized = false;

	int currentPage = 0;

	/**
	 * Tile view for each quick link uuid, filled by createQuickLinkView and cleared by
	 * reloadQuickLinks; refreshLink can only redraw uuids present here.
	 */
	HashMap<Integer, View> linkViews = new HashMap<Integer, View>();

	private RelativeLayout rootView;

	private ScrollView scrollView;

	private DragLayer dragLayer;

	private DragController dragController;

	private StartpageScreenIndicator screenIndicator;

	private HomeWorkspace workspace;

	QuickLinkContainer quickLinkContainer;

	/**
	 * True while workspace page 0 (quick links) is current; switchPage, applyStatus,
	 * applyGlobalStatus and onPageChanged keep it in step.
	 */
	private boolean quickLinkMode;

	private boolean dragEnabled = false;

	/**
	 * One row per parsed LinkLine, kept so applyTheme can restyle them; loadHotLinks rebuilds it
	 * together with hotLinkList's children.
	 */
	private LinkedList<NaviHotLinkLine> hotLinkLines = new LinkedList<NaviHotLinkLine>();

	private RelativeLayout hotLinkRoot;

	private LinearLayout hotLinkList;

	private View accountButton;

	private TextView nicknameView;

	private ImageView avatarView;

	private NaviMostVisitView mostVisitView;


	public StartPage() {
		mainHandler = AppEngine.getInstance().getMainHandler();
		context = AppEngine.getInstance().getContext();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (RelativeLayout) inflater.inflate(R.layout.start_page, null);
		scrollView = (ScrollView) rootView.findViewById(R.id.start_page_scrollview);
		screenIndicator = (StartpageScreenIndicator) rootView.findViewById(R.id.screen_indicator);
		quickLinkContainer = (QuickLinkContainer) rootView.findViewById(R.id.quickLinkContainer);
		quickLinkContainer.setScrollView(scrollView);
		// Cells are 209 by 135, with margin, side margin and spacing from dimension resources;
		// onOrientationChanged applies the same values again so per-orientation resources take
		// effect.
		quickLinkContainer.setCellLayout(209, 135, context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_margin_top),
				context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_side_margin), context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_spacing));
		quickLinkContainer.setLayoutChangeListener(this);

		dragLayer = (DragLayer) rootView.findViewById(R.id.drag_layer);
		dragController = new DragController(context);
		dragLayer.setDragController(dragController);
		// The container and the delete zone are each both drag listener and drop target, so a
		// dragged tile can land back in the grid or on the delete zone; the indicator only
		// listens.
		dragController.addDragListener(quickLinkContainer);
		dragController.setTouchEventListener((TouchEventListener) quickLinkContainer);
		dragController.addDropTarget(quickLinkContainer);
		quickLinkContainer.setDragController(dragController);
		QuickLinkDeleteZone deleteTrash = (QuickLinkDeleteZone) rootView.findViewById(R.id.fold_button);
		deleteTrash.setCellsContainer(quickLinkContainer);
		deleteTrash.setScrollView(scrollView);
		dragController.addDragListener(deleteTrash);
		dragController.addDropTarget(deleteTrash);
		dragController.addDragListener(screenIndicator);

		quickLinkMode = true;
		workspace = (HomeWorkspace) rootView.findViewById(R.id.workspace);
		workspace.setPageChangeListener(this);
		workspace.setScreenIndicator(screenIndicator);

		hotLinkRoot = ((RelativeLayout) rootView.findViewById(R.id.hot_link_page));
		hotLinkList = (LinearLayout) rootView.findViewById(R.id.hot_link_list);

		accountButton = rootView.findViewById(R.id.nickname_wrapper);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname_text_view);
		avatarView = (ImageView) rootView.findViewById(R.id.navi_head_image);

		// When the phone layout offset is 1000 the account area is hidden and has no click
		// listener, so onClick never receives it.
		if (UIStyleUtils.getPhoneLayoutOffset() == 1000) {
			accountButton.setVisibility(View.GONE);
		} else {
			accountButton.setOnClickListener(this);
		}

		mostVisitView = (NaviMostVisitView) rootView.findViewById(R.id.navi_most_visit);

		if (AppEngine.getInstance().getAccountManager().isLogin()) {
			updateUserInfo(true, AppEngine.getInstance().getAccountManager().getNickName());
		} else {
			updateUserInfo(false, null);
		}

		// Tiles are built first. onOrientationChanged(0) then sets cell geometry and loads the
		// bundled hot links while the list is empty. switchPage finally scrolls to page 0, since
		// quickLinkMode was set true above.
		reloadQuickLinks();
		onOrientationChanged(0);
		switchPage(quickLinkMode);

		// Listeners are registered only after every view exists, so snapshot and user callbacks
		// find the tiles and container in place.
		AppEngine.getInstance().getQuickLinkManager().addSnapshotListener(this);

		AppEngine.getInstance().getUserManager().addUserChangeListener(this);

		// Night mode maps to theme 1 and day to theme 0, the two values applyTheme handles for the
		// nickname.
		applyTheme(AppEngine.getInstance().getSettings().isNightMode() ? 1 : 0);

		AppEngine.getInstance().getHotWordManager().ensureRequest();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Acts on the main activity's view with id R.id.workspace, cast to MainHomeWorkspace, not on
	 * this page's workspace field; dragEnabled only records the choice.
	 */
	public void enableDragLayer() {
		((MainHomeWorkspace) AppEngine.getInstance().getMainActivity().findViewById(R.id.workspace)).setDragEnabled(true);
		dragEnabled = true;
	}

	/**
	 * Status 0 selects the quick link page; any other value selects page 1. The page scrolls back
	 * to the saved position.
	 */
	public void applyStatus(StartPageStatus status) {
		Logger.log("StartPage", "applyStatus = " + status.status);
		// Scroll is restored first. setCurrentPage, unlike switchPage's scrollToPage, records no
		// user behavior.
		scrollView.scrollTo(0, status.y);
		if (status.status == 0) {
			quickLinkMode = true;
			workspace.setCurrentPage(0);
		} else {
			quickLinkMode = false;
			workspace.setCurrentPage(1);
		}
	}

	public StartPageStatus getStatus() {
		StartPageStatus status = new StartPageStatus();
		// Gives back the same status numbers applyStatus reads, so a saved status restores the same
		// page.
		status.status = quickLinkMode ? 0 : 1;
		status.y = scrollView.getScrollY();
		return status;
	}


	/**
	 * Redraws one tile from the manager's current data. State 2 gets selected styling; any other
	 * state keeps the tile's current styling. The icon comes from SnapShotIconPool when it has one
	 * for the URL, else the snapshot bitmap, else the default icon. Nothing happens when no tile
	 * is registered, and a uuid the manager no longer knows leaves the tile as it is.
	 */
	void refreshLink(int uuid) {
		QuickLink link = AppEngine.getInstance().getQuickLinkManager().getQuickLinkByUuid(uuid);
		View container = linkViews.get(uuid);
		if (container == null) {
			return;
		}

		ImageView iconView = (ImageView) container.findViewById(R.id.link_icon);
		TextView titleView = (TextView) container.findViewById(R.id.link_title);
		if (link != null) {
			if (link.state == 2) {
				titleView.setTextColor(context.getResources().getColor(R.color.bookmark_text_selected_color));
				titleView.setBackgroundResource(R.drawable.bookmark_text_selected);
				iconView.setBackgroundResource(R.drawable.bookmark_icon_selected);
			}
			titleView.setText(link.title);
			// -1 means the pool holds no icon for this URL.
			if (SnapShotIconPool.getInstance().getIconResId(link.getUrl()) != -1) {
				iconView.setImageResource(SnapShotIconPool.getInstance().getIconResId(link.getUrl()));
			} else {
				if (link.snapshot == null) {
					iconView.setImageResource(R.drawable.default_link_icon);
				} else {
					iconView.setImageBitmap(link.snapshot);
				}
			}
			titleView.setVisibility(View.VISIBLE);
			iconView.setVisibility(View.VISIBLE);
			// The tag is replaced with the manager's current QuickLink object for this uuid.
			container.setTag(link);
		}
	}

	/**
	 * Shows the page named by the static currentStatus without recording a stat; values other than
	 * 0 or 1 leave both the page and quickLinkMode unchanged.
	 */
	public void applyGlobalStatus() {
		switch (currentStatus) {
		case 0:
			workspace.setCurrentPage(0);
			quickLinkMode = true;
			break;
		case 1:
			workspace.setCurrentPage(1);
			quickLinkMode = false;
			break;
		}
	}

	/**
	 * The parameter shadows the field, hence this.quickLinkMode; each call records user behavior
	 * 111 and scrolls to page 0 or 1.
	 */
	private void switchPage(boolean quickLinkMode) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(111);
		if (quickLinkMode) {
			workspace.scrollToPage(0);
			this.quickLinkMode = true;
		} else {
			workspace.scrollToPage(1);
			this.quickLinkMode = false;
		}
	}

	/**
	 * Parsing happens before anything is removed, so a parse exception leaves the current rows
	 * intact. An empty result also keeps them; otherwise every row is replaced, one
	 * NaviHotLinkLine per LinkLine.
	 */
	public void loadHotLinks(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
		List<LinkLine> mLinkLines = new ArrayList<LinkLine>();
		StartPageParse topicsParse = new StartPageParse();
		topicsParse.parse(mLinkLines, inputStream);

		if (mLinkLines.size() >= 1) {
			Logger.log("hotlink", "mLinkLines.size() =" + mLinkLines.size());
			hotLinkList.removeAllViews();
			hotLinkLines.clear();

			for (int i = 0; i < mLinkLines.size(); i++) {
				LinkLine mLineStr = mLinkLines.get(i);
				NaviHotLinkLine view = createHotLinkLine(mLineStr.getLinks());
				hotLinkLines.add(view);
				hotLinkList.addView(view);
			}
		}
	}

	/**
	 * Both manager outcomes redraw the tile; without a snapshot bitmap refreshLink shows the pool
	 * icon or the default icon.
	 */
	@Override
	public void onSnapshotFailed(int uuid) {
		Logger.log("StartPage", "Snapshot load error, refresh gridview.");
		refreshLink(uuid);
	}

	@Override
	public void onSnapshotSaved(Bitmap s, String snapshotName, int uuid) {
		Logger.log("StartPage", "Snapshot has been loaded success, refresh gridview.");
		refreshLink(uuid);
	}

	//==================================快捷链接操作相关接口====================================

	public void addQuickLink(String url, String title, int pos) {
		// An empty original URL means containsLink matches this link's snapshot answers only
		// through its url.
		AppEngine.getInstance().getStatManager().recordUserBehavior(63);
		insertQuickLink(url, "", title, pos);
	}

	/**
	 * A new uuid is drawn for every call. If the default snapshot bitmap cannot be decoded,
	 * nothing is stored, no tile is added and no snapshot is requested, but the widget update and
	 * slot state 2 still follow.
	 */
	public void insertQuickLink(String url, String originalUrl, String title, int pos) {
		QuickLink quickLink = new QuickLink();
		quickLink.setUrl(url);
		quickLink.setOriginalUrl(originalUrl);
		quickLink.title = title;
		quickLink.orderIndex = pos;

		quickLink.uuid = QuickLinksDBHelper.generateUuid();
		Bitmap thumbnail = AppEngine.getInstance().decodeBitmap(R.drawable.default_snapshot);
		if (thumbnail != null) {

			Logger.log("StartPage", "addQuickLink quicklink.uuid = " + quickLink.uuid);
			AppEngine.getInstance().getQuickLinkManager().addQuickLink(quickLink, thumbnail);
			// appendQuickLink drops the container's last child (the add button that
			// reloadQuickLinks places last) when findFreeSlot returns -1.
			appendQuickLink(quickLink);
			// The new tile's snapshot is asked of the server: the handler fetches quickLinks from
			// currentPage on, one link after each answer.
			if (quickLinks == null) {
				quickLinks = new LinkedList<QuickLink>();
			}
			quickLinks.add(quickLink);
			// The link is queued before message 105 is sent, so the handler finds it and
			// containsLink matches its later server answer.
			snapshotHandler.sendEmptyMessage(105);
		}
		// StartPageWidgetUpdater runs on the main handler 500 ms later.
		AppEngine.getInstance().getMainHandler().postDelayed(new StartPageWidgetUpdater(this), 500);
		// Slot pos is marked 2; the server snapshot callbacks later set the snapshot's position
		// slot to 1.
		AppEngine.getInstance().getQuickLinkManager().setSlotState(pos, 2);
	}

	public void removeQuickLink(QuickLink selected) {
		// An orderIndex outside 0 to QuickLinkManager.getMaxLinks() - 1 returns at once, with
		// nothing removed.
		if (selected.orderIndex < 0 || selected.orderIndex >= QuickLinkManager.getMaxLinks()) {
			return;
		}
		boolean succ = AppEngine.getInstance().getQuickLinkManager().removeQuickLink(selected);
		if (succ && selected != null) {
			for (StartPageObserver o : observers) {
				if (selected.getUrl() != null) o.onLinkRemoved(selected.getUrl());
			}
		}
		// The uuid mapping is dropped whether or not the manager succeeded; this method does not
		// take the tile out of quickLinkContainer.
		linkViews.remove(selected.uuid);
	}

	@Override
	public void onClick(View v) {
		Logger.log("StartPage", "onClick(View v) : id " + v.getId());
		// Only the account area is handled: it sends message 30 to the main handler and records
		// behavior 47; any other view is only logged.
		if (v == accountButton) {
			AppEngine.getInstance().getMainHandler().sendEmptyMessage(30);
			AppEngine.getInstance().getStatManager().recordUserBehavior(47);
		}
	}


	/**
	 * Cell geometry and hot link padding are taken from dimension resources each time. The raw
	 * hotlinks file is loaded only while the list has no children, so rows are built once. A
	 * failed load is logged and leaves the list empty, so the next call tries again.
	 */
	public void onOrientationChanged(int orientation) {
		Logger.log("StartPage", "onOrientationChange1");

		quickLinkContainer.setCellLayout(209, 135, context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_margin_top), context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_side_margin), context.getResources().getDimensionPixelSize(R.dimen.start_page_tab_spacing));

		hotLinkRoot.setPadding(context.getResources().getDimensionPixelSize(R.dimen.navi_list_padding_left),
				context.getResources().getDimensionPixelSize(R.dimen.navi_list_padding_top),
				context.getResources().getDimensionPixelSize(R.dimen.navi_list_padding_left), 0);

		if (hotLinkList.getChildCount() == 0) {
			try {
				hotLinkList.removeAllViews();
				loadHotLinks(context.getResources().openRawResource(R.raw.hotlinks));
			} catch (Exception e) {
				Logger.logException("StartPage", e);
			}
		}
	}

	@Override
	public void onPageChanged(int oldPage, int newPage) {
		AppEngine.getInstance().getStatManager().recordUserBehavior(111);
		// Keeps quickLinkMode in step with the workspace after a page change; any page other than
		// 0 counts as hot links.
		if (newPage == 0) {

			Logger.log("StartPage", "Quicklink");
			quickLinkMode = true;

		} else {

			Logger.log("StartPage", "Hotlink");
			quickLinkMode = false;
		}

	}

	@Override
	public void onHotWordsReceived(LinkedList links) {

	}

	@Override
	public void onDataChanged(String uin) {

	}

	@Override
	public void onLoginStart() {

	}

	@Override
	public void onAccountLogin(SimpleAccount account) {
		// The nickname goes through userHandler; onLogout and onLoginFailed post null instead.
		postNickname(account.getNickName());

	}

	@Override
	public void onLogout() {
		postNickname(null);
	}

	@Override
	public void onLoginVerifyCode(String uin, byte[] image, String vc) {

	}

	/**
	 * Syncs slots from the database, then rebuilds every tile in the manager's order, with the add
	 * button as last child. The add button is removed again when findFreeSlot returns -1. A null
	 * list leaves the container empty with no add button.
	 */
	public void reloadQuickLinks() {
		AppEngine.getInstance().getQuickLinkManager().syncSlotsFromDb();

		quickLinkContainer.removeAllViews();
		linkViews.clear();

		List<QuickLink> linkList = AppEngine.getInstance().getQuickLinkManager().getQuickLinks();

		AppEngine.getInstance().getQuickLinkManager().loadQuickLinksFromSnapshots();

		//如果列表不为空, 根据列表创建每一个view
		if (linkList != null) {
			for (QuickLink quickLink : linkList) {

				View view = createQuickLinkView(quickLink);
				quickLinkContainer.addView(view);

			}

			//添加一个添加快捷链接按钮
			View addLinkButton = createAddButton();
			quickLinkContainer.addView(addLinkButton);

			int idx = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
			if (idx == -1) {
				quickLinkContainer.removeViewAt(quickLinkContainer.getChildCount() - 1);
			}
		}
	}


	private void appendQuickLink(QuickLink link) {
		View view = createQuickLinkView(link);
		quickLinkContainer.addQuickLinkView(view);
		int idx = AppEngine.getInstance().getQuickLinkManager().findFreeSlot();
		if (idx == -1) {
			quickLinkContainer.removeViewAt(quickLinkContainer.getChildCount() - 1);
		}

	}


	/**
	 * Uses the same cell layout as a link tile, but with no tag and no linkViews entry; a click
	 * goes to StartPageAddLinkClickListener.
	 */
	public View createAddButton() {
		View container = inflater.inflate(R.layout.start_page_grid_cell, null, false);
		ImageView iconView = (ImageView) container.findViewById(R.id.link_icon);
		iconView.setImageResource(R.drawable.bookmark_button_normal);
		container.setOnClickListener(new StartPageAddLinkClickListener(this));
		return container;
	}

	/**
	 * State 2 gets selected styling; any other state gets the normal text color and no
	 * backgrounds. The tile is registered in linkViews under the link's uuid, replacing any
	 * earlier tile for it, and the link's checked flag is cleared.
	 */
	private View createQuickLinkView(QuickLink link) {
		View container = inflater.inflate(R.layout.start_page_grid_cell, null, false);
		ImageView iconView = (ImageView) container.findViewById(R.id.link_icon);
		TextView titleView = (TextView) container.findViewById(R.id.link_title);

		if (link.state == 2) {
			titleView.setTextColor(context.getResources().getColor(R.color.bookmark_text_selected_color));
			titleView.setBackgroundResource(R.drawable.bookmark_text_selected);
			iconView.setBackgroundResource(R.drawable.bookmark_icon_selected);
		} else {
			titleView.setTextColor(context.getResources().getColor(R.color.bookmark_text_color));
			titleView.setBackgroundDrawable(null);
			iconView.setBackgroundDrawable(null);
		}

		titleView.setText(link.title);

		QuickLinkManager.setIconToView(link, iconView);

		link.checked = false;
		container.setTag(link);
		// Long clicks go to quickLinkContainer; short clicks go to a
		// StartPageQuickLinkClickListener.
		container.setOnLongClickListener(quickLinkContainer);
		container.setOnClickListener(new StartPageQuickLinkClickListener(this));
		linkViews.put(link.uuid, container);
		return container;
	}


	//==================================重写接口====================================
	public Handler getHandler() {
		return linkHandler;
	}

	@Override
	public void onGetSnapshotError(Snapshot sn) {
		Logger.log("StartPage", "onSnapshotError" + sn.getUrl());
		Handler mainHandler = getHandler();

		if (mainHandler != null && sn != null) {
			Message message = mainHandler.obtainMessage(102);
			message.obj = sn;
			message.sendToTarget();
			QuickLink link = AppEngine.getInstance().getQuickLinkManager().getQuickLinkByUuid(sn.getQuickLinkId());
			if (link != null) {
				link.state = 0;
				AppEngine.getInstance().getQuickLinkManager().setSlotState(sn.getPosition(), 1);
				AppEngine.getInstance().getQuickLinkManager().updateQuickLink(link);
				if (quickLinks != null && containsLink(sn.getUrl())) {
					Message snapshotMessage = new Message();
					snapshotMessage.what = 104;
					snapshotHandler.sendMessage(snapshotMessage);
				}
			}
		}

	}

	@Override
	public void onGetSnapshotSuccess(Snapshot sn) {
		Logger.log("StartPage", "onSnapshotSuccess" + sn.getUrl() + ", uuid = " + sn.getQuickLinkId());
		Handler mainHandler = getHandler();
		if (mainHandler != null) {
			QuickLink link = AppEngine.getInstance().getQuickLinkManager().getQuickLinkByUuid(sn.getQuickLinkId());
			if (link != null) {
				link.state = 1;
				AppEngine.getInstance().getQuickLinkManager().setSlotState(sn.getPosition(), 1);
				AppEngine.getInstance().getQuickLinkManager().updateQuickLink(link);
				Message message = mainHandler.obtainMessage(101);
				message.obj = sn;
				message.sendToTarget();
				if (quickLinks != null && containsLink(sn.getUrl())) {
					Message snapshotMessage = new Message();
					snapshotMessage.what = 103;
					snapshotHandler.sendMessage(snapshotMessage);
				}
			}
		}

	}

	@Override
	public void onLoginFailed(String uin, int result, String msg) {
		postNickname(null);
	}

	@Override
	public void onLoginPassError(String uinStr, String pwd) {

	}

	@Override
	public void onLoginTimeout(String uin) {

	}

	public void disableDragLayer() {
		((MainHomeWorkspace) AppEngine.getInstance().getMainActivity().findViewById(R.id.workspace)).setDragEnabled(false);
		dragEnabled = false;

	}

	/**
	 * Case-insensitive match of each queued link's url, then its original URL. False when
	 * quickLinks is null or empty. A queued link's url must be non-null, and so must its original
	 * URL unless the url already matched.
	 */
	private boolean containsLink(String link) {
		if (quickLinks != null) {
			for (QuickLink ql : quickLinks) {
				if (ql.getUrl().equalsIgnoreCase(link) || ql.getOriginalUrl().equalsIgnoreCase(link)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;

	}

	public void onAccountStatusChanged() {

	}

	@Override
	public void onUinChanged(String uin) {

	}

	@Override
	public void onAccountCleared(String uin, boolean isRelogin) {

	}

	@Override
	public void onHeadImage(String uin, byte[] imgData) {
	}

	public void refreshContainer() {
		quickLinkContainer.relayout();
	}

	@Override
	public void onUserLogout() {

	}

	@Override
	public void onUserLoaded() {
		// A loaded user triggers a relayout of the existing tiles; it does not rebuild them.
		refreshContainer();
	}

	@Override
	public void onUserInfoChanged(String info, String value) {

	}

	public NaviHotLinkLine createHotLinkLine(List links) {
		NaviHotLinkLine hotLinkLine = new NaviHotLinkLine(context, links);
		return hotLinkLine;
	}

	public void updateUserInfo(boolean isLogin, String account) {
		// Avatar is UserManager's icon for the current user's uin, or the default image when there
		// is no user info or no icon. Logged out, the nickname shows the placeholder string
		// resource instead of account.
		if (isLogin) {
			UserManager userManager = AppEngine.getInstance().getUserManager();
			SyncUserInfo info = userManager.getCurrentUserInfo();
			Bitmap bitmap = null;
			if (info != null) {
				bitmap = userManager.getUserIcon(info.uin);
			}

			if (bitmap != null) {
				avatarView.setImageBitmap(bitmap);
			} else
				avatarView.setImageResource(R.drawable.navi_head_image_default);
			nicknameView.setText(account);
		} else {
			avatarView.setImageResource(R.drawable.navi_head_image_default);
			nicknameView.setText(R.string.start_page_nick_name);
		}
	}

	public void postNickname(String name) {
		// what stays 0; obj carries the name, or null when logged out.
		Message msg = new Message();
		msg.obj = name;
		userHandler.sendMessage(msg);
	}

	public void refreshMostVisit() {
		mostVisitView.reload();
	}

	/**
	 * 0 is day and 1 is night, matching the constructor. Other values still restyle the hot link
	 * rows and the most-visit view, but leave the nickname colors as they are.
	 */
	public void applyTheme(int theme) {
		for (NaviHotLinkLine linkLine : hotLinkLines) {
			linkLine.setTextStyle(theme);
		}

		if (mostVisitView != null) {
			mostVisitView.applyStyle(theme);
		}

		if (nicknameView != null) {
			switch (theme) {
			case 0:
				ColorStateList csl = context.getResources().getColorStateList(R.drawable.navi_cell_text_color);
				nicknameView.setTextColor(csl);
				// If the style defines a text color, setTextAppearance replaces the ColorStateList
				// set just above.
				nicknameView.setTextAppearance(context, R.style.navi_nickname_day);
				break;
			case 1:
				ColorStateList cs2 = context.getResources().getColorStateList(R.drawable.navi_cell_text_color1);
				nicknameView.setTextColor(cs2);
				nicknameView.setTextAppearance(context, R.style.navi_nickname_night);
				break;
			default:
				break;
			}
		}


	}

	/**
	 * Null data, or bytes BitmapFactory cannot decode, fall back to the default avatar; a null
	 * avatarView is skipped.
	 */
	public void updateUserIcon(byte[] data) {
		Bitmap avatar = null;

		if (data != null) {
			avatar = BitmapFactory.decodeByteArray(data, 0, data.length);
		}

		if (avatar != null) {
			if (avatarView != null) {
				avatarView.setImageBitmap(avatar);
			}
		} else {
			if (avatarView != null) {
				avatarView.setImageResource(R.drawable.navi_head_image_default);
			}
		}
	}

}
