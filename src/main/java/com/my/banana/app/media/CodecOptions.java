/*
 * Builds the file-system paths the app reads and writes: a root folder named banana under the
 * storage root, with subfolders for configuration data, samples, images, music, logs, temporary
 * files and sign data. The root is fixed once when the class loads, while the folder names are
 * public mutable statics read on every call, so changing one changes every path built afterwards.
 * Most methods only join strings and touch no disk. samplePath and aigcHeadPath create their
 * folder first, and ensureRootDir creates only the root.
 */
package com.my.banana.app.media;

import android.os.Environment;

import com.my.banana.MyApplication;
import com.my.banana.media.FileCopyHelper;

import core.utils.core.FileNameUtils;
import core.utils.core.StorageUtils;
import core.utils.core.log.LogUtils;

import java.io.File;

public class CodecOptions {

    /**
     * Computed once when the class loads.
     */
    private static final String BANANA_DIR = StorageUtils.getStorageRootPath() + File.separatorChar + "banana";// 目录文件夹

    /**
     * Every use puts a String to the left of this char, so it is appended as text. Placed first,
     * char plus char would add numerically.
     */
    public final static char SEPARATOR = File.separatorChar;


    /**
     * Not final and not copied, so a new value takes effect on the next call of any path method
     * that uses it.
     */
    public static String samplesDirName = "samples";
    public static String imgDirName = "img";
    public static String voiceDataDirName = "voicedata";
    public static String confDirName = "conf";          // 配置文件夹
    public static String logDirName = "log";            // 日志文件夹
    public static String musicDirName = "music";        //  音乐文件夹
    public static String tmpDirName = "tmp";            // 临时文件夹
    public static String tmpmDirName = "tmpm";
    public static String worksDirName = "works";
    public static String signDirName = "sign";

    /**
     * Nothing in this class assigns it after initialization, so every root-based path shares this
     * prefix.
     */
    private static String rootPath = BANANA_DIR;
    /**
     * Static initialization calls MyApplication.getInstance(), so the application instance must
     * exist before any member of this class is first used.
     */
    private static String appFilesPath = MyApplication.getInstance().getFilesDir().getAbsolutePath();

    /**
     * Sits directly under the storage root, outside rootPath, and the leading dot hides it from
     * ordinary listings.
     */
    public static String randomDeviceIdPath() {
        return StorageUtils.getStorageRootPath() + SEPARATOR + ".random_deviceid.txt";
    }

    /**
     * None of the conf-file methods create the conf folder, so callers must make sure it exists
     * before writing.
     */
    public static String typePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "type.data";
    }

    public static String anchorsPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "anchors.data";
    }

    public static String recordSamplesPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "record_samples.data";
    }

    public static String textSamplesPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "text_samples.data";
    }

    public static String textSamplesTypePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "text_samples_type.data";
    }

    public static String recordSamplesTypePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "record_samples_type.data";
    }

    /**
     * Dot-prefixed names keep these charge and cache files hidden in the conf folder.
     */
    public static String chargePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + ".charge.data";
    }

    public static String charge2Path() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + ".charge2.data";
    }

    public static String consumeCachePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + ".consume_cache.data";
    }

    /**
     * Folder paths end with SEPARATOR so a file name can be appended directly, while file paths
     * have no trailing separator.
     */
    public static String samplesDirPath() {
        return rootPath + SEPARATOR + samplesDirName + SEPARATOR;
    }

    /**
     * Creates the samples folder if it is missing, ignoring the mkdirs result, then appends
     * FileNameUtils.toFileName(path). With rootPath "/sdcard/banana" the result is
     * "/sdcard/banana/samples/" plus that name.
     */
    public static String samplePath(String path) {
        String samplesPath = CodecOptions.samplesDirPath();
        File file = new File(samplesPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return samplesPath + FileNameUtils.toFileName(path);
    }

    public static String rootDirPath() {
        return rootPath;
    }

    public static String musicDirPath() {
        return rootPath + SEPARATOR + musicDirName + SEPARATOR;
    }

    public static String imgDirPath() {
        return rootPath + SEPARATOR + imgDirName + SEPARATOR;
    }

    public static String qrCodePath() {
        return rootPath + SEPARATOR + imgDirName + SEPARATOR + "qrcode.jpg";
    }

    public static String voiceDataDirPath() {
        return rootPath + SEPARATOR + voiceDataDirName + SEPARATOR;
    }

    public static String logDirPath() {
        return rootPath + SEPARATOR + logDirName + SEPARATOR;
    }

    public static String confDirPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR;
    }

    /**
     * Lives under the app's internal files folder, unlike rootTmpDirPath, which uses the same
     * tmpDirName under rootPath.
     */
    public static String appTmpDirPath() {
        return appFilesPath + SEPARATOR + tmpDirName + SEPARATOR;
    }

    public static String tmpmDirPath() {
        return rootPath + SEPARATOR + tmpmDirName + SEPARATOR;
    }

    public static String worksDirPath() {
        return rootPath + SEPARATOR + worksDirName + SEPARATOR;
    }

    public static String tmpMp3Path() {
        return rootPath + SEPARATOR + musicDirName + SEPARATOR + "tmp.mp3";
    }

    public static String mixMp3Path() {
        return rootPath + SEPARATOR + musicDirName + SEPARATOR + ".mix.mp3";
    }

    public static String mixHeadMp3Path() {
        return rootPath + SEPARATOR + musicDirName + SEPARATOR + ".mixhead.mp3";
    }

    /**
     * Unlike the other music paths, this one creates the music folder first, so the returned file
     * can be written at once.
     */
    public static String aigcHeadPath() {
        String path = rootPath + SEPARATOR + musicDirName + SEPARATOR;
        if (!FileCopyHelper.exists(path)) {
            new File(path).mkdirs();
        }
        return path + "aigc_head.mp3";
    }

    /**
     * musicDirPath already ends with a separator, so the name is appended without another one.
     */
    public static String contentMp3Path() {
        return musicDirPath() + ".content.mp3";
    }

    public static String combinedMp3Path() {
        return musicDirPath() + ".combine.mp3";
    }

    public static String rootTmpDirPath() {
        return rootPath + SEPARATOR + tmpDirName + SEPARATOR;
    }

    public static String realTypePath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "real_type.data";
    }

    public static String realAnchorsPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "real_anchors.data";
    }

    public static String realAnchorSamplesPath() {
        return rootPath + SEPARATOR + confDirName + SEPARATOR + "real_anchor_samples.data";
    }

    public static String signDirPath() {
        return rootPath + SEPARATOR + signDirName + SEPARATOR;
    }

    public static String couponPath() {
        return signDirPath() + ".coupon.data";
    }

    public static String coupon2Path() {
        return signDirPath() + ".coupon2.data";
    }

    /**
     * Built from Environment's external storage folder with literal '/' separators, so it is
     * independent of rootPath and SEPARATOR.
     */
    public static String peiyinToolsDir() {
        return Environment.getExternalStorageDirectory() + "/PeiyinTools/香蕉配音/";
    }

    public static String externalRootPath() {
        return Environment.getExternalStorageDirectory() + "/0_培音/" + "banana" + "/";
    }

    /**
     * A failed mkdirs is only logged, not thrown, and subfolders are left for later calls to
     * create.
     */
    public static void ensureRootDir() {
        File rootFile = new File(rootPath);
        if (!rootFile.exists()) {
            if (!rootFile.mkdirs()) {
                LogUtils.e("CommonConfig", "initRootPath fail！");
            }
        }
    }

}
