/*
 * Builds a no-title popup dialog from a fixed layout that can hold a title, a message, a custom
 * panel view, a list of menu entries, up to three buttons and a separate action button. Every
 * constructor runs setupViews, which inflates the layout, caches the child views and colours the
 * title bar by panel style. Callers then fill in content through the setters before calling show.
 * Button setters reveal the button bar and keep each non-null listener as the button's tag, and
 * show reads those tags to move a lone button's text and listener onto the action button. Menu
 * entries come from a string array resource and report the chosen index through
 * PopMenuItemListener.
 */
package com.tencent.padbrowser.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;

/**
 * MttSubDialog is a class to set Button、Menu and something else in it.
 */

public class MttSubDialog extends Dialog {
    private TextView firstButton, secondButton, thirdButton, actionButton;
    private LinearLayout buttonBar, secondButtonRow, thirdButtonRow, fourthButtonRow;
    private LinearLayout footerLeft, footerRight;
    private TextView titleView, messageView;
    /**
     * Read only in onCreate; when true, the window's dim amount is set to zero there.
     */
    private boolean dimBackground;
    private LinearLayout menuContainer, titleBar;
    int padding = 0;
    /**
     * Pixel width that setupViews forces onto the left panel.
     */
    int containerWidth = 0;
    int edgePadding = 0;
    int dividerColor;
    int accentColor;
    Resources resources = null;
    /**
     * Panel style from the constructor. Style 1 gives the title bar the menu title background and
     * is the only style for which setMenuItems builds entries; style 2 uses the menu item colours.
     */
    int style = 1;

    LinearLayout leftPanel;
    /**
     * Kept for the string lookup in setMessage.
     */
    private Context mContext;


    /**
     * Construct with context.
     */
    public MttSubDialog(Context context) {
        super(context);
        mContext = context;
        // The default panel style is 1.
        setupViews(1);
    }

    /**
     * Construct with context and style.
     */
    public MttSubDialog(Context context, int panelStyle) {
        super(context);
        mContext = context;
        setupViews(panelStyle);
    }

    /**
     * Construct with context and contentView.
     */
    public MttSubDialog(Context context, View contentView) {
        super(context);
        mContext = context;
        // Same setup as the one-argument constructor, with style 1.
        setupViews(1);
    }

    /**
     * Setup all views with style.
     */
    private void setupViews(int panelStyle) {		
        Resources res = this.getContext().getResources();
        // The theme and FEATURE_NO_TITLE are set before setContentView. Android requires window
        // features to be requested before content is set and throws otherwise.
        this.getContext().setTheme(R.style.Theme_MttSubPanelDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.mtt_subdialog);

        messageView = (TextView) findViewById(R.id.SubDialogMessage);

        firstButton = (TextView) findViewById(R.id.SubDialogFirstButton);
        secondButton = (TextView) findViewById(R.id.SubDialogSecondButton);
        thirdButton = (TextView) findViewById(R.id.SubDialogThirdButton);
        actionButton = (TextView) findViewById(R.id.SubDialogActionButton);
        
        secondButtonRow = (LinearLayout) findViewById(R.id.SubDialogSecondButtonRow);
        thirdButtonRow = (LinearLayout) findViewById(R.id.SubDialogThirdButtonRow);
        fourthButtonRow = (LinearLayout) findViewById(R.id.SubDialogActionButtonRow);

        buttonBar = (LinearLayout) findViewById(R.id.SubDialogButtonBar);
        // The button bar stays gone until a button setter makes it visible, so a dialog with no
        // buttons shows no bar.
        buttonBar.setVisibility(View.GONE);

        footerLeft = (LinearLayout) findViewById(R.id.SubDialogPopMenuFooterLeft);
        footerRight = (LinearLayout) findViewById(R.id.SubDialogPopMenuFooterRight);

        accentColor = res.getColor(R.color.mtt_accent);            		
        style = panelStyle;
        leftPanel = (LinearLayout) findViewById(R.id.SubDialogLeftPanel);
        menuContainer = (LinearLayout) findViewById(R.id.SubDialogMenuContainer);

        // The dimension is converted to pixels and truncated to int, then written into the left
        // panel's existing layout params and set back so the new width takes effect.
        containerWidth = (int) (res.getDimension(R.dimen.sub_dialog_menu_container_width));
        ViewGroup.LayoutParams lp = leftPanel.getLayoutParams();
        lp.width = containerWidth;
        leftPanel.setLayoutParams(lp);

        resources = res;

        menuContainer = (LinearLayout) findViewById(R.id.SubDialogMenuContainer);
        titleView = (TextView) findViewById(R.id.NormalTitleLabel);
        titleBar = (LinearLayout) findViewById(R.id.MarketTitleBar);
        edgePadding = (int) (res.getDimension(R.dimen.mtt_padding));
        dividerColor = res.getColor(R.color.mtt_splitline_color);

        // Styles other than 1 and 2 keep the colours that the layout declares.
        switch (panelStyle) {
            case 1:
                titleBar.setBackgroundColor(res
                        .getColor(R.color.sub_dialog_menu_title_bkg));
                break;
            case 2:
                titleView.setTextColor(res
                        .getColor(R.color.sub_dialog_menu_item_text));
                titleBar.setBackgroundColor(res
                        .getColor(R.color.sub_dialog_menu_item_bkg));
                break;
            default:
                break;
        }
    }
    /**
     * Show the dialog box onscreen.
     */
    @Override
    public void show() {

        // When exactly one of the three buttons is visible, that button is hidden and its text and
        // click listener move to the action button. The three blocks run in order, but at most one
        // can match, since each needs the other two to be gone. The listener comes from the
        // button's tag, which each button setter fills for a non-null listener. With no tag, a dismiss listener takes
        // its place.
        if ((firstButton != null) && (secondButton != null)
                && (thirdButton != null)) {
            if ((firstButton.getVisibility() == View.VISIBLE)
                    && (secondButton.getVisibility() == View.GONE)
                    && (thirdButton.getVisibility() == View.GONE)) {
                firstButton.setVisibility(View.GONE);
                if (firstButton.getText() != null)
                    actionButton.setText(firstButton.getText());

                actionButton.setVisibility(View.VISIBLE);

                if (firstButton.getTag() != null)
                    actionButton.setOnClickListener((View.OnClickListener) firstButton
                            .getTag());
                else
                    actionButton
                            .setOnClickListener(new SubDialogDismissListenerAlpha(this));
            }

            if ((secondButton.getVisibility() == View.VISIBLE)
                    && (firstButton.getVisibility() == View.GONE)
                    && (thirdButton.getVisibility() == View.GONE)) {
                secondButton.setVisibility(View.GONE);
                if (secondButton.getText() != null)
                    actionButton.setText(secondButton.getText());

                actionButton.setVisibility(View.VISIBLE);

                if (secondButton.getTag() != null)
                    actionButton.setOnClickListener((View.OnClickListener) secondButton
                            .getTag());
                else
                    actionButton
                            .setOnClickListener(new SubDialogDismissListenerBeta(this));
            }

            if ((thirdButton.getVisibility() == View.VISIBLE)
                    && (firstButton.getVisibility() == View.GONE)
                    && (secondButton.getVisibility() == View.GONE)) {
                thirdButton.setVisibility(View.GONE);
                if (thirdButton.getText() != null)
                    actionButton.setText(thirdButton.getText());

                actionButton.setVisibility(View.VISIBLE);

                if (thirdButton.getTag() != null)
                    actionButton.setOnClickListener((View.OnClickListener) thirdButton
                            .getTag());
                else
                    actionButton
                            .setOnClickListener(new SubDialogDismissListenerGamma(this));
            }
        }

        // The button rearrangement runs before super.show, so it is in place when the window
        // appears. On a later call the moved button is already gone, so no block matches and the
        // action button keeps what it got.
        super.show();
    }

    /**
     * Removes the background dim when dimBackground is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is checked only here, when the dialog is first created.
        if (this.dimBackground) {
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.dimAmount = 0.0f;
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Allows custom views to be added by activity
     *
     * @param childView The custom view to be added to the list
     */
    public void setPanelView(View childView) {
        // Any earlier panel view or menu entries are removed first, so each call leaves the
        // container with exactly this one child.
        menuContainer.removeAllViews();
        // This local shadows the field of the same name. It is the top and bottom margin, in
        // pixels, around the centred child.
        int padding = resources
                .getDimensionPixelSize(R.dimen.sub_dialog_menu_custom_padding);
        LinearLayout.LayoutParams cllp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cllp.gravity = Gravity.CENTER;
        cllp.setMargins(0, padding, 0, padding);
        menuContainer.addView(childView, cllp);
    }

    /**
     * The footer pieces are only made visible here; passing false leaves them as the layout
     * declares them.
     */
    public void setPanelViewWithFooter(View childView, boolean needFooter) {
        setPanelView(childView);
        if (needFooter) {
            footerLeft.setVisibility(View.VISIBLE);
            footerRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set first button.
     */
    public void setFirstButton(CharSequence text, View.OnClickListener listener) {
        // Setting any one button reveals the shared button bar.
        if (buttonBar.getVisibility() != View.VISIBLE)
            buttonBar.setVisibility(View.VISIBLE);

        firstButton.setText(text);
        firstButton.setVisibility(View.VISIBLE);
        // With no listener, the button dismisses the dialog and gets no tag. If it becomes the
        // lone button, show gives the action button its own dismiss listener instead.
        if (listener == null) {
            firstButton.setOnClickListener(new SubDialogDismissListenerDelta(this));
        } else {
            // An MCancelListener is handed this dialog so that its onClick can pass the dialog to
            // onCancel.
            if (listener instanceof MCancelListener)
                ((MCancelListener) listener).dialog = this;
            firstButton.setOnClickListener(listener);
            firstButton.setTag(listener);
        }
    }

    /**
     * Set first button with enabled status.
     */
    public void setFirstButtonWithEnabled(CharSequence text, View.OnClickListener listener, boolean enabled) {
        setFirstButton(text, listener);
        // The enabled state is applied after setFirstButton, which does not touch it, so false
        // leaves the button visible but disabled.
        firstButton.setEnabled(enabled);
    }

    /**
     * Set button enabled status.
     */
    public void setButtonEnabled(int buttonIndex, boolean enabled) {
        // Indexes 1 to 3 are the numbered buttons and 4 is the action button; any other value does
        // nothing.
        switch (buttonIndex) {
            case 1:
                firstButton.setEnabled(enabled);
                break;
            case 2:
                secondButton.setEnabled(enabled);
                break;
            case 3:
                thirdButton.setEnabled(enabled);
                break;
            case 4:
                actionButton.setEnabled(enabled);
                break;
            default:
                break;
        }

    }

    /**
     * Set second button.
     */
    public void setSecondButton(CharSequence text, View.OnClickListener listener) {
        if (buttonBar.getVisibility() != View.VISIBLE)
            buttonBar.setVisibility(View.VISIBLE);

        secondButton.setText(text);
        secondButton.setVisibility(View.VISIBLE);
        // The row is shown as well as the button. A non-null listener is also stored as the tag, so
        // show() can hand it to the action button when this is the only visible button.
        secondButtonRow.setVisibility(View.VISIBLE);
        // With no listener, the button dismisses the dialog and no tag is stored.
        if (listener == null)
            secondButton
                    .setOnClickListener(new SubDialogDismissListenerEpsilon(this));
        else {
            if (listener instanceof MCancelListener)
                ((MCancelListener) listener).dialog = this;
            secondButton.setOnClickListener(listener);
            secondButton.setTag(listener);
        }
    }

    /**
     * Set third button.
     */
    public void setThirdButton(CharSequence text, View.OnClickListener listener) {
        if (buttonBar.getVisibility() != View.VISIBLE)
            buttonBar.setVisibility(View.VISIBLE);

        thirdButton.setText(text);
        thirdButton.setVisibility(View.VISIBLE);
        // As in setSecondButton, the row is revealed and a non-null listener is kept as a tag.
        thirdButtonRow.setVisibility(View.VISIBLE);
        if (listener == null)
            thirdButton
                    .setOnClickListener(new SubDialogDismissListenerZeta(this));
        else {
            // This setter does not hand the dialog to an MCancelListener, so such a listener's
            // dialog field is not filled here.
            thirdButton.setOnClickListener(listener);
            thirdButton.setTag(listener);
        }
    }
    
    /**
     * Set title.
     */
    @Override
    public void setTitle(CharSequence title) {
        // setMessage compares against the text set here.
        titleView.setText(title);
    }

    /**
     * Set message content.
     */
    public void setMessage(CharSequence message) {
    	
    	messageView.setText(message);
    	
    	// If the current title equals the market_confirm_title string, it is replaced with
    	// market_warning_title. setTitle must therefore be called before setMessage for this swap
    	// to see that title.
    	if(titleView.getText().toString().equals(mContext.getResources().getString(R.string.market_confirm_title))) {
    		titleView.setText(R.string.market_warning_title);
    	}
    }

    /**
     * Set menu items with listener to process the clicked one.
     */
    public void setMenuItems(int itemsId, PopMenuItemListener popMenuItemListener) {
        // Only style 1 builds entries; for any other style the container is left unchanged.
        if (1 == style) {
            menuContainer.setPadding(0, 0, 0, 0);
            int margins = (int) (resources
                    .getDimension(R.dimen.mtt_padding));

            // These params are used only for the dividers: full width, the menu item height and
            // side margins of mtt_padding. The entries themselves are added with default params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) resources
                            .getDimension(R.dimen.sub_dialog_menu_item_height));
            params.setMargins(margins, 0, margins, 0);
            int strokeColor = resources.getColor(R.color.mtt_splitline_color);
            if (menuContainer != null) {
                menuContainer.removeAllViews();
                String[] mEntries = getContext().getResources().getStringArray(
                        itemsId);
                int len = mEntries.length;
                // Every entry after the first is preceded by a divider, so three entries give five
                // children: item, divider, item, divider, item. Each PopMenuItem receives its
                // array index as its id.
                for (int i = 0; i < len; i++) {
                    if (menuContainer.getChildCount() >= 1) {
                        // set the seperator line between items
                        LinearLayout divider = new LinearLayout(
                                getContext());
                        divider.setBackgroundColor(strokeColor);
                        divider.setPadding(margins, 0, margins, 0);
                        menuContainer.addView(divider, params);
                    }
                    PopMenuItem pmi = new PopMenuItem(getContext(), i,
                            mEntries[i], popMenuItemListener, this);
                    menuContainer.addView(pmi);
                }
            }
        }
    }

    public void setMenuItems(int itemsId, int selectedItemId, PopMenuItemListener popMenuItemListener) {
        // Builds the same menu as the two-argument form, from itemsId and the listener.
        setMenuItems(itemsId, popMenuItemListener);
    }

    /** A button listener that is handed the dialog it was set on. */
    public static abstract class MCancelListener implements View.OnClickListener {
        /**
         * Filled by setFirstButton and setSecondButton when this listener is passed to them;
         * otherwise it stays null and onCancel receives null.
         */
        MttSubDialog dialog;

        public abstract void onCancel(MttSubDialog dialog, int resultCode);

        public void onClick(View v) {
            // A click always reports result code 0 together with the stored dialog.
            onCancel(dialog, 0);
        }
    }

    /**
     * Receives the index, within the string array, of the menu entry that was picked, as passed to
     * PopMenuItem by setMenuItems.
     */
    public interface PopMenuItemListener {
        void onMenuItemSelected(int itemId);
    }
}
