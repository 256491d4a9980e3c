/*
 * Stand-in for the audience-measurement servers that the tagging SDK (mme.mobile.tag) calls,
 * which cannot be reached here: the rights server (auth.tagserver.example) and the collector
 * (prof.tagserver.example). The SDK's Apache client ignores the HTTP proxy settings, so the JVM
 * maps those hosts to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and this server listens on
 * port 80. A serial it was told to accept gets full rights, any other is refused ("Not Found");
 * every hit it receives is recorded, and answered "OK" unless it was told to fail the next hit
 * holding a given text once (503).
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CollectorServer {

    static final String COLLECTOR = "http://prof.tagserver.example/m/web/";

    private static CollectorServer sInstance;

    private final HttpServer mServer;
    private final Set<String> mSerials = Collections.synchronizedSet(new HashSet<String>());
    private final List<String> mHits = Collections.synchronizedList(new ArrayList<String>());
    private volatile String mFailOnce;

    private CollectorServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /**
     * The one server of this JVM (the port is fixed), started on first use.
     */
    public static synchronized CollectorServer get() throws IOException {
        if (sInstance == null) {
            sInstance = new CollectorServer();
        }
        return sInstance;
    }

    public void accept(String serial) {
        mSerials.add(serial);
    }

    /**
     * The next hit holding the text gets a 503 reply.
     */
    public void failOnce(String text) {
        mFailOnce = text;
    }

    /**
     * The hits received so far, as path and query.
     */
    public List<String> hits() {
        synchronized (mHits) {
            return new ArrayList<String>(mHits);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getRawPath();
        String reply;
        int status = 200;
        // Rights requests are picked out only by a Host starting with "auth.", and they are never
        // added to the hits.
        if (host != null && host.startsWith("auth.")) {
            String serial = path.substring(1);
            reply = mSerials.contains(serial) ? "access=full|host=" + COLLECTOR + "|cmsVI=" + serial + "v1" : "Not Found";
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            mHits.add(path + "?" + query);
            reply = "OK";
            String failOnce = mFailOnce;
            if (failOnce != null && query.contains(failOnce)) {
                mFailOnce = null;
                status = 503;
                reply = "Unavailable";
            }
        }
        byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
