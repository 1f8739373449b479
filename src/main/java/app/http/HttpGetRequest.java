/*
 * Builds and sends an HTTPS GET request. The constructor fixes the base URL and the query
 * parameters, and addHeader collects request headers. execute then appends the query to the URL,
 * opens the connection, reads the whole body as UTF-8 text and returns it with the status code in
 * an HttpResponse. Parameters are joined as key=value pairs exactly as given, with no URL
 * encoding. Headers must be added before execute, since they are only read while the connection is
 * set up.
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import com.google.firebase.crashlytics.internal.Logger;

/**
 * Simple implementation for quickly accessing HTTP resources from Java using HttpsURLConnection
 */
public class HttpGetRequest
{
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params)
    {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins entries in the map's iteration order, so {a=1, b=null} can give "a=1&b="; a null value
     * becomes an empty string and an empty map gives "".
     */
    private String buildQuery(Map<String, String> params)
    {
        StringBuilder path = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext())
            return "";
        Map.Entry<String, String> entry = iterator.next();
        path.append(entry.getKey())
            .append("=")
            .append(entry.getValue() != null ? entry.getValue() : "");
        while (iterator.hasNext())
        {
            entry = iterator.next();
            path.append("&")
                .append(entry.getKey())
                .append("=")
                .append(entry.getValue() != null ? entry.getValue() : "");
        }
        return path.toString();
    }

    /**
     * Picks the separator from the existing URL: with no "?" it adds "?query", otherwise "&query",
     * unless the URL already ends with "&". For example, "x?a=1" with "b=2" gives "x?a=1&b=2".
     */
    private String appendQuery(String url, Map<String, String> params)
    {
        String query = buildQuery(params);
        // An empty query leaves the URL untouched, so no dangling "?" is added.
        if (query.isEmpty()) return url;

        if (url.contains("?"))
        {
            if (!url.endsWith("&"))
                url += "&" + query;
            else
                url += query;
        }
        else
            url += "?" + query;

        return url;
    }

    /**
     * Reads to end of stream in 8192-char chunks, decoding as UTF-8; closing the stream is left to
     * the caller.
     */
    private String readStream(InputStream is) throws IOException
    {
        BufferedReader r = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        int i;
        char[] buffer = new char[8192];
        StringBuilder buff = new StringBuilder();
        while ((i = r.read(buffer)) != -1)
            buff.append(buffer, 0, i);
        return buff.toString();
    }

    public HttpResponse execute() throws IOException
    {
        int responseCode;
        String response = null;
        HttpsURLConnection urlConnection = null;
        InputStream inputStream = null;

        try
        {
            String url = appendQuery(this.url, params);
            Logger.getLogger().i("GET Request URL: " + url);
            URL obj = new URL(url);
            // The cast accepts only https URLs; an http URL yields a plain HttpURLConnection and
            // the cast throws ClassCastException.
            urlConnection = (HttpsURLConnection) obj.openConnection();
            // Both timeouts are 10 seconds, given in milliseconds.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : headers.entrySet())
                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
            urlConnection.connect();

            responseCode = urlConnection.getResponseCode();
            // For error statuses such as 404, getInputStream throws IOException, so those
            // propagate instead of producing an HttpResponse.
            inputStream = urlConnection.getInputStream();
            if (inputStream != null)
                response = readStream(inputStream);
        }
        finally
        {
            // Runs on success and on failure, so the stream is closed and the connection released
            // even when reading throws.
            if (inputStream != null)
                inputStream.close();
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return new HttpResponse(responseCode, response);
    }

    /**
     * Returns this so calls can be chained; adding the same name twice keeps only the later value.
     */
    public HttpGetRequest addHeader(String name, String value)
    {
        headers.put(name, value);
        return this;
    }
}
