/*
 * Replacement REST server (stand-in for the app's own backend, which can't be reached from here).
 * It answers every call the app makes (API.java, QRScannerActivity's AddScannedToken and
 * OurAppsDialog's GetOurApps) on 127.0.0.1, keeping users, devices, clips, favourites, files and
 * subscriptions in memory and computing each answer from what the app sent. The Our Apps list is
 * read from the data file our_apps.json beside this source (system property stubserver.data).
 * A token past its expiry gets 401, as an expired session does; a missing or unknown one gives
 * 400 with {"message": ...}.
 *
 * Start from the repo root (port defaults to 8080; tests call start(0) for a free port):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar stubs/server/stubserver/ReplacementServer.java 8080
 * Point the app at it with -Dclipsync.baseUrl, clipsync.filesUrl, clipsync.imagesUrl, clipsync.backendUrl and
 * clipsync.ourAppsUrl, all set to http://127.0.0.1:<port>.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ReplacementServer {

    /** Items limit a new user starts with; Settings offers 5, 10, 20, 40 and 50. */
    public static final int DEFAULT_ITEMS_LIMIT = 50;
    /** Lifetime of an access token, in seconds, as reported in expires_in. */
    public static final int TOKEN_LIFETIME = 86400;

    /** Clip keys with the app's names; dates as "yyyy-MM-dd'T'HH:mm:ss" with no zone. */
    private static final Gson gson = new GsonBuilder().serializeNulls()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    public static class User {
        public String id;
        public String name;
        public String email;
        public String password;
        public String profileImage;
        public int itemsLimit = DEFAULT_ITEMS_LIMIT;
        /** UpdateSettings calls that reached the server. */
        public int settingsUpdates;
        public int daysLimit;
        public boolean isExternallogin;
        /** Devices by hardware id. */
        public final Map<String, Device> devices = new LinkedHashMap<>();
        /** Live clips, oldest first. */
        public final List<Clip> clips = new ArrayList<>();
        public final List<Long> deletedClipIds = new ArrayList<>();
        public final List<Favourite> favourites = new ArrayList<>();
        public final List<String> scannedTokens = new ArrayList<>();
        public Subscription subscription;

        public Clip clip(long id) {
            for (Clip c : clips) {
                if (c.id == id) return c;
            }
            return null;
        }
    }

    public static class Device {
        public String pushToken;
        public String hardwareId;
        public int deviceType;
    }

    public static class Clip {
        public long id;
        public String title;
        public String value;
        public int type; // 0 text, 5 file
        public String subType;
        public long size;
        public Date dateTime;
        public String userId;
        public String localDbId;
        public boolean isFavourite;
        public boolean fromServer = true;
        public boolean isSynced = true;
        public String localPath = null;
    }

    public static class Favourite {
        public long id;
        public long clipId;
        public boolean status;
        public Date timestamp;
        public String localDbId;
    }

    public static class Subscription {
        public int id;
        public String user_Id;
        public String purchasedDate;
        public String purchasedToken;
        public String subscriptionPlanType;
    }

    private final HttpServer server;
    private final Map<String, User> usersByEmail = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    /** How many requests came in, by path. */
    private final Map<String, Integer> requests = new HashMap<>();
    /** Uploaded files and profile images by server-relative path, served without auth. */
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastClipId = 0;
    private long lastFavouriteId = 0;
    private int lastSubscriptionId = 0;

    private ReplacementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ReplacementServer start(int port) {
        try {
            return new ReplacementServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user registered with this email, or null. */
    public synchronized User user(String email) {
        return usersByEmail.get(email);
    }

    /** Ends the token's session now, as its expiry would. */
    public synchronized void expire(String token) {
        tokenExpiry.put(token, 0L);
    }

    /** How many requests came in for the path, such as "/Api/AddDevice". */
    public synchronized int requests(String path) {
        return requests.getOrDefault(path, 0);
    }

    /** The bytes stored at a server-relative path (a clip's value or a profileImage), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    public static void main(String[] args) {
        ReplacementServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server listening on http://127.0.0.1:" + s.port());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            requests.merge(path, 1, Integer::sum);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod();
            if (method.equals("POST")) {
                switch (path) {
                    case "/Register": register(ex, json(body)); return;
                    case "/token": token(ex, parseForm(new String(body, StandardCharsets.UTF_8))); return;
                    case "/GoogleLogin":
                    case "/FacebookLogin": externalLogin(ex, json(body)); return;
                    case "/ForgotPassword": forgot(ex, json(body)); return;
                    case "/Logout": logout(ex, json(body)); return;
                    case "/Api/AddDevice": addDevice(ex, json(body)); return;
                    case "/Api/SendText": sendText(ex, json(body)); return;
                    case "/Api/SendFile": sendFile(ex, body); return;
                    case "/Api/UpdateImage": updateImage(ex, body); return;
                    case "/Api/UpdateProfile": updateProfile(ex, json(body)); return;
                    case "/Api/AddFavouriteClip": addFavourites(ex, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonArray()); return;
                    case "/Api/UpdateSettings": updateSettings(ex, json(body)); return;
                    case "/api/AddPurchasedSubscriptionInfo": addSubscription(ex, json(body)); return;
                    case "/api/AddScannedToken": addScannedToken(ex, parseForm(new String(body, StandardCharsets.UTF_8))); return;
                }
            } else if (method.equals("GET")) {
                switch (path) {
                    case "/GetData": getData(ex); return;
                    case "/Api/GetClips": getClips(ex, query); return;
                    case "/Api/DeleteClip": deleteClip(ex, query); return;
                    case "/Api/GetFavouriteClips": getFavourites(ex, query); return;
                    case "/Api/GetClipById": getClipById(ex, query); return;
                    case "/api/GetPurchasedSubscriptionInfo": getSubscription(ex); return;
                    case "/GetOurApps": getOurApps(ex); return;
                }
                byte[] file = files.get(path.substring(1));
                if (file != null) {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type != null ? type : "application/octet-stream", file);
                    return;
                }
            }
            error(ex, 404, "No resource at " + method + " " + path);
        } catch (Exception e) {
            error(ex, 400, "Bad request: " + e);
        } finally {
            ex.close();
        }
    }

    ///region Users

    private void register(HttpExchange ex, JsonObject req) throws IOException {
        String email = str(req, "Email");
        if (email == null || usersByEmail.containsKey(email)) {
            error(ex, 400, "Email " + email + " is already taken.");
            return;
        }
        User user = newUser(str(req, "Name"), email);
        user.password = str(req, "Password");
        JsonObject res = new JsonObject();
        res.addProperty("id", user.id);
        ok(ex, res);
    }

    private void token(HttpExchange ex, Map<String, String> form) throws IOException {
        User user = usersByEmail.get(form.get("username"));
        if (!"password".equals(form.get("grant_type")) || user == null || user.password == null
                || !user.password.equals(form.get("password"))) {
            error(ex, 400, "The user name or password is incorrect.");
            return;
        }
        ok(ex, issueToken(user));
    }

    /** Google and Facebook sign-in: finds or creates the user by email. */
    private void externalLogin(HttpExchange ex, JsonObject req) throws IOException {
        String email = str(req, "Email");
        if (email == null || str(req, "IdToken") == null) {
            error(ex, 400, "IdToken and Email are required.");
            return;
        }
        User user = usersByEmail.get(email);
        if (user == null) {
            user = newUser(str(req, "UserName"), email);
        }
        user.isExternallogin = true;
        ok(ex, issueToken(user));
    }

    private void forgot(HttpExchange ex, JsonObject req) throws IOException {
        String email = str(req, "Email");
        if (!usersByEmail.containsKey(email)) {
            error(ex, 400, "No account uses " + email + ".");
            return;
        }
        JsonObject res = new JsonObject();
        res.addProperty("message", "Password reset instructions sent to " + email);
        ok(ex, res);
    }

    private void getData(HttpExchange ex) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        JsonObject res = new JsonObject();
        res.addProperty("id", user.id);
        res.addProperty("name", user.name);
        res.addProperty("email", user.email);
        res.addProperty("profileImage", user.profileImage);
        res.addProperty("totalClips", user.clips.size());
        res.addProperty("itemsLimit", user.itemsLimit);
        res.addProperty("daysLimit", user.daysLimit);
        res.addProperty("totalFavourites", favouriteIds(user).size());
        res.addProperty("devicesCount", user.devices.size());
        res.addProperty("isExternallogin", user.isExternallogin);
        ok(ex, res);
    }

    private void updateProfile(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        if (str(req, "Name") != null) user.name = str(req, "Name");
        String password = str(req, "Password");
        if (password != null && !password.isEmpty()) user.password = password;
        ok(ex, new JsonObject());
    }

    private void updateSettings(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        user.itemsLimit = req.get("itemsLimit").getAsInt();
        user.settingsUpdates++;
        ok(ex, new JsonObject());
    }

    private void updateImage(HttpExchange ex, byte[] body) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        Map<String, Part> parts = multipart(ex, body);
        Part file = parts.get("file");
        if (file == null || file.filename == null) {
            error(ex, 400, "The image part \"file\" is missing.");
            return;
        }
        user.profileImage = "Images/" + user.id + "_" + new File(file.filename).getName();
        files.put(user.profileImage, file.data);
        JsonObject res = new JsonObject();
        res.addProperty("path", user.profileImage);
        ok(ex, res);
    }

    ///endregion

    ///region Devices

    private void addDevice(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        String hardwareId = str(req, "hardwareId");
        Device device = user.devices.get(hardwareId);
        if (device == null) {
            device = new Device();
            device.hardwareId = hardwareId;
            user.devices.put(hardwareId, device);
        }
        device.pushToken = str(req, "pushToken");
        device.deviceType = req.get("deviceType").getAsInt();
        ok(ex, new JsonObject());
    }

    private void logout(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        boolean removed = user.devices.remove(str(req, "HardwareId")) != null;
        send(ex, 200, "application/json; charset=utf-8", String.valueOf(removed).getBytes(StandardCharsets.UTF_8));
    }

    ///endregion

    ///region Clips

    private void sendText(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        String text = str(req, "text");
        Clip clip = newClip(user, 0, str(req, "subType"), text, str(req, "localDbId"));
        clip.value = text;
        clip.size = text.getBytes(StandardCharsets.UTF_8).length;
        ok(ex, idOf(clip));
    }

    private void sendFile(HttpExchange ex, byte[] body) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        Map<String, Part> parts = multipart(ex, body);
        Part image = parts.get("image");
        if (image == null) {
            error(ex, 400, "The file part \"image\" is missing.");
            return;
        }
        String subType = parts.containsKey("subType") ? parts.get("subType").text() : null;
        String title = parts.containsKey("title") ? parts.get("title").text() : null;
        String localDbId = parts.containsKey("localDbId") ? parts.get("localDbId").text() : null;
        Clip clip = newClip(user, 5, subType, title, localDbId);
        clip.value = "Files/" + clip.id + "." + subType;
        clip.size = image.data.length;
        files.put(clip.value, image.data);
        ok(ex, idOf(clip));
    }

    /**
     * Clips above id (orderUp=true; 0 gives all) or below it, newest first, among the newest
     * itemsLimit; deletePrevious names the oldest id kept when the user holds more than that.
     */
    private void getClips(HttpExchange ex, Map<String, String> query) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        long id = Long.parseLong(query.get("id"));
        boolean orderUp = !"false".equals(query.get("orderUp"));
        List<Clip> kept = user.clips.subList(Math.max(0, user.clips.size() - user.itemsLimit), user.clips.size());
        JsonArray clips = new JsonArray();
        for (int i = kept.size() - 1; i >= 0; i--) {
            Clip c = kept.get(i);
            if (orderUp ? c.id > id : c.id < id) clips.add(gson.toJsonTree(c));
        }
        JsonObject res = new JsonObject();
        res.add("clips", clips);
        res.add("favouriteClips", gson.toJsonTree(favouriteIds(user)));
        res.add("deletedClipIDs", gson.toJsonTree(user.deletedClipIds));
        if (user.clips.size() > user.itemsLimit) {
            res.addProperty("deletePrevious", String.valueOf(kept.get(0).id));
        }
        ok(ex, res);
    }

    private void getClipById(HttpExchange ex, Map<String, String> query) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        Clip clip = user.clip(Long.parseLong(query.get("id")));
        if (clip == null) {
            error(ex, 404, "No clip with id " + query.get("id") + ".");
            return;
        }
        ok(ex, gson.toJsonTree(clip));
    }

    /** id=N deletes that clip, id=null all of the user's clips. */
    private void deleteClip(HttpExchange ex, Map<String, String> query) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        List<Clip> deleted = new ArrayList<>();
        String id = query.get("id");
        if (id == null || id.equals("null")) {
            deleted.addAll(user.clips);
        } else if (user.clip(Long.parseLong(id)) != null) {
            deleted.add(user.clip(Long.parseLong(id)));
        } else {
            error(ex, 404, "No clip with id " + id + ".");
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (Clip c : deleted) {
            user.clips.remove(c);
            user.deletedClipIds.add(c.id);
            user.favourites.removeIf(f -> f.clipId == c.id);
            if (c.type == 5) files.remove(c.value);
            ids.add(c.id);
        }
        JsonObject res = new JsonObject();
        res.add("deletedClipIDs", gson.toJsonTree(ids));
        ok(ex, res);
    }

    ///endregion

    ///region Favourites

    /** Sets or clears each [{clipId, status}]; answers false when a clip is unknown. */
    private void addFavourites(HttpExchange ex, JsonArray req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        boolean all = true;
        for (JsonElement e : req) {
            long clipId = e.getAsJsonObject().get("clipId").getAsLong();
            boolean status = e.getAsJsonObject().get("status").getAsBoolean();
            Clip clip = user.clip(clipId);
            if (clip == null) {
                all = false;
                continue;
            }
            clip.isFavourite = status;
            Favourite fav = null;
            for (Favourite f : user.favourites) {
                if (f.clipId == clipId) fav = f;
            }
            if (fav == null) {
                fav = new Favourite();
                fav.clipId = clipId;
                fav.localDbId = clip.localDbId;
                user.favourites.add(fav);
            }
            fav.id = ++lastFavouriteId;
            fav.status = status;
            fav.timestamp = new Date();
        }
        send(ex, 200, "application/json; charset=utf-8", String.valueOf(all).getBytes(StandardCharsets.UTF_8));
    }

    /** Favourite records changed after the given record id (0 gives all). */
    private void getFavourites(HttpExchange ex, Map<String, String> query) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        long id = Long.parseLong(query.get("id"));
        JsonArray res = new JsonArray();
        for (Favourite f : user.favourites) {
            if (f.id > id) res.add(gson.toJsonTree(f));
        }
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static List<Long> favouriteIds(User user) {
        List<Long> ids = new ArrayList<>();
        for (Clip c : user.clips) {
            if (c.isFavourite) ids.add(c.id);
        }
        return ids;
    }

    ///endregion

    ///region Subscriptions, QR login, Our Apps

    private void getSubscription(HttpExchange ex) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        if (user.subscription == null) {
            error(ex, 404, "No subscription purchased.");
            return;
        }
        ok(ex, gson.toJsonTree(user.subscription));
    }

    /** PurchasedDate comes as "yyyy-MM-dd hh:mm:ss.SSS" and is kept as "yyyy-MM-dd'T'hh:mm:ss.SSS". */
    private void addSubscription(HttpExchange ex, JsonObject req) throws IOException {
        User user = auth(ex);
        if (user == null) return;
        Subscription sub = new Subscription();
        sub.id = ++lastSubscriptionId;
        sub.user_Id = user.id;
        sub.subscriptionPlanType = str(req, "SubscriptionPlanType");
        sub.purchasedToken = str(req, "PurchasedToken");
        sub.purchasedDate = str(req, "PurchasedDate").replaceFirst(" ", "T");
        user.subscription = sub;
        send(ex, 200, "application/json; charset=utf-8", "true".getBytes(StandardCharsets.UTF_8));
    }

    /** Records the scanned text for the token's user; false for an unknown token. */
    private void addScannedToken(HttpExchange ex, Map<String, String> form) throws IOException {
        User user = userOf(ex);
        if (user != null) user.scannedTokens.add(form.get("ScannedToken"));
        send(ex, 200, "application/json; charset=utf-8", String.valueOf(user != null).getBytes(StandardCharsets.UTF_8));
    }

    private void getOurApps(HttpExchange ex) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("stubserver.data", "stubs/server/our_apps.json"))), StandardCharsets.UTF_8);
        JsonArray apps = JsonParser.parseString(data).getAsJsonObject().getAsJsonArray("apps");
        send(ex, 200, "application/json; charset=utf-8", apps.toString().getBytes(StandardCharsets.UTF_8));
    }

    ///endregion

    ///region Helpers

    private User newUser(String name, String email) {
        User user = new User();
        user.id = UUID.randomUUID().toString();
        user.name = name;
        user.email = email;
        usersByEmail.put(email, user);
        return user;
    }

    private JsonObject issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, user);
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_LIFETIME * 1000L);
        JsonObject res = new JsonObject();
        res.addProperty("access_token", token);
        res.addProperty("expires_in", TOKEN_LIFETIME);
        return res;
    }

    /** The request's token ("Bearer <token>" or the bare token), or null. */
    private static String tokenOf(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        if (header == null) return null;
        return header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
    }

    /** The user of the request's token, or null. */
    private User userOf(HttpExchange ex) {
        String token = tokenOf(ex);
        Long expiry = tokenExpiry.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? usersByToken.get(token) : null;
    }

    /** The token's user; otherwise answers 401 for an expired token, 400 for a missing or unknown one. */
    private User auth(HttpExchange ex) throws IOException {
        User user = userOf(ex);
        if (user == null) error(ex, tokenExpiry.containsKey(tokenOf(ex)) ? 401 : 400, "Authorization has been denied for this request.");
        return user;
    }

    private Clip newClip(User user, int type, String subType, String title, String localDbId) {
        Clip clip = new Clip();
        clip.id = ++lastClipId;
        clip.type = type;
        clip.subType = subType;
        clip.title = title;
        clip.localDbId = localDbId;
        clip.userId = user.id;
        clip.dateTime = new Date();
        user.clips.add(clip);
        return clip;
    }

    private static JsonObject idOf(Clip clip) {
        JsonObject res = new JsonObject();
        res.addProperty("id", clip.id);
        return res;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static class Part {
        String filename;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, Part> multipart(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        // A leading CRLF lets the first delimiter match like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2; // skips the CRLF, or the final "--"
            int next = indexOf(data, delimiter, headersStart);
            if (next < 0) break;
            int headersEnd = indexOf(data, headerEnd, headersStart);
            String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = Arrays.copyOfRange(data, headersEnd + headerEnd.length, next);
            String name = null;
            for (String param : headers.substring(headers.toLowerCase().indexOf("content-disposition:")).split("\r\n")[0].split(";")) {
                String[] kv = param.trim().split("=", 2);
                if (kv.length < 2) continue;
                String value = kv[1].replace("\"", "");
                if (kv[0].equals("name")) name = value;
                if (kv[0].equals("filename")) part.filename = value;
            }
            parts.put(name, part);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void ok(HttpExchange ex, JsonElement res) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject res = new JsonObject();
        res.addProperty("message", message);
        send(ex, status, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    ///endregion
}
