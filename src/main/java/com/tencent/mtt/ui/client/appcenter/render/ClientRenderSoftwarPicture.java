/*
 * Draws the screenshots section of a software detail page: a blue heading with a two-tone divider,
 * then a ClientRenderGallery of pictures below it. Picture URLs go in through addPicture, and
 * bindPage hands the gallery its view and page. setWidth, layout and draw pass width, position and
 * offset on to the gallery. headerHeight is the shared measure that keeps both the gallery's
 * laid-out top and its drawn offset below the heading.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.mtt.ui.client.appcenter.page.AppCenterSoftwareDetailPage;
import com.tencent.padbrowser.engine.AppEngine;

public class ClientRenderSoftwarPicture extends ClientRenderObject {

    private ClientRenderGallery gallery;

    /**
     * Top gap plus heading text size plus header gap; layout and draw both place the gallery this
     * far below the start of the section.
     */
    private int headerHeight = 0;

    public ClientRenderSoftwarPicture() {
        int h = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_picture_section_height);

        headerHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_section_top_gap) + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_body_text_size) + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_section_header_gap);
        height = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_picture_section_height);

        // The gallery's second argument is the section height left after the header, so a 400px
        // section with a 60px header gives 340.
        gallery = new ClientRenderGallery(0, h - headerHeight);
    }

    /**
     * Delegates to the gallery's renderPicture and does nothing else.
     */
    public void release() {
        if (gallery != null) {
            gallery.renderPicture();
        }
    }

    public void addPicture(String picture) {
        if (gallery != null) {
            gallery.addItem(picture);
        }
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void layout() {
        // The gallery takes this object's view only if it has none yet.
        if (gallery.view == null) {
            gallery.view = view;
        }

        gallery.layout();
        // The gallery's top is set after its own layout, which places it headerHeight below this
        // section's top.
        gallery.top = top + headerHeight;
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int offset) {
        int h;

        int leftBound = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_detail_left_bound);

        offset += AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_section_top_gap);

        canvas.setColor(0xff138ec7);
        h = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_body_text_size);
        canvas.setTextSize(h);
        canvas.drawText(leftBound, offset, getString(R.string.app_detail_screenshots));

        canvas.setColor(0xffc8d3d9);
        canvas.drawLine(0, offset + h + 6, width, offset + h + 6, (byte) 0);
        canvas.setColor(0xffffffff);
        canvas.drawLine(0, offset + h + 7, width, offset + h + 7, (byte) 0);
        // After this step offset has advanced by exactly headerHeight, which matches the top that
        // layout gave the gallery.
        offset += AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_section_header_gap) + h;

        if (gallery != null) {
            gallery.draw(canvas, offset);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int offsetX, int offsetY) {
        if (gallery != null) {
            if (gallery.onTouchEvent(event, offsetX, offsetY)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public ClientRenderButton getButton() {
        return null;
    }

    public void bindPage(AppCenterView renderView, AppCenterSoftwareDetailPage page) {
        if (gallery != null) {
            gallery.setViews(renderView, page);
        }
    }

    private String getString(int id) {
        return AppEngine.getInstance().getContext().getResources().getString(id);
    }

    @Override
    public void setWidth(int width, int height) {
        this.width = width;
        // The gallery gets the same width, with -1 as its height argument.
        gallery.setWidth(this.width, -1);
    }
}
