/*
 * STUB, not part of the app: a local stand-in for the news API hosts (news.example, portal.example,
 * their kaz./en. variants, media-portal.example, c.np.example, ...), for runs and tests on this machine.
 * Plain Java 17, JDK only (com.sun.net.httpserver). It reads its data from stubs/data/*.json, answers
 * the endpoints of app/api/NewsService.java and the full URLs the app builds, in the JSON shapes of
 * kz.lorvenia.tengrinewskotlin.data.model, and keeps what clients post (comments, votes, shares,
 * statistics, profile edits, sign-ins) in memory until it stops.
 *   Start: java stubs/server/StubServer.java [port]   (default 8089, bound to 127.0.0.1; see stubs/README.md)
 *   In tests: StubServer s = StubServer.start(0); ... s.baseUrl() ... s.stop();
 * Paging: "page" when sent, else "offset" is the 1-based page number (0 counts as 1), as the app's
 * paging sources send it; "limit" is the page size. Intervals (day/week/month/year/all) count back
 * from the newest date in the data, so answers don't depend on today's date.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

/**
 * Each request goes through handle, which is synchronized so only one runs at a time: it fills a
 * Req from the query, the lower-cased headers and a JSON or form body, and takes host and language
 * from X-Stub-Host when that is sent. route then picks a handler by the lower-cased,
 * slash-collapsed path, trying images, ad paths, analytics hosts, the older and later releases'
 * paths and then the shared switch, where an unmatched POST is matched by its body keys. Handlers
 * read and change the in-memory lists the constructor loaded, Json writes their maps, and an
 * HttpError becomes a JSON error with its status.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8089;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    private final HttpServer http;
    private final Map<Long, Map<String, Object>> content = new LinkedHashMap<>(); // news, press releases, spec projects by id
    private final List<Map<String, Object>> news, press, spec, comments, users, notifications;
    private final Map<Long, Map<String, Object>> authors, tags;
    private final List<Object> avatars, jobs, live, currency;
    private final Map<String, Object> weather, announcements, banners;
    private final LocalDateTime clock;                                   // "now" for intervals
    private final Map<String, Long> tokens = new HashMap<>();            // remember_token -> user id
    private final Map<String, String[]> sms = new HashMap<>();           // phone -> {code, token}
    private final Map<String, Integer> votes = new HashMap<>();          // "user:comment" -> -1/0/1
    private final List<Object> statistics = new ArrayList<>(), shares = new ArrayList<>(), surveys = new ArrayList<>();
    private final Map<String, Object> ads;                               // ad server stand-in: apps, sdkevents, one ad per type
    private final List<Object> adRecords = new ArrayList<>();            // what the ad SDK sent
    private final Map<String, Object> adParams = new HashMap<>();        // device_id -> params set with /setparams
    private long nextId = 5000;

    private StubServer(int port, Path dir) throws IOException {
        news = maps(read(dir, "news.json")); press = maps(read(dir, "press_releases.json"));
        spec = maps(read(dir, "special_projects.json")); comments = maps(read(dir, "comments.json"));
        users = maps(read(dir, "users.json")); notifications = maps(read(dir, "notifications.json"));
        authors = byId(maps(read(dir, "authors.json"))); tags = byId(maps(read(dir, "tags.json")));
        avatars = list(read(dir, "avatars.json")); jobs = list(read(dir, "jobs.json"));
        live = list(read(dir, "live.json")); currency = list(read(dir, "currency.json"));
        weather = map(read(dir, "weather.json")); announcements = map(read(dir, "announcements.json"));
        banners = map(read(dir, "banners.json"));
        ads = map(read(dir, "ads.json"));
        old = map(read(dir, "ralravia/ralravia.json"));
        mobile = map(read(dir, "solterio/mobile.json"));
        for (List<Map<String, Object>> l : List.of(news, press, spec)) for (Map<String, Object> m : l) content.put(num(m, "id"), m);
        for (Map<String, Object> u : users) if (!str(u, "remember_token").isEmpty()) tokens.put(str(u, "remember_token"), num(u, "id"));
        clock = content.values().stream().map(m -> date(str(m, "date"))).filter(Objects::nonNull).max(Comparator.naturalOrder()).orElse(LocalDateTime.now());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the stub on 127.0.0.1:port (0 picks a free port) with the data in stubs/data (or -Dnews.stub.data). */
    public static StubServer start(int port) throws IOException {
        String d = System.getProperty("news.stub.data");
        Path dir = d != null ? Path.of(d) : Files.isDirectory(Path.of("stubs/data")) ? Path.of("stubs/data") : Path.of("../stubs/data");
        return start(port, dir);
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new StubServer(port, dataDir);
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port(); }
    public void stop() { http.stop(0); }
    /** The last SMS code issued for a phone (also printed on the console), for tests. */
    public synchronized String smsCode(String phone) { String[] s = sms.get(phoneKey(phone)); return s == null ? null : s[0]; }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("[stub] news API stub on " + s.baseUrl() + "  (app: -Dnews.stub=" + s.baseUrl() + ")");
    }

    // ---- request handling ----------------------------------------------------------------------

    static final class Req {
        String method, path, host, base, site, lang;   // site: https://<original host>, or base when called directly
        Map<String, String> q = new HashMap<>();
        Map<String, Object> body = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String q(String k, String d) { String v = q.get(k); return v == null || v.isEmpty() ? d : v; }
        int qi(String k, int d) { try { return Integer.parseInt(q(k, "").trim()); } catch (NumberFormatException e) { return d; } }
    }

    record Raw(int code, String type, byte[] bytes) {}

    private synchronized void handle(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                r.q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            String h = r.headers.getOrDefault("host", "127.0.0.1");
            r.base = "http://" + h;
            r.host = r.headers.getOrDefault("x-stub-host", h).toLowerCase(Locale.ROOT);
            r.site = r.headers.containsKey("x-stub-host") ? "https://" + r.host : r.base;
            r.lang = r.host.startsWith("kaz.") ? "kk" : r.host.startsWith("en.") ? "en" : "ru";
            String b = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (b.startsWith("{")) r.body = map(Json.parse(b));
            else if (!b.isEmpty() && b.contains("=")) for (String kv : b.split("&")) { int i = kv.indexOf('='); if (i > 0) r.body.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1))); }
            out = route(r);
        } catch (HttpError e) {
            out = json(e.code, Map.of("result", false, "success", false, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            out = json(500, Map.of("result", false, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.code, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out.bytes); }
    }

    static final class HttpError extends RuntimeException { private static final long serialVersionUID = 1L; final int code; HttpError(int c, String m) { super(m); code = c; } }

    private Raw route(Req r) throws IOException {
        String p = r.path.toLowerCase(Locale.ROOT).replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (p.startsWith("img/")) return png(p);
        if (isAdPath(r, p)) return ad(r, p);
        if (r.host.startsWith("analytics.")) return json(200, statistic(r));                                    // the later release's collect call
        if (isOldPath(r, p)) return old(r, p);
        if (p.startsWith("mobile/")) { Object m = mobile(r, p); return m instanceof Raw raw ? raw : json(200, m); }   // the later release (solterio)
        if (p.startsWith("api2/get/html")) return articlePage(r);                                                     // its article pages
        Object o = switch (p) {
            // news feeds by section (Retrofit base portal.example, or Language.baseUrl + path)
            case "api2/getnewsondemand3" -> feed(r, m -> "news".equals(m.get("project")));
            case "api2/getmixondeman" -> feed(r, m -> "mix".equals(m.get("project")));
            case "api2/getsportondeman" -> feed(r, m -> "sport".equals(m.get("project")));
            case "api2/getguideondeman" -> feed(r, m -> "guide".equals(m.get("project")));
            case "api2/gettravelondemand" -> feed(r, m -> "travel".equals(m.get("project")));
            case "api2/geteduondeman" -> feed(r, m -> "edu".equals(m.get("project")));
            case "api2/getautoondeman" -> feed(r, m -> "auto".equals(m.get("project")));
            case "api2/getarticlesondemand" -> feed(r, m -> "Article".equals(m.get("type")));
            case "api3/get/press-releases" -> page(r, sorted(press, r, x -> true), 20).stream().map(m -> newsJson(m, r)).toList();
            case "api3/get/special-projects" -> page(r, sorted(spec, r, x -> true), 20).stream().map(m -> newsJson(m, r)).toList();
            case "api3/get/popular" -> popular(r);
            case "api3/get/recommend" -> recommend(r);
            case "api3/get/discussions" -> discussed(r);
            case "api2/geteventcontent" -> newsJson(item(r.qi("id", 0)), r);
            case "api2/getauthornews" -> authorNews(r);
            case "api2/gettagnews" -> tagNews(r);
            case "api2/search" -> search(r);
            case "api3/ai/search" -> aiSearch(r);
            case "api2/getliveondemand" -> live.stream().map(x -> absolute(map(x), r, "image")).toList();
            case "api2/geturgentnews" -> announcement(r, "urgent");
            case "api2/istraur" -> announcement(r, "traur");
            case "api3/get_spec_banner" -> absolute(new LinkedHashMap<>(map(banners.get("spec"))), r, "thumb", "link");
            case "api2/getcurrencyrates" -> currencies();
            case "api2/getweathercities" -> cities();
            case "api2/getweatherdata" -> weatherOf(r.qi("city_id", (int) num(weather, "default_city")), r);
            case "api3/get/job" -> fromOffset(r, jobs.stream().map(x -> map(x)).filter(j -> num(j, "status") == 1).toList(), 15).stream().map(this::jobJson).toList();
            // comments and ratings
            case "api3/get/discussions/comments" -> topComments(r);
            case "api3/get/discussions/commentators" -> usersRating(r);
            case "api3/user/rating-details" -> ratingDetails(r);
            case "api3/get/comments" -> newsComments(r);
            case "api3/comments/add" -> addComment(r);
            case "api2/changecommentsrating" -> rateComment(r);
            case "api3/user/comments" -> userComments(r, false);
            case "api3/user/answers" -> userComments(r, true);
            // the user
            case "api3/user/data" -> userJson(need(r), r);
            case "api3/user/notifications" -> userNotifications(r);
            case "api3/user/edit", "api2/user/update_profile" -> editProfile(r);
            case "api2/user/get_avatar_list" -> avatars.stream().map(a -> r.base + str(map(a), "path")).toList();
            case "api2/user/update_avatar" -> updateAvatar(r);
            case "user/phone/register/mobile", "user/register/mobile" -> register(r);
            case "user/phone/request/mobile", "user/phone/send/mobile" -> requestSms(r);
            case "user/phone/confirm/mobile" -> confirmSms(r);
            case "api2/share", "api2/sharenews" -> share(r);
            case "api2/statistics", "api2" -> statistic(r);
            // pages opened in WebViews
            case "api2/getbanner" -> bannerHtml(r);
            case "api3/get_spec_banner/html" -> html(str(map(banners.get("spec")), "title"), "<a href='" + str(map(banners.get("spec")), "link") + "'>" + str(map(banners.get("spec")), "title") + "</a>");
            case "api3/get/htmlpage" -> pageHtml(r);
            case "api3/get/htmljob" -> jobHtml(r);
            case "api3/user/survey" -> survey(r);
            case "api3/user/survey/answer" -> surveyAnswer(r);
            case "_stub/records" -> Map.of("statistics", statistics, "shares", shares, "surveys", surveys);
            case "_stub/sms" -> Map.of("code", String.valueOf(smsCode(r.q("phone", ""))));
            default -> p.startsWith("api3/get/html") ? newsHtml(r) : byBody(r, p);
        };
        return o instanceof Raw raw ? raw : json(200, o);
    }

    /** POSTs whose address the code leaves to its callers: matched by the shape of the body. */
    private Object byBody(Req r, String p) {
        Map<String, Object> b = r.body;
        if (!"POST".equals(r.method) || b.isEmpty()) throw new HttpError(404, "No such endpoint: /" + p);
        if (b.containsKey("code")) return confirmSms(r);
        if (b.containsKey("phone") && b.containsKey("name")) return register(r);
        if (b.containsKey("phone")) return requestSms(r);
        if (b.containsKey("text") && b.containsKey("object_id")) return addComment(r);
        if (b.containsKey("sort") || b.containsKey("project_name")) return newsComments(r);
        if (b.containsKey("objectId") || b.containsKey("objectType")) return share(r);
        if (b.containsKey("event") || b.containsKey("event_id") || b.containsKey("page_url")) return statistic(r);
        if (b.containsKey("name") && b.containsKey("remember_token")) return editProfile(r);
        throw new HttpError(404, "No such endpoint: /" + p);
    }

    // ---- news ----------------------------------------------------------------------------------

    private List<Map<String, Object>> sorted(List<Map<String, Object>> from, Req r, Predicate<Map<String, Object>> f) {
        return from.stream().filter(m -> r.lang.equals(str(m, "lang").isEmpty() ? "ru" : str(m, "lang"))).filter(f)
                .sorted(Comparator.comparing((Map<String, Object> m) -> !bool(m, "fixed")).thenComparing(m -> str(m, "date"), Comparator.reverseOrder())).toList();
    }

    private Object feed(Req r, Predicate<Map<String, Object>> section) {
        return page(r, sorted(news, r, section), 20).stream().map(m -> newsJson(m, r)).toList();
    }

    private Object popular(Req r) {
        List<Map<String, Object>> all = news.stream().filter(m -> r.lang.equals(str(m, "lang"))).sorted(Comparator.comparing((Map<String, Object> m) -> -num(m, "view_count"))).toList();
        return page(r, all, 20).stream().map(m -> newsJson(m, r)).toList();
    }

    /** Ranks news by the tags of what the user commented on, leaving out what they already commented on. */
    private Object recommend(Req r) {
        Long uid = user(r);
        Set<Long> seen = new HashSet<>(), liked = new HashSet<>();
        if (uid != null) for (Map<String, Object> c : comments) if (num(c, "user_id") == uid) {
            seen.add(num(c, "news_id"));
            Map<String, Object> n = content.get(num(c, "news_id"));
            if (n != null) for (Object t : list(n.get("tags"))) liked.add(((Number) t).longValue());
        }
        List<Map<String, Object>> all = news.stream().filter(m -> r.lang.equals(str(m, "lang")) && !seen.contains(num(m, "id")))
                .sorted(Comparator.comparing((Map<String, Object> m) -> -list(m.get("tags")).stream().filter(t -> liked.contains(((Number) t).longValue())).count())
                        .thenComparing(m -> -num(m, "view_count"))).toList();
        return page(r, all, 20).stream().map(m -> newsJson(m, r)).toList();
    }

    /** News most commented on within the interval. */
    private Object discussed(Req r) {
        String iv = r.q("interval", "week");
        Map<Long, Long> counts = comments.stream().filter(c -> inInterval(str(c, "date"), iv)).collect(Collectors.groupingBy(c -> num(c, "news_id"), Collectors.counting()));
        List<Map<String, Object>> all = counts.keySet().stream().map(content::get).filter(m -> m != null && r.lang.equals(str(m, "lang")))
                .sorted(Comparator.comparing((Map<String, Object> m) -> -counts.get(num(m, "id"))).thenComparing(m -> str(m, "date"), Comparator.reverseOrder())).toList();
        return page(r, all, 20).stream().map(m -> newsJson(m, r)).toList();
    }

    private Object authorNews(Req r) {
        long id = r.qi("id", 0);
        Map<String, Object> a = authors.get(id);
        if (a == null) throw new HttpError(404, "No author " + id);
        List<Map<String, Object>> all = sorted(allContent(), r, m -> list(m.get("author")).contains(id));
        return paged(r, all, 10, "news", "author", authorJson(a, r));
    }

    private Object tagNews(Req r) {
        long id = r.qi("id", 0);
        Map<String, Object> t = tags.get(id);
        if (t == null) throw new HttpError(404, "No tag " + id);
        Map<String, Object> tag = new LinkedHashMap<>();
        for (String k : List.of("bk_update_dt", "keyword", "letter", "meta_description", "meta_name", "meta_title", "minister_job_title", "minister_languages",
                "minister_marital_status", "minister_place_of_birth", "tag", "text")) tag.put(k, str(t, k));
        for (String k : List.of("id", "is_event", "is_minister", "is_person", "user_id")) tag.put(k, num(t, k));
        for (String k : List.of("minister_date_of_birth", "minister_job_start", "minister_type", "photo", "photo_alt", "short_text")) tag.put(k, str(t, k));
        tag.put("letter", str(t, "tag").isEmpty() ? "" : str(t, "tag").substring(0, 1));
        tag.put("meta_title", str(t, "tag"));
        return paged(r, sorted(allContent(), r, m -> list(m.get("tags")).contains(id)), 10, "news", "tag", tag);
    }

    /** Text in title, lead or body; date_start/date_end (yyyy-MM-dd or dd.MM.yyyy) bound the day, both ends included. */
    private Object search(Req r) {
        String text = r.q("text", "").toLowerCase(Locale.ROOT).trim();
        LocalDateTime from = date(r.q("date_start", "")), to = date(r.q("date_end", ""));
        List<Map<String, Object>> all = sorted(allContent(), r, m -> {
            String hay = (str(m, "title") + " " + str(m, "short_text") + " " + str(m, "text")).toLowerCase(Locale.ROOT);
            LocalDateTime d = date(str(m, "date"));
            return (text.isEmpty() || hay.contains(text)) && (from == null || !d.isBefore(from)) && (to == null || d.isBefore(to.plusDays(1)));
        }).stream().sorted(Comparator.comparing((Map<String, Object> m) -> str(m, "date")).reversed()).toList();
        return paged(r, all, 10, "list", "text", r.q("text", ""));
    }

    /** Answers from the same news: the items sharing most words with the question, and a line naming them. */
    private Object aiSearch(Req r) {
        String q = str(r.body, "content");
        // The site searched: a project's section or host (auto, travel, mixnews, sport…) narrows to that project; the main site has all.
        String site = str(r.body, "site").replaceFirst("^https?://", ""), sec = site.contains("/") ? site.substring(site.indexOf('/') + 1).replace("/", "") : "";
        String proj = sec.equals("mixnews") ? "mix" : !sec.isEmpty() ? sec : site.replaceFirst("^(kaz|en)\\.", "").startsWith("sport.") ? "sport" : "";
        // Word stems of the question (words over 3 letters, minus their last two letters) against word starts in each item.
        Set<String> stems = Arrays.stream(q.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")).filter(w -> w.length() > 3)
                .map(w -> w.substring(0, Math.max(4, w.length() - 2))).collect(Collectors.toSet());
        Map<Map<String, Object>, Long> score = new HashMap<>();
        for (Map<String, Object> m : allContent()) {
            if (!r.lang.equals(str(m, "lang")) || !(proj.isEmpty() || proj.equals(str(m, "project")))) continue;
            List<String> hay = Arrays.asList((str(m, "title") + " " + str(m, "short_text") + " " + str(m, "text")).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
            long n = stems.stream().filter(st -> hay.stream().anyMatch(w -> w.startsWith(st))).count();
            if (n > 0) score.put(m, n);
        }
        List<Map<String, Object>> best = score.keySet().stream().sorted(Comparator.comparing((Map<String, Object> m) -> -score.get(m))
                .thenComparing(m -> str(m, "date"), Comparator.reverseOrder())).limit(5).toList();
        String answer = best.isEmpty() ? "По запросу «" + q + "» ничего не найдено."
                : "По запросу «" + q + "» найдено материалов: " + best.size() + ". " + best.stream().map(m -> str(m, "title") + " (" + SHOWN.format(date(str(m, "date"))) + ")").collect(Collectors.joining("; ")) + ".";
        return Map.of("content", answer, "links", best.stream().map(m -> newsJson(m, r)).toList());
    }

    private Map<String, Object> newsJson(Map<String, Object> m, Req r) {
        long id = num(m, "id");
        Map<String, Object> o = new LinkedHashMap<>();
        LocalDateTime d = date(str(m, "date"));
        o.put("id", id);
        o.put("title", str(m, "title"));
        o.put("short_text", str(m, "short_text"));
        o.put("description", str(m, "short_text"));
        o.put("date", str(m, "date"));
        o.put("dateFull", str(m, "date"));
        o.put("date_string", d == null ? "" : SHOWN.format(d));
        o.put("project", str(m, "project"));
        o.put("type", str(m, "type"));
        o.put("photo", r.base + str(m, "photo"));
        o.put("large_photo_uri", r.base + str(m, "photo"));
        o.put("photo_icon", str(m, "photo_icon").isEmpty() ? "0" : str(m, "photo_icon"));
        o.put("video_icon", str(m, "video_icon").isEmpty() ? "0" : str(m, "video_icon"));
        o.put("fixed", bool(m, "fixed"));
        o.put("is_only_russian", bool(m, "is_only_russian"));
        o.put("view_count", num(m, "view_count"));
        o.put("view_method", str(m, "view_method"));
        o.put("comments_count", comments.stream().filter(c -> num(c, "news_id") == id).count());
        o.put("link", r.site + "/" + str(m, "project") + "/" + id + "/");
        o.put("links", List.of());
        o.put("author", list(m.get("author")).stream().map(a -> authors.get(((Number) a).longValue())).filter(Objects::nonNull).map(a -> authorJson(a, r)).toList());
        return o;
    }

    private Map<String, Object> authorJson(Map<String, Object> a, Req r) {
        return new LinkedHashMap<>(Map.of("id", num(a, "id"), "name", str(a, "name"), "job", str(a, "job"), "photo", r.base + str(a, "photo"), "link", r.site + str(a, "link")));
    }

    private Map<String, Object> item(long id) {
        Map<String, Object> m = content.get(id);
        if (m == null) throw new HttpError(404, "No news " + id);
        return m;
    }

    private List<Map<String, Object>> allContent() { return new ArrayList<>(content.values()); }

    // ---- comments ------------------------------------------------------------------------------

    private Map<String, Object> commentJson(Map<String, Object> c, Long viewer, boolean withReplies, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long id = num(c, "id"), uid = num(c, "user_id");
        Map<String, Object> u = userById(uid), n = content.get(num(c, "news_id"));
        o.put("id", String.valueOf(id));
        o.put("news_id", num(c, "news_id"));
        o.put("parent_id", num(c, "parent_id"));
        o.put("user_id", uid);
        o.put("date", str(c, "date"));
        o.put("date_string", SHOWN.format(date(str(c, "date"))));
        o.put("news_type", n == null ? "News" : str(n, "type"));
        o.put("news_project", n == null ? "" : str(n, "project"));
        o.put("news_title", n == null ? "" : str(n, "title"));
        o.put("rating", num(c, "rating"));
        o.put("text", str(c, "text"));
        o.put("name", u == null ? "" : str(u, "name"));
        o.put("ava", u == null ? "" : r.base + str(u, "avatar"));
        o.put("status", str(c, "status"));
        o.put("ip_country", str(c, "ip_country"));
        o.put("reply", num(c, "parent_id") != 0);
        int v = viewer == null ? 0 : votes.getOrDefault(viewer + ":" + id, 0);
        o.put("rateType", v > 0 ? "up" : v < 0 ? "down" : "");
        Map<String, Object> parent = commentById(num(c, "parent_id"));
        o.put("own_comment_text", parent == null ? "" : str(parent, "text"));
        o.put("replys", withReplies ? thread(id).stream().map(x -> commentJson(x, viewer, false, r)).toList() : List.of());
        return o;
    }

    /** Every reply below a comment, oldest first. */
    private List<Map<String, Object>> thread(long root) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : comments) if (num(c, "parent_id") == root) { out.add(c); out.addAll(thread(num(c, "id"))); }
        out.sort(Comparator.comparing(c -> str(c, "date")));
        return out;
    }

    /** The comments of one news item (CommentsRequest body): top-level ones sorted best or new, each with its replies. */
    private Object newsComments(Req r) {
        Map<String, Object> b = r.body;
        long id = num(b, "id"), marked = num(b, "comment_id");
        boolean best = !"new".equalsIgnoreCase(str(b, "sort"));
        Comparator<Map<String, Object>> byNew = Comparator.comparing(c -> str(c, "date"), Comparator.reverseOrder());
        List<Map<String, Object>> roots = comments.stream().filter(c -> num(c, "news_id") == id && num(c, "parent_id") == 0)
                .sorted(best ? Comparator.comparing((Map<String, Object> c) -> -num(c, "rating")).thenComparing(byNew) : byNew).toList();
        int limit = (int) (num(b, "limit") > 0 ? num(b, "limit") : 20), pg = (int) Math.max(1, num(b, "offset"));
        Long viewer = user(r);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : slice(roots, limit, pg)) {
            Map<String, Object> j = commentJson(c, viewer, true, r);
            mark(j, marked);
            list.add(j);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("result", true);
        o.put("count", comments.stream().filter(c -> num(c, "news_id") == id).count());
        o.put("list", list);
        o.put("data_request", b);
        return o;
    }

    @SuppressWarnings("unchecked")
    private static void mark(Map<String, Object> j, long id) {
        j.put("isMarked", id != 0 && String.valueOf(id).equals(j.get("id")));
        for (Object x : list(j.get("replys"))) mark((Map<String, Object>) x, id);
    }

    /** Most rated comments of all news within the interval. */
    private Object topComments(Req r) {
        String iv = r.q("interval", "week");
        Long viewer = user(r);
        List<Map<String, Object>> all = comments.stream().filter(c -> inInterval(str(c, "date"), iv))
                .sorted(Comparator.comparing((Map<String, Object> c) -> -num(c, "rating")).thenComparing(c -> str(c, "date"), Comparator.reverseOrder())).toList();
        return page(r, all, 20).stream().map(c -> commentJson(c, viewer, true, r)).toList();
    }

    private Object addComment(Req r) {
        long uid = need(r), newsId = num(r.body, "object_id"), parentId = num(r.body, "parent_id");
        String text = str(r.body, "text").trim();
        item(newsId);
        if (text.isEmpty()) return Map.of("success", false, "message", "Пустой комментарий");
        Map<String, Object> parent = commentById(parentId);
        if (parentId != 0 && parent == null) throw new HttpError(404, "No comment " + parentId);
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++); c.put("news_id", newsId); c.put("parent_id", parentId); c.put("user_id", uid);
        c.put("date", ISO.format(LocalDateTime.now())); c.put("text", text); c.put("rating", 0L); c.put("status", "ok"); c.put("ip_country", "KZ");
        comments.add(c);
        if (parent != null && num(parent, "user_id") != uid)
            notify(num(parent, "user_id"), "Новый ответ на ваш комментарий", text, newsId, "comment_ok");
        return Map.of("success", true, "message", "Комментарий опубликован", "id", num(c, "id"));
    }

    /** A vote steps the user's vote on the comment by one (up +1, down -1, kept within -1..1); the app withdraws a vote by sending the opposite one. */
    private Object rateComment(Req r) {
        long uid = need(r), cid = num(r.body, "comment_id");
        Map<String, Object> c = commentById(cid);
        if (c == null) throw new HttpError(404, "No comment " + cid);
        String rate = str(r.body, "rate").toLowerCase(Locale.ROOT);
        int step = "up".equals(rate) ? 1 : "down".equals(rate) ? -1 : 0;
        String key = uid + ":" + cid;
        int before = votes.getOrDefault(key, 0), after = Math.max(-1, Math.min(1, before + step));
        votes.put(key, after);
        c.put("rating", num(c, "rating") + after - before);
        if (after != before && after != 0 && num(c, "user_id") != uid)
            notify(num(c, "user_id"), after > 0 ? "Вашему комментарию поставили лайк" : "Вашему комментарию поставили дизлайк", str(c, "text"), num(c, "news_id"), after > 0 ? "like" : "dislike");
        return Map.of("rating", String.valueOf(num(c, "rating")));
    }

    /** The user's own comments (interval), or the answers others gave to them, newest first. */
    private Object userComments(Req r, boolean answers) {
        long uid = need(r);
        Map<String, Object> u = userById(uid);
        List<Map<String, Object>> all;
        if (answers) {
            Set<Long> mine = comments.stream().filter(c -> num(c, "user_id") == uid).map(c -> num(c, "id")).collect(Collectors.toSet());
            all = comments.stream().filter(c -> mine.contains(num(c, "parent_id")) && num(c, "user_id") != uid).toList();
        } else {
            String iv = r.q("interval", "all");
            all = comments.stream().filter(c -> num(c, "user_id") == uid && inInterval(str(c, "date"), iv)).toList();
        }
        all = all.stream().sorted(Comparator.comparing((Map<String, Object> c) -> str(c, "date")).reversed()).toList();
        LocalDateTime since = r.q.containsKey("timestamp") ? date(r.q("timestamp", "")) : date(str(u, "answers_seen"));
        LocalDateTime seen = since;
        long fresh = answers ? all.stream().filter(c -> seen == null || date(str(c, "date")).isAfter(seen)).count() : 0;
        if (answers && !r.q.containsKey("timestamp")) u.put("answers_seen", ISO.format(LocalDateTime.now()));
        int limit = r.qi("limit", 20) > 0 ? r.qi("limit", 20) : 20, pages = Math.max(1, (all.size() + limit - 1) / limit);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("count_page", pages);
        o.put("new_answers", fresh);
        o.put("data", page(r, all, 20).stream().map(c -> commentJson(c, uid, false, r)).toList());
        o.put("page_list", range(pages));
        return o;
    }

    // ---- users ---------------------------------------------------------------------------------

    private static final List<String> INTERVALS = List.of("day", "week", "month", "year");

    /** Commentators ranked by the summed rating of their comments in the interval. */
    private Object usersRating(Req r) {
        String iv = r.q("interval", "week");
        String key = INTERVALS.contains(iv) ? "rating_" + iv : "rating";
        String count = INTERVALS.contains(iv) ? "count_comment_" + iv : "count_comment";
        List<Map<String, Object>> all = users.stream().map(u -> ratingOf(u, r)).filter(x -> num(x, count) > 0)
                .sorted(Comparator.comparing((Map<String, Object> x) -> -num(x, key)).thenComparing(x -> num(x, "id"))).toList();
        return page(r, all, 15);
    }

    private Map<String, Object> ratingOf(Map<String, Object> u, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long uid = num(u, "id");
        o.put("id", uid); o.put("user_id", uid); o.put("project_name", "news");
        o.put("created_at", str(u, "created_at")); o.put("updated_at", str(u, "updated_at"));
        for (String iv : List.of("all", "day", "week", "month", "year")) {
            String sfx = "all".equals(iv) ? "" : "_" + iv;
            long[] st = stats(uid, iv);
            o.put("count_comment" + sfx, st[0]); o.put("rating" + sfx, st[1]); o.put("rank" + sfx, st[2]);
        }
        o.put("member", userJson(uid, r));
        return o;
    }

    /** {comments, summed rating, rank among commentators} of a user within an interval. */
    private long[] stats(long uid, String iv) {
        Map<Long, long[]> per = new HashMap<>();
        for (Map<String, Object> c : comments) if (inInterval(str(c, "date"), iv)) {
            long[] s = per.computeIfAbsent(num(c, "user_id"), k -> new long[2]);
            s[0]++; s[1] += num(c, "rating");
        }
        long[] mine = per.getOrDefault(uid, new long[2]);
        long rank = mine[0] == 0 ? 0 : 1 + per.entrySet().stream().filter(e -> e.getValue()[1] > mine[1] || (e.getValue()[1] == mine[1] && e.getKey() < uid)).count();
        return new long[]{mine[0], mine[1], rank};
    }

    private Object ratingDetails(Req r) {
        long uid = r.qi("id", 0);
        if (userById(uid) == null) throw new HttpError(404, "No user " + uid);
        String iv = r.q("interval", "all");
        List<Map<String, Object>> all = comments.stream().filter(c -> num(c, "user_id") == uid && inInterval(str(c, "date"), iv))
                .sorted(Comparator.comparing((Map<String, Object> c) -> str(c, "date")).reversed()).toList();
        int limit = r.qi("limit", 20) > 0 ? r.qi("limit", 20) : 20, pages = Math.max(1, (all.size() + limit - 1) / limit);
        Long viewer = user(r);
        long[] st = stats(uid, iv);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("count_page", pages);
        o.put("list", page(r, all, 20).stream().map(c -> commentJson(c, viewer, false, r)).toList());
        o.put("member", userJson(uid, r));
        o.put("page_list", range(pages));
        o.put("stat", Map.of("count_comment", st[0], "rating", st[1], "rank", st[2]));
        return o;
    }

    private Map<String, Object> userJson(long uid, Req r) {
        Map<String, Object> u = userById(uid);
        if (u == null) throw new HttpError(404, "No user " + uid);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", uid);
        o.put("name", str(u, "name"));
        o.put("nickname", str(u, "nickname"));
        String[] parts = str(u, "name").split(" ", 2);
        o.put("first_name", parts[0]);
        o.put("last_name", parts.length > 1 ? parts[1] : "");
        o.put("avatar", r.base + str(u, "avatar"));
        for (String k : List.of("birthday", "city", "country", "email", "created_at", "updated_at")) o.put(k, str(u, k));
        o.put("black_list", num(u, "black_list"));
        o.put("phone_confirmed", 1);
        o.put("status", 1);
        long[] st = stats(uid, "all");
        o.put("statistics", Map.of("count_comment", st[0], "rating", st[1], "rank", st[2]));
        return o;
    }

    private Object userNotifications(Req r) {
        long uid = need(r);
        List<Map<String, Object>> all = notifications.stream().filter(n -> num(n, "user_id") == uid)
                .sorted(Comparator.comparing((Map<String, Object> n) -> str(n, "date")).reversed()).toList();
        return fromOffset(r, all, 20).stream().map(n -> {
            Map<String, Object> o = new LinkedHashMap<>(n);
            o.remove("user_id");
            String url = str(n, "url");
            o.put("url", url.startsWith("/") ? r.site + url : url);
            return o;
        }).toList();
    }

    private void notify(long uid, String title, String body, long objectId, String type) {
        Map<String, Object> n = new LinkedHashMap<>();
        Map<String, Object> it = content.get(objectId);
        n.put("user_id", uid); n.put("title", title); n.put("body", body);
        n.put("url", it == null ? "" : "/" + str(it, "project") + "/" + objectId + "/");
        n.put("date", ISO.format(LocalDateTime.now())); n.put("objet_type", type); n.put("objet_id", objectId);
        notifications.add(n);
    }

    private Object editProfile(Req r) {
        long uid = need(r);
        String name = str(r.body, "name").trim();
        if (name.isEmpty()) return Map.of("result", false);
        Map<String, Object> u = userById(uid);
        u.put("name", name);
        u.put("updated_at", ISO.format(LocalDateTime.now()));
        return Map.of("result", true, "data", userJson(uid, r));
    }

    /** avatar is the 0-based index in the list that get_avatar_list gave (the app sends the picked URL's indexOf). */
    private Object updateAvatar(Req r) {
        long uid = need(r), a = num(r.body, "avatar");
        Map<String, Object> pick = a >= 0 && a < avatars.size() ? map(avatars.get((int) a)) : null;
        if (pick == null) return Map.of("result", false);
        userById(uid).put("avatar", str(pick, "path"));
        return Map.of("result", true);
    }

    // ---- sign-in by SMS ------------------------------------------------------------------------

    private Object register(Req r) {
        String phone = phoneKey(str(r.body, "phone")), name = str(r.body, "name").trim();
        if (phone.length() != 10 || name.isEmpty()) return Map.of("result", false, "message", "Неверный номер телефона или имя");
        Map<String, Object> u = userByPhone(phone);
        String now = ISO.format(LocalDateTime.now());
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("id", users.stream().mapToLong(x -> num(x, "id")).max().orElse(0) + 1);
            u.put("phone", "7" + phone); u.put("avatar", "/img/avatars/1.png"); u.put("created_at", now);
            users.add(u);
        }
        u.put("name", name);
        u.put("updated_at", now);
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("id", num(u, "id")); auth.put("name", name); auth.put("created_at", str(u, "created_at")); auth.put("updated_at", now);
        return Map.of("result", true, "auth_data", auth);
    }

    private Object requestSms(Req r) {
        String phone = phoneKey(str(r.body, "phone"));
        if (userByPhone(phone) == null) return Map.of("result", "false", "message", "Номер не зарегистрирован", "cell_phone", str(r.body, "phone"), "time", 0);
        String code = String.format("%04d", new Random().nextInt(10000));
        sms.put(phone, new String[]{code, token(r.body.get("remember_token"))});
        System.out.println("[stub] SMS code for +7" + phone + ": " + code);
        return Map.of("result", "true", "message", "Код отправлен на +7" + phone, "cell_phone", "+7" + phone, "time", 60);
    }

    /** Checks the code sent to the phone that asked for it; binds the app's remember_token (or a new one) to that user. */
    private Object confirmSms(Req r) {
        String code = str(r.body, "code").isEmpty() ? r.q("code", "") : str(r.body, "code");
        String token = token(r.body.get("remember_token"));
        if (token.isEmpty()) token = decoded(r.q("remember_token", ""));
        String phone = null;
        for (Map.Entry<String, String[]> e : sms.entrySet())
            if (e.getValue()[0].equals(code) && (token.isEmpty() || e.getValue()[1].isEmpty() || e.getValue()[1].equals(token))) phone = e.getKey();
        if (phone == null) return Map.of("result", false, "message", "Неверный код");
        String[] pending = sms.remove(phone);
        if (token.isEmpty()) token = pending[1].isEmpty() ? UUID.randomUUID().toString() : pending[1];
        tokens.put(token, num(userByPhone(phone), "id"));
        return Map.of("result", true, "message", "Номер подтверждён", "remember_token", token, "user_id", num(userByPhone(phone), "id"));
    }

    // ---- shares, statistics, misc --------------------------------------------------------------

    private Object share(Req r) {
        Map<String, Object> s = new LinkedHashMap<>(r.body);
        s.put("date", ISO.format(LocalDateTime.now()));
        shares.add(s);
        Object id = r.body.get("objectId");
        return String.valueOf(shares.stream().filter(x -> Objects.equals(String.valueOf(map(x).get("objectId")), String.valueOf(id))).count());
    }

    private Object statistic(Req r) {
        Map<String, Object> s = new LinkedHashMap<>(r.body);
        s.put("date", ISO.format(LocalDateTime.now()));
        statistics.add(s);
        return String.valueOf(statistics.size());
    }

    private Object announcement(Req r, String key) {
        Map<String, Object> a = new LinkedHashMap<>(map(announcements.get(key)));
        String link = str(a, "link");
        if (link.startsWith("/")) a.put("link", r.site + link);
        return a;
    }

    /** Rates today and tomorrow from the data; delta and its sign are worked out here. */
    private Object currencies() {
        List<Object> out = new ArrayList<>();
        for (Object x : currency) {
            Map<String, Object> c = new LinkedHashMap<>(map(x));
            double d = Double.parseDouble(str(c, "tomorrow")) - Double.parseDouble(str(c, "today"));
            c.put("delta", String.format(Locale.ROOT, "%+.2f", d));
            c.put("positive", d >= 0 ? 1 : 0);
            out.add(c);
        }
        return Map.of("currency_rates", out);
    }

    private Object cities() {
        Map<String, Object> o = new LinkedHashMap<>();
        for (Object c : list(weather.get("cities"))) o.put(String.valueOf(num(map(c), "id")), str(map(c), "city"));
        return o;
    }

    private Object weatherOf(long cityId, Req r) {
        Map<String, Object> c = list(weather.get("cities")).stream().map(x -> map(x)).filter(x -> num(x, "id") == cityId).findFirst()
                .orElseThrow(() -> new HttpError(404, "No city " + cityId));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("currentCity", cityId); o.put("title", str(c, "city")); o.put("temperature", str(c, "temperature"));
        o.put("text", str(c, "text")); o.put("icon", str(c, "icon")); o.put("iBala", str(c, "iBala"));
        o.put("date", clock.toLocalDate().toString()); o.put("image", r.base + str(c, "image"));
        return o;
    }

    private Map<String, Object> jobJson(Map<String, Object> j) {
        Map<String, Object> o = new LinkedHashMap<>(j);
        o.put("html", "api3/get/htmlJob/?id=" + num(j, "id"));
        o.put("updated_at", str(j, "created_at"));
        o.put("user_id", 0);
        return o;
    }

    private Raw newsHtml(Req r) {
        Map<String, Object> m = item(r.qi("id", 0));
        return html(str(m, "title"), "<h1>" + esc(str(m, "title")) + "</h1><p><i>" + SHOWN.format(date(str(m, "date"))) + "</i></p><img src='" + r.base + str(m, "photo")
                + "' width='100%'/><p><b>" + esc(str(m, "short_text")) + "</b></p><p>" + esc(str(m, "text")) + "</p>"
                + "<p>" + pageLinks(m, "author", authors, "name") + "</p><p>" + pageLinks(m, "tags", tags, "tag") + "</p>");
    }

    /** The page's links to its authors or tags, in the form the app's page client opens (show_author_ID, show_tag_ID). */
    private static String pageLinks(Map<String, Object> m, String key, Map<Long, Map<String, Object>> from, String name) {
        return list(m.get(key)).stream().map(i -> from.get(((Number) i).longValue())).filter(Objects::nonNull)
                .map(a -> "<a href='https://newsportal.example/show_" + ("tags".equals(key) ? "tag" : key) + "_" + num(a, "id") + "'>" + esc(str(a, name)) + "</a>")
                .collect(Collectors.joining(", "));
    }

    /** The rate-app survey the app opens in its web sheet: type 1 (OSAT) asks 0-10, the CSAT types 1-5; each answer is a link that stores it. */
    private Raw survey(Req r) {
        int id = r.qi("id", 1), from = id == 1 ? 0 : 1, to = id == 1 ? 10 : 5;
        StringBuilder b = new StringBuilder("<h1>" + (id == 1 ? "Насколько вероятно, что вы порекомендуете приложение друзьям?" : "Насколько вы довольны этим разделом?") + "</h1><p>");
        for (int i = from; i <= to; i++) b.append("<a href='").append(r.base).append("/api3/user/survey/answer/?id=").append(id).append("&score=").append(i).append("'>").append(i).append("</a> ");
        return html("Опрос", b + "</p>");
    }

    private Object surveyAnswer(Req r) {
        Map<String, Object> a = new LinkedHashMap<>(Map.of("id", r.qi("id", 0), "score", r.qi("score", -1), "date", ISO.format(LocalDateTime.now())));
        Long u = user(r);
        if (u != null) a.put("user_id", u);
        surveys.add(a);
        return html("Опрос", "<h1>Спасибо за ответ!</h1>");
    }

    private Raw bannerHtml(Req r) {
        Map<String, Object> b = map(map(banners.get("slots")).get(r.q("id", "")));
        if (b.isEmpty()) throw new HttpError(404, "No banner " + r.q("id", ""));
        return html(str(b, "title"), "<a href='" + esc(str(b, "link")) + "'>" + esc(str(b, "title")) + "</a>");
    }

    private Raw pageHtml(Req r) {
        Map<String, Object> pg = map(map(banners.get("pages")).get(r.q("id", "")));
        if (pg.isEmpty()) throw new HttpError(404, "No page " + r.q("id", ""));
        return html(str(pg, "title"), "<h1>" + esc(str(pg, "title")) + "</h1><p>" + esc(str(pg, "text")) + "</p>");
    }

    private Raw jobHtml(Req r) {
        Map<String, Object> j = jobs.stream().map(x -> map(x)).filter(x -> num(x, "id") == r.qi("id", 0)).findFirst().orElseThrow(() -> new HttpError(404, "No job"));
        return html(str(j, "title"), "<h1>" + esc(str(j, "title")) + "</h1><p>" + esc(str(j, "city")) + ", " + esc(str(j, "employment_type")) + ", " + esc(str(j, "experience"))
                + "</p><p>" + esc(str(j, "description")) + "</p><p>" + esc(str(j, "email")) + "</p>");
    }

    private Raw html(String title, String body) {
        String s = "<!doctype html><html><head><meta charset='utf-8'><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** Images under /img/ are drawn here: one colour per path, so photos and avatars load without files. */
    private static Raw png(String path) throws IOException {
        BufferedImage img = new BufferedImage(96, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? c.getRGB() : c.darker().getRGB());
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return new Raw(200, "image/png", bo.toByteArray());
    }

    // ---- the older release (kz/ralravia): api/, tv/api/, ajax/, users/verification/, auth/ on ralravia.kz,
    //      kaz./en./test.ralravia.kz, and relap.io's recommendations. Its base URL under news.stub is the stub with the
    //      named host as the first path segment (http://127.0.0.1:8089/kaz.ralravia.kz/api/...), so that WebViews,
    //      HttpURLConnection and Glide reach it as well as its OkHttp clients (which send X-Stub-Host instead).
    //      Data: data/ralravia/ralravia.json and the shared news, comments, authors, announcements, currency, live,
    //      weather files. Paging: offset is the 1-based page, limit the page size, as its lists send them.

    private Map<String, Object> old;                                      // data/ralravia/ralravia.json
    private final List<Map<String, Object>> oldComments = new ArrayList<>();  // {type, event_id, ...}, seeded from comments.json
    private final Map<String, String> oldNames = new HashMap<>();        // remember_token (the app's instance id) -> name

    private static boolean isOldPath(Req r, String p) {
        return "relap.io".equals(r.host) || p.matches("([a-z0-9.-]*ralravia\\.kz/)?(api|tv/api|ajax|users/verification|auth)(/.*)?");
    }

    private Raw old(Req r, String p) throws IOException {
        String seg = p.contains("/") ? p.substring(0, p.indexOf('/')) : "";
        if (seg.endsWith("ralravia.kz")) {
            p = p.substring(seg.length() + 1);
            r.host = seg; r.site = "https://" + seg;
            r.lang = seg.startsWith("kaz.") ? "kk" : seg.startsWith("en.") ? "en" : "ru";
        }
        if (oldComments.isEmpty()) for (Map<String, Object> c : comments) {
            Map<String, Object> o = new LinkedHashMap<>(c);
            o.put("type", "news"); o.put("event_id", num(c, "news_id")); o.put("name", str(userById(num(c, "user_id")), "name"));
            oldComments.add(o);
        }
        if ("relap.io".equals(r.host)) return json(200, relap(r, p));
        String path = p;
        Object o = switch (p) {
            case "api/getnewsondemand3" -> page(r, oldNews(r, r.qi("rubric_id", 0)), 15).stream().map(m -> oldRow(m, r)).toList();
            case "api/geteventcontent", "api/getevent" -> oldEvent(item(r.qi("id", 0)), r);
            case "api/getarticlesondemand" -> page(r, sorted(news, r, m -> "Article".equals(m.get("type"))), 10).stream().map(m -> oldRow(m, r)).toList();
            case "api/getarticle" -> oldEvent(item(r.qi("id", 0)), r);
            case "api/getopinionsondemand" -> page(r, oldList("opinions", r), 10).stream().map(m -> oldOpinion(m, r)).toList();
            case "api/getopinion" -> oldOpinion(oldItem("opinions", r), r);
            case "api/getconferenceondemand" -> r.q.containsKey("id") ? List.of(oldConference(oldItem("conferences", r), r))
                    : page(r, oldList("conferences", r), 5).stream().map(m -> oldConference(m, r)).toList();
            case "api/getgallerys" -> page(r, oldList("galleries", r), 10).stream().map(m -> oldGallery(m, r)).toList();
            case "api/getgallery" -> list(oldItem("galleries", r).get("photos")).stream().map(x -> absolute(new LinkedHashMap<>(map(x)), r, "photo")).toList();
            case "tv/api/getvideos" -> page(r, oldList("videos", r), 40).stream().map(m -> oldVideo(m, r)).toList();
            case "tv/api/getlives" -> live.stream().map(x -> oldVideo(map(x), r)).toList();
            case "api/gettoprubrics" -> list(old.get("rubrics")).stream().map(x -> oldRubric(map(x), r)).toList();
            case "api/getauthors" -> authors.values().stream().map(a -> oldAuthor(a, r)).toList();
            case "api/geturgentnews" -> announcement(r, "urgent");
            case "api/checkmainnews" -> Map.of("id", oldNews(r, 0).isEmpty() ? 0 : num(oldNews(r, 0).get(0), "id"));
            case "api/getcurrencyrates" -> currencies();
            case "api/getweathercities" -> oldCities(r);
            case "ajax/getweather" -> weatherOf(oldCity(r.qi("cityId", 163)), r);
            case "api/getcomments" -> oldCommentsOf(r, "all", false);
            case "api/getcommentsondemand" -> oldCommentsOf(r, r.q("kind", "all"), true);
            case "api/addcommentnews", "api/addcommentarticle", "api/addcommentopinion", "api/addcommentconference", "api/addcommentgallery" -> oldAddComment(r, p.substring("api/addcomment".length()));
            case "api/changecommentsrating" -> oldRate(r);
            case "users/verification" -> oldNames.containsKey(r.q("remember_token", "")) ? Map.of("result", "success")
                    : Map.of("result", "error", "message", "Не зарегистрирован");
            case "auth/form" -> oldRegister(r);
            case "auth/reg_done" -> html("Готово", "<p>Регистрация завершена</p>");
            case "api/getbanner" -> html(str(map(banners.get("spec")), "title"), "<a href='" + str(map(banners.get("spec")), "link") + "'>" + esc(str(map(banners.get("spec")), "title")) + "</a>");
            case "ajax/getweatherhtml" -> oldWeatherHtml(r);
            case "api/geteventhtml", "api/geteventhtmlarticle" -> oldPage(r, item(r.qi("id", 0)), "text");
            case "api/geteventhtmlopinion" -> oldPage(r, oldItem("opinions", r), "text");
            case "api/geteventhtmlgallery" -> oldPage(r, oldItem("galleries", r), "description");
            case "api/gethtmlconference" -> oldPage(r, oldItem("conferences", r), "announce");
            default -> p.startsWith("tv/api/getvideo/") ? oldVideo(oldList("videos", r).stream().filter(v -> ("tv/api/getvideo/" + num(v, "id")).equals(path))
                    .findFirst().orElseThrow(() -> new HttpError(404, "No video")), r) : byBody(r, p);
        };
        return o instanceof Raw raw ? raw : json(200, o);
    }

    /** Rubric 0 (the main tab) is every project; another rubric is the news project it names. Articles are in both. */
    private List<Map<String, Object>> oldNews(Req r, long rubric) {
        Map<String, Object> ru = list(old.get("rubrics")).stream().map(x -> map(x)).filter(x -> num(x, "id") == rubric).findFirst().orElse(null);
        if (rubric != 0 && ru == null) throw new HttpError(404, "No rubric " + rubric);
        return sorted(news, r, m -> rubric == 0 || str(ru, "project").equals(str(m, "project")));
    }

    private long oldRubricOf(Map<String, Object> m) {
        return list(old.get("rubrics")).stream().map(x -> map(x)).filter(x -> str(x, "project").equals(str(m, "project"))).mapToLong(x -> num(x, "id")).findFirst().orElse(0);
    }

    private List<Map<String, Object>> oldList(String key, Req r) {
        return list(old.get(key)).stream().map(x -> map(x)).filter(m -> r.lang.equals(str(m, "lang"))).sorted(Comparator.comparing((Map<String, Object> m) -> str(m, "date")).reversed()).toList();
    }

    private Map<String, Object> oldItem(String key, Req r) {
        long id = r.qi("id", 0);
        return list(old.get(key)).stream().map(x -> map(x)).filter(m -> num(m, "id") == id).findFirst().orElseThrow(() -> new HttpError(404, "No " + key + " " + id));
    }

    private long oldCount(String type, long id) {
        return oldComments.stream().filter(c -> type.equals(str(c, "type")) && num(c, "event_id") == id).count();
    }

    /** A row of a news list (EventRow, ArticleRow): type News or Article, photos on the stub, counts. */
    private Map<String, Object> oldRow(Map<String, Object> m, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long id = num(m, "id");
        boolean article = "Article".equals(str(m, "type"));
        o.put("id", id); o.put("title", str(m, "title")); o.put("date", str(m, "date")); o.put("type", str(m, "type"));
        o.put("short_text", str(m, "short_text"));
        o.put("link", r.site + "/" + str(m, "project") + "/" + id + "/");
        o.put("large_photo_uri", r.base + str(m, "photo")); o.put("small_photo_uri", r.base + str(m, "photo"));
        o.put("photo", r.base + str(m, "photo")); o.put("photo_small", r.base + str(m, "photo"));
        o.put("comments_count", oldCount(article ? "article" : "news", id)); o.put("view_count", num(m, "view_count"));
        o.put("commentable", 1); o.put("pr", 0); o.put("tilda", 0); o.put("adults", 0);
        o.put("photo_icon", num(m, "photo_icon")); o.put("video_icon", num(m, "video_icon")); o.put("links", List.of());
        return o;
    }

    /** One news item or article (Event, Article): its row, text (also Base64), photos and their owners, rubric. */
    private Map<String, Object> oldEvent(Map<String, Object> m, Req r) {
        Map<String, Object> o = oldRow(m, r);
        o.put("rubric_id", oldRubricOf(m)); o.put("parent_rubric_id", 0);
        o.put("text", str(m, "text")); o.put("text_base64", Base64.getEncoder().encodeToString(str(m, "text").getBytes(StandardCharsets.UTF_8)));
        o.put("photos", List.of(r.base + str(m, "photo"))); o.put("photo_uri", r.base + str(m, "photo"));
        o.put("owners", list(m.get("author")).stream().map(a -> authors.get(((Number) a).longValue())).filter(Objects::nonNull).map(a -> str(a, "name")).toList());
        o.put("commentable_ex", 1);
        return o;
    }

    private Map<String, Object> oldAuthor(Map<String, Object> a, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", String.valueOf(num(a, "id"))); o.put("name", str(a, "name")); o.put("job", str(a, "job")); o.put("bio", str(a, "job"));
        o.put("photo", r.base + str(a, "photo"));
        return o;
    }

    /** An opinion, as its row (OpinionRow: counts as text) and its screen (Opinion) read it. */
    private Map<String, Object> oldOpinion(Map<String, Object> m, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long id = num(m, "id");
        Map<String, Object> a = authors.get(num(m, "author"));
        o.put("id", id); o.put("title", str(m, "title")); o.put("date", str(m, "date")); o.put("adults", 0);
        o.put("author", a == null ? null : oldAuthor(a, r)); o.put("author_id", String.valueOf(num(m, "author")));
        o.put("short_text", str(m, "short_text")); o.put("link", r.site + "/opinion/" + id + "/"); o.put("photo", r.base + str(m, "photo"));
        o.put("comments_count", String.valueOf(oldCount("opinion", id))); o.put("view_count", String.valueOf(num(m, "view_count")));
        o.put("commentable_ex", 1); o.put("text_base64", Base64.getEncoder().encodeToString(str(m, "text").getBytes(StandardCharsets.UTF_8)));
        return o;
    }

    private Map<String, Object> oldConference(Map<String, Object> m, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long id = num(m, "id");
        o.put("id", id); o.put("title", str(m, "title")); o.put("date", str(m, "date")); o.put("announce", str(m, "announce")); o.put("fio", str(m, "fio"));
        o.put("photo", r.base + str(m, "photo")); o.put("photo_small", r.base + str(m, "photo")); o.put("link", r.site + "/conference/" + id + "/");
        o.put("comments_count", oldCount("conference", id)); o.put("views_count", num(m, "views_count")); o.put("commentable_ex", 1); o.put("adults", 0);
        return o;
    }

    private Map<String, Object> oldGallery(Map<String, Object> m, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        long id = num(m, "id");
        Map<String, Object> first = absolute(new LinkedHashMap<>(map(list(m.get("photos")).stream().findFirst().orElse(null))), r, "photo");
        o.put("id", id); o.put("title", str(m, "title")); o.put("date", str(m, "date")); o.put("description", str(m, "description"));
        o.put("first_photo", first); o.put("large_photo_uri", str(first, "photo")); o.put("small_photo_uri", str(first, "photo"));
        o.put("link", r.site + "/photo/" + id + "/"); o.put("comments_count", oldCount("gallery", id)); o.put("views_count", num(m, "views_count")); o.put("adults", 0);
        return o;
    }

    /** A video or a live broadcast (live.json: status 1 is on air now); its text is sent in Base64, as the old API did. */
    private Map<String, Object> oldVideo(Map<String, Object> m, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", num(m, "id")); o.put("title", str(m, "title")); o.put("date", str(m, "date").isEmpty() ? str(m, "start") : str(m, "date"));
        o.put("announce", str(m, "announce")); o.put("text", Base64.getEncoder().encodeToString((str(m, "text").isEmpty() ? str(m, "announce") : str(m, "text")).getBytes(StandardCharsets.UTF_8)));
        o.put("start", str(m, "start")); o.put("end", str(m, "end")); o.put("image", r.base + str(m, "image")); o.put("video", r.base + str(m, "video"));
        o.put("liveActive", m.containsKey("status") && num(m, "status") == 1); o.put("liveTv", m.containsKey("status"));
        return o;
    }

    private Map<String, Object> oldRubric(Map<String, Object> x, Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", num(x, "id")); o.put("rubric_id", num(x, "id"));
        o.put("title", "kk".equals(r.lang) && !str(x, "title_kk").isEmpty() ? str(x, "title_kk") : str(x, "title"));
        o.put("color", str(x, "color")); o.put("keyword", str(x, "keyword")); o.put("show_on_main_page", 1); o.put("hotrubric", 0); o.put("active", 1); o.put("icon_iphone", "");
        return o;
    }

    private long oldCity(long id) {
        return list(old.get("cities")).stream().map(x -> map(x)).filter(c -> num(c, "id") == id).mapToLong(c -> num(c, "weather")).findFirst().orElseThrow(() -> new HttpError(404, "No city " + id));
    }

    /** Its cities as the old API sends them: an object of id -> title. */
    private Object oldCities(Req r) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (Object c : list(old.get("cities"))) o.put(String.valueOf(num(map(c), "id")), str(map(weatherOf(num(map(c), "weather"), r)), "title"));
        return o;
    }

    private Raw oldWeatherHtml(Req r) {
        Map<String, Object> w = map(weatherOf(oldCity(r.qi("cityId", 163)), r));
        boolean dark = "1".equals(r.q("dark", "0"));
        return html(str(w, "title"), "<div style='" + (dark ? "background:#222;color:#eee" : "") + "'><img src='" + str(w, "image") + "' height='32'/> <b>" + esc(str(w, "title"))
                + "</b> " + esc(str(w, "temperature")) + "°, " + esc(str(w, "text")) + "</div>");
    }

    /** The page a detail screen shows in its WebView (and reads with Jsoup: the text is in div.text). */
    private Raw oldPage(Req r, Map<String, Object> m, String textKey) {
        boolean dark = "1".equals(r.q("dark", "0"));
        StringBuilder b = new StringBuilder("<div style='" + (dark ? "background:#222;color:#eee" : "") + "'><h1>" + esc(str(m, "title")) + "</h1><p><i>" + esc(str(m, "date")) + "</i></p>");
        if (!str(m, "photo").isEmpty()) b.append("<img src='").append(r.base).append(str(m, "photo")).append("' width='100%'/>");
        for (Object x : list(m.get("photos"))) b.append("<img src='").append(r.base).append(str(map(x), "photo")).append("' alt='").append(esc(str(map(x), "alt"))).append("' width='100%'/>");
        b.append("<div class='text'><p>").append(esc(str(m, textKey))).append("</p>");
        for (Object x : list(m.get("questions"))) b.append("<p><b>").append(esc(str(map(x), "q"))).append("</b></p><p>").append(esc(str(map(x), "a"))).append("</p>");
        return html(str(m, "title"), b + "</div></div>");
    }

    /** kind all: the newest top-level comments (paged) each with its replies; rated: every comment by rating. */
    private Object oldCommentsOf(Req r, String kind, boolean paged) {
        String type = r.q("type", "news");
        long id = r.qi("id", 0);
        List<Map<String, Object>> of = oldComments.stream().filter(c -> type.equals(str(c, "type")) && num(c, "event_id") == id).toList();
        List<Map<String, Object>> out = new ArrayList<>();
        if ("all".equals(kind)) {
            List<Map<String, Object>> roots = of.stream().filter(c -> num(c, "parent_id") == 0).sorted(Comparator.comparing((Map<String, Object> c) -> str(c, "date")).reversed()).toList();
            for (Map<String, Object> c : paged ? page(r, roots, 20) : roots) { out.add(c); out.addAll(oldReplies(of, num(c, "id"))); }
        } else {
            out.addAll(of.stream().sorted(Comparator.comparing((Map<String, Object> c) -> -num(c, "rating")).thenComparing(c -> str(c, "date"), Comparator.reverseOrder())).toList());
            if (paged) out = new ArrayList<>(page(r, out, 20));
        }
        return out.stream().map(c -> {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : List.of("id", "date", "event_id", "name", "parent_id", "rating", "text")) o.put(k, c.get(k));
            o.put("ratingStr", oldRatingStr(num(c, "rating")));
            return o;
        }).toList();
    }

    private static List<Map<String, Object>> oldReplies(List<Map<String, Object>> of, long root) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : of) if (num(c, "parent_id") == root) { out.add(c); out.addAll(oldReplies(of, num(c, "id"))); }
        return out;
    }

    private static String oldRatingStr(long rating) { return rating > 0 ? "+" + rating : String.valueOf(rating); }

    /** Comments need the device's id registered first (auth/form); the answer is CommentStatus. */
    private Object oldAddComment(Req r, String type) {
        String name = oldNames.get(str(r.body, "user_id")), text = str(r.body, "text").trim();
        long id = num(r.body, "object_id"), parent = num(r.body, "parent_id");
        if (name == null) return Map.of("success", false, "message", "Требуется регистрация", "errorString", "not_registered");
        if (text.isEmpty()) return Map.of("success", false, "message", "Пустой комментарий", "errorString", "empty");
        if (parent != 0 && oldComments.stream().noneMatch(c -> num(c, "id") == parent && type.equals(str(c, "type")) && num(c, "event_id") == id))
            return Map.of("success", false, "message", "Нет такого комментария", "errorString", "no_parent");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++); c.put("type", type); c.put("event_id", id); c.put("parent_id", parent); c.put("name", name); c.put("user", str(r.body, "user_id"));
        c.put("date", ISO.format(LocalDateTime.now())); c.put("text", text); c.put("rating", 0L);
        oldComments.add(c);
        return Map.of("success", true, "message", "Комментарий добавлен", "errorString", "");
    }

    /** A vote steps the device's vote on the comment by one, kept within -1..1 (as the program's rule). */
    private Object oldRate(Req r) {
        long cid = r.qi("comment_id", 0);
        Map<String, Object> c = oldComments.stream().filter(x -> num(x, "id") == cid).findFirst().orElseThrow(() -> new HttpError(404, "No comment " + cid));
        String key = "old:" + r.q("app_user_id", "") + ":" + cid;
        int step = "up".equals(r.q("rate", "")) ? 1 : "down".equals(r.q("rate", "")) ? -1 : 0;
        int before = votes.getOrDefault(key, 0), after = Math.max(-1, Math.min(1, before + step));
        votes.put(key, after);
        c.put("rating", num(c, "rating") + after - before);
        return Map.of("rating", num(c, "rating"), "ratingStr", oldRatingStr(num(c, "rating")));
    }

    /** GET: the sign-up form for the device's remember_token; POST (name, remember_token): registers and goes on to reg_done. */
    private Raw oldRegister(Req r) {
        String token = str(r.body, "remember_token").isEmpty() ? r.q("remember_token", "") : str(r.body, "remember_token"), name = str(r.body, "name").trim();
        String pre = r.host.endsWith("ralravia.kz") ? "/" + r.host : "";
        if ("POST".equals(r.method) && !token.isEmpty() && !name.isEmpty()) {
            oldNames.put(token, name);
            return html("Готово", "<meta http-equiv='refresh' content='0;url=" + r.base + pre + "/auth/reg_done/'/>");
        }
        return html("Регистрация", "<form method='post' action='" + r.base + pre + "/auth/form/'><input type='hidden' name='remember_token' value='" + esc(token)
                + "'/><p>Имя: <input name='name'/></p><input type='submit' value='Зарегистрироваться'/></form>");
    }

    /** relap.io: api/hit_article (the page being read) and api/recommendations (count other news of the site, with pictures). */
    private Object relap(Req r, String p) {
        if (!"POST".equals(r.method) || !(p.equals("api/hit_article") || p.equals("api/recommendations"))) throw new HttpError(404, "No such endpoint: /" + p);
        String url = str(r.body, "url");
        if (url.isEmpty()) throw new HttpError(400, "url missing");
        if (p.equals("api/hit_article")) return Map.of("status", "ok");
        Req site = new Req();
        site.q = Map.of(); site.base = r.base; site.site = url.replaceAll("^(https?://[^/]+).*", "$1"); site.lang = "ru";
        List<Object> recs = oldNews(site, 0).stream().map(m -> oldRow(m, site)).filter(o -> !url.equals(o.get("link"))).limit(Math.max(0, num(r.body, "count")))
                .map(o -> (Object) Map.of("url", o.get("link"), "imageUrl", o.get("photo"), "title", o.get("title"))).toList();
        return Map.of("recs", recs, "meta", Map.of("rgId", "stub-" + Math.abs(url.hashCode())));
    }

    // ---- the later release (ru/solterio, module solterio/): its paths beyond the shared feeds ----
    // Data: data/solterio/mobile.json. Streams and episodes play from the stub (a short silent WAV, an MP4 header).

    private final Map<String, Object> mobile;   // read by the constructor

    private Object mobile(Req r, String p) {
        if (p.startsWith("mobile/media/")) return p.endsWith(".mp4") ? adMedia(p) : silentWav();
        List<Map<String, Object>> stations = maps(mobile.get("stations")), podcasts = maps(mobile.get("podcasts"));
        return switch (p) {
            case "mobile/stories" -> maps(mobile.get("stories")).stream().map(s -> {
                absolute(s, r, "thumb");
                s.put("items", maps(s.get("items")).stream().map(i -> absolute(i, r, "image", "video", "link")).toList());
                return s;
            }).toList();
            case "mobile/know" -> mobileFeed(r, "know", "Know");
            case "mobile/video" -> mobileFeed(r, "video", "Video");
            case "mobile/radio/stations" -> stations.stream().map(s -> {
                s.put("title", str(s, "name"));
                s.put("link", r.base + "/mobile/media/radio/" + num(s, "id") + ".wav");
                return absolute(s, r, "thumb", "image");
            }).toList();
            case "mobile/radio/podcasts" -> podcasts.stream().map(c -> {
                c.put("count", list(c.remove("episodes")).size());
                return absolute(c, r, "thumb");
            }).toList();
            case "mobile/radio/podcast" -> {
                Map<String, Object> c = podcasts.stream().filter(x -> num(x, "id") == r.qi("id", 0)).findFirst().orElseThrow(() -> new HttpError(404, "No podcast " + r.q("id", "")));
                absolute(c, r, "thumb");
                c.put("episodes", maps(c.get("episodes")).stream().map(e -> {
                    e.put("image", c.get("thumb"));
                    e.put("audio", r.base + "/mobile/media/podcast/" + num(e, "id") + ".wav");
                    return e;
                }).toList());
                yield c;
            }
            case "mobile/radio/status" -> Map.of("online", !stations.isEmpty(), "stations", stations.size(), "podcasts", podcasts.size());
            case "mobile/avatars" -> avatars.stream().map(a -> Map.of("id", num(map(a), "id"), "thumbnail", str(map(a), "path").substring(1))).toList();
            case "mobile/user/avatar" -> {
                long uid = need(r);
                String url = str(r.body, "avatar");
                Map<String, Object> pick = avatars.stream().map(a -> map(a)).filter(a -> url.replaceAll("/z/\\d+/\\d+/", "/").endsWith(str(a, "path"))).findFirst().orElse(null);   // the app sends the sized address (…/z/165/110/1.png)
                if (pick == null) yield Map.of("result", false);
                userById(uid).put("avatar", str(pick, "path"));
                yield Map.of("result", true);
            }
            default -> throw new HttpError(404, "No such endpoint: /" + p);
        };
    }

    /** Its article page: the shared page with the news's photos (mobile.json "photos", else its photo) as show_photo_N links, their addresses in #image_list (the app's page client reads it). */
    private Raw articlePage(Req r) {
        Map<String, Object> m = item(r.qi("id", 0));
        List<Object> photos = list(map(mobile.get("photos")).getOrDefault(String.valueOf(num(m, "id")), List.of(str(m, "photo"))));
        StringBuilder b = new StringBuilder("<p>");
        for (int i = 0; i < photos.size(); i++) b.append("<a href='").append(r.site).append("/show_photo_").append(i).append("?'><img src='").append(r.base).append(photos.get(i)).append("' width='30%'/></a> ");
        b.append("</p><p><a href='").append(r.site).append("/show_read.comments?'>Комментарии</a>");   // the page's comments link (the app opens its comments screen)
        b.append("</p><div id='image_list' style='display:none'>").append(photos.stream().map(u -> r.base + u).collect(Collectors.joining(","))).append("</div>");
        return html(str(m, "title"), new String(newsHtml(r).bytes(), StandardCharsets.UTF_8).replaceAll("(?s).*<body>|</body>.*", "") + b);
    }

    /** A section of mobile.json, newest first, paged by limit and page (or offset), in the shape of the shared feeds. */
    private Object mobileFeed(Req r, String key, String type) {
        List<Map<String, Object>> all = maps(mobile.get(key)).stream().sorted(Comparator.comparing((Map<String, Object> m) -> str(m, "date")).reversed()).toList();
        return page(r, all, 20).stream().map(m -> {
            m.put("type", type);
            m.put("project", key);
            m.put("link", r.site + "/" + key + "/" + num(m, "id") + "/");
            return absolute(m, r, "photo", "video");
        }).toList();
    }

    /** 0.1 s of silence, 8 kHz mono 8-bit PCM: what the radio streams and podcast episodes play. */
    private static Raw silentWav() {
        int n = 800;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return new Raw(200, "audio/wav", b.array());
    }

    // ---- ad server (the ad SDK in com/zalvotix/KitKat; its host api.adserver.example) -----------

    private static final List<String> AD_EVENTS = List.of("impression", "impression_failed", "loading_complete", "loading_failed", "click", "close", "autoclose");

    private static boolean isAdPath(Req r, String p) {
        return p.equals("sdkevents.json") || p.equals("setparams") || p.equals("appslist") || p.startsWith("ad/") || p.equals("_stub/ad")
                || (p.isEmpty() && "POST".equals(r.method) && r.body.containsKey("libver"));
    }

    private Raw ad(Req r, String p) {
        if (p.equals("_stub/ad")) return json(200, Map.of("records", adRecords, "params", adParams));
        if (p.startsWith("ad/track/")) {
            adRecords.add(adRecord(r, p));
            return json(200, Map.of("result", true));
        }
        if (p.startsWith("ad/banner/") && p.endsWith(".html")) return adBannerHtml(r, p.substring("ad/banner/".length(), p.length() - ".html".length()));
        if (p.equals("ad/zalvotix-api.min.js")) return new Raw(200, "application/javascript; charset=utf-8", AD_API_JS.getBytes(StandardCharsets.UTF_8));
        if (p.startsWith("ad/media/")) return adMedia(p);
        if (!"POST".equals(r.method)) throw new HttpError(404, "No such ad endpoint: /" + p);
        adRecords.add(adRecord(r, p));
        switch (p) {
            case "sdkevents.json": {
                Map<String, Object> o = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : map(ads.get("sdkevents")).entrySet())
                    o.put(e.getKey(), list(e.getValue()).stream().map(u -> r.base + u + "?app_id=" + str(r.body, "app_id")).toList());
                return json(200, o);
            }
            case "setparams":
                adParams.put(str(r.body, "device_id"), map(r.body.get("params")));
                return json(200, Map.of("result", true));
            case "appslist":
                return json(200, Map.of("result", true));
            default:
                return adRequest(r);
        }
    }

    private Map<String, Object> adRecord(Req r, String p) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("method", r.method);
        o.put("path", "/" + p);
        o.put("host", r.host);
        o.put("params", "GET".equals(r.method) ? new LinkedHashMap<>(r.q) : new LinkedHashMap<>(r.body));
        return o;
    }

    /** The ad request: 204 (no fill) for an app id it does not serve; else the ad of the type, a JSON banner or a VAST video. */
    private Raw adRequest(Req r) {
        String app = str(r.body, "app_id"), type = str(r.body, "type");
        if (!list(ads.get("apps")).contains(app)) return new Raw(204, "text/plain", new byte[0]);
        Map<String, Object> a = map(map(ads.get("ads")).get(type));
        if (a.isEmpty()) return json(200, Map.of("error", "Unknown ad type " + type));
        String track = r.base + "/ad/track/%s?ad=" + type + "&app_id=" + app;
        if ("video".equals(str(a, "kind"))) return adVast(r, type, a, track);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("url", r.base + "/ad/banner/" + type + ".html");
        for (String k : List.of("width", "height", "manual_close", "auto_close")) if (a.containsKey(k)) o.put(k, a.get(k));
        o.put("click_url", str(a, "click_url"));
        Map<String, Object> tracking = new LinkedHashMap<>();
        for (String e : AD_EVENTS) tracking.put(e, List.of(String.format(track, e)));
        o.put("tracking", tracking);
        return json(200, o);
    }

    private Raw adVast(Req r, String type, Map<String, Object> a, String track) {
        StringBuilder t = new StringBuilder();
        for (String e : List.of("start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip"))
            t.append("<Tracking event=\"").append(e).append("\"><![CDATA[").append(String.format(track, e)).append("]]></Tracking>");
        String x = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\"><Ad id=\"" + type + "\"><InLine><AdSystem>stub</AdSystem><AdTitle>" + esc(str(a, "title")) + "</AdTitle>"
                + "<Impression><![CDATA[" + String.format(track, "impression") + "]]></Impression><Error><![CDATA[" + String.format(track, "error") + "]]></Error>"
                + "<Creatives><Creative><Linear skipoffset=\"" + str(a, "skipoffset") + "\"><Duration>" + str(a, "duration") + "</Duration><TrackingEvents>" + t + "</TrackingEvents>"
                + "<VideoClicks><ClickThrough><![CDATA[" + str(a, "click_url") + "]]></ClickThrough><ClickTracking><![CDATA[" + String.format(track, "click") + "]]></ClickTracking></VideoClicks>"
                + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"" + num(a, "width") + "\" height=\"" + num(a, "height") + "\"><![CDATA[" + r.base + "/ad/media/" + type + ".mp4]]></MediaFile></MediaFiles>"
                + "</Linear></Creative></Creatives></InLine></Ad></VAST>";
        return new Raw(200, "application/xml; charset=utf-8", x.getBytes(StandardCharsets.UTF_8));
    }

    /** The banner page: the ad's title on its colour; a tap is the SDK bridge's click, the corner cross its close. */
    private Raw adBannerHtml(Req r, String type) {
        Map<String, Object> a = map(map(ads.get("ads")).get(type));
        if (a.isEmpty() || "video".equals(str(a, "kind"))) throw new HttpError(404, "No banner " + type);
        String s = "<!doctype html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
                + "<script src=\"" + r.base + "/ad/zalvotix-api.min.js\"></script></head>"
                + "<body style='margin:0;background:" + esc(str(a, "color")) + ";color:#fff;font-family:sans-serif'>"
                + "<div style='position:absolute;right:4px;top:0' onclick='AdvClientAPI.close({})'>&#215;</div>"
                + "<div style='padding:8px' onclick='AdvClientAPI.click({})'>" + esc(str(a, "title")) + "</div></body></html>";
        return new Raw(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** The page side of the SDK's JS bridge: AdvClientAPI, whose calls the SDK's injected proxy forwards to the app. */
    private static final String AD_API_JS = "window.AdvClientAPI={state:'default',viewable:false,"
            + "click:function(p){},close:function(p){},open:function(u,p){location.href=u;},track:function(e,p){},"
            + "waitUntilLoaded:function(){},bannerLoaded:function(){},setConfig:function(c){},expand:function(){},collapse:function(){},"
            + "extendAutoclose:function(s){},preventAutoclose:function(){},"
            + "setViewable:function(v){this.viewable=v;},setState:function(s){this.state=s;},trigger:function(e,m){console.log(e+': '+m);}};";

    /** A video file for VideoCache to fetch: an MP4 file-type box and a padding box (nothing plays it here). */
    private static Raw adMedia(String p) {
        byte[] b = new byte[24 + 1024];
        byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 4, 0, 'f', 'r', 'e', 'e'};
        System.arraycopy(head, 0, b, 0, head.length);
        return new Raw(200, "video/mp4", b);
    }

    // ---- helpers -------------------------------------------------------------------------------

    private Map<String, Object> paged(Req r, List<Map<String, Object>> all, int defLimit, String listKey, String extraKey, Object extra) {
        int limit = r.qi("limit", defLimit) > 0 ? r.qi("limit", defLimit) : defLimit;
        int pg = Math.max(1, r.q.containsKey("page") ? r.qi("page", 1) : r.qi("offset", 1));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put(extraKey, extra);
        o.put(listKey, slice(all, limit, pg).stream().map(m -> newsJson(m, r)).toList());
        o.put("page_count", Math.max(1, (all.size() + limit - 1) / limit));
        o.put("current_page", pg);
        return o;
    }

    private static <T> List<T> page(Req r, List<T> all, int defLimit) {
        int limit = r.qi("limit", defLimit) > 0 ? r.qi("limit", defLimit) : defLimit;
        return slice(all, limit, Math.max(1, r.q.containsKey("page") ? r.qi("page", 1) : r.qi("offset", 1)));
    }

    /** Jobs and notifications: `offset` counts items (0, then what was had), as their paging sources send it. */
    private static <T> List<T> fromOffset(Req r, List<T> all, int defLimit) {
        int from = Math.min(all.size(), Math.max(0, r.qi("offset", 0)));
        return all.subList(from, Math.min(all.size(), from + (r.qi("limit", defLimit) > 0 ? r.qi("limit", defLimit) : defLimit)));
    }

    private static <T> List<T> slice(List<T> all, int limit, int page) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * limit);
        return all.subList(from, Math.min(all.size(), from + limit));
    }

    private static List<Integer> range(int n) { List<Integer> l = new ArrayList<>(); for (int i = 1; i <= n; i++) l.add(i); return l; }

    private boolean inInterval(String d, String iv) {
        LocalDateTime t = date(d);
        if (t == null) return false;
        LocalDateTime from = switch (iv) {
            case "all" -> LocalDateTime.MIN;
            case "day" -> clock.minusDays(1);
            case "month" -> clock.minusMonths(1);
            case "year" -> clock.minusYears(1);
            default -> clock.minusWeeks(1);
        };
        return !t.isBefore(from);
    }

    /** "yyyy-MM-dd HH:mm[:ss]", "yyyy-MM-dd", "dd.MM.yyyy" or epoch seconds/millis; null when empty or unreadable. */
    static LocalDateTime date(String s) {
        s = s == null ? "" : s.trim();
        try {
            if (s.matches("\\d{9,13}")) { long v = Long.parseLong(s); return LocalDateTime.ofEpochSecond(v > 99999999999L ? v / 1000 : v, 0, java.time.ZoneOffset.ofHours(5)); }
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return LocalDate.parse(s).atStartOfDay();
            if (s.matches("\\d{2}\\.\\d{2}\\.\\d{4}")) return LocalDate.parse(s, DateTimeFormatter.ofPattern("dd.MM.yyyy")).atStartOfDay();
            if (s.matches("\\d{4}-\\d{2}-\\d{2}[ T]\\d{2}:\\d{2}")) s += ":00";
            return s.isEmpty() ? null : LocalDateTime.parse(s.replace('T', ' '), ISO);
        } catch (RuntimeException e) { return null; }
    }

    /** The signed-in user: a remember_token (plain or Base64) from the body, query or header, or a numeric user id in the body. */
    private Long user(Req r) {
        for (String k : List.of("remember_token", "app_user_id", "user_id", "commentAuth", "token")) {
            Long u = tokenUser(token(r.body.get(k)));
            if (u != null) return u;
        }
        for (String s : new String[]{r.q.get("remember_token"), r.headers.get("remember_token")}) { Long u = tokenUser(s); if (u != null) return u; }
        for (String k : List.of("app_user_id", "user_id")) {
            Object v = r.body.get(k);
            if (v != null && String.valueOf(v).matches("\\d+") && userById(Long.parseLong(String.valueOf(v))) != null) return Long.parseLong(String.valueOf(v));
        }
        return null;
    }

    private long need(Req r) {
        Long u = user(r);
        if (u == null) throw new HttpError(401, "Требуется вход");
        return u;
    }

    private Long tokenUser(String t) {
        if (t == null || t.isEmpty()) return null;
        Long u = tokens.get(t);
        return u != null ? u : tokens.get(decoded(t));
    }

    private static String decoded(String t) {
        try { return new String(Base64.getDecoder().decode(t.trim()), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return t; }
    }

    private static String token(Object o) {
        if (o instanceof Map<?, ?> m) o = m.get("remember_token");
        return o == null ? "" : String.valueOf(o).trim();
    }

    private static String phoneKey(String p) {
        String d = p == null ? "" : p.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private Map<String, Object> userByPhone(String key) { return users.stream().filter(u -> phoneKey(str(u, "phone")).equals(key)).findFirst().orElse(null); }
    private Map<String, Object> userById(long id) { return users.stream().filter(u -> num(u, "id") == id).findFirst().orElse(null); }
    private Map<String, Object> commentById(long id) { return id == 0 ? null : comments.stream().filter(c -> num(c, "id") == id).findFirst().orElse(null); }

    private static Map<String, Object> absolute(Map<String, Object> m, Req r, String... keys) {
        for (String k : keys) if (str(m, k).startsWith("/")) m.put(k, (k.equals("link") ? r.site : r.base) + str(m, k));
        return m;
    }

    /** Each data file is an object led by "_about"; lists sit under "items". */
    private static Object read(Path dir, String name) throws IOException {
        Map<String, Object> m = map(Json.parse(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)));
        m.remove("_about");
        return m.containsKey("items") ? m.get("items") : m;
    }
    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;"); }
    private static Raw json(int code, Object o) { return new Raw(code, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8)); }

    @SuppressWarnings("unchecked") static Map<String, Object> map(Object o) { return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>(); }
    @SuppressWarnings("unchecked") static List<Object> list(Object o) { return o instanceof List ? (List<Object>) o : new ArrayList<>(); }
    static List<Map<String, Object>> maps(Object o) { List<Map<String, Object>> l = new ArrayList<>(); for (Object x : list(o)) l.add(new LinkedHashMap<>(map(x))); return l; }
    static Map<Long, Map<String, Object>> byId(List<Map<String, Object>> l) { Map<Long, Map<String, Object>> m = new LinkedHashMap<>(); for (Map<String, Object> x : l) m.put(num(x, "id"), x); return m; }
    static String str(Map<String, Object> m, String k) { Object v = m == null ? null : m.get(k); return v == null ? "" : String.valueOf(v); }
    static boolean bool(Map<String, Object> m, String k) { Object v = m.get(k); return Boolean.TRUE.equals(v) || "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v)); }
    static long num(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number n) return n.longValue();
        try { return v == null ? 0 : Long.parseLong(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** A small JSON reader/writer: objects become LinkedHashMap, arrays ArrayList, integers Long, other numbers Double. */
    static final class Json {
        private final String s;
        private int i;
        private Json(String s) { this.s = s; }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("Trailing text at " + j.i);
            return v;
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++; ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws(); String k = string(); ws(); expect(':'); m.put(k, value()); ws();
                    if (s.charAt(i++) == '}') return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++; ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) { l.add(value()); ws(); if (s.charAt(i++) == ']') return l; }
            }
            if (c == '"') return string();
            for (String lit : new String[]{"true", "false", "null"}) if (s.startsWith(lit, i)) { i += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
            int st = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(st, i);
            if (n.isEmpty()) throw new IllegalArgumentException("Bad JSON at " + st);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
        }

        private void expect(char c) { if (s.charAt(i++) != c) throw new IllegalArgumentException("Expected " + c + " at " + (i - 1)); }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return b.toString();
                if (c != '\\') { b.append(c); continue; }
                char e = s.charAt(i++);
                switch (e) {
                    case 'n' -> b.append('\n'); case 't' -> b.append('\t'); case 'r' -> b.append('\r');
                    case 'b' -> b.append('\b'); case 'f' -> b.append('\f');
                    case 'u' -> { b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                    default -> b.append(e);
                }
            }
        }

        static String write(Object o) { StringBuilder b = new StringBuilder(); write(o, b); return b.toString(); }

        private static void write(Object o, StringBuilder b) {
            if (o == null) b.append("null");
            else if (o instanceof String str) {
                b.append('"');
                for (char c : str.toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (o instanceof Map<?, ?> m) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : m.entrySet()) { if (!first) b.append(','); first = false; write(String.valueOf(e.getKey()), b); b.append(':'); write(e.getValue(), b); }
                b.append('}');
            } else if (o instanceof Collection<?> l) {
                b.append('[');
                boolean first = true;
                for (Object x : l) { if (!first) b.append(','); first = false; write(x, b); }
                b.append(']');
            } else b.append(o);
        }
    }
}
