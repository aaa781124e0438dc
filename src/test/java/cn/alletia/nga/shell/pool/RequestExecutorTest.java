/*
 * Runs RequestExecutor against a local HTTP server that starts before each test. It checks that
 * submit and enqueue give an AdResponse only for a 200 answer with an ads array, and that
 * PriorityFutureTask sorts by priority. The reply depends on the path: /other answers 200 without
 * ads, /fail answers 500 with ads, and every other path answers 200 with one ad.
 */
package cn.alletia.nga.shell.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.alletia.nga.shell.net.Request;
import cn.alletia.nga.shell.net.RequestDispatcher;
import cn.alletia.nga.shell.net.RequestDispatcher.Priority;
import cn.alletia.nga.shell.net.Response;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.PriorityQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestExecutorTest {
    private HttpServer server;
    private String base;
    private final RequestExecutor executor = new RequestExecutor();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base, so tests never
        // collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            byte[] body = (path.equals("/other") ? "{\"x\":1}" : "{\"ads\":[{\"id\":1}]}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void submitReturnsTheParsedAdResponseOrNull() throws Exception {
        Response r = executor.submit(new Request(base + "/ad")).get();
        assertTrue(r instanceof AdResponse);
        assertEquals("AdResponse{code=200, ads=[{\"id\":1}]}", r.toString());
        // Both null results come from AdResponse.parse: /other has no ads array, and /fail has one
        // but its status is 500.
        assertNull(executor.submit(new Request(base + "/other"), Priority.High).get());
        assertNull(executor.submit(new Request(base + "/fail")).get());
    }

    private Object enqueue(Request request) throws Exception {
        // Completed by whichever callback runs, holding either the response or the error message.
        // The ten-second bound makes a missing callback fail the test instead of hanging it.
        CompletableFuture<Object> result = new CompletableFuture<>();
        executor.enqueue(request, new RequestDispatcher.Callback() {
            @Override
            public void onResponse(Request req, Response response) {
                result.complete(response);
            }

            @Override
            public void onError(Exception e) {
                result.complete(e.getMessage());
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void enqueueReportsToTheCallback() throws Exception {
        assertEquals("AdResponse{code=200, ads=[{\"id\":1}]}", enqueue(new Request(base + "/ad")).toString());
        // A 200 answer that parses to null reaches onError with the message "non response", not
        // onResponse with null.
        assertEquals("non response", enqueue(new Request(base + "/other")));
        // With the server stopped the connection fails, so onError runs with some message, and the
        // test checks only its type.
        server.stop(0);
        assertTrue(enqueue(new Request(base + "/ad")) instanceof String);
    }

    @Test
    public void priorityTasksOrderByPriority() throws Exception {
        PriorityQueue<RequestExecutor.PriorityFutureTask<Object>> queue = new PriorityQueue<>();
        // Added out of order as Low, High, Mid; polling must then return them in the order the
        // enum declares them.
        for (Priority p : new Priority[]{Priority.Low, Priority.High, Priority.Mid}) {
            queue.add(new RequestExecutor.PriorityFutureTask<>(() -> p, p));
        }
        for (Priority p : Priority.values()) {
            RequestExecutor.PriorityFutureTask<Object> task = queue.poll();
            task.run();
            assertSame(p, task.get());
        }
        // compareTo(null) must return 1 rather than throw.
        assertEquals(1, new RequestExecutor.PriorityFutureTask<>(() -> 0, Priority.Low).compareTo(null));
    }
}
