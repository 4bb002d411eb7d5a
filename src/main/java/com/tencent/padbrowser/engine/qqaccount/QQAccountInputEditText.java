/*
 * Single-line auto-complete field for QQ account numbers that shows a button-like drawable on its
 * right edge while its adapter has entries. A touch that starts inside that drawable's area is
 * captured for the whole gesture. On release it goes through performClick, which opens the
 * drop-down instead of doing the normal click. onTextSet lets the adapter refresh the drawable and
 * clear the field after an account is removed.
 */
package com.tencent.padbrowser.engine.qqaccount;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.StringUtil;

/**
 * This is a self-defined AutoCompleteTextView, which is used to display the
 * previous QQ account number in a drop-down list. The input QQ account number
 * support dropdown previous input QQ account list.
 * 
 */
public class QQAccountInputEditText extends AutoCompleteTextView {

	/**
	 * This is an interface of notification of text replaced.
	 * 
	 */
	public interface OnTextReplaceListener {
		/**
		 * This method will be called to notify the listeners that text has changed.
		 * 
		 * @param replaced the replaced sequence
		 */
		void onTextReplaced(CharSequence replaced);
	}

	/** Listeners for text replacement */
	OnTextReplaceListener textReplaceListener;

	/**
	 * True from an ACTION_DOWN inside the drawable area until the matching ACTION_UP. While it is
	 * true, events skip the parent's handling and performClick shows the drop-down.
	 */
	private boolean clearPressed = false;
	private boolean pendingDropDown = false;
	private Drawable clearDrawable;
	/**
	 * Reused for every hit test, so touches allocate no Rect.
	 */
	private Rect clearBounds = new Rect();

	public QQAccountInputEditText(Context context) {
		super(context);
		init(context);
	}

	public QQAccountInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QQAccountInputEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setSingleLine();
		setDropDownBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg));

		addTextChangedListener(new AccountTextWatcher(this));
	}

	@Override
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		super.setAdapter(adapter);
		// The drawable appears only when there is at least one stored account, and a null or empty
		// adapter hides it.
		if (adapter != null && adapter.getCount() > 0) {
			updateClearDrawable();
		} else {
			hideClearDrawable();
		}
	}

	public void setTextReplaceListener(OnTextReplaceListener listener) {
		textReplaceListener = listener;
	}

	private void updateClearDrawable() {
		// Loaded once. setCompoundDrawables draws only drawables whose bounds are already set, so
		// the bounds are fixed to the intrinsic size.
		if (clearDrawable == null) {
			Drawable d = getContext().getResources().getDrawable(
					R.drawable.qq_autocomplete_button);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			clearDrawable = d;
		}
		// The third slot is the right-hand side, and the left, top and bottom slots stay empty.
		setCompoundDrawables(null, null, clearDrawable, null);
	}

	private void hideClearDrawable() {
		setCompoundDrawables(null, null, null, null);
	}

	public void onTextSet(String autoFill) {
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			updateClearDrawable();
		} else {
			hideClearDrawable();
		}
		// Clears the field when its trimmed text equals the given name; for example, "12345 "
		// matches "12345".
		if (!StringUtil.isEmpty(autoFill) && null != getText()
				&& autoFill.equals(getText().toString().trim())) {
			replaceText(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a movement method, the clear area gets no special touch handling.
		if (getMovementMethod() == null) {
			return super.onTouchEvent(event);
		}

		boolean consumed = false;
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			clearPressed = false;

			// Index 2 is the right drawable, which is null after hideClearDrawable, so a hidden
			// button cannot capture touches.
			final Drawable clearDrawable = getCompoundDrawables()[2];

			Rect bounds = clearBounds;
			int x = (int) event.getX();
			int y = (int) event.getY();

			if (clearDrawable != null) {
				getClearDrawableBounds(bounds);
				if (bounds.contains(x, y)) {
					clearPressed = true;
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (clearPressed) {
				// Called before the flag is reset, because performClick checks the flag to choose
				// the drop-down.
				performClick();
				clearPressed = false;
				return true;
			}
		}

		// Moves during a captured press are consumed so that the text view does not start a
		// selection or a scroll.
		if (clearPressed) {
			consumed = true;
		} else {
			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}

	private Rect getClearDrawableBounds(Rect rect) {
		int right = getWidth();
		// The horizontal hit area runs from the drawable's left edge to the view's right edge; for
		// example, width 400, right padding 10 and a drawable 40 wide give 350 to 400. The
		// vertical range is the drawable's own bounds, 0 to its intrinsic height, measured from
		// the view's top.
		int left = right - getPaddingRight()
				- (clearDrawable != null ? clearDrawable.getIntrinsicWidth() : 0);
		Rect bounds = clearDrawable.getBounds();
		rect.set(left, bounds.top, right, bounds.bottom);
		return rect;
	}

	@Override
	public boolean performClick() {
		boolean handled = false;
		// Outside a captured press, such as a click triggered from code, normal click handling
		// applies.
		if (clearPressed) {
			showDropDown();
			handled = true;
		} else {
			handled = super.performClick();
		}
		return handled;
	}

}
