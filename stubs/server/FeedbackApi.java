package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in (not the app's code): the feedback service. send.json (form or multipart with a screenshot)
 * opens a conversation or adds to one, lm.json lists a device's conversations, user_msg.json shows one and marks the
 * service's replies read, fetch_new_count.json counts the unread replies and hands out the preset reasons of
 * data.json. Replies of the service come from tests through {@link BackendServer#replyFeedback}.
 */
final class FeedbackApi {

    /** every send.json as received */
    static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
    /** sessId -> conversation: sessId, sid, type, messages, unread */
    static final Map<String, JsonObject> sessions = new LinkedHashMap<String, JsonObject>();
    /** message id -> uploaded screenshot */
    static final Map<String, byte[]> screens = new LinkedHashMap<String, byte[]>();
    private static long nextId = 1;

    private FeedbackApi() {
    }

    static void reset() {
        received.clear();
        sessions.clear();
        screens.clear();
        nextId = 1;
    }

    static void register(Map<String, BackendServer.Route> routes) {
        routes.put("/send.json", FeedbackApi::send);
        routes.put("/lm.json", FeedbackApi::conversations);
        routes.put("/user_msg.json", FeedbackApi::messages);
        routes.put("/fetch_new_count.json", FeedbackApi::newCount);
        routes.put("/screen/", FeedbackApi::screen);
    }

    private static JsonObject message(String text, int owner, String imgUrl) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("title", owner == 0 ? "" : "客服");
        m.addProperty("message", text);
        m.addProperty("createTime", System.currentTimeMillis());
        m.addProperty("owner", owner);
        if (imgUrl != null) {
            m.addProperty("imgUrl", imgUrl);
        }
        return m;
    }

    /** the preset reasons picked (preInfoIds) followed by the text */
    private static String text(Call c) {
        StringBuilder sb = new StringBuilder();
        JsonObject presets = Data.file.getAsJsonObject("feedbackPresets");
        for (String id : Data.split(c.get("preInfoIds"), ",")) {
            for (String kind : presets.keySet()) {
                for (com.google.gson.JsonElement e : presets.getAsJsonArray(kind)) {
                    if (e.getAsJsonObject().has(id)) {
                        sb.append('[').append(e.getAsJsonObject().get(id).getAsString()).append(']');
                    }
                }
            }
        }
        return sb.append(c.get("info")).toString();
    }

    /** send.json: info, contact, preInfoIds, wid..., sessId/messageId for a reply, sid; a file "screen" */
    static void send(Call c) throws IOException {
        String text = text(c);
        if (!c.has("sid") || (text.isEmpty() && !c.has("contact"))) {
            c.json(400, Data.result(false, "sid and info are required"));
            return;
        }
        JsonObject session;
        if (c.has("sessId")) {
            session = sessions.get(c.get("sessId"));
            if (session == null || !c.get("sid").equals(Data.str(session, "sid"))) {
                c.json(404, Data.result(false, "no such conversation"));
                return;
            }
        } else {
            session = new JsonObject();
            session.addProperty("sessId", "s" + nextId);
            session.addProperty("sid", c.get("sid"));
            session.addProperty("type", c.getInt("type", 0));
            session.add("messages", new JsonArray());
            session.addProperty("unread", 0);
            sessions.put(Data.str(session, "sessId"), session);
        }
        String imgUrl = null;
        if (c.files.containsKey("screen")) {
            imgUrl = (c.exchange instanceof HttpsExchange ? "https://" : "http://") + c.host + "/screen/" + nextId + ".jpg";
            screens.put(String.valueOf(nextId), c.files.get("screen"));
        }
        JsonObject m = message(text, 0, imgUrl);
        session.getAsJsonArray("messages").add(m);
        Map<String, String> got = new LinkedHashMap<String, String>(c.params);
        got.put("sessId", Data.str(session, "sessId"));
        got.put("screen", imgUrl == null ? "" : String.valueOf(c.files.get("screen").length));
        received.add(got);
        JsonObject o = Data.result(true);
        o.addProperty("sessId", Data.str(session, "sessId"));
        o.addProperty("messageId", Data.str(m, "id"));
        c.json(o);
    }

    static boolean reply(String sessId, String text) {
        JsonObject session = sessions.get(sessId);
        if (session == null) {
            return false;
        }
        session.getAsJsonArray("messages").add(message(text, 1, null));
        session.addProperty("unread", Data.num(session, "unread") + 1);
        return true;
    }

    private static List<JsonObject> sessionsOf(String sid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject s : sessions.values()) {
            if (sid.equals(Data.str(s, "sid"))) {
                list.add(s);
            }
        }
        // the conversation with the latest message first
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lastId(b), lastId(a));
            }
        });
        return list;
    }

    private static long lastId(JsonObject session) {
        JsonArray ms = session.getAsJsonArray("messages");
        return ms.get(ms.size() - 1).getAsJsonObject().get("id").getAsLong();
    }

    /** lm.json: the device's conversations, the newest first; page (from 1) of 20 */
    static void conversations(Call c) throws IOException {
        List<JsonObject> all = sessionsOf(c.get("sid"));
        int size = 20;
        int page = Math.max(1, c.getInt("page", 1));
        JsonArray datas = new JsonArray();
        for (JsonObject s : Data.page(all, (page - 1) * size, size)) {
            JsonArray ms = s.getAsJsonArray("messages");
            JsonObject last = ms.get(ms.size() - 1).getAsJsonObject();
            JsonObject d = new JsonObject();
            d.addProperty("sessId", Data.str(s, "sessId"));
            d.addProperty("messageId", Data.str(last, "id"));
            d.addProperty("type", Data.num(s, "type"));
            d.addProperty("message", Data.str(last, "message"));
            d.addProperty("createTime", Data.num(last, "createTime"));
            d.addProperty("unread", Data.num(s, "unread"));
            datas.add(d);
        }
        JsonObject o = new JsonObject();
        o.add("datas", datas);
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        o.addProperty("totalPage", totalPage);
        o.addProperty("currentPage", page);
        o.addProperty("hasMore", page < totalPage ? 1 : 0);
        c.json(o);
    }

    /** user_msg.json: sessId; all messages of the conversation, which marks the replies read */
    static void messages(Call c) throws IOException {
        JsonObject s = sessions.get(c.get("sessId"));
        if (s == null || !c.get("sid").equals(Data.str(s, "sid"))) {
            c.json(404, Data.result(false, "no such conversation"));
            return;
        }
        s.addProperty("unread", 0);
        JsonObject o = new JsonObject();
        o.add("datas", s.getAsJsonArray("messages").deepCopy());
        o.addProperty("totalPage", 1);
        o.addProperty("currentPage", 1);
        o.addProperty("hasMore", 0);
        c.json(o);
    }

    /** fetch_new_count.json: unread replies of the device; with fetchPreset=1 also the preset reasons */
    static void newCount(Call c) throws IOException {
        long count = 0;
        for (JsonObject s : sessionsOf(c.get("sid"))) {
            count += Data.num(s, "unread");
        }
        JsonObject o = new JsonObject();
        o.addProperty("count", count);
        if ("1".equals(c.get("fetchPreset"))) {
            JsonObject presets = Data.file.getAsJsonObject("feedbackPresets");
            for (String kind : presets.keySet()) {
                o.add(kind, presets.get(kind).deepCopy());
            }
        }
        c.json(o);
    }

    static void screen(Call c) throws IOException {
        byte[] img = screens.get(c.path.replaceAll("^/screen/|\\.jpg$", ""));
        if (img == null) {
            c.json(404, Data.result(false, "no such screenshot"));
        } else {
            c.send(200, "image/jpeg", img);
        }
    }
}
