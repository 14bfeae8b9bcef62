/*
 * Runs a loopback HTTP server for the tests on a free port, with one handler thread that records
 * each exchange and replies from a path-keyed table of canned answers. Tests register answers with
 * answer(), which returns the server so calls can be chained, and build request URLs with url().
 * They then read the three request lists from their own thread while the server appends to them.
 * idleUntil couples real sleeping with Robolectric's paused main looper, so that work on
 * background threads and main-thread callbacks both move forward between checks.
 */
package com.raldazo.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper: an HTTP server on 127.0.0.1 that answers each path with the status and body set for
 * it (404 otherwise) and records every request as "METHOD path?query", its headers and body.
 */
public final class LocalServer implements Closeable {
    /**
     * For each exchange the handler appends to this list, requestHeaders and requestBodies in
     * turn, so an index found here also picks that request's headers and body. The copy-on-write
     * lists let the test thread read while the server thread writes.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, List<String>>> requestHeaders = new CopyOnWriteArrayList<>();
    public final List<String> requestBodies = new CopyOnWriteArrayList<>();
    /**
     * Maps a path to {Integer status, byte[] body}. The query string plays no part in the lookup.
     */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, which url() reads back later.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
            requestHeaders.add(exchange.getRequestHeaders());
            requestBodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), new Object[]{404, new byte[0]});
            byte[] body = (byte[]) answer[1];
            // A length of -1 tells HttpExchange that no body follows. Passing 0 would mean a
            // chunked body instead, so empty answers such as the default 404 take the -1 branch.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public LocalServer answer(String path, int status, String body) {
        return answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A later call for the same path replaces the earlier answer. This also works while the server
     * is running, and tests use that to change a reply in the middle of a flow.
     */
    public LocalServer answer(String path, int status, byte[] body) {
        answers.put(path, new Object[]{status, body});
        return this;
    }

    /**
     * The path must begin with "/", because it is appended directly after the port.
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper, letting background threads work, until done is true (at most 60 s of its clock). */
    public static void idleUntil(BooleanSupplier done) {
        // Each round sleeps 20 ms of real time and then advances the looper clock by 100 ms. Six
        // hundred rounds therefore give 60 s of looper time for about 12 s of sleeping. done is
        // checked before every round and once more at the end.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
