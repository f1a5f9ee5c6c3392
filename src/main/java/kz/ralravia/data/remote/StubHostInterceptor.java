package kz.ralravia.data.remote;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Development switch for the local API stub (stubs/server/StubServer.java), off by default, as in the program
 * (app/api/StubHostInterceptor.kt). When the system property news.stub holds the stub's base URL, every request to
 * a host the code names (ralravia.kz and its kaz./en./test. sites, relap.io) goes to the stub, with its path and
 * query kept and the original host in the X-Stub-Host header. Unset or empty: requests pass unchanged.
 */
public class StubHostInterceptor implements Interceptor {

    public static final String PROPERTY = "news.stub";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String property = System.getProperty(PROPERTY);
        HttpUrl stub = property == null ? null : HttpUrl.parse(property.trim());
        String host = request.url().host();
        if (stub == null || !isNamedHost(host)) return chain.proceed(request);
        HttpUrl url = request.url().newBuilder().scheme(stub.scheme()).host(stub.host()).port(stub.port()).build();
        return chain.proceed(request.newBuilder().url(url).header("X-Stub-Host", host).build());
    }

    /**
     * A named host's base URL as the stub serves it while news.stub is set: the stub with that host as the first path
     * segment (https://kaz.ralravia.kz/ -> http://127.0.0.1:8089/kaz.ralravia.kz/), so that WebViews, HttpURLConnection
     * and Glide, which this interceptor never sees, reach the stub too. Unset or empty: the URL unchanged.
     */
    public static String atStub(String url) {
        String property = System.getProperty(PROPERTY);
        HttpUrl stub = property == null ? null : HttpUrl.parse(property.trim());
        HttpUrl named = HttpUrl.parse(url);
        if (stub == null || named == null || !isNamedHost(named.host())) return url;
        return stub.newBuilder().encodedPath("/" + named.host() + named.encodedPath()).build().toString();
    }

    public static boolean isNamedHost(String host) {
        return host.equals("ralravia.kz") || host.endsWith(".ralravia.kz") || host.equals("relap.io")
                || host.equals("example") || host.endsWith(".example");
    }
}
