/*
 * Binds a text-entry layout under a ConstraintLayout root: two image buttons, two Material
 * buttons, a TextInputLayout and a TextInputEditText. inflate searches the children by id in
 * ascending order and throws a NullPointerException carrying the resource name of the first one it
 * cannot find. On success the constructor stores the views as public final fields, and getRoot
 * returns the root passed in.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextInputBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageButton closeButton;

    public final ImageButton backButton;

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    /**
     * Stores six views plus the root without checks. closeButton/backButton and
     * primaryButton/secondaryButton are same-typed pairs, so swapping either pair compiles and
     * binds the wrong view.
     */
    public TextInputBinding(ConstraintLayout rootView, ImageButton closeButton,
            ImageButton backButton, MaterialButton primaryButton, MaterialButton secondaryButton,
            TextInputEditText inputField, TextInputLayout inputLayout) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.inputField = inputField;
        this.inputLayout = inputLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static TextInputBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the returned root is unattached, and the caller must add
        // getRoot() to a container.
        View view = inflater.inflate(2131492962, null, false);
        int id;
        // Labeled block: on success it returns from inside; on any null it breaks out with id left
        // at the failed lookup.
        missingId: {
            id = 2131296422;
            TextView buttonsDivider = (TextView) ViewBindings.findChildViewById(view, 2131296422);
            if (buttonsDivider == null) {
                break missingId;
            }

            id = 2131296436;
            ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296436);
            if (closeButton == null) {
                break missingId;
            }

            id = 2131296498;
            ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(view, 2131296498);
            if (backButton == null) {
                break missingId;
            }

            id = 2131296754;
            ImageView inputDivider = (ImageView) ViewBindings.findChildViewById(view, 2131296754);
            if (inputDivider == null) {
                break missingId;
            }

            id = 2131296871;
            MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296871);
            if (primaryButton == null) {
                break missingId;
            }

            id = 2131297001;
            MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131297001);
            if (secondaryButton == null) {
                break missingId;
            }

            id = 2131297094;
            // The cast is checked on the returned view. If the element at this id is a plain
            // EditText rather than a TextInputEditText, a ClassCastException is thrown instead of
            // the missing-view error.
            TextInputEditText inputField = (TextInputEditText) ViewBindings.findChildViewById(view, 2131297094);
            if (inputField == null) {
                break missingId;
            }

            id = 2131297095;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, 2131297095);
            if (inputLayout == null) {
                break missingId;
            }

            id = 2131297235;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131297235);
            if (titleText == null) {
                break missingId;
            }

            // Only reached when every lookup above found a view.
            return new TextInputBinding((ConstraintLayout) view, closeButton, backButton,
                    primaryButton, secondaryButton, inputField, inputLayout);
        }
        // For instance, if the lookup for 2131297095 came back null, id is 2131297095 at this
        // point and getResourceName gives its entry name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
