/*
 * An ImageView drop target shown while a drag runs. On drag start it slides and fades in, dimming
 * an optional overlay; on drag end it does the reverse and hides. While a dragged view hovers over
 * it, the background crossfades and the dragged view is tinted. A drop makes its
 * DragCellsContainer delete the dragged cell, so setCellsContainer must run before any drop, and
 * the background must be a TransitionDrawable.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.tencent.padbrowser.ui.draganddrop.DragController.DragListener;
import com.tencent.padbrowser.ui.draganddrop.DragSource;
import com.tencent.padbrowser.ui.draganddrop.DragView;
import com.tencent.padbrowser.ui.draganddrop.DropTarget;
import com.tencent.padbrowser.ui.widget.DragCellsContainer;

public class DeleteZone extends ImageView implements DragListener, DropTarget {
    private Animation overlayFadeIn;
    private Animation overlayFadeOut;
    private TransitionDrawable transition;
    private View overlay;
    private AnimationSet showAnimSet;
    private AnimationSet hideAnimSet;
    private boolean dragging;

    /**
     * Selects the slide axis when the animations are first built: 1 slides vertically, any other
     * value horizontally. Only the first initAnimations call reads it.
     */
    private int direction = 1;

    /**
     * SRC_ATOP with the delete_zone_filter color repaints the opaque pixels of the dragged view in
     * that color while it hovers here.
     */
    private final Paint tintPaint = new Paint();

    public DeleteZone(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        int tintColor = resources.getColor(R.color.delete_zone_filter);
        PorterDuffColorFilter tintFilter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        this.tintPaint.setColorFilter(tintFilter);
}

    public DeleteZone(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast fails with a ClassCastException unless the background set for this view is a
        // TransitionDrawable.
        this.transition = ((TransitionDrawable) getBackground());
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Every drop is accepted, whatever the source or payload.
        return true;
    }

    @Override
    public void onDragComplete(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Deletes through the container set by setCellsContainer, so a drop before that call has
        // no container to use.
        this.cellsContainer.deleteDraggedCell();
    }

    private DragCellsContainer cellsContainer;

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Enter and exit each reverse the crossfade over 250 ms, so an enter followed by an exit
        // changes the background and then changes it back. The reset in onDragStart keeps those
        // pairs starting from the same state.
        this.transition.reverseTransition(250);
        dragView.setPaint(this.tintPaint);
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        this.transition.reverseTransition(250);
        // Removes the tint that onDragEnter applied.
        dragView.setPaint(null);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The flag lets onDragEnd run its hide only once, and only after a drag that started here.
        this.dragging = true;
        // The animations are built lazily, once, on the first drag.
        initAnimations();
        this.transition.resetTransition();
        startAnimation(this.showAnimSet);
        if (this.overlay != null) {
            this.overlay.startAnimation(this.overlayFadeOut);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragEnd() {
        // A repeated onDragEnd, or one without a matching onDragStart, does nothing.
        if (this.dragging) {
            this.dragging = false;
            startAnimation(this.hideAnimSet);
            if (this.overlay != null) {
                this.overlay.startAnimation(this.overlayFadeIn);
            }
            setVisibility(View.GONE);
        }
    }

    /**
     * Each animation is created only if still null, so later drags reuse the same objects and
     * their settings.
     */
    private void initAnimations() {
        if (this.showAnimSet == null) {
            this.showAnimSet = new ZoneAnimationSet();
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            this.showAnimSet.setInterpolator(interpolator);
            AlphaAnimation fade = new AlphaAnimation(0.0F, 1.0F);
            this.showAnimSet.addAnimation(fade);
            if (this.direction == 1) {
                // Type 0 is ABSOLUTE and type 1 is RELATIVE_TO_SELF: the zone rises from one full
                // own height below its place to its place, while it also fades in over 200 ms.
                TranslateAnimation slide = new TranslateAnimation(0, 0.0F, 0, 0.0F, 1, 1.0F, 1, 0.0F);
                this.showAnimSet.addAnimation(slide);
            } else {
                // The horizontal variant starts one full own width to the right and slides left
                // into place.
                TranslateAnimation slide = new TranslateAnimation(1, 1.0F, 1, 0.0F, 0, 0.0F, 0, 0.0F);
                this.showAnimSet.addAnimation(slide);
            }
            this.showAnimSet.setDuration(200L);
        }
        if (this.overlayFadeIn == null) {
            this.overlayFadeIn = new AlphaAnimation(0.0F, 1.0F);
            this.overlayFadeIn.setDuration(200L);
        }
        if (this.hideAnimSet == null) {
            this.hideAnimSet = new ZoneAnimationSet();
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            this.hideAnimSet.setInterpolator(interpolator);
            AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
            this.hideAnimSet.addAnimation(fade);
            if (this.direction == 1) {
                // The mirror of the show slide: it moves from its place down by one own height
                // while fading out.
                TransformingTranslateAnimation slide = new TransformingTranslateAnimation(0, 0.0F, 0, 0.0F, 1, 0.0F, 1, 1.0F);
                this.hideAnimSet.addAnimation(slide);
            } else {
                TransformingTranslateAnimation slide = new TransformingTranslateAnimation(1, 0.0F, 1, 1.0F, 0, 0.0F, 0, 0.0F);
                this.hideAnimSet.addAnimation(slide);
            }
            this.hideAnimSet.setDuration(200L);
        }
        if (this.overlayFadeOut == null) {
            this.overlayFadeOut = new AlphaAnimation(1.0F, 0.0F);
            // fillAfter keeps the overlay at zero alpha after the fade-out finishes, until
            // overlayFadeIn plays at drag end.
            this.overlayFadeOut.setFillAfter(true);
            this.overlayFadeOut.setDuration(200L);
        }
    }

    void setCellsContainer(DragCellsContainer container) {
        this.cellsContainer = container;
    }
}
