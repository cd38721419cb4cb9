package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Backend stand-in (not the app's code): a small working replacement for the app's own servers, which can't be had.
 * It answers the endpoints the app requests on every host it names (stubs/server/hosts maps them all to this
 * machine) on port 80, and on 443 for the hosts the app calls with https, in the JSON shapes of the app's content
 * classes, computed from stubs/server/data.json and from what the app sent, which it keeps in memory. Routing is by
 * path. Tests start it in-process; {@link #main} runs it as a process.
 * <p>
 * The app's JVM reaches it with -Djdk.net.hosts.file=stubs/server/hosts
 * -Djavax.net.ssl.trustStore=target/backend-stand-in.p12 -Djavax.net.ssl.trustStorePassword=standin
 * (the keystore is made with the JDK's keytool at the first start).
 */
public final class BackendServer {

    public static final String KEYSTORE = "target/backend-stand-in.p12";
    public static final String KEYSTORE_PASSWORD = "standin";
    /** the hosts the app calls with https:// */
    static final String[] HTTPS_HOSTS = {"feedback.videohub.example", "api.videoapp.example", "videoservice.example"};

    /** one endpoint */
    interface Route {
        void handle(Call c) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<String, Route>();
    private static final Object LOCK = new Object();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;
    private static volatile boolean down;
    /**
     * Under Robolectric each sandbox class loader has its own copy of this class: the copy that runs leaves its
     * stop here, so that a start from another copy takes the ports over (and that copy's state is the one served).
     */
    private static final String RUNNING_KEY = "server.BackendServer.running";
    private static final Runnable STOPPER = BackendServer::stop;

    static {
        ContentApi.register(routes);
        UserApi.register(routes);
        FeedbackApi.register(routes);
        InviteApi.register(routes);
        MediaApi.register(routes);
    }

    private BackendServer() {
    }

    /** starts the server on ports 80 and 443 with the data file's data; does nothing when it runs already */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        reset();
        Object other = System.getProperties().get(RUNNING_KEY);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        try {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
            http.createContext("/", BackendServer::dispatch);
            http.setExecutor(executor);
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", BackendServer::dispatch);
            https.setExecutor(executor);
            http.start();
            https.start();
            System.getProperties().put(RUNNING_KEY, STOPPER);
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("backend stand-in: cannot start on ports 80/443", e);
        }
    }

    public static synchronized void stop() {
        System.getProperties().remove(RUNNING_KEY, STOPPER);
        if (http != null) {
            http.stop(0);
        }
        if (https != null) {
            https.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
        http = null;
        https = null;
        executor = null;
    }

    /** data back to the data file, everything the app sent forgotten, up again */
    public static void reset() {
        synchronized (LOCK) {
            Data.reset();
            ContentApi.reset();
            UserApi.reset();
            FeedbackApi.reset();
            InviteApi.reset();
            MediaApi.reset();
            down = false;
        }
    }

    /** while down every request gets HTTP 500 */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** publishes (or withdraws) the partner app of the data file on appupdate /m/forceapp.json; none after reset() */
    public static void publishForceApp(boolean published) {
        synchronized (LOCK) {
            MediaApi.forceAppPublished = published;
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in: listening on :80 and :443 (hosts: stubs/server/hosts, trust store: "
                + KEYSTORE + ", password " + KEYSTORE_PASSWORD + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        new CountDownLatch(1).await();
    }

    private static Route route(String path) {
        Route r = routes.get(path);
        String best = "";
        if (r == null) {
            for (String key : routes.keySet()) {
                if (key.length() > 1 && key.endsWith("/") && path.startsWith(key) && key.length() > best.length()) {
                    best = key;
                }
            }
            r = routes.get(best);
        }
        return r;
    }

    private static void dispatch(HttpExchange exchange) {
        try {
            Call c = new Call(exchange);
            if (down) {
                c.json(500, Data.result(false, "server down"));
                return;
            }
            Route r = route(c.path);
            if (r == null) {
                c.json(404, Data.result(false, "no such endpoint: " + c.path));
                return;
            }
            synchronized (LOCK) {
                r.handle(c);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (IOException ignored) {
                // the reply had started already
            }
        } finally {
            exchange.close();
        }
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            makeKeystore(file);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** a self-signed key for the https hosts, made with the JDK's keytool */
    private static void makeKeystore(File file) throws IOException, InterruptedException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        StringBuilder san = new StringBuilder("SAN=dns:localhost");
        for (String host : HTTPS_HOSTS) {
            san.append(",dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "backend-stand-in", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HTTPS_HOSTS[0], "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", KEYSTORE_PASSWORD,
                "-keypass", KEYSTORE_PASSWORD).inheritIO().start();
        if (p.waitFor() != 0 || !file.exists()) {
            throw new IOException("keytool failed to make " + file);
        }
    }

    // ---- read-backs for tests

    public static List<String> getLikedTopicIds() {
        synchronized (LOCK) {
            return new ArrayList<String>(Data.likedTopics.keySet());
        }
    }

    public static List<String> getLikedPlaylistIds() {
        synchronized (LOCK) {
            return new ArrayList<String>(Data.likedPlaylists.keySet());
        }
    }

    /** playlist id -> "inSubFlow,isPinned" of the liked playlists */
    public static Map<String, String> getPlaylistFlags() {
        synchronized (LOCK) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            for (Map.Entry<String, boolean[]> e : Data.playlistFlags.entrySet()) {
                m.put(e.getKey(), e.getValue()[0] + "," + e.getValue()[1]);
            }
            return m;
        }
    }

    /** played wids, the last played last */
    public static List<String> getPlayHistory() {
        synchronized (LOCK) {
            return new ArrayList<String>(Data.history.keySet());
        }
    }

    /** play position (ms) the app reported for a wid, -1 when not in the history */
    public static long getPlayPosition(String wid) {
        synchronized (LOCK) {
            JsonObject h = Data.history.get(wid);
            return h == null ? -1 : Data.num(h, "playTime");
        }
    }

    /** "qudan:<id>" / "zhuanji:<id>" -> the wid last watched there */
    public static Map<String, String> getWatchRecords() {
        synchronized (LOCK) {
            return new LinkedHashMap<String, String>(Data.watchRecords);
        }
    }

    public static List<String> getSavedVideoIds() {
        synchronized (LOCK) {
            return new ArrayList<String>(Data.savedVideos);
        }
    }

    /** the profile last bound through updateprofile.json */
    public static String getProfile() {
        synchronized (LOCK) {
            return Data.profile;
        }
    }

    /** the parameters of every sign-in (login.json, v3 check/liketopic.json, this one with the scheme it came over) */
    public static List<Map<String, String>> getSignIns() {
        synchronized (LOCK) {
            return new ArrayList<Map<String, String>>(UserApi.signIns);
        }
    }

    /** uid of the user signed in last, "" after logout */
    public static String getSignedInUid() {
        synchronized (LOCK) {
            return UserApi.currentUid;
        }
    }

    /** sid -> push client id */
    public static Map<String, String> getPushClientIds() {
        synchronized (LOCK) {
            return new LinkedHashMap<String, String>(UserApi.pushClients);
        }
    }

    /** every event posted to the log URL, as its "key:value" fields (t = type) */
    public static List<Map<String, String>> getLogEvents() {
        synchronized (LOCK) {
            return new ArrayList<Map<String, String>>(UserApi.logEvents);
        }
    }

    /** every feedback posted (send.json), as its parameters plus sessId and screen (size of the screenshot) */
    public static List<Map<String, String>> getFeedback() {
        synchronized (LOCK) {
            return new ArrayList<Map<String, String>>(FeedbackApi.received);
        }
    }

    /** a reply of the service in a feedback conversation; false when there is no such conversation */
    public static boolean replyFeedback(String sessId, String message) {
        synchronized (LOCK) {
            return FeedbackApi.reply(sessId, message);
        }
    }

    /** the points of a member (uid, else sid) in the invite program: remain (as inviter), accept (as invitee), exchanged, invited */
    public static Map<String, Long> getInvitePoints(String member) {
        synchronized (LOCK) {
            Map<String, Long> m = new LinkedHashMap<String, Long>();
            JsonObject a = InviteApi.accounts.get(member);
            for (String key : new String[]{"remain", "accept", "exchanged", "invited"}) {
                m.put(key, a == null ? 0L : Data.num(a, key));
            }
            return m;
        }
    }

    /** the invite codes handed out */
    public static List<String> getInviteCodes() {
        synchronized (LOCK) {
            return new ArrayList<String>(InviteApi.codes.keySet());
        }
    }
}
