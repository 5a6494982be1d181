/*
 * Stand-in for the app's content server (the hosts in app.media.ServerConfig), which can't be had
 * here. It answers /vids.php, /popular.php and /foto.php (any method) with
 * {"feed":[url,...],"total_pages":N} from a folder of video and image files, which it also serves by
 * GET with Content-Length. Paging is real: N comes from the number of files and pageSize, and page n
 * (header current_page, else parameter page, else 1) is the n-th slice, empty past the end; a page
 * that is not a number is answered with 400.
 * The app reaches it through the setting content.server (a system property, read by ServerConfig):
 * with content.server=http://127.0.0.1:PORT/ the app's host becomes the first path segment, which
 * this server ignores.
 * Run: java stubs/host/host/ContentServerStub.java [folder] [port]
 *   no folder: tiny sample files are written into a temp folder; no port: the setting's, else 18089.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ContentServerStub {
    public static final String SETTING = "content.server";
    public static final int DEFAULT_PORT = 18089;
    static final List<String> VIDEO_TYPES = Arrays.asList(".mp4", ".mkv", ".3gp", ".avi", ".webm", ".mov", ".m4v");
    static final List<String> IMAGE_TYPES = Arrays.asList(".jpg", ".jpeg", ".png", ".webp", ".gif");

    public final File dir;
    public final HttpServer server;
    // The image grid shows items[pos+1] and an ad every 7th cell: 8 keeps a page full.
    public volatile int pageSize = 8;
    // When not 0, the three feed endpoints answer with this HTTP status and no feed.
    public volatile int failWith;

    ContentServerStub(File dir, int port) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Serves dir on the port the setting names; with no setting, on a free port, which then
     * becomes the setting, so that ServerConfig (read once per process) and later starts agree.
     */
    public static ContentServerStub start(File dir) throws IOException {
        String setting = System.getProperty(SETTING);
        if (setting != null) {
            return new ContentServerStub(dir, URI.create(setting).getPort());
        }
        ContentServerStub stub = new ContentServerStub(dir, 0);
        System.setProperty(SETTING, stub.base());
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** What the setting content.server holds to point the app here. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The address the feeds give for a file of the folder. */
    public String url(String fileName) {
        return base() + "files/" + fileName;
    }

    public void stop() {
        server.stop(0);
    }

    /** Writes tiny sample files: video01.mp4... (bytes only, not playable) and image01.jpg... (real JPEGs). */
    public static File writeSamples(File dir, int videos, int images) throws IOException {
        dir.mkdirs();
        for (int i = 1; i <= videos; i++) {
            Files.write(new File(dir, String.format("video%02d.mp4", i)).toPath(),
                    ("sample video " + i).getBytes(StandardCharsets.UTF_8));
        }
        for (int i = 1; i <= images; i++) {
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    image.setRGB(x, y, 0x102030 * i + x * 16 + y);
                }
            }
            ImageIO.write(image, "jpg", new File(dir, String.format("image%02d.jpg", i)));
        }
        return dir;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (name.equals("vids.php") || name.equals("popular.php")) {
                feed(exchange, VIDEO_TYPES, body);
            } else if (name.equals("foto.php")) {
                feed(exchange, IMAGE_TYPES, body);
            } else {
                file(exchange, name);
            }
        } finally {
            exchange.close();
        }
    }

    void feed(HttpExchange exchange, List<String> types, byte[] body) throws IOException {
        if (failWith != 0) {
            // a body, as real servers send: Volley fails on an error without one
            send(exchange, failWith, "text/plain; charset=utf-8", "HTTP " + failWith);
            return;
        }
        List<String> names = files(types);
        int size = pageSize;
        int totalPages = Math.max(1, (names.size() + size - 1) / size);
        int page = page(exchange, body);
        if (page == 0) {
            send(exchange, 400, "text/plain; charset=utf-8", "page is not a number");
            return;
        }
        StringBuilder json = new StringBuilder("{\"feed\":[");
        for (int i = (page - 1) * size; i < Math.min(page * size, names.size()); i++) {
            if (i > (page - 1) * size) json.append(',');
            json.append('"').append(url(names.get(i))).append('"');
        }
        json.append("],\"total_pages\":").append(totalPages).append('}');
        send(exchange, 200, "application/json; charset=utf-8", json.toString());
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // current_page header (videos), else page in the query or form body (images); none gives page
    // 1, a value that is not a number gives 0, which feed answers with 400.
    static int page(HttpExchange exchange, byte[] body) {
        String value = exchange.getRequestHeaders().getFirst("current_page");
        if (value == null) {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(body, StandardCharsets.UTF_8)));
            value = params.get("page");
        }
        if (value == null) return 1;
        try {
            return Math.max(1, Integer.parseInt(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> params(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    List<String> files(List<String> types) {
        List<String> names = new ArrayList<>();
        String[] all = dir.list();
        if (all == null) return names;
        Arrays.sort(all);
        for (String name : all) {
            int dot = name.lastIndexOf('.');
            if (dot > 0 && types.contains(name.substring(dot).toLowerCase()) && new File(dir, name).isFile()) {
                names.add(name);
            }
        }
        return names;
    }

    void file(HttpExchange exchange, String name) throws IOException {
        File file = new File(dir, name);
        String method = exchange.getRequestMethod();
        if (name.isEmpty() || !file.isFile() || !(method.equals("GET") || method.equals("HEAD"))) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        String type = Files.probeContentType(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            exchange.sendResponseHeaders(200, -1);
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = Files.newInputStream(file.toPath()); OutputStream os = exchange.getResponseBody()) {
            in.transferTo(os);
        }
    }

    public static void main(String[] args) throws IOException {
        File dir = args.length > 0 ? new File(args[0])
                : writeSamples(Files.createTempDirectory("content-server").toFile(), 12, 20);
        String setting = System.getProperty(SETTING);
        int port = args.length > 1 ? Integer.parseInt(args[1])
                : setting != null ? URI.create(setting).getPort() : DEFAULT_PORT;
        ContentServerStub stub = new ContentServerStub(dir, port);
        System.out.println("Serving " + dir + " at " + stub.base());
        System.out.println("Point the app here with -D" + SETTING + "=" + stub.base());
        // the server threads are daemons: keep the process alive until it is killed
        while (true) {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
