// Stand-in for the servers the app names (push registry, contribution backend, image-package zip):
// a local HTTP server that serves the files it holds and records each request it gets.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** Each request as "METHOD path?query body". */
    public final List<String> requests = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
            }
            byte[] file = files.get(path);
            if (file == null && exchange.getRequestMethod().equals("GET")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                file = file == null ? new byte[0] : file;
                exchange.sendResponseHeaders(200, file.length == 0 ? -1 : file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the bytes at the path (e.g. "/deviceRegistration"). */
    public StandInServer hold(String path, byte[] content) {
        files.put(path, content);
        return this;
    }

    /** The server's base URL, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
