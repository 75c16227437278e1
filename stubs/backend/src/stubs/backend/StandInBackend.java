/*
 * Stand-in for the operator's backend: a small HTTP server (JDK HttpServer + Gson) that serves the
 * endpoints the app calls (shared/map/network.md, E1-E34) from a data folder (trips, operators,
 * files, icons, cities) and its own in-memory state (devices, do-not-disturb windows, journal posts,
 * clients, shares, messages, accounts and e-mail codes, web-app storage). Not the real service.
 * POST /_stub/itineraries/{OP-CODE} stands for the operator editing a stored trip (tests use it);
 * POST /_stub/messages/{OP-CODE} for the operator writing to the trip's message threads.
 * POST /_stub/hold/{fileId} keeps that file's downloads (0: the icons zip's) waiting until
 * POST /_stub/release/{fileId}.
 * Run: java stubs.backend.StandInBackend <dataFolder> <port> [pathPrefix]; listens on 127.0.0.1.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInBackend {
    static final long LINK_TTL_S = 3600;
    static final int MAX_STORAGE_BYTES = 1024 * 1024;
    static final double NEAREST_RADIUS_M = 50_000;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Path data;
    private final String prefix;
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> operators = new LinkedHashMap<>();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();                 // email -> stored account
    private final List<JsonObject> trips = new ArrayList<>();
    private final Map<Long, Path> files = new HashMap<>();
    private final Map<Long, CountDownLatch> held = new ConcurrentHashMap<>();       // file id -> its release
    private State state = new State();

    /** Everything the app changed; reset by POST /_stub/reset. */
    static final class State {
        final Map<String, Map<String, JsonObject>> devices = new HashMap<>();      // ref -> loginId -> DeviceData
        final Map<String, Map<String, JsonObject>> dnd = new HashMap<>();          // ref -> deviceToken -> window
        final Map<String, List<JsonObject>> journal = new HashMap<>();             // tripKey -> added posts
        final Map<String, List<String>> deletedPosts = new HashMap<>();            // tripKey -> removed uuids
        final Map<String, Map<String, JsonObject>> clients = new HashMap<>();      // tripKey -> clientKey -> client
        final Map<String, JsonObject> forms = new HashMap<>();                     // tripKey -> last form
        final Map<String, List<JsonObject>> messages = new HashMap<>();            // thread -> messages
        final Map<String, Map<String, JsonObject>> storage = new HashMap<>();      // ref|scope[|user] -> key -> value
        final Map<String, JsonObject> users = new HashMap<>();                     // email -> user
        final Map<String, String> sessions = new HashMap<>();                      // token -> email
        final Map<String, String> pendingCodes = new HashMap<>();                  // email -> code
        final Map<String, Integer> codeFailures = new HashMap<>();                 // email -> bad codes
        final List<JsonObject> outbox = new ArrayList<>();                         // mails sent
        final List<String> downloads = new ArrayList<>();                          // initial downloads
        long nextId = 900_000;
    }

    record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, Object value, Gson gson) {
            return new Reply(status, "application/json; charset=utf-8",
                    (value instanceof JsonElement e ? e.toString() : gson.toJson(value)).getBytes(StandardCharsets.UTF_8));
        }
        static Reply empty(int status) { return new Reply(status, null, new byte[0]); }
    }

    record Req(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
        String q(String key) { return query.get(key); }
        String header(String key) { return headers.get(key.toLowerCase(Locale.ROOT)); }
    }

    public StandInBackend(Path dataFolder, int port, String pathPrefix) throws IOException {
        this.data = dataFolder;
        this.prefix = pathPrefix;
        load();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool()); // held downloads (hold/release) take no thread the others need
        server.createContext("/", this::serve);
    }

    public StandInBackend(Path dataFolder, int port) throws IOException { this(dataFolder, port, "api/"); }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: StandInBackend <dataFolder> <port> [pathPrefix]");
            System.exit(2);
        }
        StandInBackend backend = new StandInBackend(Path.of(args[0]), Integer.parseInt(args[1]),
                args.length > 2 ? args[2] : "api/");
        backend.start();
        System.out.println("stand-in backend on http://127.0.0.1:" + backend.port() + "/ (prefix " + backend.prefix + ")");
    }

    public void start() { server.start(); }
    public void stop() { held.values().forEach(CountDownLatch::countDown); server.stop(0); }
    public int port() { return server.getAddress().getPort(); }

    private void load() throws IOException {
        for (JsonElement op : JsonParser.parseString(Files.readString(data.resolve("operators.json"))).getAsJsonArray())
            operators.put(op.getAsJsonObject().get("code").getAsString().toUpperCase(Locale.ROOT), op.getAsJsonObject());
        for (JsonElement a : JsonParser.parseString(Files.readString(data.resolve("accounts.json"))).getAsJsonArray())
            accounts.put(a.getAsJsonObject().get("email").getAsString(), a.getAsJsonObject());
        try (Stream<Path> list = Files.list(data.resolve("itineraries"))) {
            for (Path p : list.filter(f -> f.toString().endsWith(".json")).sorted().toList())
                trips.add(JsonParser.parseString(Files.readString(p)).getAsJsonObject());
        }
        for (JsonObject trip : trips) collectFiles(trip);
    }

    private void collectFiles(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) collectFiles(c);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("path") && o.has("id") && !o.has("file")) files.put(o.get("id").getAsLong(), data.resolve(o.get("path").getAsString()));
        for (Map.Entry<String, JsonElement> c : o.entrySet()) collectFiles(c.getValue());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), query(ex.getRequestURI().getRawQuery()), headers, body);
            awaitRelease(req.path());
            synchronized (this) { reply = route(req); }
        } catch (RuntimeException e) {
            reply = error(400, "Bad request: " + e.getMessage());
        }
        if (reply.contentType() != null) ex.getResponseHeaders().set("Content-Type", reply.contentType());
        boolean noBody = reply.status() == 204 || reply.status() == 304;
        ex.sendResponseHeaders(reply.status(), noBody ? -1 : reply.body().length);
        if (!noBody) try (OutputStream out = ex.getResponseBody()) { out.write(reply.body()); }
        ex.close();
    }

    /** A held file's download waits here, outside the lock, until the file is released. */
    private void awaitRelease(String path) {
        String[] s = path.split("/");
        CountDownLatch hold = path.startsWith("/files/") && s.length == 4 ? held.get(Long.parseLong(s[2]))
                : path.startsWith("/icons/") && path.endsWith(".zip") ? held.get(0L) : null;
        if (hold != null) try { hold.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i < 0) q.put(decode(pair), "");
            else q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
        }
        return q;
    }

    private static String decode(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private Reply error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return Reply.json(status, o, gson);
    }

    private JsonObject body(Req req) {
        return req.body().isBlank() ? new JsonObject() : JsonParser.parseString(req.body()).getAsJsonObject();
    }

    private Reply route(Req req) throws RuntimeException {
        String[] s = req.path().substring(1).split("/", -1);
        for (int i = 0; i < s.length; i++) s[i] = decode(s[i]);
        String m = req.method();
        String p = "/" + prefix;
        String path = req.path();
        if (path.startsWith(p + "itineraries/operator_type/") && m.equals("GET")) return operatorType(s[s.length - 1]);
        if (path.startsWith(p + "itineraries/")) return itineraryRoute(req, path.substring(p.length()).split("/"));
        if (path.equals(p + "androidpn") && m.equals("POST")) return registerDevice(req);
        if (path.startsWith(p + "devices/") && m.equals("DELETE")) return unregisterDevice(s[s.length - 1], req.q("referenceNumber"));
        if (path.startsWith("/nearest_stays/") && s.length == 3) return nearestStays(Double.parseDouble(s[1]), Double.parseDouble(s[2]));
        if (path.equals("/icons") && m.equals("GET")) return icons(req);
        if (path.startsWith("/icons/") && path.endsWith(".zip")) return iconsZip();
        if (path.startsWith("/files/") && s.length == 3) return file(Long.parseLong(s[1]), req.q("Expires"));
        if (path.startsWith("/app/auth/")) return auth(req, s[2]);
        if (path.startsWith("/app/itineraries/") && s.length >= 4 && s[3].equals("share")) return share(s[2], req);
        if (path.startsWith("/app/itineraries/") && s.length >= 4 && s[3].equals("storage")) return storage(req, s[2], s.length > 4 ? s[4] : "");
        if (path.startsWith("/v3/messages/") && s.length == 6) return messages(req, s[2], s[3], s[4], s[5]);
        if (path.equals("/forecast")) return forecast(Double.parseDouble(req.q("lat")), Double.parseDouble(req.q("lon")));
        if (path.equals("/_stub/reset") && m.equals("POST")) { state = new State(); return Reply.empty(204); }
        if (path.equals("/_stub/outbox")) return Reply.json(200, state.outbox, gson);
        if (path.equals("/_stub/state")) return Reply.json(200, state, gson);
        if (path.startsWith("/_stub/itineraries/") && s.length == 3 && m.equals("POST")) return changeTrip(s[2], req);
        if (path.startsWith("/_stub/messages/") && s.length == 3 && m.equals("POST")) return operatorMessage(s[2], req);
        if (path.startsWith("/_stub/hold/") && s.length == 3 && m.equals("POST")) { held.putIfAbsent(Long.parseLong(s[2]), new CountDownLatch(1)); return Reply.empty(204); }
        if (path.startsWith("/_stub/release/") && s.length == 3 && m.equals("POST")) { CountDownLatch hold = held.remove(Long.parseLong(s[2])); if (hold != null) hold.countDown(); return Reply.empty(204); }
        return error(404, "No route for " + m + " " + path);
    }

    /** The operator edits a trip: the body's fields go into the stored trip (objects merged, array items by "id"). */
    private Reply changeTrip(String ref, Req req) {
        JsonObject trip = resolve(ref);
        if (trip == null) return error(404, "No itinerary for " + ref);
        merge(trip, body(req));
        return Reply.empty(204);
    }

    private static void merge(JsonObject into, JsonObject change) {
        for (Map.Entry<String, JsonElement> c : change.entrySet()) {
            JsonElement old = into.get(c.getKey());
            if (old != null && old.isJsonObject() && c.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), c.getValue().getAsJsonObject());
            } else if (old != null && old.isJsonArray() && c.getValue().isJsonArray()) {
                for (JsonElement item : c.getValue().getAsJsonArray()) {
                    JsonObject same = null;
                    for (JsonElement o : old.getAsJsonArray())
                        if (o.isJsonObject() && item.isJsonObject() && o.getAsJsonObject().get("id").equals(item.getAsJsonObject().get("id"))) same = o.getAsJsonObject();
                    if (same != null) merge(same, item.getAsJsonObject());
                    else old.getAsJsonArray().add(item);
                }
            } else {
                into.add(c.getKey(), c.getValue());
            }
        }
    }

    // ---------------------------------------------------------------- operators and trips

    private Reply operatorType(String code) {
        JsonObject op = operators.get(code.toUpperCase(Locale.ROOT));
        return op == null ? error(404, "Unknown operator " + code) : Reply.json(200, op, gson);
    }

    /** "OP-CODE" where CODE is the trip's reference code or one of its passcodes; null if none. */
    JsonObject resolve(String ref) {
        int dash = ref == null ? -1 : ref.indexOf('-');
        if (dash < 0) return null;
        String op = ref.substring(0, dash), code = ref.substring(dash + 1);
        for (JsonObject trip : trips) {
            if (!trip.get("operatorCode").getAsString().equalsIgnoreCase(op)) continue;
            if (referenceCode(trip).equals(code)) return trip;
            for (JsonElement pc : trip.getAsJsonArray("passcodes")) if (pc.getAsString().equals(code)) return trip;
        }
        return null;
    }

    private static String referenceCode(JsonObject trip) {
        return trip.getAsJsonObject("normativeReference").get("referenceCode").getAsString();
    }

    private static String tripKey(JsonObject trip) {
        return trip.get("operatorCode").getAsString() + "-" + referenceCode(trip);
    }

    private Reply itineraryRoute(Req req, String[] parts) {
        // parts: itineraries, {ref}, [action, [id]]
        String ref = decode(parts[1]);
        JsonObject trip = resolve(ref);
        if (trip == null) return error(404, "No itinerary for " + ref);
        if (trip.has("archived") && trip.get("archived").getAsBoolean()) return error(410, "Itinerary " + ref + " is archived");
        String key = tripKey(trip);
        String action = parts.length > 2 ? parts[2] : "";
        String m = req.method();
        switch (action) {
            case "":
                if (!m.equals("GET")) break;
                if ("initial".equals(req.q("phase"))) state.downloads.add(ref);
                return Reply.json(200, present(trip, ref, req), gson);
            case "size": {
                JsonArray out = new JsonArray();
                for (Map.Entry<Long, Path> f : tripFiles(trip).entrySet()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("id", f.getKey());
                    r.addProperty("mimeType", mimeType(f.getValue()));
                    r.addProperty("size", size(f.getValue()));
                    out.add(r);
                }
                return Reply.json(200, out, gson);
            }
            case "download_confirmation":
            case "new_details": {
                JsonObject form = body(req);
                JsonObject details = action.equals("new_details") ? form.getAsJsonObject("new") : form;
                if (details == null || blank(details, "name") || blank(details, "email")) return error(422, "Name and e-mail are required");
                state.forms.put(key, details);
                return Reply.empty(204);
            }
            case "do_not_disturb_time": {
                JsonObject window = body(req);
                // The token may be empty: a device without a push service has none.
                if (str(window, "deviceToken") == null || !window.has("requestedAt") || !window.has("time"))
                    return error(422, "deviceToken, requestedAt and time are required");
                if (runsPastCutOff(trip, window.get("requestedAt").getAsLong(), window.get("time").getAsLong()))
                    return error(422, "Do not disturb cannot run past " + str(trip, "dndCutOffTime"));
                window.addProperty("receivedAt", System.currentTimeMillis());
                state.dnd.computeIfAbsent(key, k -> new HashMap<>()).put(window.get("deviceToken").getAsString(), window);
                return Reply.empty(204);
            }
            case "do_not_disturb_cancellation": {
                JsonObject cancel = body(req);
                Map<String, JsonObject> windows = state.dnd.getOrDefault(key, Map.of());
                if (str(cancel, "deviceToken") == null || windows.remove(cancel.get("deviceToken").getAsString()) == null)
                    return error(404, "No do-not-disturb window for this device");
                return Reply.empty(204);
            }
            case "journal":
                if (m.equals("POST")) {
                    JsonObject post = body(req);
                    if (blank(post, "uuid")) return error(422, "uuid is required");
                    String uuid = str(post, "uuid");
                    List<JsonObject> added = state.journal.computeIfAbsent(key, k -> new ArrayList<>());
                    List<String> deleted = state.deletedPosts.computeIfAbsent(key, k -> new ArrayList<>());
                    // A post with a known uuid is that post edited: it replaces it, with its id and date.
                    JsonObject known = Stream.concat(posts(trip).stream().filter(p -> !deleted.contains(uuid)), added.stream())
                        .filter(p -> uuid.equals(str(p, "uuid"))).findFirst().orElse(null);
                    post.addProperty("id", known != null ? known.get("id").getAsLong() : ++state.nextId);
                    post.addProperty("createdAt", known != null ? str(known, "createdAt") : isoNow());
                    post.addProperty("type", "text");
                    post.addProperty("status", "published");
                    if (added.contains(known)) added.set(added.indexOf(known), post);
                    else { if (known != null) deleted.add(uuid); added.add(post); }
                    JsonObject out = new JsonObject();
                    out.add("id", post.get("id"));
                    out.add("uuid", post.get("uuid"));
                    out.add("createdAt", post.get("createdAt"));
                    return Reply.json(201, out, gson);
                }
                if (m.equals("DELETE") && parts.length > 3) {
                    String uuid = decode(parts[3]);
                    List<JsonObject> added = state.journal.getOrDefault(key, new ArrayList<>());
                    boolean removed = added.removeIf(p -> uuid.equals(str(p, "uuid")));
                    if (!removed && posts(trip).stream().noneMatch(p -> uuid.equals(str(p, "uuid"))))
                        return error(404, "No journal post " + uuid);
                    state.deletedPosts.computeIfAbsent(key, k -> new ArrayList<>()).add(uuid);
                    JsonObject out = new JsonObject();
                    out.addProperty("status", "ok");
                    return Reply.json(200, out, gson);
                }
                break;
            case "clients":
                if (m.equals("PUT")) {
                    JsonObject client = body(req).getAsJsonObject("client");
                    if (client == null || blank(client, "clientKey")) return error(422, "client.clientKey is required");
                    Map<String, JsonObject> clients = state.clients.computeIfAbsent(key, k -> new LinkedHashMap<>());
                    JsonObject stored = clients.get(client.get("clientKey").getAsString());
                    if (stored == null) {
                        stored = new JsonObject();
                        stored.addProperty("id", ++state.nextId);
                        stored.add("clientKey", client.get("clientKey"));
                        stored.addProperty("createdAt", isoNow());
                        clients.put(client.get("clientKey").getAsString(), stored);
                    }
                    stored.add("friendlyName", client.get("friendlyName"));
                    stored.addProperty("updatedAt", isoNow());
                    return Reply.empty(204);
                }
                break;
            default:
        }
        return error(404, "No route for " + m + " " + req.path());
    }

    /** The trip as the app reads it: live state merged in, file links made, stand-in keys removed. */
    private JsonObject present(JsonObject stored, String ref, Req req) {
        JsonObject trip = stored.deepCopy();
        String key = tripKey(stored);
        String code = ref.substring(ref.indexOf('-') + 1);
        trip.remove("_about");
        trip.remove("passcodes");
        trip.remove("archived");
        if (!code.equals(referenceCode(stored))) trip.addProperty("passcode", code);
        if (state.forms.containsKey(key)) trip.addProperty("requirePersonalDetails", false);
        JsonArray journal = new JsonArray();
        List<String> deleted = state.deletedPosts.getOrDefault(key, List.of());
        for (JsonObject p : posts(stored)) if (!deleted.contains(str(p, "uuid"))) journal.add(p);
        for (JsonObject p : state.journal.getOrDefault(key, List.of())) journal.add(p);
        trip.add("journal", journal);
        JsonArray clients = trip.has("clients") ? trip.getAsJsonArray("clients") : new JsonArray();
        for (JsonObject c : state.clients.getOrDefault(key, Map.of()).values()) clients.add(c);
        trip.add("clients", clients);
        String traveller = req.q("traveller_id");
        if (trip.has("documents")) {
            JsonArray visible = new JsonArray();
            for (JsonElement d : trip.getAsJsonArray("documents")) {
                JsonElement only = d.getAsJsonObject().remove("restrictedToTravellerIds");
                if (only == null || (traveller != null && only.toString().matches(".*\\b" + traveller + "\\b.*"))) visible.add(d);
            }
            trip.add("documents", visible);
        }
        links(trip, req.header("Host"));
        String sections = req.q("sections");
        if (sections == null) return trip;
        JsonObject part = new JsonObject();
        for (String k : new String[]{"id", "normativeReference", "operatorCode", "type"}) part.add(k, trip.get(k));
        for (String section : sections.split(",")) part.add(section, trip.has(section) ? trip.get(section) : new JsonArray());
        return part;
    }

    private static List<JsonObject> posts(JsonObject trip) {
        List<JsonObject> out = new ArrayList<>();
        if (trip.has("journal")) for (JsonElement p : trip.getAsJsonArray("journal")) out.add(p.getAsJsonObject());
        return out;
    }

    /** Replaces each stored {"id", "path"} file with the app's {id, httpsUrl, mimeType, isPublic}. */
    private void links(JsonElement e, String host) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) links(c, host);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (Map.Entry<String, JsonElement> c : o.entrySet()) {
            if (c.getKey().equals("file") && c.getValue().isJsonObject() && c.getValue().getAsJsonObject().has("path")) {
                long id = c.getValue().getAsJsonObject().get("id").getAsLong();
                Path f = files.get(id);
                JsonObject link = new JsonObject();
                link.addProperty("id", id);
                link.addProperty("httpsUrl", "http://" + host + "/files/" + id + "/" + f.getFileName()
                        + "?Expires=" + (System.currentTimeMillis() / 1000 + LINK_TTL_S));
                link.addProperty("mimeType", mimeType(f));
                link.addProperty("isPublic", false);
                c.setValue(link);
            } else links(c.getValue(), host);
        }
    }

    private Map<Long, Path> tripFiles(JsonObject trip) {
        Map<Long, Path> out = new LinkedHashMap<>();
        List<Long> ids = new ArrayList<>();
        collectIds(trip, ids);
        for (Long id : ids) out.put(id, files.get(id));
        return out;
    }

    private static void collectIds(JsonElement e, List<Long> ids) {
        if (e.isJsonArray()) for (JsonElement c : e.getAsJsonArray()) collectIds(c, ids);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        if (o.has("path") && o.has("id")) ids.add(o.get("id").getAsLong());
        for (Map.Entry<String, JsonElement> c : o.entrySet()) collectIds(c.getValue(), ids);
    }

    private Reply file(long id, String expires) {
        Path f = files.get(id);
        if (f == null || !Files.exists(f)) return error(404, "No file " + id);
        if (expires != null && Long.parseLong(expires) < System.currentTimeMillis() / 1000) return error(403, "Link expired");
        return new Reply(200, mimeType(f), read(f));
    }

    // ---------------------------------------------------------------- devices

    private Reply registerDevice(Req req) {
        JsonObject device = body(req);
        String ref = str(device, "registrationId");
        if (resolve(ref) == null) return error(404, "No itinerary for " + ref);
        if (blank(device, "loginId") || blank(device, "deviceToken")) return error(422, "loginId and deviceToken are required");
        device.addProperty("nested", req.q("nested"));
        state.devices.computeIfAbsent(ref, k -> new LinkedHashMap<>()).put(device.get("loginId").getAsString(), device);
        return Reply.empty(204);
    }

    private Reply unregisterDevice(String token, String ref) {
        Map<String, JsonObject> devices = state.devices.get(ref);
        if (devices == null || !devices.values().removeIf(d -> token.equals(str(d, "deviceToken"))))
            return error(410, "Device " + token + " is not registered for " + ref);
        return Reply.empty(204);
    }

    // ---------------------------------------------------------------- nearest stays, icons, weather

    private Reply nearestStays(double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject trip : trips) {
            if (!"stay".equals(str(trip, "type")) || !trip.has("locations") || trip.getAsJsonArray("locations").isEmpty()) continue;
            JsonObject at = trip.getAsJsonArray("locations").get(0).getAsJsonObject();
            double d = haversine(lat, lng, at.get("latitude").getAsDouble(), at.get("longitude").getAsDouble());
            if (d > NEAREST_RADIUS_M) continue;
            JsonObject r = new JsonObject();
            r.add("operatorCode", trip.get("operatorCode"));
            r.addProperty("referenceCode", referenceCode(trip));
            r.addProperty("distanceInMeters", (int) Math.round(d));
            r.add("name", trip.has("destination") ? trip.get("destination") : JsonNull.INSTANCE);
            out.add(r);
        }
        out.sort((a, b) -> a.get("distanceInMeters").getAsInt() - b.get("distanceInMeters").getAsInt());
        return Reply.json(200, out, gson);
    }

    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(a));
    }

    private List<Path> iconFiles() {
        try (Stream<Path> list = Files.list(data.resolve("icons"))) {
            return list.filter(f -> f.toString().endsWith(".png")).sorted().toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Reply icons(Req req) {
        List<Path> icons = iconFiles();
        long newest = 0;
        for (Path f : icons) newest = Math.max(newest, f.toFile().lastModified() / 1000 * 1000);
        String since = req.header("If-Modified-Since");
        if (since != null) {
            try {
                if (newest <= httpDate().parse(since).getTime()) return Reply.empty(304);
            } catch (java.text.ParseException ignored) {
                // an unreadable date asks for everything
            }
        }
        JsonObject out = new JsonObject();
        JsonArray ids = new JsonArray();
        for (Path f : icons) ids.add(Integer.parseInt(f.getFileName().toString().replace(".png", "")));
        out.add("icons", ids);
        JsonObject meta = new JsonObject();
        meta.add("deletedIconsIds", new JsonArray());
        meta.addProperty("pathToZip", "icons/" + (req.q("version") == null ? "android" : req.q("version")) + ".zip");
        out.add("meta", meta);
        return Reply.json(200, out, gson);
    }

    private Reply iconsZip() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path f : iconFiles()) {
                zip.putNextEntry(new ZipEntry(f.getFileName().toString()));
                zip.write(read(f));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    /** 40 three-hour slots from now for the city nearest to lat/lon, in OpenWeatherMap's layout. */
    private Reply forecast(double lat, double lon) {
        // Only lat and lon are read from the query, unlike OpenWeatherMap, which rejects a call
        // without an appid key and returns Kelvin unless units asks for another scale; here a
        // missing key is accepted, and units makes no difference.
        JsonObject city = null;
        double best = Double.MAX_VALUE;
        for (JsonElement c : JsonParser.parseString(readString(data.resolve("weather/cities.json"))).getAsJsonArray()) {
            JsonObject coord = c.getAsJsonObject().getAsJsonObject("coord");
            double d = haversine(lat, lon, coord.get("lat").getAsDouble(), coord.get("lon").getAsDouble());
            if (d < best) { best = d; city = c.getAsJsonObject(); }
        }
        if (city == null) return error(404, "No city");
        JsonArray monthly = city.getAsJsonArray("monthlyMeanC");
        int offsetS = city.get("timezone").getAsInt();
        long start = System.currentTimeMillis() / 1000 / 10800 * 10800 + 10800;
        JsonArray list = new JsonArray();
        SimpleDateFormat txt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        txt.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (int i = 0; i < 40; i++) {
            long dt = start + i * 10800L;
            java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            cal.setTimeInMillis((dt + offsetS) * 1000);
            double hour = cal.get(java.util.Calendar.HOUR_OF_DAY);
            double temp = monthly.get(cal.get(java.util.Calendar.MONTH)).getAsDouble() + 4 * Math.sin((hour - 9) / 24 * 2 * Math.PI);
            boolean day = hour >= 6 && hour < 19;
            JsonObject slot = new JsonObject();
            slot.addProperty("dt", dt);
            JsonObject main = new JsonObject();
            main.addProperty("temp", Math.round(temp * 10) / 10.0);
            main.addProperty("temp_min", Math.round((temp - 1) * 10) / 10.0);
            main.addProperty("temp_max", Math.round((temp + 1) * 10) / 10.0);
            // Humidity is fixed at 60 and every slot is clear sky (id 800, day or night icon),
            // unlike OpenWeatherMap, whose slots carry the forecast humidity and conditions.
            main.addProperty("humidity", 60);
            slot.add("main", main);
            JsonObject weather = new JsonObject();
            weather.addProperty("id", 800);
            weather.addProperty("main", "Clear");
            weather.addProperty("description", "clear sky");
            weather.addProperty("icon", day ? "01d" : "01n");
            JsonArray weathers = new JsonArray();
            weathers.add(weather);
            slot.add("weather", weathers);
            slot.addProperty("dt_txt", txt.format(new Date(dt * 1000)));
            list.add(slot);
        }
        JsonObject out = new JsonObject();
        out.addProperty("cod", "200");
        out.addProperty("cnt", 40);
        out.add("list", list);
        JsonObject c = city.deepCopy();
        c.remove("monthlyMeanC");
        out.add("city", c);
        return Reply.json(200, out, gson);
    }

    // ---------------------------------------------------------------- share, storage, messages

    private Reply share(String ref, Req req) {
        if (resolve(ref) == null) return error(404, "No itinerary for " + ref);
        String email = str(body(req), "email");
        JsonObject out = new JsonObject();
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            out.addProperty("status", "error");
            out.addProperty("error_type", "invalid_email");
            out.addProperty("error", "Not an e-mail address: " + email);
            return Reply.json(400, out, gson);
        }
        mail(email, "share", ref);
        out.addProperty("status", "ok");
        out.add("error_type", JsonNull.INSTANCE);
        out.add("error", JsonNull.INSTANCE);
        return Reply.json(200, out, gson);
    }

    private Reply storage(Req req, String ref, String scope) {
        if (resolve(ref) == null) return error(404, "No itinerary for " + ref);
        String user = state.sessions.get(req.header("X-User-Access-Token"));
        if (req.method().equals("GET") && scope.isEmpty()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, Map<String, JsonObject>> e : state.storage.entrySet()) {
                String[] k = e.getKey().split("\\|", -1);
                if (!k[0].equals(ref) || !(k[2].isEmpty() || k[2].equals(user))) continue;
                JsonObject values = out.has(k[1]) ? out.getAsJsonObject(k[1]) : new JsonObject();
                e.getValue().forEach(values::add);
                out.add(k[1], values);
            }
            return Reply.json(200, out, gson);
        }
        if (req.method().equals("GET")) {
            JsonObject out = new JsonObject();
            state.storage.getOrDefault(ref + "|" + scope + "|", Map.of()).forEach(out::add);
            if (user != null) state.storage.getOrDefault(ref + "|" + scope + "|" + user, Map.of()).forEach(out::add);
            return Reply.json(200, out, gson);
        }
        if (!req.method().equals("PUT")) return error(405, "Method not allowed");
        JsonObject values = body(req).getAsJsonObject("data");
        if (values == null) return error(422, "data is required");
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            boolean shared = e.getKey().contains("shared:");
            if (!shared && user == null) return error(401, "Sign in to store " + e.getKey());
            Map<String, JsonObject> bucket = state.storage.computeIfAbsent(ref + "|" + scope + "|" + (shared ? "" : user), k -> new LinkedHashMap<>());
            if (e.getValue().isJsonPrimitive() && "_undefined".equals(e.getValue().getAsString())) { bucket.remove(e.getKey()); continue; }
            JsonObject v = new JsonObject();
            v.add("value", e.getValue());
            v.addProperty("updatedAt", isoNow());
            bucket.put(e.getKey(), v);
        }
        int size = 0;
        for (Map.Entry<String, Map<String, JsonObject>> e : state.storage.entrySet())
            if (e.getKey().startsWith(ref + "|" + scope + "|")) size += gson.toJson(e.getValue()).length();
        if (size > MAX_STORAGE_BYTES) return error(413, "Storage for " + scope + " exceeds 1 MiB");
        return Reply.empty(204);
    }

    private Reply messages(Req req, String op, String ref, String app, String login) {
        if (resolve(op + "-" + ref) == null) return error(404, "No itinerary for " + op + "-" + ref);
        List<JsonObject> thread = state.messages.computeIfAbsent(String.join("/", op, ref, app, login), k -> new ArrayList<>());
        if (req.method().equals("GET")) {
            long since = req.q("since") == null ? 0 : Long.parseLong(req.q("since"));
            JsonArray out = new JsonArray();
            for (JsonObject msg : thread) if (msg.get("createdAt").getAsLong() > since) out.add(msg);
            JsonObject wrap = new JsonObject();
            wrap.add("messages", out);
            return Reply.json(200, wrap, gson);
        }
        JsonObject posted = body(req);
        JsonElement body = posted.get("message");
        String text = body == null || body.isJsonNull() ? null
                : body.isJsonObject() ? str(body.getAsJsonObject(), "message") : body.getAsString();
        if (text == null || text.isBlank()) return error(422, "message is required");
        JsonObject msg = new JsonObject();
        msg.addProperty("messageId", ++state.nextId);
        msg.addProperty("createdAt", System.currentTimeMillis());
        msg.addProperty("message_date", isoNow());
        msg.addProperty("message", text);
        msg.addProperty("type", "user");
        msg.add("profile", posted.get("profile"));
        msg.add("attachmentUrls", new JsonArray());
        thread.add(msg);
        return Reply.json(200, msg, gson);
    }

    /** The operator writes {message, createdAt (epoch ms, default now)} to the thread of each device registered for [ref]. */
    private Reply operatorMessage(String ref, Req req) {
        JsonObject posted = body(req);
        Map<String, JsonObject> devices = state.devices.getOrDefault(ref, Map.of());
        if (devices.isEmpty()) return error(404, "No device registered for " + ref);
        for (JsonObject device : devices.values()) {
            JsonObject msg = new JsonObject();
            msg.addProperty("messageId", ++state.nextId);
            msg.addProperty("createdAt", posted.has("createdAt") ? posted.get("createdAt").getAsLong() : System.currentTimeMillis());
            msg.addProperty("message", str(posted, "message"));
            msg.addProperty("type", "operator");
            msg.add("attachmentUrls", new JsonArray());
            String thread = String.join("/", ref.substring(0, ref.indexOf('-')), ref.substring(ref.indexOf('-') + 1),
                    str(device, "deviceToken"), str(device, "loginId"));
            state.messages.computeIfAbsent(thread, k -> new ArrayList<>()).add(msg);
        }
        return Reply.empty(204);
    }

    // ---------------------------------------------------------------- accounts

    private Reply auth(Req req, String action) {
        String m = req.method();
        if (action.equals("login") && m.equals("POST")) {
            JsonObject login = body(req);
            String proof = str(login, "idToken") != null ? str(login, "idToken")
                    : str(login, "code") != null ? str(login, "code") : str(login, "accessToken");
            // The identity provider is a plain stand-in: a token "stub:<email>" proves that e-mail.
            if (proof == null || !proof.startsWith("stub:") || !proof.contains("@")) return error(401, "Identity not accepted");
            String email = proof.substring(5);
            JsonObject user = state.users.computeIfAbsent(email, this::newUser);
            String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
            state.sessions.put(token, email);
            JsonObject out = new JsonObject();
            out.addProperty("token", token);
            out.add("user", profile(user));
            return Reply.json(200, out, gson);
        }
        String email = state.sessions.get(req.header("X-User-Access-Token"));
        if (email == null || !state.users.containsKey(email)) return error(401, "Not signed in");
        JsonObject user = state.users.get(email);
        switch (action) {
            case "profile":
                return Reply.json(200, profile(user), gson);
            case "logout":
                state.sessions.remove(req.header("X-User-Access-Token"));
                String device = req.header("X-Device-Id");
                if (device != null) for (Map<String, JsonObject> d : state.devices.values()) d.values().removeIf(x -> device.equals(str(x, "deviceToken")));
                return Reply.empty(204);
            case "login_list": {
                JsonArray logins = user.getAsJsonArray("logins");
                if (m.equals("DELETE")) {
                    String ref = loginRef(body(req));
                    for (int i = 0; i < logins.size(); i++) if (logins.get(i).getAsString().equals(ref)) { logins.remove(i); return Reply.empty(204); }
                    return error(404, "No login " + ref);
                }
                for (JsonElement l : body(req).getAsJsonArray("logins")) {
                    String ref = loginRef(l.getAsJsonObject());
                    if (resolve(ref) == null) return error(422, "No itinerary for " + ref);
                    if (!logins.contains(new com.google.gson.JsonPrimitive(ref))) logins.add(ref);
                }
                return Reply.empty(204);
            }
            case "email_add_request": {
                String added = str(body(req), "email");
                JsonObject out = new JsonObject();
                boolean taken = state.users.values().stream().anyMatch(u -> u != user && u.getAsJsonArray("emails").contains(new com.google.gson.JsonPrimitive(added)));
                out.addProperty("accountExists", taken);
                if (!taken) {
                    String code = String.format("%06d", random.nextInt(1_000_000));
                    state.pendingCodes.put(added, code);
                    state.codeFailures.remove(added);
                    mail(added, "code", code);
                }
                return Reply.json(200, out, gson);
            }
            case "email_add_verify": {
                JsonObject v = body(req);
                String added = str(v, "email");
                if (state.codeFailures.getOrDefault(added, 0) >= 5) return error(429, "Too many wrong codes");
                String expected = state.pendingCodes.get(added);
                // The app sends the code as a number, so a code's leading zeros are not part of it.
                if (expected == null || Long.parseLong(expected) != v.get("code").getAsLong()) {
                    state.codeFailures.merge(added, 1, Integer::sum);
                    return error(400, "Wrong code");
                }
                state.pendingCodes.remove(added);
                user.getAsJsonArray("emails").add(added);
                return Reply.empty(204);
            }
            case "email": {
                String removed = str(body(req), "email");
                if (!user.getAsJsonArray("emails").remove(new com.google.gson.JsonPrimitive(removed))) return error(404, "No e-mail " + removed);
                return Reply.empty(204);
            }
            case "user":
                if (user.has("undeletable") && user.get("undeletable").getAsBoolean()) return error(403, "This account cannot be removed");
                state.users.remove(email);
                state.sessions.values().removeIf(email::equals);
                return Reply.empty(204);
            default:
                return error(404, "No route for " + m + " " + req.path());
        }
    }

    private JsonObject newUser(String email) {
        JsonObject u = new JsonObject();
        u.addProperty("email", email);
        JsonArray emails = new JsonArray();
        emails.add(email);
        u.add("emails", emails);
        u.add("logins", new JsonArray());
        if (accounts.containsKey(email)) accounts.get(email).entrySet().forEach(e -> u.add(e.getKey(), e.getValue().deepCopy()));
        return u;
    }

    private static String loginRef(JsonObject login) {
        return str(login, "operatorCode") + "-" + str(login, "referenceCode");
    }

    private JsonObject profile(JsonObject user) {
        JsonObject out = new JsonObject();
        out.add("email", user.get("email"));
        out.add("emails", user.get("emails"));
        JsonArray items = new JsonArray();
        for (JsonElement l : user.getAsJsonArray("logins")) {
            JsonObject trip = resolve(l.getAsString());
            if (trip == null) continue;
            JsonObject item = new JsonObject();
            item.add("id", trip.get("id"));
            item.addProperty("refNumber", l.getAsString());
            item.add("type", trip.get("type"));
            item.add("label", trip.get("destination"));
            item.add("destination", trip.get("destination"));
            item.add("departureDate", trip.get("departureDate"));
            item.add("returnDate", trip.get("returnDate"));
            items.add(item);
        }
        JsonObject logins = new JsonObject();
        logins.add("items", items);
        logins.add("current", items.isEmpty() ? JsonNull.INSTANCE : items.get(0));
        out.add("logins", logins);
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private void mail(String to, String kind, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("kind", kind);
        m.addProperty("content", content);
        state.outbox.add(m);
    }

    /**
     * Whether a do-not-disturb window of [seconds] from [start] (epoch seconds) runs past the trip's
     * next daily cut-off ("H:mm" in the trip's time zone); a trip without a cut-off has none.
     */
    private static boolean runsPastCutOff(JsonObject trip, long start, long seconds) {
        String cutOff = str(trip, "dndCutOffTime");
        if (cutOff == null) return false;
        String zone = str(trip, "timeZone");
        ZonedDateTime from = Instant.ofEpochSecond(start).atZone(ZoneId.of(zone == null ? "UTC" : zone));
        String[] hm = cutOff.split(":");
        ZonedDateTime next = from.with(LocalTime.of(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])));
        if (!next.isAfter(from)) next = next.plusDays(1);
        return from.plusSeconds(seconds).isAfter(next);
    }

    private static boolean blank(JsonObject o, String key) {
        String v = str(o, key);
        return v == null || v.isBlank();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String isoNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    private static SimpleDateFormat httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    private static String mimeType(Path f) {
        String n = f.getFileName().toString().toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".zip")) return "application/zip";
        if (n.endsWith(".html")) return "text/html";
        if (n.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static long size(Path f) {
        try { return Files.size(f); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static byte[] read(Path f) {
        try { return Files.readAllBytes(f); } catch (IOException e) { throw new IllegalStateException(e); }
    }

    private static String readString(Path f) {
        return new String(read(f), StandardCharsets.UTF_8);
    }
}
