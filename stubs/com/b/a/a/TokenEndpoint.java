/*
 * Issues bearer tokens over HTTP on loopback: start binds the server once, handle checks a form
 * POST against the credentials given at start and records each token it hands out, and issued lets
 * the speech client check a token against that shared set.
 */
package com.b.a.a;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the speech service's OAuth token endpoint: a small HTTP server on loopback. A POST
 * of client_id and client_secret (form-encoded, grant_type client_credentials) that match the ones
 * it was started with gets {"access_token": ..., "token_type": "bearer"}; anything else gets 401.
 * The start and the tests start it.
 */
public final class TokenEndpoint implements HttpHandler {
    private static final Set<String> tokens = Collections.synchronizedSet(new HashSet<String>());
    private static HttpServer server;

    private final String clientId;
    private final String clientSecret;

    private TokenEndpoint(String clientId, String clientSecret) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /**
     * Serves the endpoint at the given path on 127.0.0.1:port; a second start is ignored.
     */
    public static synchronized void start(int port, String path, String clientId, String clientSecret)
            throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(path, new TokenEndpoint(clientId, clientSecret));
            server.start();
        }
    }

    static boolean issued(String token) {
        return token != null && tokens.contains(token);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(read(exchange.getRequestBody()));
        int status = 401;
        String body = "{\"error\":\"invalid_client\"}";
        if ("POST".equals(exchange.getRequestMethod()) && clientId.equals(form.get("client_id"))
                && clientSecret.equals(form.get("client_secret"))
                && "client_credentials".equals(form.get("grant_type"))) {
            // The reply says the token lasts 3600 seconds, but this stub keeps every issued token
            // valid for as long as the process runs, unlike an OAuth endpoint that enforces
            // expiry.
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            status = 200;
            body = "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":3600}";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
