/*
 * Renders the header block of a software detail page: a title row, a picture row with the app
 * icon, star rating, size text and a download button, then a grid with an optional install/share
 * action row and labelled detail fields. Callers fill the public fields and setters, then call
 * setWidth and layout before draw, and send touches through onTouchEvent. getButton exposes the
 * download button while it is pressed. The block's height is fixed in the constructor from
 * dimension resources, and draw walks a running offset down the rows in the same order.
 */
package com.tencent.mtt.ui.client.appcenter.render;

import com.tencent.padbrowser.R;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.core.platform.adapter.GdiMeasure;
import com.tencent.mtt.core.platform.adapter.android.GdiMeasureImpl;
import com.tencent.mtt.core.platform.adapter.android.GraphicsContextImpl;
import com.tencent.mtt.ui.client.appcenter.AppCenterView;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;

public class ClientRenderSoftwarInfo extends ClientRenderObject {

    /**
     * URL passed to PictureManager.loadBitmap in draw; while no bitmap comes back, a placeholder
     * drawable fills the icon slot.
     */
    public String imageUrl;

    public String title;
    /**
     * Star rating; draw shows floor(rating) full stars, one half star for any fractional part,
     * then empty stars up to five.
     */
    public float rating;
    public String size;
    public int status;
    /**
     * When true, draw inserts an install/share row before the detail rows, which moves them down
     * by one row height.
     */
    public boolean showActions;
    /**
     * These detail values are stored with a leading space by their setters; a null value leaves
     * that field's slot in the grid empty.
     */
    private String developer;
    private String releaseDate;
    private String company;
    private String ageLimit;
    private String category;

    /**
     * Created in the constructor, positioned by layout and given its URL and id by
     * setDownloadInfo.
     */
    private ClientRenderDetailDownloadButton downloadButton;

    public ClientRenderSoftwarInfo() {
        downloadButton = new ClientRenderDetailDownloadButton();

        // The height counts the header, the picture row, four grid rows and the bottom margin,
        // whether or not those rows have content; the grid gap that draw adds is not part of it.
        height = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_header_height)
                + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_picture_row_height)
                + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_row_height) * 4
                + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_bottom_margin);
    }

    public void setSize(String size) {
        // Appends the localized size suffix resource, so size must be non-null because concat is
        // called on it.
        this.size = size.concat(getString(R.string.app_size_suffix));
    }

    public void setDownloadInfo(String downloadUrl, String detailId) {
        // Passes the URL and id straight into the download button's fields.
        downloadButton.downloadUrl = downloadUrl;
        downloadButton.detailId = detailId;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setDeveloper(String developer) {
        // The leading space separates the value from its label, and draw also ends each label with
        // a space.
        this.developer = " ".concat(developer);
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = " ".concat(releaseDate);
    }

    public void setCompany(String company) {
        this.company = " ".concat(company);
    }

    public void setAgeLimit(String ageLimit) {
        // Example: "12" is stored as " 12+".
        this.ageLimit = " ".concat(ageLimit).concat("+");
    }

    public void setCategory(String category) {
        this.category = " ".concat(category);
    }

    @Override
    public void layout() {
        int padding = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_download_button_padding);
        Drawable downloadIcon = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_download_button_normal);
        int downButtonHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_download_button_height);
        int titleHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_header_height);
        int pictureHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_picture_row_height);
        int margin = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_bottom_margin);
        // Right-aligns the button, so width must be set before layout: with width 600, a 120px
        // icon and 16px padding, x is 464. y is the bottom margin plus the header height plus half
        // the spare height of the picture row, which centres the button in that row. The button
        // takes the width of the normal-state icon and the height of the button dimension.
        downloadButton.setBounds(width - downloadIcon.getIntrinsicWidth() - padding, margin + titleHeight
                + (pictureHeight - downButtonHeight) / 2, downloadIcon.getIntrinsicWidth(), downButtonHeight);
    }

    private String getString(int id) {
        return AppEngine.getInstance().getContext().getResources().getString(id);
    }

    @Override
    public void draw(GraphicsContextImpl canvas, int offset) {

        int leftBound = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_detail_left_bound);

        int h = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_header_height);
        int textSize = 0;
        // The bottom margin is applied at the top of the block, before any row is drawn.
        offset += AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_bottom_margin);
        // The title row is skipped when title is null, so every later row moves up by the header
        // height, although getHeight still counts that row.
        if (title != null) {
            h = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_header_height);
            canvas.setColor(0xff3f5d6e);
            textSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_small_text_size);
            canvas.setTextSize(textSize);
            canvas.drawText(leftBound, offset + (h - textSize) / 2, title);
            offset += h;
        }
        h = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_picture_row_height);
        // view is cast to AppCenterView, so this object must be attached to such a view. When
        // loadBitmap returns null, the list-item background drawable is drawn as a placeholder,
        // centred vertically in the row.
        Bitmap bitmap = PictureManager.getInstance().loadBitmap(imageUrl, (AppCenterView) view);
        if (bitmap == null) {
            Drawable emptyIcon = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_list_item_bg);
            emptyIcon.setBounds(0, 0, emptyIcon.getIntrinsicWidth(), emptyIcon.getIntrinsicHeight());

            canvas.canvas.save();
            canvas.canvas.translate(leftBound, offset + (h - emptyIcon.getIntrinsicHeight()) / 2);
            emptyIcon.draw(canvas.canvas);
            canvas.canvas.restore();

        } else {

            // The bitmap is scaled into a w-by-w square at leftBound and centred in the picture
            // row: with h 100 and w 72, y is offset + 14.
            int w = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_category_icon_size);
            int x = leftBound;
            int y = offset + (h - w) / 2;

            canvas.canvas.drawBitmap(bitmap, null, new Rect(x, y, x + w, y + w), canvas.paint);
        }

        Drawable pic;
        int starX = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_star_x);
        int starY = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_star_y);

        // rating stars: full, half, then empty up to five
        int floor = 0;
        // Example: rating 3.5 gives 3 full stars, counted in floor. rating % 1 is 0.5, so one half
        // star brings floor to 4, and the last loop adds one empty star. Rating 4.0 gives four
        // full stars and one empty star. A rating of 0 or below skips straight to five empty
        // stars.
        if (rating > 0) {
            pic = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_star_full);
            for (int i = 0; i < Math.floor(rating); i++) {
                pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                canvas.canvas.save();
                canvas.canvas.translate(starX, offset + starY);
                pic.draw(canvas.canvas);
                canvas.canvas.restore();
                // Full and half stars are spaced one pixel apart, and empty stars two pixels
                // apart.
                starX += pic.getIntrinsicWidth() + 1;
                floor++;
            }

            if (rating % 1 != 0) {
                pic = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_star_half);
                pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                canvas.canvas.save();
                canvas.canvas.translate(starX, offset + starY);
                pic.draw(canvas.canvas);
                canvas.canvas.restore();
                starX += pic.getIntrinsicWidth() + 1;
                floor++;
            }
        }
        // Starting from floor, this loop fills the row up to five stars; if floor is already 5 or
        // more, it draws no empty star.
        for (int i = floor; i < 5; i++) {
            pic = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_star_empty);
            pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
            canvas.canvas.save();
            canvas.canvas.translate(starX, offset + starY);
            pic.draw(canvas.canvas);
            canvas.canvas.restore();
            starX += pic.getIntrinsicWidth() + 2;
        }

        if (size != null) {
            // The size text reuses the star column's x but has its own y dimension, and is drawn
            // in gray at the info text size.
            starX = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_star_x);
            starY = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_size_y);
            canvas.setColor(0xff828282);
            textSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_text_size);
            canvas.setTextSize(textSize);
            canvas.drawText(starX, offset + starY, size);
        }

        if (downloadButton != null) {
            // The button draws relative to offset, which here already includes the bottom margin
            // and, when present, the title row.
            downloadButton.draw(canvas, offset);
        }

        // Moves past the picture row and the grid gap to the top of the first grid row.
        offset += h + AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_grid_gap);
        int leftColumnX = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_detail_left_bound);
        int rowHeight = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_row_height);
        int rightColumnX = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_column2_x);

        // Measures label widths at the info text size so that each value can start where its label
        // ends.
        GdiMeasure gdiMeasure = new GdiMeasureImpl();
        int labelWidth;
        gdiMeasure.setTextSize(AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_text_size));
        // The action row takes one row when it is shown and pushes the detail rows down by rowHeight.
        if (showActions) {
            int iconMargin = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_icon_margin);
            pic = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_detail_install_icon);
            pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
            canvas.canvas.save();
            canvas.canvas.translate(leftColumnX, offset + (rowHeight - pic.getIntrinsicHeight()) / 2);
            pic.draw(canvas.canvas);
            canvas.canvas.restore();

            // Vertical centring uses textSize as left by earlier steps: the info text size if size
            // was drawn, else the title size, else 0. The label is drawn in whatever colour and
            // size the canvas last had.
            canvas.drawText(leftColumnX + pic.getIntrinsicWidth() + iconMargin, offset + (rowHeight - textSize) / 2, getString(R.string.app_detail_install));

            pic = AppEngine.getInstance().getContext().getResources().getDrawable(R.drawable.app_detail_share_icon);
            pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
            canvas.canvas.save();
            canvas.canvas.translate(rightColumnX, offset + (rowHeight - pic.getIntrinsicHeight()) / 2);
            pic.draw(canvas.canvas);
            canvas.canvas.restore();

            canvas.drawText(rightColumnX + iconMargin + pic.getIntrinsicWidth(), offset + (rowHeight - textSize) / 2, getString(R.string.app_detail_share));
            offset += rowHeight;
        }

        // In the grid, the left column at leftColumnX holds developer, company and release date, and the
        // right column at rightColumnX holds age and category. Each value is drawn right after its gray
        // label, at the label's measured width.
        if (developer != null) {
            String s = getString(R.string.app_detail_developer) + " ";
            labelWidth = gdiMeasure.measureText(s);
            // Only the developer branch sets the info text size and textSize; the age, company,
            // category and release-date branches reuse whatever was set before them.
            textSize = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.appcenter_info_text_size);
            canvas.setTextSize(textSize);
            canvas.setColor(0xff828282);
            canvas.drawText(leftColumnX, offset + (rowHeight - textSize) / 2, s);
            canvas.setColor(0xff3f5d6e);
            canvas.drawText(leftColumnX + labelWidth, offset + (rowHeight - textSize) / 2, developer);
        }
        if (ageLimit != null) {
            String s = getString(R.string.app_detail_age) + " ";
            labelWidth = gdiMeasure.measureText(s);
            canvas.setColor(0xff828282);
            canvas.drawText(rightColumnX, offset + (rowHeight - textSize) / 2, s);
            canvas.setColor(0xff3f5d6e);
            canvas.drawText(rightColumnX + labelWidth, offset + (rowHeight - textSize) / 2, ageLimit);
        }

        // Each grid row advances offset by rowHeight whether or not its fields are set, so the
        // rows keep their positions.
        offset += rowHeight;
        if (company != null) {
            String s = getString(R.string.app_detail_company) + " ";
            labelWidth = gdiMeasure.measureText(s);
            canvas.setColor(0xff828282);
            canvas.drawText(leftColumnX, offset + (rowHeight - textSize) / 2, s);
            canvas.setColor(0xff3f5d6e);
            canvas.drawText(leftColumnX + labelWidth, offset + (rowHeight - textSize) / 2, company);
        }
        if (category != null) {
            String s = getString(R.string.app_detail_category) + " ";
            labelWidth = gdiMeasure.measureText(s);
            canvas.setColor(0xff828282);
            canvas.drawText(rightColumnX, offset + (rowHeight - textSize) / 2, s);
            canvas.setColor(0xff3f5d6e);
            canvas.drawText(rightColumnX + labelWidth, offset + (rowHeight - textSize) / 2, category);
        }
        offset += rowHeight;
        if (releaseDate != null) {
            String s = getString(R.string.app_detail_release_date) + " ";
            labelWidth = gdiMeasure.measureText(s);
            canvas.setColor(0xff828282);
            canvas.drawText(leftColumnX, offset + (rowHeight - textSize) / 2, s);
            canvas.setColor(0xff3f5d6e);
            canvas.drawText(leftColumnX + labelWidth, offset + (rowHeight - textSize) / 2, releaseDate);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int offsetX, int offsetY) {
        // Touches go only to the download button, and true means the button consumed the event.
        if (downloadButton != null && downloadButton.onTouchEvent(event, offsetX, offsetY)) {
            return true;
        }

        return false;
    }

    @Override
    public ClientRenderButton getButton() {
        // Returns the download button only while it reports itself pressed; otherwise returns
        // null.
        if (downloadButton != null && downloadButton.isPressed()) {
            return downloadButton;
        }

        return null;
    }

    @Override
    public void setWidth(int width, int height) {
        // Only width is stored; the height argument is ignored because the block's height is fixed
        // in the constructor.
        this.width = width;
    }
}
