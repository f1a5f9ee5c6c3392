/*
 * Binds a settings layout under a ConstraintLayout root: two text views, three SelectorView
 * instances and Material switches. inflate checks the children in turn and stops at the first id
 * with no matching child, reporting it through a NullPointerException whose message carries the
 * resource name. When every lookup succeeds, it passes the found views to the constructor, and the
 * binding exposes them as public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kz.lorvenia.tengrinewskotlin.ui.views.SelectorView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsSelectorBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView labelText;

    public final SelectorView firstSelector;

    public final SwitchMaterial firstSwitch;

    public final SwitchMaterial secondSwitch;

    public final TextView valueText;

    public final SelectorView secondSelector;

    public final SelectorView thirdSelector;

    /**
     * Argument order must match what inflate passes. The two SwitchMaterial and three SelectorView
     * parameters share types, so swapping them compiles without error and binds the wrong view.
     */
    public SettingsSelectorBinding(ConstraintLayout rootView, TextView labelText,
            SelectorView firstSelector, SwitchMaterial firstSwitch, SwitchMaterial secondSwitch,
            TextView valueText, SelectorView secondSelector, SelectorView thirdSelector) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.firstSelector = firstSelector;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.valueText = valueText;
        this.secondSelector = secondSelector;
        this.thirdSelector = thirdSelector;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static SettingsSelectorBinding inflate(LayoutInflater inflater) {
        // Passing no parent means the root's own layout_ attributes are not turned into layout
        // params; the caller supplies those when it attaches the root.
        View view = inflater.inflate(2131492959, null, false);
        int id;
        // Lookups run in a fixed sequence and the block is left at the first null, so later
        // children are not searched once one is missing, and the message names only that first
        // one.
        missingId: {
            id = 2131296559;
            TextView labelText = (TextView) ViewBindings.findChildViewById(view, 2131296559);
            if (labelText == null) {
                break missingId;
            }

            id = 2131296728;
            SelectorView firstSelector = (SelectorView) ViewBindings.findChildViewById(view, 2131296728);
            if (firstSelector == null) {
                break missingId;
            }

            id = 2131296890;
            SwitchMaterial firstSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, 2131296890);
            if (firstSwitch == null) {
                break missingId;
            }

            id = 2131296891;
            SwitchMaterial secondSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, 2131296891);
            if (secondSwitch == null) {
                break missingId;
            }

            id = 2131296941;
            SwitchMaterial thirdSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, 2131296941);
            if (thirdSwitch == null) {
                break missingId;
            }

            id = 2131296956;
            TextView valueText = (TextView) ViewBindings.findChildViewById(view, 2131296956);
            if (valueText == null) {
                break missingId;
            }

            id = 2131297180;
            SelectorView secondSelector = (SelectorView) ViewBindings.findChildViewById(view, 2131297180);
            if (secondSelector == null) {
                break missingId;
            }

            id = 2131297188;
            SelectorView thirdSelector = (SelectorView) ViewBindings.findChildViewById(view, 2131297188);
            if (thirdSelector == null) {
                break missingId;
            }

            // Reached only after every lookup in the block returned a view; the root cast requires
            // the layout's top element to be a ConstraintLayout.
            return new SettingsSelectorBinding((ConstraintLayout) view, labelText, firstSelector,
                    firstSwitch, secondSwitch, valueText, secondSelector, thirdSelector);
        }
        // For example, if the lookup for 2131296890 returns null, id holds 2131296890 here and the
        // message ends with that id's resource name.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
