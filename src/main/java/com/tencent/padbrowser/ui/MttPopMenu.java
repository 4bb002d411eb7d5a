/*
 * Shows a pop-up menu dialog placed relative to an anchor view. The constructor inflates the
 * layout and turns the anchor's on-screen rectangle into one point: its horizontal centre, and
 * either its bottom edge or its vertical centre. onCreate picks a theme and sizes the window.
 * onStart then sizes the top and bottom panels, chooses above or below placement, and writes the
 * window position. The static sShowingCount rises in each onStart and falls in each onStop, so it
 * counts started menus across all instances.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;

public class MttPopMenu extends Dialog implements IUIControl {
    public static byte STYLE_DEFAULT = 0;
    public static byte STYLE_COMPACT = 1;
    public static byte STYLE_LARGE = 2;
    public static byte STYLE_UNSET = 0xF;

    public static byte POSITION_BELOW = 0;
    public static byte POSITION_ABOVE = 1;

    private static byte sStyle = STYLE_UNSET;
    public static int sShowingCount = 0;

    private Context mContext;
    private ViewGroup mContentView;
    private ViewGroup mBackground;

    private View mDownArrow;
    private View mUpArrow;

    private View mTopPanel;
    private View mBottomPanel;

    private boolean mAnchorAtBottom = false;
    private Point mLocation;
    private View mAnchorView = null;

    private int mWidth;
    private int mHeight;

    public MttPopMenu(Context context) {
        this(context, null);
    }

    public MttPopMenu(Context context, View anchor) {
        this(context, anchor, false);
    }

    public MttPopMenu(Context context, View anchor, Boolean anchorAtBottom) {
        super(context);
        mWidth = 0;
        mHeight = 0;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mContentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pad_menu, null);
        mBackground = (ViewGroup) mContentView.findViewById(R.id.pad_menu_bg);
        mTopPanel = mContentView.findViewById(R.id.top_panel);
        mBottomPanel = mContentView.findViewById(R.id.bottom_panel);
        mDownArrow = mContentView.findViewById(R.id.menu_down_arrow);
        mUpArrow = mContentView.findViewById(R.id.menu_up_arrow);

        this.mContext = context;
        this.mAnchorAtBottom = anchorAtBottom;
        this.mAnchorView = anchor;
        // The location is fixed here from where the anchor sits at construction; a later move of
        // the anchor has no effect unless setLocation is called.
        mLocation = computeLocation(getViewScreenRect(mAnchorView));
        this.setLocation(mLocation);
        Logger.log("MttPopMenu", "mLocation = " + mLocation.x + "," + mLocation.y);
        sStyle = STYLE_UNSET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.log("MttPopMenu", "onCreate");
        super.onCreate(savedInstanceState);
        // getPosition applies the same above/below test as updatePosition but touches no views, so
        // the theme can be chosen before the content view is set.
        int position = getPosition();

        if (position == POSITION_ABOVE) {
            getContext().setTheme(R.style.menu_popframe_light_above);
        } else {
            getContext().setTheme(R.style.menu_popframe_light);
        }

        setContentView(mContentView);
        getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().getAttributes().dimAmount = 0f;

        getWindow().getAttributes().width = (int) getContext().getResources().getDimension(R.dimen.pad_menu_width);
        // mWidth feeds adjustPanelWidth and the x offset in onStart, which the dialog lifecycle
        // runs after this onCreate.
        mWidth = (int) getContext().getResources().getDimension(R.dimen.pad_menu_width);

        getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        Logger.log("MttPopMenu", "onstart");
        // Panel widths are set first; updatePosition then shows the arrow and background for the
        // side it returns.
        adjustPanelWidth();
        int position = updatePosition();
        getWindow().getAttributes().height = mHeight;
        // Subtracting half the width centres the window on the anchor point, e.g. x 640 with width
        // 300 gives a left edge of 490; above the anchor, subtracting the height puts the window's
        // bottom edge on the point.
        getWindow().getAttributes().x = mLocation.x - mWidth / 2;
        if (position == POSITION_ABOVE) {
            getWindow().getAttributes().y = mLocation.y - mHeight;
        } else {
            getWindow().getAttributes().y = mLocation.y;
        }
        sShowingCount++;
    }

    @Override
    protected void onStop() {
        sShowingCount--;
    }

    public void setLocation(Point location) {
        this.mLocation = location;
    }

    /**
     * Returns the anchor's horizontal centre and either its bottom edge (mAnchorAtBottom) or its
     * vertical centre, less AppEngine's visible frame top. For rect (100,200,160,260) and frame
     * top 50, x is 130 and y is 210 at the bottom or 180 at the centre. A null rect yields (0,0).
     */
    private Point computeLocation(Rect rect) {

        Point point = new Point();
        if (rect != null) {
        	if (mAnchorAtBottom) {
                point.x = (rect.left + (rect.right - rect.left) / 2);
                point.y = (rect.bottom - AppEngine.getInstance().getVisibleFrameTop());
            } else {
                point.x = (rect.left + (rect.right - rect.left) / 2);
                point.y = (rect.top + (rect.bottom - rect.top) / 2) - AppEngine.getInstance().getVisibleFrameTop();
            }
        }
        return point;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search key presses are consumed here and never reach the dialog's default key handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void close() {
        dismiss();
    }

    /**
     * Combines the view's on-screen top-left with its globally visible size, e.g. a view at
     * (100,40) with 60x30 visible gives (100,40,160,70); a null view gives an empty rectangle at
     * the origin.
     */
    private static Rect getViewScreenRect(View view) {
        Rect result = new Rect();

        int[] xyPos = new int[] {0,0};

        if(view!=null){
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
     * Uses the menu_panel_min_width dimension while mWidth is not positive, and takes location as
     * the anchor x less 9 px. If half the width past location overflows the screen, the width is
     * location minus (screen width minus list width). If half the width before location goes below
     * zero, it is location. Otherwise it is half the width minus 9. With width 300 and screen
     * 1280, x 640 gives 141, x 1250 gives 261 and x 100 gives 91.
     */
    private void adjustPanelWidth () {
        int listWidth = mWidth;
        if (listWidth <= 0) {
            listWidth = mContext.getResources().getDimensionPixelSize(R.dimen.menu_panel_min_width);
        }
        int location = mLocation.x - 9;

        int screenWidth = AppEngine.getInstance().getScreenWidth();
        int margen = 9;
        int panelWidth = 0;
        if ((listWidth / 2 + location) > screenWidth) {
            panelWidth = location - (screenWidth - listWidth);
        } else if ((location - listWidth / 2) < 0 ) {
            panelWidth = location;
        } else {
            panelWidth = location - (location - listWidth / 2 + margen);
        }
        mTopPanel.getLayoutParams().width = panelWidth;
        mBottomPanel.getLayoutParams().width = panelWidth;
    }

    /**
     * Chooses above when y - mHeight > 0 and shows the up arrow with the top background; otherwise
     * it shows the down arrow with the plain background and returns below.
     */
    public int updatePosition () {
        int res = POSITION_BELOW;
        if ((mLocation.y - mHeight) > 0) {
            // into above mode
            mDownArrow.setVisibility(View.GONE);
            mUpArrow.setVisibility(View.VISIBLE);
            mBackground.setBackgroundResource(R.drawable.pad_menu_bg_top);
            res = POSITION_ABOVE;
        } else {
            // into below mode
            mDownArrow.setVisibility(View.VISIBLE);
            mUpArrow.setVisibility(View.GONE);
            mBackground.setBackgroundResource(R.drawable.pad_menu_bg);
            res = POSITION_BELOW;
        }
        return res;
    }

    private int getPosition() {
        if ((mLocation.y - mHeight) > 0) {
            return POSITION_ABOVE;
        } else {
            return POSITION_BELOW;
        }
    }

    public interface PopMenuItemListener {

    }
}
