/*
 * A full-screen activity plays an HTML5 video by taking the VideoView that the app's main handler
 * already holds and placing it in this activity's layout. A centered loading image covers the
 * video until the player reports it is prepared. When playback completes, or the back key is
 * released, the video is stopped and the web view's custom-view callback is told the custom view
 * is hidden. Nothing is shown if the main handler has no video view.
 */
package com.tencent.padbrowser.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.engine.AppEngine;

public class Html5VideoAcitivity extends Activity 
	implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{
	ImageView loadingView;
	AnimationDrawable loadingAnimation;
	private MediaController mediaController;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("Html5VideoAcitivity","onCreate!");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView videoView = AppEngine.getInstance().getMainHandler().getVideoView();
		if (videoView != null)
		{
			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnPreparedListener(this);
			mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);
			setContentView(R.layout.video_content);
			FrameLayout layout = (FrameLayout)findViewById(R.id.video_container);
			layout.addView(videoView);
			if(loadingView==null){
				loadingView = new ImageView(this);
			}
			loadingView.setImageResource(R.drawable.loading_video);
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			param.gravity = Gravity.CENTER;			
			loadingView.setLayoutParams(param);
			loadingView.setVisibility(View.VISIBLE);			
			layout.addView(loadingView);
			Handler handler = new Handler();
			// Posted 10 ms later on this thread's handler, after onCreate returns and the layout
			// has been attached.
			handler.postDelayed(new VideoAnimationStarter(this), 10);
			videoView.start();
		}
	}
	/**
	 * Also reached after a playback error, because onError returns false and the media player then
	 * reports completion.
	 */
	public void onCompletion(MediaPlayer mp) {
	    Logger.log("Html5VideoAcitivity","onCompletion!");
		if (mp != null)
		{
			mp.stop();
		}
		onVideoFinished();
		this.finish();	
	}
	/**
	 * Runs on both completion and back, so it may run more than once for the same video. It
	 * requires a video view before notifying the callback, and it catches exceptions from that
	 * callback so that finishing the activity is never blocked.
	 */
	private void onVideoFinished(){
	    Logger.log("Html5VideoAcitivity","doAfterVideoFinished!");
	    VideoView videoView = AppEngine.getInstance().getMainHandler().getVideoView();
		WebChromeClient.CustomViewCallback callBack = AppEngine.getInstance().getMainHandler().getCustomViewCallback();
		if (videoView != null)
		{
			videoView.stopPlayback();
		}
		if (videoView != null && callBack != null)
		{
		    try{
		        callBack.onCustomViewHidden();
		    }
		    catch(Exception e){
		        Logger.log("Html5VideoAcitivity","catch onCustomViewHidden exception");
		        e.printStackTrace();
		    }
		}
	}
	@Override
	public boolean onError(MediaPlayer arg0, int what, int extra) {
		Logger.log("Html5VideoAcitivity","onError() what " + what + " extra " + extra);
		return false;
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			onVideoFinished();
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d("Html5VideoAcitivity", "onPrepared");
		if(loadingAnimation!=null){
			loadingAnimation.stop();
		}
		if(loadingView!=null)
		{
			loadingView.setVisibility(View.GONE);
		}
		
	}
	
	
}
