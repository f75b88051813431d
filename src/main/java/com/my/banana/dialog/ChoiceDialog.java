/*
 * A two-button confirm dialog: the constructor sets the title and message, and show attaches both
 * buttons and displays it. Each button reports to the listener that was set beforehand.
 */
package com.my.banana.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class ChoiceDialog {
    public interface ChoiceDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final AlertDialog.Builder builder;
    private final String confirm;
    private final String cancel;
    private ChoiceDialogListener listener;
    private AlertDialog dialog;

    public ChoiceDialog(Context context, String title, String msg, String confirm, String cancel) {
        builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        this.confirm = confirm;
        this.cancel = cancel;
    }

    public void setListener(ChoiceDialogListener listener) {
        this.listener = listener;
    }

    /**
     * setListener must come before any press, because the buttons read the listener field at click
     * time; each show builds a new dialog and keeps it.
     */
    public void show() {
        dialog = builder.setPositiveButton(confirm, (d, which) -> listener.onConfirm())
                .setNegativeButton(cancel, (d, which) -> listener.onCancel()).show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
