package com.jeremy.retrofitmock;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

/**
 * Replacement for the mock interceptor: when enabled, a request whose path has a file under the
 * app's assets at mock/PATH.json is answered with that file; every other request goes on.
 */
public class SimpleMockInterceptor implements Interceptor {
    private final boolean enable;

    public SimpleMockInterceptor(boolean enable) {
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!enable) {
            return chain.proceed(chain.request());
        }
        String asset = "mock" + chain.request().url().encodedPath() + ".json";
        byte[] body;
        try (InputStream in = Utils.getApp().getAssets().open(asset)) {
            body = Okio.buffer(Okio.source(in)).readByteArray();
        } catch (IOException noMock) {
            return chain.proceed(chain.request());
        }
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                .code(200).message("mock")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }
}
