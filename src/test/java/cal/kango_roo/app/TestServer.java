package cal.kango_roo.app;

import java.io.IOException;
import java.net.URI;

import server.ApiServer;

/**
 * The server replacement (stubs/server) for tests, on the loopback port that Maven reserves and points the app's
 * base URLs at (pom.xml: ns.baseUrl, ns.communityUrl, ns.rssUrl). Started once per test sandbox.
 */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start(URI.create(System.getProperty("ns.baseUrl")).getPort());
        }
        return server;
    }
}
