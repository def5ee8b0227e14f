// Stand-in (stubs/) for the three servers the app talks to, which can't be had here: the settings
// server, the ad-config server and the pack server (lists, pack info and the pack files). It serves
// on 127.0.0.1:18080, the address the app's settings point at, from the data files in stubs/data.
// Keys and names that the app reads hidden are written with the app's own decrypt("…hex…").
package stubserver;

import com.selvarel.StringDecryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class StubServer {
    public static final int PORT = 18080;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    public static final Path DATA = Paths.get("stubs", "data");
    /** Every request path, in arrival order, so a caller can see what the app asked for. */
    public static final List<String> requests = new ArrayList<>();
    private static HttpServer server;

    /** Starts the server once; a server that another class loader already started is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().toString();
        synchronized (requests) {
            requests.add(uri);
        }
        byte[] body;
        try {
            body = answer(URLDecoder.decode(uri, StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static byte[] answer(String uri) throws Exception {
        if (uri.startsWith("/settings")) return hiddenKeys(read("settings.json")).toString().getBytes(StandardCharsets.UTF_8);
        if (uri.startsWith("/adconfig")) return hiddenKeys(read("adconfig.json")).toString().getBytes(StandardCharsets.UTF_8);
        if (uri.startsWith("/list?target=")) return list(uri.substring("/list?target=".length())).toString().getBytes(StandardCharsets.UTF_8);
        if (uri.startsWith("/files/")) {
            String[] parts = uri.substring("/files/".length()).split("/");
            return Files.readAllBytes(dataFile(parts[0], parts[1]));
        }
        String packMarker = StringDecryptor.decrypt("8a716c93017f8c4b48582a76bf11ec28");
        if (uri.contains(packMarker)) return packInfo(uri.substring(uri.indexOf(packMarker) + packMarker.length())).toString().getBytes(StandardCharsets.UTF_8);
        return null;
    }

    private static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    /** The data files keep the app's hidden keys as their hex; the answer carries the keys. */
    private static JSONObject hiddenKeys(JSONObject data) throws Exception {
        JSONObject answer = new JSONObject();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            answer.put(StringDecryptor.decrypt(key), data.get(key));
        }
        return answer;
    }

    /** The items of a target; an item that names a pack gets that pack's target and thumbnail. */
    private static JSONArray list(String target) throws Exception {
        JSONArray items = read("lists.json").getJSONArray(target);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String packId = (String) item.remove("pack");
            if (packId != null) {
                String packName = hiddenKeys(pack(packId)).getString(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"));
                item.put("target", packName + StringDecryptor.decrypt("20152587d4fede2401359307781edc2d") + packId);
                item.put("thumbnail", fileUrl(packId, trayName()));
            }
        }
        return items;
    }

    private static JSONObject pack(String packId) throws Exception {
        return read("packs/" + packId + "/pack.json");
    }

    /** The pack's fields, its tray file and its stickers, each file with its MD5. */
    private static JSONObject packInfo(String packId) throws Exception {
        JSONObject info = hiddenKeys(pack(packId));
        String url = StringDecryptor.decrypt("de4f8c1f29e0ed41b885fe2df87a7091");
        String checksum = StringDecryptor.decrypt("092bb135866b998dd1a033a22f0c450f");
        JSONArray files = new JSONArray().put(new JSONObject().put(url, fileUrl(packId, trayName())).put(checksum, md5(dataFile(packId, trayName()))));
        info.put(StringDecryptor.decrypt("029e93db37927975d4f51e3d075b39ce"), files);
        JSONArray stickers = new JSONArray();
        for (String name : stickerNames(packId)) {
            stickers.put(new JSONObject().put(url, fileUrl(packId, name)).put(checksum, md5(dataFile(packId, name))));
        }
        info.put(StringDecryptor.decrypt("4d6b35787dfd40f8fa7cb1a829b2b43c"), stickers);
        return info;
    }

    /** The name under which the app keeps a pack's tray file. */
    private static String trayName() {
        return StringDecryptor.decrypt("ed6877dbe78016855000d287bda17f7c");
    }

    /** Sticker N.png is served under N and the sticker file marker the app looks for. */
    private static List<String> stickerNames(String packId) throws IOException {
        try (Stream<Path> files = Files.list(DATA.resolve("packs").resolve(packId))) {
            return files.map(path -> path.getFileName().toString()).filter(name -> name.matches("\\d+\\.png")).sorted()
                    .map(name -> name.replace(".png", StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558")))
                    .collect(Collectors.toList());
        }
    }

    private static Path dataFile(String packId, String name) {
        String marker = StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558");
        String file = name.equals(trayName()) ? "tray.png" : name.substring(0, name.length() - marker.length()) + ".png";
        return DATA.resolve("packs").resolve(packId).resolve(file);
    }

    private static String fileUrl(String packId, String name) {
        return BASE + "files/" + packId + "/" + name;
    }

    public static String md5(Path file) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
