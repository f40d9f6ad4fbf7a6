// Stand-in for the merchant app's back-end data: in-memory state seeded from data.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the data a stub back end serves, all in memory and built once by the constructor from a
 * JSON seed. load replaces each "{base}" in the seed text with the base URL and records every
 * /static/ path that follows that URL. It then builds merchants, users with their identities,
 * trades, wallets, messages and WeChat profiles. at() turns the seed's day offsets and clock times
 * into times relative to the load date. Store and terminal lookups walk the merchant JSON,
 * loginBean and loginList give an identity the shape of a login result, and money is kept as long
 * cents.
 */
class State {

    /**
     * One login account; ids keeps the seed's identity order, and each of those identities points
     * back here through user.
     */
    static class User {
        String phone, password, nickName, avatarUrl, unionId, openId;
        List<Identity> ids = new ArrayList<>();
    }

    /**
     * A role at one merchant; type "1" makes stores() list every store of the merchant, while any
     * other type sees only storeIds, which stays empty when the seed gives none.
     */
    static class Identity {
        String id, merchNo, type, name, deviceNum;
        List<String> storeIds = new ArrayList<>();
        User user;
    }

    /**
     * id and outTradeNo start equal, cents and discount are in cents, and load leaves operatorId,
     * error, wallet and queries unset for seeded trades.
     */
    static class Trade {
        String id, outTradeNo, merchNo, storeId, operatorId, cashierId, pn, sn, payType, payMode, userId, remark, status, error, wallet;
        LocalDateTime time;
        long cents, discount;
        int queries;
    }

    static class Msg {
        JsonObject j;
        String merchNo;
        LocalDateTime time;
        boolean read;
    }

    /**
     * balance is in cents; confirmAfter is 2 when the seed omits it.
     */
    static class Wallet {
        String code, payType, userId;
        long balance;
        boolean needsPassword;
        int confirmAfter;
    }

    static class Session {
        String token;
        User user;
        Identity identity;
        JsonObject wx;
        Set<String> verified = new HashSet<>();
    }

    final String base;
    JsonObject seed;
    LocalDate today;
    Map<String, JsonObject> merchants = new LinkedHashMap<>();
    List<User> users = new ArrayList<>();
    List<Trade> trades = new ArrayList<>();
    List<Msg> messages = new ArrayList<>();
    Map<String, Wallet> wallets = new HashMap<>();
    Map<String, Session> sessions = new HashMap<>();
    Map<String, String[]> sms = new HashMap<>();          // phone -> {code, expiry millis}
    Map<String, JsonObject> wxUsers = new HashMap<>();    // openid -> WeChat profile
    Map<String, JsonObject> wxCodes = new HashMap<>(), wxTokens = new HashMap<>();
    Map<String, JsonObject> drafts = new HashMap<>();     // merchNo -> net-in draft
    Map<String, byte[]> files = new HashMap<>();          // uploaded / generated static files
    Set<String> staticPaths = new HashSet<>();            // /static/... named by the data
    List<Object[]> logs = new ArrayList<>();              // {phone, fileName, bytes, time}
    JsonObject version;

    /**
     * load adds to the lists without clearing them, so it runs once, here, on empty collections.
     */
    State(String base) {
        this.base = base;
        load();
    }

    void load() {
        String text = read().replace("{base}", base);
        Matcher m = Pattern.compile(Pattern.quote(base) + "(/static/[^\"]+)").matcher(text);
        while (m.find()) staticPaths.add(m.group(1));
        seed = JsonParser.parseString(text).getAsJsonObject();
        // today is fixed at load time, so every time at() derives is relative to the load date and
        // not to the moment of a later request.
        today = LocalDate.now();
        version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("merchants")) {
            JsonObject mo = e.getAsJsonObject();
            // Keyed by merchNo in seed order; a repeated merchNo replaces the earlier object, and
            // merchOfStore and store return the first merchant in this order that holds the store.
            merchants.put(s(mo, "merchNo"), mo);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.phone = s(o, "phone");
            u.password = s(o, "password");
            u.nickName = s(o, "nickName");
            // n keeps a missing or JSON-null value as null, where s would give "".
            u.avatarUrl = n(o, "avatarUrl");
            u.unionId = n(o, "unionId");
            u.openId = n(o, "openId");
            // Each user object must carry an identities array, since iterating the null that a
            // missing key yields throws.
            for (JsonElement ie : o.getAsJsonArray("identities")) {
                JsonObject io = ie.getAsJsonObject();
                Identity id = new Identity();
                id.id = s(io, "id");
                id.merchNo = s(io, "merchNo");
                id.type = s(io, "type");
                id.name = s(io, "name");
                id.user = u;
                if (io.has("storeIds")) for (JsonElement x : io.getAsJsonArray("storeIds")) id.storeIds.add(x.getAsString());
                u.ids.add(id);
            }
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("trades")) {
            JsonObject o = e.getAsJsonObject();
            Trade t = new Trade();
            t.id = t.outTradeNo = s(o, "id");
            t.storeId = s(o, "store");
            // Merchants are loaded above first because merchOfStore searches them; a store that no
            // merchant lists leaves merchNo null.
            t.merchNo = merchOfStore(t.storeId);
            t.time = at(o);
            // Each trade needs amount and discount, because s yields "" for a missing key and
            // cents cannot parse "".
            t.cents = cents(s(o, "amount"));
            t.discount = cents(s(o, "discount"));
            t.payType = s(o, "payType");
            t.payMode = s(o, "payMode");
            t.userId = s(o, "userId");
            t.pn = s(o, "pn");
            t.cashierId = s(o, "cashier");
            t.operatorId = s(o, "operator");
            t.remark = s(o, "remark");
            t.status = o.has("status") ? s(o, "status") : "1";
            // App trades get "app" plus the merchant number, e.g. merchNo "M1" gives "appM1";
            // other trades take the terminal's sn, or pn itself when no terminal of that store has
            // this pn.
            t.sn = "APP".equals(t.pn) ? "app" + t.merchNo : snOf(t.storeId, t.pn);
            trades.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("wallets")) {
            JsonObject o = e.getAsJsonObject();
            Wallet w = new Wallet();
            w.code = s(o, "code");
            w.payType = s(o, "payType");
            w.userId = s(o, "userId");
            w.balance = cents(s(o, "balance"));
            // needsPassword is required here, unlike confirmAfter on the next line.
            w.needsPassword = o.get("needsPassword").getAsBoolean();
            w.confirmAfter = o.has("confirmAfter") ? o.get("confirmAfter").getAsInt() : 2;
            wallets.put(w.code, w);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Msg g = new Msg();
            g.j = o;
            g.merchNo = s(o, "merchNo");
            g.time = at(o);
            g.read = o.get("read").getAsBoolean();
            messages.add(g);
        }
        // Profiles are keyed by openid; a repeated openid keeps the later entry.
        for (JsonElement e : seed.getAsJsonArray("wechat")) wxUsers.put(s(e.getAsJsonObject(), "openid"), e.getAsJsonObject());
    }

    // data.json: stubs/server/data.json under the working directory (project root), else /data.json on the class path
    private static String read() {
        // A missing class-path resource gives a null stream, and the resulting exception is caught
        // below and rethrown as IllegalStateException.
        try {
            Path p = Paths.get("stubs/server/data.json");
            if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = State.class.getResourceAsStream("/data.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("data.json not found", e);
        }
    }

    // daysAgo + time (HH:mm:ss) relative to today; a time still ahead today moves to 5 min ago (not before midnight)
    private LocalDateTime at(JsonObject o) {
        // Example: at 10:00:00, daysAgo 0 with time 12:30:00 lies ahead, so 09:55:00 is returned;
        // at 00:02:00 the same entry gives 23:57:00 of the day before, so it becomes 00:00:00
        // today; daysAgo 1 keeps its time.
        LocalDateTime t = LocalDateTime.of(today.minusDays(o.get("daysAgo").getAsInt()), LocalTime.parse(s(o, "time")));
        LocalDateTime now = LocalDateTime.now().withNano(0), early = now.minusMinutes(5);
        return !t.isAfter(now) ? t : early.isBefore(today.atStartOfDay()) ? today.atStartOfDay() : early;
    }

    /**
     * Linear scan of every merchant's stores; each merchant object must have a stores array.
     */
    String merchOfStore(String storeId) {
        for (JsonObject m : merchants.values()) for (JsonElement st : m.getAsJsonArray("stores"))
            if (s(st.getAsJsonObject(), "id").equals(storeId)) return s(m, "merchNo");
        return null;
    }

    JsonObject store(String storeId) {
        for (JsonObject m : merchants.values()) for (JsonElement st : m.getAsJsonArray("stores"))
            if (s(st.getAsJsonObject(), "id").equals(storeId)) return st.getAsJsonObject();
        return null;
    }

    /**
     * Gives null when the store is unknown or none of its terminals has this pn.
     */
    JsonObject terminal(String storeId, String pn) {
        JsonObject st = store(storeId);
        if (st != null) for (JsonElement t : st.getAsJsonArray("terminals"))
            if (s(t.getAsJsonObject(), "pn").equals(pn)) return t.getAsJsonObject();
        return null;
    }

    private String snOf(String storeId, String pn) {
        JsonObject t = terminal(storeId, pn);
        return t == null ? pn : s(t, "sn");
    }

    // stores an identity may see: the boss sees all stores of the merchant
    List<String> stores(Identity id) {
        // A non-boss identity gets its own storeIds list, not a copy, so a caller that changes it
        // changes the identity.
        if (!"1".equals(id.type)) return id.storeIds;
        List<String> r = new ArrayList<>();
        // A boss gets a new list in seed store order; id.merchNo must name a loaded merchant, or
        // merchants.get gives null and this throws.
        for (JsonElement st : merchants.get(id.merchNo).getAsJsonArray("stores")) r.add(s(st.getAsJsonObject(), "id"));
        return r;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    JsonObject loginBean(Identity id) {
        // m is null for an unknown merchNo, and s then throws on it.
        JsonObject m = merchants.get(id.merchNo), o = new JsonObject();
        o.addProperty("id", id.id);
        o.addProperty("type", id.type);
        o.addProperty("phone", id.user.phone);
        o.addProperty("nickName", id.user.nickName);
        o.addProperty("merchNo", id.merchNo);
        o.addProperty("merchName", s(m, "merchName"));
        o.addProperty("merchShortName", s(m, "merchShortName"));
        o.addProperty("name", id.name);
        // A null avatarUrl is added as JSON null by Gson, so the key is still present.
        o.addProperty("avatarUrl", id.user.avatarUrl);
        return o;
    }

    JsonArray loginList(User u) {
        JsonArray a = new JsonArray();
        for (Identity id : u.ids) a.add(loginBean(id));
        return a;
    }

    /**
     * Missing keys and JSON nulls both become "", so callers can compare without null checks.
     */
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String n(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * "12.5" gives 1250 and " 3 " gives 300; "0.125" would need a third decimal, so longValueExact
     * throws ArithmeticException.
     */
    static long cents(String yuan) {
        return new BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
    }

    /**
     * Scale 2 keeps two decimals: 1250 gives 12.50 and 5 gives 0.05.
     */
    static BigDecimal yuan(long cents) {
        return BigDecimal.valueOf(cents, 2);
    }
}
