/*
 * Draws the download button of an app row and starts a download when it is clicked. The button
 * listens for its own clicks and passes itself to the download manager, which reports back through
 * onFeedback. Its drawables are static and shared by every button, so each draw sets their bounds
 * just before drawing.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.padbrowser.common.utils.StringUtil;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.download.DownloadManager;

/**
 * Download button drawn inside a list row. A click starts a download of downloadUrl, and feedback
 * from the download manager may be kept as a page-view record.
 */
public class ClientRenderListDownloadButton extends ClientRenderDownloadButton implements
        ClientRenderButtonOnClickListener, DownloadManager.OnDownloadFeedbackListener
{

    /**
     * Static drawables are shared by all instances, so their bounds are only valid right after
     * drawButton sets them.
     */
    private static final Drawable normalIcon = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDrawable(R.drawable.app_list_download_normal);

    private static final Drawable pressedIcon = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDrawable(R.drawable.app_list_download_pressed);

    private static final Drawable arrowIcon = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDrawable(R.drawable.app_list_download_arrow);

    private static final int buttonHeight = AppEngine.getInstance()
            .getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.appcenter_list_item_height);

    public ClientRenderListDownloadButton()
    {
        setOnClickListener(this);
    }

    @Override
    public void layout()
    {

    }

    @Override
    public void draw(GraphicsContextImpl canvas, int top)
    {
        drawButton(canvas.canvas, canvas.paint, top);
    }

    public void drawButton(Canvas canvas, Paint paint, int top)
    {
        Drawable drawable = normalIcon;
        if (isPressed())
        {
            drawable = pressedIcon;
        }

        // The background spans the button's width at its intrinsic height and is centred in a
        // list-row-tall band. For example, a 100 px row and a 60 px drawable put it 20 px below
        // top.
        drawable.setBounds(0, 0, width, drawable.getIntrinsicHeight());
        canvas.save();
        canvas.translate(posX, (buttonHeight - drawable.getIntrinsicHeight()) / 2 + top);
        drawable.draw(canvas);
        canvas.restore();

        arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(),
                arrowIcon.getIntrinsicHeight());
        canvas.save();
        // When pressed, the arrow sits 2 px lower, giving a pushed look.
        if (isPressed())
        {
            canvas.translate(posX
                    + (width - arrowIcon.getIntrinsicWidth()) / 2, (buttonHeight - arrowIcon
                    .getIntrinsicHeight()) / 2
                    + top + 2);
        }
        else
        {
            canvas.translate(posX + (width - arrowIcon.getIntrinsicWidth()) / 2,
                    (buttonHeight - arrowIcon.getIntrinsicHeight()) / 2 + top);
        }
        arrowIcon.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getHeight()
    {
        return height;
    }

    @Override
    public ClientRenderButton getButton()
    {
        return null;
    }

    @Override
    public void onClick(ClientRenderButton button)
    {
        // With an empty URL, a click does nothing.
        if (!StringUtil.isEmpty(downloadUrl))
        {
            AppEngine.getInstance().getDownloadManager().startDownload(downloadUrl, this);
        }
    }

    @Override
    public void onFeedback(int errorId)
    {
        // Only feedback code 2 is recorded, as page-view type 1 with detailId.
        if (errorId == 2)
        {
            AppEngine.getInstance().getRequestManager().acData.addPv(getCurrentTime(), 1, detailId);
        }
    }

    @Override
    public void setWidth(int w, int h)
    {
        // Only the width is kept; h is ignored.
        width = w;
    }

}
