package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (not the app's code): the catalogue read from data.json (topics, playlists, videos), the state
 * the app's requests build up (liked topics and playlists, playlist flags, play history, watch records, saved
 * videos, profile) and the JSON shapes of the app's model classes (Topic, PlayList, Video) built from both.
 */
final class Data {

    static final String DATA_FILE = "stubs/server/data.json";
    static final long DAY = 24L * 3600 * 1000;

    static JsonObject file;
    static final Map<String, JsonObject> topics = new LinkedHashMap<String, JsonObject>();
    static final Map<String, JsonObject> playlists = new LinkedHashMap<String, JsonObject>();
    static final Map<String, JsonObject> videos = new LinkedHashMap<String, JsonObject>();

    /** liked topic cid -> {ver, seq} */
    static final Map<String, int[]> likedTopics = new LinkedHashMap<String, int[]>();
    /** liked playlist id -> like time */
    static final Map<String, Long> likedPlaylists = new LinkedHashMap<String, Long>();
    /** playlist id -> {inSubFlow, isPinned} */
    static final Map<String, boolean[]> playlistFlags = new LinkedHashMap<String, boolean[]>();
    /** wid -> {wid, qdid, cid, playTime, time}, last played last */
    static final Map<String, JsonObject> history = new LinkedHashMap<String, JsonObject>();
    /** "qudan:<id>" / "zhuanji:<id>" -> last watched wid */
    static final Map<String, String> watchRecords = new LinkedHashMap<String, String>();
    /** wids saved into the user's own playlist */
    static final Set<String> savedVideos = new LinkedHashSet<String>();
    static String profile = "";

    private Data() {
    }

    static void reset() {
        file = load();
        topics.clear();
        playlists.clear();
        videos.clear();
        for (JsonElement e : file.getAsJsonArray("topics")) {
            topics.put(str(e.getAsJsonObject(), "cid"), e.getAsJsonObject());
        }
        for (JsonElement e : file.getAsJsonArray("playlists")) {
            playlists.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        for (JsonElement e : file.getAsJsonArray("videos")) {
            videos.put(str(e.getAsJsonObject(), "wid"), e.getAsJsonObject());
        }
        likedTopics.clear();
        likedPlaylists.clear();
        playlistFlags.clear();
        history.clear();
        watchRecords.clear();
        savedVideos.clear();
        profile = "";
    }

    private static JsonObject load() {
        try {
            InputStream in = Data.class.getResourceAsStream("/server/data.json");
            if (in == null) {
                in = Files.newInputStream(new File(DATA_FILE).toPath());
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read " + DATA_FILE, e);
        }
    }

    // ---- catalogue queries

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<String>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(x.getAsString());
            }
        }
        return list;
    }

    static List<String> split(String s, String sep) {
        List<String> list = new ArrayList<String>();
        for (String x : s.split(sep)) {
            if (!x.trim().isEmpty()) {
                list.add(x.trim());
            }
        }
        return list;
    }

    static boolean retired(String cid) {
        JsonObject t = topics.get(cid);
        return t != null && flag(t, "retired");
    }

    /** topics still offered to users, in data order */
    static List<String> activeTopics() {
        List<String> list = new ArrayList<String>();
        for (String cid : topics.keySet()) {
            if (!retired(cid)) {
                list.add(cid);
            }
        }
        return list;
    }

    static List<String> playlistVideos(String id) {
        JsonObject p = playlists.get(id);
        return p == null ? new ArrayList<String>() : strings(p, "videos");
    }

    static List<String> playlistsOfTopic(String cid) {
        List<String> list = new ArrayList<String>();
        for (JsonObject p : playlists.values()) {
            if (cid.equals(str(p, "topic"))) {
                list.add(str(p, "id"));
            }
        }
        return list;
    }

    /** all videos, newest first */
    static List<String> newestVideos() {
        List<String> list = new ArrayList<String>(videos.keySet());
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(num(videos.get(b), "createTime"), num(videos.get(a), "createTime"));
            }
        });
        return list;
    }

    static List<String> videosOfTopic(String cid) {
        List<String> list = new ArrayList<String>();
        for (String wid : newestVideos()) {
            if (cid.equals(str(videos.get(wid), "topic"))) {
                list.add(wid);
            }
        }
        return list;
    }

    /** videos of the liked playlists and liked topics, newest first */
    static List<String> followedVideos() {
        List<String> list = new ArrayList<String>();
        for (String wid : newestVideos()) {
            JsonObject v = videos.get(wid);
            if (likedPlaylists.containsKey(str(v, "qdid")) || likedTopics.containsKey(str(v, "topic"))) {
                list.add(wid);
            }
        }
        return list;
    }

    static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        return new ArrayList<T>(all.subList(from, to));
    }

    /** the next start, or "-1" when the list ends here */
    static String lastPos(int start, int size, int total) {
        return start + size < total ? String.valueOf(start + size) : "-1";
    }

    // ---- JSON in the app's model shapes

    static JsonObject topic(String cid) {
        JsonObject t = topics.get(cid);
        JsonObject o = new JsonObject();
        o.addProperty("cid", cid);
        o.addProperty("name", str(t, "name"));
        boolean liked = likedTopics.containsKey(cid);
        List<String> vs = videosOfTopic(cid);
        o.addProperty("videoCount", vs.size());
        o.addProperty("qudanCount", playlistsOfTopic(cid).size());
        o.addProperty("likeCount", num(t, "likeCount") + (liked ? 1 : 0));
        o.addProperty("totalLike", num(t, "likeCount") + (liked ? 1 : 0));
        o.addProperty("liked", liked);
        o.addProperty("status", liked ? 1 : 0);
        o.addProperty("ver", liked ? likedTopics.get(cid)[0] : 0);
        o.addProperty("seq", liked ? likedTopics.get(cid)[1] : 0);
        o.addProperty("lastUpdate", vs.isEmpty() ? 0 : num(videos.get(vs.get(0)), "createTime"));
        o.addProperty("headline", flag(t, "headline"));
        o.addProperty("defaultLike", flag(t, "defaultLike"));
        o.addProperty("hasChildren", false);
        o.addProperty("childrenCount", 0);
        return o;
    }

    static JsonArray topicList(Collection<String> cids) {
        JsonArray a = new JsonArray();
        for (String cid : new LinkedHashSet<String>(cids)) {
            if (topics.containsKey(cid)) {
                a.add(topic(cid));
            }
        }
        return a;
    }

    /** the topics that the given videos, playlists and topics refer to, for the "topics" field of a reply */
    static JsonArray topicsOf(Collection<String> wids, Collection<String> pids, Collection<String> cids) {
        List<String> list = new ArrayList<String>();
        for (String wid : wids) {
            if (videos.containsKey(wid)) {
                list.add(str(videos.get(wid), "topic"));
            }
        }
        for (String pid : pids) {
            if (playlists.containsKey(pid)) {
                list.add(str(playlists.get(pid), "topic"));
            }
        }
        list.addAll(cids);
        return topicList(list);
    }

    static JsonObject playlist(String id, int withVideos) {
        JsonObject p = playlists.get(id);
        List<String> ws = strings(p, "videos");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", str(p, "name"));
        o.addProperty("image", str(p, "image"));
        o.addProperty("total", ws.size());
        long update = 0;
        for (String wid : ws) {
            update = Math.max(update, num(videos.get(wid), "createTime"));
        }
        int updated = 0;
        for (String wid : ws) {
            if (num(videos.get(wid), "createTime") > update - DAY) {
                updated++;
            }
        }
        o.addProperty("update", update);
        o.addProperty("dailyLastUpdate", update);
        o.addProperty("updateVideoCount", updated);
        boolean liked = likedPlaylists.containsKey(id);
        boolean[] flags = playlistFlags.get(id);
        o.addProperty("favCount", num(p, "favCount") + (liked ? 1 : 0));
        o.addProperty("watchCount", num(p, "watchCount"));
        o.addProperty("ctag", str(p, "topic"));
        JsonArray tids = new JsonArray();
        tids.add(str(p, "topic"));
        o.add("topicids", tids);
        o.addProperty("type", num(p, "type"));
        o.addProperty("hot", flag(p, "hot"));
        o.addProperty("liked", liked);
        o.addProperty("liketime", liked ? likedPlaylists.get(id) : 0);
        o.addProperty("inSubFlow", flags == null ? liked : flags[0]);
        o.addProperty("isPinned", flags != null && flags[1]);
        o.addProperty("updateSign", false);
        o.addProperty("makeQudan", false);
        if (withVideos > 0) {
            JsonArray vs = new JsonArray();
            for (String wid : page(ws, 0, withVideos)) {
                vs.add(video(wid));
            }
            o.add("videos", vs);
        }
        return o;
    }

    static JsonObject video(String wid) {
        JsonObject v = videos.get(wid);
        JsonObject o = new JsonObject();
        o.addProperty("wid", wid);
        o.addProperty("title", str(v, "title"));
        o.addProperty("imgUrl", str(v, "imgUrl"));
        o.addProperty("bigImgUrl", str(v, "bigImgUrl"));
        o.addProperty("watchCount", num(v, "watchCount"));
        o.addProperty("favCount", num(v, "favCount"));
        o.addProperty("createTime", String.valueOf(num(v, "createTime")));
        o.addProperty("uploadTime", String.valueOf(num(v, "createTime")));
        o.addProperty("updateTime", num(v, "createTime"));
        o.addProperty("flowSeq", num(v, "createTime"));
        o.addProperty("fileSize", num(v, "fileSize"));
        o.addProperty("duration", num(v, "duration"));
        o.addProperty("videoSize", str(v, "videoSize"));
        o.addProperty("sourceType", 0);
        o.addProperty("ctag", str(v, "topic"));
        JsonArray tids = new JsonArray();
        tids.add(str(v, "topic"));
        o.add("topicids", tids);
        if (!str(v, "qdid").isEmpty()) {
            o.addProperty("qdid", str(v, "qdid"));
        }
        o.addProperty("saved", savedVideos.contains(wid));
        o.add("urls", v.get("urls").deepCopy());
        o.addProperty("preview", "http://media.videohub.example/preview/" + wid + ".mp4");
        o.add("downloadUrls", v.get("urls").deepCopy());
        return o;
    }

    static JsonArray videoList(Collection<String> wids) {
        JsonArray a = new JsonArray();
        for (String wid : wids) {
            a.add(video(wid));
        }
        return a;
    }

    static JsonObject result(boolean success) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        return o;
    }

    static JsonObject result(boolean success, String msg) {
        JsonObject o = result(success);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonPrimitive string(String s) {
        return new JsonPrimitive(s);
    }
}
