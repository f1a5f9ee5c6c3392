/*
 * Dialog-fragment form of the comment registration screen. It loads the same web form URL, built
 * from the language base URL and instance id, and watches navigations for "reg_done". On
 * completion it records registration in preferences, opens CreateCommentDialogFragment with the
 * object id, type and optional parent through OpenDialogHolder, and dismisses itself. Arguments
 * come from newInstance and are read in onCreate. The window is made full screen in onResume.
 */
package kz.ralravia.ui.comments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import kz.ralravia.R;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Comment;
import kz.ralravia.data.remote.ApiService;
import kz.ralravia.utils.HtmlUtils;
import kz.ralravia.utils.OpenDialogHolder;
import kz.ralravia.utils.UIUtils;

public class CreateRegDialogFragment extends DialogFragment {
    /**
     * These keys match CreateCommentDialogFragment's, so the values pass through unchanged.
     */
    public static final String ARG_OBJECT_ID = "object_id";
    public static final String ARG_OBJECT_TYPE = "object_type";
    public static final String ARG_PARENT_COMMENT = "parent_comment";

    private WebView mWebView;
    private long mObjectId;
    private String mObjectType;
    private Comment mParentComment;

    public static CreateRegDialogFragment newInstance(long objectId, String objectType) {
        CreateRegDialogFragment fragment = new CreateRegDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_OBJECT_ID, objectId);
        args.putString(ARG_OBJECT_TYPE, objectType);
        fragment.setArguments(args);
        return fragment;
    }

    public static CreateRegDialogFragment newInstance(Comment parentComment, long objectId, String objectType) {
        CreateRegDialogFragment fragment = new CreateRegDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARENT_COMMENT, parentComment);
        args.putLong(ARG_OBJECT_ID, objectId);
        args.putString(ARG_OBJECT_TYPE, objectType);
        fragment.setArguments(args);
        return fragment;
    }

    public CreateRegDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Without arguments the fields stay 0 and null and are forwarded as-is to the comment
        // dialog.
        if (getArguments() != null) {
            mParentComment = (Comment) getArguments().getSerializable(ARG_PARENT_COMMENT);
            mObjectId = getArguments().getLong(ARG_OBJECT_ID);
            mObjectType = getArguments().getString(ARG_OBJECT_TYPE);
        }
    }

    @Override
    public void onResume() {
        // The dialog window is stretched to full screen once it exists. getAttributes actually
        // returns WindowManager.LayoutParams, so the cast back is valid.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be called before content is set. The toolbar takes the place of the dialog title.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.comment_reg, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.registration);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss so it does not stay open over the
                // underlying screen.
                UIUtils.hideSoftInput(getActivity(), getView());
                dismiss();
            }
        });

        mWebView = (WebView) view.findViewById(R.id.webview);
        HtmlUtils.prepareWebView(mWebView);
        // Both overloads send the URL to setRegFinished: the String form covers older API levels,
        // the WebResourceRequest form covers API 24 and up.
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

        // The URL is the base URL for the stored app language, followed by
        // "auth/form/?remember_token=" and the instance id.
        StringBuilder sb = new StringBuilder();
        sb.append(ApiService.Factory.getBaseUrl(
                PreferencesHelper.getInstance(getContext()).getAppLangCode()
        ));
        sb.append("auth/form/?remember_token=");

        StringBuilder sb1 = new StringBuilder(sb.toString());
        sb1.append(PreferencesHelper.getInstance(getContext()).getInstanceId(getContext()));
        mWebView.loadUrl(sb1.toString());
    }

    /**
     * Returns true to keep the WebView from loading the completion URL. Other URLs return false
     * and load in place.
     */
    public boolean setRegFinished(String url) {
        if (url != null && url.contains("reg_done")) {
            // The registration flag is stored before the comment dialog is shown.
            PreferencesHelper.getInstance(getContext()).setRegForCommentsTrue();

            if (mParentComment != null) {
                OpenDialogHolder.get().showDialog(CreateCommentDialogFragment.newInstance(mParentComment, mObjectId, mObjectType));
            } else {
                OpenDialogHolder.get().showDialog(CreateCommentDialogFragment.newInstance(mObjectId, mObjectType));
            }

            // The next dialog is handed to OpenDialogHolder first, then this one is dismissed.
            dismiss();
            return true;
        }

        return false;
    }
}
