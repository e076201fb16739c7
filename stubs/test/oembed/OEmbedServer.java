// Stand-in for YouTube's oEmbed endpoint (a server that can't be had here), for tests only: on
// 127.0.0.1 it answers {"title": ...} for the ids in stubs/oembed-titles.json, 404 for others.
package oembed;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class OEmbedServer {
    public static HttpServer start() throws Exception {
        JSONObject titles = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/oembed-titles.json")), "UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/oembed", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceFirst(".*[?&]v=", "");
            try {
                byte[] body = new JSONObject().put("title", titles.getString(id)).toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (JSONException unknown) {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
