/*
 * Stand-in for the app's backend (the ECE REST API), its remote config feed and the EasyToPark
 * parking service. Listens on 127.0.0.1 only. Content comes from the JSON files in the data folder
 * (stubs/backend-data); per-device state is kept in memory and is gone after stop().
 * Start: java -cp <gson-2.7.jar> stubs/java/de/dorrito/mall/stub/backend/StubBackend.java 18089 stubs/backend-data
 * In-process: StubBackend.start(0, dataDir); feedUrl() is what cellular.properties' config_feed names.
 */
package de.dorrito.mall.stub.backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubBackend {

    /** The key net/HmacAuthInterceptor signs with: the literal it passes to hmacSha256Hex. */
    static final String HMAC_KEY = System.getProperty("stub.hmacKey", "HMAC_SECRET_PLACEHOLDER");
    /** Paths holding this segment are signed; the feed hands it to the app as user_data_path. */
    static final String SIGNED = "user-auth";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Numbers under these keys in the data files are days from now. */
    private static final List<String> DATE_KEYS = Arrays.asList("live_date", "start_date", "end_date", "expiry_date",
            "update_date", "create_date", "date_creation", "date", "date_from", "date_to", "start", "end");
    /** set-data form field -> User JSON name; the second group holds numbers. */
    private static final Map<String, String> USER_FIELDS = new HashMap<>();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static {
        String[] f = {"firstName", "first_name", "lastName", "last_name", "postalCode", "postal_code", "birthday", "birthday",
                "genderId", "gender_id", "privacy", "privacy", "terms_of_use", "terms_of_use", "push_shop", "push_shop",
                "push_event", "push_event", "push_offer", "push_offer"};
        for (int n = 0; n < f.length; n += 2) USER_FIELDS.put(f[n], f[n + 1]);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, JsonObject> parkingAccounts = new HashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>(), couponsRedeemed = new HashMap<>(), vouchersIssued = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;
    private final String base;
    /** The parking service over TLS (its client admits no cleartext), with the certificate in parking-tls.p12. */
    private final HttpsServer tls;
    private final String tlsBase;
    private int seq = 1000;

    /** What the backend keeps per device id. */
    private static final class Device {
        final JsonObject user = new JsonObject();
        final Set<Integer> categories = new TreeSet<>(), favorites = new TreeSet<>(), shops = new TreeSet<>(), coupons = new TreeSet<>();
        final Map<Integer, String> ratings = new TreeMap<>();
        final List<String> actions = new ArrayList<>();
        final List<JsonObject> vouchers = new ArrayList<>(), orders = new ArrayList<>();
        int earned, spent;
        String pushToken;
    }

    /** Answered as a MetaDataWrapper with status ERROR and this code, under this HTTP status. */
    private static final class ApiError extends RuntimeException {
        final int http, code;

        ApiError(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** A response as is (status, content type, body), not wrapped. */
    private static final class Raw {
        final int status;
        final String type;
        final Object body;

        Raw(int status, String type, Object body) {
            this.status = status; this.type = type; this.body = body;
        }
    }

    private static final class Req {
        final String method, path, body;
        final Headers headers;
        final Map<String, String> q, f;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read()) >= 0; ) out.write(n);
            body = new String(out.toByteArray(), UTF_8);
            q = params(ex.getRequestURI().getRawQuery());
            String type = String.valueOf(headers.getFirst("Content-Type"));
            f = type.contains("form-urlencoded") ? params(body) : new HashMap<>();
            if (type.contains("json")) new JsonParser().parse(body).getAsJsonObject().entrySet().stream()
                    .filter(e -> e.getValue().isJsonPrimitive()).forEach(e -> f.put(e.getKey(), e.getValue().getAsString()));
        }

        static Map<String, String> params(String s) throws UnsupportedEncodingException {
            Map<String, String> m = new HashMap<>();
            if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            return m;
        }

        String need(String key) {
            String v = f.containsKey(key) ? f.get(key) : q.get(key);
            if (v == null || v.isEmpty()) throw new ApiError(400, 1400, "missing parameter " + key);
            return v;
        }

        int needInt(String key) {
            return parse(need(key));
        }
    }

    public static StubBackend start(int port, File dataDir) throws IOException {
        return new StubBackend(port, dataDir);
    }

    private StubBackend(int port, File dataDir) throws IOException {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new FileNotFoundException(dataDir.toString());
        for (File f : files) data.put(f.getName().replace(".json", ""),
                relativeDates(new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), UTF_8)), null));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
        tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        try (InputStream in = new FileInputStream(new File(dataDir, "parking-tls.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, "stubpass".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stubpass".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tls.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tls.setExecutor(pool);
        tls.createContext("/parking/", this::handle);
        tls.start();
        tlsBase = "https://127.0.0.1:" + tls.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String feedUrl() {
        return base + "/config/feed.json";
    }

    /** What the backend keeps for a device (user, categories, shop subscriptions, actions, push token); null if unknown. */
    public synchronized JsonObject deviceState(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : put(userData(d), "shops", arr(d.shops.stream()), "actions", gson.toJsonTree(d.actions), "pushToken", d.pushToken);
    }

    public void stop() {
        server.stop(0);
        tls.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089, new File(args.length > 1 ? args[1] : "stubs/backend-data"));
        System.out.println("Stub backend on " + b.base + ", config feed " + b.feedUrl());
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(ex);
            synchronized (this) {
                out = route(r);
            }
        } catch (ApiError e) {
            out = new Raw(e.http, null, wrap("ERROR", e.code, JsonNull.INSTANCE, e.getMessage()));
        } catch (RuntimeException e) {
            out = new Raw(500, null, wrap("ERROR", 500, JsonNull.INSTANCE, String.valueOf(e)));
        }
        Raw raw = out instanceof Raw ? (Raw) out : new Raw(200, null, out);
        byte[] bytes = raw.body instanceof byte[] ? (byte[]) raw.body
                : (raw.body instanceof String ? (String) raw.body : gson.toJson((JsonElement) raw.body)).replace("{base}", base).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw.type != null ? raw.type : "application/json; charset=utf-8");
        ex.sendResponseHeaders(raw.status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonObject wrap(String status, int code, JsonElement data, String message) {
        return obj("status", status, "code", code, "message", message, "data", data);
    }

    private Object route(Req r) {
        String p = r.path;
        if (p.equals("/config/feed.json")) return feed();
        // Every path under /static/ gets the same embedded PNG, whatever picture it names, so
        // center logos and all other images look alike here, where a real content server would
        // send the picture the path asks for.
        if (p.startsWith("/static/")) return new Raw(200, "image/png", PNG);
        if (p.startsWith("/parking/")) return parking(r, p.substring(9));
        if (!p.startsWith("/api/")) throw new ApiError(404, 404, "no such path " + p);
        String a = p.substring(5);
        if (Arrays.asList(a.split("/")).contains(SIGNED)) checkHmac(r);
        if (a.startsWith("center/config/")) return centerConfig(parse(a.substring(14)));
        if (a.startsWith("customer-card/")) return center(parse(a.substring(14))).get("customer_card");
        return wrap("OK", 200, api(r, a), null);
    }

    private JsonElement api(Req r, String a) {
        switch (a) {
            case "center/list": return arr(all("centers").map(this::centerJson));
            case "center/start": return startPage(r.needInt("centerId"));
            case "center/page": return obj("text", page(center(r.needInt("centerId")), r.need("page")));
            case "center/floors": return arr(of("floors", r.needInt("centerId")));
            case "offer/list": return offerList(r);
            case "offer/detail": return offerDetail(r.needInt("id"), r.needInt("centerId"));
            case "shop/list": return shopList(r.needInt("centerId"), r.q.get("orderedBy"));
            case "shop/detail": return shopDetail(r.needInt("id"));
            case "news-event/list": return arr(of("news_events", r.needInt("centerId")));
            case "news/detail": case "event/detail": {
                int id = r.needInt("id");
                String type = a.substring(0, a.indexOf('/'));
                return of("news_events", r.needInt("centerId")).filter(n -> i(n, "id") == id && s(n, "type").equals(type)).findFirst()
                        .orElseThrow(() -> new ApiError(404, 1300, "unknown " + type + " " + id));
            }
            case "categories": return arr(of("categories", r.needInt("centerId")));
            case "voucher/list": return arr(of("vouchers", r.needInt("centerId")).map(this::voucherJson));
            case "questionnaire": return arr(of("questions", r.needInt("centerId")));
            case "coupon/detail": {
                int offerId = r.needInt("offerId");
                JsonObject k = all("coupons").filter(c -> i(c, "offer_id") == offerId).findFirst()
                        .orElseThrow(() -> new ApiError(404, 1300, "no coupon for offer " + offerId));
                return obj("detail", copy(k, "offer_id", "quantity"));
            }
            default: return user(r, a);
        }
    }

    private void checkHmac(Req r) {
        String header = r.headers.getFirst("Ece-Auth");
        if (header == null || header.isEmpty()) throw new ApiError(401, 2100, "Ece-Auth header not found");
        if (!header.startsWith("android_v1 ")) throw new ApiError(401, 2300, "Ece-Auth header invalid");
        // As the app does: hex of HMAC-SHA256 over "METHOD\npath\nbody" (ASCII), then base64 of that hex text.
        String expected = Base64.getEncoder().encodeToString(hmacHex(r.method + "\n" + r.path + "\n" + r.body).getBytes(US_ASCII));
        if (!MessageDigest.isEqual(expected.getBytes(US_ASCII), header.substring(11).getBytes(US_ASCII)))
            throw new ApiError(401, 2600, "Ece-Auth validation failed");
    }

    private static String hmacHex(String message) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(HMAC_KEY.getBytes(UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(message.getBytes(US_ASCII))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ config feed and centers

    /** Flat key/value object: the base URLs and every path key Prefs reads, plus action points and tracking labels. */
    private JsonObject feed() {
        String u = SIGNED + "/";
        JsonObject f = obj("api_base_url", base + "/api/", "static_base_url", base + "/static", "user_data_path", SIGNED,
                "center_list_endpoint_path", "center/list", "center_start_endpoint_path", "center/start", "center_page_path", "center/page",
                "center_floors", "center/floors", "offer_list_path", "offer/list", "offer_detail_path", "offer/detail",
                "shop_list_path", "shop/list", "shop_detail_path", "shop/detail", "news_event_list_path", "news-event/list",
                "news_detail_path", "news/detail", "event_detail_path", "event/detail", "categories_path", "categories",
                "voucher_list_path", "voucher/list", "questionnaire_path", "questionnaire", "coupon_detail_path", "coupon/detail",
                "user_data_endpoint_path", u + "data", "user_offer_ratings_path", u + "ratings", "user_rate_offer_path", u + "rate",
                "user_liked_offers_path", u + "liked", "user_set_categories", u + "set-categories", "user_reward_action", u + "action",
                "user_set_favorite_center", u + "favorite-center", "user_set_center", u + "set-center", "user_set_data_path", u + "set-data",
                "user_points", u + "points", "voucher_add_path", u + "voucher/add", "user_redeem_voucher_path", u + "voucher/redeem",
                "user_enable_push_path", u + "push/enable", "user_disable_push_path", u + "push/disable",
                "questionnaire_result_path", u + "questionnaire-result", "geo_fencing_path", u + "geofencing",
                "redeem_coupon_path", u + "coupon/redeem", "braintree_client_token_path", u + "braintree/token",
                "braintree_place_order_path", u + "braintree/order", "user_shop_subscriptions", u + "shops",
                "user_shop_subscribe", u + "shops/subscribe", "user_shop_unsubscribe", u + "shops/unsubscribe",
                "customer_card_url", base + "/api/customer-card/%d", "center_logo_url", base + "/static/center-logo/%d.png",
                "landing_page", base + "/landing/", "sharing_params", "?t=%s&i=%d", "easytopark_base_url", tlsBase + "/parking/",
                "easytopark_register", "register", "easytopark_password_recovery", "password-recovery",
                "likes_count_per_day", i(actions().getAsJsonObject("like-offer"), "limit"));
        // Paths are sent as whole URLs: the app's Retrofit keeps the base URL it was built with at start.
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(f.entrySet())) {
            String k = e.getKey(), v = e.getValue().getAsString();
            if (!k.equals("user_data_path") && !k.startsWith("easytopark_") && !k.equals("sharing_params") && !v.startsWith("http") && v.matches("[a-z/-]+")) f.addProperty(k, base + "/api/" + v);
        }
        actions().entrySet().forEach(e -> f.addProperty("action_points_" + e.getKey().replace('-', '_'), i(e.getValue().getAsJsonObject(), "points")));
        points().getAsJsonObject("age_groups").entrySet().forEach(e -> f.add("age_group_tracking_" + e.getKey(), e.getValue()));
        all("centers").filter(c -> c.has("appstore_url")).forEach(c -> f.add("appstore_urls_" + i(c, "id"), c.get("appstore_url")));
        return f;
    }

    /**
     * What changes at a mall over time, for a run to drive: a field of the center's data set (or removed with null),
     * e.g. "state_id" 90 (emergency) or "appstore_url" (its own app's package name; the feed lists it as appstore_urls_<id>).
     * Returns the value it replaces.
     */
    public synchronized JsonElement setCenterField(int centerId, String key, Object value) {
        JsonElement old = center(centerId).remove(key);
        if (value != null) center(centerId).add(key, gson.toJsonTree(value));
        return old;
    }

    private JsonObject centerJson(JsonObject c) {
        return put(copy(c, "config", "opening_hours", "customer_card"), "feed_url", base + "/api/center/config/" + i(c, "id"));
    }

    /** CenterConfig: the center's "config" object plus what follows from the center itself. */
    private JsonObject centerConfig(int id) {
        JsonObject c = center(id);
        JsonObject cfg = put(copy(c.getAsJsonObject("config")), "id", id, "name", c.get("title"), "name_short", c.get("shortName"),
                "coord_latitude", c.get("latitude"), "coord_longitude", c.get("longitude"),
                "easy_to_park_url", tlsBase + "/parking/login", "rfid_user_profile_url", tlsBase + "/parking/profile");
        if (i(c, "state_id") != 90) cfg.remove("center_emergency_alert");
        return cfg;
    }

    private JsonObject center(int id) {
        return all("centers").filter(c -> i(c, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, 1300, "unknown center " + id));
    }

    /** A page of pages.json with the center's title, city and email filled in; opening_times from the hours. */
    private String page(JsonObject c, String name) {
        if (name.equals("opening_times")) {
            StringBuilder html = new StringBuilder("<h2>Öffnungszeiten</h2>");
            JsonArray week = c.getAsJsonArray("opening_hours");
            for (int d = 0; d < 7; d++) html.append("<p>").append(DayOfWeek.of(d + 1).getDisplayName(TextStyle.FULL, Locale.GERMAN)).append(": ")
                    .append(week.get(d).isJsonNull() ? "geschlossen" : week.get(d).getAsString() + " Uhr").append("</p>");
            return html.toString();
        }
        JsonElement text = data.get("pages").getAsJsonObject().get(name);
        if (text == null) throw new ApiError(404, 1300, "unknown page " + name);
        return text.getAsString().replace("{title}", s(c, "title")).replace("{city}", s(c, "city")).replace("{email}", s(c, "email"));
    }

    /** Today and the next six days from the center's weekly hours (Monday first, null = closed). */
    private JsonArray openingTimes(JsonObject c) {
        JsonArray times = new JsonArray();
        for (int d = 0; d < 7; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            JsonElement hours = c.getAsJsonArray("opening_hours").get(day.getDayOfWeek().getValue() - 1);
            String[] span = hours.isJsonNull() ? new String[]{"00:00", "00:00"} : hours.getAsString().split("-");
            times.add(obj("open", !hours.isJsonNull(), "info", hours.isJsonNull() ? "geschlossen" : span[0] + " - " + span[1] + " Uhr",
                    "date_start", day.atTime(LocalTime.parse(span[0])).atZone(ZoneId.systemDefault()).toEpochSecond(),
                    "date_end", day.atTime(LocalTime.parse(span[1])).atZone(ZoneId.systemDefault()).toEpochSecond()));
        }
        return times;
    }

    private JsonObject startPage(int centerId) {
        List<JsonObject> offers = of("offers", centerId).map(this::offerJson).collect(Collectors.toList());
        return obj("center", centerJson(center(centerId)), "openingTimes", obj("times", openingTimes(center(centerId))),
                "offersOfTheWeek", arr(of("offers", centerId).filter(o -> o.has("highlight")).map(this::offerJson)),
                "offersMostViewed", arr(offers.stream().sorted(Comparator.comparing(o -> -views.getOrDefault(i(o, "id"), 0))).limit(3)),
                "offersMostLiked", arr(offers.stream().sorted(Comparator.comparing(o -> -i(o, "likes"))).limit(3)),
                "offersNew", arr(offers.stream().sorted(Comparator.comparing((JsonObject o) -> s(o, "start_date")).reversed()).limit(3)),
                "offersExpireSoon", arr(offers.stream().sorted(Comparator.comparing(o -> s(o, "end_date"))).limit(3)),
                "offersClickAndCollect", arr(offers.stream().filter(o -> s(o, "type").matches("offerClickAndCollect|offerShippable"))),
                "offersCoupon", arr(offers.stream().filter(o -> s(o, "type").equals("offerCoupon"))),
                "newsEvents", arr(of("news_events", centerId)), "teaserAnnouncement", arr(of("teasers", centerId)));
    }

    // ------------------------------------------------------------------ offers and shops

    /**
     * An offer as sent: the data's likes without the devices' ratings (the app adds the user's own like, and offer calls
     * carry no device id to leave out), coupon stock less redemptions.
     */
    private JsonObject offerJson(JsonObject o) {
        int id = i(o, "id");
        JsonObject c = copy(o, "highlight", "category_ids");
        all("coupons").filter(k -> i(k, "offer_id") == id).findFirst()
                .ifPresent(k -> c.addProperty("availability", Math.max(0, i(k, "quantity") - couponsRedeemed.getOrDefault(i(k, "id"), 0))));
        return c;
    }

    private JsonObject offer(int id) {
        return all("offers").filter(o -> i(o, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, 1300, "unknown offer " + id));
    }

    private JsonArray offerList(Req r) {
        Stream<JsonObject> s = of("offers", r.needInt("centerId"));
        String gender = r.q.get("genderId"), cats = r.q.get("categories"), filter = r.q.get("filter");
        if (gender != null) s = s.filter(o -> i(o, "gender_id") == 0 || String.valueOf(i(o, "gender_id")).equals(gender));
        if (cats != null && !cats.isEmpty()) {
            List<String> wanted = Arrays.asList(cats.split(","));
            s = s.filter(o -> o.has("category_ids") && stream(o.getAsJsonArray("category_ids")).anyMatch(c -> wanted.contains(c.getAsString())));
        }
        if ("latest".equals(filter)) s = s.sorted(Comparator.comparing((JsonObject o) -> s(o, "start_date")).reversed());
        else if ("expiring".equals(filter)) s = s.sorted(Comparator.comparing(o -> s(o, "end_date")));
        else if ("coupon".equals(filter)) s = s.filter(o -> s(o, "type").equals("offerCoupon"));
        else if ("clickAndCollect".equals(filter)) s = s.filter(o -> s(o, "type").matches("offerClickAndCollect|offerShippable"));
        else if (filter != null) throw new ApiError(400, 1300, "unknown filter " + filter);
        if ("likes".equals(r.q.get("sort"))) return arr(s.map(this::offerJson).sorted(Comparator.comparing(o -> -i(o, "likes"))));
        return arr(s.map(this::offerJson));
    }

    /** Counts a view; recommends other offers of the center, the same shop's first. */
    private JsonObject offerDetail(int id, int centerId) {
        JsonObject o = offer(id);
        if (i(o, "center_id") != centerId) throw new ApiError(404, 1300, "offer " + id + " not in center " + centerId);
        views.merge(id, 1, Integer::sum);
        return obj("detail", offerJson(o), "shop", shop(i(o, "shop_id")), "recommended_offers", arr(of("offers", centerId)
                .filter(x -> i(x, "id") != id).sorted(Comparator.comparing(x -> i(x, "shop_id") == i(o, "shop_id") ? 0 : 1)).limit(3).map(this::offerJson)));
    }

    private JsonObject shop(int id) {
        return all("shops").filter(s -> i(s, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, 1300, "unknown shop " + id));
    }

    private JsonObject shopDetail(int id) {
        JsonArray offers = arr(all("offers").filter(o -> i(o, "shop_id") == id).map(this::offerJson));
        return put(copy(shop(id)), "offers", offers, "offer_count", offers.size());
    }

    /** Without orderedBy a plain list; with it, groups by first letter, floor or category. */
    private JsonElement shopList(int centerId, String orderedBy) {
        if (orderedBy == null) return arr(of("shops", centerId));
        if (!orderedBy.matches("alphabetical|floors|categories")) throw new ApiError(400, 1300, "unknown orderedBy " + orderedBy);
        Map<String, JsonArray> groups = new TreeMap<>();
        of("shops", centerId).sorted(Comparator.comparing(x -> s(x, "name"))).forEach(s -> {
            List<String> keys = orderedBy.equals("alphabetical") ? Collections.singletonList(s(s, "name").substring(0, 1).toUpperCase(Locale.GERMAN))
                    : Arrays.asList(s(s, orderedBy).split(",\\s*"));
            keys.forEach(k -> groups.computeIfAbsent(k, x -> new JsonArray()).add(s));
        });
        JsonObject o = new JsonObject();
        groups.forEach(o::add);
        return o;
    }

    // ------------------------------------------------------------------ user-auth calls

    private JsonElement user(Req r, String a) {
        if (!a.startsWith(SIGNED + "/")) throw new ApiError(404, 404, "no such path /api/" + a);
        String call = a.substring(SIGNED.length() + 1);
        Device known = devices.get(r.need("deviceId"));
        List<Integer> none = Collections.emptyList();
        switch (call) {
            case "data": return userData(device(r, false));
            case "points": {
                Device d = device(r, false);
                return obj("user", d.user, "points", points(d), "nextVoucher", nextVoucher(d),
                        "voucher", arr(d.vouchers.stream().filter(v -> i(v, "active") == 1)),
                        "redeemedVoucher", arr(d.vouchers.stream().filter(v -> i(v, "active") == 0)));
            }
            case "ratings": return obj("likes", arr(rated(known, "like")), "dislikes", arr(rated(known, "dislike")));
            case "liked": return arr(rated(known, "like").map(id -> offerJson(offer(id))));
            case "shops": return arr((known == null ? none : known.shops).stream().map(this::shop));
        }
        Device d = device(r, true);
        d.user.addProperty("update_date", LocalDateTime.now().format(DATE));
        switch (call) {
            case "rate": {
                int offerId = i(offer(r.needInt("offerId")), "id");
                String rating = r.need("rating");
                if (rating.equals("reset")) d.ratings.remove(offerId);
                else if (rating.matches("like|dislike")) d.ratings.put(offerId, rating);
                else throw new ApiError(400, 1300, "invalid rating " + rating);
                return obj("offerId", offerId, "rating", rating);
            }
            case "set-categories":
                d.categories.clear();
                for (String c : r.f.getOrDefault("categories", "").split(","))
                    if (!c.isEmpty()) d.categories.add(i(all("categories").filter(x -> i(x, "id") == parse(c)).findFirst()
                            .orElseThrow(() -> new ApiError(400, 1300, "unknown category " + c)), "id"));
                return userData(d);
            case "favorite-center":
                d.favorites.clear();
                for (String c : r.f.getOrDefault("center", "").split(",")) if (!c.isEmpty()) d.favorites.add(i(center(parse(c)), "id"));
                return new JsonObject();
            case "set-center": d.user.addProperty("center_id", i(center(r.needInt("centerId")), "id")); return new JsonObject();
            case "set-data": return setData(d, r.f);
            case "action": return userAction(d, r.need("type"));
            case "voucher/add": return addVoucher(d, r.needInt("voucherId"));
            case "voucher/redeem": {
                int id = r.needInt("userVoucherId"), voucherId = r.needInt("voucherId");
                JsonObject v = d.vouchers.stream().filter(x -> i(x, "id") == id && i(x, "voucher_id") == voucherId).findFirst()
                        .orElseThrow(() -> new ApiError(200, 1300, "unknown user voucher " + id));
                boolean success = i(v, "active") == 1;
                if (success) put(v, "active", 0, "invalidation_date", LocalDateTime.now().format(DATE));
                return obj("success", success);
            }
            case "push/enable":
                d.pushToken = r.need("pushToken");
                d.user.addProperty("push_device_type", r.needInt("pushDeviceType"));
                return new JsonObject();
            case "push/disable": d.pushToken = null; return new JsonObject();
            case "questionnaire-result": d.user.addProperty("questionresult", r.need("questionResult")); return new JsonObject();
            case "geofencing": // the newest highlighted offer of the user's center that the user has not disliked
                return of("offers", i(d.user, "center_id")).filter(o -> o.has("highlight") && !"dislike".equals(d.ratings.get(i(o, "id"))))
                        .max(Comparator.comparing(o -> s(o, "start_date")))
                        .map(o -> obj("id", i(o, "id"), "type", s(o, "type"), "text", s(o, "shop") + ": " + s(o, "title"))).orElse(new JsonObject());
            case "coupon/redeem": {
                int id = r.needInt("couponId");
                JsonObject k = all("coupons").filter(c -> i(c, "id") == id).findFirst().orElseThrow(() -> new ApiError(404, 1300, "unknown coupon " + id));
                if (d.coupons.contains(id)) throw new ApiError(200, 4100, "coupon already redeemed");
                if (couponsRedeemed.getOrDefault(id, 0) >= i(k, "quantity")) throw new ApiError(200, 1000, "coupon sold out");
                d.coupons.add(id);
                couponsRedeemed.merge(id, 1, Integer::sum);
                return obj("id", id);
            }
            // The client token is plain text built from the user id, not a token issued by the
            // Braintree gateway as a real backend hands out, so the Braintree SDK can't start a
            // real payment with it.
            case "braintree/token": return obj("clientToken", "stub-client-token-" + i(d.user, "id"));
            case "braintree/order": return placeOrder(d, new JsonParser().parse(r.body).getAsJsonObject());
            case "shops/subscribe": d.shops.add(i(shop(r.needInt("shopId")), "id")); return arr(d.shops.stream().map(this::shop));
            case "shops/unsubscribe": d.shops.remove(r.needInt("shopId")); return arr(d.shops.stream().map(this::shop));
            default: throw new ApiError(404, 404, "no such path /api/" + a);
        }
    }

    private static Stream<Integer> rated(Device d, String rating) {
        return d == null ? Stream.empty() : d.ratings.entrySet().stream().filter(e -> e.getValue().equals(rating)).map(Map.Entry::getKey);
    }

    /** Read calls answer code 1200 (unknown user) for a device that has not written anything yet. */
    private Device device(Req r, boolean create) {
        String id = r.need("deviceId");
        Device d = devices.get(id);
        if (d == null && !create) throw new ApiError(200, 1200, "unknown user");
        if (d == null) {
            devices.put(id, d = new Device());
            String now = LocalDateTime.now().format(DATE);
            put(d.user, "id", ++seq, "center_id", 0, "device_id", id, "create_date", now, "update_date", now, "push_device_type", 0,
                    "age_group_id", 0, "gender_id", 0, "privacy", 0, "terms_of_use", 0, "push_shop", 0, "push_event", 0, "push_offer", 0);
        }
        return d;
    }

    private JsonObject userData(Device d) {
        return obj("user", d.user, "categories", arr(d.categories.stream()), "points", points(d), "favoriteCenter", arr(d.favorites.stream()));
    }

    /** Profile fields by their form names; a birthday (yyyy-MM-dd) also sets age_group_id. */
    private JsonObject setData(Device d, Map<String, String> fields) {
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getKey().equals("deviceId")) continue;
            String name = USER_FIELDS.get(e.getKey());
            if (name == null) throw new ApiError(400, 1300, "unknown field " + e.getKey());
            if (name.matches("gender_id|privacy|terms_of_use|push_.*")) d.user.addProperty(name, parse(e.getValue()));
            else d.user.addProperty(name, e.getValue());
            if (name.equals("birthday") && !e.getValue().isEmpty()) {
                try {
                    int age = Period.between(LocalDate.parse(e.getValue()), LocalDate.now()).getYears();
                    d.user.addProperty("age_group_id", age < 20 ? 1 : age < 30 ? 2 : age < 40 ? 3 : age < 50 ? 4 : 5);
                } catch (DateTimeException x) {
                    throw new ApiError(400, 1300, "birthday must be yyyy-MM-dd");
                }
            }
        }
        return obj("user", d.user);
    }

    // ------------------------------------------------------------------ points, levels, vouchers, orders

    private JsonObject points() {
        return data.get("points").getAsJsonObject();
    }

    private JsonObject actions() {
        return points().getAsJsonObject("actions");
    }

    private int level(Device d) {
        JsonArray levels = points().getAsJsonArray("levels");
        int l = 0;
        while (l + 1 < levels.size() && d.earned >= levels.get(l + 1).getAsInt()) l++;
        return l;
    }

    /** UserPoints: all points earned give the level, those not spent on vouchers are voucherPoints. */
    private JsonObject points(Device d) {
        JsonArray levels = points().getAsJsonArray("levels");
        int l = level(d), floor = levels.get(l).getAsInt(), free = d.earned - d.spent;
        JsonObject next = nextVoucher(d);
        return obj("centerPoints", d.earned, "level", l + 1, "currentLevelPoints", floor, "currentUserLevelPoints", d.earned - floor,
                "pointsUntilNextLevel", l + 1 < levels.size() ? levels.get(l + 1).getAsInt() - d.earned : 0, "voucherPoints", free,
                "pointsUntilNextVoucher", next == null ? 0 : i(next, "points") - free);
    }

    /** The cheapest voucher of the user's center that is in stock and not yet affordable. */
    private JsonObject nextVoucher(Device d) {
        return of("vouchers", i(d.user, "center_id")).map(this::voucherJson).filter(v -> i(v, "availability") > 0 && i(v, "points") > d.earned - d.spent)
                .min(Comparator.comparing(v -> i(v, "points"))).orElse(null);
    }

    private JsonObject voucherJson(JsonObject v) {
        return put(copy(v, "valid_days"), "availability", Math.max(0, i(v, "availability") - vouchersIssued.getOrDefault(i(v, "id"), 0)));
    }

    /** Earns the action's points within its limit (per day when is_daily, else ever); past it code 1000. */
    private JsonObject userAction(Device d, String type) {
        JsonObject action = actions().getAsJsonObject(type);
        if (action == null) throw new ApiError(200, 1100, "invalid action type " + type);
        boolean daily = action.get("is_daily").getAsBoolean();
        String stamp = type + (daily ? "@" + LocalDate.now() : "");
        if (Collections.frequency(d.actions, stamp) >= i(action, "limit")) throw new ApiError(200, 1000, "action not allowed");
        d.actions.add(stamp);
        int before = d.earned - d.spent, gained = i(action, "points");
        d.earned += gained;
        List<JsonObject> vouchers = of("vouchers", i(d.user, "center_id")).map(this::voucherJson).collect(Collectors.toList());
        JsonObject unlocked = vouchers.stream().filter(v -> i(v, "points") > before && i(v, "points") <= before + gained)
                .min(Comparator.comparing(v -> i(v, "points"))).orElse(null);
        boolean first = d.vouchers.isEmpty() && vouchers.stream().noneMatch(v -> i(v, "points") <= before);
        // UserActionType reads TERMS_OF_USE from "terms-of-user" although the app sends "terms-of-use".
        JsonObject a = obj("id", i(action, "id"), "is_daily", daily, "type", type.equals("terms-of-use") ? "terms-of-user" : type, "points", gained);
        return obj("points", points(d), "action", a, "userAction", obj("id", ++seq, "points", gained, "action_id", i(action, "id")),
                "user", d.user, "voucherNew", unlocked, "firstVoucher", first ? unlocked : null);
    }

    /** Trades voucher points for a voucher of the user's center: enough points, level and stock needed (else 1000). */
    private JsonObject addVoucher(Device d, int voucherId) {
        JsonObject v = of("vouchers", i(d.user, "center_id")).filter(x -> i(x, "id") == voucherId).findFirst()
                .orElseThrow(() -> new ApiError(200, 1300, "unknown voucher " + voucherId + " for the user's center"));
        if (i(voucherJson(v), "availability") <= 0) throw new ApiError(200, 1000, "voucher sold out");
        if (d.earned - d.spent < i(v, "points") || level(d) + 1 < i(v, "level")) throw new ApiError(200, 1000, "not enough points");
        d.spent += i(v, "points");
        vouchersIssued.merge(voucherId, 1, Integer::sum);
        LocalDateTime now = LocalDateTime.now();
        JsonObject uv = put(voucherJson(v), "id", ++seq, "voucher_id", voucherId, "user_id", i(d.user, "id"), "active", 1,
                "create_date", now.format(DATE), "expiry_date", now.plusDays(i(v, "valid_days")).format(DATE));
        d.vouchers.add(uv);
        return uv;
    }

    /** The orders the backend keeps for this device (read by tests). */
    public synchronized List<JsonObject> orders(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? Collections.<JsonObject>emptyList() : new ArrayList<>(d.orders);
    }

    /** Checks the amount against the offers' prices, shipping and gift wrap, then keeps the order. */
    private JsonObject placeOrder(Device d, JsonObject order) {
        // Only the nonce's presence is checked and no Braintree transaction is made; any non-empty
        // nonce with a matching amount gets a confirmed order in state submitted_for_settlement,
        // where a real backend would take the payment state from the gateway.
        if (s(order, "paymentMethodNonce").isEmpty()) throw new ApiError(200, 1400, "missing paymentMethodNonce");
        long sum = 0; // in cents
        for (JsonElement e : order.getAsJsonArray("orderItems")) {
            JsonObject item = e.getAsJsonObject();
            long price = cents(item.get("price"));
            // the gift wrap chosen for an ordered offer comes as a line of its own: the wrap's id and price
            if (stream(order.getAsJsonArray("orderItems")).map(x -> all("offers").filter(o -> i(o, "id") == i(x.getAsJsonObject(), "offerId")).findFirst())
                    .anyMatch(o -> o.isPresent() && o.get().has("gift_wraps") && stream(o.get().getAsJsonArray("gift_wraps")).map(JsonElement::getAsJsonObject)
                            .anyMatch(w -> i(w, "id") == i(item, "offerId") && cents(w.get("price")) == price))) {
                sum += price * i(item, "quantity");
                continue;
            }
            JsonObject offer = offer(i(item, "offerId"));
            if (!offer.has("prices") || stream(offer.getAsJsonArray("prices")).noneMatch(p -> cents(p.getAsJsonObject().get("price")) == price))
                throw new ApiError(200, 1300, "price " + item.get("price") + " not offered for offer " + i(offer, "id"));
            sum += price * i(item, "quantity");
        }
        for (String k : new String[]{"shippingCosts", "giftWrap"}) if (order.has(k) && !order.get(k).isJsonNull()) sum += cents(order.get(k));
        if (sum != cents(order.get("amount"))) throw new ApiError(200, 1300, "amount does not match the items");
        String now = LocalDateTime.now().format(DATE);
        int id = ++seq;
        JsonObject res = obj("id", id, "paymentId", "PAY-" + id, "paymentState", "submitted_for_settlement", "invoiceNumber", "INV-" + id,
                "paymentMethod", s(order, "paymentMethod").isEmpty() ? "braintree" : s(order, "paymentMethod"), "state", "confirmed",
                "confirmationDate", now, "amount", sum / 100.0, "createDate", now, "updateDate", now, "userId", i(d.user, "id"), "centerId", i(d.user, "center_id"));
        for (String k : new String[]{"shippingCosts", "name", "giftWrap", "greeting", "orderItems"}) if (order.has(k)) res.add(k, order.get(k));
        d.orders.add(res);
        return res;
    }

    // ------------------------------------------------------------------ EasyToPark

    private Object parking(Req r, String call) {
        // Without an Authorization header the login and profile pages are only a bare heading, in
        // place of the parking service's real web pages.
        if (call.matches("login|profile") && r.headers.getFirst("Authorization") == null) return new Raw(200, "text/html; charset=utf-8", "<html><body><h1>EasyToPark " + call + "</h1></body></html>");
        String token = r.headers.getFirst("X-Auth-Token");
        if (token == null || all("centers").noneMatch(c -> !token.isEmpty() && token.equals(s(c.getAsJsonObject("config"), "easy_to_park_token"))))
            return new Raw(401, "text/plain", "invalid X-Auth-Token");
        switch (call) {
            case "register": { // with api=json: EasyToParkValidation (messages per field); else the result page for the web view
                JsonObject errors = new JsonObject();
                for (String k : new String[]{"firstName", "lastName", "street", "houseNumber", "postCode", "city", "email"})
                    if (r.f.getOrDefault(k, "").trim().isEmpty()) errors.addProperty(k, "Pflichtfeld");
                String email = r.f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT), pw = r.f.getOrDefault("personalPassword", "");
                if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.addProperty("email", "ungültige E-Mail-Adresse");
                else if (parkingAccounts.containsKey(email)) errors.addProperty("email", "bereits registriert");
                if ("json".equals(r.f.get("api"))) return errors;
                boolean ok = errors.entrySet().isEmpty() && pw.length() >= 6 && pw.equals(r.f.get("personalPasswordRepeat"));
                if (ok) {
                    // Each new account is copied from the single template in parking.json, so
                    // every account shows the same balance and transactions.
                    JsonObject account = copy(data.get("parking").getAsJsonObject());
                    r.f.forEach(account::addProperty);
                    parkingAccounts.put(email, account);
                }
                String result = (ok ? obj("id", r.f.get("email").trim()) : obj("error", errors.entrySet().isEmpty() ? "Passwort zu kurz oder ungleich" : errors.toString())).toString();
                String link = "mcityweb://registration?state=" + (ok ? "success" : "error") + "&message=" + encode(result);
                return new Raw(200, "text/html; charset=utf-8", "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + link
                        + "\"></head><body><a href=\"" + link + "\">Weiter</a></body></html>");
            }
            case "password-recovery":
                return new Raw(200, "text/plain", String.valueOf(parkingAccounts.containsKey(r.need("username_or_email").trim().toLowerCase(Locale.ROOT))));
            case "login": { // EasyToParkRestApi.login on the center's easy_to_park_url: Authorization "Basic base64(email:password)"
                String auth = String.valueOf(r.headers.getFirst("Authorization"));
                String[] cred = auth.startsWith("Basic ") ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), UTF_8).split(":", 2) : new String[0];
                JsonObject account = cred.length == 2 ? parkingAccounts.get(cred[0].toLowerCase(Locale.ROOT)) : null;
                if (account == null || !cred[1].equals(s(account, "personalPassword"))) return new Raw(401, "text/plain", "login failed");
                return obj("current_balance", account.get("current_balance"), "current_balance_currency", account.get("current_balance_currency"),
                        "transactions", account.get("transactions"));
            }
            default: return new Raw(404, "text/plain", "no such path /parking/" + call);
        }
    }

    /** As EasyToParkRegisterWebViewFragment decodes it: base64 of the URL-encoded JSON, as a query value. */
    private static String encode(String json) {
        try {
            return URLEncoder.encode(Base64.getEncoder().encodeToString(URLEncoder.encode(json, "UTF-8").getBytes(UTF_8)), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private Stream<JsonObject> all(String file) {
        return stream(data.get(file).getAsJsonArray()).map(JsonElement::getAsJsonObject);
    }

    private Stream<JsonObject> of(String file, int centerId) {
        return all(file).filter(o -> i(o, "center_id") == centerId);
    }

    private static Stream<JsonElement> stream(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l.stream();
    }

    private JsonArray arr(Stream<?> items) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(x instanceof JsonElement ? (JsonElement) x : gson.toJsonTree(x)));
        return a;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    private JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    private JsonObject put(JsonObject o, Object... kv) {
        for (int n = 0; n < kv.length; n += 2)
            if (kv[n + 1] != null) o.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : gson.toJsonTree(kv[n + 1]));
        return o;
    }

    private static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = new JsonObject();
        o.entrySet().stream().filter(e -> !Arrays.asList(drop).contains(e.getKey())).forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    private static int i(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    private static String s(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static long cents(JsonElement amount) {
        return Math.round(amount.getAsDouble() * 100);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, 1300, "not a number: " + s);
        }
    }

    /** Turns day offsets under the date keys into "yyyy-MM-dd HH:mm:ss", a format the app's DateDeserializer reads. */
    private static JsonElement relativeDates(JsonElement e, String key) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(en -> en.setValue(relativeDates(en.getValue(), en.getKey())));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) a.set(n, relativeDates(a.get(n), null));
        } else if (DATE_KEYS.contains(key) && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            // Offsets become dates once, when the data files load, measured from that moment, so
            // they stay fixed while the server runs and move on with each new start.
            return new JsonPrimitive(LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(Math.round(e.getAsDouble() * 1440)).format(DATE));
        }
        return e;
    }
}
