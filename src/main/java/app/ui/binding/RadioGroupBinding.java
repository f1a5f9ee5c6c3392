/*
 * Inflates a layout with a LinearLayoutCompat root and binds three Material radio buttons, a
 * RadioGroup and a Material button as public final fields. inflate walks the five children in a
 * fixed order. The first one that findChildViewById cannot find ends the walk, and its resource
 * name goes into a NullPointerException. Otherwise the constructor receives all five, and getRoot
 * hands back the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioGroupBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;

    public final MaterialRadioButton firstRadio;

    public final MaterialRadioButton secondRadio;

    public final MaterialButton actionButton;

    public final RadioGroup radioGroup;

    public final MaterialRadioButton thirdRadio;

    /**
     * Stores the references as given, with no null or type checks, so missing children are caught
     * only in inflate.
     */
    public RadioGroupBinding(LinearLayoutCompat rootView,
            MaterialRadioButton firstRadio, MaterialRadioButton secondRadio,
            MaterialButton actionButton, RadioGroup radioGroup, MaterialRadioButton thirdRadio) {
        this.rootView = rootView;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.actionButton = actionButton;
        this.radioGroup = radioGroup;
        this.thirdRadio = thirdRadio;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static RadioGroupBinding inflate(LayoutInflater inflater) {
        // No parent is supplied, so the root gets no layout params from a container and stays
        // unattached until the caller adds it.
        View view = inflater.inflate(2131492960, null, false);
        int id;
        missingId: {
            id = 2131296448;
            MaterialRadioButton firstRadio = (MaterialRadioButton) ViewBindings.findChildViewById(view, 2131296448);
            if (firstRadio == null) {
                break missingId;
            }

            id = 2131296880;
            MaterialRadioButton secondRadio = (MaterialRadioButton) ViewBindings.findChildViewById(view, 2131296880);
            if (secondRadio == null) {
                break missingId;
            }

            id = 2131297017;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131297017);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131297076;
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, 2131297076);
            if (radioGroup == null) {
                break missingId;
            }

            id = 2131297083;
            MaterialRadioButton thirdRadio = (MaterialRadioButton) ViewBindings.findChildViewById(view, 2131297083);
            if (thirdRadio == null) {
                break missingId;
            }

            // If the layout's root is another type, the cast to LinearLayoutCompat throws
            // ClassCastException, not the missing-view exception.
            return new RadioGroupBinding((LinearLayoutCompat) view, firstRadio, secondRadio,
                    actionButton, radioGroup, thirdRadio);
        }
        // getResourceName turns the numeric id into its package:type/entry form for the message;
        // if the resources do not know the id, it throws Resources.NotFoundException instead.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
