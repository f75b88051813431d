package com.my.banana.media;

import com.my.banana.app.media.CodecOptions;
import com.my.banana.util.callback.CommandCallback;

import java.io.File;

/** The app's folders, from CodecOptions; each folder path ends with a separator and exists. */
public class StoragePaths {
    public static final char SEPARATOR = CodecOptions.SEPARATOR;

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }

    public static CommandCallback noOpCallback() {
        return result -> { };
    }

    public static String getDataPath() {
        return CodecOptions.anchorsPath();
    }

    /** The voices' synthesis folder. */
    public static String getDir() {
        return dir(CodecOptions.voiceDataDirPath());
    }

    public static String getTempDir() {
        return dir(CodecOptions.rootTmpDirPath());
    }

    public static String getMp3Dir() {
        return dir(CodecOptions.worksDirPath());
    }

    /** The folder of the audio exported for a share. */
    public static String getShareTempDir() {
        return dir(CodecOptions.tmpmDirPath());
    }
}
