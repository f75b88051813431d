package com.my.banana.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.base.callback.CommandCallback;
import com.my.utils.strings.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileCopyHelper {

    public static boolean exists(String path) {
        return StringUtil.isNotEmpty(path) && new File(path).exists();
    }

    /** A file that is there and not empty. */
    public static boolean isValidFile(String path) {
        return exists(path) && new File(path).length() > 0;
    }

    public static void copyFile(File src, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** Copies, logging a failure. */
    public static void copyFile(String src, String dst) {
        try {
            copyFile(new File(src), new File(dst));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void scanMediaFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    /** Copies a raw resource into the music folder once; the callback gets its path. */
    public static void copyRawFile(Context context, int res, String name, CommandCallback callback) {
        File file = new File(CodecOptions.musicDirPath() + name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getResources().openRawResource(res);
                 FileOutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            } catch (IOException e) {
                callback.onFailed(e.getMessage());
                return;
            }
        }
        callback.onSuccess(file.getAbsolutePath());
    }

    /** Whether the data at the path is there; when it is not, the app's data is reset and loaded anew. */
    public static boolean isDataPresent(String path) {
        return exists(path);
    }
}
