package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Backend stand-in (not the app's code): files and pages. Generated pictures for the image URLs (topic icons,
 * video and playlist covers, avatars, share images), generated video bytes under /video/ (with Range support, for
 * downloads), their short previews under /preview/ and APK bytes under /apk/, the play-URL check of picstat /au/app/,
 * the force-install and update descriptions, the DNS checks, and small HTML pages for the web and share URLs.
 */
final class MediaApi {

    /** whether the data file's partner app is published on /m/forceapp.json */
    static boolean forceAppPublished;

    private MediaApi() {
    }

    static void reset() {
        forceAppPublished = false;
    }

    static void register(Map<String, BackendServer.Route> routes) {
        routes.put("/topics/icon/", MediaApi::topicIcon);
        routes.put("/is/img/", MediaApi::cover);
        routes.put("/avatars/default/", c -> image(c, 96, 96));
        routes.put("/screen-apk/", c -> image(c, 240, 400));
        routes.put("/new/img/logo.png", c -> image(c, 96, 96));
        routes.put("/video/", MediaApi::video);
        routes.put("/preview/", MediaApi::preview);
        routes.put("/apk/", MediaApi::apk);
        routes.put("/au/app/", MediaApi::playUrls);
        routes.put("/m/forceapp.json", MediaApi::forceApp);
        routes.put("/m/and", MediaApi::appUpdate);
        routes.put("/getlocaldns", MediaApi::localDns);
        routes.put("/host.html", c -> c.text(200, "text/plain; charset=utf-8", c.host));
        routes.put("/host", c -> c.text(200, "text/plain; charset=utf-8", c.host));
        routes.put("/help/", MediaApi::faqPage);
        routes.put("/career", c -> page(c, "加入我们", "招聘信息"));
        routes.put("/new/m.career.php", c -> page(c, "加入我们", "招聘信息"));
        routes.put("/vshare/index.php", c -> sharePage(c, Data.videos.get(c.get("wid")), "title"));
        routes.put("/vshare/playlist.php", c -> sharePage(c, Data.playlists.get(c.get("playlistid")), "name"));
        routes.put("/channel", c -> sharePage(c, Data.topics.get(c.get("cid")), "name"));
        routes.put("/appinfo.php", c -> page(c, "应用介绍", c.get("appname")));
        routes.put("/", c -> page(c, c.has("title") ? c.get("title") : "分享", escape(c.get("url"))));
    }

    // ---- pictures

    private static String name(Call c) {
        String p = c.path.substring(c.path.lastIndexOf('/') + 1);
        int dot = p.lastIndexOf('.');
        return dot < 0 ? p : p.substring(0, dot);
    }

    static void topicIcon(Call c) throws IOException {
        if (!Data.topics.containsKey(name(c))) {
            c.json(404, Data.result(false, "no such topic"));
            return;
        }
        image(c, 64, 64);
    }

    /** /is/img/<wid>, <wid>_big or <playlist id>, with or without .jpg */
    static void cover(Call c) throws IOException {
        String n = name(c);
        boolean big = n.endsWith("_big");
        String id = big ? n.substring(0, n.length() - 4) : n;
        if (!Data.videos.containsKey(id) && !Data.playlists.containsKey(id)) {
            c.json(404, Data.result(false, "no such picture"));
            return;
        }
        image(c, big ? 320 : 160, big ? 240 : 120);
    }

    /** a plain picture whose colours follow from the path */
    static void image(Call c, int w, int h) throws IOException {
        Random r = new Random(c.path.hashCode());
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(r.nextInt(0xffffff)));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(r.nextInt(0xffffff)));
        g.fillOval(w / 4, h / 4, w / 2, h / 2);
        g.dispose();
        boolean png = c.path.endsWith(".png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, png ? "png" : "jpg", out);
        c.send(200, png ? "image/png" : "image/jpeg", out.toByteArray());
    }

    // ---- files

    /** bytes of the given length, the same for the same name, starting with the given header */
    static byte[] bytes(String name, int length, byte[] header) {
        byte[] b = new byte[length];
        new Random(name.hashCode()).nextBytes(b);
        System.arraycopy(header, 0, b, 0, Math.min(header.length, length));
        return b;
    }

    private static final byte[] MP4_HEADER = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};

    /** /video/<wid>.mp4: fileSize bytes of the video; a Range header gets the part asked for */
    static void video(Call c) throws IOException {
        String wid = name(c);
        if (!Data.videos.containsKey(wid)) {
            c.json(404, Data.result(false, "no such video"));
            return;
        }
        byte[] all = bytes(wid, (int) Data.num(Data.videos.get(wid), "fileSize"), MP4_HEADER);
        c.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = c.exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            try {
                int start = se[0].isEmpty() ? all.length - Integer.parseInt(se[1]) : Integer.parseInt(se[0]);
                int end = se[0].isEmpty() || se[1].isEmpty() ? all.length - 1 : Math.min(all.length - 1, Integer.parseInt(se[1]));
                if (start < 0 || start > end) {
                    c.exchange.getResponseHeaders().set("Content-Range", "bytes */" + all.length);
                    c.send(416, "video/mp4", new byte[0]);
                    return;
                }
                byte[] part = new byte[end - start + 1];
                System.arraycopy(all, start, part, 0, part.length);
                c.exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + all.length);
                c.send(206, "video/mp4", part);
                return;
            } catch (NumberFormatException e) {
                // not a range we understand: the whole file
            }
        }
        c.send(200, "video/mp4", all);
    }

    /** /preview/<wid>.mp4: the list's short preview of the video, a tenth of its bytes */
    static void preview(Call c) throws IOException {
        String wid = name(c);
        if (!Data.videos.containsKey(wid)) {
            c.json(404, Data.result(false, "no such video"));
            return;
        }
        c.send(200, "video/mp4", bytes(wid + "-preview", (int) Data.num(Data.videos.get(wid), "fileSize") / 10, MP4_HEADER));
    }

    /** /apk/<name>.apk: bytes for an APK that data.json names (update or force-install) */
    static void apk(Call c) throws IOException {
        String url = c.path;
        boolean known = Data.str(Data.file.getAsJsonObject("appUpdate"), "apkUrl").endsWith(url)
                || Data.str(Data.file.getAsJsonObject("forceApp"), "apkUrl").endsWith(url);
        if (!known || !url.endsWith(".apk")) {
            c.json(404, Data.result(false, "no such file"));
            return;
        }
        c.send(200, "application/vnd.android.package-archive", bytes(url, 32 * 1024, new byte[]{'P', 'K', 3, 4}));
    }

    /** picstat /au/app/<wid>?...&ts=&sign=: the play URLs of the video (sd; hd when the data has them) */
    static void playUrls(Call c) throws IOException {
        String wid = name(c);
        if (!c.has("ts") || !c.has("sign")) {
            c.json(Data.result(false, "签名错误"));
            return;
        }
        JsonObject v = Data.videos.get(wid);
        if (v == null) {
            c.json(Data.result(false, "视频不存在"));
            return;
        }
        JsonObject o = Data.result(true, "");
        o.add("sd", v.get("urls").deepCopy());
        o.add("hd", v.has("hdUrls") ? v.get("hdUrls").deepCopy() : new JsonArray());
        c.json(o);
    }

    /** appupdate /m/forceapp.json: the data file's partner app once published, else none (version 0, no apkUrl) */
    static void forceApp(Call c) throws IOException {
        JsonObject o = Data.file.getAsJsonObject("forceApp").deepCopy();
        if (!forceAppPublished) {
            o.addProperty("version", 0);
            o.addProperty("apkUrl", "");
        }
        c.json(o);
    }

    /**
     * appupdate /m/and: the data file's release (version = its versionCode); update = whether it is newer than the
     * version (code) sent, or than appVersion (name) when no code is sent
     */
    static void appUpdate(Call c) throws IOException {
        JsonObject u = Data.file.getAsJsonObject("appUpdate");
        boolean newer;
        if (c.get("version").matches("\\d+")) {
            newer = Data.num(u, "version") > c.getInt("version", 0);
        } else {
            newer = compareVersions(Data.str(u, "versionName"), c.get("appVersion")) > 0;
        }
        JsonObject o = u.deepCopy();
        o.addProperty("update", newer);
        c.json(o);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] v, int i) {
        try {
            return i < v.length ? Integer.parseInt(v[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** trace-ldns /getlocaldns: the address the request came from */
    static void localDns(Call c) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("LocalDnsIP", c.exchange.getRemoteAddress().getAddress().getHostAddress());
        c.json(o);
    }

    // ---- pages

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void page(Call c, String title, String body) throws IOException {
        c.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + escape(title) + "</title></head><body><h1>" + escape(title) + "</h1><p>" + body + "</p></body></html>");
    }

    /** share pages: the video, playlist or topic named in the URL */
    static void sharePage(Call c, JsonObject item, String titleKey) throws IOException {
        if (item == null) {
            c.text(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body>not found</body></html>");
            return;
        }
        String title = Data.str(item, titleKey);
        String img = item.has("imgUrl") ? Data.str(item, "imgUrl") : item.has("image") ? Data.str(item, "image") : "";
        page(c, title, img.isEmpty() ? "" : "<img src=\"" + escape(img) + "\">");
    }

    /** help pages: the questions are the feedback reasons of data.json */
    static void faqPage(Call c) throws IOException {
        StringBuilder sb = new StringBuilder("<ul>");
        JsonObject presets = Data.file.getAsJsonObject("feedbackPresets");
        for (String kind : presets.keySet()) {
            for (com.google.gson.JsonElement e : presets.getAsJsonArray(kind)) {
                for (Map.Entry<String, com.google.gson.JsonElement> q : e.getAsJsonObject().entrySet()) {
                    sb.append("<li>").append(escape(q.getValue().getAsString())).append("</li>");
                }
            }
        }
        page(c, "常见问题", sb.append("</ul>").toString());
    }
}
