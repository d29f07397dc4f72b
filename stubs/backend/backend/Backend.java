// Stand-in for the app's PHP backend (login/URLs): answers the same paths with the same JSON, doing the work with
// its own in-memory store (pictures and the mail outbox kept as files in DATA_DIR).
// Run: java stubs/backend/backend/Backend.java PORT [DATA_DIR]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    static final String ROOT = "/find_doc_app/";
    static final String[] KIND = {"", "doc", "phr", "vet", "cli", "hos", "lab"};
    static final String[] NB = {"", "nb_doc", "nb_pha", "nb_vet", "nb_cli", "nb_hos", "nb_lab"};
    static final String[] PLACE_INTS = {"country", "wilaya", "daira", "cite", "open_stat"};
    static final String[] PLACE_OPT_INTS = {"gender", "specialty", "opt0", "opt1", "opt2", "opt3", "opt4"};
    static final String[] PLACE_TEXTS = {"name", "familyName", "name_ar", "fname_ar", "tel1", "tel2", "tel3", "fax",
            "email", "web", "addres", "hours", "info"};
    static final String[] USER_KEYS = {"id", "usrname", "name", "fname", "gender", "tel", "email", "adr", "country",
            "wilaya", "daira", "cite", "img_path"};
    static final SecureRandom RND = new SecureRandom();

    final HttpServer server;
    final ExecutorService pool = Executors.newCachedThreadPool();
    final Path dir;
    final Map<Integer, R> users = new LinkedHashMap<>();
    final Map<String, R> places = new LinkedHashMap<>();
    final List<R> reviews = new ArrayList<>(), favs = new ArrayList<>(), imgs = new ArrayList<>();
    final int[] placeSeq = new int[7];
    int seq;

    /** A JSON object / store row. */
    static class R extends LinkedHashMap<String, Object> {
        int i(String k) { return ((Number) get(k)).intValue(); }
        String s(String k) { return (String) get(k); }
        double d(String k) { return ((Number) get(k)).doubleValue(); }
        R pick(String... ks) { R r = new R(); for (String k : ks) r.put(k, get(k)); return r; }
    }

    /** A refusal: answered as the route's error key true plus this message code. */
    static class Fail extends RuntimeException {
        Fail(String code) { super(code, null, false, false); }
    }

    /** The posted form fields. */
    static class Form extends HashMap<String, String> {
        String req(String k) { String v = get(k); if (v == null || v.trim().isEmpty()) throw new Fail("msg118"); return v.trim(); }
        String opt(String k) { return getOrDefault(k, ""); }
        int num(String k) { try { return Integer.parseInt(req(k)); } catch (NumberFormatException e) { throw new Fail("msg118"); } }
        int num(String k, int def) { return get(k) == null || get(k).trim().isEmpty() ? def : num(k); }
        double dbl(String k) { try { return Double.parseDouble(req(k)); } catch (NumberFormatException e) { throw new Fail("msg118"); } }
    }

    static R m(Object... kv) {
        R r = new R();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    Backend(int port, Path dataDir) throws IOException {
        dir = dataDir;
        Files.createDirectories(dir);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static Backend start(int port, Path dataDir) {
        try { return new Backend(port, dataDir); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] a) throws IOException {
        Path d = a.length > 1 ? Paths.get(a[1]) : Files.createTempDirectory("backend");
        Backend b = start(Integer.parseInt(a[0]), d);
        System.out.println("Backend on http://127.0.0.1:" + b.port() + ", data in " + d.toAbsolutePath());
    }

    // ---- HTTP ----

    void handle(HttpExchange x) throws IOException {
        try {
            String p = x.getRequestURI().getPath();
            if (!p.startsWith(ROOT)) { send(x, 404, "text/plain", "not found".getBytes(UTF_8)); return; }
            String r = p.substring(ROOT.length());
            if ("GET".equals(x.getRequestMethod())) { file(x, r); return; }
            Form f = form(new String(x.getRequestBody().readAllBytes(), UTF_8));
            String apicall = form(x.getRequestURI().getRawQuery()).opt("apicall");
            String ek = r.endsWith("/get_AllComntDoc.php") ? "error3"
                    : r.endsWith("/get_DocFavored.php") || r.endsWith("/get_MyComntDoc.php") ? "error2" : "error";
            R out;
            synchronized (this) {
                try {
                    out = route(r, apicall, f);
                } catch (Fail e) {
                    out = m(ek, true, "message", e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out = m(ek, true, "message", "msg122");
                }
            }
            if (out == null) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
            else send(x, 200, "application/json; charset=utf-8", json(out).getBytes(UTF_8));
        } finally {
            x.close();
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
    }

    /** Parses a urlencoded body; empty pairs (a leading or doubled "&") are skipped. */
    static Form form(String s) {
        Form f = new Form();
        if (s != null) for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int e = kv.indexOf('=');
            f.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
        return f;
    }

    void file(HttpExchange x, String r) throws IOException {
        int slash = r.lastIndexOf('/');
        String folder = slash < 0 ? "" : r.substring(0, slash), name = r.substring(slash + 1);
        String sub = null;
        if (folder.equals("user/users_img")) sub = "users_img";
        else if (folder.startsWith("other/doc/set/")) {
            String s = folder.substring("other/doc/set/".length());
            for (int k = 1; k <= 6; k++) if (s.equals(KIND[k] + "_profile_img") || s.equals(KIND[k] + "_imgs")) sub = s;
        }
        Path f = sub == null || !name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") ? null : dir.resolve(sub).resolve(name);
        if (f == null || !Files.isRegularFile(f)) send(x, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(x, 200, "image/jpeg", Files.readAllBytes(f));
    }

    // ---- routes ----

    R route(String r, String apicall, Form f) {
        switch (r) {
            case "user/connect_User.php":
                if (apicall.equals("login")) return login(f);
                if (apicall.equals("signup")) return signup(f);
                return null;
            case "user/update_User.php": return updateUser(f);
            case "user/delete_user.php": return deleteUser(f);
            case "user/add_UserProfileImg.php": return userImg(f);
            case "user/get_UserImgPofName.php": return m("error", false, "img_path", user(f.num("id")).s("img_path"));
            case "user/other/PHPMailer_sendEmail.php": return mailSend(f);
            case "other/doc/set/add_Doc.php": return addPlace(f);
            case "other/doc/set/add_DocProfileImg.php": return placeImg(f, true);
            case "other/doc/set/add_DocImgs.php": return placeImg(f, false);
            case "other/doc/get/get_DocInfo.php": return docInfo(f);
            case "other/doc/get/get_AllimgsDoc.php": return docImgs(f);
            case "other/doc/search/get_AllDocBey_Spcl.php": return search(f);
            case "other/doc/search/get_AllDocBey_User.php": return byUser(f);
            case "other/doc/favored/get_AllDocFavored.php": return favored(f);
            case "other/doc/favored/get_DocFavored.php": return isFavored(f);
            case "other/doc/favored/addDel_DocFavored.php": return addDelFavored(f);
            case "other/doc/comments/get_AllComntDoc.php": return allReviews(f);
            case "other/doc/comments/get_MyComntDoc.php": return myReview(f);
            case "other/doc/comments/add_DocComent.php": return addReview(f);
            case "other/doc/comments/update_DocComent.php": return updateReview(f);
            case "other/doc/comments/del_DocComnt.php": return delReview(f);
            default: return null;
        }
    }

    // ---- users ----

    R user(int id) {
        R u = users.get(id);
        if (u == null) throw new Fail("msg120");
        return u;
    }

    R byEmail(String email) {
        for (R u : users.values()) if (u.s("email").equals(email)) return u;
        return null;
    }

    static String email(Form f) {
        String e = f.req("email").toLowerCase();
        if (!e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("msg123");
        return e;
    }

    static String avatar(int gender) { return gender == 1 ? "wman" : "man"; }

    /** The login "user" object; counts and points are worked out from the store. */
    R userJson(R u) {
        R j = u.pick(USER_KEYS);
        int uid = u.i("id"), points = 0;
        for (int k = 1; k <= 6; k++) {
            int n = added(k, uid);
            j.put(NB[k], n);
            points += n;
        }
        for (R c : reviews) if (c.i("user_id") == uid) points++;
        j.putAll(u.pick("confirmed"));
        j.put("points", points);
        j.putAll(u.pick("ccp", "ccpkey", "BirDate"));
        return j;
    }

    int added(int kind, int uid) {
        int n = 0;
        for (R p : places.values()) if (p.i("kind") == kind && p.i("id_user") == uid) n++;
        return n;
    }

    R login(Form f) {
        String password = f.req("password");
        R u = byEmail(f.req("email").toLowerCase());
        if (u == null) throw new Fail("msg117");
        if (!u.s("password").equals(password)) throw new Fail("msg103");
        return m("error", false, "message", "msg102", "user", userJson(u));
    }

    R signup(Form f) {
        String usrname = f.req("usrname"), email = email(f), password = f.req("password");
        int gender = f.num("gender");
        if (byEmail(email) != null) throw new Fail("msg101");
        R u = m("id", ++seq, "usrname", usrname, "name", "", "fname", "", "gender", gender, "tel", "", "email", email,
                "adr", "", "country", 0, "wilaya", 0, "daira", 0, "cite", 0, "img_path", avatar(gender),
                "confirmed", 0, "ccp", "", "ccpkey", "", "BirDate", 0, "password", password);
        users.put(u.i("id"), u);
        return m("error", false, "message", "msg100", "user", userJson(u));
    }

    R updateUser(Form f) {
        R u = user(f.num("id"));
        String usrname = f.req("usrname"), email = email(f);
        R other = byEmail(email);
        if (other != null && other != u) throw new Fail("msg101");
        u.put("usrname", usrname);
        u.put("email", email);
        for (String k : new String[]{"name", "fname", "tel", "adr"}) if (f.containsKey(k)) u.put(k, f.opt(k).trim());
        for (String k : new String[]{"gender", "country", "wilaya", "daira", "cite", "BirDate"}) u.put(k, f.num(k, u.i(k)));
        if (u.s("img_path").equals("man") || u.s("img_path").equals("wman")) u.put("img_path", avatar(u.i("gender")));
        return m("error", false, "message", "msg111", "user", userJson(u));
    }

    R deleteUser(Form f) {
        int id = f.num("id");
        if (users.remove(id) == null) throw new Fail("msg125");
        reviews.removeIf(c -> c.i("user_id") == id);
        favs.removeIf(v -> v.i("user_id") == id);
        return m("error", false, "message", "msg124");
    }

    R userImg(Form f) {
        R u = user(f.num("id"));
        String old = u.s("img_path");
        u.put("img_path", save("users_img", "u" + u.i("id"), f));
        if (!old.equals("man") && !old.equals("wman")) delete("users_img", old);
        return m("error", false, "message", "msg113", "img_path", u.s("img_path"));
    }

    R mailSend(Form f) {
        String email = f.req("email").toLowerCase();
        R u = byEmail(email);
        if (u == null) throw new Fail("msg117");
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 10; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(RND.nextInt(31)));
        u.put("password", pw.toString());
        String mail = "To: " + email + "\nSubject: New password\nNew password: " + pw + "\n\n";
        try {
            Files.writeString(dir.resolve("outbox.txt"), mail, UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            throw new Fail("msg122");
        }
        System.out.print(mail);
        return m("error", false, "message", "msg116");
    }

    // ---- pictures ----

    /** Decodes the base64 "image_path" field into DATA_DIR/sub under a new name, which is returned. */
    String save(String sub, String prefix, Form f) {
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(f.req("image_path"));
        } catch (IllegalArgumentException e) {
            throw new Fail("msg106");
        }
        if (b.length == 0) throw new Fail("msg106");
        String name = prefix + "_" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE) + ".jpg";
        try {
            Files.createDirectories(dir.resolve(sub));
            Files.write(dir.resolve(sub).resolve(name), b);
        } catch (IOException e) {
            throw new Fail("msg122");
        }
        return name;
    }

    void delete(String sub, String name) {
        try { Files.deleteIfExists(dir.resolve(sub).resolve(name)); } catch (IOException ignored) { }
    }

    R placeImg(Form f, boolean profile) {
        R p = place(f);
        int kind = p.i("kind");
        if (profile) {
            String sub = KIND[kind] + "_profile_img", old = p.s("profile_img");
            p.put("profile_img", save(sub, "" + p.i("id"), f));
            if (!old.equals("non")) delete(sub, old);
            return m("error", false, "message", "msg113", "profile_img", p.s("profile_img"));
        }
        R img = m("id", ++seq, "kind", kind, "doc_id", p.i("id"), "url_img", save(KIND[kind] + "_imgs", "" + p.i("id"), f));
        imgs.add(img);
        return m("error", false, "message", "msg113", "id", img.i("id"), "url_img", img.s("url_img"));
    }

    // ---- places ----

    static int kind(Form f) {
        int k = f.num("flag");
        if (k < 1 || k > 6) throw new Fail("msg118");
        return k;
    }

    R place(Form f) {
        int kind = kind(f);
        R p = places.get(kind + ":" + f.num("doc_id"));
        if (p == null) throw new Fail("msg120");
        return p;
    }

    R addPlace(Form f) {
        int kind = kind(f);
        R p = m("kind", kind);
        for (String k : new String[]{"name", "tel1", "addres", "hours"}) p.put(k, f.req(k));
        for (String k : PLACE_TEXTS) if (!p.containsKey(k)) p.put(k, f.opt(k).trim());
        for (String k : PLACE_INTS) p.put(k, f.num(k));
        for (String k : PLACE_OPT_INTS) p.put(k, f.num(k, -1));
        p.put("lat", f.dbl("lat"));
        p.put("lon", f.dbl("lon"));
        int uid = user(f.num("id_user")).i("id");
        if (p.i("open_stat") < 0 || p.i("open_stat") > 3 || p.i("open_stat") == 0 && p.s("hours").length() != 140)
            throw new Fail("msg106");
        p.put("id_user", uid);
        p.put("profile_img", "non");
        p.put("id", ++placeSeq[kind]);
        places.put(kind + ":" + p.i("id"), p);
        return m("error", false, "message", "msg105", "docid", p.i("id"), "nb_doc", added(kind, uid));
    }

    /** A "doc" row as the lists read it. */
    R row(R p) {
        int kind = p.i("kind");
        R j = p.pick("id", "name", "name_ar", "tel1", "country", "wilaya", "daira", "cite", "lat", "lon");
        double[] s = som(kind, p.i("id"));
        j.put("som_note", s[0]);
        j.put("som_comnt", (int) s[1]);
        j.put("profile_img", p.s("profile_img"));
        if (kind < 4) j.putAll(p.pick("familyName", "fname_ar", "gender"));
        if (kind == 1) j.put("specialty", p.i("specialty"));
        return j;
    }

    R docInfo(Form f) {
        R p = place(f);
        return m("error", false, "doc_info", p.pick("tel2", "tel3", "fax", "email", "web", "addres", "info", "open_stat",
                "hours", "opt0", "opt1", "opt2", "opt3", "opt4"));
    }

    R docImgs(Form f) {
        R p = place(f);
        List<R> out = new ArrayList<>();
        for (R i : imgs) if (i.i("kind") == p.i("kind") && i.i("doc_id") == p.i("id")) out.add(i.pick("id", "url_img"));
        if (out.isEmpty()) throw new Fail("msg119");
        return m("error", false, "doc_imgs", out);
    }

    static boolean any(String filter, Object v) {
        return filter == null || filter.equals("%") || filter.equals(String.valueOf(v));
    }

    R search(Form f) {
        int kind = kind(f);
        String q = f.opt("name").trim().toLowerCase();
        List<R> rows = new ArrayList<>();
        for (R p : places.values()) {
            if (p.i("kind") != kind || kind == 1 && !any(f.get("specialty"), p.get("specialty"))
                    || (kind == 1 || kind == 3) && !any(f.get("gender"), p.get("gender"))) continue;
            boolean ok = true;
            for (String k : new String[]{"country", "wilaya", "daira", "cite"}) ok &= any(f.get(k), p.get(k));
            String names = (p.s("name") + "\n" + p.s("familyName") + "\n" + p.s("name_ar") + "\n" + p.s("fname_ar")).toLowerCase();
            if (!q.isEmpty() && !q.equals("%")) for (String w : q.split("\\s+")) ok &= names.contains(w);
            if (ok) rows.add(row(p));
        }
        return m("error", false, "doc", page(rows, f, "msg119"));
    }

    R byUser(Form f) {
        int kind = kind(f), uid = f.num("user_id");
        List<R> rows = new ArrayList<>();
        for (R p : places.values()) if (p.i("kind") == kind && p.i("id_user") == uid) rows.add(row(p));
        return m("error", false, "doc", page(rows, f, "msg119"));
    }

    static List<R> page(List<R> rows, Form f, String empty) {
        int start = f.num("p_start"), n = f.num("nb_row");
        if (start < 0 || n <= 0) throw new Fail("msg118");
        if (start >= rows.size()) throw new Fail(empty);
        return rows.subList(start, Math.min(rows.size(), start + n));
    }

    // ---- favourites ----

    R fav(int kind, int uid, int docId) {
        for (R v : favs) if (v.i("kind") == kind && v.i("user_id") == uid && v.i("doc_id") == docId) return v;
        return null;
    }

    R favored(Form f) {
        int kind = kind(f), uid = f.num("user_id");
        List<R> rows = new ArrayList<>();
        for (R v : favs) if (v.i("kind") == kind && v.i("user_id") == uid) rows.add(row(places.get(kind + ":" + v.i("doc_id"))));
        return m("error", false, "doc", page(rows, f, "msg119"));
    }

    R isFavored(Form f) {
        R p = place(f), v = fav(p.i("kind"), f.num("user_id"), p.i("id"));
        if (v == null) throw new Fail("msg119");
        return m("error2", false, "isFavored", v.pick("id"));
    }

    R addDelFavored(Form f) {
        int kind = kind(f);
        if (f.num("flag1") == 1) {
            int id = f.num("id");
            if (!favs.removeIf(v -> v.i("id") == id && v.i("kind") == kind)) throw new Fail("msg120");
            return m("error", false, "message", "msg115", "isfavored", 0);
        }
        R p = place(f);
        int uid = user(f.num("user_id")).i("id");
        R v = fav(kind, uid, p.i("id"));
        if (v == null) favs.add(v = m("id", ++seq, "kind", kind, "user_id", uid, "doc_id", p.i("id")));
        return m("error", false, "message", "msg114", "isfavored", v.i("id"));
    }

    // ---- reviews ----

    double[] som(int kind, int docId) {
        double[] s = new double[2];
        for (R c : reviews) if (c.i("kind") == kind && c.i("doc_id") == docId) { s[0] += c.d("rat_not"); s[1]++; }
        return s;
    }

    R reviewJson(R c) {
        R j = c.pick("id", "user_id", "doc_id");
        R u = users.get(c.i("user_id"));
        j.put("name", u.s("usrname"));
        j.putAll(c.pick("rat_not", "comnt_txt", "creat_date", "creat_time"));
        j.put("image_path", u.s("img_path"));
        return j;
    }

    R review(Form f) {
        int kind = kind(f), id = f.num("id_comnt");
        for (R c : reviews) if (c.i("id") == id && c.i("kind") == kind) {
            if (f.num("doc_id", c.i("doc_id")) != c.i("doc_id")) break;
            return c;
        }
        throw new Fail("msg120");
    }

    static double stars(Form f) {
        double r = f.dbl("rat_not");
        if (r < 0 || r > 5) throw new Fail("msg118");
        return r;
    }

    R sums(R c, String msg) {
        double[] s = som(c.i("kind"), c.i("doc_id"));
        return m("error", false, "message", msg, "som_note", s[0], "som_comnt", (int) s[1], "my_comnt", reviewJson(c));
    }

    R allReviews(Form f) {
        R p = place(f);
        List<R> rows = new ArrayList<>();
        for (R c : reviews) if (c.i("kind") == p.i("kind") && c.i("doc_id") == p.i("id")) rows.add(reviewJson(c));
        rows.sort(Comparator.comparingInt((R c) -> c.i("id")).reversed());
        return m("error3", false, "all_comnt", page(rows, f, "msg109"));
    }

    R myReview(Form f) {
        R p = place(f);
        int uid = f.num("user_id");
        for (R c : reviews) if (c.i("kind") == p.i("kind") && c.i("doc_id") == p.i("id") && c.i("user_id") == uid)
            return m("error2", false, "my_comnt", reviewJson(c));
        throw new Fail("msg119");
    }

    R addReview(Form f) {
        R p = place(f);
        int uid = user(f.num("user_id")).i("id");
        double stars = stars(f);
        LocalDateTime now = LocalDateTime.now();
        for (R c : reviews) if (c.i("kind") == p.i("kind") && c.i("doc_id") == p.i("id") && c.i("user_id") == uid) {
            c.put("rat_not", stars);
            c.put("comnt_txt", f.opt("comnt_txt").trim());
            return sums(c, "msg108");
        }
        R c = m("id", ++seq, "kind", p.i("kind"), "user_id", uid, "doc_id", p.i("id"), "rat_not", stars,
                "comnt_txt", f.opt("comnt_txt").trim(), "creat_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
                "creat_time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        reviews.add(c);
        return sums(c, "msg107");
    }

    R updateReview(Form f) {
        R c = review(f);
        c.put("rat_not", stars(f));
        c.put("comnt_txt", f.opt("comnt_txt").trim());
        return sums(c, "msg108");
    }

    R delReview(Form f) {
        R c = review(f);
        reviews.remove(c);
        double[] s = som(c.i("kind"), c.i("doc_id"));
        return m("error", false, "message", "msg110", "som_note", s[0], "som_comnt", (int) s[1]);
    }

    // ---- JSON ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        json(o, b);
        return b.toString();
    }

    static void json(Object o, StringBuilder b) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                json(String.valueOf(e.getKey()), b);
                b.append(':');
                json(e.getValue(), b);
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof List) {
            b.append('[');
            String sep = "";
            for (Object v : (List<?>) o) { b.append(sep); json(v, b); sep = ","; }
            b.append(']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else b.append(o);
    }
}
