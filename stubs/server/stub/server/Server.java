// Stand-in for the merchant app's back ends (merchant-server, touch-provider, pay gateway, WeChat api, H5 host) on 127.0.0.1.
package stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import stub.server.State.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

import static stub.server.State.s;

public class Server {

    interface H { JsonElement handle(Req r) throws Exception; }

    static class Req {
        Map<String, String> q = new HashMap<>();
        JsonObject body;
        String token;
        Session s;
    }

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    record Route(int level, boolean raw, H h) { }

    // NET_IN: an identity chosen, its merchant joined or still in net-in; IDENT: one of a joined merchant
    static final int ANON = 0, USER = 1, NET_IN = 2, IDENT = 3;
    static final String MS = "/merchant-server/", TP = "/touch-provider/";
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final List<String> PAY_KEYS = List.of("accessid", "auth_code", "hk_operator_id", "hk_store_id", "limit_pay", "merch_no", "out_trade_no", "pn", "terminal_sn", "total_amount");
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private State state;
    private int seq;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new State(base);
        userRoutes();
        homeRoutes();
        tradeRoutes();
        touchRoutes();
        payRoutes();
        http.createContext("/", this::handle);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("[stub-server] listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- test hooks ----
    public void stop() { http.stop(0); }
    public synchronized void reset() { state = new State(base); }
    public String baseUrl() { return base; }
    public int port() { return http.getAddress().getPort(); }
    public synchronized String lastSmsCode(String phone) { String[] c = state.sms.get(phone); return c == null ? null : c[0]; }
    public synchronized BigDecimal walletBalance(String code) { return State.yuan(state.wallets.get(code).balance); }
    public synchronized boolean messageRead(String id) { return state.messages.stream().anyMatch(g -> s(g.j, "id").equals(id) && g.read); }
    public synchronized List<byte[]> uploadedLogs() { return state.logs.stream().map(l -> (byte[]) l[2]).collect(Collectors.toList()); }
    public synchronized String netInDraft(String merchNo) { return GSON.toJson(draft(merchNo)); }
    public synchronized byte[] netInImage(int merchId, int imgType) { return state.files.get("/static/netin/" + merchId + "-" + imgType + ".png"); }

    // device number the app uploaded for an identity
    public synchronized String deviceNum(String identityId) {
        for (User u : state.users) for (Identity i : u.ids) if (i.id.equals(identityId)) return i.deviceNum;
        return null;
    }

    // a customer pays at the store's APP terminal; returns the trade as the push service carries it
    public synchronized String pushTrade(String storeId, String payType, String amount) {
        Trade t = new Trade();
        t.id = t.outTradeNo = "HK" + NO.format(LocalDateTime.now()) + String.format("%04d", ++seq);
        t.storeId = storeId;
        t.merchNo = state.merchOfStore(storeId);
        t.pn = "APP";
        t.sn = "app" + t.merchNo;
        t.payType = payType;
        t.payMode = "FRONT_CONSUME";
        t.userId = t.cashierId = t.operatorId = t.remark = "";
        t.status = "1";
        t.time = LocalDateTime.now().withNano(0);
        t.cents = State.cents(amount);
        state.trades.add(t);
        return GSON.toJson(row(t));
    }

    // n more trades like a stored one (ids <id>-1..n, same store, day and amount), e.g. to page one day's trades
    public synchronized void copyTrade(String id, int n) {
        Trade o = state.trades.stream().filter(t -> t.id.equals(id)).findFirst().orElseThrow();
        for (int i = 1; i <= n; i++) {
            Trade t = new Trade();
            t.id = t.outTradeNo = id + "-" + i;
            t.merchNo = o.merchNo;
            t.storeId = o.storeId;
            t.operatorId = o.operatorId;
            t.cashierId = o.cashierId;
            t.pn = o.pn;
            t.sn = o.sn;
            t.payType = o.payType;
            t.payMode = o.payMode;
            t.userId = o.userId;
            t.remark = o.remark;
            t.status = o.status;
            t.time = o.time.minusMinutes(i);
            t.cents = o.cents;
            t.discount = o.discount;
            state.trades.add(t);
        }
    }

    // a paid trade in the store now, by the payer userId, as the pay gateway records one
    public synchronized void addTrade(String storeId, String userId, String amount) {
        Trade t = new Trade();
        t.id = t.outTradeNo = "HK" + NO.format(LocalDateTime.now()) + String.format("%04d", ++seq);
        t.storeId = storeId;
        t.merchNo = state.merchOfStore(storeId);
        t.userId = userId;
        t.cents = State.cents(amount);
        t.time = LocalDateTime.now().withNano(0);
        t.pn = "APP";
        t.sn = "app" + t.merchNo;
        t.payType = "WX";
        t.payMode = "FRONT_CONSUME";
        t.operatorId = t.cashierId = t.remark = "";
        t.status = "1";
        state.trades.add(t);
    }

    // publishes the version the update check answers with (the seed's is not newer than the app)
    public synchronized void setVersion(String name, int code, boolean force, String... desc) {
        JsonObject v = new JsonObject();
        v.addProperty("versionName", name);
        v.addProperty("versionCode", code);
        v.addProperty("url", base + "/static/oem-" + name + ".apk");
        v.addProperty("force", force ? "Y" : "N");
        JsonArray d = new JsonArray();
        for (String x : desc) d.add(x);
        v.add("desc", d);
        state.staticPaths.add("/static/oem-" + name + ".apk");
        state.version = v;
    }

    // ---- user / login / sms / password / wechat ----
    private void userRoutes() {
        post(MS + "app/user/getToken", ANON, r -> obj("mini_token", newSession().token));
        post(MS + "app/user/login", ANON, r -> {
            String id = str(b(r, "mchNoOrPhone")).replace(" ", "");
            User u = state.userByPhone(id);
            if (u == null) u = bossOf(id);
            if (u == null || !u.password.equals(b(r, "password"))) throw fail("账号或密码错误");
            return bind(r, u);
        });
        post(MS + "wx/user/shortLogin", ANON, r -> {
            String phone = str(b(r, "mchNoOrPhone"));
            User u = state.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            checkCode(phone, b(r, "imgCode"), true);
            return bind(r, u);
        });
        post(MS + "wx/user/send-phone", ANON, r -> {
            String phone = str(b(r, "phoneNo"));
            if (state.userByPhone(phone) == null) throw fail("该手机号未注册");
            return issue(phone);
        });
        post(MS + "app/user/send-phone", USER, r -> {
            String phone = str(b(r, "phoneNo"));
            if (state.userByPhone(phone) != null) throw fail("该手机号已被绑定");
            return issue(phone);
        });
        post(MS + "wx/user/reset-password-new", ANON, r -> {
            checkCode(str(b(r, "phone")), b(r, "phoneCode"), false);
            session(r).verified.add(b(r, "phone"));
            return null;
        });
        post(MS + "wx/user/updat-password", ANON, r -> {
            String phone = str(b(r, "phone"));
            User u = state.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            checkCode(phone, b(r, "phoneCode"), true);
            u.password = b(r, "pwdCode");
            return null;
        });
        post(MS + "app/user/app-modify-phone", USER, r -> {
            String np = str(b(r, "newPhone"));
            if (!r.s.user.phone.equals(b(r, "oldPhone"))) throw fail("原手机号不符");
            if (!r.s.verified.contains(np)) throw fail("请先验证新手机号");
            if (state.userByPhone(np) != null) throw fail("该手机号已被绑定");
            r.s.user.phone = np;
            r.s.verified.remove(np);
            state.sms.remove(np);
            return null;
        });
        post(MS + "app/user/app-auth", ANON, r -> {
            Session s = newSession();
            s.wx = r.body;
            JsonObject o = obj("mini_token", s.token);
            User u = byUnion(b(r, "unionId"));
            o.addProperty("isBindPhone", u == null ? "N" : "Y");
            if (u != null) {
                signIn(s, u);
                o.add("merchList", state.loginList(u));
            }
            return o;
        });
        post(MS + "app/user/app-bing-phone", ANON, r -> {
            Session s = session(r);
            if (s.wx == null) throw fail("请先微信授权");
            String phone = str(b(r, "phone"));
            User u = state.userByPhone(phone);
            if (u == null) throw fail("该手机号未注册");
            checkCode(phone, b(r, "phoneCode"), true);
            u.unionId = State.n(s.wx, "unionId");
            u.openId = State.n(s.wx, "openId");
            return bind(r, u);
        });
        post(MS + "app/user/app-auth-modify", USER, r -> {
            User u = r.s.user, other = byUnion(b(r, "unionId"));
            if (other != null && other != u) throw fail("该微信已绑定其他账号");
            u.unionId = b(r, "unionId");
            u.openId = b(r, "openId");
            u.nickName = b(r, "nickName");
            u.avatarUrl = b(r, "headimgurl");
            return null;
        });
        H confirm = r -> {
            for (Identity id : r.s.user.ids) if (id.id.equals(b(r, "id"))) { r.s.identity = id; return null; }
            throw fail("无此商户权限");
        };
        post(MS + "app/user/confirm", USER, confirm);
        post(MS + "app/user/confirm-new", USER, confirm);
        post(MS + "wx/user/logout", USER, r -> { state.sessions.remove(r.token); return null; });
        post(MS + "app/user/version", ANON, r -> {
            JsonObject v = state.version;
            List<String> d = new ArrayList<>();
            v.getAsJsonArray("desc").forEach(e -> d.add(e.getAsString()));
            return new JsonPrimitive(s(v, "versionName") + "_" + s(v, "url") + "_" + s(v, "versionCode") + "_" + s(v, "force") + "_" + String.join("#", d));
        });
        post(MS + "page/config/detail", ANON, r -> {
            JsonObject dflt = null;
            for (JsonElement e : state.seed.getAsJsonArray("brands")) {
                String no = s(e.getAsJsonObject(), "merchNo");
                if (no.equals(str(b(r, "merchNo")))) return e;
                if (no.isEmpty()) dflt = e.getAsJsonObject();
            }
            return dflt;
        });
        // WeChat OAuth (raw GET replies); the WeChat app asks for a one-time code for the user signed in on it
        raw("GET", "/connect/app/authorize", r -> {
            JsonObject p = state.wxUsers.get(r.q.get("openid"));
            if (p == null) return wxErr(40003, "invalid openid");
            String code = hex(16);
            state.wxCodes.put(code, p);
            return obj("code", code);
        });
        raw("GET", "/sns/oauth2/access_token", r -> {
            // Only the code is checked, whereas WeChat's endpoint also requires appid, secret and
            // grant_type, and its reply carries a refresh_token, which this one leaves out.
            JsonObject p = state.wxCodes.remove(r.q.get("code"));
            if (p == null) return wxErr(40029, "invalid code");
            String t = hex(16);
            state.wxTokens.put(t, p);
            JsonObject o = obj("access_token", t);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", s(p, "openid"));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", s(p, "unionid"));
            return o;
        });
        raw("GET", "/sns/userinfo", r -> {
            JsonObject p = state.wxTokens.get(r.q.get("access_token"));
            // Checks only that the token is known and matches the openid, never its age, though
            // the token reply says 7200 s and WeChat rejects a token after that.
            if (p == null || !s(p, "openid").equals(r.q.get("openid"))) return wxErr(40001, "invalid credential");
            return p;
        });
    }

    // ---- home: stores, figures, banners, settlement, merchant, messages, policy, log ----
    private void homeRoutes() {
        post(MS + "store/listPagerVO", IDENT, r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (String id : state.stores(r.s.identity)) {
                JsonObject o = obj("id", id);
                o.addProperty("name", s(state.store(id), "name"));
                rows.add(o);
            }
            return page(rows, num(r, "page", 1), num(r, "rows", 10));
        });
        post(MS + "statistics/business-data", IDENT, r -> {
            String uid = r.q.getOrDefault("userId", "");
            boolean byStore = state.stores(r.s.identity).contains(uid);
            long sum = 0, count = 0;
            Set<String> payers = new HashSet<>();
            for (Trade t : state.trades) {
                if (!t.merchNo.equals(r.s.identity.merchNo) || !"1".equals(t.status) || !t.time.toLocalDate().equals(LocalDate.now())) continue;
                if (!uid.equals(byStore ? t.storeId : t.operatorId)) continue;
                sum += t.cents;
                count++;
                if (!t.userId.isEmpty()) payers.add(t.userId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("tradeCount", count);
            o.addProperty("personNum", payers.size());
            o.addProperty("tradeAmount", State.yuan(sum));
            return o;
        });
        post(MS + "banner/list", IDENT, r -> {
            String tag = r.q.containsKey("tag") ? r.q.get("tag") : str(b(r, "tag"));
            JsonArray a = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("banners"))
                if (tag.isEmpty() || tag.equals(s(e.getAsJsonObject(), "tag"))) a.add(e);
            return a;
        });
        post(MS + "account/settle-amount", IDENT, r -> merchant(r).get("settle"));
        post(MS + "merchant/subscription-information", USER, r -> {
            Identity id = r.s.identity != null ? r.s.identity : r.s.user.ids.get(0);
            return state.merchants.get(id.merchNo).get("subscription");
        });
        post(MS + "merchant/info", IDENT, r -> {
            JsonObject m = merchant(r), o = new JsonObject();
            for (String k : List.of("accessId", "appPn", "accessKey", "loginName", "merchName", "typeName", "isSubscribe")) o.addProperty(k, s(m, k));
            return o;
        });
        post(MS + "message/message-list", IDENT, r -> {
            String type = r.q.getOrDefault("type", ""), status = r.q.getOrDefault("status", "");
            List<Msg> ms = new ArrayList<>();
            for (Msg g : state.messages)
                if (g.merchNo.equals(r.s.identity.merchNo) && (type.isEmpty() || type.equals(s(g.j, "type")))
                        && (status.isEmpty() || status.equals(g.read ? "1" : "0"))) ms.add(g);
            ms.sort((a, c) -> c.time.compareTo(a.time));
            List<JsonElement> rows = new ArrayList<>();
            for (Msg g : ms) {
                JsonObject o = g.j.deepCopy();
                for (String k : List.of("merchNo", "daysAgo", "time")) o.remove(k);
                o.addProperty("read", g.read);
                o.addProperty("publishTime", DT.format(g.time));
                rows.add(o);
            }
            return page(rows, num(r, "page", 1), num(r, "rows", 10));
        });
        post(MS + "common/dictionary/getDictionaryEnum", IDENT, r -> {
            JsonElement d = state.seed.getAsJsonObject("dictionary").get(r.q.getOrDefault("dicType", ""));
            return d == null ? new JsonArray() : d;
        });
        post(MS + "bank/policy/getpolicy", IDENT, r -> {
            JsonObject m = merchant(r);
            if ("true".equals(r.q.get("flag"))) m.addProperty("policyFlag", "true");
            JsonArray a = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("policies")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("flag", s(m, "policyFlag"));
                p.addProperty("merchantStatus", s(m, "policyStatus"));
                a.add(p);
            }
            return a.size() == 0 ? new JsonPrimitive("") : a;
        });
        post(MS + "bank/policy/get/account/amount", IDENT, r -> obj("balanceAmount", s(merchant(r), "policyBalance")));
        post(MS + "common/log/upload", USER, r -> {
            String f = b(r, "fileStr");
            if (f == null || f.isEmpty()) throw fail("日志文件为空");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(f);
            } catch (IllegalArgumentException e) {
                throw fail("日志文件无效");
            }
            state.logs.add(new Object[]{r.s.user.phone, b(r, "fileName"), bytes, LocalDateTime.now()});
            return null;
        });
    }

    // ---- ledger: cashiers, terminals, trade days, trade ranges ----
    private void tradeRoutes() {
        post(MS + "cashier/listCombobox", IDENT, r -> {
            String sid = r.q.getOrDefault("storeId", "");
            return state.stores(r.s.identity).contains(sid) ? state.store(sid).get("cashiers") : new JsonArray();
        });
        post(MS + "terminal/get-terminal-list", IDENT, r -> {
            String sid = r.q.getOrDefault("storeId", "");
            List<JsonElement> rows = new ArrayList<>();
            for (String id : state.stores(r.s.identity))
                if (sid.isEmpty() || sid.equals(id)) state.store(id).getAsJsonArray("terminals").forEach(rows::add);
            return page(rows, num(r, "page", 1), num(r, "rows", 10000));
        });
        post(MS + "trade-record/trade-date", IDENT, r -> {
            List<Trade> ts = trades(r, false);
            LocalDate today = LocalDate.now(), first = today;
            for (Trade t : state.trades)
                if (t.merchNo.equals(r.s.identity.merchNo) && t.time.toLocalDate().isBefore(first)) first = t.time.toLocalDate();
            List<JsonElement> days = new ArrayList<>();
            for (LocalDate d = today; !d.isBefore(first); d = d.minusDays(1)) {
                long sum = 0, n = 0;
                for (Trade t : ts) if (t.time.toLocalDate().equals(d)) { sum += t.cents; n++; }
                JsonObject o = obj("date", d.toString());
                o.addProperty("tradeTotal", String.valueOf(n));
                o.addProperty("tradeAmount", State.yuan(sum));
                days.add(o);
            }
            return page(days, num(r, "page", 1), num(r, "rows", 10));
        });
        post(MS + "trade-record/query-range", IDENT, r -> {
            List<Trade> ts = trades(r, true);
            long sum = 0;
            List<JsonElement> rows = new ArrayList<>();
            for (Trade t : ts) { sum += t.cents; rows.add(row(t)); }
            JsonObject o = new JsonObject();
            o.addProperty("tradeAmount", State.yuan(sum));
            o.add("pageVo", page(rows, num(r, "page", 1), num(r, "rows", 10)));
            return o;
        });
    }

    // trades of the identity's stores matching the query (window = the query-range filters)
    private List<Trade> trades(Req r, boolean window) {
        Identity me = r.s.identity;
        String sid = q(r, "storeId"), mode = q(r, "payMode"), no = q(r, "tradeNo"), amount = q(r, "queryAmount");
        String status = window ? q(r, "tradeStatus") : "1";
        Set<String> pay = set(q(r, "payType")), cash = set(q(r, "cashierId")), pns = set(q(r, "queryPns"));
        boolean app = "APP".equals(q(r, "terminalType"));
        LocalDateTime from = null, to = null;
        boolean toIncl = false;
        if (window) {
            if (!q(r, "startDate").isEmpty())
                from = LocalDate.parse(q(r, "startDate")).atTime(q(r, "startTime").isEmpty() ? LocalTime.MIN : LocalTime.parse(q(r, "startTime")));
            if (!q(r, "endDate").isEmpty()) {
                toIncl = !q(r, "endTime").isEmpty();
                to = LocalDate.parse(q(r, "endDate")).atTime(toIncl ? LocalTime.parse(q(r, "endTime")).withSecond(59) : LocalTime.MIN);
            }
        }
        List<String> stores = state.stores(me);
        List<Trade> out = new ArrayList<>();
        for (Trade t : state.trades) {
            if (!t.merchNo.equals(me.merchNo) || !stores.contains(t.storeId) || !sid.isEmpty() && !sid.equals(t.storeId)) continue;
            if (!status.isEmpty() && !status.equals(t.status)) continue;
            if (from != null && t.time.isBefore(from) || to != null && (toIncl ? t.time.isAfter(to) : !t.time.isBefore(to))) continue;
            if (!pay.isEmpty() && !pay.contains(t.payType) || !cash.isEmpty() && !cash.contains(t.cashierId)) continue;
            if (!mode.isEmpty() && !mode.equals(t.payMode) || !no.isEmpty() && !t.id.contains(no)) continue;
            if ((app || !pns.isEmpty()) && !(app && "APP".equals(t.pn) || pns.contains(t.pn))) continue;
            // queryAmount: "0" = under 300 yuan, "1" = 300 yuan and over
            if (!amount.isEmpty() && (Math.abs(t.cents) < 30000) != "0".equals(amount)) continue;
            out.add(t);
        }
        out.sort((a, c) -> c.time.compareTo(a.time));
        return out;
    }

    private JsonObject row(Trade t) {
        JsonObject term = "APP".equals(t.pn) ? null : state.terminal(t.storeId, t.pn), o = obj("id", t.id);
        o.addProperty("tradeNo", t.id);
        o.addProperty("outTradeNo", t.outTradeNo);
        o.addProperty("tradeEndTime", DT.format(t.time));
        o.addProperty("userId", t.userId);
        o.addProperty("terminalType", term == null ? "APP" : "POS");
        o.addProperty("terminalName", term == null ? "" : s(term, "name"));
        o.addProperty("terminalMdoel", term == null ? "APP" : s(term, "modelName"));
        o.addProperty("sn", t.sn);
        o.addProperty("remark", t.remark);
        o.addProperty("tradeAmount", State.yuan(t.cents));
        o.addProperty("discountAmount", State.yuan(t.discount));
        o.addProperty("realAmount", State.yuan(t.cents - t.discount));
        o.addProperty("payType", t.payType);
        o.addProperty("payMode", t.payMode);
        o.addProperty("storeId", t.storeId);
        o.addProperty("cashierId", t.cashierId);
        o.addProperty("tradeStatus", t.status);
        return o;
    }

    // ---- touch-provider: net-in, banks, cities, legacy figures, collection QR, messages ----
    private void touchRoutes() {
        post(TP + "rsp/uploadAppDeviceNum", IDENT, r -> { r.s.identity.deviceNum = b(r, "appDeviceNum"); return null; });
        post(TP + "merch/getMerchInfo", NET_IN, r -> draft(r.s.identity.merchNo));
        post(TP + "merch/saveMerchInfo", NET_IN, r -> {
            JsonObject d = draft(r.s.identity.merchNo);
            d.add("merchInfo", r.body.deepCopy());
            d.addProperty("operateStep", 2);
            return obj("id", merchant(r).get("netInId"));
        });
        post(TP + "merch/saveMerchSettleInfo", NET_IN, r -> {
            JsonObject bank = new JsonObject();
            for (String k : List.of("accName", "accNum", "bankProvCode", "bankCityCode", "bankAreaCode", "bankCode", "bankNameBranch", "phone"))
                bank.addProperty(k, b(r, k));
            for (JsonElement e : state.seed.getAsJsonArray("banks"))
                if (s(e.getAsJsonObject(), "bankCode").equals(str(b(r, "bankCode")))) bank.addProperty("bankCodeName", s(e.getAsJsonObject(), "bankName"));
            for (String k : List.of("bankProvCode", "bankCityCode", "bankAreaCode"))
                for (JsonElement e : state.seed.getAsJsonArray("regions"))
                    if (s(e.getAsJsonObject(), "code").equals(str(b(r, k)))) bank.addProperty(k + "Name", s(e.getAsJsonObject(), "name"));
            JsonObject d = draft(r.s.identity.merchNo);
            d.add("bankDto", bank);
            d.addProperty("operateStep", 3);
            return null;
        });
        raw("POST", TP + "merch/saveMerchImg", r -> {
            String merchId = str(b(r, "merchId")), type = str(b(r, "imgType"));
            JsonObject m = null;
            for (JsonObject x : state.merchants.values()) if (s(x, "netInId").equals(merchId)) m = x;
            if (m == null) return env("99999", "商户不存在");
            String path = "/static/netin/" + merchId + "-" + type + ".png", img = b(r, "imgBase");
            state.files.put(path, img == null ? png(path) : Base64.getMimeDecoder().decode(img));
            JsonArray info = draft(s(m, "merchNo")).getAsJsonArray("imgInfo");
            for (Iterator<JsonElement> it = info.iterator(); it.hasNext(); )
                if (s(it.next().getAsJsonObject(), "imgType").equals(type)) it.remove();
            JsonObject o = new JsonObject();
            o.addProperty("imgType", Integer.parseInt(type));
            o.addProperty("merchId", Integer.parseInt(merchId));
            o.addProperty("imgUrl", base + path);
            info.add(o);
            return env("10000", "上传成功");
        });
        post(TP + "merch/merchJoin", NET_IN, r -> {
            JsonObject d = draft(r.s.identity.merchNo);
            Set<String> types = new HashSet<>();
            for (JsonElement e : d.getAsJsonArray("imgInfo")) types.add(s(e.getAsJsonObject(), "imgType"));
            // refused under a code the app shows as a toast (a 99999 goes only to the screen, which drops it)
            if (d.get("merchInfo").isJsonNull() || d.get("bankDto").isJsonNull()) throw new Fail("30001", "请先保存商户信息和结算信息");
            if (!types.containsAll(List.of("1", "7", "8"))) throw new Fail("30001", "请上传银行卡及身份证正反面照片");
            d.addProperty("status", 1);
            merchant(r).addProperty("joined", true);
            return null;
        });
        post(TP + "user/getBankType", NET_IN, r -> state.seed.get("banks"));
        post(TP + "user/getCity", NET_IN, r -> {
            String parent = str(b(r, "parentCode"));
            JsonArray a = new JsonArray();
            for (JsonElement e : state.seed.getAsJsonArray("regions")) {
                JsonObject g = e.getAsJsonObject();
                if (!s(g, "parent").equals(parent)) continue;
                JsonObject o = obj("cityCode", s(g, "code"));
                o.addProperty("city", s(g, "name"));
                a.add(o);
            }
            return a;
        });
        post(TP + "user/getIndexTotalData", IDENT, r -> {
            String type = str(b(r, "type"));
            LocalDate now = LocalDate.now();
            long sum = 0, n = 0;
            for (Trade t : state.trades) {
                LocalDate d = t.time.toLocalDate();
                boolean in = "1".equals(type) ? d.equals(now.minusDays(1)) : "2".equals(type) ? d.withDayOfMonth(1).equals(now.withDayOfMonth(1)) : d.equals(now);
                if (in && "1".equals(t.status) && t.merchNo.equals(r.s.identity.merchNo) && state.stores(r.s.identity).contains(t.storeId)) { sum += t.cents; n++; }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", sum);
            o.addProperty("totalNum", n);
            return o;
        });
        post(TP + "user/getUserInfo", IDENT, r -> state.loginBean(r.s.identity));
        post(TP + "merch/getCollection", IDENT, r -> merchant(r).get("collection"));
        post(TP + "sett/getTradRecordList", IDENT, r -> {
            JsonObject param = r.body.has("param") ? r.body.getAsJsonObject("param") : new JsonObject(), pg = r.body.has("page") ? r.body.getAsJsonObject("page") : new JsonObject();
            String no = s(param, "orderNumber");
            int size = pg.has("pageSize") ? pg.get("pageSize").getAsInt() : 100, pageNo = pg.has("pageNo") ? pg.get("pageNo").getAsInt() : 1;
            JsonArray a = new JsonArray();
            List<Trade> ts = new ArrayList<>();
            for (Trade t : state.trades)
                if (t.merchNo.equals(r.s.identity.merchNo) && state.stores(r.s.identity).contains(t.storeId) && (t.id.contains(no) || t.outTradeNo.contains(no))) ts.add(t);
            ts.sort((x, c) -> c.time.compareTo(x.time));
            for (Trade t : ts.subList(Math.min(ts.size(), (pageNo - 1) * size), Math.min(ts.size(), pageNo * size))) {
                JsonObject o = obj("id", t.id);
                o.addProperty("creatTime", DT.format(t.time));
                o.addProperty("tradeAmount", String.valueOf(t.cents));
                a.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", ts.size());
            o.add("entityList", a);
            return o;
        });
        post(TP + "api/msg/getMsgDetail", IDENT, r -> {
            Msg g = msg(r);
            JsonObject o = obj("createTime", DT.format(g.time));
            o.addProperty("title", s(g.j, "title"));
            o.addProperty("content", s(g.j, "content"));
            return o;
        });
        post(TP + "api/msg/updateMsgRead", IDENT, r -> { msg(r).read = true; return null; });
    }

    private Msg msg(Req r) {
        for (Msg g : state.messages) if (g.merchNo.equals(r.s.identity.merchNo) && s(g.j, "id").equals(str(b(r, "msgId")))) return g;
        throw fail("消息不存在");
    }

    private JsonObject draft(String merchNo) {
        return state.drafts.computeIfAbsent(merchNo, k -> {
            JsonObject d = new JsonObject();
            d.add("bankDto", JsonNull.INSTANCE);
            d.add("merchInfo", JsonNull.INSTANCE);
            d.addProperty("operateStep", 1);
            d.addProperty("status", 0);
            d.add("imgInfo", new JsonArray());
            return d;
        });
    }

    // ---- pay gateway (raw replies, authenticated by accessid + MD5 sign) ----
    private void payRoutes() {
        raw("POST", "/api/v1/pay/polymeric/passivepay", r -> {
            JsonObject m = byAccess(b(r, "accessid"));
            if (m == null) return payFail("40004", "商户不存在");
            if (!sign(r.body, PAY_KEYS, s(m, "accessKey")).equalsIgnoreCase(str(b(r, "sign")))) return payFail("40002", "签名错误");
            if (!s(m, "merchNo").equals(b(r, "merch_no")) || !s(m, "merchNo").equals(state.merchOfStore(b(r, "hk_store_id"))))
                return payFail("40003", "商户或门店不符");
            long cents;
            try {
                cents = State.cents(str(b(r, "total_amount")));
            } catch (Exception e) {
                cents = 0;
            }
            if (cents <= 0) return payFail("40005", "金额无效");
            String out = b(r, "out_trade_no");
            if (out == null || state.trades.stream().anyMatch(t -> out.equals(t.outTradeNo))) return payFail("40006", "商户订单号重复");
            Wallet w = state.wallets.get(str(b(r, "auth_code")));
            if (w == null) return payFail("40007", "付款码无效");
            Trade t = new Trade();
            t.id = "HK" + NO.format(LocalDateTime.now()) + String.format("%04d", ++seq);
            t.outTradeNo = out;
            t.merchNo = s(m, "merchNo");
            t.storeId = b(r, "hk_store_id");
            t.operatorId = b(r, "hk_operator_id");
            t.cashierId = "";
            t.pn = "APP";
            t.sn = b(r, "terminal_sn");
            t.payType = w.payType;
            t.payMode = "FRONT_CONSUME";
            t.userId = w.userId;
            t.remark = "";
            t.wallet = w.code;
            t.time = LocalDateTime.now().withNano(0);
            t.cents = cents;
            state.trades.add(t);
            if (w.needsPassword) t.status = "3";
            else settle(t, w);
            return payReply(t);
        });
        raw("POST", "/api/v1/pay/polymeric/query", r -> {
            JsonObject m = byAccess(b(r, "accessid"));
            if (m == null) return payFail("40004", "商户不存在");
            if (!sign(r.body, List.of("accessid", "trade_no"), s(m, "accessKey")).equalsIgnoreCase(str(b(r, "sign")))) return payFail("40002", "签名错误");
            for (Trade t : state.trades) {
                if (!t.id.equals(b(r, "trade_no")) || !t.merchNo.equals(s(m, "merchNo"))) continue;
                if ("3".equals(t.status)) {
                    // the wallet confirms its password on the confirmAfter-th query; 0 = never (status 4, unknown)
                    Wallet w = state.wallets.get(t.wallet);
                    if (w.confirmAfter <= 0) t.status = "4";
                    else if (++t.queries >= w.confirmAfter) settle(t, w);
                }
                return payReply(t);
            }
            return payFail("40008", "订单不存在");
        });
    }

    private void settle(Trade t, Wallet w) {
        if (w.balance < t.cents) {
            t.status = "2";
            t.error = "余额不足";
            return;
        }
        w.balance -= t.cents;
        t.status = "1";
        // 到账记录 message for the merchant
        Msg g = new Msg();
        int id = 100;
        for (Msg x : state.messages) id = Math.max(id, Integer.parseInt(s(x.j, "id")));
        g.j = obj("id", String.valueOf(id + 1));
        g.j.addProperty("type", "6");
        g.j.addProperty("title", "收款到账");
        g.j.addProperty("content", ("ALI".equals(t.payType) ? "支付宝" : "WX".equals(t.payType) ? "微信" : "银联二维码") + "收款 " + State.yuan(t.cents) + " 元");
        g.j.add("linkType", JsonNull.INSTANCE);
        g.j.addProperty("imgLink", "");
        g.j.addProperty("linkContent", "");
        g.j.addProperty("mainContent", t.id);
        g.merchNo = t.merchNo;
        g.time = t.time;
        state.messages.add(g);
    }

    private JsonObject payReply(Trade t) {
        JsonObject o = obj("return_code", "10000");
        o.addProperty("return_msg", "成功");
        o.addProperty("out_trade_no", t.outTradeNo);
        o.addProperty("trade_no", t.id);
        o.addProperty("trade_type", t.payType);
        o.addProperty("trade_status", t.status);
        if ("2".equals(t.status)) o.addProperty("error_msg", t.error);
        return o;
    }

    private JsonObject payFail(String code, String msg) {
        JsonObject o = obj("return_code", code);
        o.addProperty("return_msg", msg);
        return o;
    }

    private JsonObject byAccess(String accessId) {
        for (JsonObject m : state.merchants.values()) if (s(m, "accessId").equals(accessId)) return m;
        return null;
    }

    // as the app signs: sorted k=v joined by &, accessKey appended, MD5, upper-case hex
    static String sign(JsonObject body, List<String> keys, String key) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String k : new TreeSet<>(keys)) sb.append(sb.length() == 0 ? "" : "&").append(k).append('=').append(State.n(body, k));
        byte[] d = MessageDigest.getInstance("MD5").digest((sb + key).getBytes(StandardCharsets.UTF_8));
        StringBuilder h = new StringBuilder();
        for (byte x : d) h.append(String.format("%02X", x & 0xFF));
        return h.toString();
    }

    // ---- sessions, sms ----
    private Session newSession() {
        Session s = new Session();
        s.token = hex(16);
        state.sessions.put(s.token, s);
        return s;
    }

    // session of the request's token; an anonymous call with an unknown token opens one under that token
    private Session session(Req r) {
        if (r.token == null || r.token.isEmpty()) throw new Fail("40001", "请先获取token");
        return state.sessions.computeIfAbsent(r.token, k -> { Session s = new Session(); s.token = k; return s; });
    }

    private JsonElement bind(Req r, User u) {
        Session s = session(r);
        signIn(s, u);
        s.identity = null;
        return state.loginList(u);
    }

    // 一个账号只保留最新的登录, 其他设备上的会话被迫下线 (40001)
    private void signIn(Session s, User u) {
        state.sessions.values().removeIf(o -> o != s && o.user == u);
        s.user = u;
    }

    private JsonElement issue(String phone) {
        String code = String.format("%04d", rnd.nextInt(10000));
        state.sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(String phone, String code, boolean consume) {
        String[] c = state.sms.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis() || !c[0].equals(code)) throw fail("验证码错误或已过期");
        if (consume) state.sms.remove(phone);
    }

    private User bossOf(String merchNo) {
        for (User u : state.users) for (Identity id : u.ids) if (id.merchNo.equals(merchNo) && "1".equals(id.type)) return u;
        return null;
    }

    private User byUnion(String unionId) {
        if (unionId == null) return null;
        for (User u : state.users) if (unionId.equals(u.unionId)) return u;
        return null;
    }

    private JsonObject merchant(Req r) { return state.merchants.get(r.s.identity.merchNo); }

    // ---- router / transport ----
    private void post(String path, int level, H h) { routes.put("POST " + path, new Route(level, false, h)); }

    private void raw(String method, String path, H h) { routes.put(method + " " + path, new Route(ANON, true, h)); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim();
            byte[] in = ex.getRequestBody().readAllBytes();
            Route rt = routes.get(ex.getRequestMethod() + " " + path);
            if (rt == null) {
                file(ex, path);
                return;
            }
            Req r = new Req();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String p : query.split("&")) {
                String[] kv = p.split("=", 2);
                String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                r.q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), "null".equals(v) ? "" : v);
            }
            String text = new String(in, StandardCharsets.UTF_8).trim();
            JsonElement body = text.isEmpty() ? null : JsonParser.parseString(text);
            r.body = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            r.token = ex.getRequestHeaders().getFirst("mini_token");
            JsonElement out;
            synchronized (this) {
                out = rt.raw ? rt.h.handle(r) : envelope(rt, r);
            }
            // the app reads code 2018 only off a status other than 200
            int status = !rt.raw && "2018".equals(s(out.getAsJsonObject(), "code")) ? 403 : 200;
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(env("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject envelope(Route rt, Req r) throws Exception {
        r.s = r.token == null ? null : state.sessions.get(r.token);
        try {
            if (rt.level >= USER && (r.s == null || r.s.user == null) || rt.level >= NET_IN && r.s.identity == null)
                throw new Fail("40001", "登录已失效");
            if (rt.level == IDENT && "false".equals(s(merchant(r), "joined"))) throw new Fail("2018", "商户尚未完成入网，请先提交入网资料");
            JsonElement d = rt.h.handle(r);
            JsonObject o = env("10000", "成功");
            if (d != null) o.add("data", d);
            return o;
        } catch (Fail f) {
            return env(f.code, f.getMessage());
        }
    }

    // static files the data names (or uploads), plain H5 pages
    private void file(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String type;
        synchronized (this) {
            data = state.files.get(path);
            if (data == null && state.staticPaths.contains(path)) data = path.endsWith(".png") ? png(path) : path.endsWith(".wav") ? wav() : path.endsWith(".apk") ? ("APK " + path).getBytes() : null;
        }
        if (data != null) {
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        } else if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(env("404", "not found")).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // one solid colour per path
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xFFFF) / 65535f, 0.55f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // 0.1 s of silence, 8 kHz mono 8-bit PCM
    private static byte[] wav() {
        int n = 800;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        return b.array();
    }

    // ---- small helpers ----
    private static JsonObject env(String code, String msg) {
        JsonObject o = obj("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject wxErr(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        if (v instanceof JsonElement) o.add(k, (JsonElement) v);
        else o.addProperty(k, v == null ? null : v.toString());
        return o;
    }

    private static JsonObject page(List<JsonElement> all, int page, int rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * rows); i < Math.min(all.size(), page * rows); i++) a.add(all.get(i));
        o.add("rows", a);
        return o;
    }

    private static Fail fail(String msg) { return new Fail("99999", msg); }

    private static String b(Req r, String k) { return State.n(r.body, k); }

    private static String q(Req r, String k) { return r.q.getOrDefault(k, ""); }

    private static String str(String s) { return s == null ? "" : s.trim(); }

    private static Set<String> set(String csv) {
        Set<String> s = new HashSet<>();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) s.add(x.trim());
        return s;
    }

    // paging value from the query, else the body
    private static int num(Req r, String k, int dflt) {
        String v = r.q.containsKey(k) ? r.q.get(k) : str(b(r, k));
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xFF));
        return sb.toString();
    }
}
