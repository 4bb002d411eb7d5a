/*
 * Lays out HotLinks as single-line TextViews in one row of equal slots, with the number of slots
 * depending on the available width. setLinks rebuilds the children. onMeasure then derives the
 * column count and slot width, and onLayout places each child right-aligned in its slot. A tap
 * records user behaviour 61 and sends the link URL to the engine's main handler as message 1001
 * with arg2 7. A long press opens an MttSubDialog menu for that link and gives the dialog a
 * dismiss listener holding the pressed view.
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
import com.tencent.padbrowser.engine.hotlink.HotLink;

import java.util.LinkedList;
import java.util.List;

public class NaviHotLinkSet extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Minimum pixel width per column. NaviHotLinkLine replaces it with the hotlink_item_width
     * dimension.
     */
    private int maxItemWidth = 100;
    /**
     * Both this and itemWidth are computed in onMeasure and used by onLayout.
     */
    private int columns = 1;
    private int itemWidth = 0;
    private List links;
    private MttSubDialog menuDialog;
    private Paint paint = new Paint();
    /**
     * Holds the same TextViews as the children, so applyTextStyle can restyle them.
     */
    private LinkedList itemViews = new LinkedList();
    
    public NaviHotLinkSet(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.context = context;
    }
    
    public void setLinks(List links)
    {
        this.links = links;
        this.populate();
    }
    
    private void populate()
    {
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.navi_title_text_size));
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mtt_navi_hotlink_set, this);
        // The views just inflated are removed at once, so the only children are the TextViews
        // built below.
        this.removeAllViews();
        itemViews.clear();
       
        // Each link becomes one view at index i, tagged with its HotLink so the click handlers can
        // recover it.
        for (int i = 0; i < links.size(); i++) {
            TextView tv = new TextView(this.context);
            tv.setText(((HotLink)links.get(i)).title);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.navi_title_text_size));
            tv.setTextColor(this.context.getResources().getColor(R.color.most_visited_text));
            tv.setBackgroundResource(R.drawable.mtt_main_menu_item_selector);
            this.addView(tv, i);
            tv.setTag(links.get(i));
            tv.setOnClickListener(this);
            tv.setOnLongClickListener(this);
            tv.setLines(1);
            itemViews.add(tv);
        }   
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
                // Each child gets a slot itemWidth wide and is right-aligned in it by subtracting
                // its measured width from the slot's right edge.
                child.layout(childWidth + left - child.getMeasuredWidth(), 0, childWidth + left, childHeight);
                left += childWidth;
                // Children whose index is a nonzero multiple of columns are set GONE; for example,
                // with columns 4 the children at indexes 4 and 8 are hidden. Index 0 is never
                // hidden.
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
        // Example: width 450 and maxItemWidth 100 give 4 columns. With only 3 children this is
        // capped at 3, so itemWidth is 150. Zero children, or a width below maxItemWidth, give 0,
        // which is raised to 1 so the division below never divides by zero.
        columns = width / maxItemWidth;
        columns = (columns < this.getChildCount())? columns: this.getChildCount();
        
        if (columns == 0) {
            columns = 1;
        }
        itemWidth = width / columns; 

        // Children are measured with an unspecified width, so each takes its natural text width,
        // and with exactly this view's measured height.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY);        
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Untagged views are ignored; every link view built in populate carries its HotLink.
        if (v.getTag() != null) {
        	AppEngine.getInstance().getStatManager().recordUserBehavior(61);
        	
            Message msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.arg2 = 7;
            msg.obj = ((HotLink)v.getTag()).url;
            msg.sendToTarget();
        }
    }

    public void applyTextStyle(int style)
    {
        // Styles other than 0 and 1 leave the items unchanged.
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
		HotLink item = (HotLink)v.getTag();
        // The menu dialog uses the engine's context. The one-argument constructor gives style 1,
        // the only style for which setMenuItems builds entries.
        menuDialog = new MttSubDialog(AppEngine.getInstance().getContext());
        menuDialog.setMenuItems(R.array.most_visit_menu, R.array.most_visit_menu_ico, new NaviHotLinkMenuListener(this,item));
        menuDialog.show();
        // The pressed item keeps the selected background after the menu is shown, and the dismiss
        // listener receives that view.
        v.setBackgroundResource(R.drawable.mtt_main_menu_item_selected);
        menuDialog.setOnDismissListener(new NaviHotLinkDismissListener(this, v));
        
		return true;
	}
}
