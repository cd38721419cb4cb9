package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Backend stand-in (not the app's code): the invite and points program of ui/invite. The first commit names no URL
 * for it, so these are the stand-in's own, under http://videohub.example/v4/invite/. A member is the uid when the
 * app sends one, else the sid (the invite screens send the signed-in uid as sid). Each member has one invite code:
 * code.json (-> code, count = invites left), create.json (topics = "typeName:cid,cid..." : what the code offers),
 * accept.json (code -> typeName, topics), recom.json (code, topics, accept: accepting likes the topics and credits
 * both members once), account.json (account, uname, phone, payType), integral.json (-> remain, accept, exchanged,
 * invited, account), exchange.json, integralDetail.json (-> records), history.json (-> users).
 */
final class InviteApi {

    /** member -> {code, typeName, topics[], remain, accept, exchanged, invited, account..., records[], users[]} */
    static final Map<String, JsonObject> accounts = new LinkedHashMap<String, JsonObject>();
    /** code -> member */
    static final Map<String, String> codes = new LinkedHashMap<String, String>();
    /** "code:member" of the invitations answered */
    static final Set<String> answered = new LinkedHashSet<String>();
    private static int nextCode = 1001;

    private InviteApi() {
    }

    static void reset() {
        accounts.clear();
        codes.clear();
        answered.clear();
        nextCode = 1001;
    }

    static void register(Map<String, BackendServer.Route> routes) {
        routes.put("/v4/invite/create.json", InviteApi::create);
        routes.put("/v4/invite/code.json", InviteApi::code);
        routes.put("/v4/invite/accept.json", InviteApi::accept);
        routes.put("/v4/invite/recom.json", InviteApi::recom);
        routes.put("/v4/invite/account.json", InviteApi::payAccount);
        routes.put("/v4/invite/integral.json", InviteApi::summary);
        routes.put("/v4/invite/exchange.json", InviteApi::exchange);
        routes.put("/v4/invite/integralDetail.json", InviteApi::records);
        routes.put("/v4/invite/history.json", InviteApi::history);
    }

    private static long setting(String key) {
        return Data.num(Data.file.getAsJsonObject("invite"), key);
    }

    private static String member(Call c) {
        return c.has("uid") ? c.get("uid") : c.get("sid");
    }

    private static JsonObject account(String member) {
        JsonObject a = accounts.get(member);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("code", "YH" + nextCode++);
            codes.put(Data.str(a, "code"), member);
            a.addProperty("remain", 0);
            a.addProperty("accept", 0);
            a.addProperty("exchanged", 0);
            a.addProperty("invited", 0);
            a.add("records", new JsonArray());
            a.add("users", new JsonArray());
            accounts.put(member, a);
        }
        return a;
    }

    /** adds points to the field and writes a record of change (negative for an exchange) */
    private static void credit(JsonObject a, String field, long points, String title, long change) {
        a.addProperty(field, Data.num(a, field) + points);
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        r.addProperty("integral", change);
        r.addProperty("time", System.currentTimeMillis());
        a.getAsJsonArray("records").add(r);
    }

    private static boolean needMember(Call c) throws IOException {
        if (member(c).isEmpty()) {
            c.json(400, Data.result(false, "uid or sid is required"));
            return false;
        }
        return true;
    }

    private static JsonObject codeReply(JsonObject a) {
        JsonObject o = Data.result(true);
        o.addProperty("code", Data.str(a, "code"));
        o.addProperty("count", Math.max(0, setting("maxInvites") - Data.num(a, "invited")));
        return o;
    }

    /** create.json: topics = "typeName:cid,cid...", what the member's code offers from now on */
    static void create(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        String spec = c.get("topics");
        int colon = spec.indexOf(':');
        JsonObject a = account(member(c));
        if (colon < 0 || Data.split(spec.substring(colon + 1), ",").isEmpty()) {
            c.json(Data.result(false, "请选择类型"));
            return;
        }
        if (Data.num(a, "invited") >= setting("maxInvites")) {
            c.json(Data.result(false, "邀请次数已用完"));
            return;
        }
        a.addProperty("typeName", spec.substring(0, colon));
        JsonArray cids = new JsonArray();
        for (String cid : Data.split(spec.substring(colon + 1), ",")) {
            cids.add(cid);
        }
        a.add("topics", cids);
        c.json(codeReply(a));
    }

    static void code(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        c.json(codeReply(account(member(c))));
    }

    /** the member owning the code, when the code offers something and the caller may answer it; else null */
    private static String inviter(Call c) throws IOException {
        String code = c.get("code").trim().toUpperCase();
        String owner = codes.get(code);
        String msg = null;
        if (owner == null || !accounts.get(owner).has("topics")) {
            msg = "邀请码无效";
        } else if (owner.equals(member(c))) {
            msg = "不能接受自己的邀请";
        } else if (answered.contains(code + ":" + member(c))) {
            msg = "已经接受过该邀请";
        }
        if (msg != null) {
            c.json(Data.result(false, msg));
            return null;
        }
        return owner;
    }

    static void accept(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        String owner = inviter(c);
        if (owner != null) {
            JsonObject a = accounts.get(owner);
            JsonObject o = Data.result(true);
            o.addProperty("code", Data.str(a, "code"));
            o.addProperty("typeName", Data.str(a, "typeName"));
            o.add("topics", Data.topicList(Data.strings(a, "topics")));
            c.json(o);
        }
    }

    /** recom.json: accept=1 likes the topics picked and credits the inviter and the invitee, once per code */
    static void recom(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        String owner = inviter(c);
        if (owner == null) {
            return;
        }
        answered.add(c.get("code").trim().toUpperCase() + ":" + member(c));
        if ("1".equals(c.get("accept"))) {
            for (String cid : Data.split(c.get("topics"), ",")) {
                if (Data.topics.containsKey(cid) && !Data.likedTopics.containsKey(cid)) {
                    Data.likedTopics.put(cid, new int[]{0, Data.likedTopics.size()});
                }
            }
            JsonObject inviter = accounts.get(owner);
            inviter.addProperty("invited", Data.num(inviter, "invited") + 1);
            credit(inviter, "remain", setting("pointsPerInvite"), "邀请成功", setting("pointsPerInvite"));
            JsonObject user = new JsonObject();
            user.addProperty("sid", member(c));
            user.addProperty("typeName", Data.str(inviter, "typeName"));
            user.addProperty("time", System.currentTimeMillis());
            inviter.getAsJsonArray("users").add(user);
            credit(account(member(c)), "accept", setting("pointsForAccepting"), "接受邀请", setting("pointsForAccepting"));
        }
        c.json(Data.result(true));
    }

    static void payAccount(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        if (!c.has("account") || !c.has("uname") || !c.has("phone")) {
            c.json(Data.result(false, "请填写完整的收款信息"));
            return;
        }
        JsonObject a = account(member(c));
        for (String key : new String[]{"account", "uname", "phone", "payType"}) {
            a.addProperty(key, c.get(key));
        }
        c.json(Data.result(true));
    }

    static void summary(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        JsonObject a = account(member(c));
        JsonObject o = Data.result(true);
        for (String key : new String[]{"remain", "accept", "exchanged", "invited"}) {
            o.addProperty(key, Data.num(a, key));
        }
        o.addProperty("account", Data.str(a, "account"));
        c.json(o);
    }

    /** exchange.json: turns all points into money (100 points = 1 yuan) once a pay account is set */
    static void exchange(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        JsonObject a = account(member(c));
        long available = Data.num(a, "remain") + Data.num(a, "accept");
        if (Data.str(a, "account").isEmpty()) {
            c.json(Data.result(false, "请先填写收款信息"));
        } else if (available < setting("minExchange")) {
            c.json(Data.result(false, "积分不足"));
        } else {
            a.addProperty("remain", 0);
            a.addProperty("accept", 0);
            credit(a, "exchanged", available, "提取奖励", -available);
            JsonObject o = Data.result(true);
            o.addProperty("integral", available);
            o.addProperty("money", available / 100);
            c.json(o);
        }
    }

    static void records(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        JsonObject o = Data.result(true);
        o.add("records", account(member(c)).getAsJsonArray("records").deepCopy());
        c.json(o);
    }

    static void history(Call c) throws IOException {
        if (!needMember(c)) {
            return;
        }
        JsonObject o = Data.result(true);
        o.add("users", account(member(c)).getAsJsonArray("users").deepCopy());
        c.json(o);
    }
}
