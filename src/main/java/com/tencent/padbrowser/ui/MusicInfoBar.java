/*
 * Drives the music info strip inside a given RelativeLayout: an album cover, two icons, a lyric
 * label and a show/hide toggle. Playback updates arrive through handleMessage, which refreshes the
 * lyric line and asks the MusicHandler from setMusicHandler for the next refresh. That handler
 * must be set before messages 5 or 500 arrive. showTemporarily and message 7 refresh or fade in
 * the panel and post message 0 to the bar's own handler after a delay. setInfoBarVisible(false)
 * hides the whole container and clears its images through clearInfo.
 */
package com.tencent.padbrowser.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.lyric.LyricManager;
import com.tencent.pad.qq.apps.music.MusicHandler;
import com.tencent.padbrowser.R;

public class MusicInfoBar {

    private Context context;
    private RelativeLayout infoPanel;
    private ImageView leftIcon, rightIcon;
    private RelativeLayout container;
    private ImageView toggleButton;
    private TextView lyricView;
    private ImageView coverImage;
    /**
     * Only showTemporarily reads and resets this flag; while it is false, that method skips the
     * refresh and fade-in.
     */
    boolean hidden;
    private Animation fadeInAnimation, fadeOutAnimation;
    private CharSequence defaultText;
    MusicHandler musicHandler;
    /**
     * Receives message 0 after the delays set in showTemporarily and handleMessage.
     */
    private Handler hideHandler;

    public MusicInfoBar(Context ctx, RelativeLayout view) {
        context = ctx;
        initAnimations();
        container = view;
        coverImage = (ImageView) view.findViewById(R.id.MusicCoverImage);
        lyricView = (TextView) view.findViewById(R.id.MusicInfoLabel);
        defaultText = context.getResources().getString(R.string.music_text);
        toggleButton = (ImageView) view.findViewById(R.id.ShowHideButton);
        infoPanel = (RelativeLayout) view.findViewById(R.id.MusicInfoPanel);
        leftIcon = (ImageView) infoPanel.findViewById(R.id.MusicInfoLeftIcon);
        rightIcon = (ImageView) infoPanel.findViewById(R.id.MusicInfoRightIcon);

        toggleButton.setOnClickListener(new MusicBarClickListener(this));
        hideHandler = new MusicInfoBarHandler(this);
    }

    public void showTemporarily() {
        if(hidden) {
            hidden = false;
            this.refreshInfo();
            infoPanel.startAnimation(fadeInAnimation);
        }
        // Pending message 0 is removed before posting, so repeated calls restart the 2000 ms delay
        // instead of queuing several messages.
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public void fadeOut() {
        infoPanel.startAnimation(fadeOutAnimation);
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
            {
                musicHandler.postPlayRefreshDelayed(500L);
            }
            break;
            case 7:
            {
                // This runs only while the container is visible. It refreshes the panel and
                // re-arms message 0 with a 4000 ms delay, replacing any pending one.
                if (container.getVisibility() == View.VISIBLE) {
                    refreshInfo();
                    hideHandler.removeMessages(0);
                    hideHandler.sendEmptyMessageDelayed(0, 4000);
                }
            }
            break;
            case 500:
            {
                long curPosition = MiniQQMusic.getInstance().getCurrentPosition();
                long duration = MiniQQMusic.getInstance().getDuration();
                Paint paint = new Paint();
                // The lyric text is sized against the label's current width, with the line index
                // looked up from the playback position.
                String text = LyricManager.getInstance().getDisplayText(LyricManager.getInstance().findLineIndex(curPosition), curPosition, duration, paint, lyricView.getWidth());
                // When there is no lyric text for the current position, the label falls back to
                // the music_text string.
                if(text == null)
                    lyricView.setText(defaultText);
                else
                    lyricView.setText(text);
                // Each 500 message requests another refresh in 500 ms, so lyric updates continue
                // for as long as the music handler keeps delivering them.
                musicHandler.postPlayRefreshDelayed(500L);
            }
            break;
            default:
                break;
        }
    }
    private void refreshInfo() {
        Bitmap albumBmp = MiniQQMusic.getInstance().getAlbumBitmap();
        // With no album bitmap, the default cover drawable is shown.
        if(albumBmp == null)
            coverImage.setImageResource(R.drawable.music_cover_default);
        else
            coverImage.setImageBitmap(albumBmp);
        leftIcon.setImageResource(R.drawable.tblog_type_music);
        rightIcon.setImageResource(R.drawable.pic_hq);
        infoPanel.setVisibility(View.VISIBLE);
    }
    public void setMusicHandler(MusicHandler handler) {
        musicHandler = handler;
    }
    private void initAnimations() {
        fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
        fadeInAnimation.setDuration(1000);
        fadeOutAnimation = new AlphaAnimation(1.0f,0.0f);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new MusicBarAnimationListener(this));
    }

    final void clearInfo() {
        infoPanel.setVisibility(View.GONE);
        // The bitmap is dropped and then resource id 0 is set, leaving the cover with no image.
        coverImage.setImageBitmap(null);
        coverImage.setImageResource(0);
        leftIcon.setImageResource(0);
        rightIcon.setImageResource(0);
    }

    public void setInfoBarVisible(boolean visible) {
        if (visible) {
            toggleButton.setImageResource(R.drawable.toobar_down_btn);
            View musicBg = container.findViewById(R.id.MusicBackground);
            musicBg.setBackgroundResource(R.drawable.bkg_music);
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding also clears the toggle image, the background and the info panel's images.
            container.setVisibility(View.GONE);
            toggleButton.setImageResource(0);
            View musicBg = container.findViewById(R.id.MusicBackground);
            musicBg.setBackgroundResource(0);

            clearInfo();
        }

    }
}
