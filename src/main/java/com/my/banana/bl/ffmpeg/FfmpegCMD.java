package com.my.banana.bl.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.banana.BackgroundExecutor;
import com.my.banana.util.callback.CommandCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the ffmpeg program (the system property ffmpeg.path names it) off the main thread and
 * answers on it. The app's .pcm and .mykj files are raw PCM, 16 kHz mono 16-bit; aigc marks the
 * output's metadata as AI-generated.
 */
public class FfmpegCMD {
    public interface FfmpegProgressCallback {
        void onProgress(int percent);

        void onComplete(int returnCode, long id);
    }

    private static final AtomicLong IDS = new AtomicLong();

    /** Runs ffmpeg with the arguments and answers its exit code; the output goes to out. */
    private static int run(List<String> args, StringBuilder out) {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("ffmpeg.path", "ffmpeg"),
                "-y", "-hide_banner", "-nostdin"));
        command.addAll(args);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(bytes);
            }
            out.append(bytes.toString("UTF-8"));
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            out.append(e);
            return -1;
        }
    }

    /** The input arguments of a file, with the raw PCM format where the file is raw PCM. */
    private static List<String> input(String src) {
        List<String> args = new ArrayList<>();
        if (src.endsWith(".pcm") || src.endsWith(".mykj")) {
            args.addAll(Arrays.asList("-f", "s16le", "-ar", "16000", "-ac", "1"));
        }
        args.add("-i");
        args.add(src);
        return args;
    }

    /** Converts src to dst by dst's extension and waits; answers the exit code. */
    public static int convert(String src, String dst, String... options) {
        List<String> args = input(src);
        args.addAll(Arrays.asList(options));
        args.add(dst);
        new File(dst).getAbsoluteFile().getParentFile().mkdirs();
        return run(args, new StringBuilder());
    }

    /** What ffmpeg says of a file. */
    public static String probe(String path) {
        StringBuilder out = new StringBuilder();
        run(input(path), out);
        return out.toString();
    }

    private static String[] mark(boolean aigc, String... options) {
        List<String> args = new ArrayList<>(Arrays.asList(options));
        if (aigc) {
            args.addAll(Arrays.asList("-metadata", "comment=AIGC"));
        }
        return args.toArray(new String[0]);
    }

    private static void async(FfmpegProgressCallback callback, Job job) {
        long id = IDS.incrementAndGet();
        BackgroundExecutor.getInstance().execute(() -> {
            int rc = job.run();
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.onProgress(100);
                callback.onComplete(rc, id);
            });
        });
    }

    private interface Job {
        int run();
    }

    /** Makes the audio at path into an MP4 video in place, a still frame under the sound. */
    public static void execute(Context context, String path, boolean aigc, FfmpegProgressCallback callback) {
        async(callback, () -> {
            String tmp = path + ".tmp.mp4";
            int rc = convert(path, tmp, mark(aigc, "-f", "lavfi", "-i", "color=c=black:s=320x240:r=5",
                    "-shortest", "-map", "1:v", "-map", "0:a", "-c:v", "mpeg4", "-c:a", "aac", "-f", "mp4"));
            return rc == 0 && new File(tmp).renameTo(new File(path)) ? 0 : rc == 0 ? -1 : rc;
        });
    }

    public static void execute(String src, String dst, boolean aigc, FfmpegProgressCallback callback) {
        if (callback == null) {
            convert(src, dst, mark(aigc));
        } else {
            async(callback, () -> convert(src, dst, mark(aigc)));
        }
    }

    /** Without a callback the caller waits for the conversion. */
    public static void execute(String src, String dst, FfmpegProgressCallback callback) {
        execute(src, dst, false, callback);
    }

    /** Keeps src from startMs to endMs. */
    public static void trimAudio(String src, String dst, int startMs, int endMs, CommandCallback callback) {
        result(callback, dst, () -> convert(src, dst, "-ss", String.valueOf(startMs / 1000.0),
                "-to", String.valueOf(endMs / 1000.0)));
    }

    public static void convertToPcm(String src, String dst, CommandCallback callback) {
        result(callback, dst, () -> convert(src, dst, "-f", "s16le", "-ar", "16000", "-ac", "1"));
    }

    /** Converts src to dst by dst's extension; the callback answers with dst. */
    public static void convert(String src, String dst, com.my.banana.base.callback.CommandCallback callback) {
        result(callback, dst, () -> convert(src, dst));
    }

    private static void result(com.my.banana.base.callback.CommandCallback callback, String dst, Job job) {
        async(new FfmpegProgressCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onComplete(int returnCode, long id) {
                if (returnCode == 0) {
                    callback.onSuccess(dst);
                } else {
                    callback.onFailed("ffmpeg exit " + returnCode);
                }
            }
        }, job);
    }
}
