/*
 * Shows the comment registration web form in a full-screen activity. It first applies the stored
 * day/night preference, then loads the form URL with the device's instance id as remember_token.
 * Every navigation is checked by setRegFinished. When a URL containing "reg_done" is reached, it
 * records registration in preferences and opens CreateCommentDialogFragment for the object, or a
 * reply to the parent if one was passed. It then closes itself.
 */
package kz.ralravia.ui.comments;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import kz.ralravia.R;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Comment;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.OpenDialogHolder;

public class CommentsRegActivity extends BaseActivity {
    /**
     * These extra keys use the same strings as the argument keys of the comment and registration
     * fragments.
     */
    public static final String ARG_OBJECT_ID = "object_id";
    public static final String ARG_OBJECT_TYPE = "object_type";
    public static final String ARG_PARENT_COMMENT = "parent_comment";

    private WebView mWebView;
    private long mObjectId;
    private String mObjectType;
    private Comment mParentComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply night theme preference
        int dayNightTheme = PreferencesHelper.getInstance(this).isDarkTheme()?
                AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        // The night mode is set before setContentView so the layout is inflated with the chosen
        // theme. applyDayNight applies it to this already-created activity.
        AppCompatDelegate.setDefaultNightMode(dayNightTheme);
        getDelegate().applyDayNight();

        setContentView(R.layout.comment_reg);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.registration);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        HtmlUtils.prepareWebView(mWebView);
        // Both overloads route to setRegFinished: the String form serves older API levels and the
        // WebResourceRequest form serves API 24 and up.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return setRegFinished(url);
            }

            @TargetApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {

                return setRegFinished(request.getUrl().toString());

            }
        });

        // The URL is the language-specific base URL, then "auth/form/?remember_token=", then the
        // instance id.
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.Factory.getBaseUrl(
                PreferencesHelper.getInstance(getBaseContext()).getAppLangCode()
        ));
        sb.append("auth/form/?remember_token=");

        StringBuilder sb1 = new StringBuilder(sb.toString());
        sb1.append(PreferencesHelper.getInstance(this).getInstanceId(this));
        mWebView.loadUrl(sb1.toString());

        // Extras are read after loadUrl is called. The fields are used only by later navigation
        // callbacks, so they are set by then. A missing object id defaults to 0.
        mParentComment = (Comment) getIntent()
                .getSerializableExtra(ARG_PARENT_COMMENT);
        mObjectId = getIntent().getLongExtra(ARG_OBJECT_ID, 0);
        mObjectType = getIntent().getStringExtra(ARG_OBJECT_TYPE);
    }

    /**
     * Returns true to stop the WebView from loading the completion URL. Any other URL returns
     * false and loads normally inside the WebView.
     */
    public boolean setRegFinished(String url) {
        if (url != null && url.contains("reg_done")) {
            PreferencesHelper.getInstance(this).setRegForCommentsTrue();

            if (mParentComment != null) {
                // A parent comment means a reply, so the reply variant of newInstance carries it
                // forward.
                OpenDialogHolder.get().showDialog(CreateCommentDialogFragment.newInstance(mParentComment, mObjectId, mObjectType));
            } else {
                OpenDialogHolder.get().showDialog(CreateCommentDialogFragment.newInstance(mObjectId, mObjectType));
            }

            // The activity finishes right after handing the dialog to OpenDialogHolder.
            finish();
            return true;
        }

        return false;
    }
}
