/*
 * load starts two independent posts, config then anchors, with no order between their answers.
 * Each success handler takes the reply's data field and writes it to its own place, and a failed
 * post changes nothing.
 */
package com.my.banana.base.data;

import android.content.Context;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.bl.bizinterface.ApiClient;
import com.my.banana.config.AppConfig;
import com.my.banana.util.callback.CommandCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the server's config into AppConfig and its voice list into CodecOptions.anchorsPath(); a failed
 * load keeps what was loaded before.
 */
public class DataLoader {
    private final Context context;

    private DataLoader(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new loader bound to the given context, and nothing is cached.
     */
    public static DataLoader get(Context context) {
        return new DataLoader(context);
    }

    public void load() {
        ApiClient.post(context, "config", "{}", new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                // When the reply has no data field, an empty string is saved.
                AppConfig.getInstance().save(ApiClient.field(result, "data"));
            }
        });
        ApiClient.post(context, "anchors", "{}", new CommandCallback() {
            @Override
            public void onSuccess(String result) {
                File file = new File(CodecOptions.anchorsPath());
                // Creates the parent folders first so the write can open the file, and the file is
                // overwritten, not appended to.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(ApiClient.field(result, "data").getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
