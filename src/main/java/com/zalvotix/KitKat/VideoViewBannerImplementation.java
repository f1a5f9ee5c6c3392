/*
 * Plays a VAST video ad inside a banner view, with a skip countdown, a mute toggle and any
 * companion ads laid over it. displayAdContent loads the video from a cached file or a URL, lays
 * out companion WebViews and starts playback. From there the MediaPlayer callbacks drive it:
 * onPrepared keeps the player, fires the impression, starts the skip countdown and the 250 ms
 * progress tracker, and applies the mute state. currentPosition and muted are shared by
 * pause/resume, saved instance state and clearAdContent, so playback can resume where it stopped.
 * Taps on the video, on companions and on the close button lead to click-through, tracking and
 * controller callbacks.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

class VideoViewBannerImplementation extends BannerViewImplementation implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Child view that actually plays the video. Its listeners all point back at this class.
     */
    private VideoView18 videoView18;

    /**
     * Playback position in milliseconds. It is the resume point for seekTo and is reset to 0 only
     * in clearAdContent.
     */
    private int currentPosition;
    private TextView skipTextView;
    /**
     * Milliseconds left until skipping is allowed. It is counted down by skipRunnable.
     */
    private long skipOffset;
    /**
     * True only between onPrepared and a click, clear or new load. InterceptVideoView uses it to
     * ignore touches before the video is ready.
     */
    private boolean prepared;
    private boolean muted;
    private ButtonPlus soundButton;
    /**
     * Set only by onPrepared and cleared by clearAdContent. While it is null, mute changes only
     * swap the icon.
     */
    private MediaPlayer mediaPlayer;
    private static final String MUTED_START = "mutedStart";


    public VideoViewBannerImplementation(Context context, AdView adView){
        super(context, adView);
        skipTextView = new TextView(getContext());
        skipTextView.setTextColor(Color.BLACK);
        skipTextView.setTextSize(12);
        skipTextView.setPadding(DIP.toPX(7), DIP.toPX(2), DIP.toPX(7), DIP.toPX(2));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#66ffffff"));
        skipTextView.setBackgroundDrawable(colorDrawable);
        skipTextView.setVisibility(GONE);
        RelativeLayout.LayoutParams skipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        skipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        skipParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // VIDEO_SLIM ads get no margin, so the skip label sits flush in the bottom-right corner;
        // other types get 10dp.
        skipParams.bottomMargin = DIP.toPX(getAdView().getAdType() == AdType.VIDEO_SLIM ? 0 : 10);
        skipParams.rightMargin = DIP.toPX(getAdView().getAdType() == AdType.VIDEO_SLIM ? 0 : 10);

        videoView18 = new InterceptVideoView(context);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        videoView18.setOnPreparedListener(this);
        videoView18.setOnCompletionListener(this);
        videoView18.setOnErrorListener(this);
        // The video is added before the skip label, so the RelativeLayout draws the label on top
        // of it.
        addView(videoView18, videoParams);
        addView(skipTextView, skipParams);
        videoView18.setClickable(true);
        videoView18.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });

        soundButton = new ButtonPlus(getContext());
        boolean small = adView.getAdType() == AdType.BANNER_STANDART || adView.getAdType() == AdType.VIDEO_SLIM;
        // Smaller ad types shrink the icon by 1.2. For example, a width of 60 rounds to 50.
        int width = small ? Math.round(Drawables.SOUND_ON_BUTTON.getWidth() / 1.2f) : Drawables.SOUND_ON_BUTTON.getWidth();
        int height = small ? Math.round(Drawables.SOUND_ON_BUTTON.getHeight() / 1.2f) : Drawables.SOUND_ON_BUTTON.getHeight();
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{Drawables.SOUND_ON_BUTTON.getDrawable()});
        // The right and bottom insets are the 48dp box minus the icon size. This pins the icon to
        // the top-left of a fixed 48dp touch area.
        drawable.setLayerInset(0, 0, 0, DIP.toPX(48) - width, DIP.toPX(48) - height);

        RelativeLayout.LayoutParams soundButtonLayoutParams = new RelativeLayout.LayoutParams(DIP.toPX(48), DIP.toPX(48));
        soundButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        soundButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        soundButtonLayoutParams.leftMargin = DIP.toPX(small ? 0 : 10);
        soundButtonLayoutParams.topMargin = DIP.toPX(small ? 0 : 10);
        addView(soundButton, soundButtonLayoutParams);
        soundButton.setBackgroundDrawable(drawable);
        // Hidden until onPrepared decides whether the ad may offer a sound toggle.
        soundButton.setVisibility(GONE);
        soundButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                soundButtonClicked();
            }
        });
    }

    private void soundButtonClicked() {
        // Ignored until the player is prepared, so the muted flag cannot drift from the player's
        // real volume.
        if (mediaPlayer != null) {
            muted = !muted;
            updateMuted();
        }
    }

    /**
     * Swaps the speaker icon to match muted, then sets both channels to 0 or 1 when a player
     * exists.
     */
    private void updateMuted() {
        ((LayerDrawable) soundButton.getBackground()).setDrawableByLayerId(0, (muted ? Drawables.SOUND_OFF_BUTTON : Drawables.SOUND_ON_BUTTON).getDrawable());
        if (mediaPlayer != null)
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    @Override
    protected void displayAdContent(Request request, AdController adController) {
        // prepared is cleared so touches are ignored until the new source fires onPrepared.
        super.displayAdContent(request, adController);
        prepared = false;
        adController.showContent();
        // A cached file is preferred; the ad URL is streamed only when no file was downloaded.
        if (request.getVideoFile() != null) {
            AdLog.v(this.getClass() + " started playing from cached file " + request.getVideoFile().getAbsolutePath());
            videoView18.setVideoPath(request.getVideoFile().getAbsolutePath());
        } else {
            AdLog.v(this.getClass() + " started playing from URL " + request.getAdUrl());
            videoView18.setVideoURI(Uri.parse(request.getAdUrl()));
        }

        List<VASTCreative> creativeList = request.getVastDocument().getInline().getCreativeList();
        for (VASTCreative creative : creativeList) {
            List<VASTCompanionAd> companionAdList = creative.getCompanionAds();

            if (companionAdList != null) {
                for (final VASTCompanionAd companion : companionAdList) {
                    // Companions without a positive width and height are skipped entirely.
                    if (companion.getWidth() > 0 && companion.getHeight() > 0) {
                        WebView webViewCompanion = new WebView(getContext());

                        RelativeLayout.LayoutParams companionLayoutParams = new RelativeLayout.LayoutParams(DIP.toPX(companion.getWidth()),
                                DIP.toPX(companion.getHeight()));

                        // The extension is looked up by companion id. In it, a negative offset
                        // means the offset is not given.
                        VASTCompanionExtension extension = creative.getCompanionExtensions().get(companion.getCompId());
                        if (extension != null) {
                            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                            Display display = wm.getDefaultDisplay();

                            // When both offsets are given, the free space is split in their proportion
                            if (extension.bottom >= 0 && extension.top >= 0) {
                                // Example: a 1000px display and a 200px companion leave 800px.
                                // With top 1 and bottom 3, the integer steps give 800 / 4 * 1 =
                                // 200px of top margin.
                                int freeSpace = display.getHeight() - DIP.toPX(companion.getHeight());

                                // When both offsets are zero their sum would be zero, so the
                                // companion is centred instead of dividing.
                                if (extension.bottom == 0 && extension.top == 0)
                                    companionLayoutParams.topMargin = (freeSpace / 2);
                                else
                                    companionLayoutParams.topMargin = (freeSpace / (extension.bottom + extension.top) * extension.top);
                            } else if (extension.bottom >= 0) {
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                companionLayoutParams.bottomMargin = DIP.toPX(extension.bottom);
                            } else if (extension.top >= 0) {
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                companionLayoutParams.topMargin = DIP.toPX(extension.top);
                            } else {
                                // With no vertical offset given, the companion sits 8dp above the
                                // bottom edge.
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                companionLayoutParams.bottomMargin = DIP.toPX(8);
                            }

                            if (extension.left >= 0 && extension.right >= 0) {
                                // Same proportional split as the vertical case, using display
                                // width. For example, 600px free with left 2 and right 1 gives 600
                                // / 3 * 2 = 400px.
                                int freeSpace = display.getWidth() - DIP.toPX(companion.getWidth());

                                if (extension.left == 0 && extension.right == 0)
                                    companionLayoutParams.leftMargin = (freeSpace / 2);
                                else
                                    companionLayoutParams.leftMargin = (freeSpace / (extension.left + extension.right) * extension.left);

                            } else if (extension.left >= 0) {
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                companionLayoutParams.leftMargin = DIP.toPX(extension.left);
                            } else if (extension.right >= 0) {
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                companionLayoutParams.rightMargin = DIP.toPX(extension.right);
                            } else {
                                companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                companionLayoutParams.rightMargin = DIP.toPX(8);
                            }
                        } else {
                            // With no extension, the companion goes to the bottom-right corner
                            // with 8dp margins.
                            companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            companionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            companionLayoutParams.rightMargin = DIP.toPX(8);
                            companionLayoutParams.bottomMargin = DIP.toPX(8);
                        }

                        webViewCompanion.setLayoutParams(companionLayoutParams);
                        webViewCompanion.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only the initial press opens the click-through and queues each
                                // click-tracking URL. Other events return false and are not
                                // consumed.
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    getAdController().openActivityUrl(companion.getClickThrough());
                                    for (String clickTrackingUrl : companion.getListClickTracking())
                                        EventsTracker.getInstance().addEvent(clickTrackingUrl);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        });
                        addView(webViewCompanion);
                        webViewCompanion.loadUrl(companion.getURIStaticResource());
                    }
                }
            }
        }

        // The muted start applies only from position 0, so a restored or resumed ad keeps the
        // saved muted value. The flag is applied to the player later, in onPrepared.
        if (currentPosition == 0 && getRequest().getVastDocument() != null && getRequest().getVastDocument().getInline().getCreative()
                .getExtensionValue(MUTED_START)) {
            muted = true;
        }

        // Seeking before start resumes from a saved or paused position; a fresh ad starts at 0.
        videoView18.seekTo(currentPosition);
        videoView18.start();
        AdLog.i("Current position " + currentPosition);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is captured before pausing, because updateCurrentPosition reads the live
        // player only while it is playing.
        updateCurrentPosition();
        videoView18.pause();
        // Both repeating runnables are removed so the countdown and progress tracking do not
        // advance while paused.
        this.removeCallbacks(skipRunnable);
        this.removeCallbacks(updateProgress);
    }

    /**
     * With a player, the position is read only while it is playing. Otherwise the last stored
     * value is kept, and any exception from the player is swallowed with the value unchanged.
     * Before onPrepared, the VideoView's own position is used.
     */
    private void updateCurrentPosition(){
        if (mediaPlayer != null){
            try {
                if (mediaPlayer.isPlaying()) {
                    currentPosition = mediaPlayer.getCurrentPosition();
                }
            } catch (Exception e){
            }
        } else {
            currentPosition = videoView18.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView18.resume();
        videoView18.seekTo(currentPosition);
        videoView18.start();
    }

    @Override
    void clearAdContent(){
        super.clearAdContent();
        this.removeCallbacks(updateProgress);
        this.removeCallbacks(skipRunnable);
        // Resets the position and mute state so the next displayAdContent starts from zero and may
        // apply the muted start again.
        currentPosition = 0;
        muted = false;
        mediaPlayer = null;
        videoView18.stopPlayback();
        prepared = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Playback errors are reported as a failed show for the current request.
        getAdController().failedToShowContent(getRequest());
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Natural completion closes the banner as an automatic close.
        getAdController().closeBanner(true);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer = mp;
        prepared = true;
        // Runnables left from an earlier prepare are removed first, so re-preparing never runs two
        // countdowns or trackers at once.
        this.removeCallbacks(skipRunnable);
        this.removeCallbacks(updateProgress);
        getRequest().impression();
        skipTextView.setOnClickListener(null);
        if (getRequest().getVastDocument() != null)
            skipOffset = getRequest().getVastDocument().getInline().getCreative().getLinear().getSkipOffset() - currentPosition;

        // When the offset is not positive, the countdown is not posted here.
        if (skipOffset > 0) {
            AdLog.i("Skip button will appear in " + TimeUnit.SECONDS.convert(skipOffset, TimeUnit.MILLISECONDS) + " seconds");
            postDelayed(skipRunnable, 1000);
        }
        postDelayed(updateProgress, 250);

        updateMuted();
        // The sound toggle is shown only for a VAST ad whose creative has no muted-start
        // extension.
        if (getRequest().getVastDocument() != null && !getRequest().getVastDocument().getInline().getCreative().hasExtension(MUTED_START) ) {
            soundButton.setVisibility(VISIBLE);
        }

        contentIsShowing();
    }

    // Counts the skip offset down once a second, then shows the close button
    private  Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run subtracts one second. TimeUnit truncates, so 3000 shows "2" after the first
            // tick, then "1", and at 1000ms it reaches 0 seconds and the close button appears.
            skipOffset -= 1000;

            if (skipTextView != null) {
                if (TimeUnit.SECONDS.convert(skipOffset, TimeUnit.MILLISECONDS) > 0) {
                    skipTextView.setVisibility(VISIBLE);
                    skipTextView.setText(Strings.CAN_SKIP_AFTER + " " + TimeUnit.SECONDS.convert(skipOffset, TimeUnit.MILLISECONDS));
                    // Reposts itself every second until the whole seconds remaining reach zero.
                    postDelayed(this, 1000);
                } else {
                    skipTextView.setVisibility(GONE);
                    showManualCloseButton();
                    // The close button is wired to skip, not to a plain close, so the skip event
                    // is tracked.
                    manualCloseButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            skip();
                            skipTextView.setVisibility(GONE);
                        }
                    });
                }
            }
        }
    };

    private void skip() {
        // clearAdContent runs first, which stops playback and removes both runnables before the
        // skip is tracked and reported.
        clearAdContent();
        getRequest().getVastDocument().getInline().getCreative().getLinear().trackEvent("skip");
        getAdController().onSkip();
    }

    private void click() {
        videoView18.stopPlayback();
        // Clearing prepared makes InterceptVideoView ignore further touches once playback has
        // stopped.
        prepared = false;
        VASTVideoClicks clicks = getRequest().getVastDocument().getInline().getCreative().getLinear().getClicks();
        // When the creative has no VideoClicks, only a warning is logged, but
        // getAdView().onClick() is still called.
        if (clicks != null) {
            getAdController().openActivityUrl(clicks.getClickThrough());
            clicks.track();
        } else {
            AdLog.w("No VideoClicks in VAST");
        }
        getAdView().onClick();
    }

    private Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Progress is reported only while playing with a known duration. The runnable reposts
            // itself every 250ms until a remove call stops it.
            if (videoView18.isPlaying() && videoView18.getDuration() > 0)
                getAdController().getRequest().trackTime(videoView18.getCurrentPosition(), videoView18.getDuration());
            postDelayed(updateProgress, 250);
        }
    };

    @Override
    void closeBanner(boolean auto){
        // Playback and both timers are stopped before the controller is told to close, so no
        // further progress or skip ticks fire.
        videoView18.stopPlayback();
        this.removeCallbacks(skipRunnable);
        this.removeCallbacks(updateProgress);
        getAdController().closeBanner(auto);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        // The live position is refreshed before saving, so a playing video saves its current
        // point.
        updateCurrentPosition();
        savedState.currentPosition = currentPosition;
        savedState.muted = muted;

        AdLog.i("onSaveInstanceState CurrentPosition = " + currentPosition);
        AdLog.i("onSaveInstanceState Muted = " + muted);

        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that did not come from this class goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        currentPosition = savedState.currentPosition;
        // Seeks right away. displayAdContent and onResume also seek to the restored position.
        videoView18.seekTo(currentPosition);

        muted = savedState.muted;

        AdLog.i("onRestoreInstanceState CurrentPosition " + currentPosition);
        AdLog.i("onRestoreInstanceState muted = " + muted);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Parcelable state holding playback position and mute flag across view recreation.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        boolean muted;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable source) {
            super(source);
        }

        public SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
            // The read order must match writeToParcel: the int position first, then the mute byte.
            muted = in.readByte() == 0x1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
            // The boolean is written as one byte: 1 for muted, 0 otherwise.
            dest.writeByte((byte) (muted ? 0x1 : 0x0));
        }
    }

    private class InterceptVideoView extends VideoView18 {
        public InterceptVideoView(Context context){
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only a press on a prepared video counts as a click. Anything else returns false, so
            // the view does not consume it.
            if ( event.getAction() == MotionEvent.ACTION_DOWN && prepared) {
                click();
                return true;
            } else {
                return false;
            }
       
        }
    }
}
