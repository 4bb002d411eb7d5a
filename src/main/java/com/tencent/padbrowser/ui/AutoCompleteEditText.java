/*
 * An EditText that shows suggestions from a Filterable ListAdapter in a PopupWindow placed under a
 * separate anchor view. MyWatcher sends each edit to doBeforeTextChanged and doAfterTextChanged,
 * which run the adapter's Filter; onFilterComplete then shows or dismisses the drop-down.
 * showDropDown builds the DropDownListView when none exists, sends up to 30 completions to the
 * input method, and places the popup using the anchor's visible rectangle. Key, focus,
 * window-focus and configuration events either close the popup or pass navigation keys to the
 * list. Picking an item replaces the text while ignoreTextChange is set, so the replacement does
 * not start a new filter pass. setAnchorView must be called before the popup is shown, and only
 * the two-argument constructor creates the popup and registers the watcher.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class AutoCompleteEditText extends EditText implements
        Filter.FilterListener {
    static final String TAG = "AutoCompleteEditText";
	/**
	 * Start values come from dimension resources; updateAnchorOffsets overwrites them from the
	 * anchor's position, and showDropDown passes them to popupWindow.update as the popup's x and
	 * y.
	 */
	int dropDownVerticalOffset = getContext().getResources().getDimensionPixelSize(R.dimen.autocomplete_dropdown_v_offset);
	int dropDownHorizontalOffset = getContext().getResources().getDimensionPixelSize(R.dimen.autocomplete_dropdown_h_offset);

    /**
     * Holds the key being handled only while super.onKeyDown runs; it is KEYCODE_UNKNOWN at all
     * other times.
     */
    private int lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
    /**
     * Installed as the item click listener on each DropDownListView that buildDropDown creates.
     */
    private final ItemClickForwarder itemClickForwarder = new ItemClickForwarder(
            AutoCompleteEditText.this);
    InputMethodManager inputMethodManager = (InputMethodManager) getContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
    private boolean skipNextFilter = true;

    private boolean ignoreTextChange;
    private boolean autoFilterOnSetAdapter;

    /**
     * Null whenever no drop-down has been built or dismissDropDown has run. onKeyDown and onKeyUp
     * dereference it without a null check and rely on a showing popup implying a built list.
     */
    private DropDownListView dropDownList;
    PopupWindow popupWindow;
    /**
     * onFilterComplete sends it an empty message 0 when results arrive while this view or its
     * window lacks focus.
     */
    private Handler delayedShowHandler = new DelayedShowHandler(this);
    ListAdapter adapter;
    private Filter filter;
    private AdapterView.OnItemClickListener itemClickListener;
    private TextWatcher textWatcher;
    /**
     * Records whether the popup was open before the current edit, so doAfterTextChanged can tell
     * whether the edit itself closed it.
     */
    private boolean wasShowingBeforeChange;
    private View anchorView;

    public AutoCompleteEditText(Context context) {
        super(context);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The popup exists only when this constructor ran; isPopupShowing, showDropDown and
        // dismissPopupIfShowing all dereference it.
        popupWindow = new PopupWindow(context, attrs);
        popupWindow.setBackgroundDrawable(context.getResources()
                .getDrawable(R.drawable.autocomplete_popup_bg));
        setFocusable(true);
        textWatcher = new MyWatcher(this);
        addTextChangedListener(textWatcher); // listen to text change
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    void doBeforeTextChanged() {
        Logger.log(TAG, "doBeforeTextChanged  ");
        if (ignoreTextChange) {
            return;
        }
        // Taken before the text changes; doAfterTextChanged compares it with the popup state after
        // the change.
        wasShowingBeforeChange = isPopupShowing();
    }

    void doAfterTextChanged() {
        Logger.log(TAG, "doAfterTextChanged  ");
        if (ignoreTextChange) {
            return;
        }
        // If the popup was open before the edit but closed while it was applied, the edit does not
        // reopen it. If the popup was already closed, filtering still runs, so typing into a
        // closed field can open it.
        if (wasShowingBeforeChange && !isPopupShowing()) {
            return;
        }
        // enoughToFilter returns true here, so the else branch runs only when a subclass overrides
        // it.
        if (enoughToFilter()) {
            if (filter != null) {
                performFiltering(getText(), 0);
            }
        } else {
            Logger.log(TAG, "dismissDropDown doAfterTextChanged ");
            dismissDropDown();
            // Passes a null constraint with no listener, so onFilterComplete is not called for
            // this pass.
            if (filter != null)
                filter.filter(null);
        }
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public boolean enoughToFilter() {
        return true;
    }

    protected void performFiltering(CharSequence text, int keyCode) {
        // Filter.filter works on a background thread and later calls onFilterComplete on the
        // caller's thread. keyCode is ignored, and callers must make sure filter is non-null.
        filter.filter(text, this);
    }

    @Override
    public void onFilterComplete(int count) {

        // A count above zero opens the drop-down; for example, 0 results dismiss it and 3 results
        // with focus call showDropDown.
        int nonClearCount = count;
        if (nonClearCount > 0 && enoughToFilter()) {
            Logger.log(TAG, "onFilterComplete" + hasFocus()
                + hasWindowFocus());
            if (hasFocus() && hasWindowFocus()) {
                invalidate();
                showDropDown();
            } else {
                // Without view and window focus the popup is not shown now; delayedShowHandler
                // gets the request instead.
                delayedShowHandler.sendEmptyMessage(0);
            }
        } else {
            Logger.log(TAG, "dismissDropDown onFilterComplete ");
            dismissDropDown();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger.log(TAG, "onWindowFocusChanged " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus always closes the drop-down; regaining it does not reopen it.
        if (!hasWindowFocus) {
            Logger.log(TAG, "dismissDropDown onWindowFocusChanged ");
            dismissDropDown();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {

        Logger.log(TAG, "onFocusChanged " + focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            Logger.log(TAG, "dismissDropDown onFocusChanged ");
            dismissDropDown();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setAdapter(ListAdapter a) {
        adapter = a;
        if (adapter != null) {
            // The adapter must implement Filterable, or this cast throws ClassCastException; a
            // null adapter clears the filter.
            filter = ((Filterable) adapter).getFilter();
        } else {
            filter = null;
        }
        // Rebinds the list only when a drop-down is built; otherwise buildDropDown picks up the
        // new adapter later.
        if (null != dropDownList) {
            dropDownList.setAdapter(adapter);
        }
        // With auto-filter on, a new adapter is filtered at once with a null constraint, which can
        // open the popup without any typing.
        if (autoFilterOnSetAdapter && filter != null) {
            performFiltering(null, 0);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        boolean consumed = false;
        //on back , we dismiss dropdown and consume key
        if (isPopupShowing() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            // Handled before the input method sees Back, so the first Back closes the popup and is
            // consumed instead of reaching the keyboard.
            dismissDropDown();
            consumed = true;
        } else {
            consumed = super.onKeyPreIme(keyCode, event);
        }
        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        //on enter, only when item is selected, perform completion
        if (isPopupShowing() && (dropDownList.getSelectedItemPosition() >= 0)) {
            // Completion happens only if the list also accepts the key-up for the current
            // selection.
            if (dropDownList.onKeyUp(keyCode, event)) {
                switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    performSelectedCompletion();
                    return true;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The list gets the key when the popup is open, the key is not Space, and either an item
        // is selected or the key is neither Enter nor DPAD_CENTER. For example, Enter with no
        // selection falls through to normal EditText handling, while DPAD_DOWN with no selection
        // goes to the list.
        if (isPopupShowing() && keyCode != KeyEvent.KEYCODE_SPACE
                && (dropDownList.getSelectedItemPosition() >= 0
                        || keyCode != KeyEvent.KEYCODE_ENTER
                        && keyCode != KeyEvent.KEYCODE_DPAD_CENTER)) {
            int curIdx = dropDownList.getSelectedItemPosition();
            boolean isConsumed = false;
            // below means the popup opened under the anchor, which decides whether DOWN or UP is
            // the direction that runs off the list's end.
            boolean below = !popupWindow.isAboveAnchor();

            if (dropDownList.onKeyDown(keyCode, event)) {
                // Once the list has taken the key, it also takes focus so later navigation keys
                // reach it.
                dropDownList.requestFocusFromTouch();
                switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_UP:
                    return true;
                }
            } else if ((below && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN))) {
                Adapter adapter = dropDownList.getAdapter();
                if (null != adapter) {
                    int lastItem = adapter.getCount() - 1;
                    if (curIdx == lastItem) {
                        isConsumed = true;
                    }
                }
            } else if ((!below) && (keyCode == KeyEvent.KEYCODE_DPAD_UP)
                    && (curIdx == 0)) {
                isConsumed = true;
            }

            if (isConsumed) {
                return true;
            }
        }

        lastKeyCode = keyCode;
        boolean consumed = super.onKeyDown(keyCode, event);
        lastKeyCode = KeyEvent.KEYCODE_UNKNOWN;
        // After the EditText handled a key while the popup is open, the list is asked to lay out
        // again for the changed content.
        if (consumed && isPopupShowing() && dropDownList != null) {
            requestDropDownLayout();
        }
        return consumed;
    }

    public void requestDropDownLayout() {
        if (dropDownList != null) {
            dropDownList.requestLayout();
        }
    }

    public void performSelectedCompletion() {
        // A position of -1 tells performCompletion to use the list's current selection.
        performCompletion(null, -1, -1);
    }

    final void performCompletion(View selectedView, int position, long id) {
        if (isPopupShowing()) {

            Object selectedItem;
            // A negative position reads the list's selected item; otherwise the adapter item at
            // that position is used.
            if (position < 0) {
                selectedItem = dropDownList.getSelectedItem();
            } else {
                selectedItem = adapter.getItem(position);
            }
            if (selectedItem == null)
                return;
            // Suppresses MyWatcher's callbacks while setText runs, so the chosen text does not
            // start another filter pass; the flag is cleared straight afterwards.
            ignoreTextChange = true;
            replaceText(convertSelectionToString(selectedItem));
            ignoreTextChange = false;

            if (null != itemClickListener) {
                DropDownListView list = dropDownList;

                // When called from the keyboard path, the listener's view, position and id are
                // taken from the list's current selection.
                if (selectedView == null || position < 0) {
                    selectedView = list.getSelectedView();
                    position = list.getSelectedItemPosition();
                    id = list.getSelectedItemId();
                }
                itemClickListener.onItemClick(list, selectedView, position, id);
            }
        }
        Logger.log(TAG, "dismissDropDown performCompletion ");
        // Runs even when the popup was not showing; dismissDropDown returns early when no list
        // exists.
        dismissDropDown();
    }

    @Override
    public void onCommitCompletion(CompletionInfo completion) {
        if (isPopupShowing()) {
            ignoreTextChange = true;
            replaceText(completion.getText());
            ignoreTextChange = false;

            if (null != itemClickListener) {
                DropDownListView list = dropDownList;
                itemClickListener.onItemClick(list, list.getSelectedView(),
                        completion.getPosition(), completion.getId());
            }
        }
    }

    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Needs a non-null filter, which setAdapter sets from the adapter.
        return filter.convertResultToString(selectedItem);
    }

    protected void replaceText(CharSequence text) {

        setText(text);
        Editable spannable = getText();
        // Puts the cursor at the end of the replaced text.
        Selection.setSelection(spannable, spannable.length());
    }

    public void setAutoFilterOnSetAdapter(boolean autoFilter) {
        autoFilterOnSetAdapter = autoFilter;
    }

    @Override
    public boolean performClick() {
        // A tap on the field with a non-empty adapter filters the current text again, which can
        // reopen the drop-down.
        if (adapter != null && adapter.getCount() > 0) {
            Logger.log(TAG, "performClick" + adapter.getCount());
            performFiltering(getText().toString(), 0);
        }
        return super.performClick();
    }

    public void dismissDropDown() {
        Logger.log(TAG, "dismissDropDown");
        if (dropDownList == null || popupWindow == null) {
            return;
        }

        popupWindow.dismiss();
        // Clearing the content view and dropping the list makes the next showDropDown build a
        // fresh list bound to the current adapter.
        popupWindow.setContentView(null);
        dropDownList = null;
    }

    public void showDropDown() {

        // Order matters: offsets are read first, buildDropDown then makes sure dropDownList
        // exists, and only after that is the width computed.
        updateAnchorOffsets();
        int height = buildDropDown();

        int width = getAnchorWidth();
        
        // While the clear button shows (visibility 0), the popup is widened past the anchor width.
        if(AppEngine.getInstance().getMainHandler().getToolBar().getClearButtonVisibility() == 0) {
        	
        	width += AppEngine.getInstance().getMainHandler().getToolBar().getClearButtonWidth() + 
        		  this.getContext().getResources().getDimensionPixelSize(R.dimen.autocomplete_extra_width); 
        }
        
        // An open popup is only moved and resized; the setup below runs only on the first show
        // after a dismiss.
        if (popupWindow.isShowing()) {
            popupWindow.update(dropDownHorizontalOffset,
                    dropDownVerticalOffset, width, height);
        } else {
            // A height spec of 0 makes the popup use the value given to setHeight, which
            // buildDropDown returns as WRAP_CONTENT.
            popupWindow.setWindowLayoutMode(width, 0);
            popupWindow.setHeight(height);

            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(anchorView, 0, 0);
            // showAsDropDown places the popup at the anchor, then update moves it to the absolute
            // offsets taken from the anchor's rectangle.
            popupWindow.update(dropDownHorizontalOffset,
                    dropDownVerticalOffset, width, height);        
            // Clearing the selection means Enter does nothing to the list until the user moves
            // onto an item; onKeyDown and onKeyUp check for this.
            dropDownList.setSelection(AdapterView.INVALID_POSITION);
            dropDownList.requestFocus();
        }
    }

    private int buildDropDown() {

        if (adapter != null) {
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                int count = adapter.getCount();
                // Caps what is sent to the input method; for example, 45 adapter items give 30
                // completions with positions 0 to 29.
                final int MAX_COMPLETIONS = 30;
                if (count > MAX_COMPLETIONS) {
                    count = MAX_COMPLETIONS;
                }
                final CompletionInfo[] completions = new CompletionInfo[count];
                for (int i = 0; i < count; i++) {
                    Object item = adapter.getItem(i);
                    long id = adapter.getItemId(i);
                    completions[i] = new CompletionInfo(id, i,
                            convertSelectionToString(item));
                }
                imm.displayCompletions(this, completions);
            }
        }

        // Always returns WRAP_CONTENT; only the content view is built or reused here.
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A new list is made only after a dismiss or on the first show, and it becomes the popup's
        // content view.
        if (null == dropDownList) {
            Context context = getContext();
            dropDownList = new DropDownListView(context);
            dropDownList.setSelector(R.drawable.autocomplete_item_selector);
            dropDownList.setAdapter(adapter);
            dropDownList.setVerticalFadingEdgeEnabled(true);

            dropDownList.setOnItemClickListener(itemClickForwarder);
            dropDownList
                    .setOnTouchListener(new ListTouchListener(this));
            dropDownList.setFocusable(true);
            dropDownList.setFocusableInTouchMode(true);
            popupWindow.setContentView(dropDownList);
        } else {
            ViewGroup dropDownView = (ViewGroup) popupWindow.getContentView();
        }

        
        return height;
    }

    public void setAnchorView(View button) {
        anchorView = button;
    }

    private void updateAnchorOffsets(){	
		Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);
		
		// Left and bottom of the anchor's visible part in root-view coordinates. A value of 0
		// keeps the previous offset; for example, left 120 and bottom 80 give offsets 119 and 80.
		int x = anchorRect.left;
		int y = anchorRect.bottom;

		if (x != 0) {
		    dropDownHorizontalOffset = x - 1;
		}
		
        if (y != 0) {
            dropDownVerticalOffset = y;
        }
    }    
    
    private int getAnchorWidth() {
    	Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);        
        // Width of the anchor's visible part only, which showDropDown uses as the popup's base
        // width.
        return anchorRect.width();        
    }
    
    /**
     * Dismisses the popup window if it is showing.
     */
    public void dismissPopupIfShowing(int width) {  
        // Unlike dismissDropDown, this keeps the content view and dropDownList, so the next
        // showDropDown reuses the list and only updates its position.
        if (popupWindow.isShowing()) {  
            popupWindow.dismiss();  
        }  
    }  
    
    /**
     * Dismisses the drop-down when the configuration changes.
     */
    @Override
    protected void onConfigurationChanged (Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	this.dismissDropDown();
    }

    /**
     * Forwards the before and after callbacks to the view; onTextChanged is deliberately left
     * empty.
     */
    public static class MyWatcher implements TextWatcher {
        final AutoCompleteEditText editText;

        protected MyWatcher(AutoCompleteEditText
          autocompleteedittext) {
    	editText = autocompleteedittext;
        }

        @Override
        public void afterTextChanged(Editable editable) {
    	editText.doAfterTextChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int i,
          int j, int k) {
    	editText.doBeforeTextChanged();
        }

        @Override
        public void onTextChanged(CharSequence charsequence, int i, int j,
          int k) {
        }
    }
}
