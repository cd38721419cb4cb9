package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (not the app's code): the content the app reads. Feeds (recommv5/home), search, playlist videos,
 * related videos and playlists, followed playlists and their updates, notices, the offline list, topic lists,
 * profiles, app config, bootstrap and ad config, all computed from data.json and the state in {@link Data}.
 */
final class ContentApi {

    /** keyword -> searches that found something */
    static final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();

    private ContentApi() {
    }

    static void reset() {
        searches.clear();
    }

    static void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v4/recommv5/home.json", ContentApi::home);
        routes.put("/v4/search/srchn.json", ContentApi::search);
        routes.put("/v4/search/ss.json", ContentApi::suggest);
        routes.put("/v4/search/hotquery.json", ContentApi::hotQuery);
        routes.put("/v4/qudan/videos.json", ContentApi::playlistVideos);
        routes.put("/v3/playlist/videos.json", ContentApi::playlistVideos);
        routes.put("/v4/qudan/relatedQudans.json", ContentApi::relatedPlaylists);
        routes.put("/v4/user/qudanSubscribed.json", ContentApi::subscribedPlaylists);
        routes.put("/v4/topic/likedQudans.json", ContentApi::likedTopicPlaylists);
        routes.put("/v4/topic/likedVideos.json", ContentApi::likedTopicVideos);
        routes.put("/v4/user/subscribedItems2.json", ContentApi::subscribedUpdates);
        routes.put("/v4/user/subscribedItemsInPlayer2.json", ContentApi::subscribedVideos);
        routes.put("/v4/video/vrv.json", ContentApi::relatedVideos);
        routes.put("/v4/video/getVideoInfo.json", ContentApi::videoInfo);
        routes.put("/v4/user/subNoticeList.json", ContentApi::notices);
        routes.put("/v4/user/0dataflowList.json", ContentApi::offlineList);
        routes.put("/v4/recommv5/topics.json", ContentApi::recommendTopics);
        routes.put("/v4/topic/recommTopics.json", ContentApi::recommendTopics);
        routes.put("/v4/topic/rootTopics.json", ContentApi::allTopics);
        routes.put("/v4/user/special.json", ContentApi::specialTopics);
        routes.put("/v3/user/specialapplike.json", ContentApi::specialTopics);
        routes.put("/v4/topic/matrix.json", ContentApi::topicMatrix);
        routes.put("/v3/topic/matrix.json", ContentApi::topicMatrix);
        routes.put("/v4/topic/profiles.json", ContentApi::profiles);
        routes.put("/v4/config/appconfig.json", c -> c.json(Data.file.get("appconfig")));
        routes.put("/v4/ad/config.json", c -> c.json(Data.file.get("adConfig")));
        routes.put("/v4/bootstrap/general.json", ContentApi::bootstrap);
    }

    // ---- cards

    private static JsonObject videoCard(String wid) {
        JsonObject o = new JsonObject();
        o.addProperty("ct", "v");
        o.add("video", Data.video(wid));
        return o;
    }

    private static JsonObject playlistCard(String ct, String pid) {
        JsonObject o = new JsonObject();
        o.addProperty("ct", ct);
        o.add("qudan", Data.playlist(pid, 3));
        return o;
    }

    private static JsonObject topicsCard(String ct, String title, List<String> cids) {
        JsonObject o = new JsonObject();
        o.addProperty("ct", ct);
        o.addProperty("title", title);
        JsonArray a = new JsonArray();
        for (String cid : cids) {
            JsonObject t = new JsonObject();
            t.addProperty("cid", cid);
            t.addProperty("ctag", cid);
            a.add(t);
        }
        o.add("topics", a);
        return o;
    }

    /** one page of cards plus the topics they name and the next start */
    private static JsonObject cardPage(List<JsonObject> cards, String listKey, int start, int size) {
        List<JsonObject> page = Data.page(cards, start, size);
        Set<String> wids = new LinkedHashSet<String>();
        Set<String> pids = new LinkedHashSet<String>();
        Set<String> cids = new LinkedHashSet<String>();
        for (JsonObject card : page) {
            collect(card, wids, pids, cids);
        }
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (JsonObject card : page) {
            a.add(card);
        }
        o.add(listKey, a);
        o.add("topics", Data.topicsOf(wids, pids, cids));
        o.addProperty("last_pos", Data.lastPos(start, size, cards.size()));
        return o;
    }

    private static void collect(JsonElement e, Set<String> wids, Set<String> pids, Set<String> cids) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collect(x, wids, pids, cids);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("wid")) {
                wids.add(Data.str(o, "wid"));
            } else if (o.has("id") && o.has("total")) {
                pids.add(Data.str(o, "id"));
            } else if (o.has("cid")) {
                cids.add(Data.str(o, "cid"));
            }
            for (Map.Entry<String, JsonElement> x : o.entrySet()) {
                collect(x.getValue(), wids, pids, cids);
            }
        }
    }

    private static List<String> unlikedTopics() {
        List<String> list = new ArrayList<String>();
        for (String cid : Data.activeTopics()) {
            if (!Data.likedTopics.containsKey(cid)) {
                list.add(cid);
            }
        }
        return list;
    }

    // ---- feeds

    /** recommv5/home.json: refer = a topic cid (topic home), "3" followed, "4" hot, else the recommendation feed */
    static void home(Call c) throws IOException {
        String refer = c.get("refer");
        List<JsonObject> cards = new ArrayList<JsonObject>();
        if (Data.topics.containsKey(refer)) {
            for (String pid : Data.playlistsOfTopic(refer)) {
                cards.add(playlistCard("q", pid));
            }
            for (String wid : Data.videosOfTopic(refer)) {
                cards.add(videoCard(wid));
            }
        } else if ("3".equals(refer)) {
            for (String wid : Data.followedVideos()) {
                cards.add(videoCard(wid));
            }
        } else if ("4".equals(refer)) {
            List<String> ws = Data.newestVideos();
            Collections.sort(ws, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Long.compare(Data.num(Data.videos.get(b), "watchCount"), Data.num(Data.videos.get(a), "watchCount"));
                }
            });
            for (String wid : ws) {
                cards.add(videoCard(wid));
            }
        } else {
            List<String> pids = new ArrayList<String>();
            for (String pid : Data.playlists.keySet()) {
                if (!Data.retired(Data.str(Data.playlists.get(pid), "topic"))) {
                    pids.add(pid);
                }
            }
            List<String> ws = new ArrayList<String>();
            for (String wid : Data.newestVideos()) {
                if (!Data.retired(Data.str(Data.videos.get(wid), "topic"))) {
                    ws.add(wid);
                }
            }
            for (int i = 0; i < Math.max(pids.size(), (ws.size() + 1) / 2); i++) {
                if (i < pids.size()) {
                    cards.add(playlistCard("q", pids.get(i)));
                }
                for (int j = 2 * i; j < Math.min(ws.size(), 2 * i + 2); j++) {
                    cards.add(videoCard(ws.get(j)));
                }
            }
            List<String> recomm = Data.page(unlikedTopics(), 0, c.getInt("topicSize", 3));
            if (!"false".equals(c.get("showTopic")) && !recomm.isEmpty()) {
                // a user who likes no topic yet gets the new-user card (ptc), the others the recommended topics (trc)
                cards.add(Math.min(1, cards.size()), topicsCard(Data.likedTopics.isEmpty() ? "ptc" : "trc", "推荐频道", recomm));
            }
        }
        c.json(cardPage(cards, "cards", c.getInt("start", 0), c.getInt("size", 10)));
    }

    private static boolean matches(String text, String q) {
        return !q.isEmpty() && text.toLowerCase().contains(q);
    }

    /** search/srchn.json: q, type all|video|qz, cid filter, start/size */
    static void search(Call c) throws IOException {
        String q = c.get("q").trim().toLowerCase();
        String cid = c.get("cid");
        List<String> cids = new ArrayList<String>();
        for (String t : Data.activeTopics()) {
            if (matches(Data.str(Data.topics.get(t), "name"), q)) {
                cids.add(t);
            }
        }
        List<String> pids = new ArrayList<String>();
        for (JsonObject p : Data.playlists.values()) {
            String topic = Data.str(p, "topic");
            if ((matches(Data.str(p, "name"), q) || cids.contains(topic)) && (cid.isEmpty() || cid.equals(topic))) {
                pids.add(Data.str(p, "id"));
            }
        }
        List<String> wids = new ArrayList<String>();
        for (String wid : Data.newestVideos()) {
            JsonObject v = Data.videos.get(wid);
            String topic = Data.str(v, "topic");
            if ((matches(Data.str(v, "title"), q) || cids.contains(topic)) && (cid.isEmpty() || cid.equals(topic))) {
                wids.add(wid);
            }
        }
        String type = c.get("type");
        List<JsonObject> cards = new ArrayList<JsonObject>();
        if (!"video".equals(type)) {
            if ("qz".equals(type)) {
                for (String pid : pids) {
                    cards.add(playlistCard("q", pid));
                }
            } else {
                if (!cids.isEmpty() && cid.isEmpty()) {
                    cards.add(topicsCard("s_topic", "相关频道", cids));
                }
                if (!pids.isEmpty()) {
                    JsonObject mix = new JsonObject();
                    mix.addProperty("ct", "qzmix");
                    JsonArray infos = new JsonArray();
                    for (String pid : Data.page(pids, 0, 3)) {
                        infos.add(playlistCard("q", pid));
                    }
                    mix.add("infos", infos);
                    cards.add(mix);
                }
            }
        }
        if (!"qz".equals(type)) {
            for (String wid : wids) {
                cards.add(videoCard(wid));
            }
        }
        JsonObject o = cardPage(cards, "sr", c.getInt("start", 0), c.getInt("size", 10));
        // the filter bar offers the topics of every result, not only of this page
        o.add("topics", Data.topicsOf(wids, pids, cids));
        JsonArray corrects = new JsonArray();
        if (cards.isEmpty()) {
            for (String t : Data.activeTopics()) {
                String name = Data.str(Data.topics.get(t), "name");
                for (char ch : q.toCharArray()) {
                    if (name.indexOf(ch) >= 0) {
                        corrects.add(name);
                        break;
                    }
                }
            }
        } else if (!q.isEmpty()) {
            Integer n = searches.get(q);
            searches.put(q, n == null ? 1 : n + 1);
        }
        o.add("corrects", corrects);
        c.json(o);
    }

    /** search/ss.json: the names and titles that contain q */
    static void suggest(Call c) throws IOException {
        String q = c.get("q").trim().toLowerCase();
        Set<String> found = new LinkedHashSet<String>();
        for (String cid : Data.activeTopics()) {
            if (matches(Data.str(Data.topics.get(cid), "name"), q)) {
                found.add(Data.str(Data.topics.get(cid), "name"));
            }
        }
        for (JsonObject p : Data.playlists.values()) {
            if (matches(Data.str(p, "name"), q)) {
                found.add(Data.str(p, "name"));
            }
        }
        for (String wid : Data.newestVideos()) {
            if (matches(Data.str(Data.videos.get(wid), "title"), q)) {
                found.add(Data.str(Data.videos.get(wid), "title"));
            }
        }
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (String s : Data.page(new ArrayList<String>(found), 0, c.getInt("size", 10))) {
            a.add(s);
        }
        o.add("suggestion", a);
        c.json(o);
    }

    /** search/hotquery.json: the keywords searched most (with results) first, then the data file's list */
    static void hotQuery(Call c) throws IOException {
        List<String> searched = new ArrayList<String>(searches.keySet());
        Collections.sort(searched, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return searches.get(b) - searches.get(a);
            }
        });
        Set<String> keys = new LinkedHashSet<String>(searched);
        keys.addAll(Data.strings(Data.file, "hotquery"));
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        for (String k : Data.page(new ArrayList<String>(keys), 0, 10)) {
            a.add(k);
        }
        o.add("hotquery", a);
        c.json(o);
    }

    // ---- playlists

    /**
     * qudan/videos.json (qdid, start, wid, posByHistory) and v3 playlist/videos.json (playlist, tab, wid, orderby):
     * one page of the playlist's videos; with no start/tab the page that holds wid (or the last watched one).
     */
    static void playlistVideos(Call c) throws IOException {
        String id = c.has("qdid") ? c.get("qdid") : c.get("playlist");
        if (!Data.playlists.containsKey(id)) {
            c.json(404, Data.result(false, "no such playlist"));
            return;
        }
        List<String> ws = Data.playlistVideos(id);
        if ("-1".equals(c.get("orderby"))) {
            Collections.reverse(ws);
        }
        int size = c.getInt("size", 10);
        String lastWatched = Data.watchRecords.get("qudan:" + id);
        int start;
        if (c.getInt("tab", -1) >= 0) {
            start = c.getInt("tab", 0) * size;
        } else if (c.has("start")) {
            start = c.getInt("start", 0);
        } else {
            String wid = c.has("wid") ? c.get("wid") : "true".equals(c.get("posByHistory")) ? lastWatched : "";
            int i = ws.indexOf(wid);
            start = i < 0 ? 0 : i / size * size;
        }
        List<String> page = Data.page(ws, start, size);
        JsonObject o = new JsonObject();
        o.add("qudan", Data.playlist(id, 0));
        o.add("videos", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.singletonList(id), Collections.<String>emptyList()));
        o.addProperty("start_pos", start);
        o.addProperty("last_pos", start + size < ws.size() ? start + size : -1);
        if (lastWatched != null) {
            o.addProperty("last_watch_wid", lastWatched);
        }
        JsonArray tabs = new JsonArray();
        for (int s = 0; s < ws.size(); s += size) {
            tabs.add((s + 1) + "-" + Math.min(ws.size(), s + size));
        }
        o.add("tabs", tabs);
        o.addProperty("currentTab", start / Math.max(1, size));
        c.json(o);
    }

    /** qudan/relatedQudans.json: playlists of the same topic first, then the others */
    static void relatedPlaylists(Call c) throws IOException {
        String id = c.get("qdid");
        String topic = Data.playlists.containsKey(id) ? Data.str(Data.playlists.get(id), "topic") : "";
        List<String> same = new ArrayList<String>();
        List<String> other = new ArrayList<String>();
        for (JsonObject p : Data.playlists.values()) {
            String pid = Data.str(p, "id");
            if (!pid.equals(id) && !Data.retired(Data.str(p, "topic"))) {
                (topic.equals(Data.str(p, "topic")) ? same : other).add(pid);
            }
        }
        same.addAll(other);
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 10);
        List<String> page = Data.page(same, start, size);
        JsonObject o = new JsonObject();
        o.add("relatedQudans", playlistList(page));
        o.add("topics", Data.topicsOf(Collections.<String>emptyList(), page, Collections.<String>emptyList()));
        o.addProperty("last_pos", Data.lastPos(start, size, same.size()));
        c.json(o);
    }

    private static JsonArray playlistList(List<String> pids) {
        JsonArray a = new JsonArray();
        for (String pid : pids) {
            a.add(Data.playlist(pid, 3));
        }
        return a;
    }

    private static List<String> likedPlaylistsNewestFirst() {
        List<String> liked = new ArrayList<String>(Data.likedPlaylists.keySet());
        Collections.reverse(liked);
        return liked;
    }

    /**
     * topic/likedQudans.json (the playlist tab): the liked playlists, newest first, then the others of the filter: cid 2
     * (or none) = the playlists of the liked topics (cids), 3 = the hot ones, else that topic (liked ones of it only);
     * start/size page
     */
    static void likedTopicPlaylists(Call c) throws IOException {
        String cid = c.get("cid");
        boolean all = "".equals(cid) || "2".equals(cid) || "3".equals(cid);
        List<String> cids = Data.split(c.get("cids"), ",");
        List<String> shown = new ArrayList<String>();
        for (String pid : likedPlaylistsNewestFirst()) {
            if (all || cid.equals(Data.str(Data.playlists.get(pid), "topic"))) {
                shown.add(pid);
            }
        }
        for (JsonObject p : Data.playlists.values()) {
            String pid = Data.str(p, "id");
            String topic = Data.str(p, "topic");
            boolean match = "3".equals(cid) ? Data.flag(p, "hot") : all ? cids.contains(topic) : cid.equals(topic);
            if (match && !shown.contains(pid) && !Data.retired(topic)) {
                shown.add(pid);
            }
        }
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 10);
        List<String> page = Data.page(shown, start, size);
        JsonObject o = new JsonObject();
        o.add("playlists", playlistList(page));
        o.add("topics", Data.topicsOf(Collections.<String>emptyList(), page, Collections.<String>emptyList()));
        o.addProperty("last_pos", Data.lastPos(start, size, shown.size()));
        c.json(o);
    }

    /**
     * topic/likedVideos.json (the video tab, a topic's video tab): the videos of the filter, newest first: cid 2 (or none)
     * = the videos of the liked topics (cids), 3 = all, most watched first, else that topic; start/size page
     */
    static void likedTopicVideos(Call c) throws IOException {
        String cid = c.get("cid");
        List<String> cids = "".equals(cid) || "2".equals(cid) ? Data.split(c.get("cids"), ",") : Collections.singletonList(cid);
        List<String> shown = new ArrayList<String>();
        for (String wid : Data.newestVideos()) {
            String topic = Data.str(Data.videos.get(wid), "topic");
            if (("3".equals(cid) || cids.contains(topic)) && !Data.retired(topic)) {
                shown.add(wid);
            }
        }
        if ("3".equals(cid)) {
            Collections.sort(shown, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Long.compare(Data.num(Data.videos.get(b), "watchCount"), Data.num(Data.videos.get(a), "watchCount"));
                }
            });
        }
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 10);
        List<String> page = Data.page(shown, start, size);
        JsonObject o = new JsonObject();
        o.add("videos", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        o.addProperty("last_pos", Data.lastPos(start, size, shown.size()));
        c.json(o);
    }

    /** user/qudanSubscribed.json: the liked playlists (start), then the hot ones not liked (hotStart) */
    static void subscribedPlaylists(Call c) throws IOException {
        int size = c.getInt("size", 10);
        List<String> liked = likedPlaylistsNewestFirst();
        List<String> hot = new ArrayList<String>();
        for (JsonObject p : Data.playlists.values()) {
            if (Data.flag(p, "hot") && !Data.likedPlaylists.containsKey(Data.str(p, "id"))) {
                hot.add(Data.str(p, "id"));
            }
        }
        List<String> page = new ArrayList<String>();
        List<String> hotPage = new ArrayList<String>();
        String lastPos = "-1";
        String hotLastPos = "-1";
        if (c.has("hotStart")) {
            int hotStart = c.getInt("hotStart", 0);
            hotPage = Data.page(hot, hotStart, size);
            hotLastPos = Data.lastPos(hotStart, size, hot.size());
        } else {
            int start = c.getInt("start", 0);
            page = Data.page(liked, start, size);
            lastPos = Data.lastPos(start, size, liked.size());
            if ("-1".equals(lastPos)) {
                hotPage = Data.page(hot, 0, size);
                hotLastPos = Data.lastPos(0, size, hot.size());
            }
        }
        JsonObject o = new JsonObject();
        o.add("playlists", playlistList(page));
        o.add("hotQudans", playlistList(hotPage));
        List<String> all = new ArrayList<String>(page);
        all.addAll(hotPage);
        o.add("topics", Data.topicsOf(Collections.<String>emptyList(), all, Collections.<String>emptyList()));
        o.addProperty("last_pos", lastPos);
        o.addProperty("hot_last_pos", hotLastPos);
        c.json(o);
    }

    /** user/subscribedItems2.json: the liked playlists with their latest videos, latest update first; lastSeq pages */
    static void subscribedUpdates(Call c) throws IOException {
        List<String> liked = likedPlaylistsNewestFirst();
        Collections.sort(liked, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(Data.num(Data.playlist(b, 0), "update"), Data.num(Data.playlist(a, 0), "update"));
            }
        });
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (String pid : liked) {
            if (!Data.playlistVideos(pid).isEmpty()) {
                cards.add(playlistCard("pl-byday", pid));
            }
        }
        int start = c.getInt("lastSeq", 0);
        JsonObject o = cardPage(cards, "data", start, c.getInt("size", 10));
        o.add("lastSeq", o.remove("last_pos"));
        c.json(o);
    }

    /**
     * user/subscribedItemsInPlayer2.json: the videos of the liked playlists, newest first, paged by flowSeq:
     * requiredWid/flowSeq for the first page, firstSeq for newer ones, lastSeq for older ones.
     */
    static void subscribedVideos(Call c) throws IOException {
        List<String> flow = new ArrayList<String>();
        for (String wid : Data.newestVideos()) {
            if (Data.likedPlaylists.containsKey(Data.str(Data.videos.get(wid), "qdid"))) {
                flow.add(wid);
            }
        }
        int size = c.getInt("size", 10);
        List<String> page;
        if (c.has("firstSeq")) {
            long first = c.getLong("firstSeq", 0);
            List<String> newer = new ArrayList<String>();
            for (String wid : flow) {
                if (Data.num(Data.videos.get(wid), "createTime") > first) {
                    newer.add(wid);
                }
            }
            page = Data.page(newer, Math.max(0, newer.size() - size), size);
        } else if (c.has("lastSeq")) {
            long last = c.getLong("lastSeq", 0);
            List<String> older = new ArrayList<String>();
            for (String wid : flow) {
                if (Data.num(Data.videos.get(wid), "createTime") < last) {
                    older.add(wid);
                }
            }
            page = Data.page(older, 0, size);
        } else {
            int i = flow.indexOf(c.get("requiredWid"));
            if (i < 0) {
                long seq = c.getLong("flowSeq", Long.MAX_VALUE);
                for (i = 0; i < flow.size() && Data.num(Data.videos.get(flow.get(i)), "createTime") > seq; i++) {
                }
            }
            page = Data.page(flow, Math.max(0, Math.min(i, flow.size() - 1) - size / 2), size);
        }
        JsonObject o = new JsonObject();
        o.add("data", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        if (!page.isEmpty()) {
            o.addProperty("firstTimestamp", String.valueOf(Data.num(Data.videos.get(page.get(0)), "createTime")));
            o.addProperty("lastTimestamp", String.valueOf(Data.num(Data.videos.get(page.get(page.size() - 1)), "createTime")));
        }
        c.json(o);
    }

    // ---- videos

    /** video/vrv.json: videos of the same playlist, then of the same topic, then the others */
    static void relatedVideos(Call c) throws IOException {
        String wid = c.get("wid");
        JsonObject v = Data.videos.get(wid);
        String qdid = v == null ? "" : Data.str(v, "qdid");
        String topic = v == null ? "" : Data.str(v, "topic");
        List<String> list = new ArrayList<String>();
        for (String w : Data.playlistVideos(qdid)) {
            list.add(w);
        }
        list.addAll(Data.videosOfTopic(topic));
        list.addAll(Data.newestVideos());
        List<String> related = new ArrayList<String>(new LinkedHashSet<String>(list));
        related.remove(wid);
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 10);
        List<String> page = Data.page(related, start, size);
        JsonObject o = new JsonObject();
        o.add("videos", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        o.addProperty("last_pos", Data.lastPos(start, size, related.size()));
        if (Data.playlists.containsKey(qdid)) {
            o.add("qudan", Data.playlist(qdid, 0));
        }
        c.json(o);
    }

    /** video/getVideoInfo.json: the videos named by wid / wids (comma separated) */
    static void videoInfo(Call c) throws IOException {
        List<String> wids = new ArrayList<String>();
        for (String wid : Data.split(c.get("wid") + "," + c.get("wids"), ",")) {
            if (Data.videos.containsKey(wid)) {
                wids.add(wid);
            }
        }
        if (wids.isEmpty()) {
            c.json(404, Data.result(false, "no such video"));
            return;
        }
        JsonObject o = new JsonObject();
        o.add("videos", Data.videoList(wids));
        o.add("topics", Data.topicsOf(wids, Collections.<String>emptyList(), Collections.<String>emptyList()));
        c.json(o);
    }

    /** user/subNoticeList.json: the newest followed videos not played yet */
    static void notices(Call c) throws IOException {
        List<String> fresh = new ArrayList<String>();
        for (String wid : Data.followedVideos()) {
            if (!Data.history.containsKey(wid)) {
                fresh.add(wid);
            }
        }
        List<String> page = Data.page(fresh, 0, c.getInt("size", 10));
        JsonObject o = new JsonObject();
        o.add("videos", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        c.json(o);
    }

    /**
     * user/0dataflowList.json: videos for the automatic offline cache: the followed ones (all when nothing is
     * followed) not played yet and not in excludedQdids, newest first
     */
    static void offlineList(Call c) throws IOException {
        List<String> excluded = Data.split(c.get("excludedQdids"), "[,;:\\s]");
        List<String> source = Data.followedVideos().isEmpty() ? Data.newestVideos() : Data.followedVideos();
        List<String> list = new ArrayList<String>();
        for (String wid : source) {
            if (!Data.history.containsKey(wid) && !excluded.contains(Data.str(Data.videos.get(wid), "qdid"))) {
                list.add(wid);
            }
        }
        List<String> page = Data.page(list, 0, c.getInt("size", 10));
        JsonObject o = new JsonObject();
        o.add("data", Data.videoList(page));
        o.add("topics", Data.topicsOf(page, Collections.<String>emptyList(), Collections.<String>emptyList()));
        c.json(o);
    }

    // ---- topics

    /**
     * recommv5/topics.json (group = the last_pos handed out before, topicSize) and topic/recommTopics.json (cid):
     * topics not liked yet, in turns
     */
    static void recommendTopics(Call c) throws IOException {
        List<String> candidates = unlikedTopics();
        candidates.remove(c.get("cid"));
        int size = c.getInt("topicSize", 5);
        int offset = candidates.isEmpty() ? 0 : Math.max(0, c.getInt("group", 0)) % candidates.size();
        List<String> picked = new ArrayList<String>();
        for (int i = 0; i < Math.min(size, candidates.size()); i++) {
            picked.add(candidates.get((offset + i) % candidates.size()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("title", "推荐频道");
        o.add("topics", Data.topicList(picked));
        o.addProperty("last_pos", String.valueOf(candidates.isEmpty() ? 0 : (offset + size) % candidates.size()));
        c.json(o);
    }

    /**
     * topic/rootTopics.json: the active topics; q keeps those whose name contains it, cid asks for the children of
     * that topic (the data file's topics have none); start/size page the list when given
     */
    static void allTopics(Call c) throws IOException {
        String q = c.get("q").trim().toLowerCase();
        List<String> cids = new ArrayList<String>();
        if (!c.has("cid")) {
            for (String t : Data.activeTopics()) {
                if (!c.has("q") || matches(Data.str(Data.topics.get(t), "name"), q)) {
                    cids.add(t);
                }
            }
        }
        int start = c.getInt("start", 0);
        int size = c.getInt("size", 0);
        JsonObject o = new JsonObject();
        o.add("topics", Data.topicList(Data.page(cids, start, size)));
        o.addProperty("last_pos", size <= 0 ? "-1" : Data.lastPos(start, size, cids.size()));
        c.json(o);
    }

    static void specialTopics(Call c) throws IOException {
        JsonObject o = new JsonObject();
        o.add("topics", Data.topicList(Data.strings(Data.file, "special")));
        c.json(o);
    }

    /** topic/matrix.json: the topics named in cids (the downloaded videos' topics), the most frequent first */
    static void topicMatrix(Call c) throws IOException {
        final Map<String, Integer> count = new LinkedHashMap<String, Integer>();
        for (String cid : Data.split(c.get("cids"), ",")) {
            Integer n = count.get(cid);
            count.put(cid, n == null ? 1 : n + 1);
        }
        List<String> cids = new ArrayList<String>(count.keySet());
        Collections.sort(cids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return count.get(b) - count.get(a);
            }
        });
        JsonObject o = new JsonObject();
        o.addProperty("title", "相关频道");
        o.add("topics", Data.topicList(cids));
        c.json(o);
    }

    /** topic/profiles.json: the profiles to pick on first start, each with its topics */
    static void profiles(Call c) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : Data.file.getAsJsonArray("profiles")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("title", Data.str(p, "title"));
            item.add("topics", Data.topicList(Data.strings(p, "topics")));
            data.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        c.json(o);
    }

    /** bootstrap/general.json: the data file's actions, once per configuration (conf = the conf_op the app holds) */
    static void bootstrap(Call c) throws IOException {
        JsonObject b = Data.file.getAsJsonObject("bootstrap");
        JsonObject o = new JsonObject();
        o.addProperty("conf_op", Data.str(b, "conf_op"));
        o.add("actions", Data.str(b, "conf_op").equals(c.get("conf")) ? new JsonArray() : b.get("actions").deepCopy());
        c.json(o);
    }
}
