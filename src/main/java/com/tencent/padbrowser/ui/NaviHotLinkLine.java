/*
 * Shows one line of hot links as a horizontal view: the first HotLink in the given list becomes a
 * clickable title, and the rest are handed to an inflated NaviHotLinkSet. The list must be
 * non-empty and must support removal, because setupView reads its first element and then removes
 * it from the caller's list. The set therefore receives only the remaining links. A click on the
 * title sends message 1001, with arg2 7 and the link URL, to the engine's main handler.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.hotlink.HotLink;

import java.util.List;

public class NaviHotLinkLine extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView titleView;
    private NaviHotLinkSet linkSet;
    private List links;

    public NaviHotLinkLine(Context context, List links)
    {
        super(context);
        this.context = context;
        this.links = links;
        this.setupView();
    }

    private void setupView()
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mtt_navi_hotlink_line, this);
        titleView = (TextView) this.findViewById(R.id.NormalTitleLabel);
        linkSet = (NaviHotLinkSet) this.findViewById(R.id.HotLinkSet);
        titleView.setText(((HotLink)links.get(0)).title);
        // The tag keeps the first HotLink so that onClick can still read its URL after the link is
        // removed from the list.
        titleView.setTag(links.get(0));
        titleView.setOnClickListener(this);
        links.remove(0);
        linkSet.setLinks(links);
        // The set reads this width when it measures, so setting it after setLinks is enough.
        linkSet.setMaxItemWidth(context.getResources().getDimensionPixelSize(R.dimen.hotlink_item_width));
    }

    @Override
    public void onClick(View v)
    {
        Message msg;
        // Only the title is handled here; the links in the set have their own click handling.
        if (v == titleView) {
            msg = AppEngine.getInstance().getMainHandler().obtainMessage(1001);
            msg.arg2 = 7;
            msg.obj = ((HotLink)titleView.getTag()).getUrl();
            msg.sendToTarget();
        }
    }

    public void setTextStyle(int style) {
        // The set is restyled first, then the title gets matching colours. Style 0 uses shadow
        // radius 0, so no shadow is drawn; style 1 adds a one-pixel offset shadow; any other style
        // leaves the title unchanged.
        linkSet.applyTextStyle(style);
        switch (style) {
            case 0:
                titleView.setTextColor(context.getResources().getColor(R.color.navi_common_text));
                titleView.setShadowLayer(0.0f, 0.0f, 0.0f, R.color.mtt_no_color);

                break;
            case 1:
                titleView.setTextColor(context.getResources().getColor(R.color.navi_common_text_day));
                titleView.setShadowLayer(1.0f, 1.0f, 1.0f, context.getResources().getColor(R.color.navi_common_text_shadow_day));
                break;
            default:
                break;
        }
    }
}
