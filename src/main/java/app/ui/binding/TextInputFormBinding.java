/*
 * Binds a form layout rooted at a ConstraintLayout with two text inputs, each an edit text inside
 * its TextInputLayout, plus two MaterialButtons and two ImageButtons. inflate checks eleven IDs in
 * ascending order and keeps eight of them as fields, while three views only have to exist. The
 * first missing ID ends the search and becomes the message of a NullPointerException, so a binding
 * from inflate never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBindings;

public final class TextInputFormBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final MaterialButton btnFirst;

    public final ImageButton btnImgFirst;

    public final ImageButton btnImgSecond;

    public final TextInputEditText etFirst;

    public final TextInputLayout etFirstLayout;

    public final MaterialButton btnSecond;

    public final TextInputEditText etSecond;

    public final TextInputLayout etSecondLayout;

    /**
     * Stores references as given. The parameters come in same-typed pairs, such as two
     * MaterialButtons, two ImageButtons and two edit-text and layout pairs, so a swapped argument
     * compiles and binds the wrong view.
     */
    public TextInputFormBinding(ConstraintLayout rootView, MaterialButton btnFirst,
                                ImageButton btnImgFirst, ImageButton btnImgSecond,
                                TextInputEditText etFirst, TextInputLayout etFirstLayout,
                                MaterialButton btnSecond, TextInputEditText etSecond,
                                TextInputLayout etSecondLayout) {
        this.rootView = rootView;
        this.btnFirst = btnFirst;
        this.btnImgFirst = btnImgFirst;
        this.btnImgSecond = btnImgSecond;
        this.etFirst = etFirst;
        this.etFirstLayout = etFirstLayout;
        this.btnSecond = btnSecond;
        this.etSecond = etSecond;
        this.etSecondLayout = etSecondLayout;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static TextInputFormBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root stays detached until the caller adds it to a
        // container.
        View root = inflater.inflate(2131492936, null, false);
        // Set before every lookup so that, when a lookup fails, it names exactly that view.
        int id;
        // Breaking out of this labeled block skips the return and goes straight to the exception
        // below.
        missingId:
        {
            // IDs are searched in ascending order; with several views missing, only the first in
            // this sequence is reported.
            id = 2131296416;
            MaterialButton btnFirst = (MaterialButton) ViewBindings.findChildViewById(root, 2131296416);
            if (btnFirst == null) {
                break missingId;
            }

            id = 2131296422;
            // Checked only for presence: its absence fails inflation, but no field keeps it.
            TextView btnFirstHint = (TextView) ViewBindings.findChildViewById(root, 2131296422);
            if (btnFirstHint == null) {
                break missingId;
            }

            id = 2131296436;
            ImageButton btnImgFirst = (ImageButton) ViewBindings.findChildViewById(root, 2131296436);
            if (btnImgFirst == null) {
                break missingId;
            }

            id = 2131296498;
            ImageButton btnImgSecond = (ImageButton) ViewBindings.findChildViewById(root, 2131296498);
            if (btnImgSecond == null) {
                break missingId;
            }

            id = 2131296754;
            // Presence-only. The cast is to ImageView, so an ImageButton at this ID would also
            // pass, because ImageButton extends ImageView.
            ImageView btnImage = (ImageView) ViewBindings.findChildViewById(root, 2131296754);
            if (btnImage == null) {
                break missingId;
            }

            id = 2131296841;
            // The edit text and its TextInputLayout are found separately from the root by ID;
            // findChildViewById reaches nested views, so the edit text is found even though it
            // sits inside the layout.
            TextInputEditText etFirst = (TextInputEditText) ViewBindings.findChildViewById(root, 2131296841);
            if (etFirst == null) {
                break missingId;
            }

            id = 2131296842;
            TextInputLayout etFirstLayout = (TextInputLayout) ViewBindings.findChildViewById(root, 2131296842);
            if (etFirstLayout == null) {
                break missingId;
            }

            id = 2131296871;
            MaterialButton btnSecond = (MaterialButton) ViewBindings.findChildViewById(root, 2131296871);
            if (btnSecond == null) {
                break missingId;
            }

            id = 2131296936;
            TextInputEditText etSecond = (TextInputEditText) ViewBindings.findChildViewById(root, 2131296936);
            if (etSecond == null) {
                break missingId;
            }

            id = 2131296937;
            TextInputLayout etSecondLayout = (TextInputLayout) ViewBindings.findChildViewById(root, 2131296937);
            if (etSecondLayout == null) {
                break missingId;
            }

            id = 2131297235;
            // Also presence-only; inflation fails without it.
            TextView etSecondTitle = (TextView) ViewBindings.findChildViewById(root, 2131297235);
            if (etSecondTitle == null) {
                break missingId;
            }

            return new TextInputFormBinding((ConstraintLayout) root, btnFirst, btnImgFirst,
                    btnImgSecond, etFirst, etFirstLayout, btnSecond, etSecond, etSecondLayout);
        }
        // getResourceName converts the saved ID to its package:type/entry form; if etSecond were
        // the first missing view, the message would carry the resource name of 2131296936.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
