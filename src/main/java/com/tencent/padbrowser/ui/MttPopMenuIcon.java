/*
 * Displays an icon-menu dialog whose content, anchor, location and container live in static fields
 * shared by every instance. updateLocation recomputes the on-screen point from the anchor, using
 * orientation, anchor placement and platform level, and pushes it to the live window. onStart
 * applies the stored point when the dialog starts. dismiss empties the static container and clears
 * sInstance. A MENU key-up closes the menu only after one earlier key-up since start has set
 * sKeyPrimed.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.IUIControl;

public class MttPopMenuIcon extends Dialog implements IUIControl {
    private static MttPopMenuIcon sInstance = null;

    public static byte STYLE_DEFAULT = 0;
    public static byte STYLE_COMPACT = 1;
    public static byte STYLE_LARGE = 2;
    public static byte STYLE_UNSET = 0xF;

    private static byte sStyle = STYLE_UNSET;
    public static int sShowingCount = 0;

    private static Context sContext;
    private static ViewGroup sContentView;
    private static ViewGroup sContainer;
    private static View sAnchorView;

    private static boolean sAnchorAtBottom = false;
    private static Point sLocation;
    private static boolean sKeyPrimed = false;

    protected MttPopMenuIcon() {
        // The dialog is built on AppEngine's context rather than one passed in by a caller.
        super(AppEngine.getInstance().getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content comes from the static sContentView, so all instances use the same view.
        setContentView(sContentView);
        getWindow().getAttributes().gravity = Gravity.LEFT | Gravity.TOP;
        getWindow().getAttributes().dimAmount = 0f;
        getWindow().getAttributes().width = (int) getContext().getResources().getDimension(R.dimen.pad_menu_icon_width);
        getWindow().setWindowAnimations(0);

        getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        Logger.log("MttPopMenuIcon", "onstart");
        getWindow().getAttributes().x = sLocation.x;
        getWindow().getAttributes().y = sLocation.y;
        // Resetting the flag means the first key-up after each start only arms it; see onKeyUp.
        sKeyPrimed = false;

        sShowingCount++;
    }

    @Override
    protected void onStop() {
        sShowingCount--;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Dismissing needs an armed flag, the MENU key, ACTION_UP and no repeat; every key-up,
        // dismissing or not, arms the flag for the next one.
        if (sKeyPrimed && keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP
                && event.getRepeatCount() == 0) {
            dismiss();
        }
        sKeyPrimed = true;

        return super.onKeyUp(keyCode, event);
    }

    /**
     * When rect is non-null, x is the anchor's horizontal centre in every branch. In portrait, y
     * is the anchor top minus the y1 dimension, or minus y3 when the anchor is at the bottom and
     * the SDK level is above 10, less the visible frame top. In landscape, y is the bottom or
     * vertical centre plus y2, less the frame top. This method reads sContext, which
     * updateLocation assigns first.
     */
    private static Point computeLocation(Rect rect) {

        Point point = new Point();
        if (AppEngine.getInstance().isPortrait()) {
            if (rect != null) {
                if (sAnchorAtBottom) {
                    point.x = (rect.left + (rect.right - rect.left) / 2);
                    if (Build.VERSION.SDK_INT > 10) {
                        point.y = (rect.top - (sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y3)) - AppEngine.getInstance().getVisibleFrameTop());

                    } else {
                        point.y = (rect.top - sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y1) - AppEngine.getInstance().getVisibleFrameTop());
                    }
                } else {
                    point.x = (rect.left + (rect.right - rect.left) / 2);
                    point.y = (rect.top - sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y1) - AppEngine.getInstance().getVisibleFrameTop());
                }
            }
        } else {
            if (rect != null) {
                if (sAnchorAtBottom) {
                    point.x = (rect.left + (rect.right - rect.left) / 2);
                    point.y = (rect.bottom - AppEngine.getInstance().getVisibleFrameTop() + sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y2));
                } else {
                    point.x = (rect.left + (rect.right - rect.left) / 2);
                    point.y = (rect.top + (rect.bottom - rect.top) / 2 - AppEngine.getInstance().getVisibleFrameTop()) + sContext.getResources().getDimensionPixelSize(R.dimen.menu_popframe_visible_y2);
                }
            }
        }

        return point;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Removing the children leaves the shared container empty after any dismiss, and clearing
        // sInstance lets a fresh instance take its place.
        if (sContainer != null) {
            sContainer.removeAllViews();
        }
        sInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike onStart, which edits the attributes in place, this calls setAttributes so a window
     * already on screen moves to the new x and y.
     */
    public void updateLocation() {
        sContext = getContext();
        sLocation = MttPopMenuIcon.computeLocation(MttPopMenuIcon.getViewScreenRect(sAnchorView));
        Logger.log("MttPopMenuIcon", "mLocation = " + sLocation.x + "," + sLocation.y);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = sLocation.x;
        lp.y = sLocation.y;
        getWindow().setAttributes(lp);
    }

    /**
     * Combines the view's on-screen top-left with its globally visible size; a null view gives an
     * empty rectangle at (0,0).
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

    public interface PopMenuItemIconListener {

    }
}
