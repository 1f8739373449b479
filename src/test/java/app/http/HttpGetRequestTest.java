/*
 * Runs a JDK HttpsServer on a free loopback port and sends HttpGetRequest calls to it through
 * HttpsURLConnection. It checks how parameters are appended to the URL, that added headers arrive,
 * and what a 404 does. The server echoes the raw query and the X-Token header back, separated by a
 * bar, so each body shows exactly what was sent.
 */
package app.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GET requests against an HTTPS server on loopback, with a self-signed certificate for localhost. */
@RunWith(RobolectricTestRunner.class)
public class HttpGetRequestTest {
    @Test
    public void getSendsQueryAndHeadersAndGivesCodeAndBody() throws Exception {
        char[] password = "password".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/localhost.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore serves as both key and trust material, so the client accepts the
        // server's self-signed localhost certificate.
        trust.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);

        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // answers with the query and the X-Token header; /missing is not found
        server.createContext("/", exchange -> {
            // A missing header concatenates as the text null, as the later bodies show.
            byte[] body = (exchange.getRequestURI().getRawQuery() + "|"
                    + exchange.getRequestHeaders().getFirst("X-Token")).getBytes(UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // This replaces the default factory for every HttpsURLConnection in the test process, not
        // just these requests.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        String base = "https://localhost:" + server.getAddress().getPort();
        // LinkedHashMap keeps a before b, so the expected query order is fixed. The null value for
        // b is sent as b= with nothing after it.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", null);
        try {
            HttpResponse response = new HttpGetRequest(base + "/ok", params).addHeader("X-Token", "t1").execute();
            assertEquals(200, response.statusCode);
            assertEquals("a=1&b=|t1", response.body);
            assertEquals("x=0&a=1&b=|null", new HttpGetRequest(base + "/ok?x=0", params).execute().body);
            // An existing query gets the parameters after one ampersand, and a trailing ampersand
            // is not doubled.
            assertEquals("x=0&a=1&b=|null", new HttpGetRequest(base + "/ok?x=0&", params).execute().body);
            // HttpURLConnection throws FileNotFoundException when the body of a 404 is read.
            assertThrows(FileNotFoundException.class, () -> new HttpGetRequest(base + "/missing", params).execute());
        } finally {
            server.stop(0);
        }
    }
}
