/*
 * Shows a single-choice dialog of text sizes with the stored size preselected. Picking an entry
 * saves its position to preferences and sends a ChangeTextSizeBusEvent with that position on the
 * app's RxBus, so other screens can react.
 */
package kz.ralravia.ui.events;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import kz.ralravia.R;
import kz.ralravia.TengriApp;
import kz.ralravia.bus.ChangeTextSizeBusEvent;
import kz.ralravia.data.local.PreferencesHelper;

public class TextSizeDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The stored size is used directly as the checked position in R.array.text_size_titles, so
        // saved values must be valid indexes into that array.
        final int textSize = PreferencesHelper.getInstance(getActivity()).getTextSize();
        return new AlertDialog.Builder(getActivity())
            .setTitle(R.string.action_text_size)
            .setSingleChoiceItems(R.array.text_size_titles, textSize, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The position is saved before the event is sent, so a listener that reads
                    // preferences sees the new size.
                    PreferencesHelper.getInstance(getActivity()).saveTextSize(which);
                    TengriApp.from(getActivity()).getRxBus().send(new ChangeTextSizeBusEvent(which));
                }
            })
            .create();

    }
}
