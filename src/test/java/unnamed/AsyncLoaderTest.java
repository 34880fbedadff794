/*
 * Checks AsyncLoader against a local HTTP server: a text, an image sent with a length, and an
 * image sent in chunks. It then checks a 404, and connections refused by a security manager. The
 * loader's callbacks put strings on a queue from its worker threads, and next takes them in order
 * with a timeout. Setting a ScreenListener shows that each failure is reported through onFailure
 * first, and that the load callback then still runs, with an empty text or a null image.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * AsyncLoader fetches texts and images over HTTP, and tells its listener when the phone
 * refuses the connection.
 */
public class AsyncLoaderTest {

    /**
     * Bounded at 10; the test never has more than two results waiting.
     */
    private final BlockingQueue results = new ArrayBlockingQueue(10);

    private final AsyncLoader loader = new AsyncLoader() {
        public void onText(String data) {
            results.add("text " + data);
        }

        public void onImage(Image image) {
            results.add(image == null ? "no image" : "image " + image.getWidth() + "x" + image.getHeight());
        }
    };

    /**
     * poll returns null after 10 seconds, so a missing callback fails the next assertEquals
     * instead of hanging the test.
     */
    private Object next() throws InterruptedException {
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void textsAndImagesComeOverHttpAndARefusalIsReported() throws Exception {
        // Starts the headless emulator so MIDP classes such as Image have a device to run on.
        org.microemu.app.Headless.main(new String[0]);
        final byte[] png = Files.readAllBytes(new File("stubs/ads/image-ad.png").toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/missing")) {
                    // Length -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = path.startsWith("/image") ? png : "hello".getBytes();
                // the unsized image comes without a length, in chunks
                exchange.sendResponseHeaders(200, path.equals("/image/unsized") ? 0 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        final int port = server.getAddress().getPort();
        try {
            loader.loadTextAsync("http://localhost:" + port + "/text");
            assertEquals("text hello", next());
            loader.loadImageAsync("http://localhost:" + port + "/image");
            // 120x80 are the pixel sizes of the stub PNG that is served.
            assertEquals("image 120x80", next());
            loader.loadImageAsync("http://localhost:" + port + "/image/unsized");
            assertEquals("image 120x80", next());

            // Set only now, so the successful loads above ran with no listener.
            loader.setListener(new ScreenListener() {
                public void onFailure() {
                    results.add("refused");
                }
            });
            // a failed load is reported before the loader hands on no image
            loader.loadImageAsync("http://localhost:" + port + "/missing");
            // The failure arrives before the null image, in that order.
            assertEquals("refused", next());
            assertEquals("no image", next());

            // the phone refuses connections to this server, as when network access is denied
            System.setSecurityManager(new SecurityManager() {
                public void checkConnect(String host, int to) {
                    // Only this server's port is refused; other connections go through.
                    if (to == port) {
                        throw new SecurityException("no network");
                    }
                }

                // Left empty so every other permission check passes, including the reset to no
                // security manager in finally.
                public void checkPermission(java.security.Permission permission) {
                }
            });
            loader.loadTextAsync("http://localhost:" + port + "/text");
            assertEquals("refused", next());
            // A refused text load still calls onText, with an empty string, since a null would
            // read "text null".
            assertEquals("text ", next());
            loader.loadImageAsync("http://localhost:" + port + "/image");
            assertEquals("refused", next());
            assertEquals("no image", next());
        } finally {
            // The security manager is removed first, so later tests can open connections again.
            System.setSecurityManager(null);
            server.stop(0);
        }
    }
}
