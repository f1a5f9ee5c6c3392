/*
 * Keeps a single process-wide OpenDialog. Each set replaces the previous one, and get returns null
 * until set is first called.
 */
package kz.ralravia.utils;

public class OpenDialogHolder {

    private static OpenDialog openDialog;

    public static void set(OpenDialog openDialog) {
      OpenDialogHolder.openDialog = openDialog;
    }

    public static OpenDialog get() {
      return openDialog;
    }
}
