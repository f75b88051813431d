/*
 * Each request runs send on a BackgroundExecutor thread, which POSTs the body to the base URL plus
 * /api/ and the command, tags it with a user or device id, reads the whole reply and passes the
 * result to answer. answer posts the callback to the main looper. post, fetchServerTime and upload
 * differ only in how they build the body, and field and json read replies and build bodies.
 */
package com.my.banana.bl.bizinterface;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.banana.BackgroundExecutor;
import com.my.banana.base.callback.CommandCallback;
import com.my.banana.bl.db.UserManager;
import com.my.banana.media.MediaHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Posts a command to {@code <base>/api/<command>} off the main thread and answers on it: the raw
 * body to onSuccess when the reply's code is 0, else the reply's message to onFailed.
 */
public class ApiClient {

    /**
     * The body is encoded as UTF-8 inside the background task, and the callback fires later on the
     * main thread.
     */
    public static void post(Context context, String command, String json, CommandCallback callback) {
        BackgroundExecutor.getInstance().execute(() ->
                send(context, command, "application/json", json.getBytes(StandardCharsets.UTF_8), callback));
    }

    public static void fetchServerTime(Context context, String command, String body, CommandCallback callback) {
        // An empty body becomes "{}", so the server gets a JSON object.
        post(context, command, body.isEmpty() ? "{}" : body, callback);
    }

    /** Stores a file's bytes on the server; the reply holds its url and uploadId. */
    public static void upload(Context context, String path, CommandCallback callback) {
        BackgroundExecutor.getInstance().execute(() -> {
            try {
                File file = new File(path);
                // The file name is URL-encoded into the query so spaces and non-ASCII letters
                // survive, and the whole file is read into memory first.
                send(context, "upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                        "application/octet-stream", Files.readAllBytes(file.toPath()), callback);
            } catch (Exception e) {
                // Any read or encoding error reports the fixed failure text without contacting the
                // server.
                answer(callback, false, "文件读取失败");
            }
        });
    }

    private static void send(Context context, String command, String type, byte[] body, CommandCallback callback) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    BizNetWrapper.INSTANCE.getBaseUrl() + "/api/" + command).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The connect waits up to 10 s and each read up to 30 s, and a timeout ends in the
            // catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", type);
            UserManager user = UserManager.getInstance();
            // A logged-in user sends its userId, and otherwise the device id is sent.
            connection.setRequestProperty("X-User", user.isLoggedIn() ? user.userId : MediaHelper.generateDeviceId(context));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A 4xx or 5xx status makes getInputStream throw, so the request ends in the catch as
            // a network failure and that body is never parsed.
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(bytes);
            }
            String reply = bytes.toString("UTF-8");
            JSONObject root = new JSONObject(reply);
            // A missing code reads as -1, so only an explicit 0 succeeds. For example,
            // {"code":3,"msg":"x"} calls onFailed("x"), and a failure reply without msg calls
            // onFailed with "".
            boolean ok = root.optInt("code", -1) == 0;
            answer(callback, ok, ok ? reply : root.optString("msg"));
        } catch (Exception e) {
            // Any failure, including a reply that is not JSON, reports the same fixed text.
            answer(callback, false, "网络连接失败");
        }
    }

    private static void answer(CommandCallback callback, boolean ok, String text) {
        // A handler on the main looper lets callbacks touch views, and the answer is always
        // delivered later, even when send fails at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                callback.onSuccess(text);
            } else {
                callback.onFailed(text);
            }
        });
    }

    /** A top-level field of a reply, "" when absent. */
    public static String field(String reply, String name) {
        try {
            // Invalid JSON also gives "", and a nested object or a number comes back in its string
            // form.
            return new JSONObject(reply).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    /** A JSON object of the given names and values. */
    public static String json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            // Arguments alternate name and value, so json("email", "a@b") gives {"email":"a@b"}.
            // An odd count or a non-String name ends as IllegalArgumentException, and a null value
            // leaves its name out.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
