/*
 * Lets the user pick a text-to-speech speed on a ScaleView in a dialog-styled screen: the stored
 * speed seeds the scale, each scale change is kept in progress, and confirming saves it, returns
 * result 1045 and posts a speed refresh message.
 */
package com.my.banana.ui.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.R;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.bl.rxbus.RxMessage;
import com.my.banana.core.util.TtsSettings;
import com.my.widget.ScaleView;

public class SpeedActivity extends BaseActivity implements View.OnClickListener, ScaleView.ProgressListener {
    private ScaleView scaleView;
    private float progress = 0.5f;

    private void initUi() {
        setContentView(R.layout.activity_speed);
        setupWindow();
        scaleView = findViewById(R.id.speed);
        scaleView.setProgressListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        // The stored speed string must parse as a float; it replaces the 0.5 default and is
        // truncated for the scale, so 2.8 shows as 2.
        progress = Float.parseFloat(TtsSettings.getInstance().getSpeed());
        scaleView.setProgress((int) progress);
    }

    public static void start(Activity activity) {
        try {
            Intent intent = new Intent(activity, SpeedActivity.class);
            activity.startActivityForResult(intent, 1045);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.ok == v.getId()) {
            // Only the whole part of the last reported value is saved, e.g. 3.7 becomes 3.
            TtsSettings.getInstance().setSpeed((int) progress);
            setResult(1045);
            RxBus.get().post("refresh", new RxMessage("speed"));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initUi inflates the layout so the dialog style applies.
        setTheme(R.style.ActivityDialogStyle);
        initUi();
    }

    @Override
    public void onProgressChanged(float progress) {
        this.progress = progress;
    }
}
