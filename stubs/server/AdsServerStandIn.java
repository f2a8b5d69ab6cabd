package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the two servers the app names: the ad-settings server (http://ads-config.example/...)
 * and the device-registration server (http://push.example/GCM/gcm.php). It listens on this machine
 * only and is reached as the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so no URL in the
 * app changes. Ad settings are the JSON file given at start; registrations are kept in a list.
 */
public class AdsServerStandIn {
    public static final String DEFAULT_CONFIG = "stubs/server/ads-config.json";

    public final HttpServer server;
    public final File configFile;
    public final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    public AdsServerStandIn(File configFile) throws IOException {
        this.configFile = configFile;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Ads_id/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, Files.readAllBytes(AdsServerStandIn.this.configFile.toPath()));
            }
        });
        server.createContext("/GCM/gcm.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                URI uri = exchange.getRequestURI();
                String query = uri.getRawQuery();
                if (query == null || !query.contains("regID=")) {
                    answer(exchange, 400, "missing regID".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                registrations.add(query);
                answer(exchange, 200, "registered".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** Starts the stand-in and makes it the JVM's HTTP proxy. */
    public static AdsServerStandIn startAsProxy(File configFile) throws IOException {
        AdsServerStandIn standIn = new AdsServerStandIn(configFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws Exception {
        AdsServerStandIn standIn = new AdsServerStandIn(new File(args.length > 0 ? args[0] : DEFAULT_CONFIG));
        System.out.println("ads/registration stand-in on 127.0.0.1:" + standIn.port()
                + " - run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + standIn.port());
    }
}
