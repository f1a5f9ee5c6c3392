/*
 * Displays one Video: always its title, then either the live-TV announce text with a play button
 * that launches PlayerActivity, or an HTML page combining the video and its decoded description in
 * a full-screen-capable web view. newInstance stores the Video in the arguments and the Window in
 * a plain field; onCreate reads the Video back, and onViewCreated builds the ViewHolder and calls
 * bindData to fill it. The web view is paused and resumed with the fragment's lifecycle and
 * destroyed with its view. getVideo lets the hosting activity's menu reach the current video.
 */
package kz.ralravia.ui.tv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kz.ralravia.R;
import kz.ralravia.data.model.Video;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.ui.base.BaseFragment;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.VideoEnabledWebChromeClient;
import kz.ralravia.utils.VideoEnabledWebView;

import timber.log.Timber;

public class OneVideoFragment extends BaseFragment {
    private Video mVideo;
    private ViewHolder mViewHolder;
    private VideoEnabledWebChromeClient webChromeClient;
    /**
     * Window whose flags are toggled for full screen; it lives outside the arguments, so it is
     * null after recreation and the activity's window is used instead.
     */
    private Window window;

    public static OneVideoFragment newInstance(Video row, Window window) {
        OneVideoFragment fragment = new OneVideoFragment();
        fragment.window = window;
        Bundle args = new Bundle();
        args.putSerializable(OneVideoActivity.ARG_FULL_VIDEO, row);
        fragment.setArguments(args);
        return fragment;
    }

    public Video getVideo() {
        return mVideo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            mVideo = (Video) getArguments().getSerializable(OneVideoActivity.ARG_FULL_VIDEO);
    }

    @Override
    public void onStart() {
        // From Android N the web view runs between onStart and onStop, so it keeps playing while
        // visible but unfocused, as in multi-window; earlier versions tie it to onResume and
        // onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resumeViews();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pauseViews();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            resumeViews();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            pauseViews();
        }
        super.onPause();
    }

    private void pauseViews() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onPause();
            // pauseTimers is process-wide: it stops JavaScript timers in every WebView of the app,
            // and resumeTimers restarts them all.
            mViewHolder.mWebView.pauseTimers();
        }
    }

    private void resumeViews() {
        if (mViewHolder != null && mViewHolder.mWebView != null) {
            mViewHolder.mWebView.onResume();
            mViewHolder.mWebView.resumeTimers();
        }
    }

    @Override
    public void onDestroyView() {
        if (mViewHolder != null && mViewHolder.mWebView != null)
            mViewHolder.mWebView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mViewHolder != null && mViewHolder.mWebView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Calls the page's resize_iFrames script with the new width in dp, for example
            // resize_iFrames(411); evaluateJavascript needs KitKat, and the action-bar toggle
            // shares the same guard.
            mViewHolder.mWebView.evaluateJavascript("resize_iFrames(" + newConfig.screenWidthDp + ")", null);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ((BaseActivity) getActivity()).getSupportActionBar().hide();
            else
                ((BaseActivity) getActivity()).getSupportActionBar().show();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_one_video, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewHolder = new ViewHolder(view);
        bindData();
    }


    private void bindData() {
        // A fragment with no video in its arguments keeps the views as inflated.
        if (mVideo == null)
            return;
        Timber.d(mVideo.toString());
        Context ctx = mViewHolder.mView.getContext();
        mViewHolder.mTitleView.setText(mVideo.getTitle());
        if (mVideo.isLiveTv()) {
            mViewHolder.mTextView.setText(mVideo.getAnnounce());
            mViewHolder.mPlayView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The player gets the video link as its data plus a content_type extra.
                    Intent intent = new Intent(getActivity(), PlayerActivity.class)
                            .setData(Uri.parse(mVideo.getVideo()))
                            .putExtra("content_type", 2);
                    startActivity(intent);
                }
            });

        } else {
            // Non-live videos play inside the web page, so the play button is hidden.
            mViewHolder.mPlayView.setVisibility(View.GONE);

            String description;
            try {
                // The text is expected to be Base64 of UTF-8 HTML; any failure, including a null
                // text, falls back to the raw text, which may itself be null.
                byte[] data = Base64.decode(mVideo.getText(), Base64.DEFAULT);
                String text = new String(data, "UTF-8");
                // Root-relative links are made absolute because the page's base URL is the asset
                // folder, where a link like /news/1 would otherwise resolve to a local file path.
                text = text.replace("<a href=\"/", "<a href=\"http://news.example/");
                description = text;
            } catch (Exception e) {
                // Text is not Base64-encoded: use it as is
                description = mVideo.getText();
                Timber.e(e, "error while Base64.decode!");
            }

            HtmlUtils.prepareWebView(mViewHolder.mWebView);
            String html = HtmlUtils.getPreparedVideoHtml(ctx, mVideo.getVideo(), description);

            View nonVideoLayout = mViewHolder.mView.findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) mViewHolder.mView.findViewById(R.id.videoLayout);

            // Receives the normal layout, the full-screen layout and the web view; progress
            // callbacks are overridden to do nothing.
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, mViewHolder.mWebView) {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                }
            };
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // The activity's window is the fallback when the stored window is gone, as
                    // after recreation.
                    Window window = OneVideoFragment.this.window != null ? OneVideoFragment.this.window : getActivity().getWindow();
                    // Hide the status bar and keep the screen on while in full screen
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = window.getAttributes();
                        // Flags are ORed in here and masked out below, so other window flags keep
                        // their values.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        window.setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            // Low-profile mode dims the system bars; SYSTEM_UI_FLAG_VISIBLE
                            // restores them on exit.
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = window.getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        window.setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            mViewHolder.mWebView.setWebChromeClient(webChromeClient);
            // The asset base URL lets relative resources in the generated HTML load from the app's
            // assets, with about:blank as the history URL.
            mViewHolder.mWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", "about:blank");

        }
    }

    /**
     * Looks the views up once per created view; the lifecycle helpers check both the holder and
     * the web view for null before use.
     */
    protected static final class ViewHolder {
        final View mView;
        final TextView mTitleView;
        final TextView mTextView;
        final View mPlayView;
        final VideoEnabledWebView mWebView;

        public ViewHolder(final View mView) {
            this.mView = mView;
            mTitleView = (TextView) mView.findViewById(R.id.tvTitle);
            mTextView = (TextView) mView.findViewById(R.id.tvText);
            mPlayView = mView.findViewById(R.id.play_button);
            mWebView = (VideoEnabledWebView) mView.findViewById(R.id.tvWebView);
        }
    }

}
