/*
 * STAND-IN, not product code: a plain in-process stand-in for the platform's servers, for tests
 * and the example only. It is a JDK com.sun.net.httpserver server on 127.0.0.1 (port 0) that the
 * SDK reaches when the system property lanrenia.sdk.server is set to url(): the SDK's one OkHttp
 * client then sends every request here with the path kept (the host it was meant for arrives in
 * the X-Original-Host header). It answers, from what it is sent and what it holds in memory:
 * - the platform API (api.platform.example, ServerApi and SessionMonitor): form POSTs with the
 *   common fields appid, platform, channel, device, time and sign = md5(sorted "k=v" joined with
 *   "&" + appKey); reply envelope {"code": int, "msg": String, "data": ...}, code 1 = success.
 * - the tg host's //pay/pay_log_fix (ServerApi.reportPayLog): sign checked with tgKey (oaid is
 *   not signed); reply {"code":1} or {"code":ERR_SIGN}.
 * - the analytics paths of config/ServerConfig (main, mcv, h5 and ocean bases): reply
 *   {"code":200,"message":"ok"}; each request is kept with signOk computed with tgKey.
 * - a few pages it hands out itself: the pay page of beginPay (/pay/h5, visiting it marks the order
 *   paid), the web cashier /pay/wap, /kefu, /kefu/vip and /qrcode.png.
 * Every request is kept (method, original host, path, form and query fields). Test hooks:
 * failHttp / failCode make a path fail, lastSmsCode is the last SMS code issued, and the public
 * fields hold the accounts, orders and lists. It depends on the JDK and Gson only.
 */
package com.lanrenia.sdk.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class PlatformServer {

    /** The SDK's network setting; set it to url() to send the SDK's requests here. */
    public static final String SERVER_PROPERTY = "lanrenia.sdk.server";

    /** Envelope codes. 1 = success; the others are this stand-in's error codes. */
    public static final int CODE_OK = 1;
    public static final int ERR_SIGN = 1001;
    public static final int ERR_PARAM = 1002;
    public static final int ERR_USER_EXISTS = 1003;
    public static final int ERR_NO_USER = 1004;
    public static final int ERR_PASSWORD = 1005;
    public static final int ERR_AUTH = 1006;
    public static final int ERR_SMS_CODE = 1007;
    public static final int ERR_IDCARD = 1008;
    public static final int ERR_NOT_FOUND = 1009;
    public static final int ERR_NO_SEC_PWD = 1010;
    public static final int ERR_SEC_PWD = 1011;
    public static final int ERR_COIN = 1012;
    public static final int ERR_AMOUNT = 1013;

    /** Analytics reply codes. */
    public static final int ANALYTICS_OK = 200;

    /** Paths (after the base) of the analytics reporters: ReportUrls, McvUrls, McvThirdUrls, H5Urls. */
    private static final Set<String> ANALYTICS_PATHS = new HashSet<>(Arrays.asList(
            "/user/install", "/user/register", "/user/login_trial", "/user/active", "/user/login",
            "/user/logout", "/pay/paylog", "/user/roleinfo", "/index/sdk", "/user/tryplay",
            "/user/roleinfo_v1", "/user/phoneLogin"));

    /**
     * Keys the analytics reporters and reportPayLog put after the sign, so they are not signed.
     * "sid" is signed by the role-info reports and not by AnalyReporter.reportPay, so signOk tries
     * both.
     */
    private static final Set<String> UNSIGNED_KEYS = new HashSet<>(Arrays.asList(
            "oaid", "os_version_name", "os_version_code", "manufacturer", "model", "isTablet",
            "isEmulator", "sdk_version", "sdk_version_name", "sid", "role", "sName", "sStartTime",
            "roleName", "roleId", "createRoleTime", "roleLevel", "rolePower",
            "roleCumulativeLoginDays", "roleLastLoginTime", "roleAccumulatesRecharge",
            "roleRechargeDay"));

    /** One account. Fields are read and set by tests directly. */
    public static class User {
        public String uid;
        public String username;
        public String password = "";
        public String phone = "";
        public String idCard = "";
        public String realname = "";
        public String auth;
        /** Pay (second) password; "" = not set. */
        public String secPwd = "";
        /** Platform-coin balance. */
        public double coin;
        public String onlineTime = "0";
    }

    /** One order, made by beginPay (paid = false until its pay page is visited) or payPlatformGame. */
    public static class Order {
        public String orderId;
        public String uid;
        public String username;
        public String outOrderId;
        public String goodsName;
        public String param;
        public String serverId;
        public String payType;
        public String productId;
        public double payMoney;
        public String payUrl;
        public boolean paid;
        /** Set when pay_log_fix reported this order with a good sign. */
        public boolean reported;
        public long time;
    }

    /** One received request. fields = query fields, then form fields. */
    public static class Received {
        public String method;
        public String host;
        public String path;
        public Map<String, String> fields = new LinkedHashMap<>();
        /** The sign checked with the key of its host (appKey for the API, tgKey otherwise). */
        public boolean signOk;
        public boolean analytics;
        public int httpStatus;
        public String reply;

        @Override
        public String toString() {
            return method + " " + host + path + " " + fields + " -> " + httpStatus + " " + reply;
        }
    }

    private static class Failure {
        int httpStatus;
        int code;
        String msg;
        int times;
    }

    private static class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** App key: signs API requests; its first 16 chars encrypt app/init's switches. */
    public volatile String appKey = "0123456789abcdef0123456789abcdef";
    /** Key of the tg host (pay_log_fix) and of the analytics signs. */
    public volatile String tgKey = "tgkey0123456789";
    /** When true (default), API requests with a bad sign get ERR_SIGN. */
    public volatile boolean checkApiSign = true;
    /** app/init's switches as JSON; null = the JSON of switches. */
    public volatile String switchesJson;
    /** The default switches: features on, fcm checks off, pay_type off; URL values point here. */
    public final Map<String, Object> switches = new LinkedHashMap<>();
    /** getDeviceInit's status: "1" = whitelisted. */
    public volatile String deviceStatus = "1";
    /** user/userStatus's status: "1" = normal account, anything else makes the SDK log out. */
    public volatile String userStatus = "1";
    /** The last SMS code sendSmsCode issued. */
    public volatile String lastSmsCode;

    /** Accounts by username. */
    public final Map<String, User> users = Collections.synchronizedMap(new LinkedHashMap<String, User>());
    public final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());
    public final List<Received> requests = Collections.synchronizedList(new ArrayList<Received>());
    /** SMS codes issued, by phone. */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());

    /** Lists served as they are (BulletinBean, CardBean, CashBean, CoinBean field names). */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    public final List<Map<String, Object>> userNotices = new ArrayList<>();
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> cards = new ArrayList<>();
    public final List<Map<String, Object>> vipCards = new ArrayList<>();
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    public final List<Map<String, Object>> coinPackages = new ArrayList<>();
    /** Claimed cards by uid (card maps with card_num and status 1). */
    public final Map<String, List<Map<String, Object>>> claimedCards = new HashMap<>();
    /** Platform-coin log entries (uid, orderid, money, type, remark, time). */
    public final List<Map<String, Object>> coinLog = new ArrayList<>();

    private final Map<String, Failure> failures = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer server;
    private ExecutorService executor;
    private int nextUid = 10001;
    private int nextOrder = 1;
    private int nextCardNum = 1;

    public PlatformServer() {
        long now = System.currentTimeMillis() / 1000;
        notices.add(map("msg_id", "1", "title", "开服公告", "content", "<p>欢迎来到游戏</p>", "sendtime", "" + now,
                "has_read", "1", "tid", "1", "sender", "platform", "appid", "", "end_time", "", "url", ""));
        userNotices.add(map("msg_id", "11", "title", "用户公告", "content", "<p>感谢您的支持</p>", "sendtime", "" + now,
                "has_read", "1", "tid", "1", "sender", "platform", "appid", "", "end_time", "", "url", ""));
        messages.add(map("msg_id", "21", "title", "系统消息", "content", "<p>您的账号已创建</p>", "sendtime", "" + now,
                "has_read", "1", "tid", "2", "sender", "platform", "appid", "", "end_time", "", "url", ""));
        messages.add(map("msg_id", "22", "title", "活动消息", "content", "<p>充值活动进行中</p>", "sendtime", "" + now,
                "has_read", "1", "tid", "2", "sender", "platform", "appid", "", "end_time", "", "url", ""));
        cards.add(map("card_id", "101", "card_name", "新手礼包", "card_content", "金币x1000", "status", 0, "end_time", "2099-12-31"));
        cards.add(map("card_id", "102", "card_name", "每日礼包", "card_content", "体力x50", "status", 0, "end_time", "2099-12-31"));
        vipCards.add(map("card_id", "201", "card_name", "VIP礼包", "card_content", "钻石x100", "status", 0, "end_time", "2099-12-31"));
        coupons.add(map("userticketid", "301", "ticket_name", "5元代金券", "money", "5", "end_time", "2099-12-31"));
        coinPackages.add(map("id", "1", "coin", "60", "money", "6"));
        coinPackages.add(map("id", "2", "coin", "300", "money", "30"));
        for (String key : new String[]{"login_fcm", "pay_fcm", "regster_fcm", "active_fcm", "default_idcard_fcm", "pay_type", "captcha_switch"}) {
            switches.put(key, "off");
        }
        for (String key : new String[]{"get_card_way", "nav_huodong", "float_ball", "reg_auto", "login_phone", "nav_account",
                "nav_homepage", "nav_gift", "nav_publish", "nav_kefu", "alipay_switch", "wechat_switch", "bankcard_switch",
                "coin_status", "coupon_switch", "wechat_native_switch", "addiction_switch", "user_agreement_switch",
                "official_accounts_switch", "user_ticked_switch"}) {
            switches.put(key, "on");
        }
        switches.put("login_switch", "2");
        switches.put("wangye_enable", 0);
        switches.put("qq_url", "QQ群 7477001&&&7477001key");
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized PlatformServer start() throws java.io.IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "PlatformServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        switches.put("kf_url", url() + "/kefu");
        switches.put("kf_vip_url", url() + "/kefu/vip");
        switches.put("qrcode_url", url() + "/qrcode.png");
        return this;
    }

    /** "http://127.0.0.1:port". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    // ---------------------------------------------------------------- test hooks

    /**
     * The next `times` requests to path (e.g. "/user/accountLogin", or "host/path" to pick one
     * host) get HTTP httpStatus; times <= 0 = until clearFailures().
     */
    public synchronized void failHttp(String path, int httpStatus, int times) {
        Failure f = new Failure();
        f.httpStatus = httpStatus;
        f.times = times;
        failures.put(normalize(path), f);
    }

    /** Like failHttp, but an HTTP 200 reply carrying the given code and message. */
    public synchronized void failCode(String path, int code, String msg, int times) {
        Failure f = new Failure();
        f.code = code;
        f.msg = msg;
        f.times = times;
        failures.put(normalize(path), f);
    }

    public synchronized void clearFailures() {
        failures.clear();
    }

    /** Requests received on path (host-independent), oldest first. */
    public List<Received> requests(String path) {
        String p = normalize(path);
        List<Received> list = new ArrayList<>();
        synchronized (requests) {
            for (Received r : requests) {
                if (r.path.equals(p)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** The last request received on path, or null. */
    public Received lastRequest(String path) {
        List<Received> list = requests(path);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Analytics requests received, oldest first. */
    public List<Received> analytics() {
        List<Received> list = new ArrayList<>();
        synchronized (requests) {
            for (Received r : requests) {
                if (r.analytics) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** Waits up to timeoutMs until at least count requests reached path; true if they did. */
    public boolean await(String path, int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (requests(path).size() < count) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
        }
        return true;
    }

    /** Creates an account as register does. */
    public synchronized User addUser(String username, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = username;
        u.password = password;
        u.auth = UUID.randomUUID().toString().replace("-", "");
        users.put(username, u);
        return u;
    }

    public User user(String username) {
        return users.get(username);
    }

    public synchronized User userByUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByAuth(String auth) {
        for (User u : users.values()) {
            if (u.auth.equals(auth)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Marks an order paid, as visiting its pay page does. */
    public synchronized void markPaid(String orderId) {
        Order o = order(orderId);
        if (o != null) {
            o.paid = true;
        }
    }

    /** The SDK's sign rule: keys sorted, "k=v" (null = "") joined with "&", key appended, md5 hex. */
    public static String sign(Map<String, ?> fields, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<String, Object>(fields).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        sb.append(key == null ? "" : key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB/PKCS5Padding with key16's UTF-8 bytes, Base64 (standard) of the result. */
    public static String encrypt(String key16, String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON app/init encrypts: switchesJson, or the switches map. */
    public String switchesJson() {
        String json = switchesJson;
        return json != null ? json : gson.toJson(switches);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws java.io.IOException {
        Received r = new Received();
        r.method = ex.getRequestMethod();
        String host = ex.getRequestHeaders().getFirst("X-Original-Host");
        r.host = host != null ? host : ex.getRequestHeaders().getFirst("Host");
        // The raw target, since URI reads "//pay/pay_log_fix" as host "pay" + "/pay_log_fix".
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        r.path = normalize(q < 0 ? target : target.substring(0, q));
        parseForm(q < 0 ? null : target.substring(q + 1), r.fields);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), r.fields);
        r.analytics = r.path.startsWith("/mcv_third/") || r.path.startsWith("/h5tj/") || ANALYTICS_PATHS.contains(r.path);
        boolean tg = r.path.equals("/pay/pay_log_fix");
        r.signOk = r.analytics || tg ? signOk(r.fields, tgKey, true) : signOk(r.fields, appKey, false);

        String contentType = "application/json; charset=utf-8";
        byte[] body;
        synchronized (this) {
            requests.add(r);
            Failure f = failures.get(r.host + r.path);
            String failureKey = r.host + r.path;
            if (f == null) {
                f = failures.get(r.path);
                failureKey = r.path;
            }
            if (f != null && f.times > 0 && --f.times == 0) {
                failures.remove(failureKey);
            }
            if (f != null && f.httpStatus != 0) {
                r.httpStatus = f.httpStatus;
                r.reply = gson.toJson(map("code", f.httpStatus, "msg", "forced failure"));
            } else if (f != null) {
                r.httpStatus = 200;
                r.reply = gson.toJson(map("code", f.code, "msg", f.msg, "message", f.msg));
            } else if (r.analytics) {
                r.httpStatus = 200;
                r.reply = gson.toJson(map("code", ANALYTICS_OK, "message", "ok"));
            } else if (tg) {
                r.httpStatus = 200;
                r.reply = gson.toJson(payLogFix(r));
            } else if (r.path.equals("/qrcode.png")) {
                r.httpStatus = 200;
                contentType = "image/png";
                r.reply = "<png>";
            } else if (r.path.equals("/pay/h5") || r.path.equals("/pay/wap") || r.path.startsWith("/kefu")) {
                r.httpStatus = 200;
                contentType = "text/html; charset=utf-8";
                r.reply = page(r);
            } else {
                Map<String, Object> envelope;
                try {
                    if (checkApiSign && !r.signOk) {
                        throw new ApiError(ERR_SIGN, "签名错误");
                    }
                    envelope = map("code", CODE_OK, "msg", "ok", "data", api(r.path, r.fields));
                    r.httpStatus = 200;
                } catch (ApiError e) {
                    envelope = map("code", e.code, "msg", e.getMessage());
                    r.httpStatus = e.code == 404 ? 404 : 200;
                }
                r.reply = gson.toJson(envelope);
            }
            body = contentType.equals("image/png") ? qrPng() : r.reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(r.httpStatus, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** One platform API path: its data, or ApiError. */
    private Object api(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "/user/accountRegister": {
                if (empty(p.get("username")) || empty(p.get("password"))) {
                    throw new ApiError(ERR_PARAM, "用户名和密码不能为空");
                }
                if (users.containsKey(p.get("username"))) {
                    throw new ApiError(ERR_USER_EXISTS, "用户名已存在");
                }
                User u = addUser(p.get("username"), p.get("password"));
                u.realname = str(p.get("realname"));
                u.idCard = str(p.get("idcard"));
                return map("uid", u.uid, "username", u.username, "auth", u.auth);
            }
            case "/user/accountLogin": {
                User u = users.get(str(p.get("username")));
                if (u == null) {
                    throw new ApiError(ERR_NO_USER, "账号不存在");
                }
                if (!u.password.equals(p.get("password"))) {
                    throw new ApiError(ERR_PASSWORD, "密码错误");
                }
                return login(u, p);
            }
            case "/user/autoLogin": {
                User u = userByUid(str(p.get("uid")));
                if (u == null || !u.auth.equals(p.get("auth"))) {
                    throw new ApiError(ERR_AUTH, "登录已失效，请重新登录");
                }
                return login(u, p);
            }
            case "/user/phoneCodeLogin": {
                String phone = str(p.get("phone"));
                User u = userByPhone(phone);
                if (!empty(p.get("code"))) {
                    checkSmsCode(phone, p.get("code"));
                    if (u == null) {
                        u = addUser(phone, str(p.get("password")));
                        u.phone = phone;
                    }
                } else if (u == null) {
                    throw new ApiError(ERR_NO_USER, "账号不存在");
                } else if (!u.password.equals(p.get("password"))) {
                    throw new ApiError(ERR_PASSWORD, "密码错误");
                }
                return login(u, p);
            }
            case "/user/userinfo": {
                User u = userByUid(str(p.get("uid")));
                if (u == null) {
                    throw new ApiError(ERR_NO_USER, "用户不存在");
                }
                return userInfo(u);
            }
            case "/user/userStatus":
                return map("status", userStatus);
            case "/app/init":
                return map("data", encrypt(appKey.length() > 16 ? appKey.substring(0, 16) : appKey, switchesJson()));
            case "/app/deivceInit":
                return map("status", deviceStatus);
            case "/app/appinfo":
                return map("appid", str(p.get("appid")), "app_name", "7477 game", "app_icon", url() + "/icon.png");
            case "/operate/notice":
                return notices;
            case "/operate/userNotice":
                return userNotices;
            case "/operate/messageList":
                authUser(p);
                return messages;
            case "/operate/messageDetail": {
                authUser(p);
                for (Map<String, Object> m : messages) {
                    if (m.get("msg_id").equals(p.get("msg_id"))) {
                        return m;
                    }
                }
                throw new ApiError(ERR_NOT_FOUND, "消息不存在");
            }
            case "/send/sendSmsCode": {
                if (empty(p.get("phone"))) {
                    throw new ApiError(ERR_PARAM, "手机号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(p.get("phone"), code);
                lastSmsCode = code;
                return new ArrayList<String>();
            }
            case "/card/cardlist":
                return cardList(authUser(p), cards);
            case "/card/cardlistVip":
                return cardList(authUser(p), vipCards);
            case "/card/getcard":
                return claimCard(authUser(p), cards, p.get("card_id"));
            case "/card/getCardVip":
                return claimCard(authUser(p), vipCards, p.get("card_id"));
            case "/card/getCardLog": {
                List<Map<String, Object>> claimed = claimedCards.get(authUser(p).uid);
                return page(claimed == null ? new ArrayList<Map<String, Object>>() : claimed, p.get("page"), "10");
            }
            case "/User/couponList":
                authUser(p);
                return coupons;
            case "/HandCoin/listInfo":
                return coinPackages;
            case "/user/getHandCoin":
                return map("coin_money", money(authUser(p).coin));
            case "/userlog/handCoinLog": {
                User u = authUser(p);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> e : coinLog) {
                    if (e.get("uid").equals(u.uid) && (empty(p.get("type")) || "0".equals(p.get("type"))
                            || String.valueOf(e.get("type")).equals(p.get("type")))) {
                        list.add(e);
                    }
                }
                return page(list, p.get("page"), p.get("pageSize"));
            }
            case "/modify/bindIdcard": {
                User u = authUser(p);
                String idcard = str(p.get("idcard"));
                if (idcard.length() != 18 && idcard.length() != 15) {
                    throw new ApiError(ERR_IDCARD, "身份证号格式错误");
                }
                if (!empty(p.get("code")) && !smsCodes.containsValue(p.get("code"))) {
                    throw new ApiError(ERR_SMS_CODE, "验证码错误");
                }
                u.idCard = idcard;
                u.realname = str(p.get("realname"));
                return "";
            }
            case "/modify/bindPhone": {
                User u = authUser(p);
                checkSmsCode(p.get("phone"), p.get("code"));
                u.phone = p.get("phone");
                return "";
            }
            case "/modify/setPhonePwd": {
                User u = authUser(p);
                checkSmsCode(p.get("phone"), p.get("code"));
                u.phone = p.get("phone");
                u.password = str(p.get("password"));
                return "";
            }
            case "/modify/findPwd": {
                checkSmsCode(p.get("phone"), p.get("code"));
                User u = userByPhone(str(p.get("phone")));
                if (u == null) {
                    throw new ApiError(ERR_NO_USER, "该手机号未绑定账号");
                }
                u.password = str(p.get("password"));
                return "";
            }
            case "/modify/changePwd":
            case "/modify/setPwd": {
                User u = authUser(p);
                if (empty(p.get("password")) || !p.get("password").equals(p.get("repassword"))) {
                    throw new ApiError(ERR_PASSWORD, "两次输入的密码不一致");
                }
                u.password = p.get("password");
                return "";
            }
            case "/user/setSecPassword": {
                User u = userByUid(str(p.get("uid")));
                if (u == null) {
                    throw new ApiError(ERR_NO_USER, "用户不存在");
                }
                u.secPwd = secPwd(p.get("sec_pwd"));
                return "";
            }
            case "/user/checkSecPwd": {
                User u = userByUid(str(p.get("uid")));
                if (u == null) {
                    throw new ApiError(ERR_NO_USER, "用户不存在");
                }
                checkSecPwd(u, p.get("sec_pwd"));
                return "";
            }
            case "/user/updateSecPwd": {
                User u = authUser(p);
                if (!u.secPwd.isEmpty() && !u.secPwd.equals(p.get("old_sec_pwd"))) {
                    throw new ApiError(ERR_SEC_PWD, "原支付密码错误");
                }
                u.secPwd = secPwd(p.get("sec_pwd"));
                return "";
            }
            case "/user/modifySecPwd": {
                User u = authUser(p);
                checkSmsCode(p.get("phone"), p.get("code"));
                u.secPwd = secPwd(p.get("sec_pwd"));
                return "";
            }
            case "/pay/beginpay_android": {
                User u = authUser(p);
                Order o = newOrder(u, p);
                o.payType = str(p.get("pay_type"));
                o.payUrl = url() + "/pay/h5?orderid=" + o.orderId;
                orders.add(o);
                return map("orderid", o.orderId, "pay_url", o.payUrl, "referer", url());
            }
            case "/pay/payPlatformGame": {
                User u = authUser(p);
                checkSecPwd(u, p.get("sec_pwd"));
                Order o = newOrder(u, p);
                if (o.payMoney > u.coin + 1e-9) {
                    throw new ApiError(ERR_COIN, "平台币余额不足");
                }
                u.coin -= o.payMoney;
                o.payType = "coin";
                o.paid = true;
                orders.add(o);
                coinLog.add(map("uid", u.uid, "orderid", o.orderId, "money", money(o.payMoney), "type", 2,
                        "remark", o.goodsName, "time", time(o.time)));
                return map("orderid", o.orderId, "pay_money", money(o.payMoney), "coin_money", money(u.coin));
            }
            case "/userlog/paylog": {
                User u = authUser(p);
                boolean paid = "1".equals(p.get("status_type"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : orders) {
                    if (o.uid.equals(u.uid) && o.paid == paid) {
                        list.add(map("orderid", o.orderId, "goods_name", o.goodsName, "pay_money", money(o.payMoney),
                                "pay_type", o.payType, "status", o.paid ? 1 : 0, "pay_time", time(o.time)));
                    }
                }
                return page(list, p.get("page"), p.get("pageSize"));
            }
            default:
                throw new ApiError(404, "no such path: " + path);
        }
    }

    /** pay_log_fix: {"code":1} for a good sign (the order is marked reported), else ERR_SIGN. */
    private Map<String, Object> payLogFix(Received r) {
        if (!r.signOk) {
            return map("code", ERR_SIGN, "msg", "sign error");
        }
        Order o = order(str(r.fields.get("orderid")));
        if (o != null) {
            o.reported = true;
        }
        return map("code", CODE_OK, "msg", "ok");
    }

    private String page(Received r) {
        if (r.path.equals("/pay/h5")) {
            markPaid(str(r.fields.get("orderid")));
            return "<html><body><h3>支付完成</h3><p>" + r.fields.get("orderid") + "</p></body></html>";
        }
        if (r.path.equals("/pay/wap")) {
            return "<html><body><h3>收银台</h3><p>" + r.fields.get("goods_name") + " " + r.fields.get("paymoney") + "</p></body></html>";
        }
        return "<html><body><h3>客服</h3><p>" + r.path + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> login(User u, Map<String, String> p) {
        if (p.get("online_time") != null) {
            u.onlineTime = p.get("online_time");
        }
        return map("uid", u.uid, "tcpuid", u.uid, "auth", u.auth, "username", u.username);
    }

    private Map<String, Object> userInfo(User u) {
        int age = age(u.idCard);
        boolean adult = age >= 18;
        // a minor's id card is not handed back: the SDK sees a minor who is not verified
        return map("uid", u.uid, "username", u.username, "nickname", u.username, "show_name", u.username,
                "phone", u.phone, "phone_status", u.phone.isEmpty() ? 0 : 1, "id_card", age >= 0 && !adult ? "" : u.idCard,
                "realname", u.realname, "birthday", u.idCard.length() == 18 ? u.idCard.substring(6, 14) : "",
                "is_fcm", age >= 0 && !adult ? 1 : 0, "is_limit", adult ? 0 : 1, "auth", u.auth,
                "pwd_status", u.password.isEmpty() ? 0 : 1, "coin_sec_pwd", u.secPwd.isEmpty() ? 0 : 1,
                "coin_money", (float) u.coin, "online_time", u.onlineTime, "is_reach_vip", 0, "level", 0);
    }

    /** Age from an 18-char id card's birth date, -1 when it has none. */
    private static int age(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return -1;
        }
        try {
            Date birth = new SimpleDateFormat("yyyyMMdd").parse(idCard.substring(6, 14));
            Calendar b = Calendar.getInstance();
            b.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return age;
        } catch (Exception e) {
            return -1;
        }
    }

    private User authUser(Map<String, String> p) throws ApiError {
        User u = userByAuth(str(p.get("auth")));
        if (u == null) {
            throw new ApiError(ERR_AUTH, "登录已失效，请重新登录");
        }
        return u;
    }

    private synchronized User userByPhone(String phone) {
        for (User u : users.values()) {
            if (!phone.isEmpty() && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private void checkSmsCode(String phone, String code) throws ApiError {
        if (empty(code) || !code.equals(smsCodes.get(str(phone)))) {
            throw new ApiError(ERR_SMS_CODE, "验证码错误");
        }
    }

    private void checkSecPwd(User u, String secPwd) throws ApiError {
        if (u.secPwd.isEmpty()) {
            throw new ApiError(ERR_NO_SEC_PWD, "未设置支付密码");
        }
        if (!u.secPwd.equals(secPwd)) {
            throw new ApiError(ERR_SEC_PWD, "支付密码错误");
        }
    }

    private static String secPwd(String secPwd) throws ApiError {
        if (empty(secPwd)) {
            throw new ApiError(ERR_PARAM, "支付密码不能为空");
        }
        return secPwd;
    }

    private Order newOrder(User u, Map<String, String> p) throws ApiError {
        Order o = new Order();
        try {
            o.payMoney = Double.parseDouble(str(p.get("pay_money")));
        } catch (NumberFormatException e) {
            o.payMoney = 0;
        }
        if (o.payMoney <= 0) {
            throw new ApiError(ERR_AMOUNT, "金额错误");
        }
        o.orderId = "PO" + (100000 + nextOrder++);
        o.uid = u.uid;
        o.username = u.username;
        o.outOrderId = str(p.get("out_orderid"));
        o.goodsName = str(p.get("goods_name"));
        o.param = str(p.get("param"));
        o.serverId = str(p.get("server_id"));
        o.productId = str(p.get("product_id"));
        o.time = System.currentTimeMillis();
        return o;
    }

    private List<Map<String, Object>> cardList(User u, List<Map<String, Object>> source) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : source) {
            Map<String, Object> claimed = claimed(u, card.get("card_id"));
            list.add(claimed != null ? claimed : card);
        }
        return list;
    }

    private Map<String, Object> claimCard(User u, List<Map<String, Object>> source, String cardId) throws ApiError {
        Map<String, Object> claimed = claimed(u, cardId);
        if (claimed != null) {
            return claimed;
        }
        for (Map<String, Object> card : source) {
            if (card.get("card_id").equals(cardId)) {
                claimed = new LinkedHashMap<>(card);
                claimed.put("status", 1);
                claimed.put("card_num", "GIFT" + cardId + "-" + (1000 + nextCardNum++));
                List<Map<String, Object>> list = claimedCards.get(u.uid);
                if (list == null) {
                    list = new ArrayList<>();
                    claimedCards.put(u.uid, list);
                }
                list.add(claimed);
                return claimed;
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "礼包不存在");
    }

    private Map<String, Object> claimed(User u, Object cardId) {
        List<Map<String, Object>> list = claimedCards.get(u.uid);
        if (list != null) {
            for (Map<String, Object> card : list) {
                if (card.get("card_id").equals(cardId)) {
                    return card;
                }
            }
        }
        return null;
    }

    /** Page (from 1) of pageSize (default 10) items of list. */
    private static <T> List<T> page(List<T> list, String page, String pageSize) {
        int p = parseInt(page, 1);
        int size = parseInt(pageSize, 10);
        int from = Math.max(0, (p - 1) * size);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
    }

    /** The sign of fields (sign itself left out) matches, with or without the unsigned tail keys. */
    private static boolean signOk(Map<String, String> fields, String key, boolean tailUnsigned) {
        String sign = fields.get("sign");
        if (sign == null) {
            return false;
        }
        Map<String, String> all = new HashMap<>(fields);
        all.remove("sign");
        if (sign.equals(sign(all, key))) {
            return true;
        }
        if (!tailUnsigned) {
            return false;
        }
        Map<String, String> signed = new HashMap<>(all);
        signed.keySet().removeAll(UNSIGNED_KEYS);
        if (sign.equals(sign(signed, key))) {
            return true;
        }
        if (all.containsKey("sid")) {
            signed.put("sid", all.get("sid"));
            return sign.equals(sign(signed, key));
        }
        return false;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A 64x64 black-and-white checker PNG standing for the customer-service QR code. */
    private static byte[] qrPng() throws java.io.IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, ((x / 8 + y / 8) % 2 == 0) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Path with repeated slashes collapsed ("//pay/pay_log_fix" -> "/pay/pay_log_fix"). */
    private static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        int slash = p.indexOf('/');
        if (slash > 0 && p.substring(0, slash).contains(".")) {
            return p.substring(0, slash) + normalize(p.substring(slash));
        }
        return p.startsWith("/") ? p : "/" + p;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
