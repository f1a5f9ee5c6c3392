package kz.ralravia.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Runs view updates on the main thread, each again and again at its interval, until cancelAll.
 */
public class ViewRefreshHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** Runs the runnable now, then every intervalMs. */
    public void executePeriodically(final ViewRunnable<?> runnable, final long intervalMs) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
                mHandler.postDelayed(this, intervalMs);
            }
        });
    }

    public void cancelAll() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * An update of one view, with the arguments it was made with.
     */
    public abstract static class ViewRunnable<V extends View> implements Runnable {

        private final V mView;
        private final Bundle mArgs;

        public ViewRunnable(V view, Bundle args) {
            mView = view;
            mArgs = args;
        }

        @Override
        public void run() {
            run(mView, mArgs);
        }

        protected abstract void run(V view, Bundle args);
    }
}
