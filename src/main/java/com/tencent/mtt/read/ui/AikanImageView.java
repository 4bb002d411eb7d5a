/*
 * ImageView that shows a reading-mode picture by mapping a URL to a local cache path through
 * PictureManager, decoding that file off the UI thread and fading it in. Each set*Image call
 * records localPath and posts an inflate message, and the handler then starts an InflateAsyncTask.
 * The task's result is applied only if localPath still matches. A missing file starts a download
 * with this view as listener, and its completion reposts the inflate and sets dataLoaded.
 */
package com.tencent.mtt.read.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tencent.mtt.read.ImgQualityType;
import com.tencent.mtt.read.ReadDetailData;
import com.tencent.mtt.read.ReadSummaryData;
import com.tencent.padbrowser.R;
import com.tencent.padbrowser.common.utils.FileUtils;
import com.tencent.padbrowser.common.utils.Logger;
import com.tencent.padbrowser.common.utils.Md5;
import com.tencent.padbrowser.engine.AppEngine;
import com.tencent.padbrowser.engine.PictureManager;
import com.tencent.padbrowser.engine.task.PictureTask$PictureTaskListener;

import java.io.File;

public class AikanImageView extends ImageView implements PictureTask$PictureTaskListener {
    /**
     * Size caps in pixels that loadCachedBitmap uses to decide whether a summary image may be
     * decoded at half resolution. The small-UI value applies when AikanManager.isSmallUI is set.
     */
    private final int WIDTH_50_IN_SMALL_UI = 300;
    private final int WIDTH_50_IN_NORMAL_UI = 600;
    // 0 for summary
    // 1 for detail
    private int loadMode = 0;
    /**
     * Callbacks for the owner: onImageLoaded after a bitmap is shown, and onNetworkError when the
     * file is absent and no network is available.
     */
    public interface ImageInflateListener
    {
    	void onImageLoaded();
    	void onNetworkError();
    }
    private ImageInflateListener inflateListener;
    public void setInflateListener(ImageInflateListener listener)
    {
    	inflateListener = listener;
    }
	public AikanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        setScaleType(ScaleType.CENTER_CROP);
        // Field initializers, including animationListener, run before this body, so the listener
        // is already non-null here. fadeInAnimation has no initializer, so it is always loaded.
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadein);
            fadeInAnimation.setAnimationListener(animationListener);
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadeout);
        }
    }
	public AikanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadein);
            fadeInAnimation.setAnimationListener(animationListener);
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadeout);
        }
    }
	public AikanImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadein);
            fadeInAnimation.setAnimationListener(animationListener);
        }
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.nf_fadeout);
        }
    }
	private boolean requested = false;
	private String imageUrl;
	public String getImageUrl()
	{
		return imageUrl;
	}
	/**
	 * Summary images are keyed by title2 and use mode 0, which allows subsampling based on the
	 * measured size.
	 */
	public void setSummaryImage(ReadSummaryData summaryData, ImgQualityType quality) {
		localPath = PictureManager.getInst().getPicPath(summaryData.title2, quality);
        imageUrl = summaryData.title2;
        loadMode = 0;
        // requested is cleared just before the check, so every call posts a fresh inflate request.
        requested = false;
        if(!requested)
        {
        	requestInflate();
        	requested = true;
        }
        dataLoaded = false;
        imageShown = false;
    }
	/**
	 * Detail images are keyed by newsContent and decoded at full size in mode 1. A null scaleType
	 * keeps the previous one, which applyBitmap applies when the bitmap arrives.
	 */
	public void setDetailImage(ReadDetailData detailData, ImgQualityType quality,ScaleType scaleType) {
		if (scaleType != null){
			this.scaleType = scaleType;
		}
		localPath = PictureManager.getInst().getPicPath(detailData.newsContent, quality);
		imageUrl = detailData.newsContent;
		Logger.log("jsmith", "setContent = " + localPath);
        loadMode = 1;
        requested = false;
        imageShown = false;
        dataLoaded = false;
        if(!requested)
        {
        	requestInflate();
        	requested = true;
        }
    }
	public void setBigPicture(String imageUrl)
	{
		// Requests 1000x1000 quality, or 600x600 in small UI, and decodes in detail mode; imageUrl
		// is left unchanged.
		ImgQualityType quality = new ImgQualityType(1000,1000,4,1);
		if(AikanManager.isSmallUI)
			quality = new ImgQualityType(600,600,4,1);
        localPath = PictureManager.getInst().getPicPath(imageUrl, quality);
        Logger.log("jsmith", "setViewBigPic = " + localPath);
        loadMode = 1;
        requested = false;
        dataLoaded = false;
        imageShown = false;
        if(!requested)
        {
        	requestInflate();
        	requested = true;
        }
	}
	private void requestInflate()
	{
        // For a non-empty path only one inflate stays pending, so rapid rebinding decodes just the
        // latest path.
        if (handler.hasMessages(MSG_INFLATE) && !TextUtils.isEmpty(localPath)) {
            Logger.log("AikanImageView","hasMessages(MSG_INFLATE),remove it");
            handler.removeMessages(MSG_INFLATE);
        }
        Message msg = handler.obtainMessage(MSG_INFLATE, localPath);
        handler.sendMessage(msg);
    }
	private ScaleType scaleType = ScaleType.CENTER_CROP;
	private String localPath;
	private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private final int MSG_INFLATE = 0;
    /**
     * The handler is bound to the thread that constructed the view, so inflateImage and the
     * AsyncTask start there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INFLATE:
                	inflateImage((String) msg.obj);
                    break;
            }
        }
    };
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * Set once a download for localPath completes, so a later failed decode does not start the
     * same download again.
     */
    private boolean dataLoaded = false;
    final void inflateImage(String url) {
		Logger.log("AikanImageView", "inflateImage equals = " + TextUtils.equals(localPath, url));
		// Stale messages that carry an earlier path are dropped here.
		if (TextUtils.equals(localPath, url)) {
			new InflateAsyncTask().execute(localPath);
		}
    }

    private void applyBitmap(Bitmap result)
    {
    	if(result != null)
    	{
    		Logger.log("js","setImage result != null ");
    		// imageShown must be true before setImageBitmap runs, or the fade-in is skipped.
    		imageShown = true;
    		// Only detail mode replaces the CENTER_CROP scale type set by the constructors.
    		if(loadMode == 1)
    		{
    			setScaleType(scaleType);
    		}
    		setImageBitmap(result);
    		setBackgroundResource(R.drawable.r_card_bg);
    		if(inflateListener != null)
    			inflateListener.onImageLoaded();
    	}else{
    		Logger.log("js","setImage result == null url is " + localPath );
    		// With no bitmap, an offline device reports a network error. When online, a download
    		// starts only if none has completed yet, and onImageTaskCompleted reinflates when it
    		// finishes.
    		if(!AppEngine.getInstance().isNetworkAvailable())
    		{
    			if(inflateListener != null)
    			{
    				Logger.log("js","onNetWorkError");
    				inflateListener.onNetworkError();
    			}
    		} else if (!dataLoaded){
    			PictureManager.getInst().startDownloadTask(localPath, this, 2, true);
    		}
    	}
    }
    public Bitmap loadCachedBitmap(String url)
    {
    	// Cache files are named by the MD5 hash of the path passed in.
    	String filePath = Md5.hash(url);
    	File file = new File(FileUtils.getPictureCacheDir(), filePath);
        Bitmap b = null;
        Bitmap cloneBitmap = null;
        if (file != null && file.exists()) {
        	int widthInFile = 0;
        	int heightInFile = 0;
        	// Only summary mode uses the measured size. In detail mode both values stay 0 and the
        	// file is decoded at full size.
        	if(loadMode == 0) {
        		widthInFile = getMeasuredWidth();
        		heightInFile = getMeasuredHeight();
        	}

			int maxWidth;
			int maxHeight;
			if (!AikanManager.isSmallUI) {
				maxWidth = WIDTH_50_IN_NORMAL_UI;
				maxHeight = WIDTH_50_IN_NORMAL_UI;
			} else {
				maxWidth = WIDTH_50_IN_SMALL_UI;
				maxHeight = WIDTH_50_IN_SMALL_UI;
			}
			BitmapFactory.Options opts = null;
			// Subsampling needs a measured size with at least one side no larger than half the
			// cap. In normal UI a 250x400 view has width 250 <= 300, so the image is decoded at
			// half resolution, while a 320x400 view is decoded at full size.
			if (widthInFile > 0 && heightInFile > 0
					&& (widthInFile <= maxWidth / 2
					|| heightInFile <= maxHeight / 2)) {
				opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				int minSize = Math.min(widthInFile, heightInFile);
				opts.inSampleSize = 2;
				opts.inJustDecodeBounds = false;
				opts.inInputShareable = true;
				opts.inPurgeable = true;
			}
            try {
                b = BitmapFactory.decodeFile(file.getPath(), opts);

                if (b != null) {
                    // The decoded image is copied to RGB_565 and the original is recycled, so only
                    // the copy is kept.
                    cloneBitmap = b.copy(Bitmap.Config.RGB_565, false);
                    b.recycle();
                    return cloneBitmap;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (b != null) {
                    b.recycle();
                }
                if (cloneBitmap != null) {
                    cloneBitmap.recycle();
                }
            }
        }
        return null;
    }
        
    public class InflateAsyncTask extends AsyncTask<String, Integer, Bitmap> {
        String urlStr = null;
        // accept url and return bitmap
        protected Bitmap doInBackground(String... url) {
            try {
                urlStr = url[0];
                Bitmap b = loadCachedBitmap(urlStr);
                if (b != null) {
                    return b;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(Bitmap result) {
            // Drops the result if the view was rebound to another path during decoding; the
            // comparison ignores case.
            if (!localPath.equalsIgnoreCase(urlStr))
                return;
                applyBitmap(result);
        }
    }
    private boolean imageShown = false;
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        clearAnimation();
        // Only bitmaps that come through applyBitmap fade in; other callers leave imageShown
        // false.
        if (bitmap != null && imageShown) {
            startAnimation(fadeInAnimation);
        }
        // Below API 11 the view is made visible 550 ms after each bitmap is set.
        if (Build.VERSION.SDK_INT < 11) {
            postDelayed(new Runnable() {
                public void run() {
                    setVisibility(View.VISIBLE);
                }
            }, 550);
        }
    }

    public boolean isImageShown() {
        return imageShown;
    }

    @Override
    public void setImageResource(int resId) {
        // Resource images count as not shown, so isImageShown reports false and they do not fade
        // in.
        imageShown = false;
        super.setImageResource(resId);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Below API 11 the view is hidden 50 ms after the fade-in ends.
            if (Build.VERSION.SDK_INT < 11) {
                postDelayed(new Runnable() {
                    public void run() {
                        setVisibility(View.GONE);
                    }
                }, 50);
            }
        }

    };

	@Override
	public void onImageTaskCompleted(String url, byte[] data) {
		Logger.log("AikanImageView", "onImageTaskCompleted, url = " + url
				+ ",data = " + data);
		// Completions for other paths are ignored. A pending inflate is replaced by one for the
		// downloaded file.
		if (!TextUtils.equals(localPath, url)) {
			return;
		}
		handler.removeMessages(MSG_INFLATE);
		Message msg = handler.obtainMessage(MSG_INFLATE, url);
		handler.sendMessage(msg);
		dataLoaded = true;
	}

	@Override
	public void onImageTaskFailed(String url) {
	}
}
