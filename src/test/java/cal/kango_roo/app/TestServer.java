package cal.kango_roo.app;

import java.io.IOException;

import server.ApiServer;

/** The server replacement (stubs/server) for tests: started once, with the app's base URLs pointed at it. */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    /** Call before the app's Constants class is first used in the test's sandbox. */
    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            String base = "http://127.0.0.1:" + server.port();
            System.setProperty("ns.baseUrl", base + "/");
            System.setProperty("ns.communityUrl", base);
            System.setProperty("ns.rssUrl", base + "/rss");
        }
        return server;
    }
}
