// Stand-in for the analytics collector server, which can't be had here: it listens on this
// machine, takes the records that the app POSTs as a JSON array, prints each one and answers 200.
package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class Collector {
    public final List<String> records = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Collector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            try {
                JSONArray array = new JSONArray(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    String record = array.get(i).toString();
                    System.out.println("collector: " + record);
                    records.add(record);
                }
            } catch (JSONException ex) {
                code = 400;
            }
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        new Collector(port);
        System.out.println("collector: listening on 127.0.0.1:" + port);
    }
}
