/*
 * Holds the readings and the listener until show builds a titled pick list from them.
 */
package com.my.banana.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.my.banana.core.listener.PayTipCallback;

/** The readings of a character; a pick answers its index. */
public class PolyphonicDialog {
    private final Context context;
    private String[] items;
    private PayTipCallback listener;

    public PolyphonicDialog(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    public void setOnItemSelectedListener(PayTipCallback listener) {
        this.listener = listener;
    }

    /**
     * Both setters must run first: the list uses items as they are when show runs, and a pick
     * calls whatever listener is set at that moment.
     */
    public void show() {
        new AlertDialog.Builder(context).setTitle("选择读音")
                .setItems(items, (dialog, which) -> listener.onOptionSelected(which)).show();
    }
}
