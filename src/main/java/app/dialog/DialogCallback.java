package app.dialog;

/**
 * Answer of a two-button dialog: onConfirm for the positive button (also "retry" and "close"),
 * onCancel for the other button or a cancelled dialog.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
