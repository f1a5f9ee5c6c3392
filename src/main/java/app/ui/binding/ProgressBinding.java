/*
 * Inflates a layout containing a text label and a linear progress indicator, and keeps typed
 * references to the root and both children so callers need not look them up again. The static
 * inflate method looks each child up in turn and either builds the binding or throws, naming the
 * first child it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView labelText;

    public final LinearProgressIndicator progressIndicator;

    public ProgressBinding(ConstraintLayout rootView, TextView labelText,
            LinearProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.progressIndicator = progressIndicator;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static ProgressBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the returned root is detached, so the caller
        // has to add getRoot() to its own container.
        View view = inflater.inflate(2131492964, null, false);
        int id;
        // id is set before each lookup, so when a null result leaves the block early, id still
        // holds the view that was not found.
        missingId: {
            id = 2131296543;
            TextView labelText = (TextView) ViewBindings.findChildViewById(view, 2131296543);
            if (labelText == null) {
                break missingId;
            }

            id = 2131296961;
            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(view,
                    2131296961);
            if (progressIndicator == null) {
                break missingId;
            }

            return new ProgressBinding((ConstraintLayout) view, labelText, progressIndicator);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
