// Stand-in of the app's backend (test scope): the company's server can't be had, so this small HTTPS
// server on the loopback answers the app from the records it holds (a data file and a test's own
// calls), generically by a path's last segment, and records every request.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Paths (the module is the path without its last segment):
 * <ul>
 * <li>login {@code token}, {@code api/v1/jwt/token}, grants {@code api/CommAPI/APPArea}, units
 * {@code api/CommAPI/getUnitList}, {@code api/Infomation/CurrentUser}, the version check, the task
 * list {@code api/v1/CommAPI/ListTask}, {@code api/Register/IsRegister} and {@code Register};</li>
 * <li>reads (GET, or a POST whose last segment starts with Get/List/Search/Query): the records held
 * under the exact path, else a "...Detail..." segment reads the module's lines ("module/*Detail") with
 * the fields of the module's record named by Id on top, else the module's records; answered as
 * {"total":n,"rows":[...]}, paged by page/rows;</li>
 * <li>writes (other POSTs) to the module's records, or to its lines for a "...Detail..." segment:
 * Del.../...Delete... removes the records named by Id/Ids, ...Update.../...Edit... writes the sent
 * fields onto the record with that Id (or adds it), ...Create.../...Add... adds records with new
 * Ids, any other segment (Submit, Audit, Cancel, ...) writes the sent fields and LastAction onto the
 * records named by Id; uploads (multipart or IsFile) only succeed;</li>
 * <li>the express lookup comes over plain http through {@link #useAsHttpProxy()}.</li>
 * </ul>
 */
public class StandInBackend {
    public static final String DATA_FILE = "stubs/backend/data.json";
    private static final String KEY_STORE = "stubs/backend/server.p12";
    private static final char[] KEY_STORE_PASSWORD = "standin".toCharArray();

    private static final Logger MOCK_WEB_SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final MockWebServer proxy = new MockWebServer();
    private final List<BackendRequest> requests = new ArrayList<>();

    private final JSONArray users;
    private final JSONArray grants;
    private final JSONArray units;
    private final JSONArray tasks;
    private JSONObject version;
    private final JSONObject express;
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private JSONObject loggedIn;
    private int nextId = 1000;

    public StandInBackend() {
        this(DATA_FILE);
    }

    public StandInBackend(String dataFile) {
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        users = array(data, "users");
        grants = array(data, "grants");
        units = array(data, "units");
        tasks = array(data, "tasks");
        version = data.getJSONObject("version");
        express = data.containsKey("express") ? data.getJSONObject("express") : new JSONObject();
        JSONObject held = data.containsKey("records") ? data.getJSONObject("records") : new JSONObject();
        for (String key : held.keySet()) {
            put(key, held.getJSONArray(key));
        }
    }

    private static JSONArray array(JSONObject data, String key) {
        return data.containsKey(key) ? data.getJSONArray(key) : new JSONArray();
    }

    // region 测试用接口

    public void start() throws Exception {
        MOCK_WEB_SERVER_LOG.setLevel(Level.WARNING);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEY_STORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        server.useHttps(ssl.getSocketFactory(), false);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.setDispatcher(dispatcher(false));
        proxy.setDispatcher(dispatcher(true));
        server.start(InetAddress.getLoopbackAddress(), 0);
        proxy.start(InetAddress.getLoopbackAddress(), 0);
    }

    /** The https base URL with a trailing slash, for the login screen's server field and Api.BASEPATH_STATISTICS. */
    public String url() {
        return "https://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort() + "/";
    }

    /** Points the JVM's plain-http proxy at the stand-in, so that the express lookup reaches it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
    }

    public void stop() throws IOException {
        if (String.valueOf(proxy.getPort()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        server.shutdown();
        proxy.shutdown();
    }

    /** Replaces the records held under a module ("api/v2/Sell/SalesApi"), its lines ("api/v2/Sell/SalesApi/*Detail") or an exact path. */
    public synchronized void put(String key, JSONArray rows) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            list.add(rows.getJSONObject(i));
        }
        records.put(key, list);
        for (JSONObject row : list) {
            nextId = Math.max(nextId, row.getIntValue("Id") + 1);
        }
    }

    /** Adds one record; one without an Id gets a new one, which is returned. */
    public synchronized int add(String key, JSONObject row) {
        if (!row.containsKey("Id")) row.put("Id", nextId);
        nextId = Math.max(nextId, row.getIntValue("Id") + 1);
        list(key).add(row);
        return row.getIntValue("Id");
    }

    public synchronized List<JSONObject> records(String key) {
        return new ArrayList<>(records.getOrDefault(key, Collections.emptyList()));
    }

    /** The version check's answer ({"rows":version}); null means no new version. */
    public synchronized void setVersion(JSONObject version) {
        this.version = version;
    }

    /** The test's own answer for one path, sent as is (e.g. an error body, or a shape that the generic rules don't give). */
    public synchronized void answer(String path, String json) {
        answers.put(path, json);
    }

    public synchronized void putExpress(String postid, JSONArray events) {
        express.put(postid, events);
    }

    public synchronized List<BackendRequest> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request whose path ends with pathSuffix, or null. */
    public synchronized BackendRequest lastRequest(String pathSuffix) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathSuffix)) return requests.get(i);
        }
        return null;
    }

    // endregion

    private Dispatcher dispatcher(boolean isProxy) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest recorded) {
                BackendRequest request = new BackendRequest(recorded);
                Object answer;
                synchronized (StandInBackend.this) {
                    requests.add(request);
                    answer = isProxy ? express(request) : answer(request);
                }
                if (answer == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(answer instanceof String ? (String) answer
                                : JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect));
            }
        };
    }

    private Object answer(BackendRequest request) {
        String path = request.path;
        if (answers.containsKey(path)) return answers.get(path);
        switch (path) {
            case "token":
            case "api/v1/jwt/token":
                return login(request);
            case "api/CommAPI/APPArea":
                return grants;
            case "api/CommAPI/getUnitList":
                return units;
            case "api/Infomation/CurrentUser":
                JSONObject user = new JSONObject(new LinkedHashMap<>(currentUser()));
                user.remove("Password");
                return user;
            case "api/v1/Common/GetVersionNoDetail":
                return new JSONObject().fluentPut("rows", version);
            case "api/v1/CommAPI/ListTask":
                return page(tasks.toJavaList(JSONObject.class), request);
            case "api/Register/IsRegister":
                return new JSONObject().fluentPut("Register", currentUser().containsKey("Register") ? currentUser().getIntValue("Register") : 1);
            case "api/Register/Register":
                currentUser().put("Register", 1);
                return written(0, "注册成功");
        }
        int slash = path.lastIndexOf('/');
        String module = slash < 0 ? "" : path.substring(0, slash);
        String segment = path.substring(slash + 1);
        String lower = segment.toLowerCase();
        boolean detail = lower.contains("detail");
        String key = detail ? module + "/*Detail" : module;
        if (request.method.equals("GET") || lower.matches("(get|list|search|query).*")) {
            JSONObject answer = new JSONObject();
            List<JSONObject> rows;
            if (records.containsKey(path)) {
                rows = records.get(path);
            } else {
                rows = list(key);
                JSONObject head = detail ? find(module, id(request.param("Id"))) : null;
                if (head != null) {
                    // the bill's fields on top, but not over the names of the answer's own envelope
                    // (the beans read them case-blind: a bill's Code is not the answer's code)
                    for (Map.Entry<String, Object> field : head.entrySet()) {
                        if (!field.getKey().toLowerCase().matches("total|rows|code|status|msg|okmsg|data|errormsg")) {
                            answer.put(field.getKey(), field.getValue());
                        }
                    }
                }
            }
            answer.putAll(page(rows, request));
            return answer;
        }
        if (request.isUpload()) return written(0, "上传成功");

        List<JSONObject> list = list(key);
        List<Integer> ids = ids(request);
        int id = ids.isEmpty() ? 0 : ids.get(0);
        if (lower.startsWith("del") || lower.contains("delete")) {
            list.removeIf(row -> ids.contains(row.getIntValue("Id")));
            return written(id, "删除成功");
        }
        boolean update = lower.contains("update") || lower.contains("edit");
        if (update || lower.contains("create") || lower.contains("add")) {
            for (JSONObject sent : sent(request)) {
                JSONObject row = update ? find(key, sent.getIntValue("Id")) : null;
                if (row != null) {
                    row.putAll(sent);
                    id = row.getIntValue("Id");
                } else {
                    sent.put("Id", nextId);
                    id = nextId++;
                    list.add(sent);
                }
            }
            return written(id, "保存成功");
        }
        List<JSONObject> all = sent(request);
        JSONObject sent = all.isEmpty() ? new JSONObject() : all.get(0);
        sent.remove("Id");
        sent.remove("Ids");
        for (JSONObject row : list) {
            if (ids.contains(row.getIntValue("Id"))) {
                row.putAll(sent);
                row.put("LastAction", segment);
            }
        }
        return written(id, "操作成功");
    }

    /** The login and the jwt token check the user's name and password; a wrong one gets the error body. */
    private Object login(BackendRequest request) {
        String name = request.param("username");
        String password = request.param("password");
        Object json = request.json();
        if (json instanceof JSONObject) {
            name = ((JSONObject) json).getString("UserName");
            password = ((JSONObject) json).getString("Password");
        }
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("UserName").equals(name) && user.getString("Password").equals(password)) {
                loggedIn = user;
                return new JSONObject().fluentPut("access_token", "standin-" + name)
                        .fluentPut("token_type", "bearer").fluentPut("expires_in", 86400);
            }
        }
        return new JSONObject().fluentPut("errorCode", 1).fluentPut("errorMsg", "用户名或密码错误");
    }

    /** The user who logged in last, else the first user. */
    private JSONObject currentUser() {
        return loggedIn != null ? loggedIn : users.getJSONObject(0);
    }

    /** The express lookup (type, postid): its events in the shape the app's KuaiDi100Bean reads. */
    private Object express(BackendRequest request) {
        if (!request.path.equals("query")) return null;
        String postid = request.param("postid");
        JSONArray events = express.getJSONArray(postid);
        if (events == null) {
            return new JSONObject().fluentPut("message", "快递单号不存在").fluentPut("nu", postid).fluentPut("status", "201");
        }
        return new JSONObject().fluentPut("message", "ok").fluentPut("nu", postid).fluentPut("com", request.param("type"))
                .fluentPut("ischeck", "1").fluentPut("condition", "F00").fluentPut("status", "200").fluentPut("state", "3")
                .fluentPut("data", events);
    }

    private static JSONObject page(List<JSONObject> rows, BackendRequest request) {
        int page = id(request.param("page"));
        int size = id(request.param("rows"));
        List<JSONObject> shown = rows;
        if (page > 0 && size > 0) {
            int from = Math.min((page - 1) * size, rows.size());
            shown = rows.subList(from, Math.min(from + size, rows.size()));
        }
        return new JSONObject().fluentPut("total", rows.size()).fluentPut("rows", new ArrayList<>(shown));
    }

    /** A write's answer, read by both form and JSON posts: "status":1 and okMsg mark success, Id and Data carry the id. */
    private static JSONObject written(int id, String msg) {
        return new JSONObject().fluentPut("status", 1).fluentPut("okMsg", msg).fluentPut("Msg", msg)
                .fluentPut("Id", id).fluentPut("Data", id);
    }

    private List<JSONObject> list(String key) {
        return records.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private JSONObject find(String key, int id) {
        for (JSONObject row : list(key)) {
            if (row.getIntValue("Id") == id) return row;
        }
        return null;
    }

    /** What a write sent: the form fields as one record, a JSON object, or the objects of a JSON array. */
    private static List<JSONObject> sent(BackendRequest request) {
        List<JSONObject> sent = new ArrayList<>();
        Object json = request.json();
        if (json instanceof JSONObject) {
            sent.add((JSONObject) json);
        } else if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                if (item instanceof JSONObject) sent.add((JSONObject) item);
            }
        } else if (!request.form.isEmpty()) {
            JSONObject row = new JSONObject(new LinkedHashMap<>(request.form));
            row.remove("IsNoHandle");
            sent.add(row);
        }
        return sent;
    }

    /** The ids a write names: Id/Ids fields (comma-separated), a JSON array of ids, or the Ids of sent objects. */
    private static List<Integer> ids(BackendRequest request) {
        List<Integer> ids = new ArrayList<>();
        Object json = request.json();
        if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                ids.add(item instanceof JSONObject ? ((JSONObject) item).getIntValue("Id") : id(String.valueOf(item)));
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            if (object.containsKey("Id")) ids.add(object.getIntValue("Id"));
            if (object.get("Ids") instanceof JSONArray) ids.addAll(object.getJSONArray("Ids").toJavaList(Integer.class));
        }
        for (String name : new String[]{"Id", "Ids"}) {
            String value = request.param(name);
            if (value == null) continue;
            for (String one : value.split(",")) {
                ids.add(id(one));
            }
        }
        return ids;
    }

    private static int id(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
