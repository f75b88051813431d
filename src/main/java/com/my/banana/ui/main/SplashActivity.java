/*
 * Shows the app name while it decides: a stored agree_permission of true starts at once, otherwise
 * a dialog that Back cannot dismiss asks for agreement. Agreeing stores the flag and the current
 * version code and then starts; disagreeing just finishes. start sets up the libraries and the
 * analytics SDK, opens TTsSettingsActivity2 and finishes the splash.
 */
package com.my.banana.ui.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.my.banana.MyApplication;
import com.my.banana.R;
import com.my.banana.SpHelper;
import com.my.banana.base.ui.BaseActivity;
import com.my.banana.media.MediaHelper;
import com.my.banana.ui.tts.TTsSettingsActivity2;

/**
 * The launcher: the privacy agreement until it is accepted, then the app's start and the TTS settings.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(32);
        name.setGravity(Gravity.CENTER);
        setContentView(name);
        // The default false makes a first launch always show the dialog.
        if ((boolean) SpHelper.get(this, "agree_permission", false)) {
            start();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.privacy_title).setMessage(R.string.privacy_text)
                    .setCancelable(false)
                    .setNegativeButton(R.string.disagree, (dialog, which) -> finish())
                    .setPositiveButton(R.string.agree, (dialog, which) -> {
                        SpHelper.put(this, "agree_permission", true);
                        SpHelper.put(this, "version", MediaHelper.getVersionCode());
                        start();
                    }).show();
        }
    }

    private void start() {
        MyApplication app = (MyApplication) getApplication();
        app.initLibraries();
        app.initUmengSdk();
        startActivity(new Intent(this, TTsSettingsActivity2.class));
        // Finishing removes the splash, so Back from the settings screen does not return here.
        finish();
    }
}
