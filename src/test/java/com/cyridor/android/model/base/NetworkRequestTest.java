/*
 * Checks two network paths against an in-process HTTP server started fresh for each test. The
 * server records each path's Authorization header and answers by how the path ends, always with
 * HTTP 200, so success or failure can only come from the JSON code field. fetchList posts through
 * CommonNetworkRequestWithList and pumps the main looper until its callback fires; the second test
 * sends two Retrofit calls and reads the headers the server saw.
 */
package com.cyridor.android.model.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.cyridor.android.api.ApiConfig;
import com.cyridor.android.api.TokenManager;
import com.cyridor.android.bean.BaseResponse;
import com.cyridor.android.network.ApiClient;
import com.cyridor.android.network.ApiService;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/** List requests deliver data only for the success codes; API clients keep an Authorization a call passes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {
    private HttpServer server;
    private String base;
    private final ConcurrentHashMap<String, String> seenAuth = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            seenAuth.put(path, auth == null ? "<none>" : auth);
            // Paths ending in ok get code 0 with two items, paths ending in bad get code 500 with
            // a message, and any other path gets a bare code 0.
            String body = path.endsWith("ok") ? "{\"code\":0,\"data\":[\"a\",\"b\"]}"
                    : path.endsWith("bad") ? "{\"code\":500,\"msg\":\"服务器错误\",\"data\":[]}" : "{\"code\":0}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is in bytes, which differs from the character count for the UTF-8 Chinese
            // message.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * The callbacks arrive through a main-thread Handler, so each 10 ms sleep is followed by
     * idling the main looper; after 500 rounds, about five seconds, the reference is returned
     * still empty.
     */
    private AtomicReference<Object> fetchList(String path) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        CommonNetworkRequestWithList.postBaseRequest(new Handler(Looper.getMainLooper()),
                new TypeToken<BaseResponse<String>>() {}, base + path, "POST", "{}", ApiConfig.getDefaultHeaders(),
                new CommonNetworkRequestWithList.Callback<String>() {
                    @Override
                    public void onSuccess(List<String> list) {
                        result.set(list);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        result.set(e);
                    }
                });
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void listRequestDeliversDataOnlyForSuccessCodes() throws Exception {
        assertEquals(List.of("a", "b"), fetchList("ok").get());
        Object failure = fetchList("bad").get();
        assertTrue(failure instanceof Exception);
        // The server's msg text becomes the failure's message.
        assertEquals("服务器错误", ((Exception) failure).getMessage());
    }

    @Test
    public void apiClientAddsStoredTokenButKeepsTheOneACallPasses() throws Exception {
        // Stored before the calls so the client's interceptor has a token to add.
        TokenManager.saveToken("stored-token");
        ApiService service = ApiClient.createRetrofit(base, true).create(ApiService.class);
        // Passes its own header; the server must see it unchanged, not the stored token.
        service.getUserInfo("Bearer own").execute();
        service.sendVerifyCode("13800000000").execute();
        assertEquals("Bearer own", seenAuth.get("/v1/user/info"));
        // A call without its own header gets the stored token exactly as saved, with no Bearer
        // prefix.
        assertEquals("stored-token", seenAuth.get("/v1/get-verification-code"));
    }
}
