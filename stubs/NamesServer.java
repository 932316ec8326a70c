/*
 * Stand-in for the maker's names server (http://data.example/s.txt), which can't be had. The app
 * keeps its URL; the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort send its request
 * here. Every GET of /s.txt gets the names file as it is on disk at that moment.
 * Usage: NamesServer <port> <names file>
 */
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NamesServer {

    public static HttpServer start(int port, final File names) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/s.txt", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(names.toPath());
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=windows-1251");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Names server on 127.0.0.1:" + args[0] + ", serving " + args[1]);
    }
}
