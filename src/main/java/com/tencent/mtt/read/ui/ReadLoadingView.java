/*
 * Shows a loading indicator of six dot views, each sliding right while fading in and then sliding
 * further while fading out. The constructor inflates the layout, collects the dots in order and
 * builds one forward and one backward animation set per dot at matching list indexes. startLoading
 * resets the shared phase counter and posts startRunnable to the handler. stopLoading clears every
 * running animation, drops pending start and stop posts, and fades the whole view out over 500 ms.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ReadLoadingView extends RelativeLayout {
	
	private Context context = null;
	ArrayList dotViews = new ArrayList();	
	ArrayList forwardSets = new ArrayList();
	ArrayList backwardSets = new ArrayList();
	/**
	 * Static, so every instance shares it; each construction overwrites the default with a
	 * dimension resource.
	 */
	private static int dotSize = 400;
	Handler handler = new Handler();
	int phase = 0;
	private Runnable startRunnable = new StartLoopRunnable(this);
	private Runnable stopRunnable = new StopLoopRunnable(this);
	private Animation fadeOutAnimation;
	
    public ReadLoadingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(2130903153, this);						
              
    	// Must be set before buildAnimations, whose offsets and backward end point are derived
    	// from it.
    	dotSize = this.context.getResources().getDimensionPixelSize(2131296444);
    	
    	// Insertion order fixes each dot's index, which matches its entries in forwardSets and
    	// backwardSets.
    	dotViews.add(this.findViewById(R.id.dot_view_one));
    	dotViews.add(this.findViewById(R.id.dot_view_two));
    	dotViews.add(this.findViewById(R.id.dot_view_three));
        dotViews.add(this.findViewById(R.id.dot_view_four));
        dotViews.add(this.findViewById(R.id.dot_view_five));
        dotViews.add(this.findViewById(R.id.dot_view_six));
        
        buildAnimations();
    }
    
    private void buildAnimations(){
    	
    	// Dot i ends its forward slide at dotSize/2 + 55 - 22*i. For example, with dotSize 40 the
    	// six dots get 75, 53, 31, 9, -13 and -35.
    	int offsetRight = (int)(dotSize / 2) + 55;
    	int duration = 400;
    	
    	for(int i = 0; i < 6; i++){
    		
    		AlphaAnimation forwardAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
    		forwardAlphaAnimation.setDuration(400);
    		AlphaAnimation backwardAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
    		backwardAlphaAnimation.setDuration(400);
    		
    		AnimationSet forwardSet = new AnimationSet(false);
    		AnimationSet backwardSet = new AnimationSet(false);
    		// Y starts and ends at 1.0 of the view's own height, so only the horizontal position
    		// moves.
    		TranslateAnimation forwardTranslateAnimation = new TranslateAnimation(
    				Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
    				offsetRight, Animation.RELATIVE_TO_SELF, 1.0f,
    				Animation.RELATIVE_TO_SELF, 1.0f);
    		forwardTranslateAnimation.setInterpolator(new LinearInterpolator());
    		forwardTranslateAnimation.setDuration(duration);
    		
    		TranslateAnimation backwardTranslateAnimation = new TranslateAnimation(
    				Animation.ABSOLUTE, offsetRight, Animation.ABSOLUTE,
    				dotSize, Animation.RELATIVE_TO_SELF, 1.0f,
    				Animation.RELATIVE_TO_SELF, 1.0f);
    		backwardTranslateAnimation.setInterpolator(new LinearInterpolator());
    		backwardTranslateAnimation.setDuration(duration);
    		
    		forwardSet.addAnimation(forwardAlphaAnimation);
    		forwardSet.addAnimation(forwardTranslateAnimation);
    		// Fill-after keeps each dot at its end position and alpha once the set finishes.
    		forwardSet.setFillAfter(true);
    		forwardSets.add(forwardSet);
    		
    		backwardSet.addAnimation(backwardAlphaAnimation);
    		backwardSet.addAnimation(backwardTranslateAnimation);
    		backwardSet.setFillAfter(true);
    		backwardSets.add(backwardSet);
    	
    		offsetRight -= 22;
    		
    		// Only the sixth dot's sets get end listeners, so callbacks come from one dot's sets
    		// rather than all six.
    		if(i==5){    			
    			forwardSet.setAnimationListener(new ForwardEndListener(this));
    			backwardSet.setAnimationListener(new BackwardEndListener(this));
    		}
    		
    	}
    	
    	fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
    	fadeOutAnimation.setDuration(500);
    	fadeOutAnimation.setAnimationListener(new FadeOutEndListener(this)); 
    }
    
    /**
     * Resets phase to 0 before posting, so the start runnable always sees a fresh phase.
     */
    final void beginLoop(){    
    	phase = 0;
    	handler.post(startRunnable);
    }
  
    final void endLoop(){
    	phase = 0;
    	handler.post(stopRunnable);
    }
    
    
    /**
     * 开始动效
     */
    public void startLoading() {
    	beginLoop();	
    }
    
    /**
     * 结束动效
     */
    public void stopLoading() {
    	   // Clearing each dot drops its fill-after transform as well as any running set.
    	   for (Iterator i = dotViews.iterator(); i.hasNext();) {
    		   View dotView = (View)i.next();
    		   dotView.clearAnimation();
           }
    	   
    	   this.clearAnimation();
    	   
    	   // Removing the queued runnables keeps a pending start or stop from running after the
    	   // fade-out has begun.
    	   handler.removeCallbacks(startRunnable);
    	   handler.removeCallbacks(stopRunnable);
    	   this.startAnimation(fadeOutAnimation);    	   
    }   
}
