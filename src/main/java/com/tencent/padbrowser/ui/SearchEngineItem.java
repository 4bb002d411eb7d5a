/*
 * A search engine row that inflates its own icon, title and check mark. A tap, or a released D-pad
 * centre key, toggles the check image and hands the row itself to an optional listener. Engine
 * name and URL are stored data only; the visible text is set separately through setTitle.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;

public class SearchEngineItem extends LinearLayout implements View.OnClickListener {
	private OnSelectChangeListener onSelectChangeListener;
	private boolean selected = false;
	private String engineName;
	private String engineUrl;
	private ImageView iconView;
	private ImageView checkView;
	private TextView titleView;
	
	public SearchEngineItem(Context context) {
		this(context, null);
	}
	
	public SearchEngineItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup thirdLevelMenu = (ViewGroup) inflater.inflate(R.layout.search_engine_item, this);
		
		iconView = (ImageView) thirdLevelMenu.findViewById(R.id.engine_icon);
        titleView = (TextView) thirdLevelMenu.findViewById(R.id.engine_text);
        checkView = (ImageView) thirdLevelMenu.findViewById(R.id.engine_check);
        
        // Runs after the views are found, because setSelected writes to checkView and draws the
        // initial unchecked image.
        this.setSelected(selected);
        
        setOnClickListener(this);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Children see the event first; the pressed state is then set on down and cleared on up.
		boolean result = super.dispatchTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.setPressed(true);
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			this.setPressed(false);
		}
		
		return result;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Toggles on release of the centre key and still passes the event on to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			this.onClick(null);
		}
		
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		// The listener receives this row, not the view argument, which is null when called from
		// the key path.
		this.setSelected(!selected);
		if (onSelectChangeListener != null) {
			onSelectChangeListener.onItemSelected(this);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// Does not call the superclass, so only the check icon and this field change, not the
		// view's own selected state.
		this.selected = selected;
		checkView.setImageResource(this.selected ? R.drawable.search_engine_checked
				: R.drawable.search_engine_unchecked);
	}

	/**
	 * 设置选中状态改变的监听
	 * @param listener
	 */
	public void setOnSelectChangeListener(
			OnSelectChangeListener listener) {
		this.onSelectChangeListener = listener;
	}
	
	/**
	 * 设置图标Bitmap
	 * @param bm
	 */
	public void setIconBitmap(Bitmap bm) {
		iconView.setImageBitmap(bm);
	}
	
	public interface OnSelectChangeListener {
		public void onItemSelected(View view);
	}
	
	public String getEngineName() {
		return engineName;
	}

	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}

	public String getEngineUrl() {
		return engineUrl;
	}

	public void setEngineUrl(String engineUrl) {
		this.engineUrl = engineUrl;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
