/*
 * Builds its view in code: a vertical layout padded 48 on each side, with the message above the
 * negative button and then the positive button. The setters fill in the texts and bind the clicks;
 * the positive button also takes a background and a text colour from resources.
 */
package com.my.banana.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title, a message and two buttons; a button with no listener closes the dialog.
 */
public class MessageDialog extends Dialog {
    private final LinearLayout root;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public MessageDialog(Context context) {
        super(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        messageView = new TextView(context);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        root.addView(messageView);
        root.addView(negativeButton);
        root.addView(positiveButton);
        setContentView(root);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        bind(negativeButton, text, listener);
    }

    public void setPositiveButton(String text, int backgroundRes, int colorRes, View.OnClickListener listener) {
        positiveButton.setBackgroundResource(backgroundRes);
        // colorRes is a colour resource id, resolved through the dialog's context.
        positiveButton.setTextColor(getContext().getColor(colorRes));
        bind(positiveButton, text, listener);
    }

    private void bind(Button button, String text, View.OnClickListener listener) {
        button.setText(text);
        // A null listener falls back to dismissing the dialog; a given listener replaces that
        // behaviour, so it must close the dialog itself if the dialog should close.
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
    }
}
