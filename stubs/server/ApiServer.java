// Stand-in for the app's web API server (not available here): a small in-memory HTTP server on localhost that
// answers the calls the app makes, from the state it keeps. Mails are not sent: each code is printed to stdout.
//
// Point the app's settings at it (PORT = --port, default 8089) with these system properties:
//   ns.baseUrl      = "http://127.0.0.1:PORT/"      (Constants.baseUrl: login_first.php ..., guest/..., backup files)
//   ns.communityUrl = "http://127.0.0.1:PORT"       (Constants.COMMUNITY_SERVER_URL: api/ns_cal/user/createtoken/)
//   ns.rssUrl       = "http://127.0.0.1:PORT/rss"   (Constants.RSS_URL: RSS 2.0 feed)
// Regular (non-guest) accounts: --user email:password (repeatable), POST /admin/create_user (email, password
// [, pref, graduation]) or createUser(...). POST /admin/last_code (email) and lastCode(...) give the last printed code;
// POST /admin/add_rss (title, description) adds a feed item.
// Start: java -cp <classes>:<gson.jar> server.ApiServer [--port N] [--user email:password ...]
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class ApiServer {

    static final int GUEST_USER_ID_MIN = 10000001;
    static final long CODE_MILLIS = 30 * 60 * 1000L;
    static final int CODE_TRIES = 5;

    static class User {
        int id;
        String email, password, hash, pref = "", graduation = "", alermId = "1";
        boolean retired;
    }

    /** A code sent by mail: guest registration, e-mail change or password reset. */
    static class Pending {
        String hash, email, code, pwd, pref;
        User user;
        long expires;
        int tries;
    }

    static class Group {
        int id;
        String name, memo;
        boolean deleted;
    }

    static class Member {
        int rowId, groupId, userId;
        String dispName;
    }

    static class Shift {
        int groupId, userId;
        String shiftDate, disp, shiftId, color, start, end, holiday, dispName, registed, deleteFlag;
    }

    static class Backup {
        String hardwareId, hardwareName, fileUrl, uploaded, dbVer, fileVer;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<String, Pending> registrations = new HashMap<>();   // temporary hash -> registration
    private final Map<Integer, Pending> emailChanges = new HashMap<>();   // user id -> new e-mail
    private final Map<String, Pending> resets = new HashMap<>();          // hash H1 -> reset waiting for its code
    private final Map<String, Pending> resetsChecked = new HashMap<>();   // hash H2 -> reset waiting for the password
    private final Map<String, String> lastCodes = new HashMap<>();        // e-mail (lower case) -> last code
    private final Map<Integer, Group> groups = new TreeMap<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, Integer> schemes = new HashMap<>();
    private final Map<String, Shift> shifts = new LinkedHashMap<>();      // "group/user/yyyy-MM" -> month
    private final Map<String, Backup> backups = new LinkedHashMap<>();    // "user/hardware_id" -> backup
    private final Map<String, byte[]> files = new HashMap<>();            // FILE_URL -> file
    private final Map<String, String> fcmTokens = new HashMap<>();        // fid -> "user id:token"
    private final Map<String, String> adIds = new HashMap<>();            // idfa -> "account:optout"
    private final Map<String, Integer> communityTokens = new HashMap<>();
    private final List<String[]> rss = new ArrayList<>();                 // {guid, title, description, pubDate}
    private int nextUserId = 1, nextGuestId = GUEST_USER_ID_MIN, nextGroupId = 1, nextRowId = 1, nextReserveId = 1;
    private HttpServer http;
    private ExecutorService executor;

    public static void main(String[] args) throws IOException {
        int port = 8089;
        List<String> newUsers = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--user")) {
                newUsers.add(args[i + 1]);
            } else {
                throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        ApiServer server = start(port);
        for (String u : newUsers) {
            int colon = u.indexOf(':');
            int id = server.createUser(u.substring(0, colon), u.substring(colon + 1));
            System.out.println("user " + id + ": " + u.substring(0, colon));
        }
        System.out.println("listening on http://127.0.0.1:" + server.port() + "/");
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.executor = Executors.newCachedThreadPool();
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        String now = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
        s.rss.add(new String[]{"1", "シフト共有機能のお知らせ", "グループを作ってシフトを共有できます。", now});
        s.rss.add(new String[]{"2", "バックアップのお願い", "機種変更の前にバックアップを取ってください。", now});
        s.rss.add(new String[]{"3", "メンテナンスのお知らせ", "メンテナンス中は同期できません。", now});
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Makes a regular account, as the website would; returns its user id. */
    public synchronized int createUser(String email, String password) {
        if (email == null || !email.contains("@") || password == null || password.isEmpty() || userByEmail(email) != null) {
            throw new IllegalArgumentException("bad or used e-mail: " + email);
        }
        return newUser(nextUserId++, email, password, "").id;
    }

    /** The last code printed for this e-mail, or null. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(email.toLowerCase(Locale.ROOT));
    }

    /** The user id that a community login token was issued for, or null. */
    public synchronized Integer communityTokenUser(String token) {
        return communityTokens.get(token);
    }

    public synchronized int addRssItem(String title, String description) {
        String now = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date());
        int guid = rss.size() + 1;
        rss.add(new String[]{String.valueOf(guid), title, description, now});
        return guid;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            Map<String, byte[]> fileParts = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, p, fileParts);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            synchronized (this) {
                if (path.equals("/rss")) {
                    send(ex, 200, "application/rss+xml; charset=UTF-8", rssXml().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/info/")) {
                    send(ex, 200, "text/html; charset=UTF-8", infoPage(path.substring(6)).getBytes(StandardCharsets.UTF_8));
                } else if (files.containsKey(path.substring(1))) {
                    send(ex, 200, "application/octet-stream", files.get(path.substring(1)));
                } else {
                    Map<String, Object> r = api(path, p, fileParts);
                    send(ex, r == null ? 404 : 200, "application/json; charset=UTF-8",
                            gson.toJson(r == null ? error("404", "not found: " + path) : r).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json; charset=UTF-8",
                    gson.toJson(error("500", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: text parts into p, parts with a filename into fileParts. */
    static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> fileParts) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int pos = indexOf(data, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') break;
            int headersStart = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart - 2);
            int next = indexOf(data, delim, headersEnd + 4);
            if (headersStart < 2 || headersEnd < 0 || next < 0) break;
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            byte[] content = java.util.Arrays.copyOfRange(data, headersEnd + 4, next);
            if (name != null) {
                if (filename != null) {
                    fileParts.put(name, content);
                } else {
                    p.put(name, decodeText(content));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /** UTF-8 when the bytes are valid UTF-8, else ISO-8859-1 (the app's text parts carry no charset). */
    private static String decodeText(byte[] b) {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- API ----

    private Map<String, Object> api(String path, Map<String, String> p, Map<String, byte[]> fileParts) {
        switch (path) {
            case "/admin/create_user": return adminCreateUser(p);
            case "/admin/last_code": return ok(lastCodes.get(p.getOrDefault("email", "").toLowerCase(Locale.ROOT)));
            case "/admin/add_rss": return ok(String.valueOf(addRssItem(p.get("title"), p.getOrDefault("description", ""))));
            case "/login_first.php": return loginFirst(p);
            case "/login_second.php": return loginSecond(p);
            case "/fcm_token_init.php":
                fcmTokens.remove(p.getOrDefault("fid", ""));
                return ok("true");
            case "/idfa_regist.php":
                adIds.put(p.getOrDefault("idfa", ""), p.get("account") + ":" + p.get("optout"));
                return ok("true");
            case "/api/ns_cal/user/createtoken/":
            case "/api/ns_cal/user/createtoken": return createToken(p);
            case "/guest/profile_reserve_regist.php": return reserveRegist(p);
            case "/guest/profile_code_check.php": return profileCodeCheck(p);
            case "/guest/password_forgot_code_send.php": return forgotCodeSend(p);
            case "/guest/password_forgot_code_check.php": return forgotCodeCheck(p);
            case "/guest/password_forgot_update.php": return forgotUpdate(p);
            default:
        }
        User u = users.values().stream().filter(x -> !x.retired && x.hash.equals(p.get("hash"))).findFirst().orElse(null);
        Map<String, Object> denied = error("403", "認証に失敗しました。再度ログインしてください。");
        switch (path) {
            case "/user_info_recv.php": return u == null ? denied : userInfo(u);
            case "/member_settingrecv.php": return u == null ? denied : memberSetting(u, p);
            case "/fcm_token_recv.php":
                if (u == null) return denied;
                fcmTokens.put(p.getOrDefault("fid", ""), u.id + ":" + p.get("fcm_token"));
                return ok("true");
            case "/group_info_download_recv.php": return u == null ? denied : groupInfoDownload(u);
            case "/group_edit_updaterecv.php": return u == null ? denied : groupEdit(u, p);
            case "/group_member_info_updaterecv2.php": return u == null ? denied : shiftUpload(u, p, false);
            case "/all_group_member_info_updaterecv.php": return u == null ? denied : shiftUpload(u, p, true);
            case "/group_member_info_download_recv.php":
            case "/group_member_info_download_recv2.php": return u == null ? denied : shiftDownload(u, p);
            case "/group_edit_deleterecv.php": return u == null ? denied : groupDelete(u, p);
            case "/group_edit_member_deleterecv.php": return u == null ? denied : memberDelete(u, p);
            case "/invite_scheme_req.php": return u == null ? denied : inviteScheme(u, p);
            case "/group_info_recv.php": return u == null ? denied : groupInfo(u, p);
            case "/invite_member_add.php": return u == null ? denied : inviteAdd(u, p);
            case "/backup_downloadrecv2.php": return u == null ? denied : backupList(u);
            case "/backup_uploadrecv2.php": return u == null ? denied : backupUpload(u, p, fileParts);
            case "/guest/profile_email.php": return u == null ? denied : ok(u.email);
            case "/guest/email_code_send.php": return u == null ? denied : emailCodeSend(u, p);
            case "/guest/email_code_check.php": return u == null ? denied : emailCodeCheck(u, p);
            case "/guest/password_check.php":
                if (u == null) return denied;
                return u.password.equals(p.get("pwd")) ? ok("true") : error("400", "パスワードが一致しません。");
            case "/guest/password_update.php":
                if (u == null) return denied;
                if (pwdError(p.get("pwd")) != null) return error("400", pwdError(p.get("pwd")));
                u.password = p.get("pwd");
                return ok("true");
            case "/guest/profile_retire.php": return u == null ? denied : retire(u);
            default: return null;
        }
    }

    private Map<String, Object> adminCreateUser(Map<String, String> p) {
        try {
            User u = users.get(createUser(p.get("email"), p.get("password")));
            u.pref = p.getOrDefault("pref", "");
            u.graduation = p.getOrDefault("graduation", "");
            return ok("true", "user_id", String.valueOf(u.id), "hash", u.hash);
        } catch (IllegalArgumentException e) {
            return error("400", e.getMessage());
        }
    }

    private Map<String, Object> loginFirst(Map<String, String> p) {
        User u = userByEmail(p.get("email"));
        if (u == null || !u.password.equals(p.get("password"))) {
            return error("200", "メールアドレスとパスワードにお間違いがないかご確認ください。", "result", "false");
        }
        return ok("true", "hash", u.hash, "user_id", String.valueOf(u.id));
    }

    private Map<String, Object> loginSecond(Map<String, String> p) {
        boolean known = users.values().stream().anyMatch(x -> !x.retired && x.hash.equals(p.get("hash")));
        return known ? ok("true") : error("200", "ログイン情報が確認できませんでした。再度ログインしてください。", "result", "false");
    }

    private Map<String, Object> createToken(Map<String, String> p) {
        User u = users.values().stream().filter(x -> !x.retired && x.hash.equals(p.get("hash"))).findFirst().orElse(null);
        if (u == null) {
            return error("200", "ログイン情報が確認できませんでした。", "result", "false");
        }
        String token = randomHex(16);
        communityTokens.put(token, u.id);
        return ok(token);
    }

    private Map<String, Object> userInfo(User u) {
        return ok(row("pref", u.pref, "graduation", u.graduation));
    }

    private Map<String, Object> memberSetting(User u, Map<String, String> p) {
        String alerm = p.get("alerm_id");
        if (alerm != null && !alerm.isEmpty()) {
            if (!alerm.matches("[1-4]")) return error("400", "alerm_id は 1〜4 です。");
            u.alermId = alerm;
        }
        return ok(row("alerm_id", u.alermId));
    }

    // ---- groups and shared shifts ----

    private Member membership(int groupId, int userId) {
        Group g = groups.get(groupId);
        if (g == null || g.deleted) return null;
        return members.stream().filter(m -> m.groupId == groupId && m.userId == userId).findFirst().orElse(null);
    }

    private String memberCsv(int groupId) {
        return members.stream().filter(m -> m.groupId == groupId).map(m -> String.valueOf(m.userId))
                .collect(Collectors.joining(","));
    }

    private void addMember(Group g, User u, String dispName) {
        Member m = new Member();
        m.rowId = nextRowId++;
        m.groupId = g.id;
        m.userId = u.id;
        m.dispName = dispName == null ? "" : dispName;
        members.add(m);
    }

    /** Removes the membership; the member's shared months go out flagged deleted. An empty group is deleted. */
    private void removeMember(Member m) {
        members.remove(m);
        for (Shift s : shifts.values()) {
            if (s.groupId == m.groupId && s.userId == m.userId && s.deleteFlag.equals("0")) {
                s.deleteFlag = "1";
                s.registed = now();
            }
        }
        if (members.stream().noneMatch(x -> x.groupId == m.groupId)) {
            groups.get(m.groupId).deleted = true;
        }
    }

    private Map<String, Object> groupInfoDownload(User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Member m : members) {
            Group g = groups.get(m.groupId);
            if (m.userId != u.id || g.deleted) continue;
            rows.add(row("ID", String.valueOf(m.rowId), "GROUP_ID", String.valueOf(g.id), "USER_ID", String.valueOf(u.id),
                    "NAME", g.name, "MEMO", g.memo, "DISP_NAME", m.dispName, "MEMBER_ID", memberCsv(g.id), "DELETE_FLAG", "0"));
        }
        return ok(null, "array", rows);
    }

    private Map<String, Object> groupEdit(User u, Map<String, String> p) {
        String name = p.getOrDefault("group_name", "");
        String memo = p.getOrDefault("group_memo", "");
        String disp = p.getOrDefault("group_dispName", "");
        if (name.isEmpty() || disp.isEmpty()) return error("400", "グループ名と表示名を入力してください。");
        String gid = p.getOrDefault("group_id", "0");
        if (gid.equals("0")) {
            Group g = new Group();
            g.id = nextGroupId++;
            g.name = name;
            g.memo = memo;
            groups.put(g.id, g);
            addMember(g, u, disp);
            return ok(String.valueOf(g.id));
        }
        Member m = membership(toInt(gid), u.id);
        if (m == null) return error("404", "グループが見つかりません。");
        Group g = groups.get(m.groupId);
        g.name = name;
        g.memo = memo;
        setDispName(m, disp);
        return ok(String.valueOf(g.id));
    }

    private void setDispName(Member m, String disp) {
        if (disp == null || disp.isEmpty() || disp.equals(m.dispName)) return;
        m.dispName = disp;
        for (Shift s : shifts.values()) {
            if (s.groupId == m.groupId && s.userId == m.userId) {
                s.dispName = disp;
                s.registed = now();
            }
        }
    }

    private Map<String, Object> shiftUpload(User u, Map<String, String> p, boolean allGroups) {
        JsonArray months = JsonParser.parseString(p.getOrDefault("myArray", "[]")).getAsJsonArray();
        for (JsonElement e : months) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            String shiftDate = str(o, "shift_date");
            if (shiftDate.length() < 7 || !shiftDate.substring(0, 7).matches("\\d{4}-\\d{2}")) {
                return error("400", "shift_date が不正です: " + shiftDate);
            }
            List<Member> targets = new ArrayList<>();
            if (allGroups) {
                for (Member m : members) {
                    if (m.userId == u.id) targets.add(m);
                }
            } else {
                Member m = membership(toInt(str(o, "group_id")), u.id);
                if (m == null) return error("404", "グループが見つかりません。");
                setDispName(m, str(o, "group_disp_name"));
                targets.add(m);
            }
            for (Member m : targets) {
                String key = m.groupId + "/" + u.id + "/" + shiftDate.substring(0, 7);
                Shift s = new Shift();
                s.groupId = m.groupId;
                s.userId = u.id;
                s.shiftDate = shiftDate;
                s.disp = str(o, "csvDispShift");
                s.shiftId = str(o, "csvShiftId");
                s.color = str(o, "csvShiftColor");
                s.start = str(o, "csvWorkTimeStart");
                s.end = str(o, "csvWorkTimeEnd");
                s.holiday = str(o, "csvHoliday");
                s.dispName = m.dispName;
                s.deleteFlag = "0";
                Shift old = shifts.get(key);
                if (old == null || !content(old).equals(content(s))) {
                    s.registed = now();
                    shifts.put(key, s);
                }
            }
        }
        return ok("true");
    }

    private static List<String> content(Shift s) {
        return List.of(s.deleteFlag, s.shiftDate, s.disp, s.shiftId, s.color, s.start, s.end, s.holiday, s.dispName);
    }

    /** Months of every member of the group; with last_registed only those registered at or after it. */
    private Map<String, Object> shiftDownload(User u, Map<String, String> p) {
        int gid = toInt(p.get("group_id"));
        if (membership(gid, u.id) == null) return error("404", "グループが見つかりません。");
        List<String> months = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().startsWith("shift_date") && e.getValue().length() >= 7) months.add(e.getValue().substring(0, 7));
        }
        String last = p.getOrDefault("last_registed", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Shift s : shifts.values()) {
            if (s.groupId != gid || !months.contains(s.shiftDate.substring(0, 7)) || s.registed.compareTo(last) < 0) continue;
            rows.add(row("GROUP_ID", s.groupId, "USER_ID", s.userId, "DISP_NAME", s.dispName, "SHIFT_DISP", s.disp,
                    "SHIFT_ID", s.shiftId, "SHIFT_COLOR", s.color, "SHIFT_START", s.start, "SHIFT_END", s.end,
                    "HOLIDAY", s.holiday, "SHIFT_DATE", s.shiftDate, "REGISTED", s.registed, "DELETE_FLAG", s.deleteFlag));
        }
        return ok(null, "array", rows);
    }

    private Map<String, Object> groupDelete(User u, Map<String, String> p) {
        Member m = membership(toInt(p.get("group_id")), u.id);
        if (m == null) return error("404", "グループが見つかりません。");
        Group g = groups.get(m.groupId);
        for (Member x : new ArrayList<>(members)) {
            if (x.groupId == g.id) removeMember(x);
        }
        g.deleted = true;
        return ok("true");
    }

    private Map<String, Object> memberDelete(User u, Map<String, String> p) {
        Member me = membership(toInt(p.get("group_id")), u.id);
        if (me == null) return error("404", "グループが見つかりません。");
        Group g = groups.get(me.groupId);
        for (String id : p.getOrDefault("member_id", "").split(",")) {
            Member m = membership(g.id, toInt(id.trim()));
            if (m != null) removeMember(m);
        }
        return ok("true");
    }

    private Map<String, Object> inviteScheme(User u, Map<String, String> p) {
        Member m = membership(toInt(p.get("group_id")), u.id);
        if (m == null) return error("404", "グループが見つかりません。");
        String scheme = randomHex(10);
        schemes.put(scheme, m.groupId);
        return ok(scheme);
    }

    private Map<String, Object> groupInfo(User u, Map<String, String> p) {
        Integer gid = schemes.get(p.getOrDefault("scheme", ""));
        Group g = gid == null ? null : groups.get(gid);
        if (g == null || g.deleted) return ok(null, "ID", "");
        return ok(null, "ID", String.valueOf(g.id), "NAME", g.name, "MEMO", g.memo, "MEMBER_ID", memberCsv(g.id),
                "DELETE_FLAG", "0", "user_exists", membership(g.id, u.id) != null);
    }

    private Map<String, Object> inviteAdd(User u, Map<String, String> p) {
        Integer gid = schemes.get(p.getOrDefault("scheme", ""));
        Group g = gid == null ? null : groups.get(gid);
        if (g == null || g.deleted || g.id != toInt(p.get("group_id"))) return error("404", "招待されているグループはすでに削除されています");
        if (membership(g.id, u.id) != null) return error("400", "このグループにはすでに参加済みです");
        String disp = p.getOrDefault("group_disp_name", "");
        if (disp.isEmpty()) return error("400", "表示名を入力してください。");
        addMember(g, u, disp);
        return ok(String.valueOf(g.id));
    }

    // ---- backup ----

    private Map<String, Object> backupList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, Backup> e : backups.entrySet()) {
            if (!e.getKey().startsWith(u.id + "/")) continue;
            Backup b = e.getValue();
            list.add(row("HARDWARE_ID", b.hardwareId, "HARDWARE_NAME", b.hardwareName, "FILE_URL", b.fileUrl,
                    "UPLOAD_DATETIME", b.uploaded, "DB_VER", b.dbVer, "FILE_VER", b.fileVer));
        }
        return ok(null, "USERID", String.valueOf(u.id), "files", list);
    }

    private Map<String, Object> backupUpload(User u, Map<String, String> p, Map<String, byte[]> fileParts) {
        String hw = p.getOrDefault("hardware_id", "");
        byte[] media = fileParts.get("media");
        if (hw.isEmpty() || media == null) return error("400", "hardware_id と media が必要です。");
        Backup old = backups.get(u.id + "/" + hw);
        if (old != null) files.remove(old.fileUrl);
        Backup b = new Backup();
        b.hardwareId = hw;
        b.hardwareName = p.getOrDefault("hardware_name", "");
        b.fileUrl = "backup/" + randomHex(12) + ".db";
        b.uploaded = now();
        b.dbVer = p.getOrDefault("db_version", "");
        b.fileVer = p.getOrDefault("version", "");
        backups.put(u.id + "/" + hw, b);
        files.put(b.fileUrl, media);
        return ok("true");
    }

    // ---- guest account ----

    private Map<String, Object> reserveRegist(Map<String, String> p) {
        Map<String, String> errors = new LinkedHashMap<>();
        String email = p.getOrDefault("email", "");
        if (!email.matches("[!-~]+@[!-~]+")) errors.put("email", "メールアドレスを正しく入力してください。");
        else if (userByEmail(email) != null) errors.put("email", "このメールアドレスはすでに登録されています。");
        if (pwdError(p.get("pwd")) != null) errors.put("pwd", pwdError(p.get("pwd")));
        for (String f : new String[]{"occupation", "name_last", "name_first", "birthday", "addr1"}) {
            if (p.getOrDefault(f, "").trim().isEmpty()) errors.put(f, "必須項目です。");
        }
        if (!p.getOrDefault("sex", "").matches("[12]")) errors.put("sex", "性別を選択してください。");
        if (!p.getOrDefault("pref", "").matches("\\d+")) errors.put("pref", "都道府県を選択してください。");
        if (!p.getOrDefault("tel", "").matches("\\d{0,20}")) errors.put("tel", "電話番号は数字で入力してください。");
        if (!errors.isEmpty()) {
            return error("400", "入力内容に誤りがあります。", "errors", errors);
        }
        Pending r = newPending(email);
        r.pwd = p.get("pwd");
        r.pref = p.get("pref");
        registrations.put(r.hash, r);
        return ok("true", "hash", r.hash, "reserve_id", String.valueOf(nextReserveId++));
    }

    private Map<String, Object> profileCodeCheck(Map<String, String> p) {
        Pending r = registrations.get(p.getOrDefault("hash", ""));
        Map<String, Object> bad = checkCode(r, p.get("code"), registrations, r == null ? null : r.hash);
        if (bad != null) return bad;
        registrations.remove(r.hash);
        if (userByEmail(r.email) != null) return codeError("0", "email", "このメールアドレスはすでに登録されています。");
        User u = newUser(nextGuestId++, r.email, r.pwd, r.pref);
        return ok("true", "user_id", String.valueOf(u.id));
    }

    private Map<String, Object> emailCodeSend(User u, Map<String, String> p) {
        String email = p.getOrDefault("email", "");
        String err = !email.matches("[!-~]+@[!-~]+") ? "メールアドレスを正しく入力してください。"
                : userByEmail(email) != null ? "このメールアドレスはすでに登録されています。" : null;
        if (err != null) {
            return error("400", err, "errors", row("email", err));
        }
        Pending c = newPending(email);
        c.user = u;
        emailChanges.put(u.id, c);
        return ok("true");
    }

    private Map<String, Object> emailCodeCheck(User u, Map<String, String> p) {
        Pending c = emailChanges.get(u.id);
        if (c != null && !c.email.equalsIgnoreCase(p.getOrDefault("email", ""))) {
            return codeError("1", "email", "認証コードを送信したメールアドレスと異なります。");
        }
        Map<String, Object> bad = checkCode(c, p.get("code"), emailChanges, u.id);
        if (bad != null) return bad;
        emailChanges.remove(u.id);
        if (userByEmail(c.email) != null) return codeError("0", "email", "このメールアドレスはすでに登録されています。");
        u.email = c.email;
        return ok("true");
    }

    private Map<String, Object> forgotCodeSend(Map<String, String> p) {
        User u = userByEmail(p.get("email"));
        if (u == null || u.id < GUEST_USER_ID_MIN) return error("400", "メールアドレスが見つかりません。");
        Pending r = newPending(u.email);
        r.user = u;
        resets.put(r.hash, r);
        return ok("true", "hash", r.hash);
    }

    private Map<String, Object> forgotCodeCheck(Map<String, String> p) {
        Pending r = resets.get(p.getOrDefault("hash", ""));
        Map<String, Object> bad = checkCode(r, p.get("code"), resets, r == null ? null : r.hash);
        if (bad != null) return bad;
        resets.remove(r.hash);
        r.hash = randomHex(16);
        r.expires = System.currentTimeMillis() + CODE_MILLIS;
        resetsChecked.put(r.hash, r);
        return ok("true", "hash", r.hash);
    }

    private Map<String, Object> forgotUpdate(Map<String, String> p) {
        Pending r = resetsChecked.get(p.getOrDefault("hash", ""));
        if (r == null || r.expires < System.currentTimeMillis() || r.user.retired) {
            if (r != null) resetsChecked.remove(r.hash);
            return codeError("0", "code", "有効期限が切れました。もう一度やり直してください。");
        }
        String err = pwdError(p.get("pwd"));
        if (err != null) return codeError("1", "pwd", err);
        resetsChecked.remove(r.hash);
        r.user.password = p.get("pwd");
        return ok("true");
    }

    private Map<String, Object> retire(User u) {
        u.retired = true;
        for (Member m : new ArrayList<>(members)) {
            if (m.userId == u.id) removeMember(m);
        }
        emailChanges.remove(u.id);
        backups.entrySet().removeIf(e -> {
            boolean mine = e.getKey().startsWith(u.id + "/");
            if (mine) files.remove(e.getValue().fileUrl);
            return mine;
        });
        return ok("true");
    }

    /** Null when the code matches; else a "400" reply, result "1" while the code may still be retried. */
    private <K> Map<String, Object> checkCode(Pending c, String code, Map<K, Pending> owner, K key) {
        if (c == null || c.expires < System.currentTimeMillis()) {
            if (c != null) owner.remove(key);
            return codeError("0", "code", "認証コードの有効期限が切れました。もう一度やり直してください。");
        }
        if (c.code.equals(code)) return null;
        if (++c.tries >= CODE_TRIES) {
            owner.remove(key);
            return codeError("0", "code", "認証コードが正しくありません。もう一度やり直してください。");
        }
        return codeError("1", "code", "認証コードが正しくありません。");
    }

    private Map<String, Object> codeError(String result, String field, String message) {
        return error("400", message, "result", result, "errors", row(field, message));
    }

    /** A new code for this e-mail, printed instead of mailed. */
    private Pending newPending(String email) {
        Pending c = new Pending();
        c.hash = randomHex(16);
        c.email = email;
        c.code = String.format("%04d", random.nextInt(10000));
        c.expires = System.currentTimeMillis() + CODE_MILLIS;
        lastCodes.put(email.toLowerCase(Locale.ROOT), c.code);
        System.out.println("code for " + email + ": " + c.code);
        return c;
    }

    private static String pwdError(String pwd) {
        return pwd != null && pwd.matches("[!-~]{4,16}") ? null : "パスワードは半角英数記号4〜16文字で入力してください。";
    }

    // ---- helpers ----

    private User newUser(int id, String email, String password, String pref) {
        User u = new User();
        u.id = id;
        u.email = email;
        u.password = password;
        u.pref = pref == null ? "" : pref;
        u.hash = randomHex(16);
        users.put(id, u);
        return u;
    }

    private User userByEmail(String email) {
        return users.values().stream().filter(u -> !u.retired && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return r;
    }

    /** {"status":"200","message":"","result":result, more keys and values...}; no result when it is null. */
    private static Map<String, Object> ok(Object result, Object... more) {
        Map<String, Object> r = error("200", "", more);
        if (result != null) r.put("result", result);
        return r;
    }

    private static Map<String, Object> error(String status, String message, Object... more) {
        Map<String, Object> r = row("status", status, "message", message);
        r.putAll(row(more));
        return r;
    }

    // ---- RSS ----

    private String rssXml() {
        String base = "http://127.0.0.1:" + port() + "/";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n")
                .append("<title>お知らせ</title><link>").append(base).append("rss</link><description>お知らせ</description>\n");
        for (int i = rss.size() - 1; i >= 0; i--) {
            String[] it = rss.get(i);
            sb.append("<item><guid isPermaLink=\"false\">").append(it[0]).append("</guid><title>").append(xml(it[1]))
                    .append("</title><link>").append(base).append("info/").append(it[0]).append("</link><description>")
                    .append(xml(it[2])).append("</description><pubDate>").append(it[3]).append("</pubDate></item>\n");
        }
        return sb.append("</channel></rss>\n").toString();
    }

    private String infoPage(String guid) {
        for (String[] it : rss) {
            if (it[0].equals(guid)) {
                return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + xml(it[1]) + "</title></head><body><h1>"
                        + xml(it[1]) + "</h1><p>" + xml(it[2]) + "</p></body></html>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"></head><body><p>見つかりません。</p></body></html>";
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
