/*
 * Checks the request layer against a local HTTP server that records each request it gets. Each
 * test builds a model with DataModel.request, sets the URL, token and parameter keys and values,
 * and runs it with a callback that logs every event into events. The test then compares the line
 * the server recorded, or the events alone. The server's handler runs on its own thread and writes
 * received under a lock, while the test reads the same list. Because send returns only the newest
 * line, each request must finish before the next one starts.
 */
package com.belbelor.music.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belbelor.music.TestSupport;
import com.belbelor.music.callback.BaseCallback;
import com.belbelor.music.model.base.BaseModel;
import com.belbelor.music.model.base.DataModel;
import com.belbelor.music.model.base.ModelToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * The rules every request rests on: DataModel's reflection, PostModel's key/value pairing and its
 * length check, PutModel's one field, and the token sent exactly as stored. A tiny local server
 * records what arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private HttpServer server;
    private String url;
    /** What arrived: method, Authorization header, and the form fields sorted. */
    private final List<String> received = new ArrayList<>();
    /** The callback events in order. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound once the server starts.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            TreeSet<String> fields = new TreeSet<>();
            // An empty body yields no fields at all, because splitting an empty string would add
            // one empty entry to the set.
            for (String field : body.isEmpty() ? new String[0] : body.split("&")) {
                // The body is split on & before decoding, so an encoded & inside a value stays in
                // its field; the TreeSet sorts the fields, so the order they were sent in does not
                // matter.
                fields.add(URLDecoder.decode(field, "UTF-8"));
            }
            synchronized (received) {
                received.add(exchange.getRequestMethod() + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + fields);
            }
            // Every request gets the same JSON reply, which reaches onSuccess as the data string
            // and shows in events as "success {\"code\":200}".
            byte[] reply = "{\"code\":200}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private BaseCallback<String> recorder() {
        return new BaseCallback<String>() {
            @Override
            public void onBefore() {
                events.add("before");
            }

            @Override
            public void onSuccess(String data) {
                events.add("success " + data);
            }

            @Override
            public void onFailure(String msg) {
                events.add("failure " + msg);
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        };
    }

    /**
     * Clears the events, sends one request, waits for its complete event and returns the server's
     * latest line; it fails if the server recorded nothing.
     */
    private String send(String model, String token, String[] keys, String... values) {
        events.clear();
        BaseModel<String> request = DataModel.request(model);
        request.url(url).token(token).paramKey(keys).paramValue(values).execute(recorder());
        TestSupport.waitFor(() -> events.contains("complete"));
        synchronized (received) {
            return received.get(received.size() - 1);
        }
    }

    @Test
    public void dataModelMakesTheModelItsNameNames() {
        for (String name : Arrays.asList(ModelToken.GET_REQUEST, ModelToken.GET_HEAD_REQUEST,
                ModelToken.POST_REQUEST, ModelToken.POST_HEAD_REQUEST, ModelToken.POST_HEAD_REQUEST_NO,
                ModelToken.PUT_HEAD_REQUEST)) {
            // Each ModelToken constant is the full class name of the model it stands for, so the
            // object made from that name must be of exactly that class.
            assertEquals(name, DataModel.request(name).getClass().getName());
        }
    }

    @Test
    public void postPairsKeysWithValuesByPosition() {
        // Keys pair with values by index: phone=1, password=2, registration_id="" come back sorted
        // by name. With a null token no Authorization header arrives, and getFirst gives null,
        // which prints as "null".
        assertEquals("POST null [password=2, phone=1, registration_id=]",
                send(ModelToken.POST_REQUEST, null, new String[]{"phone", "password", "registration_id"}, "1", "2", ""));
        assertEquals(Arrays.asList("before", "success {\"code\":200}", "complete"), events);
    }

    @Test
    public void postWithMoreKeysThanValuesOnlyFails() {
        // Two keys but one value: the mismatch must end in a single failure event, with no before
        // or complete event.
        DataModel.request(ModelToken.POST_REQUEST).url(url)
                .paramKey("phone", "code").paramValue("1").execute(recorder());
        // The condition holds at once, so the events checked next must already be recorded by the
        // time execute and this call return.
        TestSupport.waitFor(() -> true);
        assertEquals(Arrays.asList("failure 参数传递错误！"), events);
        // The mismatch is caught before anything is sent, so the server recorded nothing.
        assertTrue(received.isEmpty());
    }

    @Test
    public void putSendsOnlyTheFirstFieldWithTheTokenAsStored() {
        // Two keys and two values, but PUT sends only the first pair; the token, with its "Bearer
        // " prefix, arrives unchanged as the header.
        assertEquals("PUT Bearer abc [nickname=新名字]",
                send(ModelToken.PUT_HEAD_REQUEST, "Bearer abc", new String[]{"nickname", "gender"}, "新名字", "1"));
        // A token with no prefix is also sent exactly as given, and a GET with no keys has an
        // empty body.
        assertEquals("GET yun-raw-token []",
                send(ModelToken.GET_HEAD_REQUEST, "yun-raw-token", new String[0]));
    }
}
