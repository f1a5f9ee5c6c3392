package com.zalvotix.KitKat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The SDK's HTTP connections. With the system property news.stub set to a stub server's base URL
 * (the app's setting, see app/api/StubHostInterceptor.kt), a connection to a host the code names
 * (example, *.example) goes to the stub instead, with its path and query kept and the original host
 * in the X-Stub-Host header.
 */
class AdHttpClient {
    private static final int TIMEOUT_MS = 15000;

    static HttpURLConnection getUrlConnection(String url) throws IOException {
        URL target = new URL(url);
        String host = target.getHost();
        String stub = System.getProperty("news.stub");
        boolean toStub = stub != null && !stub.trim().isEmpty()
                && (host.equals("example") || host.endsWith(".example"));
        if (toStub) {
            URL base = new URL(stub.trim());
            target = new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        if (toStub) {
            connection.setRequestProperty("X-Stub-Host", host);
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        connection.setUseCaches(false);
        // Ready for a request body, as the POST callers write one; GET callers turn this off.
        connection.setDoOutput(true);
        return connection;
    }

    static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** "a=1&b=x%20y" from the map; null values are sent as empty. */
    static String buildQueryEncodedParamsString(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
