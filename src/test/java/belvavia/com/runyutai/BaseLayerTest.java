/*
 * Robolectric tests of the request layer: building GET URLs from parameter maps, reading the
 * success/code/message/data envelope, and sending a real POST to a local HttpServer. The POST test
 * checks which thread runs the callback and how the query string reaches the server.
 */
package belvavia.com.runyutai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import belvavia.com.runyutai.base.BaseResponce;
import belvavia.com.runyutai.http.HttpHelper;
import belvavia.com.runyutai.utils.Constant;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @Test
    public void getUrlRepeatsKeyPerValueAndLeavesMapAlone() {
        Map<String, String[]> params = new LinkedHashMap<>();
        // The value holds '&' and '=' and is appended as it is, so it reads as two status pairs in
        // the URL.
        params.put("status", new String[]{"refund&status=refundAudit"});
        params.put("code", new String[]{"a", "b"});
        // An empty array adds nothing for its key.
        params.put("empty", new String[]{});
        String base = Constant.NetworkRequest("gh_1", "PageOrder");
        // The base URL joins the host, "api" and the two arguments with slashes.
        assertEquals("http://127.0.0.1:8086/api/gh_1/PageOrder", base);

        String url = Constant.getUrl(base, params);

        assertEquals(base + "?status=refund&status=refundAudit&code=a&code=b", url);
        // Unchanged key order and array lengths show that getUrl leaves the caller's map as it
        // was.
        assertEquals(Arrays.asList("status", "code", "empty"), Arrays.asList(params.keySet().toArray()));
        assertEquals(2, params.get("code").length);
        // A base that already has a query gets the parameters joined with '&' rather than a second
        // '?'.
        assertEquals(base + "?x=1&code=a&code=b", Constant.getUrl(base + "?x=1", new HashMap<>(Map.of("code", new String[]{"a", "b"}))));
    }

    @Test
    public void getAppendsEveryEntryAndLeavesMapAlone() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("mobile", "13800000000");
        params.put("checkPassword", true);

        String url = Constant.get("http://h/api/a/LoginAgent", params);

        // Values are written in their string form, so Boolean true becomes "true".
        assertEquals("http://h/api/a/LoginAgent?mobile=13800000000&checkPassword=true", url);
        assertEquals(2, params.size());
    }

    @Test
    public void baseResponceReadsEnvelope() throws Exception {
        BaseResponce r = BaseResponce.getBaseResponse(
                "{\"success\":false,\"code\":-1,\"message\":\"登录过期\",\"data\":{\"data\":{\"n\":1},\"list\":[]}}");

        assertFalse(r.getSuccess());
        // Comparing the code as text works whatever numeric type getCode returns.
        assertEquals("-1", r.getCode() + "");
        assertEquals("登录过期", r.getMessage());
        // getdata hands back the envelope's data object as JSON text, which is parsed again here
        // to reach the nested value.
        assertEquals(1, new JSONObject(r.getdata()).getJSONObject("data").getInt("n"));
        assertTrue(BaseResponce.getBaseResponse("{\"success\":true,\"code\":0,\"message\":\"\",\"data\":{}}").getSuccess());
        // Input that is not JSON yields a response with success false instead of an exception.
        assertFalse(BaseResponce.getBaseResponse("not json").getSuccess());
    }

    @Test
    public void postReachesServerAndAnswersOnMainThread() throws Exception {
        final AtomicReference<String> method = new AtomicReference<>();
        final AtomicReference<String> query = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which the URL reads back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method.set(exchange.getRequestMethod());
            // The raw query keeps the percent encoding exactly as the client sent it.
            query.set(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"success\":true,\"code\":0,\"message\":\"好\",\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        final AtomicReference<String> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        try {
            // The query holds non-ASCII characters, a space and '#' to test the client's encoding.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/gh_1/Find?name=润 玉&tag=a#b&n=1";
            HttpHelper.post(url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    thread.set(Thread.currentThread());
                    result.set(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    thread.set(Thread.currentThread());
                    result.set("failure: " + msg);
                }
            });
            long end = System.currentTimeMillis() + 10000;
            // The callback arrives through the main looper, which Robolectric runs only when it is
            // idled, so the loop idles it until an answer comes or 10 seconds pass.
            while (result.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            // Stopping in finally frees the port even when the wait throws.
            server.stop(0);
        }
        assertNotNull("no answer", result.get());
        // Shows that the callback ran on the main thread and not on the sender's worker thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("好", BaseResponce.getBaseResponse(result.get()).getMessage());
        assertEquals("POST", method.get());
        // The characters are sent as UTF-8 percent escapes, the space as %20 rather than '+', and
        // '#' as %23, so "b" stays in the tag value instead of becoming a fragment, and n=1 still
        // arrives.
        assertEquals("name=%E6%B6%A6%20%E7%8E%89&tag=a%23b&n=1", query.get());
    }
}
