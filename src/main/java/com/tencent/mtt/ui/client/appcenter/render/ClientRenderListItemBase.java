/*
 * Base for app-center list rows. Each row is a clickable button that draws on an Android Canvas
 * with a shared Paint and carries a title and a tag string.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.ui.client.appcenter.page.AppCenterHandleListener;
import com.tencent.padbrowser.engine.AppEngine;

public abstract class ClientRenderListItemBase extends ClientRenderButton implements
        ClientRenderButtonOnClickListener
{

    protected static final Drawable defaultIcon = AppEngine.getInstance()
            .getContext()
            .getResources().getDrawable(R.drawable.app_list_item_bg);

    public AppCenterHandleListener handleListener;
    
    public String title;
    
    private String tag;

    abstract public void draw(Canvas canvas, Paint paint, int top);

    public void drawText(Canvas canvas, Paint paint, int left, int top, String text)
    {
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // The baseline is placed so the text starts near top. For example, textSize 20 and descent
        // 5 give a baseline at top + 17.
        canvas.drawText(text, left, top + paint.getTextSize() - fmi.descent + 2, paint);
    }
    
    public String notifyClick()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }
}
