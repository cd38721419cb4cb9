package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's code): what the app sends about its user. Sign-in (third-party login, the older
 * phone + topics login, logout, QQ and profile binding, user info), likes of topics and playlists, playlist flags,
 * watch records, play history, saved videos, push binding and the analytics log, all kept in memory.
 */
final class UserApi {

    /** source:thirdPartyId -> user (UserInfo shape) */
    static final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    static final List<Map<String, String>> signIns = new ArrayList<Map<String, String>>();
    static String currentUid = "";
    /** sid -> push client id */
    static final Map<String, String> pushClients = new LinkedHashMap<String, String>();
    static final List<Map<String, String>> logEvents = new ArrayList<Map<String, String>>();
    static final List<String> logClients = new ArrayList<String>();
    private static int nextUid = 10001;

    private UserApi() {
    }

    static void reset() {
        users.clear();
        signIns.clear();
        currentUid = "";
        pushClients.clear();
        logEvents.clear();
        logClients.clear();
        nextUid = 10001;
    }

    static void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v4/user/login.json", UserApi::login);
        routes.put("/v4/user/logout.json", UserApi::logout);
        routes.put("/v4/user/recordqq.json", UserApi::bindQq);
        routes.put("/v4/user/updateprofile.json", UserApi::bindProfile);
        routes.put("/v3/login/nowithphone.json", UserApi::phoneTopics);
        routes.put("/v3/login/check/liketopic.json", UserApi::phoneLogin);
        routes.put("/v3/user/update/info.json", UserApi::updateInfo);
        routes.put("/v4/user/like.json", UserApi::likeTopic);
        routes.put("/v4/user/v5synclike.json", UserApi::syncLikedTopics);
        routes.put("/v4/user/addQD.json", UserApi::likePlaylists);
        routes.put("/v4/user/delQD.json", UserApi::unlikePlaylist);
        routes.put("/v4/user/qudanFlag.json", UserApi::playlistFlag);
        routes.put("/v4/user/verticalSyncUserLikeQudan.json", UserApi::likedPlaylists);
        routes.put("/v4/qudan/recordWatchWid.json", c -> recordWatch(c, "qudan:" + c.get("qdid")));
        routes.put("/v4/zhuanji/recordWatchWid.json", c -> recordWatch(c, "zhuanji:" + c.get("zjid")));
        routes.put("/v4/user/syncPlayHistory.json", UserApi::syncPlayHistory);
        routes.put("/v4/user/getPlayHistory.json", UserApi::playHistory);
        routes.put("/v4/user/mutiSaveVideo2Qudan.json", c -> saveVideos(c, true));
        routes.put("/v4/user/delMakeQudanVideo.json", c -> saveVideos(c, false));
        routes.put("/v4/user/getUserMakeQudan.json", UserApi::savedVideos);
        routes.put("/v4/user/uploadPushInfo.json", UserApi::bindPush);
        routes.put("/m/log", UserApi::log);
    }

    private static boolean signedIn(Call c) {
        if (!c.has("uid")) {
            return false;
        }
        for (JsonObject u : users.values()) {
            if (c.get("uid").equals(Data.str(u, "uid"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject user(String uid) {
        for (JsonObject u : users.values()) {
            if (uid.equals(Data.str(u, "uid"))) {
                return u;
            }
        }
        return null;
    }

    // ---- sign-in

    /** user/login.json: thirdPartyId, source, nickName, picAddress; the same account gets the same uid again */
    static void login(Call c) throws IOException {
        if (!c.has("thirdPartyId") || !c.has("source")) {
            c.json(400, Data.result(false, "thirdPartyId and source are required"));
            return;
        }
        String key = c.get("source") + ":" + c.get("thirdPartyId");
        JsonObject u = users.get(key);
        boolean first = u == null;
        if (first) {
            u = new JsonObject();
            u.addProperty("uid", String.valueOf(nextUid++));
            u.addProperty("source", c.get("source"));
            u.addProperty("thirdPratyId", c.get("thirdPartyId"));
            u.addProperty("createTime", System.currentTimeMillis());
            u.addProperty("last_profile", "");
            users.put(key, u);
        }
        u.addProperty("sid", c.get("sid"));
        u.addProperty("nickName", c.get("nickName"));
        u.addProperty("picAddress", c.get("picAddress"));
        u.addProperty("token", Integer.toHexString((key + System.nanoTime()).hashCode()));
        u.addProperty("firstAccess", first);
        currentUid = Data.str(u, "uid");
        signIns.add(new LinkedHashMap<String, String>(c.params));
        c.json(u);
    }

    static void logout(Call c) throws IOException {
        currentUid = "";
        c.json(Data.result(true));
    }

    /** user/recordqq.json: needs a signed-in uid */
    static void bindQq(Call c) throws IOException {
        if (!signedIn(c)) {
            c.json(401, Data.result(false, "not signed in"));
            return;
        }
        user(c.get("uid")).addProperty("qqNumber", c.getLong("qq", 0));
        c.json(Data.result(true));
    }

    /** user/updateprofile.json: the profile the device (and the signed-in user) uses */
    static void bindProfile(Call c) throws IOException {
        if (!c.has("profile")) {
            c.json(400, Data.result(false, "profile is required"));
            return;
        }
        Data.profile = c.get("profile");
        if (signedIn(c)) {
            user(c.get("uid")).addProperty("last_profile", Data.profile);
        }
        c.json(Data.result(true));
    }

    private static JsonObject phoneAccount(String mobileNo) {
        for (com.google.gson.JsonElement e : Data.file.getAsJsonArray("phoneAccounts")) {
            if (mobileNo.equals(Data.str(e.getAsJsonObject(), "mobileNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** v3 login/nowithphone.json: the account's topics mixed with others, for the user to pick the own ones */
    static void phoneTopics(Call c) throws IOException {
        JsonObject account = phoneAccount(c.get("mobileNo"));
        JsonObject o = new JsonObject();
        o.addProperty("status", account != null);
        o.addProperty("message", account == null ? "该手机号未注册" : "");
        o.add("topics", account == null ? new JsonArray() : Data.topicList(Data.activeTopics()));
        c.json(o);
    }

    /**
     * v3 login/check/liketopic.json: when cids are among the account's topics, signs in (answers the user in the
     * UserInfo shape) and likes the account's topics; else answers status false with a message
     */
    static void phoneLogin(Call c) throws IOException {
        JsonObject account = phoneAccount(c.get("mobileNo"));
        List<String> picked = Data.split(c.get("cids"), ",");
        if (account == null || picked.isEmpty() || !Data.strings(account, "topics").containsAll(picked)) {
            JsonObject o = new JsonObject();
            o.addProperty("status", false);
            o.addProperty("message", "验证失败，请重新选择");
            c.json(o);
            return;
        }
        String key = "phone:" + c.get("mobileNo");
        JsonObject u = users.get(key);
        boolean first = u == null;
        if (first) {
            u = new JsonObject();
            u.addProperty("uid", String.valueOf(nextUid++));
            u.addProperty("source", "04");
            u.addProperty("thirdPratyId", c.get("mobileNo"));
            u.addProperty("nickName", Data.str(account, "nickName"));
            u.addProperty("createTime", System.currentTimeMillis());
            u.addProperty("last_profile", "");
            users.put(key, u);
        }
        u.addProperty("sid", c.get("sid"));
        u.addProperty("token", Integer.toHexString((key + System.nanoTime()).hashCode()));
        u.addProperty("firstAccess", first);
        currentUid = Data.str(u, "uid");
        for (String cid : Data.strings(account, "topics")) {
            like(cid, 0, 0);
        }
        Map<String, String> signIn = new LinkedHashMap<String, String>(c.params);
        signIn.put("scheme", c.exchange instanceof HttpsExchange ? "https" : "http");
        signIns.add(signIn);
        c.json(u);
    }

    /** v3 user/update/info.json: nickname (uname) and avatar (headref) of the signed-in user; answers the user */
    static void updateInfo(Call c) throws IOException {
        JsonObject u = user(c.has("uid") ? c.get("uid") : currentUid);
        if (u == null) {
            c.json(401, Data.result(false, "not signed in"));
            return;
        }
        if (!c.has("uname")) {
            c.json(Data.result(false, "昵称不能为空"));
            return;
        }
        if (!u.has("snsAvatar")) {
            u.addProperty("snsAvatar", Data.str(u, "picAddress"));
        }
        u.addProperty("nickName", c.get("uname"));
        u.addProperty("picAddress", c.get("headref"));
        JsonObject user = new JsonObject();
        user.addProperty("userName", Data.str(u, "nickName"));
        user.addProperty("nickName", Data.str(u, "nickName"));
        user.addProperty("avatar", Data.str(u, "picAddress"));
        user.addProperty("snsId", Data.str(u, "thirdPratyId"));
        user.addProperty("snsAvatar", Data.str(u, "snsAvatar"));
        JsonObject o = Data.result(true, "");
        o.add("user", user);
        c.json(o);
    }

    // ---- likes

    private static void like(String cid, int ver, int seq) {
        Data.likedTopics.remove(cid);
        Data.likedTopics.put(cid, new int[]{ver, seq});
    }

    /**
     * user/like.json: cid (a partner's presets: several, comma separated), action 1/0; a like answers with
     * recommtopicsize other topics not liked yet
     */
    static void likeTopic(Call c) throws IOException {
        List<String> cids = Data.split(c.get("cid"), ",");
        if (cids.isEmpty() || !Data.topics.keySet().containsAll(cids)) {
            c.json(Data.result(false, "no such topic"));
            return;
        }
        for (String cid : cids) {
            if ("0".equals(c.get("action"))) {
                Data.likedTopics.remove(cid);
            } else {
                like(cid, 0, Data.likedTopics.size());
            }
        }
        JsonObject o = Data.result(true);
        List<String> recomm = new ArrayList<String>();
        for (String t : Data.activeTopics()) {
            if (!Data.likedTopics.containsKey(t) && recomm.size() < c.getInt("recommtopicsize", 0)) {
                recomm.add(t);
            }
        }
        o.add("recomm_topics", Data.topicList(recomm));
        c.json(o);
    }

    /**
     * user/v5synclike.json: list = "cid:status:ver:seq;..." (status 1 liked, 0 unliked). Answers every liked
     * topic (status 1) and the unliked ones (status 0); a liked retired topic is unliked and turns into likes of
     * its playlists, named in tranPlaylists.
     */
    static void syncLikedTopics(Call c) throws IOException {
        List<String> unliked = new ArrayList<String>();
        for (String entry : Data.split(c.get("list"), ";")) {
            String[] f = entry.split(":");
            if (!Data.topics.containsKey(f[0])) {
                continue;
            }
            if (f.length > 1 && "0".equals(f[1])) {
                Data.likedTopics.remove(f[0]);
                unliked.add(f[0]);
            } else {
                like(f[0], f.length > 2 ? parse(f[2]) : 0, f.length > 3 ? parse(f[3]) : 0);
            }
        }
        JsonObject tran = new JsonObject();
        for (String cid : new ArrayList<String>(Data.likedTopics.keySet())) {
            if (Data.retired(cid)) {
                Data.likedTopics.remove(cid);
                unliked.add(cid);
                JsonArray pls = new JsonArray();
                for (String pid : Data.playlistsOfTopic(cid)) {
                    Data.likedPlaylists.put(pid, System.currentTimeMillis());
                    pls.add(Data.playlist(pid, 0));
                }
                tran.add(cid, pls);
            }
        }
        List<String> cids = new ArrayList<String>(Data.likedTopics.keySet());
        cids.addAll(unliked);
        JsonObject o = new JsonObject();
        o.add("topics", Data.topicList(cids));
        o.add("tranPlaylists", tran);
        c.json(o);
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** user/addQD.json: pidArray (a partner's presets: several, separated by ';') */
    static void likePlaylists(Call c) throws IOException {
        List<String> pids = Data.split(c.get("pidArray"), "[;,]");
        boolean ok = !pids.isEmpty();
        for (String pid : pids) {
            ok &= Data.playlists.containsKey(pid);
        }
        if (ok) {
            for (String pid : pids) {
                Data.likedPlaylists.remove(pid);
                Data.likedPlaylists.put(pid, System.currentTimeMillis());
                Data.playlistFlags.put(pid, new boolean[]{true, false});
            }
        }
        c.json(Data.result(ok));
    }

    /** user/delQD.json: pid */
    static void unlikePlaylist(Call c) throws IOException {
        String pid = c.get("pid");
        boolean ok = Data.likedPlaylists.remove(pid) != null;
        Data.playlistFlags.remove(pid);
        c.json(Data.result(ok));
    }

    /** user/qudanFlag.json: type 0 = show in updates, 1 = pinned; flag; qdid (a liked playlist) */
    static void playlistFlag(Call c) throws IOException {
        String pid = c.get("qdid");
        if (!Data.likedPlaylists.containsKey(pid)) {
            c.json(Data.result(false));
            return;
        }
        boolean[] flags = Data.playlistFlags.get(pid);
        if (flags == null) {
            flags = new boolean[]{true, false};
            Data.playlistFlags.put(pid, flags);
        }
        flags["1".equals(c.get("type")) ? 1 : 0] = "true".equals(c.get("flag"));
        c.json(Data.result(true));
    }

    /** user/verticalSyncUserLikeQudan.json: the liked playlists, for the partner app */
    static void likedPlaylists(Call c) throws IOException {
        JsonObject o = Data.result(true);
        JsonArray a = new JsonArray();
        for (String pid : Data.likedPlaylists.keySet()) {
            a.add(Data.playlist(pid, 0));
        }
        o.add("playlists", a);
        c.json(o);
    }

    /** qudan/recordWatchWid.json (qdid, wid) and zhuanji/recordWatchWid.json (zjid, wid) */
    static void recordWatch(Call c, String key) throws IOException {
        if (!Data.videos.containsKey(c.get("wid"))) {
            c.json(Data.result(false, "no such video"));
            return;
        }
        Data.watchRecords.put(key, c.get("wid"));
        c.json(Data.result(true));
    }

    // ---- history and saved videos

    /**
     * user/syncPlayHistory.json (signed-in users): videoArray = "wid:qdid:cid:msec:time;..." adds,
     * deleteVideoArray = "wid;..." removes
     */
    static void syncPlayHistory(Call c) throws IOException {
        if (!signedIn(c)) {
            c.json(401, Data.result(false, "not signed in"));
            return;
        }
        for (String entry : Data.split(c.get("videoArray"), ";")) {
            String[] f = (entry + "::::").split(":", -1);
            if (!Data.videos.containsKey(f[0])) {
                continue;
            }
            JsonObject h = new JsonObject();
            h.addProperty("wid", f[0]);
            h.addProperty("qdid", f[1]);
            h.addProperty("cid", f[2]);
            h.addProperty("playTime", parseLong(f[3]));
            h.addProperty("time", parseLong(f[4]));
            Data.history.remove(f[0]);
            Data.history.put(f[0], h);
        }
        for (String wid : Data.split(c.get("deleteVideoArray"), ";")) {
            Data.history.remove(wid);
        }
        c.json(Data.result(true));
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** user/getPlayHistory.json: the played videos, last played first, with their play position */
    static void playHistory(Call c) throws IOException {
        List<String> wids = new ArrayList<String>(Data.history.keySet());
        Collections.reverse(wids);
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 20);
        JsonArray a = new JsonArray();
        List<String> page = Data.page(wids, start, size);
        for (String wid : page) {
            JsonObject v = Data.video(wid);
            v.addProperty("playTime", Data.num(Data.history.get(wid), "playTime"));
            a.add(v);
        }
        JsonObject o = new JsonObject();
        o.add("videos", a);
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        o.addProperty("last_pos", Data.lastPos(start, size, wids.size()));
        c.json(o);
    }

    /** user/mutiSaveVideo2Qudan.json and delMakeQudanVideo.json: wids (or wid), comma separated */
    static void saveVideos(Call c, boolean save) throws IOException {
        List<String> wids = Data.split(c.get("wids") + "," + c.get("wid"), ",");
        boolean ok = !wids.isEmpty();
        for (String wid : wids) {
            ok &= Data.videos.containsKey(wid);
        }
        if (ok) {
            for (String wid : wids) {
                if (save) {
                    Data.savedVideos.add(wid);
                } else {
                    Data.savedVideos.remove(wid);
                }
            }
        }
        c.json(Data.result(ok));
    }

    /** user/getUserMakeQudan.json: the user's own playlist of saved videos */
    static void savedVideos(Call c) throws IOException {
        JsonObject o = new JsonObject();
        o.add("videos", Data.videoList(Data.savedVideos));
        o.add("topics", Data.topicsOf(Data.savedVideos, Collections.<String>emptyList(), Collections.<String>emptyList()));
        c.json(o);
    }

    // ---- push and log

    /** user/uploadPushInfo.json: clientId for the device sid */
    static void bindPush(Call c) throws IOException {
        if (!c.has("clientId")) {
            c.json(400, Data.result(false, "clientId is required"));
            return;
        }
        pushClients.put(c.get("sid"), c.get("clientId"));
        c.json(Data.result(true));
    }

    /** m/log: info = client info, events = "t:type,ts:...,n:...,key:value...;..." */
    static void log(Call c) throws IOException {
        if (!c.has("events")) {
            c.text(400, "text/plain; charset=utf-8", "no events");
            return;
        }
        logClients.add(c.get("info"));
        for (String event : Data.split(c.get("events"), ";")) {
            Map<String, String> e = new LinkedHashMap<String, String>();
            for (String field : event.split(",")) {
                int i = field.indexOf(':');
                e.put(i < 0 ? field : field.substring(0, i), i < 0 ? "" : field.substring(i + 1));
            }
            logEvents.add(e);
        }
        c.text(200, "text/plain; charset=utf-8", "ok");
    }
}
