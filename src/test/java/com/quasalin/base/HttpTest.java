/*
 * Runs CommonUtility.AsyncGet/AsyncPost and HttpUtils' main-thread variants against a JDK
 * HttpServer on a loopback port. Each request turns its success or error callback into a
 * CompletableFuture string, so the test thread can block on it for up to 20 seconds. setUp
 * registers the /hello and /echo handlers before each test. The main-thread test adds /slow and
 * holds its reply on a latch, to show that the calling looper is not blocked while the request
 * waits.
 */
package com.quasalin.base;

import static org.junit.Assert.*;

import android.os.Looper;
import android.webkit.ValueCallback;

import app.util.HttpUtils;

import com.quasalin.TestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** CommonUtility's HTTP calls against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, and base reads the real port back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = "你好\nworld".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // When a query string is present it is the status to reply with, so "/echo?500"
            // answers 500 and echoes the request body.
            int status = exchange.getRequestURI().getQuery() == null ? 200 : Integer.parseInt(exchange.getRequestURI().getQuery());
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** "ok:" plus the body, or "error:" plus the message, whichever callback answers. */
    private static String get(String url) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        CommonUtility.AsyncGet(url, v -> result.complete("ok:" + v), e -> result.complete("error:" + e));
        return result.get(20, TimeUnit.SECONDS);
    }

    private static String post(String url, String body) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        CommonUtility.AsyncPost(url, body, v -> result.complete("ok:" + v), e -> result.complete("error:" + e));
        return result.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void getAndPostBringTheBodyBack() throws Exception {
        // The server sends no trailing newline, yet each result ends with "\n", so the client's
        // result gains one after the last line.
        assertEquals("ok:你好\nworld\n", get(base + "/hello"));
        assertEquals("ok:{\"coins\":5}\n", post(base + "/echo", "{\"coins\":5}"));
    }

    @Test
    public void errorsReachTheErrorCallback() throws Exception {
        // A non-2xx status goes to the error callback, whose message carries the status code and
        // not the body.
        assertEquals("error:Http Error Code:500", post(base + "/echo?500", "{}"));
        assertTrue(get(base + "/missing").startsWith("error:"));
        // The text after "error:" is the message the URL parser gives for a string with no scheme.
        assertEquals("error:no protocol: not a url", get("not a url"));
    }

    @Test
    public void onMainThreadRequestsLeaveTheMainThreadFreeAndAnswerOnIt() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("done".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        List<String> seen = new ArrayList<>();
        // Each callback records the value plus whether it ran on the main looper, so "done\ntrue"
        // means the body arrived and was delivered on the main thread.
        ValueCallback<String> onMain = v -> seen.add(v + (Looper.myLooper() == Looper.getMainLooper()));
        HttpUtils.getOnMainThread(base + "/slow", onMain, onMain);
        HttpUtils.postOnMainThread(base + "/slow", "{}", onMain, onMain);
        // The server is still blocked here, so idling the main looper shows that neither request
        // runs on it or has posted an answer yet.
        TestSupport.idle();
        assertEquals(List.of(), seen);
        release.countDown();
        // Replies are made off the main thread and then posted to it, so the loop sleeps and idles
        // until both arrive. It gives up after 200 × 50 ms, about 10 seconds.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertEquals(List.of("done\ntrue", "done\ntrue"), seen);
    }
}
