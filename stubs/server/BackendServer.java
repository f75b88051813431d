// Stand-in for the app's backend and its cloud store: one JDK-only HTTP server on loopback, state in memory.
// Start: java stubs/server/BackendServer.java [port]   (from the project's root; default port 8321)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Serves every request through one synchronized handler, so the maps and the id counter are
 * touched by only one request at a time. Paths under /api/ are commands, and each JSON reply
 * carries code 0 or 1 and a msg. A command that throws also gets code 1, with its message, as HTTP
 * 200. Paths under /files/ and /share/ serve bytes and pages that earlier upload, 1186 and
 * share_create commands stored under ids taken from that shared counter. Request fields are read
 * from flat JSON by a regex, and the caller is named by the X-User header.
 */
public class BackendServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> checkIns = new ConcurrentHashMap<>();
    private final Map<String, String> shares = new ConcurrentHashMap<>();
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final String anchorsFile;
    private int nextId = 1;

    BackendServer(String anchorsFile) {
        this.anchorsFile = anchorsFile;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println("backend stand-in on http://localhost:" + port);
    }

    /** Starts a server on loopback and answers its port. */
    public static int start(int port) throws IOException {
        BackendServer backend = new BackendServer(System.getProperty("anchors", "stubs/server/anchors.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", backend::handle);
        http.start();
        return http.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/api/")) {
                String user = String.valueOf(ex.getRequestHeaders().getFirst("X-User"));
                String answer = command(path.substring(5), new String(body, StandardCharsets.UTF_8), body,
                        ex.getRequestURI().getQuery(), user, base);
                send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && files.containsKey(path)) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", files.get(path));
            } else if (path.startsWith("/share/") && shares.containsKey(path)) {
                send(ex, 200, "text/html; charset=utf-8", shares.get(path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 200, "application/json", reply(1, String.valueOf(e.getMessage()), "").getBytes(StandardCharsets.UTF_8));
        }
    }

    private String command(String cmd, String json, byte[] raw, String query, String user, String base) throws IOException {
        switch (cmd) {
            case "1114":
                return reply(0, "ok", ",\"timestamp\":" + System.currentTimeMillis() / 1000);
            case "1186": {
                String name = "/files/" + nextId++ + "/qrcode.png";
                files.put(name, qrImage(field(json, "remarkState")));
                return reply(0, "ok", ",\"data\":{\"qr_code\":\"" + base + name + "\",\"expire\":600}");
            }
            case "checkin": {
                String today = LocalDate.now().toString();
                if (today.equals(checkIns.put(user, today))) {
                    return reply(1, "今天已经签到过了", "");
                }
                return reply(0, "签到成功", "");
            }
            case "config":
                return reply(0, "ok", ",\"data\":{\"vip_enabled\":true,\"mode\":1,\"add_group\":false,\"list\":[\"wx_contact\"]}");
            case "anchors":
                return reply(0, "ok", ",\"data\":" + new String(Files.readAllBytes(Paths.get(anchorsFile)), StandardCharsets.UTF_8));
            case "upload": {
                int id = nextId++;
                String name = "/files/" + id + "/" + (query != null && query.startsWith("name=") ? query.substring(5) : "file");
                files.put(name, raw);
                return reply(0, "ok", ",\"url\":\"" + base + name + "\",\"uploadId\":" + id);
            }
            case "share_create": {
                if (field(json, "mp3Url").isEmpty()) {
                    return reply(1, "作品音频缺失，无法分享", "");
                }
                String name = "/share/" + nextId++;
                shares.put(name, "<html><body><h1>" + field(json, "title") + "</h1><audio src=\"" + field(json, "mp3Url")
                        + "\" controls></audio><a href=\"" + field(json, "lrcUrl") + "\">lrc</a></body></html>");
                return reply(0, "ok", ",\"url\":\"" + base + name + "\"");
            }
            case "share_report":
                for (String name : files.keySet()) {
                    if (name.startsWith("/files/" + field(json, "uploadId") + "/")) {
                        return reply(0, "ok", "");
                    }
                }
                return reply(1, "作品已经过期", "");
            case "recover": {
                String email = field(json, "email");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                    return reply(1, "邮箱格式不正确", "");
                }
                return accounts.containsKey(email) ? reply(0, "重置密码的邮件已发送至" + email, "")
                        : reply(1, "该邮箱未注册", "");
            }
            case "userinfo":
                users.put(user, json);
                return reply(0, "资料已更新", "");
            case "login": {
                String account = field(json, "account");
                if (account.isEmpty()) {
                    return reply(1, "请输入账号", "");
                }
                accounts.putIfAbsent(account, String.valueOf(100000 + accounts.size() + 1));
                return reply(0, "登录成功", ",\"data\":{\"userId\":\"" + accounts.get(account) + "\"}");
            }
            case "feedback":
                feedback.add(user + ": " + json);
                return reply(0, "感谢您的反馈", "");
            default:
                return reply(1, "unknown command " + cmd, "");
        }
    }

    private static String reply(int code, String msg, String fields) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg.replace("\"", "'") + "\"" + fields + "}";
    }

    /** A string or number field of a flat JSON object, "" when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(json);
        return !m.find() ? "" : m.group(2) != null ? m.group(2).replaceAll("\\\\([\"\\\\/])", "$1") : m.group(1);
    }

    /** A 21x21 black-and-white code image drawn from the text's bits. */
    private static byte[] qrImage(String text) throws IOException {
        BufferedImage image = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
        int hash = text.hashCode();
        for (int y = 0; y < 210; y++) {
            for (int x = 0; x < 210; x++) {
                int cell = (y / 10) * 21 + x / 10;
                boolean dark = ((hash >>> (cell % 31)) & 1) == 1 ^ (cell % 3 == 0);
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
