/*
 * Stand-in for the ad server the ad screen fetches its ads from: a small HTTP server on this
 * machine that serves the files of one folder (stubs/ads: the list "ads", one text ad and one
 * image ad). Start it with: java -cp target/classes adserver.AdServer [port] [folder]
 */
package adserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class AdServer implements HttpHandler {

    private final File folder;

    private AdServer(File folder) {
        this.folder = folder;
    }

    /**
     * Serves the folder on the port until the process ends; returns the server so a caller can
     * stop it.
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new AdServer(folder));
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
        boolean found = file.isFile() && file.getParentFile().equals(folder);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/ads").getAbsoluteFile();
        start(port, folder);
        System.out.println("ad server on http://localhost:" + port + " serving " + folder);
    }
}
