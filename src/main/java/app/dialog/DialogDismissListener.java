/*
 * Handles a dialog dismissal by branching on the kind fixed at construction. The kind also decides
 * how the owner is cast: kind 0 expects a DialogPresenter, and any other kind expects a
 * DialogFragmentBase.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

import app.fragment.DialogFragmentBase;
import app.mvp.DialogPresenter;
import app.state.DialogState;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DialogDismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0: {
                DialogPresenter presenter = (DialogPresenter) owner;
                Object pendingResult = ((DialogState) presenter.state).pendingResult;
                break;
            }
            default: {
                // The fragment's own dialog field is used rather than the dismissed interface, and
                // the forward is skipped while that field is null.
                DialogFragmentBase fragment = (DialogFragmentBase) owner;
                Dialog dialog = fragment.dialog;
                if (dialog != null) {
                    fragment.onDismiss(dialog);
                }
                break;
            }
        }
    }
}
