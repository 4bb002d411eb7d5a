/*
 * Builds and shows a nine-item menu dialog with an account header, reused through a static
 * instance. showMenu creates the dialog when none exists or the context has changed, then
 * recomputes the static location from the anchor and sets the key flag. onStart writes that
 * location to the window and redraws the icons from current settings. A click either posts a
 * numbered message to AppEngine's main handler, flips privacy or image mode, or requests exit,
 * then records a behaviour code and dismisses. sShowingCount rises in onStart and falls in onStop,
 * shared across instances.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.UIStyleUtils;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;
import com.tencent.padbrowser.engine.account.QQAccountManager;
import com.tencent.padbrowser.engine.setting.SyncUserInfo;
import com.tencent.padbrowser.engine.setting.UserManager;

public class MttPopMenuNew extends Dialog implements View.OnClickListener,
		IUIControl {

	private static MttPopMenuNew sInstance = null;

	public static int sShowingCount = 0;

	private static Context sContext;
	private static View sAnchorView;

	private static Point sLocation;
	/**
	 * When true, the next non-repeated MENU key-up dismisses the menu; showMenu sets it from
	 * isMenuKey and onKeyUp sets it after every key-up.
	 */
	private static boolean sKeyPrimed = false;

	private View mRootView;
	private ImageView mAvatarView;
	private TextView mNameView;
	private View mAvatarContainer;
	private View mFirstItem;
	private View mHelpItem;
	private View mThirdItem;
	private View mPrivacyItem;
	private View mImageModeItem;
	private View mFourthItem;
	private View mFifthItem;
	private View mSixthItem;
	private View mSeventhItem;

	private ImageView mFirstIcon;
	private ImageView mSecondIcon;
	private ImageView mThirdIcon;
	private ImageView mFourthIcon;
	private ImageView mFifthIcon;
	private ImageView mSixthIcon;
	private ImageView mSeventhIcon;
	private ImageView mEighthIcon;
	private ImageView mNinthIcon;

	private TextView mFirstLabel;
	private TextView mSecondLabel;
	private TextView mThirdLabel;
	private TextView mFourthLabel;
	private TextView mFifthLabel;
	private TextView mSixthLabel;
	private TextView mSeventhLabel;
	private TextView mEighthLabel;
	private TextView mNinthLabel;

	/**
	 * Keeps the sync state last given to updateSyncIcon, so refreshIcons shows the matching icon
	 * on each start.
	 */
	boolean mSyncEnabled = false;

	/**
	 * The instance is replaced when the given context differs by identity from the stored one. The
	 * location is recomputed on every call, even for a reused instance. The dialog is returned
	 * without being shown, so the caller must call show.
	 */
	public static MttPopMenuNew showMenu(Context context, View anchor, boolean isMenuKey) {
		if (sInstance == null || sContext != context) {
			Logger.log("MttPopMenuNew", "createMenu mainDialog is null");
			sInstance = new MttPopMenuNew(context);
		}
		sAnchorView = anchor;
		sLocation = computeLocation(getViewScreenRect(sAnchorView));
        setLocation(sLocation);
        Logger.log("MttPopMenuNew", "mLocation = " + sLocation.x + "," + sLocation.y);
		// With isMenuKey true, the first MENU key-up closes the menu; with false, that first
		// key-up only arms the flag.
		sKeyPrimed = isMenuKey;
		return sInstance;
	}

	private MttPopMenuNew(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Field names do not follow the layout ids: mHelpItem is second_item, mPrivacyItem is
		// fourth_item, mImageModeItem is fifth_item, and mFourthItem to mSeventhItem hold
		// sixth_item to ninth_item. Icon and label fields follow the id order, so mSixthIcon sits
		// in sixth_item.
		mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pad_menu_new, null);
		
		mAvatarView = (ImageView) mRootView.findViewById(R.id.avatar);
		mNameView = (TextView) mRootView.findViewById(R.id.name);
		mAvatarContainer = mRootView.findViewById(R.id.avatar_container);
		mFirstItem = mRootView.findViewById(R.id.first_item);
		mHelpItem = mRootView.findViewById(R.id.second_item);
		mThirdItem = mRootView.findViewById(R.id.third_item);
		mPrivacyItem = mRootView.findViewById(R.id.fourth_item);
		mImageModeItem = mRootView.findViewById(R.id.fifth_item);
		mFourthItem = mRootView.findViewById(R.id.sixth_item);
		mFifthItem = mRootView.findViewById(R.id.seventh_item);
		mSixthItem = mRootView.findViewById(R.id.eighth_item);
		mSeventhItem = mRootView.findViewById(R.id.ninth_item);

		mFirstItem.setOnClickListener(this);
		mHelpItem.setOnClickListener(this);
		mThirdItem.setOnClickListener(this);
		mPrivacyItem.setOnClickListener(this);
		mImageModeItem.setOnClickListener(this);
		mFourthItem.setOnClickListener(this);
		mFifthItem.setOnClickListener(this);
		mSixthItem.setOnClickListener(this);
		mSeventhItem.setOnClickListener(this);
		// Both the avatar and its container are clickable and lead to the same branch in onClick.
		mAvatarContainer.setOnClickListener(this);
		mAvatarView.setOnClickListener(this);

		mFirstIcon = (ImageView)mFirstItem.findViewById(R.id.icon);
		mSecondIcon = (ImageView)mHelpItem.findViewById(R.id.icon);
		mThirdIcon = (ImageView)mThirdItem.findViewById(R.id.icon);
		mFourthIcon = (ImageView)mPrivacyItem.findViewById(R.id.icon);
		mFifthIcon = (ImageView)mImageModeItem.findViewById(R.id.icon);
		mSixthIcon = (ImageView)mFourthItem.findViewById(R.id.icon);
		mSeventhIcon = (ImageView)mFifthItem.findViewById(R.id.icon);
		mEighthIcon = (ImageView)mSixthItem.findViewById(R.id.icon);
		mNinthIcon = (ImageView)mSeventhItem.findViewById(R.id.icon);

		mFirstLabel = (TextView)mFirstItem.findViewById(R.id.item);
		mSecondLabel = (TextView)mHelpItem.findViewById(R.id.item);
		mThirdLabel = (TextView)mThirdItem.findViewById(R.id.item);
		mFourthLabel = (TextView)mPrivacyItem.findViewById(R.id.item);
		mFifthLabel = (TextView)mImageModeItem.findViewById(R.id.item);
		mSixthLabel = (TextView)mFourthItem.findViewById(R.id.item);
		mSeventhLabel = (TextView)mFifthItem.findViewById(R.id.item);
		mEighthLabel = (TextView)mSixthItem.findViewById(R.id.item);
		mNinthLabel = (TextView)mSeventhItem.findViewById(R.id.item);

		// Icons are set here and again on every onStart.
		refreshIcons();

		mFirstLabel.setText(R.string.mtt_menuid_favorites);
		mSecondLabel.setText(R.string.mtt_menuid_help);
		mThirdLabel.setText(R.string.mtt_menuid_cache);
		mFourthLabel.setText(R.string.mtt_menuid_privacy);
		if (AppEngine.getInstance().getSettingManager().isImageLoad()) {
		    mFifthLabel.setText(R.string.mtt_menuid_imgmode_on);
        } else {
            mFifthLabel.setText(R.string.mtt_menuid_imgmode_off);
        }
		mSixthLabel.setText(R.string.mtt_menuid_setting);
		mSeventhLabel.setText(R.string.mtt_menuid_exit);
		mEighthLabel.setText(R.string.mtt_menuid_newMainFrame);
		mNinthLabel.setText(R.string.mtt_menuid_autosync);

		// sContext is stored here, before showMenu calls computeLocation, which reads resources
		// through it.
		MttPopMenuNew.sContext = context;
		QQAccountManager acccountCenter = AppEngine.getInstance()
				.getAccountManager();
		// A missing account manager is treated the same as a logged-out user.
		if (acccountCenter != null) {
			if (acccountCenter.isLoggedIn()) {
				setUserInfo(true, acccountCenter.getNickName());
			} else {
				setUserInfo(false, null);
			}
		} else {
			setUserInfo(false, null);
		}
	}
	
	/**
	 * When logged in, this shows the stored icon for the current user's uin, falling back to
	 * avatar_icon when there is no user info or no icon, and shows displayName as passed. When
	 * logged out, it shows avatar_icon and the not-logged-in text.
	 */
	public void setUserInfo(boolean isLogin, String displayName) {
		if (isLogin) {
			UserManager um = AppEngine.getInstance().getUserManager();
			SyncUserInfo info = um.getCurrentUserInfo();

			Bitmap bitmap = null;
			if (info != null) {
				bitmap = um.getUserIcon(info.uin);
			} else {
				bitmap = null;
			}
			if (bitmap != null) {
				mAvatarView.setImageBitmap(bitmap);
			} else {
				mAvatarView.setImageResource(R.drawable.avatar_icon);
			}
			mNameView.setText(displayName);
		} else {
			mAvatarView.setImageResource(R.drawable.avatar_icon);
			mNameView.setText(R.string.account_no_login_text);
		}
	}

	
	/**
	 * Only ref 5 is handled: val 0 selects the sync-on icon and val 8 the sync-off icon. Any other
	 * val, or any other ref, leaves the icon and mSyncEnabled unchanged.
	 */
	public void updateSyncIcon(int ref, int val) {
		switch (ref) {
		case 5:
			if (val == 0) {
				mSeventhIcon.setImageResource(R.drawable.icon_autosync);
				mSyncEnabled = true;
			} else if (val == 8) {
				mSeventhIcon.setImageResource(R.drawable.icon_not_autosync);
				mSyncEnabled = false;
			}
			break;
		default:

			break;

		}
	}

	public void onShow() {
	}

	public void onHide() {
	}

	/**
	 * x is the anchor's horizontal centre. When UIStyleUtils reports style 2, y sits above the
	 * anchor top by the y1 dimension; otherwise it sits below the anchor bottom by y2. Both cases
	 * subtract the visible frame top. For rect (100,200,160,260), frame top 50 and y2 of 10 px,
	 * the second case gives (130,220). A null rect gives (0,0).
	 */
	private static Point computeLocation(Rect rect) {

		Point point = new Point();
		if (2 == UIStyleUtils.getCurrentStyle()){
		  if (rect != null) {
              point.x = (rect.left + (rect.right - rect.left) / 2);
              point.y = (rect.top - sContext.getResources().getDimensionPixelSize(
                      R.dimen.menu_popframe_visible_y1)
                      - AppEngine.getInstance().getVisibleFrameTop());
          }
        } else {
          if (rect != null) {
              point.x = (rect.left + (rect.right - rect.left) / 2);
              point.y = (rect.bottom
                      - AppEngine.getInstance().getVisibleFrameTop())
                      + sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y2);
          }
        }
		return point;
	}

	public static void setLocation(Point location) {
		sLocation = location;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( this.mRootView);
        getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().getAttributes().dimAmount = 0f;

        getWindow().getAttributes().width = (int) getContext().getResources().getDimension(
                R.dimen.pad_menu_new_width);
        // Both window dimensions come from fixed dimension resources rather than from the
        // content's measured size.
        getWindow().getAttributes().height = (int) getContext().getResources().getDimension(
                R.dimen.pad_menu_new_height);

		getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onStart() {
		Logger.log("MttPopMenuNew", "onstart");
		// The location from the last showMenu call is applied at start, and the icons are
		// refreshed so the privacy, image and sync icons match current settings each time the menu
		// opens.
		getWindow().getAttributes().x = sLocation.x;
		getWindow().getAttributes().y = sLocation.y;
		sShowingCount++;

		refreshIcons();
	}

	@Override
	protected void onStop() {
		sShowingCount--;
		Logger.log("MttPopMenuNew", "onStop");
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Any key-up other than a non-repeated MENU ACTION_UP leaves the menu open but still arms
		// the flag for the next one.
		if (sKeyPrimed && keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0) {
			dismiss();
		}
		sKeyPrimed = true;

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void dismiss() {
		Logger.log("popdev", "dismiss");
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Search key presses are consumed and not passed to the dialog's default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Combines the view's on-screen top-left with its globally visible size; a null view yields an
	 * empty rectangle at (0,0).
	 */
	private static Rect getViewScreenRect(View view) {
		Rect result = new Rect();

		int[] xyPos = new int[] { 0, 0 };

		if (view != null) {
			view.getLocationOnScreen(xyPos);
			view.getGlobalVisibleRect(result);
		}
		int w = result.width();
		int h = result.height();

		result.left = xyPos[0];
		result.top = xyPos[1];
		result.right = w + xyPos[0];
		result.bottom = h + xyPos[1];

		return result;
	}

	/**
	 * A null bitmap shows the person drawable, not the avatar_icon used by setUserInfo.
	 */
	public void setAvatar(Bitmap bitmap) {
		if (bitmap == null) {
			mAvatarView.setImageResource(R.drawable.person);
		} else {
			mAvatarView.setImageBitmap(bitmap);
		}
	}
    
    /**
     * Reads the mode once and writes its negation to settings and to the privacy icons of the
     * page's title bar and of the toolbar, so all three hold the same value.
     */
    public void togglePrivacyMode(){
        boolean wasPrivacyMode = AppEngine.getInstance().getSettingManager().isPrivacyMode();
        Logger.log("privdev", "refreshRrivacyMode " + wasPrivacyMode);
        AppEngine.getInstance().getSettingManager().setPrivacyMode(!wasPrivacyMode);
        AppEngine.getInstance().getMainHandler().getTitlebarView().setMenuButtonVisible(!wasPrivacyMode);
        AppEngine.getInstance().getMainHandler().getToolBar().setProgressVisible(!wasPrivacyMode);
        if (!wasPrivacyMode) {
            mFourthIcon.setImageResource(R.drawable.icon_privacy_on);
            AppEngine.showToast(R.string.mtt_menu_privacy_mode_on, 1);
        } else {
            mFourthIcon.setImageResource(R.drawable.icon_privacy_off);
            AppEngine.showToast(R.string.mtt_menu_privacy_mode_off, 1);
        }
    }
	
    /**
     * The icon and label are set to the opposite of the setting read before the main handler's
     * toggleImageMode runs: while images are loading, the off icon and label are shown.
     */
    public void toggleImageMode(){
        if (AppEngine.getInstance().getSettingManager().isImageLoad()) {
            mFifthIcon.setImageResource(R.drawable.icon_mode);
            mFifthLabel.setText(R.string.mtt_menuid_imgmode_off);
        } else {
            mFifthIcon.setImageResource(R.drawable.icon_mode_on);
            mFifthLabel.setText(R.string.mtt_menuid_imgmode_on);
        }
        AppEngine.getInstance().getMainHandler().toggleImageMode();
    }
    
    private void refreshIcons() {
		mFirstIcon.setImageResource(R.drawable.icon_fav);
		mSecondIcon.setImageResource(R.drawable.icon_help);
		mThirdIcon.setImageResource(R.drawable.icon_cache);
		// This privacy icon is overwritten at the end of the method from the current privacy
		// setting.
		mFourthIcon.setImageResource(R.drawable.icon_privacy_off);
		if (AppEngine.getInstance().getSettingManager().isImageLoad()) {
		    mFifthIcon.setImageResource(R.drawable.icon_mode_on);
		} else {
		    mFifthIcon.setImageResource(R.drawable.icon_mode);
		}
		mSixthIcon.setImageResource(R.drawable.icon_setting);
		if(mSyncEnabled) {
			mSeventhIcon.setImageResource(R.drawable.icon_autosync);
		} else {
			mSeventhIcon.setImageResource(R.drawable.icon_not_autosync);
		}
        mEighthIcon.setImageResource(R.drawable.icon_share);
        mNinthIcon.setImageResource(R.drawable.icon_new);
		
		if (AppEngine.getInstance().getSettingManager().isPrivacyMode()) {
            mFourthIcon.setImageResource(R.drawable.icon_privacy_on);
        }
		else{
            mFourthIcon.setImageResource(R.drawable.icon_privacy_off);
		}
	}

	/**
	 * Clears all nine icon views with resource 0; refreshIcons, run again in every onStart,
	 * restores the images.
	 */
	public void recycleIcons() {
		Logger.log("popdev", "recycleImageView");
		mFirstIcon.setImageResource(0);
		mSecondIcon.setImageResource(0);
		mThirdIcon.setImageResource(0);
		mFourthIcon.setImageResource(0);
		mFifthIcon.setImageResource(0);
		mSixthIcon.setImageResource(0);
		mSeventhIcon.setImageResource(0);
		mEighthIcon.setImageResource(0);
		mNinthIcon.setImageResource(0);
	}

	/**
	 * Each known id performs or posts its action and then records its own behaviour code with the
	 * stat manager. dismiss runs after the switch for every id, including unmatched ones.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.avatar_container:
		case R.id.avatar: {
			postOpenLogin();
			AppEngine.getInstance().getStatManager().recordUserBehavior(48);
			break;
		}
		case R.id.first_item:{
			postOpenBookmarkHistory();
			AppEngine.getInstance().getStatManager().recordUserBehavior(49);
			break;
		}
		case R.id.second_item:{
			postOpenSettings();
			AppEngine.getInstance().getStatManager().recordUserBehavior(51);
			break;
		}
		case R.id.third_item:{
			postOpenDownloads();
			AppEngine.getInstance().getStatManager().recordUserBehavior(50);
			break;
		}
		case R.id.fourth_item:{
		    // Privacy and image mode change inside this call, unlike the message-based items,
		    // which the main handler runs later from its queue.
		    togglePrivacyMode();
			AppEngine.getInstance().getStatManager().recordUserBehavior(56);
			break;
		}
		case R.id.fifth_item:{
            toggleImageMode();
			AppEngine.getInstance().getStatManager().recordUserBehavior(57);
			break;
		}
		case R.id.sixth_item: {
            postOpenSkins();
			AppEngine.getInstance().getStatManager().recordUserBehavior(55);
			break;
		}
		case R.id.seventh_item: {
			invokeSettings();
			AppEngine.getInstance().getStatManager().recordUserBehavior(53);
			break;
		}
		case R.id.eighth_item: {
		    postHelpUrl();
			AppEngine.getInstance().getStatManager().recordUserBehavior(52);
			break;
		}
		case R.id.ninth_item: {
		    disableEngineFlag();
			AppEngine.getInstance().getStatManager().recordUserBehavior(54);
			break;
		}
		default:
			break;
		}
		dismiss();
	}
	
	/**
	 * sendToTarget queues the message on the main handler, so the work runs after onClick returns
	 * rather than inside it.
	 */
	private void postOpenLogin() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(30);
		msg.sendToTarget();
	}
	private void postOpenSettings() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(20);
		msg.sendToTarget();
	}
	private void postOpenDownloads() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(19);
		msg.sendToTarget();
	}
	private void postOpenBookmarkHistory() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(24);
		msg.sendToTarget();
	}
	
	/**
	 * Unlike the other posts, this message carries a payload in obj and arg1 for the main handler
	 * to read.
	 */
	private void postHelpUrl() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
        msg.obj = "mtt:help";
        msg.arg1 = 4;
		msg.sendToTarget();
	}

	/**
	 * Posts the same message 20 as postOpenSettings, so seventh_item and second_item send the
	 * handler the same request.
	 */
	private void invokeSettings() {
	    postOpenSettings();
	}

	private void postOpenSkins() {
		Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(69);
		msg.sendToTarget();
	}

	/**
	 * Calls requestExit directly rather than posting a message, so it runs before onClick
	 * dismisses the menu.
	 */
	private void disableEngineFlag() {
		AppEngine.getInstance().getMainHandler().requestExit(false);
	}

	public interface PopMenuItemIconListener {

	}
}
