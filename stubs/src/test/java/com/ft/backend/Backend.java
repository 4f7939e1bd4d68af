package com.ft.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.*;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.net.ssl.*;

/**
 * Stand-in for the app's own server (the ApiService endpoints behind NetworkClient.BASE_URL), for
 * the Qiniu upload host that the Qiniu stand-in posts files to, for the API gateway's /textread
 * (OCR, also over HTTPS with a certificate made at run time), for the speech token service
 * (/token, CreateToken) and for Baidu's token service (/oauth/2.0/token). A server on 127.0.0.1 with all state in memory. Replies have the shape
 * BaseObserver reads, {"code":1,"msg":..,"data":..}: 1 is success, 402 signed out, 0 a refusal.
 * Nothing here grants VIP: orders stay unpaid until a test's markPaid.
 */
public class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int NEW_GIFT = 30, AD_REWARD = 10, INVITE_REWARD = 30, PAGE = 20;
    private static final String FILE_PATH = "voice/", PHONE = "1\\d{10}", BD_KEY = "local-bd-appkey", BD_SECRET = "local-bd-secret";
    private static final String[] ACTIVITIES = {"ad_act_splash", "act_11_dialog", "act_home_tab", "act_home_dialog",
            "act_home_float", "act_home_item", "act_home_banner", "act_works_banner"};
    private static final String[] MODULES = {"first", "continue", "future"}, MODULE_NAMES = {"首次突破", "连续登录", "成就未来"};
    // id, module (1-3), name, desc, counter, goal, reward minutes
    private static final Object[][] MEDALS = {
            {1, 1, "首开会员", "开通一次会员", "paid", 1, 30}, {2, 1, "首次转写", "提交一次音视频转文字", "tasks", 1, 10},
            {3, 1, "首次翻译", "完成一次文本翻译", "translations", 1, 10}, {4, 2, "连续登录3天", "连续3天打开应用", "streak", 3, 20},
            {5, 2, "连续登录7天", "连续7天打开应用", "streak", 7, 50}, {6, 3, "每日达人", "累计完成10次每日任务", "missions", 10, 60}};
    private static final List<Map<String, Object>> LEVELS = Arrays.asList(product(1, "月度会员", "month", "25", "30", 0, 0, 31, 0),
            product(2, "年度会员", "year", "98", "300", 0, 1, 366, 0), product(3, "连续包月", "month", "18", "", 1, 0, 31, 0));
    private static final List<Map<String, Object>> TIMES = Arrays.asList(product(11, "60分钟", "viptime", "6", "", 0, 1, 0, 60),
            product(12, "300分钟", "viptime", "25", "30", 0, 0, 0, 300));
    private static final List<Map<String, Object>> PAY_WAYS = Arrays.asList(m("id", 1, "payType", "zhifubao", "isNative", 0),
            m("id", 2, "payType", "weixin", "isNative", 1));
    private static final char[] PASS = "backend".toCharArray();
    private static File keyStore;

    static class User {
        String id, token, phone, device = "";
        int viptime, newdev, isShare, paid, tasks, translations, missions, shareMinutes;
        long registerTime = System.currentTimeMillis(), vipExpire;
        Set<LocalDate> days = new LinkedHashSet<>();
        Map<Integer, String> claimed = new LinkedHashMap<>();
    }

    static class Order { String no, user; Map<String, Object> product; boolean paid; long time = System.currentTimeMillis(); }

    static class Task { String id, key, language; int polls; }

    static class Invite { int id, status; String from, phone; }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is, not wrapped in code/msg/data. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static class Req {
        String method, path, type;
        Headers headers;
        byte[] body;
        Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();

        /** A query, form or JSON body parameter; "" when absent. */
        String p(String key) {
            JsonElement e = json.get(key);
            return form.containsKey(key) ? form.get(key) : e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }
    }

    interface Route {
        Object serve(Req r) throws Exception;
    }

    private final HttpServer server;
    private HttpsServer gateway;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), devices = new HashMap<>(), codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Task> tasks = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Long> upTokens = new HashMap<>();
    private final Map<String, Integer> activities = new LinkedHashMap<>();
    private final List<Invite> invites = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private String bdToken;
    private int nextId = 10001, nextOrder = 1, versionCode = 312, versionForce;
    private byte[] video;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        for (String key : ACTIVITIES) activities.put(key, 0);
        routes.put("/api/initinfo", r -> ok(initInfo()));
        routes.put("/api/voicetotext/center", this::register);
        routes.put("/api/voicetotext/device", r -> ok(info(seen(me(r)))));
        routes.put("/api/sendphonecode", this::sendCode);
        routes.put("/api/voicetotext/loginphone", this::loginPhone);
        routes.put("/api/voicetotext/logout", r -> ok(signOut(me(r), false)));
        routes.put("/api/voicetotext/cancelmember", r -> ok(signOut(me(r), true)));
        routes.put("/api/voicetotext/vipop", this::vipOp);
        routes.put("/api/voicetotext/adinspire", this::adInspire);
        routes.put("/api/voicetotext/product", r -> ok(m("memberLevels", LEVELS, "member_viptime", TIMES, "payWays", PAY_WAYS,
                "evaluation", Arrays.asList(m("uname", "用户A", "avatar", base + "img/avatar-a.png", "content", "转写又快又准")))));
        routes.put("/api/voicetotext/buy", this::buy);
        routes.put("/api/voicetotext/orderstatus", this::orderStatus);
        routes.put("/api/pdf/page-sign", this::pageSign);
        routes.put("/api/pdf/agreement-result", this::agreementResult);
        routes.put("/policy/info", this::policy);
        routes.put("/api/recommend/list", r -> ok(Arrays.asList(app("录音机", "app.local.recorder"), app("扫描仪", "app.local.scanner"))));
        routes.put("/api/recommend/applist", r -> ok(m("switch", 1, "applist", Arrays.asList(m("id", 567, "file", base + "apps/com.ft.scanner.apk"),
                m("id", 569, "file", base + "apps/com.ft.xvideo.apk"), m("id", 579, "file", base + "apps/com.ft.multiple.mapp.apk"),
                m("id", 3, "file", base + "apps/com.hqtwtq.y8.apk")))));
        routes.put("/api/voicetotext/share", r -> ok(m("share_link", base + "invite?from=" + me(r).id, "share_info", shareInfo(me(r)),
                "share_list", m("current_page", 1, "data", invitePage(me(r), 1)))));
        routes.put("/api/voicetotext/sharepage", r -> ok(m("current_page", intOf(r.p("page")), "per_page", PAGE,
                "total", invitesOf(me(r)).size(), "data", invitePage(me(r), intOf(r.p("page"))))));
        routes.put("/api/voicetotext/sharedo", this::shareDo);
        routes.put("/invite", this::invite);
        routes.put("/api/voicetotext/mybadge", this::myBadge);
        routes.put("/api/voicetotext/getbadge", this::getBadge);
        routes.put("/api/voicetotext/gobadgemission", r -> ok(String.valueOf(++me(r).missions)));
        routes.put("/api/qiniu/uptoken", r -> ok(upToken()));
        routes.put("/", this::upload);
        routes.put("/api/market/voicetotext", this::createTask);
        routes.put("/api/market/voicetotexttask", this::pollTask);
        routes.put("/api/market/translate", this::translate);
        routes.put("/api/market/watermark", this::watermark);
        routes.put("/textread", this::textRead);
        routes.put("/token", this::createToken);
        routes.put("/oauth/2.0/token", this::bdToken);
        server.createContext("/", this::handle);
        server.setExecutor(daemons());
    }

    private static java.util.concurrent.Executor daemons() {
        return Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts a server from a daemon thread, so its dispatcher thread is a daemon too and never holds the JVM open. */
    private static void startDaemon(HttpServer server) {
        Thread t = new Thread(server::start);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Backend running;

    /**
     * Starts the server on a free port of 127.0.0.1, once a JVM: the app's NetworkClient keeps the
     * service it built first, so every test and the start share this one, with its state.
     */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            running = new Backend();
            startDaemon(running.server);
        }
        return running;
    }

    public void stop() {
        server.stop(0);
        if (gateway != null) gateway.stop(0);
    }

    /** The address the app is pointed at (NetworkClient.BASE_URL); ends with "/". */
    public String baseUrl() {
        return base;
    }

    /**
     * The API gateway over HTTPS ("127.0.0.1:port", for the gateway clients' host setting). The first
     * call makes a self-signed certificate for 127.0.0.1 and localhost with keytool and makes the
     * platform's default trust store (javax.net.ssl.trustStore: the JDK's trusted certificates plus
     * this one) trust it, as the clients use the default trust manager.
     */
    public String gatewayHost() throws Exception {
        File certificate = certificate();
        synchronized (this) {
            if (gateway != null) return "127.0.0.1:" + gateway.getAddress().getPort();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(certificate)) {
                keys.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASS);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            gateway = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            gateway.setHttpsConfigurator(new HttpsConfigurator(tls));
            gateway.createContext("/", this::handle);
            gateway.setExecutor(daemons());
            startDaemon(gateway);
            return "127.0.0.1:" + gateway.getAddress().getPort();
        }
    }

    private static synchronized File certificate() throws Exception {
        if (keyStore != null) return keyStore;
        File keys = File.createTempFile("backend", ".p12"), trust = File.createTempFile("backend-trust", ".jks");
        keys.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
                "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1,DNS:localhost",
                "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore own = KeyStore.getInstance("PKCS12"), trusted = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keys)) {
            own.load(in, PASS);
        }
        trusted.load(null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init((KeyStore) null);
        for (X509Certificate c : ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers())
            trusted.setCertificateEntry(c.getSubjectX500Principal().getName() + c.getSerialNumber(), c);
        trusted.setCertificateEntry("backend", own.getCertificate("backend"));
        try (OutputStream out = new FileOutputStream(trust)) {
            trusted.store(out, PASS);
        }
        keys.deleteOnExit();
        trust.deleteOnExit();
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
        return keyStore = keys;
    }

    /** Test hook: paths whose requests are dropped unanswered, as a failing network does. */
    public final Set<String> dropped = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Test hook: the sign-in code last sent to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Test hook: the number of the newest order (buy or page-sign), or null. */
    public synchronized String lastOrderNo() {
        String no = null;
        for (String key : orders.keySet()) no = key;
        return no;
    }

    /** Test hook: marks an order paid, which gives the buyer what its product holds (VIP days or minutes). */
    public synchronized void markPaid(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        User u = users.get(o.user);
        if (o.paid || u == null) return;
        o.paid = true;
        u.paid++;
        u.viptime += (Integer) o.product.get("minutes");
        int days = (Integer) o.product.get("days");
        if (days > 0) u.vipExpire = Math.max(u.vipExpire, System.currentTimeMillis()) + days * 86400000L;
    }

    /** Test hook: switches a server ad activity (a keyname of AdActivityCache) on or off. */
    public synchronized void setActivity(String keyname, boolean on) {
        activities.put(keyname, on ? 1 : 0);
    }

    /** Test hook: publishes a newer app version in the init info (the app is 312). */
    public synchronized void releaseVersion(int code, boolean force) {
        versionCode = code;
        versionForce = force ? 1 : 0;
    }

    /** Test hook: the next request on this path is refused with code 0 and the message, as a busy server answers. */
    public synchronized void refuseNext(String path, String msg) {
        Route route = routes.get(path);
        routes.put(path, r -> {
            routes.put(path, route);
            throw new Fail(0, msg);
        });
    }

    // ---- plumbing

    private void handle(HttpExchange ex) throws IOException {
        if (dropped.contains(ex.getRequestURI().getPath())) {
            ex.close();
            return;
        }
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        r.headers = ex.getRequestHeaders();
        r.type = r.header("Content-Type");
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        Object out;
        try {
            parseForm(ex.getRequestURI().getRawQuery(), r.form);
            String body = new String(r.body, StandardCharsets.UTF_8);
            if (r.type.startsWith("application/x-www-form-urlencoded")) parseForm(body, r.form);
            if (r.type.startsWith("application/json") && body.trim().startsWith("{")) r.json = JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                Route route = routes.get(r.path);
                out = route != null ? route.serve(r) : resource(r);
            }
        } catch (Fail f) {
            out = m("code", f.code, "msg", f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        Raw raw = out instanceof Raw ? (Raw) out : json(200, out);
        raw.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        boolean empty = raw.body.length == 0 || "HEAD".equals(r.method);
        ex.sendResponseHeaders(raw.status, empty ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!empty) os.write(raw.body);
        }
    }

    /** Files this server serves: uploads, the parsed video, pictures, packages and payment pages. */
    private Object resource(Req r) throws IOException {
        String[] seg = r.path.split("/", 3);
        String rest = seg.length > 2 ? seg[2] : "";
        switch (seg.length > 1 ? seg[1] : "") {
            case "files":
                return files.containsKey(rest) ? ranged(r, files.get(rest), "audio/wav") : notFound();
            case "video":
                return video() == null ? notFound() : ranged(r, video(), "video/mp4");
            case "img":
                return new Raw(200, "image/png", png(rest));
            case "apps":
                return new Raw(200, "application/vnd.android.package-archive", ("package " + rest).getBytes(StandardCharsets.UTF_8));
            case "pay":
                Order o = orders.get(rest);
                return o == null ? notFound() : html("订单 " + o.no + "：" + o.product.get("name") + "，" + (o.paid ? "已支付" : "待支付"));
            default:
                return notFound();
        }
    }

    /** Bytes whole, or the part that a "Range: bytes=a-b" header asks for (downloaders use it). */
    private static Raw ranged(Req r, byte[] data, String type) {
        String range = r.header("Range");
        if (!range.startsWith("bytes=")) return new Raw(200, type, data);
        String[] ab = range.substring(6).split("-", -1);
        int from = ab[0].isEmpty() ? data.length - Integer.parseInt(ab[1]) : Integer.parseInt(ab[0]);
        int to = ab[0].isEmpty() || ab[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ab[1]), data.length - 1);
        Raw raw = new Raw(206, type, Arrays.copyOfRange(data, from, to + 1));
        raw.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        return raw;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(Object data) {
        return m("code", 1, "msg", "ok", "data", data);
    }

    private static Raw json(int status, Object o) {
        return new Raw(status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Raw html(String text) {
        return new Raw(200, "text/html; charset=utf-8", ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Raw notFound() {
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(0, "参数错误");
        }
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    private static String date(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    private static String mask(String phone) {
        return phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    // ---- users and sign-in

    /** The user of the request's token (header "token", or "token" in the body), or null. */
    private User current(Req r) {
        String id = tokens.get(r.header("token"));
        if (id == null) id = tokens.get(r.p("token"));
        return id == null ? null : users.get(id);
    }

    private User me(Req r) {
        User u = current(r);
        if (u == null) throw new Fail(402, "请重新登录");
        return u;
    }

    private User seen(User u) {
        u.days.add(LocalDate.now());
        if (u.token == null) tokens.put(u.token = UUID.randomUUID().toString().replace("-", ""), u.id);
        return u;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> info(User u) {
        long now = System.currentTimeMillis();
        int vip = u.vipExpire > now ? 1 : 0;
        String phone = u.phone == null ? "" : u.phone;
        return m("user_id", u.id, "id", u.id, "uid", u.id, "token", u.token, "name", mask(phone), "phone", phone, "mobile", phone,
                "iconurl", "", "avtarurl", "", "gender", "0", "app_uuid", u.device, "viptime", u.viptime, "is_vip", vip,
                "vip", String.valueOf(vip), "vip_expire_time", u.vipExpire, "vip_expire_time_format", u.vipExpire > 0 ? date(u.vipExpire, "yyyy-MM-dd") : "",
                "viptime_newdev_status", u.newdev, "is_register", u.phone == null ? 0 : 1, "register_time", u.registerTime,
                "response_time", now, "is_share", u.isShare, "signin_nums", u.days.size(), "member_ad_status", 0, "app_channel_dev", 0);
    }

    /** center: the device's user (a guest until a phone signs in), found again by app_uuid or android_id. */
    private Object register(Req r) {
        String device = r.p("app_uuid").isEmpty() ? r.p("android_id") : r.p("app_uuid");
        User u = device.isEmpty() ? null : users.get(devices.get(device));
        if (u == null) {
            u = newUser();
            u.device = device;
            if (!device.isEmpty()) devices.put(device, u.id);
        }
        return ok(info(seen(u)));
    }

    private Object sendCode(Req r) {
        String phone = r.p("phone");
        if (!phone.matches(PHONE)) throw new Fail(0, "手机号格式错误");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[backend] sign-in code for " + phone + ": " + code);
        return ok("验证码已发送");
    }

    /** loginphone: the code is used once; the phone's account, else the device's guest made into one. */
    private Object loginPhone(Req r) {
        String phone = r.p("phone");
        if (phone.isEmpty() || !r.p("code").equals(codes.get(phone))) throw new Fail(0, "验证码错误");
        codes.remove(phone);
        User guest = current(r), account = null;
        for (User each : users.values()) if (phone.equals(each.phone)) account = each;
        if (account == null) {
            account = guest != null && guest.phone == null ? guest : newUser();
            account.phone = phone;
            account.registerTime = System.currentTimeMillis();
            for (Invite inv : invites)
                if (inv.phone.equals(phone) && inv.status == 0) {
                    inv.status = 1;
                    account.isShare = 1;
                }
        }
        final String id = account.id;
        if (guest != null) devices.replaceAll((device, owner) -> owner.equals(guest.id) ? id : owner);
        return ok(info(seen(account)));
    }

    private String signOut(User u, boolean delete) {
        tokens.remove(u.token);
        u.token = null;
        devices.values().removeIf(u.id::equals);
        if (delete) users.remove(u.id);
        return delete ? "账号已注销" : "已退出登录";
    }

    // ---- minutes, products and orders

    private Object vipOp(Req r) {
        User u = me(r);
        int minutes = intOf(r.p("viptime"));
        if (minutes < 0) throw new Fail(0, "参数错误");
        if (minutes > u.viptime) throw new Fail(0, "剩余时长不足");
        u.viptime -= minutes;
        return ok(m("viptime", u.viptime));
    }

    /** adinspire: is_newdev 1 is the one new-user gift, 0 a watched reward video. */
    private Object adInspire(Req r) {
        User u = me(r);
        if ("1".equals(r.p("is_newdev"))) {
            if (u.newdev == 1) throw new Fail(0, "已领取过新人礼包");
            u.newdev = 1;
            u.viptime += NEW_GIFT;
        } else {
            u.viptime += AD_REWARD;
        }
        return ok(info(u));
    }

    private static Map<String, Object> product(int id, String name, String type, String price, String prePrice,
                                               int subscribe, int isDefault, int days, int minutes) {
        return m("id", id, "name", name, "title", name, "desc", days > 0 ? days + "天会员" : minutes + "分钟转写时长", "type", type,
                "price", price, "prePrice", prePrice, "isSubscribe", subscribe, "is_default", isDefault, "multiple", 0,
                "activity", "", "discount", "", "days", days, "minutes", minutes);
    }

    private static Map<String, Object> findProduct(String kind, String id) {
        for (Map<String, Object> p : "member_viptime".equals(kind) ? TIMES : LEVELS)
            if ((Integer) p.get("id") == intOf(id)) return p;
        throw new Fail(0, "商品不存在");
    }

    private Order newOrder(User u, Map<String, Object> product) {
        Order o = new Order();
        o.no = date(o.time, "yyyyMMddHHmmss") + String.format("%04d", nextOrder++);
        o.user = u.id;
        o.product = product;
        orders.put(o.no, o);
        return o;
    }

    /** buy: an unpaid order; Alipay pays on a web page of this server, WeChat natively. */
    private Object buy(Req r) {
        User u = me(r);
        Map<String, Object> product = findProduct(r.p("buy_type"), r.p("id")), way = null;
        for (Map<String, Object> w : PAY_WAYS) if ((Integer) w.get("id") == intOf(r.p("pay_way_id"))) way = w;
        if (way == null) throw new Fail(0, "支付方式不存在");
        Order o = newOrder(u, product);
        String payInfo = (Integer) way.get("isNative") == 0 ? base + "pay/" + o.no : GSON.toJson(m("appid", "local", "partnerid", "local",
                "prepayid", o.no, "noncestr", o.no, "timestamp", String.valueOf(o.time / 1000), "package", "Sign=WXPay", "sign", "unsigned"));
        return ok(m("is_native", way.get("isNative"), "pay_info", payInfo, "pay_type", way.get("payType")));
    }

    /** orderstatus: the user's newest order; success only once a test marked it paid. */
    private Object orderStatus(Req r) {
        User u = me(r);
        Order last = null;
        for (Order o : orders.values()) if (o.user.equals(u.id)) last = o;
        if (last == null) throw new Fail(0, "没有订单");
        if (!last.paid) throw new Fail(0, "订单未支付");
        return ok("支付成功");
    }

    private Object pageSign(Req r) {
        Map<String, Object> product = findProduct("member_level", r.p("id"));
        if ((Integer) product.get("isSubscribe") != 1) throw new Fail(0, "该商品不是订阅商品");
        Order o = newOrder(me(r), product);
        return ok(m("out_trade_no", o.no, "sdkParam", "", "mweb_url", base + "pay/" + o.no));
    }

    /** agreement-result: status 1 signed (paid), 0 not signed. */
    private Object agreementResult(Req r) {
        User u = me(r);
        Order o = orders.get(r.p("out_trade_no"));
        if (o == null || !o.user.equals(u.id)) throw new Fail(0, "订单不存在");
        String time = date(o.time, "yyyy-MM-dd HH:mm:ss");
        return ok(m("id", Integer.parseInt(o.no.substring(14)), "uid", Integer.parseInt(u.id), "external_agreement_no", o.no,
                "status", o.paid ? 1 : 0, "trade_type", 1, "num", 1, "day", o.product.get("days"), "created_at", time, "updated_at", time));
    }

    // ---- init info, policy, recommended apps, invites and medals

    private Map<String, Object> initInfo() {
        List<Map<String, Object>> acts = new ArrayList<>();
        activities.forEach((key, on) -> acts.add(m("keyname", key, "switch", on, "img", base + "img/" + key + ".png",
                "link_type", 3, "route_id", 22, "link", "")));
        List<Map<String, Object>> banner = Arrays.asList(m("id", 1, "imgUrl", base + "img/banner.png", "act_type", 3, "route_id", 23, "act_url", ""));
        return m("adInfo", m("adActivity", acts, "version_audit", ""),
                "versionInfo", m("version_code", versionCode, "show_dialog", versionCode > 312 ? 1 : 0, "force", versionForce,
                        "file", base + "apps/app_" + versionCode + ".apk"),
                "ali", m("fileTransSpeed", m("appkey", "local-filetrans-appkey", "id", "local-id", "secret", "local-secret"),
                        "speedTrans", m("mandarin", "local-mandarin-appkey", "english", "local-english-appkey"),
                        "textRead", m("appkey", "local-textread-appkey", "secret", "local-textread-secret")),
                "baidu", m("appid", "local-appid", "appkey", BD_KEY, "secretkey", BD_SECRET),
                "slidershow", m("home", banner, "center", banner, "order", banner));
    }

    private Object policy(Req r) {
        int type = intOf(r.p("type_id"));
        if (type != 1 && type != 2) throw new Fail(0, "没有该协议");
        String title = type == 1 ? "隐私政策" : "用户协议";
        return ok(m("content", "<html><body><h3>" + title + "</h3><p>本" + title + "说明应用如何收集、使用和保护您的信息。</p></body></html>"));
    }

    private Map<String, Object> app(String name, String pkg) {
        return m("name", name, "icon", base + "img/" + pkg + ".png", "file_link", base + "apps/" + pkg + ".apk", "pkg_name", pkg);
    }

    private List<Invite> invitesOf(User u) {
        List<Invite> list = new ArrayList<>();
        for (Invite inv : invites) if (inv.from.equals(u.id)) list.add(inv);
        return list;
    }

    private List<Map<String, Object>> invitePage(User u, int page) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Invite> all = invitesOf(u);
        for (int i = Math.max(0, (page - 1) * PAGE); i < Math.min(all.size(), page * PAGE); i++)
            out.add(m("id", all.get(i).id, "status", all.get(i).status, "phone", mask(all.get(i).phone)));
        return out;
    }

    private Map<String, Object> shareInfo(User u) {
        return m("share_nums", String.valueOf(invitesOf(u).size()), "total_viptime", String.valueOf(u.shareMinutes),
                "slogan", "每邀请1位好友注册，可领取" + INVITE_REWARD + "分钟");
    }

    /** sharedo: an invitee who signed in (status 1) gives the inviter minutes once (status 2). */
    private Object shareDo(Req r) {
        User u = me(r);
        for (Invite inv : invitesOf(u)) {
            if (inv.id != intOf(r.p("log_id"))) continue;
            if (inv.status != 1) throw new Fail(0, inv.status == 0 ? "好友尚未激活" : "奖励已领取");
            inv.status = 2;
            u.viptime += INVITE_REWARD;
            u.shareMinutes += INVITE_REWARD;
            return ok(shareInfo(u));
        }
        throw new Fail(0, "记录不存在");
    }

    /** The share link's landing page: a phone entered here becomes an invitee, activated when it signs in. */
    private Object invite(Req r) {
        String from = r.p("from"), phone = r.p("phone");
        if (!users.containsKey(from)) return html("邀请链接无效");
        if (!phone.matches(PHONE)) return html("请填写手机号");
        for (User u : users.values()) if (phone.equals(u.phone)) return html("该手机号已注册");
        for (Invite inv : invites) if (inv.phone.equals(phone)) return html("该手机号已受邀");
        Invite inv = new Invite();
        inv.id = invites.size() + 1;
        inv.from = from;
        inv.phone = phone;
        invites.add(inv);
        return html("邀请已记录，请用该手机号登录应用");
    }

    private static int counter(User u, String name) {
        int streak = 0;
        while (u.days.contains(LocalDate.now().minusDays(streak))) streak++;
        return name.equals("paid") ? u.paid : name.equals("tasks") ? u.tasks : name.equals("translations") ? u.translations
                : name.equals("missions") ? u.missions : streak;
    }

    /** A medal: status 2 claimed, 1 reached and ready to claim, 0 not reached. */
    private Map<String, Object> medal(User u, Object[] d) {
        int id = (Integer) d[0], status = u.claimed.containsKey(id) ? 2 : counter(u, (String) d[4]) >= (Integer) d[5] ? 1 : 0;
        return m("id", id, "module_id", d[1], "name", d[2], "desc", d[3], "module_name", MODULE_NAMES[(Integer) d[1] - 1],
                "icon_get", base + "img/medal-" + id + ".png", "icon_not_get", base + "img/medal-" + id + "-grey.png",
                "is_can", status == 1 ? 1 : 0, "status", status, "got_date", u.claimed.getOrDefault(id, ""), "viptime", d[6] + "分钟");
    }

    private Object myBadge(Req r) {
        User u = me(r);
        Map<String, List<Map<String, Object>>> missions = new LinkedHashMap<>();
        List<Map<String, Object>> timeline = new ArrayList<>();
        for (String module : MODULES) missions.put(module, new ArrayList<>());
        for (Object[] d : MEDALS) missions.get(MODULES[(Integer) d[1] - 1]).add(medal(u, d));
        for (Integer id : u.claimed.keySet()) timeline.add(medal(u, MEDALS[id - 1]));
        return ok(m("missions", missions, "timeline", timeline));
    }

    private Object getBadge(Req r) {
        User u = me(r);
        int id = intOf(r.p("id"));
        if (id < 1 || id > MEDALS.length) throw new Fail(0, "勋章不存在");
        int status = (Integer) medal(u, MEDALS[id - 1]).get("status");
        if (status != 1) throw new Fail(0, status == 2 ? "勋章已领取" : "尚未达成");
        u.claimed.put(id, date(System.currentTimeMillis(), "yyyy-MM-dd"));
        u.viptime += (Integer) MEDALS[id - 1][6];
        return ok(medal(u, MEDALS[id - 1]));
    }

    // ---- upload, transcription, translation, watermark and OCR

    /** The Qiniu token; its put policy (base64 JSON, as Qiniu's) names the upload address, this server's root. */
    private Map<String, Object> upToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = Base64.getUrlEncoder().encodeToString(GSON.toJson(m("scope", "voice:" + FILE_PATH, "deadline", deadline,
                "uploadUrl", base)).getBytes(StandardCharsets.UTF_8));
        // The middle part is a CRC32 of the policy in hex, not the URL-safe base64 HMAC-SHA1 that
        // Qiniu signs a put policy with using the secret key.
        String token = "local:" + Long.toHexString(crc(policy.getBytes(StandardCharsets.UTF_8))) + ":" + policy;
        upTokens.put(token, deadline);
        return m("qtoken", token, "expires", deadline, "file_path", FILE_PATH, "domain", base + "files");
    }

    /** The Qiniu form upload to "/": multipart fields token, key and file (or a raw body with token and key in the query). */
    private Object upload(Req r) throws Exception {
        if (!"POST".equals(r.method)) return notFound();
        Map<String, String> parts = new HashMap<>();
        if (r.type.startsWith("multipart/form-data")) {
            String boundary = "--" + r.type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find() && name.start() < split)
                    parts.put(name.group(1), part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0)));
            }
        } else {
            parts.put("file", new String(r.body, StandardCharsets.ISO_8859_1));
            parts.put("token", r.p("token"));
            parts.put("key", r.p("key"));
        }
        if (parts.getOrDefault("token", "").isEmpty()) parts.put("token", r.header("Authorization").replaceFirst("^UpToken ", ""));
        Long deadline = upTokens.get(parts.getOrDefault("token", ""));
        if (deadline == null || deadline < System.currentTimeMillis() / 1000 || !parts.containsKey("file"))
            return json(401, m("error", deadline == null ? "invalid upload token" : "expired token or no file"));
        byte[] data = parts.get("file").getBytes(StandardCharsets.ISO_8859_1);
        // The hash is the hex SHA-1 of the bytes, while Qiniu reports its etag in URL-safe base64
        // instead.
        String hash = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(data)));
        String key = new String(parts.getOrDefault("key", "").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        key = key.isEmpty() ? hash : key;
        files.put(key, data);
        Raw raw = json(200, m("key", key, "hash", hash));
        raw.headers.put("X-Reqid", UUID.randomUUID().toString());
        return raw;
    }

    /** voicetotext: a task for a file uploaded here (file_link = the token's domain + "/" + key). */
    private Object createTask(Req r) {
        User u = me(r);
        String link = r.p("file_link"), prefix = base + "files/";
        if (!link.startsWith(prefix) || !files.containsKey(link.substring(prefix.length()))) throw new Fail(0, "文件不存在");
        Task t = new Task();
        t.id = UUID.randomUUID().toString().replace("-", "");
        t.key = link.substring(prefix.length());
        t.language = r.p("language");
        tasks.put(t.id, t);
        u.tasks++;
        return ok(m("TaskId", t.id, "RequestId", UUID.randomUUID().toString(), "StatusCode", 21050000, "StatusText", "SUCCESS"));
    }

    /** voicetotexttask: each poll moves the task on, QUEUEING, RUNNING, then SUCCESS with a transcript of the file. */
    private Object pollTask(Req r) {
        Task t = tasks.get(r.p("task_id"));
        if (t == null) throw new Fail(0, "任务不存在");
        // Status moves on with each poll rather than with elapsed time as in Alibaba Cloud's file
        // transcription, so the third poll of a task always returns SUCCESS.
        t.polls++;
        Map<String, Object> reply = m("TaskId", t.id, "RequestId", UUID.randomUUID().toString(),
                "StatusCode", t.polls == 1 ? 21050002 : t.polls == 2 ? 21050001 : 21050000,
                "StatusText", t.polls == 1 ? "QUEUEING" : t.polls == 2 ? "RUNNING" : "SUCCESS");
        if (t.polls > 2) reply.put("Result", m("Sentences", transcribe(files.get(t.key), t.language)));
        return ok(reply);
    }

    /** Sentences computed from the file: for 16-bit WAV one per 5 s with its mean loudness, then size and checksum. */
    static List<Map<String, Object>> transcribe(byte[] b, String language) {
        List<Map<String, Object>> out = new ArrayList<>();
        long end = 0;
        if (b.length > 44 && new String(b, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) {
            int rate = le(b, 24, 4), channels = le(b, 22, 2), bits = le(b, 34, 2), pos = 12, len = 0;
            while (pos + 8 <= b.length && !new String(b, pos, 4, StandardCharsets.ISO_8859_1).equals("data")) pos += 8 + le(b, pos + 4, 4);
            if (pos + 8 <= b.length) len = Math.min(le(b, pos + 4, 4), b.length - pos - 8);
            int frame = Math.max(1, channels * bits / 8), part = rate * frame * 5;
            for (int start = 0; bits == 16 && rate > 0 && start < len; start += part) {
                long sum = 0, begin = start * 1000L / (rate * frame);
                int n = Math.min(part, len - start) / 2;
                for (int i = 0; i < n; i++) sum += Math.abs((short) le(b, pos + 8 + start + i * 2, 2));
                end = Math.min(start + part, len) * 1000L / (rate * frame);
                out.add(sentence(begin, end, String.format("[%s] 第%d段 %.1f-%.1f秒 平均音量%d，", language, out.size() + 1,
                        begin / 1000f, end / 1000f, n == 0 ? 0 : sum / n)));
            }
        }
        out.add(sentence(end, end, String.format("共%d字节，校验%08x。", b.length, crc(b))));
        return out;
    }

    private static Map<String, Object> sentence(long begin, long end, String text) {
        return m("ChannelId", 0, "BeginTime", begin, "EndTime", end, "SilenceDuration", 0, "SpeechRate", 0, "EmotionValue", 5.0, "Text", text);
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    /** translate (plain): the text marked with its language pair. */
    private Object translate(Req r) {
        String text = r.p("SourceText"), to = r.p("TargetLanguage");
        if (text.trim().isEmpty() || to.isEmpty()) throw new Fail(0, "翻译内容或目标语言为空");
        User u = current(r);
        if (u != null) u.translations++;
        return ok(m("Translated", "[" + r.p("SourceLanguage") + "→" + to + "] " + text, "WordCount", String.valueOf(text.codePointCount(0, text.length()))));
    }

    /** watermark (not wrapped; code 100 is success): any http(s) link resolves to the short video this server serves. */
    private Object watermark(Req r) {
        String url = r.p("url");
        if (!url.matches("https?://[^/\\s]+.*")) return m("code", 0, "msg", "链接无效");
        if (video() == null) return m("code", 0, "msg", "解析失败");
        String name = String.format("video_%08x", crc(url.getBytes(StandardCharsets.UTF_8))), link = base + "video/" + name + ".mp4";
        Map<String, Object> info = m("voidename", name, "voideurl", link, "poster", base + "img/" + name + ".png", "title", name,
                "source", url.replaceAll("https?://([^/]+).*", "$1"), "video_without_watermark", link, "video_with_watermark", url);
        return m("code", 100, "msg", "ok", "data", info, "video", info);
    }

    /** The app's asset video_demo.mp4 when the tree has it, else 3 s made by ffmpeg. */
    private byte[] video() {
        try {
            File asset = new File("src/main/assets/video_demo.mp4");
            if (video == null && asset.isFile()) video = Files.readAllBytes(asset.toPath());
            if (video == null) {
                File f = File.createTempFile("backend", ".mp4");
                Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=15",
                        "-f", "lavfi", "-i", "sine=frequency=440:duration=3", "-shortest", "-pix_fmt", "yuv420p", f.getPath()).inheritIO().start();
                if (p.waitFor() == 0) video = Files.readAllBytes(f.toPath());
                f.delete();
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return video;
    }

    /** The speech token service's CreateToken (not wrapped): a token for the init info's fileTransSpeed key id. */
    private Object createToken(Req r) {
        // Only the presence of Signature is checked, while Alibaba Cloud's CreateToken verifies it
        // with the key's secret and also checks the timestamp and nonce.
        if (!"CreateToken".equals(r.p("Action")) || !"local-id".equals(r.p("AccessKeyId")) || r.p("Signature").isEmpty())
            return json(404, m("Code", "InvalidAccessKeyId.NotFound", "Message", "Specified access key is not found."));
        // The reply has only Token.Id and Token.ExpireTime, while the real one also carries
        // RequestId, NlsRequestId and Token.UserId.
        return m("Token", m("Id", UUID.randomUUID().toString().replace("-", ""), "ExpireTime", System.currentTimeMillis() / 1000 + 86400));
    }

    /** Baidu's OAuth token (client credentials): the init info's key and secret get a token made here, others are refused. */
    private Object bdToken(Req r) {
        if (!"client_credentials".equals(r.p("grant_type")) || !BD_KEY.equals(r.p("client_id")) || !BD_SECRET.equals(r.p("client_secret")))
            return json(400, m("error", "invalid_client", "error_description", "unknown client id"));
        bdToken = "24." + new BigInteger(128, random).toString(16) + "." + 2592000 + "." + System.currentTimeMillis() / 1000;
        // Only access_token and expires_in are returned, while Baidu's token reply also holds
        // refresh_token, scope, session_key and session_secret.
        return m("access_token", bdToken, "expires_in", 2592000);
    }

    /** Test hook: the last Baidu access token handed out. */
    public synchronized String lastBdToken() {
        return bdToken;
    }

    /** The gateway's OCR (plain): form field src holds the image in base64; the text is computed from its pixels. */
    private Object textRead(Req r) throws IOException {
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.p("src"))));
        } catch (IllegalArgumentException ignored) {
        }
        if (img == null) {
            Raw raw = json(400, m("msg", ""));
            raw.headers.put("X-Ca-Error-Message", "Invalid Image");
            return raw;
        }
        long sum = 0;
        for (int rgb : img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()))
            sum += ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) / 3;
        return m("code", 1, "msg", String.format("图片%dx%d，平均亮度%d，校验%08x", img.getWidth(), img.getHeight(),
                sum / ((long) img.getWidth() * img.getHeight()), crc(r.p("src").getBytes(StandardCharsets.UTF_8))));
    }

    /** A small solid PNG whose colour comes from its name (icons, banners, medals, posters). */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 64, 64, Collections.nCopies(64 * 64, (int) crc(name.getBytes(StandardCharsets.UTF_8))).stream().mapToInt(i -> i).toArray(), 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

}
