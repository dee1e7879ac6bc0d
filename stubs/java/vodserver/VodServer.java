/*
 * Stand-in for the VOD server, which can't be had: a small HTTP server (com.sun.net.httpserver and
 * Gson) serving the catalogue in stubs/data/catalogue.json the way the app's data layer
 * (com.prinolix.cls.VodTagFuns) speaks to it:
 *   POST .../api/getVodTags           {"data":{"tags":[tag tree]}}
 *   POST .../api/listVodItem          tag_ids (every known id must match), conditions (eq, lt, like),
 *                                     conditions_or (any one), orderby "field order,...", number/page
 *                                     (1-based); {"data":{"totalCount":n,"list":[...]}}
 *   POST .../api/getVodItemDetails    item_uuid; {"data":{"video":[{.., videoPath, subtitlesPath<lang>}]}}
 * A request whose system.sign isn't CYUtil.sign(method, system.time) is refused with HTTP 403.
 * It also serves the files the replies name: /img/<uuid>.png and _bg.png (solid PNGs made here),
 * /vod/<uuid>/<episode>/index.m3u8 (+ video.m3u8, seg<n>.ts) and /sub/<uuid>/<episode>/<lang>.vtt.
 *
 * Use: VodServer.start() starts it once on a free local port and points HostUtil's hosts at it
 * (system properties linklib.data.host / linklib.vod.host); main() does the same and keeps running.
 * The catalogue is read from -Dvodserver.catalogue=<file>, else stubs/data/catalogue.json found from
 * the working directory or the directory the classes were loaded from.
 */
package vodserver;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.linklib.utils.CYUtil;
import com.linklib.utils.HostUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Replies are built from the in-memory catalogue on each request, and the playlists, segments,
 * subtitle cues and images are all generated in code rather than read from files, so a player gets
 * playlists and subtitles it can parse but no picture or sound.
 */
public final class VodServer {
    private static final Pattern FILE = Pattern.compile("/(img|vod|sub)/([A-Za-z0-9-]+)(?:_bg)?(?:/(\\d+))?/?([\\w.]*)");
    private static HttpServer server;

    private final JsonArray tags;
    private final List<JsonObject> items = new ArrayList<>();
    private final Set<Integer> tagIds = new HashSet<>();

    VodServer(JsonObject catalogue) {
        tags = catalogue.getAsJsonArray("tags");
        for (JsonElement t : tags) {
            tagIds.add(t.getAsJsonObject().get("id").getAsInt());
            JsonArray children = t.getAsJsonObject().getAsJsonArray("childTags");
            if (children != null) {
                for (JsonElement c : children) {
                    tagIds.add(c.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        for (JsonElement e : catalogue.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            String name = it.get("name").getAsString();
            // The searchable forms: name plus its pinyin syllables (each followed by a space),
            // the pinyin initials, and the same with director and actor.
            String[] syllables = Pinyin.toPinyin(name, " ").toLowerCase(Locale.ROOT).split(" ");
            StringBuilder initials = new StringBuilder();
            for (String s : syllables) {
                initials.append(s.isEmpty() ? "" : s.substring(0, 1));
            }
            String searchName = name + " " + String.join(" ", syllables) + " ";
            it.addProperty("search_name", searchName);
            it.addProperty("letter", initials.toString());
            it.addProperty("search_name_director_actor", searchName + str(it, "director") + " " + str(it, "actor"));
            it.addProperty("name_len", name.length());
            items.add(it);
        }
    }

    /** Starts the server once on a free local port, points HostUtil at it and returns the port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = serve(new VodServer(JsonParser.parseString(new String(Files.readAllBytes(catalogueFile()),
                    StandardCharsets.UTF_8)).getAsJsonObject()), 0);
            String host = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
            System.setProperty(HostUtil.DATA_HOST, host);
            System.setProperty(HostUtil.VOD_HOST, host);
        }
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("VOD server stand-in at " + HostUtil.Ins().getCurDataHost());
    }

    private static HttpServer serve(VodServer vod, int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", vod::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vod-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    private static java.nio.file.Path catalogueFile() {
        String set = System.getProperty("vodserver.catalogue");
        if (set != null) {
            return new File(set).toPath();
        }
        File f = new File("stubs/data/catalogue.json");
        try {
            File dir = new File(VodServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; !f.isFile() && dir != null; dir = dir.getParentFile()) {
                f = new File(dir, "stubs/data/catalogue.json");
            }
        } catch (Exception ignored) {
        }
        return f.toPath();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.contains("/api/")) {
                JsonObject req = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject system = req.getAsJsonObject("system");
                if (system == null || !CYUtil.sign(str(req, "method"), str(system, "time")).equals(str(system, "sign"))) {
                    send(ex, 403, "application/json", "{\"code\":403,\"msg\":\"sign error\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject params = req.has("params") ? req.getAsJsonObject("params") : new JsonObject();
                JsonObject data;
                if (path.endsWith("/api/getVodTags")) {
                    data = new JsonObject();
                    data.add("tags", tags);
                } else if (path.endsWith("/api/listVodItem")) {
                    data = list(params);
                } else if (path.endsWith("/api/getVodItemDetails")) {
                    data = details(str(params, "item_uuid"));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("code", 0);
                reply.add("data", data);
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher m = FILE.matcher(path);
            JsonObject it = m.matches() ? find(m.group(2)) : null;
            if (it == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else if (m.group(1).equals("img")) {
                send(ex, 200, "image/png", png(path.contains("_bg") ? 64 : 27, path.contains("_bg") ? 36 : 40, it.get("id").getAsInt()));
            } else if (m.group(1).equals("vod")) {
                send(ex, 200, m.group(4).endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl", play(it, m.group(4)));
            } else {
                send(ex, 200, "text/vtt; charset=utf-8", vtt(it, Integer.parseInt(m.group(3)), m.group(4)));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    JsonObject list(JsonObject params) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray wantTags = params.has("tag_ids") ? params.getAsJsonArray("tag_ids") : new JsonArray();
        JsonArray and = params.has("conditions") ? params.getAsJsonArray("conditions") : new JsonArray();
        JsonArray or = params.has("conditions_or") ? params.getAsJsonArray("conditions_or") : new JsonArray();
        for (JsonObject it : items) {
            boolean ok = true;
            // A tag id the tree doesn't hold (an "all" entry) doesn't filter.
            for (JsonElement t : wantTags) {
                ok &= !tagIds.contains(t.getAsInt()) || it.getAsJsonArray("tags").contains(t);
            }
            for (JsonElement c : and) {
                ok &= matches(it, c.getAsJsonObject());
            }
            boolean any = or.size() == 0;
            for (JsonElement c : or) {
                any |= matches(it, c.getAsJsonObject());
            }
            if (ok && any) {
                found.add(it);
            }
        }
        String orderby = str(params, "orderby");
        Comparator<JsonObject> order = null;
        for (String part : orderby.isEmpty() ? new String[0] : orderby.split(",")) {
            String[] fo = part.trim().split("\\s+");
            Comparator<JsonObject> c = (a, b) -> compare(str(a, fo[0]), str(b, fo[0]));
            c = fo.length > 1 && fo[1].equalsIgnoreCase("desc") ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) {
            found.sort(order);
        }
        int number = params.has("number") ? params.get("number").getAsInt() : 20;
        int page = params.has("page") ? params.get("page").getAsInt() : 1;
        JsonArray list = new JsonArray();
        for (int i = Math.max(page - 1, 0) * number; i < found.size() && i < page * number; i++) {
            JsonObject it = found.get(i);
            JsonObject o = new JsonObject();
            for (String k : new String[]{"name", "id", "uuid", "code", "director", "actor", "content", "year", "score", "desc", "videosTotal"}) {
                o.add(k, it.get(k));
            }
            o.addProperty("img", "/img/" + str(it, "uuid") + ".png");
            o.addProperty("bgimg", "/img/" + str(it, "uuid") + "_bg.png");
            o.addProperty("videosNum", it.getAsJsonArray("episodes").size());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("list", list);
        return data;
    }

    JsonObject details(String uuid) {
        JsonArray video = new JsonArray();
        JsonObject it = find(uuid);
        if (it != null) {
            JsonObject v = new JsonObject();
            for (String k : new String[]{"name", "content", "director", "actor", "year", "uuid"}) {
                v.add(k, it.get(k));
            }
            v.addProperty("img", "/img/" + uuid + ".png");
            v.addProperty("bgimg", "/img/" + uuid + "_bg.png");
            JsonArray paths = new JsonArray();
            JsonArray episodes = it.getAsJsonArray("episodes");
            for (int i = 1; i <= episodes.size(); i++) {
                paths.add("/vod/" + uuid + "/" + i + "/index.m3u8#" + episodes.get(i - 1).getAsString());
            }
            v.add("videoPath", paths);
            if (it.has("subtitles")) {
                for (JsonElement lang : it.getAsJsonArray("subtitles")) {
                    JsonArray subs = new JsonArray();
                    for (int i = 1; i <= episodes.size(); i++) {
                        subs.add("sub/" + uuid + "/" + i + "/" + lang.getAsString() + ".vtt");
                    }
                    v.add("subtitlesPath" + lang.getAsString(), subs);
                }
            }
            video.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("video", video);
        return data;
    }

    private static boolean matches(JsonObject it, JsonObject cond) {
        String value = str(it, str(cond, "field"));
        String want = str(cond, "value");
        switch (str(cond, "operator").toLowerCase(Locale.ROOT)) {
            case "eq":
                return compare(value, want) == 0;
            case "lt":
                return !value.isEmpty() && compare(value, want) < 0;
            case "like":
                // SQL LIKE: % any run, _ one character, ASCII letters in either case.
                StringBuilder re = new StringBuilder();
                for (char ch : want.toCharArray()) {
                    re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
                }
                return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value).matches();
            default:
                return false;
        }
    }

    /** Numbers compare as numbers, other values as text. */
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private JsonObject find(String uuid) {
        for (JsonObject it : items) {
            if (str(it, "uuid").equals(uuid)) {
                return it;
            }
        }
        return null;
    }

    /** index.m3u8: a master playlist when the title has several audio tracks; the media playlist has 10 s segments. */
    private static byte[] play(JsonObject it, String file) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n");
        if (file.endsWith(".ts")) {
            // Each segment is 188 zero bytes: one MPEG-TS packet's length but without the 0x47
            // sync byte that every TS packet starts with, so a decoder finds no valid transport
            // stream here, only the playlist timing.
            return new byte[188];
        } else if (file.equals("index.m3u8") && it.has("audios")) {
            JsonArray audios = it.getAsJsonArray("audios");
            for (int i = 0; i < audios.size(); i++) {
                sb.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",NAME=\"").append(audios.get(i).getAsString())
                        .append("\",DEFAULT=").append(i == 0 ? "YES" : "NO").append(",URI=\"audio").append(i).append(".m3u8\"\n");
            }
            sb.append("#EXT-X-STREAM-INF:BANDWIDTH=800000,AUDIO=\"aud\"\nvideo.m3u8\n");
        } else {
            int seconds = it.get("duration").getAsInt();
            sb.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i * 10 < seconds; i++) {
                sb.append("#EXTINF:").append(Math.min(10, seconds - i * 10)).append(".0,\nseg").append(i).append(".ts\n");
            }
            sb.append("#EXT-X-ENDLIST\n");
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A cue every 10 s for the first minute of the episode: the title, episode and language. */
    private static byte[] vtt(JsonObject it, int episode, String file) {
        StringBuilder sb = new StringBuilder("WEBVTT\n");
        for (int s = 1; s < 60; s += 10) {
            sb.append(String.format(Locale.ROOT, "\n00:00:%02d.000 --> 00:00:%02d.000\n%s %d [%s] %d\n",
                    s, s + 8, str(it, "name"), episode, file.replace(".vtt", ""), s));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** A solid-colour PNG, the colour taken from the title's id. */
    private static byte[] png(int w, int h, int seed) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(new byte[]{(byte) (seed * 53), (byte) (seed * 97), (byte) (seed * 151)});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
