/*
 * Shows ad content in a WebView with a black background, JavaScript on, and zoom, scrollbars and
 * overscroll off; when AdManager has a cache directory, resources come from a disk cache before
 * the network. Touch handling depends on the owning AdView, which is held weakly: when that
 * AdView's request asks to intercept touches, a touch becomes an AdView click. The chrome client
 * sends page console output to AdLog. It also handles legacy file-upload prompts by opening a
 * chooser that offers image picking and, where possible, the camera. The host activity must pass
 * its result back through onActivityResult, which answers the pending upload callback.
 */
package com.zalvotix.KitKat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.view.ViewCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

class InterceptClickWebView extends WebView {
    /**
     * Weak so this view does not keep its AdView alive. setAdView must run before the first touch
     * event, because the touch handlers call get() on this field without a null check.
     */
    private WeakReference<AdView> adViewRef;
    private Uri mCapturedImageUri = null;
    /**
     * File URI string ("file:" plus absolute path) of the camera output file for the pending
     * upload. It is set in openFileChooser and read and cleared in onActivityResult.
     */
    private String mCameraPhotoPath = null;

    @SuppressLint("SetJavaScriptEnabled")
    public InterceptClickWebView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setUseWideViewPort(false);
        // SDK_INT above 18 means API 19 or newer. Debugging is turned on only when the app is
        // built debuggable, and the setting applies to every WebView in the process.
        if (Build.VERSION.SDK_INT > 18
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        ViewCompat.setOverScrollMode(this, View.OVER_SCROLL_NEVER);
        setWebChromeClient(webChromeClient);

        if (AdManager.getInstance().getCacheDir() != null) {
            getSettings().setAppCacheEnabled(true);
            getSettings().setAppCachePath(AdManager.getInstance().getCacheDir().getAbsolutePath());
            // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even an expired one, and goes to the
            // network only on a miss.
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    void setAdView(AdView adView) {
        adViewRef = new WeakReference<>(adView);
    }

    WeakReference<AdView> getAdViewRef() {
        return adViewRef;
    }

    /**
     * Returning true takes the gesture away from children and reports it as an AdView click.
     * ViewGroup dispatch runs this check when a gesture starts, so the click fires on press, not
     * on release.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (adViewRef.get() != null && adViewRef.get().request.isInterceptTouches()) {
            adViewRef.get().onClick();
            intercepted = true;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super still runs, so the page sees the touch. Returning false in intercept mode tells
        // the parent this view did not consume the event.
        boolean value = super.onTouchEvent(event);
        if (adViewRef.get() != null && adViewRef.get().request.isInterceptTouches()) {
            value = false;
        }
        return value;
    }

    /**
     * Upload callback that WebView is waiting on; at most one is held at a time.
     */
    private ValueCallback<Uri> mUploadMessage;

    private WebChromeClient webChromeClient = new WebChromeClient() {
        public static final int INPUT_FILE_REQUEST_CODE = 1;

        // Returns true only when something was logged. With AdLog disabled, WebView's default
        // console handling applies.
        public boolean onConsoleMessage(ConsoleMessage cm) {
            boolean logged = false;
            if (AdLog.ENABLED) {
                StringBuilder message = new StringBuilder();
                message.append("JS ");
                message.append(cm.lineNumber());
                message.append(": ");
                message.append(cm.message());
                message.append(" (");
                message.append(cm.sourceId());
                message.append(")");

                // Maps each console level to the matching AdLog level; any level not listed is
                // logged as an error.
                switch (cm.messageLevel()) {
                    case TIP:
                        AdLog.i(message.toString());
                        break;
                    case LOG:
                        AdLog.v(message.toString());
                        break;
                    case DEBUG:
                        AdLog.d(message.toString());
                        break;
                    case ERROR:
                        AdLog.e(message.toString());
                        break;
                    case WARNING:
                        AdLog.w(message.toString());
                        break;
                    default:
                        AdLog.e(message.toString());
                        break;
                }
                logged = true;
            }
            return logged;
        }

        // These overloads have no @Override; they only receive calls from WebView versions that
        // look up these signatures. The shorter forms pass empty strings for the missing
        // arguments.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "", "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // A callback still pending is answered with null first, so the page's earlier prompt
            // ends as cancelled before the new one replaces it.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            mCameraPhotoPath = null;
            // Requires the view's context to be a MutableContextWrapper around an Activity; any
            // other context fails the cast here.
            Activity act = (Activity)((MutableContextWrapper)getContext()).getBaseContext();
            if (act != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is offered only if some app handles ACTION_IMAGE_CAPTURE and the
                // output file was created. If the file cannot be made, the chooser shows only
                // content selection.
                if (takePictureIntent.resolveActivity(act.getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e("WebView", "nable to create image file" + ex);
                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The "file:" prefix makes Uri.parse in onActivityResult produce a file
                        // URI.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                // EXTRA_INITIAL_INTENTS adds the camera intent as an extra entry beside the
                // GET_CONTENT targets.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // The chooser starts only when the host is InterstitialActivity. The request code
                // must match the one checked in onActivityResult.
                if (act instanceof InterstitialActivity)
                    act.startActivityForResult(chooserIntent, 12345642);
            }
        }

    };

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random characters after this prefix, so two captures in the same
        // second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getContext().getExternalFilesDir(null)      /* directory */
        );
        return imageFile;
    }

    /**
     * The result is chosen in this order: the data URI if an Intent with data came back, else the
     * camera file path. Anything other than RESULT_OK gives null. The callback gets a value in
     * every case, then the pending state is cleared so the next prompt starts fresh.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12345642) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        result = Uri.parse(mCameraPhotoPath);
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        result = Uri.parse(dataString);
                    }
                }
            }
            // Fallback for camera apps that return an Intent without a data string. The non-zero
            // length check accepts the camera file only if a photo was actually written to it.
            if (result == null && resultCode == Activity.RESULT_OK && mCameraPhotoPath != null
                    && new File(Uri.parse(mCameraPhotoPath).getPath()).length() > 0) {
                result = Uri.parse(mCameraPhotoPath);
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            mCameraPhotoPath = null;
        }
    }

}
