// Stand-in for the online translate service that Frag_nearby asks (machine translation is not
// rebuilt): a plain JDK server on this machine. It answers GET ?key=..&text=..&lang=src-target with
// the text marked with the target language, and 400 when the key or the text is missing.
package translate;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {
    /** Starts on 127.0.0.1 at a free port; the base address is http://127.0.0.1:port/translate */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/translate", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            String key = query.get("key"), text = query.get("text"), lang = query.getOrDefault("lang", "");
            if (key == null || key.isEmpty() || text == null || text.isEmpty()) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            String target = lang.substring(lang.indexOf('-') + 1);
            String result = (text + " (" + target + ")").replace("\\", "\\\\").replace("\"", "\\\"");
            byte[] body = ("{\"code\":200,\"lang\":\"" + lang + "\",\"text\":[\"" + result + "\"]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
