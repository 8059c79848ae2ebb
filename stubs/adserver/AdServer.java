// Plain stand-in of the app's ad server (the ad_server setting) for runs and tests on this machine; not the real service.
package adserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on a free localhost port. POST /advertises/ad/list answers
 * {status:0, msg, data} with the configuration last given to {@link #serve}
 * ({id, sdkSource, adConfigList:[{sdkName, sdkId, openId, popId, spId, feeId, banId}]}), or
 * {status, msg} after {@link #refuse}. POST /advertises/report/event keeps the posted event and
 * answers {status:0}. The posted bodies are kept, in order, for tests to read.
 */
public final class AdServer {

    private final HttpServer server;
    private final String startData;
    private final List<JSONObject> requests = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private volatile String reply;
    private volatile CountDownLatch eventGate = new CountDownLatch(0);

    /** Starts serving the given configuration (the reply's data, as JSON). */
    public static AdServer start(String data) throws IOException {
        return new AdServer(data);
    }

    private AdServer(String data) throws IOException {
        startData = data;
        serve(data);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/advertises/ad/list", this::adList);
        server.createContext("/advertises/report/event", this::event);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "ad-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** The address to give the app's ad_server setting. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** From now on answers the ad list with this configuration. */
    public void serve(String data) {
        JSONObject answer = new JSONObject();
        answer.put("status", 0);
        answer.put("msg", "ok");
        answer.put("data", JSON.parseObject(data));
        reply = answer.toJSONString();
    }

    /** From now on refuses the ad list with this status (non-zero) and message. */
    public void refuse(int status, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("msg", msg);
        reply = answer.toJSONString();
    }

    /** Serves the starting configuration again, forgets the kept bodies and lets events through. */
    public synchronized void reset() {
        serve(startData);
        requests.clear();
        events.clear();
        releaseEvents();
    }

    /** The bodies posted to /advertises/ad/list. */
    public synchronized List<JSONObject> requests() {
        return new ArrayList<>(requests);
    }

    /** The events posted to /advertises/report/event. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    /** Holds each event request unanswered (and not kept) until releaseEvents, 10 s at most. */
    public void holdEvents() {
        eventGate = new CountDownLatch(1);
    }

    public void releaseEvents() {
        eventGate.countDown();
    }

    public void stop() {
        server.stop(0);
    }

    private void adList(HttpExchange exchange) throws IOException {
        JSONObject body = JSON.parseObject(read(exchange.getRequestBody()));
        synchronized (this) {
            requests.add(body);
        }
        answer(exchange, reply);
    }

    private void event(HttpExchange exchange) throws IOException {
        JSONObject body = JSON.parseObject(read(exchange.getRequestBody()));
        try {
            eventGate.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (this) {
            events.add(body);
        }
        answer(exchange, "{\"status\":0,\"msg\":\"ok\"}");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
