/*
 * Serves the app's API from one in-memory JSON object, loaded from the data file or seeded by
 * initialData, where each table is an array of rows, new rows take ids from one shared nextId
 * counter, and tokens map to user ids. The constructor registers the routes. Serve is
 * synchronized, so calls run one at a time: it takes the first route whose method and pattern
 * match, wraps the handler's result in the envelope, and rewrites the whole file after a non-GET
 * call that returns. Refusals go out as a code and msg under HTTP 200, and only an unmatched path
 * gets HTTP 404.
 */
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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the app's own server (the API that the app's Retrofit interfaces in unnamed/ call:
 * sign-in, profile, uploads, teams, moments, likes, the open market, users and follows, board,
 * reports, feedback, versions, the config by action and the random-task pool), and Weibo's user API (/2/, a plain
 * stand-in for the Weibo sign-in stand-in's accounts). Only the paths and fields the app sends or
 * reads; everything it answers comes from what earlier calls stored, kept in a JSON file (the
 * versions, config, report types and tags are data it holds in that file from its first start).
 * Replies are the app's ResultVO envelope: code 200 with data, else a code and msg.
 * Start: java -cp ... server.AppServer [port] [data file] (scripts/run-server.sh).
 */
public final class AppServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    /** A refusal sent as the reply's code and msg. */
    private static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String msg) { super(msg); this.code = code; }
    }

    /** One call: the path's groups, the query, the body and the signed-in user (null if none). */
    private final class Call {
        final Matcher path; final Map<String, String> query; final byte[] body;
        final String contentType, token, host; final JsonObject user;
        Call(Matcher path, HttpExchange ex, byte[] body) {
            this.path = path; this.body = body;
            contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            query = query(ex);
            token = ex.getRequestHeaders().getFirst("token");
            host = ex.getRequestHeaders().getFirst("Host");
            JsonElement uid = token == null ? null : data.getAsJsonObject("tokens").get(token);
            user = uid == null ? null : find("users", "userId", uid.getAsLong());
        }
        long id(int group) { return Long.parseLong(path.group(group)); }
        JsonObject json() { return body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
        /** The signed-in user; else the app's "sign in again" codes: 500203 (an unknown token, which the app drops) or 500202. */
        JsonObject me() {
            if (user == null) throw new Refusal(token == null || token.isEmpty() ? 500202 : 500203, "not signed in");
            return user;
        }
        long myId() { return user == null ? 0 : user.get("userId").getAsLong(); }
        String q(String name) { return query.get(name); }
    }

    private interface Handler { Object handle(Call call) throws IOException; }

    private final List<Object[]> routes = new ArrayList<>();
    private final Path file;
    private JsonObject data;
    private HttpServer http;

    public AppServer(Path file) throws IOException {
        this.file = file;
        data = Files.exists(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : initialData();
        routes();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        AppServer server = new AppServer(Paths.get(args.length > 1 ? args[1] : "app/target/server-data.json"));
        System.out.println("app server on " + server.start(port) + ", data in " + server.file);
    }

    /** Listens on loopback at port (0: any free one) and returns "127.0.0.1:port". */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.createContext("/2/users/show.json", this::weiboUser);
        http.start();
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() { http.stop(0); }

    private void on(String method, String regex, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(regex), handler});
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        JsonObject reply = new JsonObject();
        int status = 200;
        byte[] raw = null;
        try {
            Object[] route = routes.stream().filter(r -> r[0].equals(ex.getRequestMethod()) && ((Pattern) r[1]).matcher(path).matches()).findFirst().orElse(null);
            if (route == null) { status = 404; throw new Refusal(404, "no such path"); }
            Matcher m = ((Pattern) route[1]).matcher(path);
            m.matches();
            Object result = ((Handler) route[2]).handle(new Call(m, ex, body));
            if (result instanceof byte[]) raw = (byte[]) result;
            reply.addProperty("code", 200);
            reply.add("data", GSON.toJsonTree(result));
            if (!ex.getRequestMethod().equals("GET")) Files.writeString(file, GSON.toJson(data));
        } catch (Refusal r) {
            reply.addProperty("code", r.code);
            reply.addProperty("msg", r.getMessage());
            reply.addProperty("globalMsg", r.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", String.valueOf(e));
        }
        byte[] out = raw != null ? raw : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "image/*" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(raw == null && status == 404 ? 404 : 200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Weibo's users/show for a signed-in Weibo account (a uid and a token): a plain Weibo user, not in the app's envelope. */
    private void weiboUser(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        // Unlike Weibo's users/show, which checks the token and returns a full user or an error
        // body with an error_code, this accepts any non-empty token and uid and takes no
        // screen_name lookup. It answers only a screen_name made from the uid, or an empty object.
        boolean signedIn = !q.getOrDefault("access_token", "").isEmpty() && !q.getOrDefault("uid", "").isEmpty();
        JsonObject user = new JsonObject();
        if (signedIn) user.addProperty("screen_name", "Weibo " + q.get("uid"));
        byte[] out = GSON.toJson(user).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(signedIn ? 200 : 403, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Signs in the provider [type]'s account that vo's authIdentifier names: finds or creates its user and answers a new token. */
    private String signIn(String type, JsonObject vo) {
        String account = str(vo, "authIdentifier");
        if (account.isEmpty()) throw new Refusal(400, "no account");
        JsonObject user = first("users", u -> type.equals(str(u, "authType")) && account.equals(str(u, "authIdentifier")));
        if (user == null) {
            user = add("users", "userId", vo);
            user.remove("accessToken");
            user.addProperty("authType", type);
            user.addProperty("userType", 0);
            user.addProperty("createTime", now());
        }
        String token = UUID.randomUUID().toString();
        data.getAsJsonObject("tokens").addProperty(token, user.get("userId").getAsLong());
        return token;
    }

    private void routes() {
        // sign-in and the user's own profile
        on("POST", "/login/(\\w+)", c -> signIn(c.path.group(1), c.json()));
        // Yiban: the sign-in page's address (the Yiban stand-in opens none), then the code it hands back, naming the account
        on("GET", "/login/yb/url", c -> "http://" + c.host + "/login/yb/page");
        on("POST", "/login/yb/code", c -> {
            String code = c.query.getOrDefault("code", "");
            JsonObject vo = new JsonObject();
            vo.addProperty("authIdentifier", code);
            vo.addProperty("nickname", "Yiban " + code.substring(0, Math.min(6, code.length())));
            return signIn("yb", vo);
        });
        on("POST", "/logout", c -> { c.me(); data.getAsJsonObject("tokens").entrySet().removeIf(e -> e.getValue().getAsLong() == c.myId()); return null; });
        on("DELETE", "/user", c -> { long id = c.me().get("userId").getAsLong(); table("users").remove(c.user); data.getAsJsonObject("tokens").entrySet().removeIf(e -> e.getValue().getAsLong() == id); return null; });
        on("GET", "/user/profile", c -> profile(c.me()));
        on("POST", "/user/profile", c -> {
            JsonObject vo = c.json(), me = c.me();
            for (String k : new String[]{"nickname", "userHead", "userSex", "userAddress"}) if (vo.has(k) && !vo.get(k).isJsonNull()) me.add(k, vo.get(k));
            return null;
        });
        on("POST", "/upload/image/(\\w+)", c -> {
            c.me();
            List<String> urls = new ArrayList<>();
            Path dir = file.resolveSibling("server-files");
            Files.createDirectories(dir);
            for (byte[] part : parts(c)) {
                String name = c.path.group(1) + "-" + UUID.randomUUID() + ".jpg";
                Files.write(dir.resolve(name), part);
                urls.add("http://" + c.host + "/files/" + name);
            }
            if (urls.isEmpty()) throw new Refusal(400, "no file");
            return urls;
        });
        on("GET", "/files/([\\w.-]+)", c -> Files.readAllBytes(file.resolveSibling("server-files").resolve(c.path.group(1))));
        on("GET", "/user/attribute", c -> attribute(c.myId()));
        on("POST", "/user/attribute", c -> { c.me().add("attribute", c.json()); return null; });
        // held data: config, versions, tags, report types
        // the config's entries by action (ConfigNetwork), one action or a batch of them
        on("GET", "/config/rule", c -> configEntries(c.q("action")));
        on("POST", "/config/rule/batch", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement r : JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject one = new JsonObject();
                one.add("action", r.getAsJsonObject().get("action"));
                one.add("configs", configEntries(str(r.getAsJsonObject(), "action")));
                out.add(one);
            }
            return out;
        });
        on("GET", "/config/extraOption", c -> false);
        on("GET", "/information", c -> data.get("information"));
        on("GET", "/version/list", c -> data.get("versions"));
        // the about page's update check: the newest version of the list
        on("GET", "/version", c -> {
            JsonObject newest = new JsonObject();
            for (JsonElement v : data.getAsJsonObject("versions").getAsJsonArray("versions"))
                if (!newest.has("newVersion") || v.getAsJsonObject().get("versionCode").getAsLong() > newest.get("newVersion").getAsLong()) {
                    JsonObject o = v.getAsJsonObject();
                    newest.add("newVersion", o.get("versionCode"));
                    for (String k : new String[]{"versionName", "versionDesc", "downloadUrl"}) if (o.has(k)) newest.add(k, o.get(k));
                }
            return newest;
        });
        on("GET", "/tag", c -> data.get("tags"));
        on("GET", "/report/types", c -> data.get("reportTypes"));
        on("POST", "/report/records/new", c -> { JsonObject r = add("reports", "reportId", c.json()); r.addProperty("reporterId", c.me().get("userId").getAsLong()); return null; });
        on("POST", "/feedback/new", c -> { JsonObject f = add("feedback", "feedbackId", c.json()); f.addProperty("userId", c.myId()); return null; });
        // add-on redeem codes: only an unused code that this server holds is granted, and it holds none
        on("POST", "/dlc/redeem", c -> {
            String code = str(c.json(), "code");
            JsonObject held = first("redeemCodes", r -> code.equals(str(r, "code")) && !r.has("usedBy"));
            if (held == null) throw new Refusal(404, "兑换码无效");
            held.addProperty("usedBy", c.myId());
            return true;
        });
        on("POST", "/action/report", c -> { add("actions", "recordId", c.json()).addProperty("userId", c.myId()); return null; });
        on("GET", "/action/record/group", c -> table("actions").stream().filter(a -> a.get("userId").getAsLong() == c.myId())
                .collect(Collectors.groupingBy(a -> str(a, "actionSource"), Collectors.counting())).entrySet().stream()
                .map(e -> { JsonObject o = new JsonObject(); o.addProperty("actionName", e.getKey()); o.addProperty("count", e.getValue()); o.addProperty("points", e.getValue()); return o; })
                .collect(Collectors.toList()));
        // teams
        on("POST", "/teams/new", c -> {
            JsonObject vo = c.json(), me = c.me();
            if (str(vo, "teamTitle").isBlank()) throw new Refusal(400, "empty team title");
            JsonObject team = add("teams", "teamId", vo);
            team.addProperty("ownerId", me.get("userId").getAsLong());
            team.addProperty("createTime", System.currentTimeMillis());
            team.add("members", new JsonArray());
            return join(team, me);
        });
        on("GET", "/teams", c -> page(c, table("teams").stream()
                .filter(t -> !t.has("ended") && (c.q("teamTitle") == null || str(t, "teamTitle").contains(c.q("teamTitle"))))
                .sorted(newest("teamId")).map(t -> teamInfo(t, c)).collect(Collectors.toList())));
        on("GET", "/teams/records", c -> page(c, records(r -> true, c)));
        on("GET", "/teams/next_signs", c -> {
            List<JsonObject> tasks = new ArrayList<>();
            for (String id : c.q("teamIdArr").split(",")) {
                JsonObject team = team(Long.parseLong(id));
                if (isMember(team, c.myId())) tasks.add(task(team));
            }
            return tasks;
        });
        on("GET", "/teams/(\\d+)", c -> teamInfo(team(c.id(1)), c));
        on("PUT", "/teams/(\\d+)", c -> { JsonObject team = owned(c); c.json().entrySet().forEach(e -> team.add(e.getKey(), e.getValue())); return null; });
        on("POST", "/teams/(\\d+)", c -> join(team(c.id(1)), c.me()));
        on("POST", "/teams/(\\d+)/end", c -> { owned(c).addProperty("ended", true); return null; });
        on("DELETE", "/teams/(\\d+)/members/quit", c -> { member(c).addProperty("quit", true); return null; });
        on("POST", "/teams/(\\d+)/giveUp", c -> { member(c); return task(team(c.id(1))); });
        on("GET", "/teams/(\\d+)/next_sign", c -> { member(c); return task(team(c.id(1))); });
        on("POST", "/teams/(\\d+)/sign", c -> {
            JsonObject team = team(c.id(1)), m = member(c), vo = c.json();
            m.addProperty("signCount", m.get("signCount").getAsInt() + 1);
            JsonObject r = add("records", "memberRecordId", new JsonObject());
            r.addProperty("userId", c.myId());
            r.addProperty("teamId", c.id(1));
            r.addProperty("teamTitle", str(team, "teamTitle"));
            r.addProperty("userActivity", str(vo, "activity"));
            r.add("activityImages", vo.has("activityImages") ? vo.get("activityImages") : new JsonArray());
            r.addProperty("createTime", System.currentTimeMillis());
            r.add("likes", new JsonArray());
            return task(team);
        });
        on("GET", "/teams/(\\d+)/members", c -> page(c, members(team(c.id(1))).stream().map(m -> listed(user(m.get("userId").getAsLong()), c)).collect(Collectors.toList())));
        on("GET", "/teams/(\\d+)/records", c -> page(c, records(r -> r.get("teamId").getAsLong() == c.id(1), c)));
        // likes: records (categories), teams, goods
        on("POST", "/likes/categories/(\\d+)", c -> like("records", "memberRecordId", c, true));
        on("DELETE", "/likes/categories/(\\d+)", c -> like("records", "memberRecordId", c, false));
        on("POST", "/likes/teams/(\\d+)", c -> like("teams", "teamId", c, true));
        on("DELETE", "/likes/teams/(\\d+)", c -> like("teams", "teamId", c, false));
        on("POST", "/likes/goods/(\\d+)", c -> like("goods", "goodsId", c, true));
        on("GET", "/likes/count", c -> likeCount(c.me()));
        on("POST", "/likes/exchange", c -> {
            JsonObject me = c.me(), counts = likeCount(me);
            int count = Math.min(c.json().get("count").getAsInt(), counts.get("exchangeableLikeCount").getAsInt());
            me.addProperty("exchangedLikes", (me.has("exchangedLikes") ? me.get("exchangedLikes").getAsInt() : 0) + count);
            JsonObject out = new JsonObject();
            out.addProperty("exchangedLikeCount", count);
            return out;
        });
        // the open market
        on("POST", "/goods/share", c -> {
            JsonObject vo = c.json(), me = c.me();
            JsonObject goods = vo.has("goodsId") && !vo.get("goodsId").isJsonNull() ? find("goods", "goodsId", vo.get("goodsId").getAsLong()) : null;
            if (goods == null || goods.get("userId").getAsLong() != c.myId()) {
                vo.remove("goodsId");
                goods = add("goods", "goodsId", vo);
                goods.addProperty("userId", me.get("userId").getAsLong());
                goods.addProperty("createTime", now());
                goods.add("likes", new JsonArray());
                goods.add("importers", new JsonArray());
            } else {
                for (Map.Entry<String, JsonElement> e : vo.entrySet()) if (!e.getKey().equals("goodsId")) goods.add(e.getKey(), e.getValue());
            }
            JsonObject out = new JsonObject();
            out.add("goodsId", goods.get("goodsId"));
            return out;
        });
        on("GET", "/goods/list", c -> {
            String keywords = c.q("keywords"), userId = c.q("userId");
            Comparator<JsonObject> order = "1".equals(c.q("rank")) ? Comparator.comparingInt(g -> -g.getAsJsonArray("likes").size()) : newest("goodsId");
            return page(c, table("goods").stream()
                    .filter(g -> (keywords == null || str(g, "goodsName").contains(keywords)) && (userId == null || userId.equals(g.get("userId").getAsString())))
                    .sorted(order).map(g -> goods(g, c)).collect(Collectors.toList()));
        });
        on("DELETE", "/goods/(\\d+)/off", c -> {
            JsonObject g = goodsOf(c);
            if (g.get("userId").getAsLong() != c.myId()) throw new Refusal(403, "not your goods");
            table("goods").remove(g);
            return null;
        });
        on("POST", "/goods/(\\d+)/import", c -> {
            JsonObject g = goodsOf(c);
            c.me();
            if (!has(g.getAsJsonArray("importers"), c.myId())) g.getAsJsonArray("importers").add(c.myId());
            return goods(g, c);
        });
        // users
        on("GET", "/users/follow/count", c -> counts(c.q("userId") == null ? c.me().get("userId").getAsLong() : Long.parseLong(c.q("userId")), new JsonObject()));
        on("GET", "/users", c -> page(c, table("users").stream().filter(u -> str(u, "nickname").contains(c.q("nickname"))).map(u -> listed(u, c)).collect(Collectors.toList())));
        on("GET", "/users/(\\d+)", c -> {
            JsonObject detail = counts(c.id(1), profile(user(c.id(1))));
            detail.addProperty("isFollow", follows(c.myId(), c.id(1)) ? 1 : 0);
            return detail;
        });
        on("GET", "/users/(\\d+)/attribute", c -> attribute(user(c.id(1)).get("userId").getAsLong()));
        on("POST", "/users/(\\d+)/follow", c -> {
            c.me();
            user(c.id(1));
            if (c.id(1) == c.myId()) throw new Refusal(400, "can't follow yourself");
            if (!follows(c.myId(), c.id(1))) table("follows").add(pair(c.myId(), c.id(1)));
            return null;
        });
        on("DELETE", "/users/(\\d+)/follow", c -> { c.me(); table("follows").removeIf(f -> f.equals(pair(c.myId(), c.id(1)))); return null; });
        on("GET", "/users/(\\d+)/followers", c -> page(c, table("follows").stream().filter(f -> f.get("to").getAsLong() == c.id(1)).map(f -> listed(user(f.get("from").getAsLong()), c)).collect(Collectors.toList())));
        on("GET", "/users/(\\d+)/following", c -> page(c, table("follows").stream().filter(f -> f.get("from").getAsLong() == c.id(1)).map(f -> listed(user(f.get("to").getAsLong()), c)).collect(Collectors.toList())));
        on("GET", "/users/(\\d+)/records", c -> page(c, records(r -> r.get("userId").getAsLong() == c.id(1), c)));
        on("GET", "/users/(\\d+)/teams", c -> page(c, table("teams").stream().filter(t -> isMember(t, c.id(1))).map(t -> teamInfo(t, c)).collect(Collectors.toList())));
        on("DELETE", "/records/(\\d+)", c -> {
            JsonObject r = find("records", "memberRecordId", c.id(1));
            if (r == null || r.get("userId").getAsLong() != c.myId()) throw new Refusal(403, "not your record");
            table("records").remove(r);
            return null;
        });
        // the random-task pool: anyone draws from it, a signed-in user posts tasks and edits or deletes their own
        on("GET", "/random_tasks", c -> page(c, table("randomTasks").stream()
                .filter(t -> !"true".equals(c.q("mine")) || t.get("userId").getAsLong() == c.myId())
                .sorted(newest("taskId")).map(t -> randomTask(t, c)).collect(Collectors.toList())));
        on("GET", "/random_tasks/(\\d+)", c -> randomTask(randomTaskOf(c), c));
        on("POST", "/random_tasks", c -> {
            JsonObject vo = c.json(), me = c.me();
            if (str(vo, "taskTitle").isBlank()) throw new Refusal(400, "empty task title");
            vo.remove("taskId");
            JsonObject t = add("randomTasks", "taskId", vo);
            t.addProperty("userId", me.get("userId").getAsLong());
            return randomTask(t, c);
        });
        on("PUT", "/random_tasks/(\\d+)", c -> {
            JsonObject t = ownRandomTask(c), vo = c.json();
            if (str(vo, "taskTitle").isBlank()) throw new Refusal(400, "empty task title");
            for (String k : new String[]{"taskTitle", "taskDesc", "rewardExp", "coin", "coinVariable", "rewardAttrs"}) if (vo.has(k)) t.add(k, vo.get(k));
            return randomTask(t, c);
        });
        on("DELETE", "/random_tasks/(\\d+)", c -> { table("randomTasks").remove(ownRandomTask(c)); return null; });
        on("POST", "/random_tasks/(\\d+)/skills", c -> {
            JsonObject t = ownRandomTask(c);
            t.add("skills", JsonParser.parseString(new String(c.body, StandardCharsets.UTF_8)));
            t.addProperty("skillSource", c.q("source"));
            return null;
        });
        // the board: users ranked by the life EXP they last sent (/user/attribute)
        on("GET", "/board", c -> page(c, table("users").stream().filter(u -> u.has("attribute"))
                .sorted(Comparator.comparingLong(u -> -attribute(u.get("userId").getAsLong()).get("userExp").getAsLong()))
                .map(u -> listed(u, c)).collect(Collectors.toList())));
    }

    // ---- the stored data

    /** What the server holds from its first start: the config, the version list, tags and report types. */
    private static final String INITIAL_DATA = """
            {"config": {"common": [{"key": "minCheckUpdateTime", "value": 0},
                        {"key": "featureFlags", "value": {"valid": true, "onDemandConfig": {"internalBottomCustomAboutButtonConfig": [
                            {"text": "Help", "drawable": "ic_forum_black_24dp", "clickType": "WEB_VIEW", "content": "http://wiki.app.example/en/#/"}]}}},
                        {"key": "lifeup_purchase_desc", "value": {"desc": "<b>Pro version</b><br>Every add-on, on all your devices.", "hb": ""}},
                        {"key": "lifeup_known_issues", "value": {"desc": "Reminders are not written to the system calendar yet.", "hb": ""}},
                        {"key": "isAlphaEnabled", "value": true}, {"key": "isQqChatEnabled", "value": false},
                        {"key": "contactHint", "value": "请先申请好友，再发送订单号。"}, {"key": "sampleIconCount", "value": 208}]},
             "information": {"infos": []},
             "versions": {"versions": [{"versionCode": 1, "versionName": "1.0", "versionDesc": "", "versionType": 0}]},
             "tags": {"tagList": [{"tagId": 1, "tagName": "Study"}, {"tagId": 2, "tagName": "Health"}, {"tagId": 3, "tagName": "Work"}]},
             "reportTypes": [{"reportTypeId": 1, "typeName": "垃圾广告", "typeNameEng": "Spam"},
                             {"reportTypeId": 2, "typeName": "不友善内容", "typeNameEng": "Unfriendly content"},
                             {"reportTypeId": 3, "typeName": "其他", "typeNameEng": "Other"}]}
            """;

    private static JsonObject initialData() {
        JsonObject d = JsonParser.parseString(INITIAL_DATA).getAsJsonObject();
        d.addProperty("nextId", 1);
        d.add("tokens", new JsonObject());
        return d;
    }

    /** The config entries ({key, value}) that the server holds for an action; none for another action. */
    private JsonElement configEntries(String action) {
        JsonElement entries = action == null || !data.has("config") ? null : data.getAsJsonObject("config").get(action);
        return entries == null ? new JsonArray() : entries;
    }

    private List<JsonObject> table(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        JsonArray array = data.getAsJsonArray(name);
        // a list view whose changes write through to the stored array
        return new java.util.AbstractList<JsonObject>() {
            public JsonObject get(int i) { return array.get(i).getAsJsonObject(); }
            public int size() { return array.size(); }
            public boolean add(JsonObject o) { array.add(o); return true; }
            public JsonObject remove(int i) { return array.remove(i).getAsJsonObject(); }
        };
    }

    private JsonObject add(String table, String idName, JsonObject row) {
        long id = data.get("nextId").getAsLong();
        data.addProperty("nextId", id + 1);
        row.addProperty(idName, id);
        table(table).add(row);
        return row;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        return table(table).stream().filter(test).findFirst().orElse(null);
    }

    private JsonObject find(String table, String idName, long id) {
        return first(table, r -> r.has(idName) && r.get(idName).getAsLong() == id);
    }

    private JsonObject user(long id) {
        JsonObject u = find("users", "userId", id);
        if (u == null) throw new Refusal(404, "no such user");
        return u;
    }

    private JsonObject team(long id) {
        JsonObject t = find("teams", "teamId", id);
        if (t == null) throw new Refusal(404, "no such team");
        return t;
    }

    private JsonObject goodsOf(Call c) {
        JsonObject g = find("goods", "goodsId", c.id(1));
        if (g == null) throw new Refusal(404, "no such goods");
        return g;
    }

    private JsonObject randomTaskOf(Call c) {
        JsonObject t = find("randomTasks", "taskId", c.id(1));
        if (t == null) throw new Refusal(404, "no such random task");
        return t;
    }

    private JsonObject ownRandomTask(Call c) {
        JsonObject t = randomTaskOf(c);
        if (t.get("userId").getAsLong() != c.me().get("userId").getAsLong()) throw new Refusal(403, "not your random task");
        return t;
    }

    /** A random task as the pool sends it: with its poster's nickname and whether it is the caller's own. */
    private JsonObject randomTask(JsonObject t, Call c) {
        JsonObject out = t.deepCopy();
        JsonObject u = find("users", "userId", t.get("userId").getAsLong());
        out.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        out.addProperty("isMine", t.get("userId").getAsLong() == c.myId());
        return out;
    }

    private JsonObject owned(Call c) {
        JsonObject team = team(c.id(1));
        if (team.get("ownerId").getAsLong() != c.me().get("userId").getAsLong()) throw new Refusal(403, "not your team");
        return team;
    }

    private List<JsonObject> members(JsonObject team) {
        List<JsonObject> list = new ArrayList<>();
        team.getAsJsonArray("members").forEach(m -> { if (!m.getAsJsonObject().has("quit")) list.add(m.getAsJsonObject()); });
        return list;
    }

    private boolean isMember(JsonObject team, long userId) {
        return members(team).stream().anyMatch(m -> m.get("userId").getAsLong() == userId);
    }

    private JsonObject member(Call c) {
        JsonObject team = team(c.id(1));
        long me = c.me().get("userId").getAsLong();
        return members(team).stream().filter(m -> m.get("userId").getAsLong() == me).findFirst()
                .orElseThrow(() -> new Refusal(403, "not in this team"));
    }

    private JsonObject join(JsonObject team, JsonObject user) {
        if (team.has("ended")) throw new Refusal(400, "the team has ended");
        if (!isMember(team, user.get("userId").getAsLong())) {
            JsonObject m = new JsonObject();
            m.add("userId", user.get("userId"));
            m.addProperty("signCount", 0);
            team.getAsJsonArray("members").add(m);
        }
        return task(team);
    }

    /** The team task a member holds: the team's title, reward and sub-tasks. */
    private JsonObject task(JsonObject team) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"teamId", "teamTitle", "teamDesc", "coin", "coinVariable", "subTasks"}) t.add(k, team.get(k));
        t.addProperty("nextStartTime", System.currentTimeMillis());
        return t;
    }

    private JsonObject teamInfo(JsonObject team, Call c) {
        JsonObject t = task(team);
        t.addProperty("memberAmount", members(team).size());
        t.addProperty("isMember", isMember(team, c.myId()) ? 1 : 0);
        t.addProperty("isOwner", team.get("ownerId").getAsLong() == c.myId() ? 1 : 0);
        t.add("owner", listed(user(team.get("ownerId").getAsLong()), c));
        t.add("likeCount", new com.google.gson.JsonPrimitive(team.has("likes") ? team.getAsJsonArray("likes").size() : 0));
        return t;
    }

    private List<JsonObject> records(Predicate<JsonObject> test, Call c) {
        return table("records").stream().filter(test).sorted(newest("memberRecordId")).map(r -> {
            JsonObject out = r.deepCopy();
            JsonObject u = find("users", "userId", r.get("userId").getAsLong());
            for (String k : new String[]{"nickname", "userHead", "userType"}) if (u != null) out.add(k, u.get(k));
            out.addProperty("likeCount", r.getAsJsonArray("likes").size());
            out.addProperty("isLike", has(r.getAsJsonArray("likes"), c.myId()) ? 1 : 0);
            out.remove("likes");
            return out;
        }).collect(Collectors.toList());
    }

    private JsonObject goods(JsonObject g, Call c) {
        JsonObject out = g.deepCopy();
        out.add("creator", profile(user(g.get("userId").getAsLong())));
        out.addProperty("isMine", g.get("userId").getAsLong() == c.myId());
        out.addProperty("isLike", has(g.getAsJsonArray("likes"), c.myId()));
        out.addProperty("isAlreadyOwn", has(g.getAsJsonArray("importers"), c.myId()));
        out.addProperty("likeCount", g.getAsJsonArray("likes").size());
        out.remove("likes");
        out.remove("importers");
        return out;
    }

    /** A like (or its undo) by the signed-in user; answers the item's like count. */
    private JsonObject like(String table, String idName, Call c, boolean like) {
        c.me();
        JsonObject item = find(table, idName, c.id(1));
        if (item == null) throw new Refusal(404, "nothing to like");
        if (!item.has("likes")) item.add("likes", new JsonArray());
        JsonArray likes = item.getAsJsonArray("likes");
        boolean liked = has(likes, c.myId());
        if (like && !liked) likes.add(c.myId());
        if (!like && liked) for (int i = 0; i < likes.size(); i++) if (likes.get(i).getAsLong() == c.myId()) likes.remove(i--);
        JsonObject out = new JsonObject();
        out.addProperty("likeCount", likes.size());
        return out;
    }

    /** The likes the user's records and goods received, and those not yet exchanged for EXP. */
    private JsonObject likeCount(JsonObject user) {
        long id = user.get("userId").getAsLong();
        int received = 0;
        for (String t : new String[]{"records", "goods"}) for (JsonObject r : table(t)) if (r.get("userId").getAsLong() == id) received += r.getAsJsonArray("likes").size();
        JsonObject out = new JsonObject();
        out.addProperty("likeCount", received);
        out.addProperty("exchangeableLikeCount", received - (user.has("exchangedLikes") ? user.get("exchangedLikes").getAsInt() : 0));
        return out;
    }

    private JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        for (String k : new String[]{"userId", "userType", "nickname", "userHead", "userSex", "userAddress", "createTime"}) p.add(k, user.get(k));
        return p;
    }

    /** A user as the member, follower and board lists send one. */
    private JsonObject listed(JsonObject user, Call c) {
        JsonObject p = profile(user);
        p.addProperty("isFollow", follows(c.myId(), user.get("userId").getAsLong()) ? 1 : 0);
        return p;
    }

    private JsonObject counts(long userId, JsonObject into) {
        into.addProperty("teamAmount", table("teams").stream().filter(t -> isMember(t, userId)).count());
        into.addProperty("followingAmount", table("follows").stream().filter(f -> f.get("from").getAsLong() == userId).count());
        into.addProperty("followerAmount", table("follows").stream().filter(f -> f.get("to").getAsLong() == userId).count());
        return into;
    }

    private JsonObject attribute(long userId) {
        JsonObject u = find("users", "userId", userId);
        if (u != null && u.has("attribute")) return u.getAsJsonObject("attribute");
        JsonObject none = new JsonObject();
        none.addProperty("userExp", 0);
        return none;
    }

    private boolean follows(long from, long to) {
        return table("follows").contains(pair(from, to));
    }

    private static JsonObject pair(long from, long to) {
        JsonObject p = new JsonObject();
        p.addProperty("from", from);
        p.addProperty("to", to);
        return p;
    }

    private static boolean has(JsonArray ids, long id) {
        for (JsonElement e : ids) if (e.getAsLong() == id) return true;
        return false;
    }

    /** A PageVO of the asked page (currentPage from 1) of the list. */
    private static JsonObject page(Call c, List<JsonObject> all) {
        long current = Long.parseLong(c.query.getOrDefault("currentPage", "1"));
        long size = Long.parseLong(c.query.getOrDefault("size", "30"));
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", current);
        p.addProperty("size", size);
        p.addProperty("totalPage", (all.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        all.stream().skip((current - 1) * size).limit(size).forEach(list::add);
        p.add("list", list);
        return p;
    }

    private static Comparator<JsonObject> newest(String idName) {
        return Comparator.comparingLong(o -> -o.get(idName).getAsLong());
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat(DATE).format(new Date());
    }

    /** The request's query parameters; a repeated one holds its values joined with commas. */
    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            String[] p = kv.split("=", 2);
            query.merge(decode(p[0]), p.length > 1 ? decode(p[1]) : "", (a, b) -> a + "," + b);
        }
        return query;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** The file contents of a multipart/form-data body. */
    private static List<byte[]> parts(Call c) {
        List<byte[]> files = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(c.contentType);
        if (!b.find()) return files;
        String body = new String(c.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("filename=")) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            files.add(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }
}
