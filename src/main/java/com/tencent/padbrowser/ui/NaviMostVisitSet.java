/*
 * Shows up to six History entries as short single-line labels in one row of equal slots, in the
 * same way as NaviHotLinkSet but left-aligned and with title truncation. setHistory rebuilds the
 * children and applies the skin manager's current text style. onMeasure derives the columns and
 * slot width, and onLayout places each label at its slot's left edge. A tap records user behaviour
 * 61 and sends the entry's URL to the engine's main handler as message 1001 with arg2 7. A long
 * press opens an MttSubDialog with the history menu for that entry.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.history.History;

import java.util.LinkedList;
import java.util.List;

public class NaviMostVisitSet extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Default of 80 pixels per column, used until setMaxItemWidth replaces it.
     */
    private int maxItemWidth = 80;
    private int columns = 1;
    private int itemWidth = 0;
    private List history;
    private MttSubDialog menuDialog;
    private Paint paint = new Paint();
    private LinkedList itemViews = new LinkedList();
    
    public NaviMostVisitSet(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
    }
    
    public void setHistory(List history)
    {
        this.history = history;
        this.populate();
    }
    
    private void populate()
    {
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.navi_title_text_size));
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mtt_navi_hotlink_set, this);
        // The views just inflated are removed at once, leaving only the labels built below.
        this.removeAllViews();
        itemViews.clear();
       
        for (int i = 0; i < history.size(); i++) {
        	History item = (History)history.get(i);
        	
        	// Indexes 0 to 5 get views, and the loop stops at index 6, so at most six labels
        	// exist.
        	if (i > 5) {
        		break;
        	}
        	
            // Example: a title of "Weather" becomes "Weat...", while a title of exactly four
            // characters is kept whole.
            TextView tv = new TextView(context);
            // Titles longer than four characters are shortened with an ellipsis
            tv.setText((((History)history.get(i)).getTitle().length() > 4) ? 
            		(((History)history.get(i)).getTitle().substring(0, 4) + "...") : 
            		((History)history.get(i)).getTitle()	);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.navi_title_text_size));
            tv.setTextColor(context.getResources().getColor(R.color.most_visited_text));
            tv.setBackgroundResource(R.drawable.mtt_main_menu_item_selector);
            this.addView(tv, i);
            tv.setTag(history.get(i));
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setLines(1);
            itemViews.add(tv);
        }
        // The style is applied right after rebuilding, so new labels match the current skin
        // without a separate applyTextStyle call.
        applyTextStyle(AppEngine.getInstance().getSkinManager().getTextStyle());
    }
    
    public void setMaxItemWidth(int maxItemWidth) {
        this.maxItemWidth = maxItemWidth;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        if (count > 0) {
            int left = 0;
            int c = 0;
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                int childWidth, childHeight;
                childWidth = this.itemWidth;
                childHeight = child.getMeasuredHeight();
                // Each child starts at its slot's left edge and keeps its measured width, which
                // onMeasure limits to one slot.
                child.layout(left, 0, left + child.getMeasuredWidth(), childHeight);
                left += childWidth;
                // As in NaviHotLinkSet, the child at each nonzero multiple of columns is set GONE.
                // With six labels and 6 or more columns, none are hidden.
                if (c != 0) {
                    if (c % columns == 0) {
                        child.setVisibility(View.GONE);
                    }
                }
                c++;
            }
        }
    }   
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Columns are not capped by the child count. For example, width 400 gives 5 columns and
        // itemWidth 80 even with three labels, so the rest of the row stays empty. A width below
        // maxItemWidth gives 0, which is raised to 1.
        columns = width / maxItemWidth;
        if (columns == 0) {
            columns = 1;
        }
        itemWidth = width / columns; 

        // Each child may be at most one slot wide and at most this view's measured height.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.AT_MOST);        
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getTag() != null) {
        	AppEngine.getInstance().getStatManager().recordUserBehavior(61);
        	
            Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.arg2 = 7;
            // The URL is taken from the History entry stored as the tag in populate.
            msg.obj = ((History)v.getTag()).getUrl();
            msg.sendToTarget();
        }
    }

    public void applyTextStyle(int style)
    {
        // Styles other than 0 and 1 leave the labels unchanged.
        switch (style) {
        case 0:
            for (TextView item: (LinkedList<TextView>)itemViews) {
                item.setTextColor(context.getResources().getColor(R.color.most_visited_text));
                item.setShadowLayer(0.0f, 0.0f, 0.0f, context.getResources().getColor(R.color.mtt_no_color));
            }
            break;
        case 1:
        	for (TextView item: (LinkedList<TextView>)itemViews) {
        		item.setTextColor(context.getResources().getColor(R.color.navi_common_text_day));
        		item.setShadowLayer(1.0f, 1.0f, 1.0f, context.getResources().getColor(R.color.navi_common_text_shadow_day));
        	}
        	break;
        default:
            break;
        }
    }

	@Override
	public boolean onLongClick(View v) {
		History item = (History)v.getTag();
        // The dialog uses default style 1, so setMenuItems fills it from the history_menu array,
        // with this entry bound into the listener.
        menuDialog = new MttSubDialog(AppEngine.getInstance().getContext());
        menuDialog.setMenuItems(R.array.history_menu, R.array.most_visit_menu_ico, new NaviMostVisitMenuListener(this, item));
        menuDialog.show();
        // The pressed label keeps the selected background after the menu is shown, and the dismiss
        // listener receives that view.
        v.setBackgroundResource(R.drawable.mtt_main_menu_item_selected);
        menuDialog.setOnDismissListener(new NaviMostVisitDismissListener(this, v));
        
		return true;
	}
}
