package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's content server, which can't be had here. It answers the requests that
 * RequestMaker builds (api.php and final_more_apps.php) from the catalogue in
 * stubs/catalogue.json, which a person can edit, and serves the images that the catalogue lists
 * from stubs/images, at addresses that point back at itself. Download counts are kept in memory.
 * Run alone: {@code mvn -q compile exec:java -Dexec.mainClass=standin.ContentServer} (port 8431,
 * or the first argument).
 */
public class ContentServer {

    public static final int PORT = 8431;

    private final HttpServer server;
    private final Path folder;
    private final JsonObject catalogue;

    private ContentServer(int port, Path folder) throws IOException {
        this.folder = folder;
        try (Reader reader = Files.newBufferedReader(folder.resolve("catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the port, with the catalogue and images of folder. */
    public static ContentServer start(int port, Path folder) throws IOException {
        return new ContentServer(port, folder);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port, Paths.get("stubs"));
        System.out.println("Content server stand-in on http://localhost:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            Path file = folder.resolve("images").resolve(path.substring("/images/".length())).normalize();
            if (file.startsWith(folder.resolve("images")) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        Map<String, String> form = form(exchange);
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        JsonObject answer;
        if (path.endsWith("/final_more_apps.php")) {
            answer = settings(images);
        } else if (path.endsWith("/appsmedia/api.php")) {
            answer = api(form, images);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject settings(String images) {
        JsonObject answer = catalogue.getAsJsonObject("settings").deepCopy();
        answer.addProperty("success", 1);
        String offerImage = answer.get("preweedding_pose_offer_image").getAsString();
        answer.addProperty("preweedding_pose_offer_image", images + offerImage);
        JsonArray apps = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray("apps")) {
            JsonObject app = element.getAsJsonObject().deepCopy();
            app.addProperty("image", images + app.get("image").getAsString());
            apps.add(app);
        }
        answer.add("more_apps", apps);
        return answer;
    }

    private JsonObject api(Map<String, String> form, String images) {
        String task = String.valueOf(form.get("task"));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", 1);
        switch (task) {
            case "getMedias":
            case "getTrendingMedias": {
                boolean trending = task.equals("getTrendingMedias");
                String type = form.get("dbu_type");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject media : list("media")) {
                    if (media.get("section").getAsString().equals(form.get("uid"))
                            && (trending && "all".equals(type) || media.get("type").getAsString().equals(type))) {
                        found.add(media);
                    }
                }
                // Newest first, or most downloaded first for trending.
                found.sort(trending ? Comparator.comparingInt((JsonObject m) -> -m.get("download").getAsInt())
                        : Comparator.comparingInt((JsonObject m) -> -m.get("id").getAsInt()));
                JsonArray items = new JsonArray();
                JsonArray memes = new JsonArray();
                for (JsonObject media : page(found, form)) {
                    String url = images + media.get("image").getAsString();
                    JsonObject item = new JsonObject();
                    item.add("id", media.get("id"));
                    item.add("name", media.get("name"));
                    item.addProperty("screenshot", url);
                    item.add("download", media.get("download"));
                    items.add(item);
                    JsonObject meme = new JsonObject();
                    meme.add("id", media.get("id"));
                    meme.add("title", media.get("name"));
                    meme.addProperty("media_url", url);
                    memes.add(meme);
                }
                answer.add("final", items);
                answer.add("response", memes);
                return answer;
            }
            case "getCat": {
                JsonArray items = new JsonArray();
                for (JsonObject category : list("categories")) {
                    if (category.get("section").getAsString().equals(form.get("uid"))) {
                        JsonObject item = new JsonObject();
                        item.add("id", category.get("id"));
                        item.add("name", category.get("name"));
                        item.addProperty("image", images + category.get("image").getAsString());
                        items.add(item);
                    }
                }
                answer.add("final", items);
                return answer;
            }
            case "mediaCounter":
                for (JsonObject media : list("media")) {
                    if (media.get("id").getAsString().equals(form.get("mediaid"))) {
                        media.addProperty("download", media.get("download").getAsInt() + 1);
                        return answer;
                    }
                }
                break;
            case "getQuotes": {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject quote : list("quotes")) {
                    if (quote.get("catid").getAsString().equals(form.get("catid"))
                            && quote.get("langid").getAsString().equals(form.get("langid"))) {
                        found.add(quote);
                    }
                }
                JsonArray items = new JsonArray();
                for (JsonObject quote : page(found, form)) {
                    JsonObject item = new JsonObject();
                    item.add("id", quote.get("id"));
                    item.add("quote", quote.get("quote"));
                    items.add(item);
                }
                answer.add("response", items);
                return answer;
            }
            default:
                break;
        }
        answer.addProperty("success", 0);
        return answer;
    }

    /** Download count of a media item, as the catalogue holds it now. */
    public synchronized int downloads(String mediaId) {
        for (JsonObject media : list("media")) {
            if (media.get("id").getAsString().equals(mediaId)) {
                return media.get("download").getAsInt();
            }
        }
        return -1;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray(name)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** page counts from 1 and offset is the page size. */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> form) {
        int size = form.containsKey("offset") ? Integer.parseInt(form.get("offset")) : list.size();
        int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) : 1;
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> form = new HashMap<>();
        for (String text : new String[]{query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
