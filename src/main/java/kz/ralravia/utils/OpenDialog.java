/*
 * Callback through which code asks a host to show a dialog fragment.
 */
package kz.ralravia.utils;

import androidx.fragment.app.DialogFragment;

public interface OpenDialog {
  public void showDialog(DialogFragment dialogFragment);
}
