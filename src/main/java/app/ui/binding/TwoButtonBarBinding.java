/*
 * Binds a small layout whose root is a LinearLayoutCompat holding two MaterialButtons. inflate
 * finds them by ID in order, then either returns a binding with both set or throws a
 * NullPointerException naming the first missing ID's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

public final class TwoButtonBarBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;

    public final MaterialButton btnFirst;

    public final MaterialButton btnSecond;

    public TwoButtonBarBinding(LinearLayoutCompat rootView, MaterialButton btnFirst,
                               MaterialButton btnSecond) {
        this.rootView = rootView;
        this.btnFirst = btnFirst;
        this.btnSecond = btnSecond;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static TwoButtonBarBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root detached, so the caller must attach getRoot() before the
        // bar appears.
        View root = inflater.inflate(2131492937, null, false);
        int id;
        missingId:
        {
            id = 2131296470;
            MaterialButton btnFirst = (MaterialButton) ViewBindings.findChildViewById(root, 2131296470);
            if (btnFirst == null) {
                break missingId;
            }

            id = 2131296757;
            MaterialButton btnSecond = (MaterialButton) ViewBindings.findChildViewById(root, 2131296757);
            if (btnSecond == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's top element is not a
            // LinearLayoutCompat.
            return new TwoButtonBarBinding((LinearLayoutCompat) root, btnFirst, btnSecond);
        }
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
