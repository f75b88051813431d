package com.my.banana.toast;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

/** The app's toasts show near the bottom, centred. */
public class AppInitializer implements IToastStyle {
    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return 200;
    }
}
