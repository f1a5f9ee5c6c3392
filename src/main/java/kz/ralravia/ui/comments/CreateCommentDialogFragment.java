/*
 * Full-screen dialog for writing a comment on an object, or a reply to an existing comment.
 * Arguments set by newInstance are read in onCreate, and DataManager is injected through the
 * hosting BaseActivity's component. The toolbar's send item calls postNewComment. That method
 * builds form parameters, picks the API endpoint from the object type string, runs the request on
 * an io thread and handles the result on the main thread. The subscription is kept so
 * onDestroyView can unsubscribe, which prevents callbacks from running against a torn-down view.
 */
package kz.ralravia.ui.comments;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import kz.ralravia.R;
import kz.ralravia.data.DataManager;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.model.Comment;
import kz.ralravia.data.model.CommentStatus;
import kz.ralravia.ui.base.BaseActivity;
import kz.ralravia.utils.UIUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class CreateCommentDialogFragment extends DialogFragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQ_PERMISSIONS = 101;

    /**
     * Package-visible so the members injector can assign it directly.
     */
    @Inject DataManager mDataManager;

    public static final String ARG_OBJECT_ID = "object_id";
    public static final String ARG_OBJECT_TYPE = "object_type";
    public static final String ARG_PARENT_COMMENT = "parent_comment";

    private EditText mCommentTextView;
    private long mObjectId;
    private String mObjectType;
    private Comment mParentComment;
    /**
     * Request started by the latest send. Each send overwrites it, and onDestroyView unsubscribes
     * whatever it holds at that time.
     */
    private Subscription mSubscription;

    /**
     * Top-level variant: no parent is stored, so postNewComment sends no parent_id.
     */
    public static CreateCommentDialogFragment newInstance(long objectId, String objectType) {
        CreateCommentDialogFragment fragment = new CreateCommentDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_OBJECT_ID, objectId);
        args.putString(ARG_OBJECT_TYPE, objectType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reply variant: the parent is stored as a Serializable. It later pre-fills the text and
     * supplies parent_id.
     */
    public static CreateCommentDialogFragment newInstance(Comment parentComment, long objectId, String objectType) {
        CreateCommentDialogFragment fragment = new CreateCommentDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARENT_COMMENT, parentComment);
        args.putLong(ARG_OBJECT_ID, objectId);
        args.putString(ARG_OBJECT_TYPE, objectType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty public constructor lets the framework re-create the fragment. The state comes back
     * from the arguments bundle.
     */
    public CreateCommentDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        ((BaseActivity) getActivity()).activityComponent().inject(this);

        // Without arguments the fields stay 0 and null. postNewComment then returns early, because
        // a null object type matches no endpoint.
        if (getArguments() != null) {
            mParentComment = (Comment) getArguments().getSerializable(ARG_PARENT_COMMENT);
            mObjectId = getArguments().getLong(ARG_OBJECT_ID);
            mObjectType = getArguments().getString(ARG_OBJECT_TYPE);
        }
    }

    @Override
    public void onResume() {
        // The window is resized in onResume, once the dialog window exists, to make it fill the
        // screen. getAttributes returns WindowManager.LayoutParams, so the cast back is valid.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set. The title bar is dropped
        // because the toolbar shows the title.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.comment_post, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comment_post_title);
        toolbar.setNavigationIcon(R.drawable.ic_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.hideSoftInput(getActivity(), getView());
                dismiss();
            }
        });
        // The menu is inflated straight into the toolbar. The click listener returns true for
        // every item, sending only on action_send.
        toolbar.inflateMenu(R.menu.menu_add_comment);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_send) {
                    postNewComment();
                }
                return true;
            }
        });

        mCommentTextView = view.findViewById(R.id.editTextText);
        if (mParentComment != null) {
            // A reply starts with the parent author's name and a comma, for example "Name, ".
            mCommentTextView.setText(mParentComment.getName() + ", ");
        }
    }

    private void postNewComment() {
        String commentText = mCommentTextView.getText().toString();
        // Empty text is ignored silently. Whitespace-only text still passes, because isEmpty
        // checks only length.
        if (TextUtils.isEmpty(commentText)) return;

        // Form fields: parent_id is sent only for replies, plus object_id, text and user_id.
        Map<String, String> params = new HashMap<>(5);

        if (mParentComment != null) {
            params.put("parent_id", String.valueOf(mParentComment.getId()));
        }
        params.put("object_id", String.valueOf(mObjectId));
        params.put("text", commentText);
        // Send the instance id to the server as the "user_id" parameter
        params.put("user_id", String.valueOf(PreferencesHelper.getInstance(getContext()).getInstanceId(getContext())));

        Observable<CommentStatus> observable = null;
        // The endpoint is chosen by the type string, and equals on the literal tolerates a null
        // type. Any type not matched below leaves observable null.
        if ("news".equals(mObjectType)) {
            observable = mDataManager.getApiService().postCommentNews(params);
        }
        else if ("article".equals(mObjectType)) {
            observable = mDataManager.getApiService().postCommentArticle(params);
        }
        else if ("opinion".equals(mObjectType)) {
            observable = mDataManager.getApiService().postCommentOpinion(params);
        }
        else if ("conference".equals(mObjectType)) {
            observable = mDataManager.getApiService().postCommentConference(params);
        }
        else if ("gallery".equals(mObjectType)) {
            observable = mDataManager.getApiService().postCommentGallery(params);
        }
        else if ("tv".equals(mObjectType)) {
        }

        // No endpoint for this object type
        if (observable == null) return;

        // The network call runs on the io scheduler and callbacks are moved to the main thread,
        // because they show Toasts and dismiss the dialog.
        mSubscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e, "exception while post comment");
                        // getActivity can be null once the fragment is detached, so a failure to
                        // show the Toast is caught and ignored.
                        try {
                            Toast.makeText(getActivity(), R.string.message_error_comment, Toast.LENGTH_LONG).show();
                        }
                        catch (Exception ignored) {}
                    }

                    @Override
                    public void onNext(CommentStatus commentStatus) {
                        Timber.d(">>>commentStatus=" + commentStatus);
                        // On success the server message is shown, the keyboard is hidden and the
                        // dialog closes. On failure the error string is shown and the dialog stays
                        // open with the text intact.
                        if (commentStatus.getSuccess()) {
                            Toast.makeText(getActivity(), commentStatus.getMessage(),
                                    Toast.LENGTH_LONG).show();

                            UIUtils.hideSoftInput(getActivity(), getView());
                            dismiss();
                        }
                        else {
                            Toast.makeText(getActivity(), commentStatus.getErrorString(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * If the system says a rationale should be shown, a Snackbar explains it and requests
     * GET_ACCOUNTS only when OK is tapped. Otherwise the request is made immediately.
     */
    private void requestGetAccountPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.GET_ACCOUNTS)) {

            Snackbar.make(getView(), R.string.get_account_permission_explanation,
                    Snackbar.LENGTH_LONG)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.GET_ACCOUNTS},
                                    REQ_PERMISSIONS);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.GET_ACCOUNTS},
                    REQ_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only REQ_PERMISSIONS is handled. A cancelled request arrives with empty arrays and falls
        // into the denied branch.
        switch (requestCode) {
            case REQ_PERMISSIONS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Timber.d("permission denied, boo!");
                }
            }
        }
    }
}
