/*
 * Static helpers that build alert dialogs on the given context and show them at once. Pick lists
 * report the chosen index through PayTipCallback, and the save prompt writes the work through
 * ShareDbHelper.
 */
package com.my.banana.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;

import com.my.banana.R;
import com.my.banana.bl.db.ShareDbHelper;
import com.my.banana.bl.db.TTSData;
import com.my.banana.core.listener.PayTipCallback;

import common.core.util.ToastHelper;

public class DialogHelper {
    public interface OptionCallback extends PayTipCallback {
    }

    /** A shown loading dialog with the message. */
    public static AlertDialog createLoadingDialog(Context context, String msg) {
        // The dialog is already showing when returned; the caller keeps it so it can dismiss it
        // later.
        return ProgressDialog.show(context, null, msg);
    }

    /**
     * A null title leaves the dialog without one, and OK only closes it.
     */
    public static void showMessage(Context context, String title, String msg) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(R.string.OK, null).show();
    }

    /** The options as a list; a pick answers its index. */
    public static void showOptions(Context context, String title, String[] options, PayTipCallback callback) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(options, (dialog, which) -> callback.onOptionSelected(which)).show();
    }

    /** Asks the new work's name and saves it. */
    public static void showSaveDialog(Activity activity, TTSData data) {
        EditText name = new EditText(activity);
        name.setText(data.title);
        new AlertDialog.Builder(activity).setTitle("保存作品").setView(name)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.OK, (dialog, which) -> {
                    // The title the user typed also names the MP3, so Story gives Story.mp3. The
                    // data object is changed in place before it is saved, and cancel leaves it
                    // untouched.
                    data.title = name.getText().toString();
                    data.mp3worksName = data.title + ".mp3";
                    ShareDbHelper.getInstance(activity).save(data);
                    ToastHelper.show(activity, "作品已保存");
                }).show();
    }
}
