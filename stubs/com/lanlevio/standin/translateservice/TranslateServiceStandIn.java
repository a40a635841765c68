// Stand-in for the online translation service that LangJsonParser calls (the free translate
// endpoint "/translate_a/single", JSON reply with dj=1). Not reachable here; runs and tests start
// this in-process server on 127.0.0.1 and point the system property lanlevio.translate.url at it.
package com.lanlevio.standin.translateservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers GET /translate_a/single?sl=..&tl=..&q=.. in the endpoint's format: "sentences" with
 * the text marked with the target language ("[de] Hello"), and for a one-word query a "dict"
 * array with two alternatives (noun and verb) computed the same way.
 */
public final class TranslateServiceStandIn {
    private final HttpServer server;

    private TranslateServiceStandIn(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static TranslateServiceStandIn start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/translate_a/single", TranslateServiceStandIn::handle);
        server.start();
        return new TranslateServiceStandIn(server);
    }

    /** The base address to set as lanlevio.translate.url, e.g. "http://127.0.0.1:40123". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // The sl parameter is parsed but never read, so the source language has no effect on the
        // reply.
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String text = params.get("q");
        String target = params.get("tl");
        if (text == null || target == null || text.trim().isEmpty()) {
            reply(exchange, 400, "{\"error\":\"q and tl are required\"}");
            return;
        }
        JsonObject body = new JsonObject();
        JsonArray sentences = new JsonArray();
        JsonObject sentence = new JsonObject();
        // The real service returns a translation; here the text only gets a prefix, so
        // q=Hello&tl=de gives "[de] Hello".
        sentence.addProperty("trans", "[" + target + "] " + text);
        sentence.addProperty("orig", text);
        sentences.add(sentence);
        body.add("sentences", sentences);
        String word = text.trim();
        if (!word.matches(".*\\s.*")) {
            JsonArray dict = new JsonArray();
            // The dictionary entries are invented: every one-word query gets exactly one noun and
            // one verb, whatever the word.
            for (String pos : new String[]{"noun", "verb"}) {
                JsonObject entry = new JsonObject();
                entry.addProperty("pos", pos);
                JsonArray terms = new JsonArray();
                terms.add("[" + target + "] " + word + " (" + pos + ")");
                entry.add("terms", terms);
                entry.addProperty("base_form", word);
                dict.add(entry);
            }
            body.add("dict", dict);
        }
        reply(exchange, 200, body.toString());
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
