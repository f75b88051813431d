/*
 * Binds to one Activity through with() and shows alert dialogs on it; each call of with makes a
 * fresh helper.
 */
package com.my.banana.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.my.banana.R;

public class DialogHelper {
    private final Activity activity;

    private DialogHelper(Activity activity) {
        this.activity = activity;
    }

    public static DialogHelper with(Activity activity) {
        return new DialogHelper(activity);
    }

    /** Tells that a submission went through. */
    public void showDialog(String msg, DialogInterface.OnClickListener listener) {
        // With a null listener, OK just closes the dialog.
        new AlertDialog.Builder(activity).setTitle("提交成功").setMessage(msg)
                .setPositiveButton(R.string.OK, listener).show();
    }
}
