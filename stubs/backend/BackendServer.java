// Stand-in for the app's backend web API (MCBaseAPI.API_SERVER) and SMS gateway (MCBaseAPI.MSG_URL): a small HTTP server on 127.0.0.1 over in-memory tables.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paths: /webhttp/C_MobileHandler.ashx (the API: form POST, GET, or multipart POST with files),
 * /sms.aspx (the SMS gateway), anything else a file under the upload root or the data folder's files/.
 * The data folder holds routes.txt (one line a request type) and seed.json (the tables).
 * Usage: java -cp target/classes:fastjson.jar backend.BackendServer [port, 0 = any] [data folder, default stubs/backend]
 */
public class BackendServer {
    public static final String API_PATH = "/webhttp/C_MobileHandler.ashx";
    public static final String SMS_PATH = "/sms.aspx";
    /** Request fields that are no record's: the type, the signing fields and paging. */
    private static final List<String> RESERVED = Arrays.asList("type", "Apptime", "phtype", "token", "index", "count");
    private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)[^)]*\\)/");

    private final File dataDir;
    private final File root;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();
    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();
    private final Map<String, String> sms = new HashMap<String, String>();
    private final AtomicLong fileNo = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BackendServer s = start(port, new File(args.length > 1 ? args[1] : "stubs/backend"));
        System.out.println("backend stand-in: " + s.url() + " (uploads in " + s.root + ")");
    }

    /** Starts on the port (0 = any free one) with the data folder stubs/backend of the working directory. */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File("stubs/backend"));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    private BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        loadRoutes(new File(dataDir, "routes.txt"));
        loadSeed(new File(dataDir, "seed.json"));
        root = Files.createTempDirectory("backend-root").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    if (path.equalsIgnoreCase(API_PATH)) {
                        api(exchange);
                    } else if (path.equalsIgnoreCase(SMS_PATH)) {
                        sms(exchange);
                    } else {
                        file(exchange, path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Where uploaded files are kept (a temp folder, removed by stop). */
    public File root() {
        return root;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            List<Path> paths = new ArrayList<Path>();
            Iterator<Path> it = Files.walk(root.toPath()).iterator();
            while (it.hasNext()) {
                paths.add(it.next());
            }
            Collections.reverse(paths);
            for (Path p : paths) {
                Files.deleteIfExists(p);
            }
        } catch (IOException e) {
            // 临时目录删不掉不影响
        }
    }

    /** The last text the SMS gateway took for this phone, or null. */
    public synchronized String lastSms(String phone) {
        return sms.get(phone);
    }

    /** A copy of a table's records, in the order they are kept (oldest first). */
    public synchronized List<Map<String, Object>> rows(String table) {
        List<Map<String, Object>> copy = new ArrayList<Map<String, Object>>();
        Table t = tables.get(table);
        if (t != null) {
            for (Map<String, Object> row : t.rows) {
                copy.add(new LinkedHashMap<String, Object>(JSON.parseObject(JSON.toJSONString(row), Feature.OrderedField)));
            }
        }
        return copy;
    }

    // ---------------------------------------------------------------- data

    /** A table of records: its id field, its time field, the values a new record starts with. */
    static class Table {
        String id = "id";
        String time = "time";
        Map<String, Object> fresh = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        long next = 1;
    }

    /** One line of routes.txt. */
    static class Route {
        String type, op, table, pass, freeField, freeValue, sum, lower, newer, code = "success";
        Map<String, String> rename = new HashMap<String, String>();
        Map<String, String> set = new LinkedHashMap<String, String>();
        List<String> by = new ArrayList<String>();
        List<String> files = new ArrayList<String>(Collections.singletonList("img"));
        String order, stamp, pickField, seal, none;
        List<String> pickTables = new ArrayList<String>();
        Map<String, List<String>> like = new HashMap<String, List<String>>();
        List<String> dates = new ArrayList<String>();
        String[] aes, join, exists, encrypt;
        /** toggle's results (off empty: null); blank = {request field, record field, value}; joins = {kind, field, table, conditions}. */
        String on, off;
        String[] blank;
        List<String[]> joins = new ArrayList<String[]>();
    }

    static class Upload {
        String name;
        byte[] data;

        Upload(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    private void loadRoutes(File file) throws IOException {
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+");
            Route r = new Route();
            r.type = w[0];
            r.op = w[1];
            r.table = w[2];
            if (!Arrays.asList("list", "one", "add", "update", "delete", "login", "register", "toggle", "count").contains(r.op)) {
                throw new IllegalArgumentException("routes.txt: unknown operation in: " + line);
            }
            for (int i = 3; i < w.length; i++) {
                String o = w[i];
                String[] parts = o.substring(o.indexOf('=') + 1).split(":");
                if (o.startsWith("order=")) {
                    r.order = parts[0];
                } else if (o.startsWith("none=")) {
                    r.none = o.substring(5);
                } else if (o.startsWith("stamp=")) {
                    r.stamp = parts[0];
                } else if (o.startsWith("pick=") && parts.length == 2) {
                    r.pickField = parts[0];
                    r.pickTables = Arrays.asList(parts[1].split(","));
                } else if (o.startsWith("seal=") && parts.length == 3) {
                    r.seal = o.substring(5);
                } else if (o.contains("~")) {
                    r.like.put(o.substring(0, o.indexOf('~')), Arrays.asList(o.substring(o.indexOf('~') + 1).split("\\|")));
                } else if (o.contains(">")) {
                    r.rename.put(o.substring(0, o.indexOf('>')), o.substring(o.indexOf('>') + 1));
                } else if (o.startsWith("by=")) {
                    r.by = Arrays.asList(o.substring(3).split(","));
                } else if (o.startsWith("pass=")) {
                    r.pass = o.substring(5);
                } else if (o.startsWith("free=") && o.contains(":")) {
                    r.freeField = o.substring(5, o.indexOf(':'));
                    r.freeValue = o.substring(o.indexOf(':') + 1);
                } else if (o.startsWith("newer=")) {
                    r.newer = o.substring(6);
                } else if (o.startsWith("code=")) {
                    r.code = o.substring(5);
                } else if (o.startsWith("files=")) {
                    r.files = Arrays.asList(o.substring(6).split(","));
                } else if (o.startsWith("set=")) {
                    for (String fv : o.substring(4).split(",")) {
                        r.set.put(fv.substring(0, fv.indexOf(':')), fv.substring(fv.indexOf(':') + 1));
                    }
                } else if (o.startsWith("sum=")) {
                    r.sum = o.substring(4);
                } else if (o.startsWith("lower=") && o.matches("lower=[^.]+\\.[^:]+:[^:]+:.+")) {
                    r.lower = o.substring(6);
                } else if (o.startsWith("aes=") && o.split(":").length == 3) {
                    r.aes = o.substring(4).split(":");
                } else if (o.startsWith("join=") && o.split(":").length == 3) {
                    r.join = o.substring(5).split(":");
                } else if (o.startsWith("exists=") && o.split(":").length == 3) {
                    r.exists = o.substring(7).split(":");
                } else if (o.startsWith("encrypt=") && o.split(":").length == 3) {
                    r.encrypt = o.substring(8).split(":");
                } else if (o.startsWith("dates=")) {
                    r.dates = Arrays.asList(o.substring(6).split(","));
                } else if (o.matches("(count|nest|first)=[^:]+:[^:]+:.+=.+")) {
                    String[] p = o.substring(o.indexOf('=') + 1).split(":", 3);
                    r.joins.add(new String[]{o.substring(0, o.indexOf('=')), p[0], p[1], p[2]});
                } else if (o.matches("merge=[^:]+:.+=.+")) {
                    String[] p = o.substring(6).split(":", 2);
                    r.joins.add(new String[]{"merge", null, p[0], p[1]});
                } else if (o.matches("blank=[^:]+:[^:]+:.*")) {
                    r.blank = o.substring(6).split(":", 3);
                } else if (o.startsWith("on=")) {
                    r.on = o.substring(3);
                } else if (o.startsWith("off=")) {
                    r.off = o.substring(4);
                } else {
                    throw new IllegalArgumentException("routes.txt: unknown option " + o + " in: " + line);
                }
            }
            if (Arrays.asList("login", "register", "toggle", "count").contains(r.op) && r.by.isEmpty()) {
                throw new IllegalArgumentException("routes.txt: " + r.op + " needs by= in: " + line);
            }
            routes.put(r.type, r);
        }
    }

    private void loadSeed(File file) throws IOException {
        long now = System.currentTimeMillis();
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
        for (String name : seed.keySet()) {
            JSONObject def = seed.getJSONObject(name);
            Table t = table(name);
            if (def.getString("id") != null) {
                t.id = def.getString("id");
            }
            if (def.getString("time") != null) {
                t.time = def.getString("time");
            }
            if (def.getJSONObject("new") != null) {
                t.fresh.putAll(def.getJSONObject("new"));
            }
            List<Object> rows = def.getJSONArray("rows") == null ? new ArrayList<Object>() : def.getJSONArray("rows");
            for (Object o : rows) {
                Object id = ((Map) o).get(t.id);
                if (id != null && String.valueOf(id).matches("\\d+")) {
                    t.next = Math.max(t.next, Long.parseLong(String.valueOf(id)) + 1);
                }
            }
            // 没给时间的种子记录按文件顺序排在"现在"之前，最新的在前
            for (int i = 0; i < rows.size(); i++) {
                Map<String, Object> given = (Map<String, Object>) rows.get(i);
                Map<String, Object> row = fill(t, given.containsKey(t.id) ? String.valueOf(given.get(t.id)) : String.valueOf(t.next++), given);
                if (!row.containsKey(t.time)) {
                    row.put(t.time, "/Date(" + (now - i) + ")/");
                } else if (String.valueOf(row.get(t.time)).matches("-\\d+d")) {
                    // "-Nd"：N 天前的此刻
                    String days = String.valueOf(row.get(t.time));
                    row.put(t.time, "/Date(" + (now - i - Long.parseLong(days.substring(1, days.length() - 1)) * 86400000L) + ")/");
                }
                t.rows.add(row);
            }
        }
    }

    private Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table();
            tables.put(name, t);
        }
        return t;
    }

    /** A record with the given id: the table's starting values ("{n}" = the id), then the given fields. */
    private static Map<String, Object> fill(Table t, String id, Map<String, Object> fields) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put(t.id, id);
        for (Map.Entry<String, Object> e : t.fresh.entrySet()) {
            Object v = e.getValue();
            row.put(e.getKey(), v instanceof String ? ((String) v).replace("{n}", id) : v);
        }
        row.putAll(fields);
        row.put(t.id, id);
        return row;
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        List<Upload> uploads = new ArrayList<Upload>();
        readRequest(exchange, params, uploads);
        String type = params.get("type");
        Route route = type == null ? null : routes.get(type);
        // "type?field=value" answers the requests of the type whose field has that value
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String[] when = type != null && e.getKey().startsWith(type + "?") ? e.getKey().substring(type.length() + 1).split("=", 2) : null;
            if (when != null && when.length == 2 && when[1].equals(params.get(when[0]))) {
                route = e.getValue();
                break;
            }
        }
        Map<String, Object> reply;
        if (route == null) {
            reply = reply("error", "no route for type: " + type, 0, null);
        } else {
            reply = run(route, params, uploads);
        }
        String json;
        synchronized (this) {
            json = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
        }
        System.out.println("backend: " + type + " -> " + reply.get("code") + " " + reply.get("count"));
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Map<String, Object> run(Route r, Map<String, String> params, List<Upload> uploads) throws IOException {
        int pick = r.pickField == null ? -1 : number(params.get(r.pickField), -1);
        Table t = table(pick >= 0 && pick < r.pickTables.size() ? r.pickTables.get(pick) : field(r.table, params));
        // 请求字段按路由改名成记录字段
        Map<String, String> fields = new LinkedHashMap<String, String>();
        Map<String, String> likes = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (RESERVED.contains(e.getKey())) {
                continue;
            }
            if (r.like.containsKey(e.getKey())) {
                likes.put(e.getKey(), e.getValue());
                continue;
            }
            String name = r.rename.containsKey(e.getKey()) ? r.rename.get(e.getKey()) : e.getKey();
            // 两个请求字段改成同一个记录字段时，空的不盖掉有值的
            if (!name.isEmpty() && !(e.getValue().isEmpty() && fields.containsKey(name))) {
                fields.put(name, e.getValue());
            }
        }
        for (Map.Entry<String, String> e : r.set.entrySet()) {
            fields.put(e.getKey(), e.getValue().equals("now") ? "/Date(" + System.currentTimeMillis() + ")/" : e.getValue());
        }
        // aes=：这个请求字段是加密的 JSON 对象，解开后各字段照常改名；数组和对象原样记进记录
        Map<String, Object> nested = new LinkedHashMap<String, Object>();
        if (r.aes != null && fields.get(r.aes[0]) != null) {
            JSONObject json;
            try {
                json = JSON.parseObject(decrypt(fields.remove(r.aes[0]), r.aes[1], r.aes[2]), Feature.OrderedField);
            } catch (Exception e) {
                return reply("error", "cannot decrypt: " + r.aes[0], 0, null);
            }
            for (Map.Entry<String, Object> e : json.entrySet()) {
                String name = r.rename.containsKey(e.getKey()) ? r.rename.get(e.getKey()) : e.getKey();
                if (e.getValue() instanceof Map || e.getValue() instanceof List) {
                    nested.put(name, e.getValue());
                } else if (!name.isEmpty()) {
                    fields.put(name, String.valueOf(e.getValue()));
                }
            }
        }
        for (String f : r.dates) {
            // 日期按 "/Date(ms)/" 存，和种子记录一样
            if (fields.get(f) != null && fields.get(f).matches("\\d{4}-\\d{1,2}-\\d{1,2}( \\d{1,2}:\\d{1,2}(:\\d{1,2})?)?")) {
                String[] p = (fields.get(f) + " 0:0:0").split("[- :]");
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
                fields.put(f, "/Date(" + c.getTimeInMillis() + ")/");
            }
        }
        List<String> by = r.by.isEmpty() && (r.op.equals("update") || r.op.equals("delete")) ? Collections.singletonList(t.id) : r.by;
        for (String f : by) {
            if (fields.get(f) == null || fields.get(f).isEmpty()) {
                return reply("error", "missing field: " + f, 0, null);
            }
        }
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String f : by) {
            key.put(f, fields.get(f));
        }
        if (r.op.equals("list")) {
            List<Map<String, Object>> found = like(r, likes, find(t, fields, false));
            if (r.blank != null && (params.get(r.blank[0]) == null || params.get(r.blank[0]).isEmpty())) {
                for (Iterator<Map<String, Object>> it = found.iterator(); it.hasNext(); ) {
                    Object v = it.next().get(r.blank[1]);
                    if (!r.blank[2].equals(v == null ? "" : String.valueOf(v))) {
                        it.remove();
                    }
                }
            }
            if (r.order != null) {
                final String order = r.order;
                Collections.sort(found, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(decimal(b.get(order)), decimal(a.get(order)));
                    }
                });
            }
            int total = found.size();
            int index = number(params.get("index"), -1);
            int count = number(params.get("count"), -1);
            if (index >= 0 && count > 0) {
                int from = (int) Math.min((long) index * count, total);
                found = found.subList(from, Math.min(from + count, total));
            }
            return answer(r, params, total, new ArrayList<Map<String, Object>>(found));
        }
        if (r.op.equals("add") && (by.isEmpty() || find(t, key, true).isEmpty())) {
            if (r.join != null) {
                nested.put(r.join[0], joinItems(nested.containsKey(r.join[0]) ? nested.get(r.join[0]) : fields.get(r.join[0]), table(r.join[1]), r.join[2]));
            }
            Map<String, Object> fresh = fill(t, "", new LinkedHashMap<String, Object>(fields));
            fresh.putAll(nested);
            List<Map<String, Object>> held = held(t, fresh, r.exists);
            if (!held.isEmpty()) {
                return reply("existence", "", held.size(), held);
            }
            Map<String, Object> row = add(t, r, fields, uploads);
            row.putAll(nested);
            if (r.lower != null) {
                // lower=table.field:amount:key: the records of that table with the new record's key lose its amount
                String[] l = r.lower.split("[.:]", 4);
                for (Map<String, Object> other : find(table(l[0]), Collections.singletonMap(l[3], String.valueOf(row.get(l[3]))), true)) {
                    other.put(l[1], number(other.get(l[1])) - number(row.get(l[2])));
                }
            }
            return reply("success", "", 1, row);
        }
        if (r.op.equals("register")) {
            if (!find(t, key, true).isEmpty()) {
                return reply("existence", "账号已存在", 0, null);
            }
            return reply("success", "", 1, add(t, r, fields, uploads));
        }
        List<Map<String, Object>> found = find(t, by.isEmpty() ? fields : key, !by.isEmpty());
        for (Iterator<Map<String, Object>> it = found.iterator(); r.newer != null && it.hasNext(); ) {
            if (compareVersions(String.valueOf(it.next().get(r.newer)), fields.get(r.newer)) <= 0) {
                it.remove();
            }
        }
        if (r.op.equals("count")) {
            return reply("success", "", found.size(), Collections.singletonMap("count", String.valueOf(found.size())));
        }
        if (r.op.equals("toggle")) {
            if (found.isEmpty()) {
                Map<String, Object> row = add(t, r, fields, uploads);
                return r.on != null ? reply("success", "", 1, r.on) : answer(r, params, 1, row);
            }
            t.rows.removeAll(found);
            return r.off != null ? reply("success", "", 0, r.off.isEmpty() ? null : r.off) : answer(r, params, 0, found.get(0));
        }
        if (r.op.equals("login")) {
            boolean free = r.freeField != null && r.freeValue.equals(params.get(r.freeField));
            if (found.isEmpty() || (!free && r.pass != null
                    && !String.valueOf(found.get(0).get(r.pass)).equalsIgnoreCase(String.valueOf(fields.get(r.pass))))) {
                return reply("error", "账号或密码错误", 0, null);
            }
            return reply("success", "", 1, found.get(0));
        }
        if (found.isEmpty() && r.op.equals("one") && r.none != null) {
            return reply("success", "", 0, JSON.parseObject(r.none, Feature.OrderedField));
        }
        if (found.isEmpty()) {
            return reply("error", "没有该记录", 0, null);
        }
        if (r.op.equals("one") && r.sum != null) {
            long sum = 0;
            for (Map<String, Object> row : found) {
                sum += number(row.get(r.sum));
            }
            return reply("success", "", 1, Collections.singletonMap("sum", sum));
        }
        if (r.op.equals("one") && r.encrypt != null) {
            try {
                return reply("success", "", 1, Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, r.encrypt[1], r.encrypt[2])
                        .doFinal(String.valueOf(found.get(0).get(r.encrypt[0])).getBytes(StandardCharsets.UTF_8))));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        if (r.op.equals("one")) {
            return answer(r, params, 1, found.get(0));
        }
        if (r.op.equals("delete")) {
            for (Iterator<Map<String, Object>> it = t.rows.iterator(); it.hasNext(); ) {
                Map<String, Object> row = it.next();
                for (Map<String, Object> gone : found) {
                    if (row == gone) {
                        it.remove();
                        break;
                    }
                }
            }
            return reply("success", "", found.size(), null);
        }
        // update, or add of a record that by= finds
        List<String> paths = save(uploads);
        for (Map<String, Object> row : found) {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (!by.contains(e.getKey())) {
                    row.put(e.getKey(), e.getValue());
                }
            }
            for (int i = 0; i < paths.size() && i < r.files.size(); i++) {
                for (String f : r.files.get(i).split("\\+")) {
                    row.put(field(f, params), paths.get(i));
                }
            }
            if (r.stamp != null) {
                row.put(r.stamp, "/Date(" + System.currentTimeMillis() + ")/");
            }
            row.putAll(nested);
        }
        return reply("success", "", found.size(), found.get(0));
    }

    /** A table or files= name with "{f}" in it takes the value of request field f there. */
    private static String field(String name, Map<String, String> params) {
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(name);
        return m.find() ? name.replace(m.group(), String.valueOf(params.get(m.group(1)))) : name;
    }

    /** AES/CBC/PKCS5 Base64 text; the key and the IV are the MD5 of the texts given, as the app's AESUtil has them. */
    private static String decrypt(String text, String key, String iv) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** The elements of an array field (a JSON array or its text). */
    private static List<Map<String, Object>> items(Object value) {
        if (value == null || String.valueOf(value).isEmpty()) {
            return new ArrayList<Map<String, Object>>();
        }
        return (List) JSON.parseArray(value instanceof String ? (String) value : JSON.toJSONString(value));
    }

    /** join=a:t:k: each element of the array a takes the fields it lacks from the record of table t with the same k. */
    private static List<Map<String, Object>> joinItems(Object array, Table other, String key) {
        List<Map<String, Object>> elements = items(array);
        for (Map<String, Object> e : elements) {
            for (Map<String, Object> row : other.rows) {
                if (String.valueOf(row.get(key)).equals(String.valueOf(e.get(key)))) {
                    for (Map.Entry<String, Object> f : row.entrySet()) {
                        if (!e.containsKey(f.getKey())) {
                            e.put(f.getKey(), f.getValue());
                        }
                    }
                }
            }
        }
        return elements;
    }

    /**
     * exists=a:k:f,g: the elements of array a, in the records equal to the new one on fields f and g,
     * whose k is also one of the new record's; add answers them with code existence.
     */
    private static List<Map<String, Object>> held(Table t, Map<String, Object> fresh, String[] exists) {
        List<Map<String, Object>> held = new ArrayList<Map<String, Object>>();
        if (exists == null) {
            return held;
        }
        List<String> keys = new ArrayList<String>();
        for (Map<String, Object> e : items(fresh.get(exists[0]))) {
            keys.add(String.valueOf(e.get(exists[1])));
        }
        for (Map<String, Object> row : t.rows) {
            boolean same = true;
            for (String f : exists[2].split(",")) {
                same &= String.valueOf(row.get(f)).equals(String.valueOf(fresh.get(f)));
            }
            for (Map<String, Object> e : same ? items(row.get(exists[0])) : new ArrayList<Map<String, Object>>()) {
                if (keys.contains(String.valueOf(e.get(exists[1])))) {
                    held.add(e);
                }
            }
        }
        return held;
    }

    private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(md5.digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest(iv.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }

    private Map<String, Object> add(Table t, Route r, Map<String, String> fields, List<Upload> uploads) throws IOException {
        Map<String, Object> row = fill(t, String.valueOf(t.next++), new LinkedHashMap<String, Object>(fields));
        row.put(t.time, "/Date(" + System.currentTimeMillis() + ")/");
        List<String> paths = save(uploads);
        for (int i = 0; i < paths.size() && i < r.files.size(); i++) {
            for (String f : r.files.get(i).split("\\+")) {
                row.put(f, paths.get(i));
            }
        }
        t.rows.add(row);
        return row;
    }

    /**
     * A copy of the record with the route's joins: count= puts the number of the other table's
     * records meeting the conditions, nest= puts those records, first= the first of them, merge= adds
     * the fields the record lacks from the first of them.
     */
    private Map<String, Object> decorate(Route r, Map<String, Object> row, Map<String, String> params) {
        if (r.joins.isEmpty()) {
            return row;
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>(row);
        for (String[] j : r.joins) {
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> other : table(j[2]).rows) {
                if (joined(other, j[3], row, params)) {
                    found.add(other);
                }
            }
            if (j[0].equals("count") && j[1].contains(".")) {
                // f.g: field g of the record's object f, when it has one
                String[] path = j[1].split("\\.", 2);
                if (out.get(path[0]) instanceof Map) {
                    Map<String, Object> inner = new LinkedHashMap<String, Object>((Map<String, Object>) out.get(path[0]));
                    inner.put(path[1], String.valueOf(found.size()));
                    out.put(path[0], inner);
                }
            } else if (j[0].equals("count")) {
                out.put(j[1], String.valueOf(found.size()));
            } else if (j[0].equals("nest")) {
                out.put(j[1], found);
            } else if (j[0].equals("first")) {
                out.put(j[1], found.isEmpty() ? row.get(j[1]) : found.get(0));
            } else if (!found.isEmpty()) {
                for (Map.Entry<String, Object> e : found.get(0).entrySet()) {
                    if (!out.containsKey(e.getKey())) {
                        out.put(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return out;
    }

    /**
     * Conditions a=b,...: the other record's a equals the record's b (f.g: field g of its object f),
     * 'b' the text b, ?b the request's field b.
     */
    private static boolean joined(Map<String, Object> other, String conditions, Map<String, Object> row, Map<String, String> params) {
        for (String c : conditions.split(",")) {
            String b = c.substring(c.indexOf('=') + 1);
            Object inner = b.contains(".") ? row.get(b.substring(0, b.indexOf('.'))) : null;
            Object want = b.startsWith("'") ? b.replace("'", "") : b.startsWith("?") ? params.get(b.substring(1))
                    : inner instanceof Map ? ((Map<String, Object>) inner).get(b.substring(b.indexOf('.') + 1)) : row.get(b);
            if (want == null || !matches(other.get(c.substring(0, c.indexOf('='))), String.valueOf(want))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The records matching every non-empty field that names one of the table's fields, newest first.
     * With strict, every given field must match, named in the table or not.
     */
    private List<Map<String, Object>> find(Table t, Map<String, String> fields, boolean strict) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : t.rows) {
            boolean ok = true;
            for (Map.Entry<String, String> e : fields.entrySet()) {
                if (e.getValue() == null || e.getValue().isEmpty() || (!strict && !known(t, e.getKey()))) {
                    continue;
                }
                if (!matches(row.get(e.getKey()), e.getValue())) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                found.add(row);
            }
        }
        final Table table = t;
        Collections.sort(found, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = Long.compare(millis(b.get(table.time)), millis(a.get(table.time)));
                return c != 0 ? c : Long.compare(number(b.get(table.id)), number(a.get(table.id)));
            }
        });
        return found;
    }

    /** The records in which, for each like field of the request, one of its record fields contains the request's value. */
    private static List<Map<String, Object>> like(Route r, Map<String, String> likes, List<Map<String, Object>> rows) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            boolean ok = true;
            for (Map.Entry<String, String> e : likes.entrySet()) {
                boolean any = e.getValue().isEmpty();
                for (String f : r.like.get(e.getKey())) {
                    any |= row.get(f) != null && String.valueOf(row.get(f)).contains(e.getValue());
                }
                ok &= any;
            }
            if (ok) {
                found.add(row);
            }
        }
        return found;
    }

    /** The reply with the route's joins (see decorate) and seal applied to the records it answers. */
    private Map<String, Object> answer(Route r, Map<String, String> params, int count, Object result) throws IOException {
        Object out;
        if (result instanceof List) {
            List<Object> rows = new ArrayList<Object>();
            for (Object row : (List) result) {
                rows.add(decorate(r, (Map<String, Object>) row, params));
            }
            out = rows;
        } else {
            out = decorate(r, (Map<String, Object>) result, params);
        }
        if (r.seal != null) {
            String[] s = r.seal.split(":", 3);
            try {
                byte[] sealed = cipher(Cipher.ENCRYPT_MODE, s[1], s[2]).doFinal(JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
                out = Collections.singletonMap(s[0], Base64.getEncoder().encodeToString(sealed));
            } catch (GeneralSecurityException e) {
                throw new IOException(e);
            }
        }
        return reply(r.code, "", count, out);
    }

    private static double decimal(Object value) {
        String s = String.valueOf(value);
        return s.matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(s) : Double.NEGATIVE_INFINITY;
    }

    private static boolean known(Table t, String field) {
        for (Map<String, Object> row : t.rows) {
            if (row.containsKey(field)) {
                return true;
            }
        }
        return false;
    }

    /** Equal as text; a "/Date(ms)/" value also matches the start of its "yyyy-MM-dd HH:mm:ss" form. */
    private static boolean matches(Object value, String wanted) {
        if (value == null) {
            return false;
        }
        String s = String.valueOf(value);
        if (s.equals(wanted)) {
            return true;
        }
        Matcher m = DATE.matcher(s);
        return m.matches() && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(m.group(1)))).startsWith(wanted);
    }

    /** Dotted version numbers compared part by part ("1.10" after "1.9"); a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static long millis(Object value) {
        Matcher m = DATE.matcher(String.valueOf(value));
        return m.matches() ? Long.parseLong(m.group(1)) : Long.MIN_VALUE;
    }

    private static long number(Object value) {
        String s = String.valueOf(value);
        return s.matches("-?\\d{1,18}") ? Long.parseLong(s) : Long.MIN_VALUE;
    }

    private static int number(String value, int otherwise) {
        return value != null && value.matches("\\d{1,9}") ? Integer.parseInt(value) : otherwise;
    }

    private static Map<String, Object> reply(String code, String message, int count, Object result) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("count", count);
        reply.put("result", result);
        return reply;
    }

    /** Keeps the uploaded files under the root; their paths from the server root. */
    private List<String> save(List<Upload> uploads) throws IOException {
        List<String> paths = new ArrayList<String>();
        for (Upload u : uploads) {
            String ext = u.name.contains(".") ? u.name.substring(u.name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
            String path = "/upload/files/" + fileNo.incrementAndGet() + ext;
            File f = new File(root, path.substring(1));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), u.data);
            paths.add(path);
        }
        return paths;
    }

    // ---------------------------------------------------------------- SMS and files

    private void sms(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        readRequest(exchange, params, new ArrayList<Upload>());
        String mobile = params.get("mobile");
        Map<String, Object> reply;
        if (mobile == null || mobile.isEmpty()) {
            reply = reply("error", "no mobile", 0, null);
        } else {
            // The text is only kept in memory for lastSms to read back, and the reply is success.
            // No message goes to the phone, whereas an SMS gateway delivers the text to that
            // number.
            synchronized (this) {
                sms.put(mobile, params.get("content"));
            }
            reply = reply("success", "sent", 1, null);
        }
        System.out.println("backend: sms " + mobile + " -> " + reply.get("code"));
        send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange, String path) throws IOException {
        File f = under(root, path);
        if (f == null || !f.isFile()) {
            f = under(new File(dataDir, "files"), path);
        }
        if (f == null || !f.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath()));
    }

    private static File under(File base, String path) {
        Path b = base.toPath().toAbsolutePath().normalize();
        Path p = b.resolve(path.replaceAll("^/+", "")).normalize();
        return p.startsWith(b) ? p.toFile() : null;
    }

    // ---------------------------------------------------------------- HTTP

    /** Query string and body (form or multipart) into params; file parts into uploads. */
    private static void readRequest(HttpExchange exchange, Map<String, String> params, List<Upload> uploads) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        contentType = contentType == null ? "" : contentType;
        Charset charset = StandardCharsets.UTF_8;
        Matcher cs = Pattern.compile("charset=\"?([^\";]+)").matcher(contentType);
        if (cs.find() && Charset.isSupported(cs.group(1).trim())) {
            charset = Charset.forName(cs.group(1).trim());
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, charset, params);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (contentType.toLowerCase().startsWith("multipart/") && bm.find()) {
            multipart(body, bm.group(1).trim(), charset, params, uploads);
        } else {
            form(new String(body, StandardCharsets.ISO_8859_1), charset, params);
        }
    }

    private static void form(String text, Charset charset, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset.name());
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset.name()));
        }
    }

    private static void multipart(byte[] body, String boundary, Charset charset, Map<String, String> params, List<Upload> uploads) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2;
            int head = indexOf(body, headEnd, start);
            if (head >= 0 && head < end) {
                String headers = new String(body, start, head - start, charset);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, end));
                Matcher n = name.matcher(headers);
                Matcher f = fileName.matcher(headers);
                if (f.find()) {
                    if (!f.group(1).isEmpty() && content.length > 0) {
                        uploads.add(new Upload(f.group(1), content));
                    }
                } else if (n.find()) {
                    params.put(n.group(1), new String(content, charset));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
