/*
 * Stand-in ad server, not the real ad service: it serves the ads listed in a file, one per request
 * in turn (starting again after the last), on localhost at the given port, in the reply AdView
 * reads: the ad's text on one line, its link on the next. Each line of the file is one ad: its
 * text, a tab, its link.
 *
 * Run: java stubs/AdServer.java stubs/ads.txt 8080
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class AdServer {
    public static void main(String[] args) throws Exception {
        List<String[]> ads = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8).stream()
                .filter(line -> line.contains("\t")).map(line -> line.split("\t", 2))
                .collect(Collectors.toList());
        int port = Integer.parseInt(args[1]);
        AtomicInteger next = new AtomicInteger();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String[] ad = ads.get(next.getAndIncrement() % ads.size());
            byte[] reply = (ad[0] + "\n" + ad[1] + "\n").getBytes(StandardCharsets.UTF_8);
            System.out.println("served \"" + ad[0] + "\" for " + exchange.getRequestURI());
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(reply);
            }
        });
        server.start();
        System.out.println("ad server listening on port " + port);
    }
}
