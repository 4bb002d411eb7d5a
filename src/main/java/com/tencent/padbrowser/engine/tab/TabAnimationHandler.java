/*
 * Closes the gap left by m_env.tempView in a horizontally scrolled row of tabs. Only what == 1 is
 * handled. It reads the parent HorizontalScrollView's visible rect and the positions of the first
 * child, the last entry of m_env.children and tempView. Then it either removes tempView at once
 * and runs m_env.callback, or starts 200 ms TranslateAnimations on the children on each side of
 * tempView and removes tempView right after starting them. All of those animations share one
 * TabAnimationListener.
 */
package com.tencent.padbrowser.engine.tab;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.tencent.padbrowser.common.utils.Logger;

import java.util.ArrayList;

/**
 * Animates the tab strip after m_env.tempView is removed. Message 1 compares the visible
 * scroll window with the first and last children to pick a slide direction.
 */
class TabAnimationHandler extends Handler {

	/**
	 * Layout whose children, tempView and callback this handler reads and clears;
	 * m_env.getParent() must be a HorizontalScrollView or the cast below fails.
	 */
	final CustomTabAnimationLinearLayout m_env ;
	
	TabAnimationHandler( CustomTabAnimationLinearLayout env ) {
		m_env = env ;
	}
	@Override
	public void handleMessage(Message msg) {
		switch ( msg.what ) {
		case 1:
				// m_env.children must be non-empty, since get(count - 1) is read next.
				int count = m_env.children.size() ;
				View firstview = m_env.getChildAt(0);
				View lastView = (View) m_env.children.get( count - 1 ) ;
				Rect outRect = new Rect() ;
				( (HorizontalScrollView)m_env.getParent() ).getDrawingRect(outRect);
				Logger.log(CustomTabAnimationLinearLayout.TAG,"outRect.left:"+outRect.left+" ,outRect.right:"+outRect.right+" ,outRect.width:"+outRect.width()+" ,outRect.height:"+outRect.height() );
				
			    int  rect_left 	= outRect.left ;
			    int  rect_right = outRect.right ;
			    int	 rect_width = outRect.width() ;
			    int  firstwidth = firstview.getWidth() ;
			    int  firstleft  = firstview.getLeft() ;
			    int  firstright = firstview.getRight() ;
				// Read before tempView is removed; children are split by comparing their left edge
				// with it, and tempView itself, having an equal left, falls in neither group.
				int editleft  = m_env.tempView.getLeft() ;
			    // Despite its name, lastwidth holds the last child's left edge, and every branch
			    // below uses it that way.
			    int  lastwidth  = lastView.getLeft()  ;
			    int  lastright  = lastView.getRight() ;
			    TabAnimationListener listener = new TabAnimationListener(this) ;
				// The last child starts inside one visible width, e.g. width 800 and left 600, so
				// nothing slides: tempView goes at once, and the callback runs one time and is
				// cleared.
				if ( lastwidth < rect_width ){
					Logger.log(CustomTabAnimationLinearLayout.TAG,"lastview_left < parentWidth");
					m_env.removeView(m_env.tempView ) ;
					m_env.tempView = null ;
					if ( m_env.callback != null ) {
						m_env.callback.run() ;
						m_env.callback = null ;
					}
					return ;
				}
				else if ( ( rect_left == 0 || rect_right <= lastwidth ) ) {
					Logger.log(CustomTabAnimationLinearLayout.TAG,"<---------------------------------");
					TranslateAnimation taa = new TranslateAnimation(
				    		 firstright, 
				    		 firstleft,
				    		0, 0);
			    	taa.setDuration(200L);
			    	taa.setAnimationListener( listener );
			    	for ( View view : (ArrayList<View>) m_env.children ) {
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x > editleft ) {
			    				view.startAnimation(taa);
			    			}
			    	}
				}
				else if ( rect_right == lastright && rect_left >= firstright ) {
					Logger.log(CustomTabAnimationLinearLayout.TAG,"--------------------------------->");
					TranslateAnimation taa = new TranslateAnimation(
				    		 firstleft - firstwidth, 
				    		 firstright - firstwidth,
				    		0, 0);
			    	taa.setDuration(200L);
			    	taa.setAnimationListener( listener );
			    	for ( View view : (ArrayList<View>) m_env.children ) {
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x < editleft ) {
			    				view.startAnimation(taa);
			    			}
			    	}
				}
				else if ( lastwidth < rect_right && rect_right < lastright ) {
					Log.d(CustomTabAnimationLinearLayout.TAG, "-> | <-------------------------");
					TranslateAnimation taar = new TranslateAnimation(
				    		 lastright - rect_right + firstleft, 
				    		 firstleft,
				    		0, 0) ;
					taar.setDuration( 200L ) ;
					boolean rightStarted = false ;
			    	for ( View view : (ArrayList<View>) m_env.children ) 	{
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x > editleft ) {
			    				view.startAnimation(taar);
			    				rightStarted = true ;
			    			}
			    	}
					TranslateAnimation taal = new TranslateAnimation(
				    		 firstleft - ( rect_right - lastwidth ) , 
				    		 firstleft,
				    		0, 0) ;
					taal.setDuration( 200L ) ;
					// Only one animation carries the listener: the right-side one when any view
					// there was started, otherwise the left-side one.
					if ( rightStarted ) {
						taar.setAnimationListener(listener);
					} else {
						taal.setAnimationListener(listener);
					}
			    	for ( View view : (ArrayList<View>) m_env.children ) 	{
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x < editleft ) {
			    				view.startAnimation(taal);
			    			}
			    	}
				}
				else if ( firstleft < rect_left && rect_left < firstright ) {
					Log.d(CustomTabAnimationLinearLayout.TAG, "-----------------------> | <-");
					TranslateAnimation taar = new TranslateAnimation(
							firstright - rect_left + firstleft, 
				    		 firstleft,
				    		0, 0) ;
					taar.setDuration( 200L ) ;
					taar.setAnimationListener(listener);
			    	for ( View view : (ArrayList<View>) m_env.children ) 	{
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x > editleft ) {
			    				view.startAnimation(taar);
			    			}
			    	}
					TranslateAnimation taal = new TranslateAnimation(
				    		 firstleft - ( rect_left - firstleft  ) , 
				    		 firstleft,
				    		0, 0) ;
					taal.setDuration( 200L ) ;
			    	for ( View view : (ArrayList<View>) m_env.children ) 	{
			    			int pos_x = view.getLeft();
			    			Log.d(CustomTabAnimationLinearLayout.TAG, "pos_x:"+pos_x ) ;
			    			if( pos_x < editleft ) {
			    				view.startAnimation(taal);
			    			} 
			    	}
				}
				else {
					 Logger.log(CustomTabAnimationLinearLayout.TAG,"lastview_left < parentWidth");
					 m_env.removeView(m_env.tempView ) ;
					 m_env.tempView = null ;
					 if ( m_env.callback != null ) {
						 m_env.callback.run() ;
						 m_env.callback = null ;
					 }
					 return ;
				}
				// The animations run on the remaining views, so tempView can go right after they
				// start; m_env.callback stays set here, unlike in the two immediate branches.
				m_env.removeView(m_env.tempView);
				m_env.tempView = null ;
				break;
		}
	}

}
