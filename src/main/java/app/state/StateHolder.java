/*
 * Holds one mutable DialogPresenter reference, null until something assigns it.
 */
package app.state;

import app.dialog.DialogPresenter;

public final class StateHolder {
    public DialogPresenter state;
}
