/*
 * Stand-in for the product's REST server, which the parent and the child phones both talk to and
 * which is not rebuilt here. A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver)
 * that keeps in memory what the app sends and answers the paths of api/parent/RestApi and
 * api/locker/RestApi under /api/: lists as {count, next, previous, results}, filtered by the query
 * fields they name and paged by page/page_size (or limit/offset); objects by id; POST creates with a
 * new id, PATCH merges, DELETE removes. Accounts come from the register path; login/ and token/
 * answer for them, every other path wants "Authorization: Token ..." (or Basic email:password).
 * It answers only with what was stored: nothing is made up, no account is ever paid unless a test
 * sets it through set(...).
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RestServer {

    /** The query fields that page, order or shape a list rather than filter it. */
    private static final List<String> NOT_FILTERS = List.of("page", "page_size", "limit", "offset", "ordering", "format", "interval");

    /** Account fields only the server (or a test) writes: the subscription and what follows from it. */
    private static final List<String> ACCOUNT_READ_ONLY = List.of("id", "tariff", "tariff_end_date", "max_profile_count", "is_beta_account",
            "profile_count", "profiles", "emails", "user_hash", "fast_login");

    /** Lists written inside their parent object: parent collection, field, child collection, the child's link to the parent. */
    private static final String[][] NESTED = {
            {"profile/calllimit", "numbers", "profile/calllimit/number", "calllimit"},
            {"profile/rule/internet", "urls", "profile/rule/internet/url", "rule"},
    };

    /** GET paths that answer a plain JSON array instead of the wrapper. */
    private static final List<String> PLAIN_LISTS = List.of("avatars", "favorite", "module");

    /** Paths that read another path's collection: the full application log is the application log. */
    private static final Map<String, String> ALIASES = Map.of("profile/log/applicationfull", "profile/log/application");

    /** GET paths that answer one stored object (the latest one stored there). */
    private static final List<String> SINGLE_OBJECTS = List.of("lead", "feedback/question");

    private final HttpServer http;
    private final ExecutorService executor;
    private final int port;
    private final SecureRandom random = new SecureRandom();

    private final Store store = new Store();
    /** account id to password */
    private final Map<Long, String> passwords = new HashMap<>();
    /** API token to its holder */
    private final Map<String, Caller> tokens = new HashMap<>();
    /** login session id to its session */
    private final Map<String, Session> sessions = new HashMap<>();
    /** caller key (token or basic user) to the id of "this device" (device/0/) */
    private final Map<String, Long> devices = new HashMap<>();
    /** URL path to file content */
    private final Map<String, byte[]> files = new HashMap<>();
    /** address (email) to the last code or text the server sent there */
    private final Map<String, String> messages = new HashMap<>();
    /** every request received, as "METHOD path" (the path under /api/, without slashes at its ends) */
    private final List<String> received = new ArrayList<>();

    private RestServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "rest-server-" + port);
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with an empty store on 127.0.0.1:port; the app's base URL is url(). */
    public static RestServer start(int port) {
        try {
            return new RestServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The base URL the app uses: http://127.0.0.1:port/api/ */
    public String url() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    // ---------------------------------------------------------------------------------------
    // Test hooks

    /**
     * Stores an object as the server itself would (a catalogue entry, a brand, a question, a log
     * line): path is a collection such as "application/" or "profile/log/call/", json an object.
     * Belongs to the account it names ("account": id), else to the account of the profile it names
     * ("profile": id), else to nobody (seen by every account: a catalogue).
     * Returns the new id.
     */
    public synchronized long put(String path, String json) {
        try {
            Map<String, Object> item = asMap(Json.parse(json));
            return create(collectionOf(path), item, null);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Registers an account as account/register/stage1/ does (the code sent goes to lastMessage(email)); returns its id, or -1 if the email is taken. */
    public synchronized long register(String email, String password) {
        if (accountByEmail(email) != null) {
            return -1;
        }
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("email", email);
        return createAccount(account, password);
    }

    /** The API token token/ would give for these credentials, or null when it refuses them. */
    public synchronized String token(String email, String password) {
        Map<String, Object> credentials = new HashMap<>();
        credentials.put("username", email);
        credentials.put("password", password);
        return newToken(credentials, null);
    }

    /** Sets one field of a stored object, e.g. set("account/1/", "is_geo_enabled", true); value: String, Number, Boolean, null, Map or List. */
    public synchronized void set(String path, String field, Object value) {
        Map<String, Object> item = itemOf(path);
        if (item == null) {
            throw new IllegalArgumentException("nothing stored at " + path);
        }
        item.put(field, value instanceof Integer ? Long.valueOf((Integer) value) : value);
    }

    /** What is stored at a path: an object ("profile/3/") or the list of a collection ("profile/log/call/"), as JSON. */
    public synchronized String get(String path) {
        Map<String, Object> item = itemOf(path);
        if (item != null) {
            return Json.write(view(collectionOf(path), item));
        }
        List<Object> list = new ArrayList<>();
        String collection = collectionOf(path);
        for (Map<String, Object> each : store.items(collection)) {
            list.add(view(collection, each));
        }
        return Json.write(list);
    }

    /** Stores a file under a URL path of this server (e.g. "/media/gallery/1.jpg") and returns its full URL. */
    public synchronized String putFile(String path, byte[] content) {
        files.put(path, content);
        return "http://127.0.0.1:" + port + path;
    }

    /** How many requests came in as "METHOD path", e.g. received("POST login"). */
    public synchronized int received(String request) {
        return (int) this.received.stream().filter(request::equals).count();
    }

    /** The last code or text the server sent to this address (registration code, password recovery, login challenge), or null. */
    public synchronized String lastMessage(String address) {
        return messages.get(address == null ? null : address.toLowerCase());
    }

    // ---------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (this) {
                received.add(request.method + " " + String.join("/", request.segments));
                reply = route(request);
            }
        } catch (IllegalArgumentException e) {
            reply = Reply.error(400, e.getMessage());
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.contentType);
        for (String cookie : reply.cookies) {
            headers.add("Set-Cookie", cookie);
        }
        boolean empty = reply.body.length == 0;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        }
        exchange.close();
    }

    private Reply route(Request request) {
        if (!request.path.startsWith("/api/")) {
            byte[] content = files.get(request.path);
            if (!"GET".equals(request.method) || content == null) {
                return Reply.error(404, "Not found.");
            }
            return new Reply(200, "application/octet-stream", content);
        }
        List<String> segments = request.segments;
        String joined = String.join("/", segments);
        String method = request.method;

        // the paths that come before a token exists
        switch (method + " " + joined) {
            case "POST login":
                return login(request);
            case "POST token":
                return token(request);
            case "POST account/register/stage1":
                return register(request);
            case "GET account/email/verify":
                return requestStatus(accountByEmail(request.first("email")) != null, null);
            case "POST account/passwordrecovery":
                return passwordRecovery(request);
            case "POST account/register/stage2":
                return validate(request);
            default:
                break;
        }
        if (!segments.isEmpty() && segments.get(0).equals("mfa")) {
            return mfa(request);
        }

        Caller caller = authorize(request);
        if (caller == null && (method + " " + joined).equals("GET avatars")) {
            // a catalogue: the child's phone picks an avatar before its profile (and token) exists
            caller = new Caller("anonymous", -1, null);
        }
        if (caller == null) {
            return Reply.error(401, "Authentication credentials were not provided or are not valid.");
        }

        if (joined.equals("account/delete") && method.equals("GET")) {
            removeAccount(caller.account);
            return requestStatus(true, null);
        }
        if (joined.equals("account/0") && method.equals("GET")) {
            return Reply.json(200, ownAccount(caller));
        }
        if (joined.equals("profile/0") && method.equals("GET")) {
            Map<String, Object> profile = caller.profile == null ? null : store.get("profile", caller.profile);
            return profile == null ? Reply.error(404, "Not found.") : Reply.json(200, forCaller(view("profile", profile), caller));
        }
        if (joined.equals("account/browser") && method.equals("POST")) {
            return browserUser(request, caller);
        }
        if (joined.equals("account/browser/verify") && method.equals("GET")) {
            return verifyBrowserUser(request, caller);
        }
        if (joined.equals("profile/rule/internet/url/filter") && method.equals("POST")) {
            return filterUrl(request, caller);
        }
        if (segments.size() == 2 && segments.get(0).equals("device") && segments.get(1).equals("0")) {
            return currentDevice(request, caller);
        }
        if (!segments.isEmpty() && segments.get(0).equals("dashboard2") && method.equals("GET")) {
            return dashboard(request, caller);
        }
        if (segments.size() == 3 && segments.get(0).equals("profile") && isId(segments.get(1)) && method.equals("POST")) {
            if (segments.get(2).equals("beep")) {
                return beep(caller, Long.parseLong(segments.get(1)));
            }
            if (segments.get(2).equals("upload_avatar_base64")) {
                return uploadAvatar(request, caller, Long.parseLong(segments.get(1)));
            }
        }
        if (method.equals("GET") && SINGLE_OBJECTS.contains(joined)) {
            Map<String, Object> latest = null;
            for (Map<String, Object> item : store.items(joined)) {
                if (visible(item, caller) && !(joined.equals("feedback/question") && answered(item, caller))) {
                    latest = item;
                }
            }
            return latest == null ? Reply.error(404, "Not found.") : Reply.json(200, view(joined, latest));
        }
        return generic(request, caller);
    }

    // ---------------------------------------------------------------------------------------
    // Generic collections: ids in the path, a number inside the path names the parent it filters on

    private Reply generic(Request request, Caller caller) {
        List<String> names = new ArrayList<>();
        Map<String, Object> parents = new LinkedHashMap<>();
        Long id = null;
        List<String> segments = request.segments;
        for (int i = 0; i < segments.size(); i++) {
            String segment = segments.get(i);
            if (!isId(segment)) {
                names.add(segment);
            } else if (i == segments.size() - 1) {
                id = Long.parseLong(segment);
            } else if (!names.isEmpty()) {
                parents.put(names.get(names.size() - 1), Long.parseLong(segment));
            }
        }
        String collection = ALIASES.getOrDefault(String.join("/", names), String.join("/", names));
        if (collection.isEmpty()) {
            return Reply.error(404, "Not found.");
        }
        switch (request.method) {
            case "GET":
                if (id != null) {
                    Map<String, Object> item = store.get(collection, id);
                    return item == null || !visible(item, caller) ? Reply.error(404, "Not found.") : Reply.json(200, forCaller(view(collection, item), caller));
                }
                return list(request, caller, collection, parents);
            case "POST":
                if (id != null) {
                    return Reply.error(405, "Method not allowed.");
                }
                Object body = request.json();
                if (body instanceof List) {
                    List<Object> created = new ArrayList<>();
                    for (Object each : (List<?>) body) {
                        Map<String, Object> item = asMap(each);
                        item.putAll(parents);
                        Map<String, Object> existing = existing(collection, item, caller);
                        if (existing != null) {
                            update(collection, existing, item, caller);
                        } else {
                            existing = store.get(collection, create(collection, item, caller));
                        }
                        created.add(forCaller(view(collection, existing), caller));
                    }
                    return Reply.json(201, created);
                }
                Map<String, Object> item = asMap(body);
                item.putAll(parents);
                Map<String, Object> existing = existing(collection, item, caller);
                if (existing != null) {
                    update(collection, existing, item, caller);
                    return Reply.json(200, forCaller(view(collection, existing), caller));
                }
                long newId = create(collection, item, caller);
                return Reply.json(201, forCaller(view(collection, store.get(collection, newId)), caller));
            case "PATCH":
            case "PUT":
                Map<String, Object> stored = id == null ? null : store.get(collection, id);
                if (stored == null || !visible(stored, caller)) {
                    return Reply.error(404, "Not found.");
                }
                Map<String, Object> changes = asMap(request.json());
                if (request.method.equals("PUT")) {
                    stored.keySet().removeIf(key -> !key.startsWith("_") && !key.equals("id") && !key.equals("token"));
                }
                update(collection, stored, changes, caller);
                return Reply.json(200, forCaller(view(collection, stored), caller));
            case "DELETE":
                Map<String, Object> gone = id == null ? null : store.get(collection, id);
                if (gone == null || !visible(gone, caller)) {
                    return Reply.error(404, "Not found.");
                }
                remove(collection, id);
                return new Reply(204, "application/json", new byte[0]);
            default:
                return Reply.error(405, "Method not allowed.");
        }
    }

    private Reply list(Request request, Caller caller, String collection, Map<String, Object> parents) {
        Map<String, List<String>> filters = new LinkedHashMap<>();
        for (Map.Entry<String, Object> parent : parents.entrySet()) {
            filters.put(parent.getKey(), List.of(String.valueOf(parent.getValue())));
        }
        // a child phone sees its own profile's data
        if (caller.profile != null && !collection.equals("profile") && !request.query.containsKey("profile")) {
            filters.put("profile", List.of(String.valueOf(caller.profile)));
        }
        for (Map.Entry<String, List<String>> entry : request.query.entrySet()) {
            if (!NOT_FILTERS.contains(entry.getKey())) {
                filters.put(entry.getKey(), entry.getValue());
            }
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : store.items(collection)) {
            Map<String, Object> view = view(collection, item);
            if (visible(item, caller) && Filters.matches(view, filters)) {
                found.add(forCaller(view, caller));
            }
        }
        Filters.order(found, request.first("ordering"));

        if (PLAIN_LISTS.contains(collection)) {
            return Reply.json(200, found);
        }
        int size = found.size();
        int from = 0;
        int to = size;
        String next = null;
        String previous = null;
        Integer pageSize = number(request.first("page_size"));
        Integer limit = number(request.first("limit"));
        if (pageSize != null && pageSize > 0) {
            int page = Math.max(1, number(request.first("page")) == null ? 1 : number(request.first("page")));
            from = Math.min(size, (page - 1) * pageSize);
            to = Math.min(size, from + pageSize);
            next = to < size ? request.urlWith("page", String.valueOf(page + 1), port) : null;
            previous = page > 1 ? request.urlWith("page", String.valueOf(page - 1), port) : null;
        } else if (limit != null && limit > 0) {
            int offset = Math.max(0, number(request.first("offset")) == null ? 0 : number(request.first("offset")));
            from = Math.min(size, offset);
            to = Math.min(size, offset + limit);
            next = to < size ? request.urlWith("offset", String.valueOf(to), port) : null;
            previous = from > 0 ? request.urlWith("offset", String.valueOf(Math.max(0, from - limit)), port) : null;
        }
        List<Object> results = new ArrayList<>(found.subList(from, to));
        Map<String, Object> wrapper = new LinkedHashMap<>();
        wrapper.put("count", (long) size);
        wrapper.put("next", next);
        wrapper.put("previous", previous);
        wrapper.put("results", results);
        return Reply.json(200, wrapper);
    }

    /**
     * The stored object a POST stands for: a profile of the caller's account sent with its id (the
     * child phone takes over a profile the account has), an application the child phone already
     * sent (same code, same profile).
     */
    private Map<String, Object> existing(String collection, Map<String, Object> item, Caller caller) {
        if (collection.equals("profile")) {
            Long id = id(item.get("id"));
            Map<String, Object> profile = id == null ? null : store.get("profile", id);
            return profile != null && visible(profile, caller) ? profile : null;
        }
        if (collection.equals("application") && item.get("code") != null) {
            Object profile = item.get("profile") != null ? item.get("profile") : caller.profile;
            for (Map<String, Object> application : store.items("application")) {
                if (visible(application, caller) && item.get("code").equals(application.get("code"))
                        && String.valueOf(profile).equals(String.valueOf(application.get("profile")))) {
                    return application;
                }
            }
        }
        return null;
    }

    /** Stores a new object the way the server does; returns its id. */
    private long create(String collection, Map<String, Object> item, Caller caller) {
        item.remove("id");
        if (collection.equals("account")) {
            ACCOUNT_READ_ONLY.forEach(item::remove);
            item.keySet().removeIf(RestServer::isSubscriptionFlag);
        }
        if (caller != null && caller.profile != null && !collection.equals("profile") && item.get("profile") == null) {
            item.put("profile", caller.profile);
        }
        Long owner = caller != null ? Long.valueOf(caller.account) : ownerOf(item);
        if (owner != null) {
            item.put("_owner", owner);
        }
        Map<String, Object> nested = takeNested(collection, item);
        addPosition(item);
        setMode(collection, item);
        long id = store.add(collection, item);
        if (collection.equals("profile")) {
            String token = newSecret(20);
            store.get(collection, id).put("token", token);
            if (owner != null) {
                tokens.put(token, new Caller(token, owner, id));
            }
        }
        writeNested(collection, id, nested, owner);
        return id;
    }

    private void update(String collection, Map<String, Object> stored, Map<String, Object> changes, Caller caller) {
        changes.remove("id");
        changes.remove("token");
        if (collection.equals("account")) {
            ACCOUNT_READ_ONLY.forEach(changes::remove);
            changes.keySet().removeIf(RestServer::isSubscriptionFlag);
            Object password = changes.remove("password");
            if (password instanceof String && !((String) password).isEmpty()) {
                passwords.put(((Number) stored.get("id")).longValue(), (String) password);
            }
        }
        Map<String, Object> nested = takeNested(collection, changes);
        stored.putAll(changes);
        addPosition(stored);
        setMode(collection, stored);
        setOverrideDates(collection, changes, stored);
        writeNested(collection, ((Number) stored.get("id")).longValue(), nested, (Long) stored.get("_owner"));
    }

    private void remove(String collection, long id) {
        store.remove(collection, id);
        for (String[] nested : NESTED) {
            if (nested[0].equals(collection)) {
                store.items(nested[2]).removeIf(child -> same(child.get(nested[3]), id));
            }
        }
        if (collection.equals("profile")) {
            tokens.values().removeIf(caller -> caller.profile != null && caller.profile == id);
        }
    }

    /** Takes the nested lists (call-limit numbers, url rules) out of a parent object being written. */
    private static Map<String, Object> takeNested(String collection, Map<String, Object> item) {
        Map<String, Object> nested = new HashMap<>();
        for (String[] each : NESTED) {
            if (each[0].equals(collection) && item.containsKey(each[1])) {
                nested.put(each[1], item.remove(each[1]));
            }
        }
        return nested;
    }

    /** A nested list sent with its parent replaces the parent's children: new ones are created, known ones merged, missing ones removed. */
    private void writeNested(String collection, long parentId, Map<String, Object> nested, Long owner) {
        for (String[] each : NESTED) {
            if (!each[0].equals(collection) || !nested.containsKey(each[1])) {
                continue;
            }
            List<Long> kept = new ArrayList<>();
            Object list = nested.get(each[1]);
            if (list instanceof List) {
                for (Object element : (List<?>) list) {
                    Map<String, Object> child = asMap(element);
                    child.put(each[3], parentId);
                    Long childId = id(child.get("id"));
                    Map<String, Object> known = childId == null ? null : store.get(each[2], childId);
                    if (known != null && same(known.get(each[3]), parentId)) {
                        child.remove("id");
                        known.putAll(child);
                        kept.add(childId);
                    } else {
                        child.remove("id");
                        if (owner != null) {
                            child.put("_owner", owner);
                        }
                        kept.add(store.add(each[2], child));
                    }
                }
            }
            store.items(each[2]).removeIf(child -> same(child.get(each[3]), parentId) && !kept.contains(id(child.get("id"))));
        }
    }

    /** The object as it is answered: stored fields, nested lists, the catalogue objects it links to, an account's own lists. */
    private Map<String, Object> view(String collection, Map<String, Object> item) {
        Map<String, Object> out = new LinkedHashMap<>(item);
        long id = ((Number) item.get("id")).longValue();
        for (String[] nested : NESTED) {
            if (nested[0].equals(collection)) {
                List<Object> children = new ArrayList<>();
                for (Map<String, Object> child : store.items(nested[2])) {
                    if (same(child.get(nested[3]), id)) {
                        children.add(new LinkedHashMap<>(child));
                    }
                }
                out.put(nested[1], children);
            }
        }
        for (String link : List.of("application", "domain")) {
            Map<String, Object> linked = linked(link, out.get(link), out.get("profile"));
            if (linked != null && !collection.equals(link) && !out.containsKey(link + "_object")) {
                out.put(link, linked.get("id"));
                out.put(link + "_object", new LinkedHashMap<>(linked));
            }
        }
        if (collection.equals("profile")) {
            List<Object> applications = new ArrayList<>();
            for (Map<String, Object> application : store.items("application")) {
                if (same(application.get("profile"), id)) {
                    applications.add(new LinkedHashMap<>(application));
                }
            }
            out.put("applications", applications);
        }
        if (collection.equals("account")) {
            List<Object> profiles = new ArrayList<>();
            for (Map<String, Object> profile : store.items("profile")) {
                if (same(profile.get("_owner"), id)) {
                    profiles.add(profile.get("id"));
                }
            }
            List<Object> emails = new ArrayList<>();
            for (Map<String, Object> email : store.items("account/email")) {
                if (same(email.get("_owner"), id)) {
                    emails.add(email.get("id"));
                }
            }
            out.put("profiles", profiles);
            out.put("profile_count", (long) profiles.size());
            out.put("emails", emails);
        }
        return out;
    }

    /** The catalogue object a log names by id, or (as the child phone sends it) by code or URL; the profile's own first. */
    private Map<String, Object> linked(String collection, Object value, Object profile) {
        Long id = id(value);
        if (id != null) {
            return store.get(collection, id);
        }
        if (!(value instanceof String)) {
            return null;
        }
        Map<String, Object> found = null;
        for (Map<String, Object> item : store.items(collection)) {
            String url = host(string(item.get("url")));
            if (value.equals(item.get("code")) || url != null && url.equals(host((String) value))) {
                if (found == null || String.valueOf(profile).equals(String.valueOf(item.get("profile")))) {
                    found = item;
                }
            }
        }
        return found;
    }

    // ---------------------------------------------------------------------------------------
    // Accounts and credentials

    private Reply register(Request request) {
        Map<String, Object> account = asMap(request.json());
        String email = string(account.get("email"));
        String password = string(account.get("password"));
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Reply.error(400, "email and password are required");
        }
        if (accountByEmail(email) != null) {
            return Reply.error(409, "an account with this email exists");
        }
        createAccount(account, password);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", "created");
        return Reply.json(201, status);
    }

    /** Stores the account and its password, sends the registration code to its email and lists the email as its primary one. */
    private long createAccount(Map<String, Object> account, String password) {
        String email = string(account.get("email"));
        account.remove("password");
        long id = create("account", account, null);
        Map<String, Object> stored = store.get("account", id);
        stored.put("_owner", id);
        passwords.put(id, password);
        String code = String.format("%06d", random.nextInt(1000000));
        stored.put("_code", code);
        messages.put(email.toLowerCase(), code);

        Map<String, Object> primary = new LinkedHashMap<>();
        primary.put("email", email);
        primary.put("primary", true);
        primary.put("verified", false);
        primary.put("_owner", id);
        store.add("account/email", primary);
        return id;
    }

    /** account/register/stage2/: the account again, with the code sent to its email. */
    private Reply validate(Request request) {
        Map<String, Object> body = asMap(request.json());
        Map<String, Object> account = checkPassword(body);
        if (account == null || account.get("_code") == null || !account.get("_code").equals(string(body.get("code")))) {
            return Reply.error(400, "The code is not valid.");
        }
        account.put("_verified", true);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", "success");
        return Reply.json(200, status);
    }

    /** account/0/: the caller's account with its profiles in full (the child phone picks one). */
    private Map<String, Object> ownAccount(Caller caller) {
        Map<String, Object> account = view("account", store.get("account", caller.account));
        List<Object> profiles = new ArrayList<>();
        for (Map<String, Object> profile : store.items("profile")) {
            if (same(profile.get("_owner"), caller.account)) {
                profiles.add(forCaller(view("profile", profile), caller));
            }
        }
        account.put("profiles", profiles);
        return account;
    }

    /** account/browser/: a browser user of the account; a verification code goes to its email. */
    private Reply browserUser(Request request, Caller caller) {
        Map<String, Object> user = asMap(request.json());
        String email = string(user.get("email"));
        if (email == null || email.isEmpty()) {
            return Reply.error(400, "email is required");
        }
        String code = newSecret(8);
        user.put("_code", code);
        messages.put(email.toLowerCase(), code);
        create("account/browser", user, caller);
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", "created");
        return Reply.json(201, status);
    }

    /** account/browser/verify/?verification=code */
    private Reply verifyBrowserUser(Request request, Caller caller) {
        String code = request.first("verification");
        for (Map<String, Object> user : store.items("account/browser")) {
            if (visible(user, caller) && code != null && code.equals(user.get("_code"))) {
                user.put("verified", true);
                Map<String, Object> status = new LinkedHashMap<>();
                status.put("status", "success");
                return Reply.json(200, status);
            }
        }
        return Reply.error(400, "The verification is not valid.");
    }

    /**
     * profile/rule/internet/url/filter/: how the child phone treats a URL, from the rules its parent
     * stored: a URL rule of the profile's internet rules ("B" blocks as black list, "P" passes), else
     * a blocked category of the domain, else PASS.
     */
    private Reply filterUrl(Request request, Caller caller) {
        Map<String, Object> asked = asMap(request.json());
        String url = string(asked.get("url"));
        String host = host(url);
        List<Long> rules = new ArrayList<>();
        List<Object> blockedCategories = new ArrayList<>();
        for (Map<String, Object> rule : store.items("profile/rule/internet")) {
            if (visible(rule, caller) && (caller.profile == null || same(rule.get("profile"), caller.profile))) {
                rules.add(((Number) rule.get("id")).longValue());
                if (rule.get("categories") instanceof List) {
                    blockedCategories.addAll((List<?>) rule.get("categories"));
                }
            }
        }
        String action = "PASS";
        String reason = null;
        boolean decided = false;
        for (Map<String, Object> rule : store.items("profile/rule/internet/url")) {
            Long ruleId = id(rule.get("rule"));
            String ruleHost = host(string(rule.get("url")));
            if (ruleId != null && rules.contains(ruleId) && ruleHost != null && host != null
                    && (host.equals(ruleHost) || host.endsWith("." + ruleHost))) {
                boolean block = "B".equalsIgnoreCase(string(rule.get("action")));
                action = block ? "BLOCK" : "PASS";
                reason = block ? "P" : null;
                decided = true;
            }
        }
        if (!decided && host != null) {
            for (Map<String, Object> domain : store.items("domain")) {
                String domainHost = host(string(domain.get("url")));
                if (domainHost != null && (host.equals(domainHost) || host.endsWith("." + domainHost))
                        && domain.get("categories") instanceof List) {
                    for (Object category : (List<?>) domain.get("categories")) {
                        Long categoryId = id(category);
                        if (categoryId != null && blockedCategories.stream().anyMatch(blocked -> same(blocked, categoryId))) {
                            action = "BLOCK";
                            reason = "C";
                        }
                    }
                }
            }
        }
        asked.put("action", action);
        asked.put("reason", reason);
        return Reply.json(200, asked);
    }

    /** "https://www.site.org/a" -> "www.site.org"; a bare "site.org" is its own host. */
    private static String host(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        String rest = url.contains("://") ? url.substring(url.indexOf("://") + 3) : url;
        int end = rest.length();
        for (char stop : new char[] {'/', '?', '#', ':'}) {
            int at = rest.indexOf(stop);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return rest.substring(0, end).toLowerCase();
    }

    private Reply passwordRecovery(Request request) {
        String email = string(asMap(request.json()).get("email"));
        Map<String, Object> account = accountByEmail(email);
        if (account != null) {
            messages.put(email.toLowerCase(), "password recovery for " + email);
        }
        return requestStatus(account != null, null);
    }

    /** login/: a refused password is a status whose success is false; a second factor by e-mail gets its code at once. */
    private Reply login(Request request) {
        Map<String, Object> account = checkPassword(asMap(request.json()));
        Map<String, Object> status = new LinkedHashMap<>();
        if (account == null) {
            status.put("success", false);
            status.put("is_authenticated", false);
            status.put("is_anonymous", true);
            status.put("message", "Unable to log in with provided credentials.");
            return Reply.json(200, status);
        }
        boolean mfa = Boolean.TRUE.equals(account.get("is_mfa_enabled"));
        Session session = new Session(((Number) account.get("id")).longValue(), newSecret(16), !mfa);
        String sessionId = newSecret(16);
        sessions.put(sessionId, session);
        if (mfa && account.get("account_email_devices") instanceof List && !((List<?>) account.get("account_email_devices")).isEmpty()) {
            sendChallenge(session, account);
        }

        status.put("success", true);
        status.put("is_authenticated", !mfa);
        status.put("is_anonymous", false);
        status.put("is_mfa_enabled", mfa);
        status.put("is_verified", session.verified);
        Reply reply = Reply.json(200, status);
        reply.cookies.add("csrftoken=" + session.csrf + "; Path=/");
        reply.cookies.add("sessionid=" + sessionId + "; HttpOnly; Path=/");
        return reply;
    }

    private Reply token(Request request) {
        String token = newToken(asMap(request.json()), sessions.get(request.cookie("sessionid")));
        if (token == null) {
            return Reply.error(401, "Unable to log in with provided credentials.");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        return Reply.json(200, answer);
    }

    /** A new API token for the account of these credentials; an account with a second factor needs its verified login session. */
    private String newToken(Map<String, Object> credentials, Session session) {
        Map<String, Object> account = checkPassword(credentials);
        if (account == null) {
            return null;
        }
        long accountId = ((Number) account.get("id")).longValue();
        if (Boolean.TRUE.equals(account.get("is_mfa_enabled")) && (session == null || session.account != accountId || !session.verified)) {
            return null;
        }
        String token = newSecret(20);
        tokens.put(token, new Caller(token, accountId, null));
        return token;
    }

    /** mfa/verify/ (GET options, POST the code) and mfa/verify/{device}/generate_challenge/, for the session of login/. */
    private Reply mfa(Request request) {
        Session session = sessions.get(request.cookie("sessionid"));
        Map<String, Object> account = session == null ? null : store.get("account", session.account);
        if (account == null) {
            return Reply.error(401, "No login session.");
        }
        List<String> segments = request.segments;
        if (segments.size() == 2 && segments.get(1).equals("verify") && request.method.equals("GET")) {
            Map<String, Object> options = new LinkedHashMap<>();
            options.put("is_enabled", Boolean.TRUE.equals(account.get("is_mfa_enabled")));
            options.put("is_mfa_enabled", Boolean.TRUE.equals(account.get("is_mfa_enabled")));
            options.put("is_verified", session.verified);
            for (String kind : List.of("account_email_devices", "account_sms_devices", "static_devices", "totp_devices")) {
                options.put(kind, account.containsKey(kind) ? account.get(kind) : new ArrayList<>());
            }
            return Reply.json(200, options);
        }
        if (segments.size() == 2 && segments.get(1).equals("verify") && request.method.equals("POST")) {
            if (!checkCsrf(request, session)) {
                return Reply.error(403, "CSRF verification failed.");
            }
            String code = string(asMap(request.json()).get("token"));
            if (session.challenge == null || !session.challenge.equals(code)) {
                return Reply.error(400, "The code is not valid.");
            }
            session.verified = true;
            session.challenge = null;
            return new Reply(204, "application/json", new byte[0]);
        }
        if (segments.size() == 4 && segments.get(1).equals("verify") && segments.get(3).equals("generate_challenge")
                && request.method.equals("POST")) {
            if (!checkCsrf(request, session)) {
                return Reply.error(403, "CSRF verification failed.");
            }
            sendChallenge(session, account);
            return new Reply(204, "application/json", new byte[0]);
        }
        return Reply.error(404, "Not found.");
    }

    /** A new second-factor code for the login session, sent to the account's address. */
    private void sendChallenge(Session session, Map<String, Object> account) {
        session.challenge = String.format("%06d", random.nextInt(1000000));
        messages.put(string(account.get("email")).toLowerCase(), session.challenge);
    }

    /** The app sends the token as it came in the cookie, "csrftoken=value"; the bare value passes too. */
    private static boolean checkCsrf(Request request, Session session) {
        String header = request.header("X-CSRFToken");
        return session.csrf.equals(header) || ("csrftoken=" + session.csrf).equals(header);
    }

    /** "Token t" for a token given out by token/ or with a profile, or "Basic" email:password. */
    private Caller authorize(Request request) {
        String value = request.header("Authorization");
        if (value == null) {
            String sessionId = request.cookie("sessionid");
            Session session = sessionId == null ? null : sessions.get(sessionId);
            return session == null || !session.verified ? null : new Caller("session:" + sessionId, session.account, null);
        }
        if (value.startsWith("Token ")) {
            return tokens.get(value.substring(6).trim());
        }
        if (value.startsWith("Basic ")) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(value.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return null;
            }
            int colon = decoded.indexOf(':');
            if (colon < 0) {
                return null;
            }
            Map<String, Object> credentials = new HashMap<>();
            credentials.put("username", decoded.substring(0, colon));
            credentials.put("password", decoded.substring(colon + 1));
            Map<String, Object> account = checkPassword(credentials);
            return account == null ? null : new Caller("basic:" + decoded.substring(0, colon).toLowerCase(),
                    ((Number) account.get("id")).longValue(), null);
        }
        return null;
    }

    /** The account whose email and password are in the body ("username" or "email", "password"), else null. */
    private Map<String, Object> checkPassword(Map<String, Object> body) {
        String email = string(body.get("username") != null ? body.get("username") : body.get("email"));
        Map<String, Object> account = accountByEmail(email);
        if (account == null) {
            return null;
        }
        String password = passwords.get(((Number) account.get("id")).longValue());
        return password != null && password.equals(string(body.get("password"))) ? account : null;
    }

    private Map<String, Object> accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Map<String, Object> account : store.items("account")) {
            if (email.equalsIgnoreCase(string(account.get("email")))) {
                return account;
            }
        }
        return null;
    }

    private void removeAccount(long account) {
        for (String collection : store.names()) {
            store.items(collection).removeIf(item -> same(item.get("_owner"), account));
        }
        passwords.remove(account);
        tokens.values().removeIf(caller -> caller.account == account);
        sessions.values().removeIf(session -> session.account == account);
    }

    private Reply requestStatus(boolean success, String url) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("success", success);
        if (url != null) {
            status.put("url", url);
        }
        return Reply.json(200, status);
    }

    // ---------------------------------------------------------------------------------------
    // Special paths

    /** device/0/: the device of the caller's own token. */
    private Reply currentDevice(Request request, Caller caller) {
        Long id = devices.get(caller.key);
        Map<String, Object> device = id == null ? null : store.get("device", id);
        switch (request.method) {
            case "GET":
                return device == null ? Reply.error(404, "Not found.") : Reply.json(200, view("device", device));
            case "PATCH":
            case "PUT":
                if (device == null) {
                    id = create("device", asMap(request.json()), caller);
                    devices.put(caller.key, id);
                    return Reply.json(200, view("device", store.get("device", id)));
                }
                update("device", device, asMap(request.json()), caller);
                return Reply.json(200, view("device", device));
            case "DELETE":
                if (device == null) {
                    return Reply.error(404, "Not found.");
                }
                remove("device", id);
                devices.remove(caller.key);
                return new Reply(204, "application/json", new byte[0]);
            default:
                return Reply.error(405, "Method not allowed.");
        }
    }

    /** profile/{id}/beep/: a command for the child's phone, kept under profile/beep for the push a test delivers. */
    private Reply beep(Caller caller, long profileId) {
        Map<String, Object> profile = store.get("profile", profileId);
        if (profile == null || !visible(profile, caller)) {
            return Reply.error(404, "Not found.");
        }
        Map<String, Object> command = new LinkedHashMap<>();
        command.put("profile", profileId);
        command.put("date", Filters.format(System.currentTimeMillis()));
        long id = create("profile/beep", command, caller);
        return Reply.json(200, view("profile/beep", store.get("profile/beep", id)));
    }

    /** profile/{id}/upload_avatar_base64/: the image (base64 text or raw bytes) becomes a file; the profile's avatar is its URL. */
    private Reply uploadAvatar(Request request, Caller caller, long profileId) {
        Map<String, Object> profile = store.get("profile", profileId);
        if (profile == null || !visible(profile, caller)) {
            return Reply.error(404, "Not found.");
        }
        byte[] content = request.body;
        try {
            content = Base64.getMimeDecoder().decode(new String(request.body, StandardCharsets.US_ASCII).trim());
            if (content.length == 0) {
                content = request.body;
            }
        } catch (IllegalArgumentException notBase64) {
            content = request.body;
        }
        String path = "/media/avatar/" + profileId + "-" + (files.size() + 1) + ".png";
        profile.put("avatar", putFile(path, content));
        profile.put("avatar_modified", Filters.format(System.currentTimeMillis()));
        return Reply.json(200, forCaller(view("profile", profile), caller));
    }

    /** dashboard2/[{id}/[summary/]]: the profiles' logs since "interval" seconds ago, and counts per profile. */
    private Reply dashboard(Request request, Caller caller) {
        List<String> segments = request.segments;
        Long only = segments.size() > 1 ? id(segments.get(1)) : null;
        long end = System.currentTimeMillis();
        Integer seconds = number(request.first("interval"));
        long begin = seconds == null ? 0 : end - seconds * 1000L;

        List<Map<String, Object>> profiles = new ArrayList<>();
        for (Map<String, Object> profile : store.items("profile")) {
            if (visible(profile, caller) && (only == null || same(profile.get("id"), only))
                    && (caller.profile == null || same(profile.get("id"), caller.profile))) {
                profiles.add(profile);
            }
        }
        Map<String, Object> dashboard = new LinkedHashMap<>();
        Map<String, Object> interval = new LinkedHashMap<>();
        interval.put("begin", Filters.format(begin));
        interval.put("end", Filters.format(end));
        dashboard.put("interval", interval);
        String[][] parts = {{"applications", "profile/log/application"}, {"calls", "profile/log/call"}, {"domains", "profile/log/url"},
                {"geos", "profile/log/geo"}, {"sms", "profile/log/sms"}};
        for (String[] part : parts) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> item : since(part[1], profiles, begin)) {
                items.add(view(part[1], item));
            }
            dashboard.put(part[0], items);
        }
        List<Object> summaries = new ArrayList<>();
        for (Map<String, Object> profile : profiles) {
            List<Map<String, Object>> one = List.of(profile);
            Map<String, Object> summary = new LinkedHashMap<>();
            summary.put("profile", profile.get("id"));
            List<Map<String, Object>> urls = since("profile/log/url", one, begin);
            summary.put("domains_blocked", urls.stream().filter(url -> string(url.get("action")) != null
                    && string(url.get("action")).toLowerCase().contains("block")).count());
            summary.put("domains_visited", (long) urls.size());
            summary.put("calls_unknown", since("profile/log/call", one, begin).stream().filter(RestServer::unknown).count());
            summary.put("sms_unknown", since("profile/log/sms", one, begin).stream().filter(RestServer::unknown).count());
            long duration = 0;
            for (Map<String, Object> application : since("profile/log/application", one, begin)) {
                duration += application.get("duration") instanceof Number ? ((Number) application.get("duration")).longValue() : 0;
            }
            summary.put("applications_time", duration / 60);
            summary.put("screen_time", duration);
            summary.put("pickups_count", profile.get("pickups_counter") instanceof Number ? profile.get("pickups_counter") : 0L);
            summary.put("social_posts", (long) since("profile/log/social/post", one, begin).size());
            summary.put("social_chats", (long) since("profile/log/social/chat", one, begin).size());
            summary.put("social_medias", (long) since("profile/log/social/media", one, begin).size());
            summary.put("screen_sessions", (long) since("profile/capture/session", one, begin).size());
            summary.put("alerts", (long) since("profile/alert", one, begin).size());
            summaries.add(summary);
        }
        dashboard.put("summaries", summaries);
        return Reply.json(200, dashboard);
    }

    private List<Map<String, Object>> since(String collection, List<Map<String, Object>> profiles, long begin) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : store.items(collection)) {
            Long date = Filters.instant(item.get("date"));
            for (Map<String, Object> profile : profiles) {
                if (same(item.get("profile"), ((Number) profile.get("id")).longValue()) && date != null && date >= begin) {
                    found.add(item);
                }
            }
        }
        return found;
    }

    /** A place the child phone sends as latitude/longitude is read back by the parent as a GeoJSON point. */
    private static void addPosition(Map<String, Object> item) {
        if (item.get("latitude") instanceof Number && item.get("longitude") instanceof Number && item.get("position") == null) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("type", "Point");
            point.put("coordinates", List.of(item.get("longitude"), item.get("latitude")));
            item.put("position", point);
        }
    }

    /** The parent's mode for a profile's application is the application's mode, as the profile and the child's phone read it. */
    private void setMode(String collection, Map<String, Object> mode) {
        if (!collection.equals("profile/application/mode") || mode.get("mode") == null) {
            return;
        }
        Long application = id(mode.get("application"));
        Map<String, Object> stored = application == null ? null : store.get("application", application);
        if (stored != null) {
            stored.put("mode", mode.get("mode"));
        }
    }

    /** The parent's answer to a child's request ("action", "duration" in seconds) opens the application from now on for that long. */
    private static void setOverrideDates(String collection, Map<String, Object> changes, Map<String, Object> stored) {
        if (collection.equals("profile/rule/application/override") && changes.get("duration") instanceof Number) {
            long now = System.currentTimeMillis();
            stored.put("begin_date", Filters.format(now));
            stored.put("end_date", Filters.format(now + ((Number) changes.get("duration")).longValue() * 1000));
        }
    }

    /**
     * The child's phone (its device token, or the login's credentials before it is registered) reads a linked
     * application as its package name and a profile's applications as their ids; the parent reads the id and the objects.
     */
    private static Map<String, Object> forCaller(Map<String, Object> view, Caller caller) {
        if (caller.profile == null && !caller.key.startsWith("basic:")) {
            return view;
        }
        if (caller.profile != null && view.get("application_object") instanceof Map) {
            view.put("application", ((Map<?, ?>) view.get("application_object")).get("code"));
        }
        if (view.get("applications") instanceof List) {
            List<Object> ids = new ArrayList<>();
            for (Object application : (List<?>) view.get("applications")) {
                ids.add(application instanceof Map ? ((Map<?, ?>) application).get("id") : application);
            }
            view.put("applications", ids);
        }
        return view;
    }

    /** A feedback question this account has answered is not asked again. */
    private boolean answered(Map<String, Object> question, Caller caller) {
        for (Map<String, Object> answer : store.items("feedback/answer")) {
            if (visible(answer, caller) && same(answer.get("question"), ((Number) question.get("id")).longValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean unknown(Map<String, Object> item) {
        Object flag = item.get("is_unknown");
        return flag != null ? Boolean.TRUE.equals(flag) : string(item.get("name")) == null || string(item.get("name")).isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Small helpers

    private static boolean visible(Map<String, Object> item, Caller caller) {
        Object owner = item.get("_owner");
        return owner == null || same(owner, caller.account);
    }

    /** The account an object put by a test belongs to: the account it names, else the account of the profile it names. */
    private Long ownerOf(Map<String, Object> item) {
        Long account = id(item.get("account"));
        if (account != null && store.get("account", account) != null) {
            return account;
        }
        Long profile = id(item.get("profile"));
        Map<String, Object> stored = profile == null ? null : store.get("profile", profile);
        return stored == null ? null : (Long) stored.get("_owner");
    }

    private static boolean isSubscriptionFlag(String key) {
        return key.startsWith("is_") && key.endsWith("_enabled");
    }

    private Map<String, Object> itemOf(String path) {
        List<String> segments = Request.split(path);
        if (segments.isEmpty() || !isId(segments.get(segments.size() - 1))) {
            return null;
        }
        return store.get(collectionOf(path), Long.parseLong(segments.get(segments.size() - 1)));
    }

    /** "profile/3/log/call/7/" -> "profile/log/call" */
    private static String collectionOf(String path) {
        List<String> names = new ArrayList<>();
        for (String segment : Request.split(path)) {
            if (!isId(segment)) {
                names.add(segment);
            }
        }
        return String.join("/", names);
    }

    static boolean isId(String segment) {
        return !segment.isEmpty() && segment.chars().allMatch(Character::isDigit) && segment.length() < 18;
    }

    static Long id(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String && isId((String) value)) {
            return Long.parseLong((String) value);
        }
        return null;
    }

    static boolean same(Object value, long id) {
        Long other = id(value);
        return other != null && other == id;
    }

    private static Integer number(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String string(Object value) {
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return value instanceof Map ? new LinkedHashMap<>((Map<String, Object>) value) : new LinkedHashMap<>();
    }

    private String newSecret(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder hex = new StringBuilder();
        for (byte b : raw) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Who is calling: the account, and the profile when the token is a child phone's. */
    private static final class Caller {
        final String key;
        final long account;
        final Long profile;

        Caller(String key, long account, Long profile) {
            this.key = key;
            this.account = account;
            this.profile = profile;
        }
    }

    /** A login session of login/: its CSRF token, whether the second factor is done, the challenge code sent. */
    private static final class Session {
        final long account;
        final String csrf;
        boolean verified;
        String challenge;

        Session(long account, String csrf, boolean verified) {
            this.account = account;
            this.csrf = csrf;
            this.verified = verified;
        }
    }

    /** Collections by path, each an ordered map of id to object; ids count up per collection. */
    static final class Store {
        private final Map<String, Map<Long, Map<String, Object>>> collections = new LinkedHashMap<>();
        private final Map<String, Long> lastIds = new HashMap<>();

        long add(String collection, Map<String, Object> item) {
            long id = lastIds.merge(collection, 1L, Long::sum);
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("id", id);
            stored.putAll(item);
            stored.put("id", id);
            collections.computeIfAbsent(collection, key -> new LinkedHashMap<>()).put(id, stored);
            return id;
        }

        Map<String, Object> get(String collection, long id) {
            Map<Long, Map<String, Object>> items = collections.get(collection);
            return items == null ? null : items.get(id);
        }

        void remove(String collection, long id) {
            Map<Long, Map<String, Object>> items = collections.get(collection);
            if (items != null) {
                items.remove(id);
            }
        }

        /** A live view: removing from it removes from the store. */
        java.util.Collection<Map<String, Object>> items(String collection) {
            return collections.computeIfAbsent(collection, key -> new LinkedHashMap<>()).values();
        }

        List<String> names() {
            return new ArrayList<>(collections.keySet());
        }
    }

    /** One HTTP request, read in full. */
    private static final class Request {
        final String method;
        final String path;
        final List<String> segments;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] body;
        private final String rawQuery;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            path = exchange.getRequestURI().getRawPath();
            segments = path.startsWith("/api/") ? split(path.substring(5)) : List.of();
            rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int equals = pair.indexOf('=');
                    String key = decode(equals < 0 ? pair : pair.substring(0, equals));
                    String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                    query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
                }
            }
            headers = exchange.getRequestHeaders();
            body = exchange.getRequestBody().readAllBytes();
        }

        static List<String> split(String path) {
            List<String> segments = new ArrayList<>();
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(decode(segment));
                }
            }
            return segments;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
        }

        String first(String key) {
            List<String> values = query.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String cookie(String name) {
            List<String> values = headers.get("Cookie");
            if (values != null) {
                for (String value : values) {
                    for (String cookie : value.split(";")) {
                        String[] pair = cookie.trim().split("=", 2);
                        if (pair.length == 2 && pair[0].equals(name)) {
                            return pair[1];
                        }
                    }
                }
            }
            return null;
        }

        Object json() {
            try {
                return Json.parse(new String(body, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalArgumentException("the body is not JSON: " + e.getMessage());
            }
        }

        /** This request's URL with one query field set to another value (the next or previous page). */
        String urlWith(String key, String value, int port) {
            StringBuilder url = new StringBuilder("http://127.0.0.1:" + port + path + "?");
            boolean set = false;
            for (Map.Entry<String, List<String>> entry : query.entrySet()) {
                for (String each : entry.getValue()) {
                    boolean replaced = entry.getKey().equals(key);
                    if (replaced && set) {
                        continue;
                    }
                    set |= replaced;
                    url.append(encode(entry.getKey())).append('=').append(encode(replaced ? value : each)).append('&');
                }
            }
            if (!set) {
                url.append(encode(key)).append('=').append(encode(value)).append('&');
            }
            return url.substring(0, url.length() - 1);
        }

        private static String encode(String text) {
            return URLEncoder.encode(text, StandardCharsets.UTF_8);
        }
    }

    /** One answer. */
    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final List<String> cookies = new ArrayList<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String detail) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("detail", detail);
            return json(status, body);
        }
    }
}
