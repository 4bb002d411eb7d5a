/*
 * Makes a RelativeLayout act as a list item whose children look pressed while it is pressed or
 * focused, and whose id lives in its own field instead of the View's.
 */
package com.tencent.miniqqmusic.ui;

import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.tencent.padbrowser.engine.AppEngine;

public class IconItem extends RelativeLayout {

   protected int itemId;


   /**
    * Built from the context held by AppEngine, so callers pass no Context.
    */
   protected IconItem() {
      super(AppEngine.getInstance().getContext());
   }

   @Override
   protected void drawableStateChanged() {
      super.drawableStateChanged();
      boolean pressed;
      if(!this.isPressed() && !this.isFocused()) {
         pressed = false;
      } else {
         pressed = true;
      }

      this.dispatchSetPressed(pressed);
   }

   @Override
   public int getId() {
      return this.itemId;
   }

   @Override
   protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
      super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
      this.dispatchSetPressed(gainFocus);
   }

   @Override
   public void setId(int id) {
      this.itemId = id;
   }

   @Override
   public void setPressed(boolean pressed) {
      super.setPressed(pressed);
      // Releasing the press while still focused keeps the children in the pressed look.
      if(!pressed && this.isFocused()) {
         this.dispatchSetPressed(true);
      }

   }
}
