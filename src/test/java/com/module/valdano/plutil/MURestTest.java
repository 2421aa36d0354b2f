/*
 * Tests MURest.callRestJson against a MockWebServer that is started fresh for each test and shut
 * down after it. Every call sends op=app_stickers. error starts at -1, so each check also proves
 * the call wrote a code: 0 for success, 2 for a false status or a reply that is not JSON, and 1
 * for a transport failure or an unknown method.
 */
package com.module.valdano.plutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.module.valdano.plutil.PLNetwork.MURest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MURestTest {

    MockWebServer server;
    final int[] error = {-1};
    final HashMap<String, String> params = new HashMap<>();

    @Before
    public void start() throws Exception {
        server = new MockWebServer();
        server.start();
        params.put("op", "app_stickers");
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    String url() {
        return server.url("/api.php").toString();
    }

    @Test
    public void getSendsTheParametersAndUnwrapsTheResult() throws Exception {
        // The reply wraps its data in status and result. The call returns the inner result object,
        // so "apps" is read straight from it.
        server.enqueue(new MockResponse().setBody("{\"status\":true,\"result\":{\"apps\":[{\"package\":\"a\"},{\"package\":\"b\"}]}}"));

        JSONObject result = MURest.callRestJson(url(), params, MURest.GET, error);

        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("app_stickers", request.getRequestUrl().queryParameter("op"));
        assertEquals(0, error[0]);
        assertEquals("b", MURest.obtenerJSONArray(result, "apps").getJSONObject(1).getString("package"));
        // A key that is absent gives null rather than an exception.
        assertNull(MURest.obtenerJSONArray(result, "missing"));
    }

    @Test
    public void postSendsAFormAndAMissingResultIsEmpty() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));

        JSONObject result = MURest.callRestJson(url(), params, MURest.POST, error);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // POST sends the parameters form-encoded in the body rather than in the query string.
        assertEquals("op=app_stickers", request.getBody().readUtf8());
        // A successful reply that has no result yields an empty object, not null.
        assertEquals(0, result.length());
        assertEquals(0, error[0]);
    }

    @Test
    public void unsuccessfulOrBadJsonIsError2() {
        server.enqueue(new MockResponse().setBody("{\"status\":false,\"result\":{}}"));
        assertNull(MURest.callRestJson(url(), params, MURest.GET, error));
        assertEquals(2, error[0]);

        error[0] = -1;
        server.enqueue(new MockResponse().setBody("<html>not json</html>"));
        assertNull(MURest.callRestJson(url(), params, MURest.GET, error));
        assertEquals(2, error[0]);
    }

    @Test
    public void transportFailureOrAnUnknownMethodIsError1() throws Exception {
        // 7 is taken as an unknown method and is reported with the same code as a transport
        // failure.
        assertNull(MURest.callRestJson(url(), params, 7, error));
        assertEquals(1, error[0]);

        error[0] = -1;
        String gone = url();
        // The url is kept before shutdown so the call targets a port that nothing listens on any
        // more.
        server.shutdown();
        assertNull(MURest.callRestJson(gone, params, MURest.GET, error));
        assertEquals(1, error[0]);
    }
}
