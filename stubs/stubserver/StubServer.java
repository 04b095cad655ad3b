/*
 * Stand-in for the app's backend server (the HTTP API that obdavik.com.api.ApiService calls, plus
 * the phone check), which cannot be had here. It keeps accounts, verification codes, tokens,
 * videos and orders in memory, "sends" SMS codes by printing them, stores uploaded files in a temp
 * folder and serves them back under /files/. Payment is a billing stand-in: orders are created
 * unpaid and nothing ever marks one paid. It binds 127.0.0.1 only.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One account; the password and registration id never go out in replies. */
    static final class Account {
        String id, role, name, region, address, phone, email, lawyerCardNum, serviceField, lawyerOffice;
        transient String password, registrationId;
    }

    /** One uploaded video; owner and time stay on the server. */
    static final class Video {
        String id, title, description, path, uploadTime, size; // size in MB
        transient Account owner;
        transient long time;
    }

    /** A multipart part or form field. */
    static final class Part {
        String filename;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** A refusal: becomes {"code":code,"msg":msg}. */
    static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Path fileDir;
    private final Map<String, Account> accounts = new HashMap<>();      // phone -> account
    private final Map<String, Account> tokens = new HashMap<>();        // token -> account
    private final Map<String, String> registerCodes = new HashMap<>();  // phone -> code
    private final Map<String, String> passwordCodes = new HashMap<>();  // phone -> code
    private final Map<String, String> authCodes = new HashMap<>();      // phone -> one-time auth code
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();    // id -> video
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private long nextId = 1;

    private StubServer(int port) throws IOException {
        fileDir = Files.createTempDirectory("stubserver-files");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code made for this phone (register or reset), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        log("listening on http://127.0.0.1:" + s.getPort() + "/ (files in " + s.fileDir
                + "); start the app with -Dobdavik.api=http://127.0.0.1:" + s.getPort() + "/");
    }

    private static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] seg = ex.getRequestURI().getRawPath().replaceFirst("^/+", "").split("/");
        for (int i = 0; i < seg.length; i++) {
            seg[i] = URLDecoder.decode(seg[i], StandardCharsets.UTF_8);
        }
        try {
            if (method.equals("GET") && seg.length == 2 && seg[0].equals("files")) {
                sendFile(ex, seg[1]);
                return;
            }
            Map<String, Part> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseBody(ex));
            Object data;
            synchronized (this) {
                data = route(method, seg, params, ex.getRequestHeaders().getFirst("X-Token"));
            }
            log(method + " " + ex.getRequestURI() + " -> ok");
            send(ex, 200, reply(0, "成功", data));
        } catch (Refused r) {
            log(method + " " + ex.getRequestURI() + " -> " + r.code + " " + r.getMessage());
            send(ex, r.code == 404 ? 404 : 200, reply(r.code, r.getMessage(), null));
        } catch (RuntimeException e) {
            log(method + " " + ex.getRequestURI() + " -> error " + e);
            send(ex, 500, reply(500, "服务器错误", null));
        }
    }

    private Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        Path f = fileDir.resolve(name).normalize();
        if (!f.getParent().equals(fileDir) || !Files.isRegularFile(f)) {
            throw new Refused(404, "文件不存在");
        }
        String type = Files.probeContentType(f);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, Files.size(f));
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(f, os);
        }
        log("GET /files/" + name + " -> sent");
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String m, String[] s, Map<String, Part> p, String token) throws IOException {
        String path = String.join("/", s);
        if (m.equals("PUT") && s.length == 2 && s[0].equals("token")) {
            return login(s[1], val(p, "username"), val(p, "password"));
        }
        if (m.equals("GET") && s.length == 2 && s[0].equals("checkPhone")) {
            return !accounts.containsKey(s[1]);
        }
        if (m.equals("GET") && s.length == 2 && s[0].equals("getCodeForRegister")) {
            return makeCode(registerCodes, s[1], "注册");
        }
        if (m.equals("GET") && s.length == 2 && s[0].equals("getCodeForPassword")) {
            if (!accounts.containsKey(s[1])) {
                throw new Refused(1, "该手机号未注册");
            }
            return makeCode(passwordCodes, s[1], "找回密码");
        }
        if (m.equals("GET") && s.length == 2 && s[0].equals("codeCheckForPassword")) {
            String code = passwordCodes.get(s[1]);
            if (code == null || !code.equals(val(p, "code"))) {
                throw new Refused(1, "验证码错误");
            }
            passwordCodes.remove(s[1]);
            String auth = UUID.randomUUID().toString().replace("-", "");
            authCodes.put(s[1], auth);
            return auth;
        }
        if (m.equals("PUT") && s.length == 2 && s[0].equals("updateNewPassword")) {
            String auth = authCodes.get(s[1]);
            String pwd = val(p, "newpassword");
            if (auth == null || !auth.equals(val(p, "authcode")) || !accounts.containsKey(s[1])) {
                throw new Refused(1, "授权码无效");
            }
            if (pwd.isEmpty()) {
                throw new Refused(1, "请输入新密码");
            }
            authCodes.remove(s[1]);
            accounts.get(s[1]).password = pwd;
            log("password of " + s[1] + " changed");
            return null;
        }
        if (m.equals("POST") && (path.equals("clientele/add") || path.equals("lawyer/add"))) {
            return register(s[0], p);
        }
        if (m.equals("POST") && path.equals("jpush/registration_id/post")) {
            user(token).registrationId = val(p, "registrationID");
            return null;
        }
        if (m.equals("POST") && path.equals("media/upload")) {
            return upload(user(token), p);
        }
        if (m.equals("GET") && path.equals("media/myself/page")) {
            return page(user(token), p);
        }
        if (m.equals("PUT") && s.length == 3 && path.startsWith("media/update/")) {
            return update(video(user(token), s[2]), p);
        }
        if (m.equals("DELETE") && s.length == 3 && path.startsWith("media/delete/")) {
            Video v = video(user(token), s[2]);
            videos.remove(v.id);
            return null;
        }
        if (m.equals("POST") && path.equals("order/contract/create_to_pay/app")) {
            return order(user(token), "contract", p, "contractId", "contractName", "price");
        }
        if (m.equals("POST") && path.equals("order/annual_fee/create_to_pay/app")) {
            return order(user(token), "annual_fee", p, "yearCount");
        }
        throw new Refused(404, "接口不存在");
    }

    private String login(String role, String phone, String password) {
        Account a = accounts.get(phone);
        if (a == null || !a.role.equals(role) || !a.password.equals(password)) {
            throw new Refused(1, "账号或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    private Object makeCode(Map<String, String> codes, String phone, String purpose) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        log("SMS to " + phone + " (" + purpose + "): code " + code);
        return null;
    }

    private Account register(String role, Map<String, Part> p) {
        String phone = val(p, "phone");
        if (accounts.containsKey(phone)) {
            throw new Refused(1, "该手机号已注册");
        }
        String code = registerCodes.get(phone);
        if (code == null || !code.equals(val(p, "code"))) {
            throw new Refused(1, "验证码错误");
        }
        if (val(p, "password").isEmpty()) {
            throw new Refused(1, "请输入密码");
        }
        registerCodes.remove(phone);
        Account a = new Account();
        a.id = String.valueOf(nextId++);
        a.role = role;
        a.phone = phone;
        a.password = val(p, "password");
        a.name = val(p, "name");
        a.region = val(p, "region");
        a.address = val(p, "address");
        a.email = val(p, "email");
        if (role.equals("lawyer")) {
            a.lawyerCardNum = val(p, "lawyerCardNum");
            a.serviceField = val(p, "serviceField");
            a.lawyerOffice = val(p, "lawyerOffice");
        }
        accounts.put(phone, a);
        log("account " + a.id + " (" + role + ") created for " + phone);
        return a;
    }

    private Account user(String token) {
        Account a = token == null ? null : tokens.get(token);
        if (a == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return a;
    }

    private Video video(Account owner, String id) {
        Video v = videos.get(id);
        if (v == null || v.owner != owner) {
            throw new Refused(1, "视频不存在");
        }
        return v;
    }

    private Video upload(Account owner, Map<String, Part> p) throws IOException {
        Part file = p.get("file");
        if (file == null || file.filename == null) {
            throw new Refused(1, "请上传视频");
        }
        if (val(p, "title").isEmpty()) {
            throw new Refused(1, "请输入视频标题");
        }
        Video v = new Video();
        v.id = String.valueOf(nextId++);
        v.owner = owner;
        videos.put(v.id, update(v, p));
        return v;
    }

    private Video update(Video v, Map<String, Part> p) throws IOException {
        if (p.containsKey("title")) {
            v.title = val(p, "title");
        }
        if (p.containsKey("desc")) {
            v.description = val(p, "desc");
        }
        Part file = p.get("file");
        if (file != null && file.filename != null) {
            String name = v.id + "-" + file.filename.replaceAll("[^\\w.-]", "_");
            Files.write(fileDir.resolve(name), file.bytes);
            v.path = "http://127.0.0.1:" + getPort() + "/files/" + name;
            v.time = System.currentTimeMillis();
            v.size = String.format(Locale.ROOT, "%.2f", file.bytes.length / 1048576.0);
            v.uploadTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(v.time));
            log("video " + v.id + " stored: " + v.path + " (" + file.bytes.length + " bytes)");
        }
        return v;
    }

    private Map<String, Object> page(Account owner, Map<String, Part> p) {
        int current = Math.max(1, Integer.parseInt(val(p, "current").isEmpty() ? "1" : val(p, "current")));
        int size = Math.max(1, Integer.parseInt(val(p, "size").isEmpty() ? "10" : val(p, "size")));
        String keyword = val(p, "keyword");
        String start = val(p, "startTimestamp");
        String end = val(p, "endTimestamp");
        List<Video> mine = new ArrayList<>();
        for (Video v : videos.values()) {
            boolean match = v.owner == owner
                    && (keyword.isEmpty() || v.title.contains(keyword)
                        || (v.description != null && v.description.contains(keyword)))
                    && (start.isEmpty() || v.time >= Long.parseLong(start))
                    && (end.isEmpty() || v.time <= Long.parseLong(end));
            if (match) {
                mine.add(0, v); // newest first
            }
        }
        int from = Math.min((current - 1) * size, mine.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", mine.subList(from, Math.min(from + size, mine.size())));
        m.put("total", mine.size());
        m.put("current", current);
        m.put("size", size);
        return m;
    }

    /** Creates an unpaid order and answers WeChat prepay fields signed with the stand-in's key. */
    private Map<String, String> order(Account owner, String kind, Map<String, Part> p, String... fields) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(nextId++));
        o.put("kind", kind);
        o.put("account", owner.id);
        for (String f : fields) {
            if (val(p, f).isEmpty()) {
                throw new Refused(1, "缺少参数 " + f);
            }
            o.put(f, val(p, f));
        }
        o.put("paid", false);
        orders.add(o);
        Map<String, String> pay = new TreeMap<>();
        pay.put("app_id", "wxstubapp");
        pay.put("partner_id", "stubpartner");
        pay.put("prepay_id", "prepay" + o.get("id"));
        pay.put("nonce_str", Long.toHexString(random.nextLong()));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        pay.forEach((k, v) -> sb.append(k).append('=').append(v).append('&'));
        pay.put("sign", md5(sb.append("key=stubserver").toString()));
        log("order " + o + " created, unpaid");
        return pay;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- request parsing

    private static String val(Map<String, Part> p, String name) {
        Part part = p.get(name);
        return part == null ? "" : part.text();
    }

    private static Map<String, Part> parseForm(String raw) {
        Map<String, Part> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            Part part = new Part();
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            part.bytes = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8)
                    .getBytes(StandardCharsets.UTF_8);
            m.put(key, part);
        }
        return m;
    }

    private static Map<String, Part> parseBody(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return new HashMap<>();
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            return parseForm(new String(body, StandardCharsets.UTF_8));
        }
        if (type.startsWith("multipart/")) {
            String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            return parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1));
        }
        return new HashMap<>();
    }

    /** Splits a multipart body at its boundary; each part is headers, a blank line, then content. */
    private static Map<String, Part> parseMultipart(byte[] body, byte[] boundary) {
        Map<String, Part> m = new HashMap<>();
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing boundary
            }
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            String disposition = headers.replaceAll("(?is).*content-disposition:([^\r\n]*).*", "$1");
            String name = attribute(disposition, "name");
            if (name != null) {
                Part part = new Part();
                part.filename = attribute(disposition, "filename");
                int contentEnd = next - 2; // the CRLF before the boundary
                part.bytes = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, contentEnd));
                m.put(name, part);
            }
            pos = next;
        }
        return m;
    }

    private static String attribute(String disposition, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"")
                .matcher(disposition);
        return mt.find() ? mt.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
