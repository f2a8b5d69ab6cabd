/*
 * Makes one blocking GET or POST with 15-second connect and read timeouts and returns the body
 * decoded as UTF-8. Any method value other than GET is sent as POST. Failures are logged and
 * turned into null, so callers check for null instead of catching.
 */
package network;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP calls made off the main thread. */
public class HttpHelper {
    public static final int GET = 1;
    public static final int POST = 2;

    /** Answers the response body, or null when the call fails or the server answers an error. */
    public String request(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            // A code of 400 or above returns null before any body is read; e.g. 404 or 500 yields
            // null, while 200 goes on to read the body.
            if (connection.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("HttpHelper", "request failed: " + url, e);
            return null;
        } finally {
            // The disconnect runs on every path, including the early null return and any
            // exception.
            if (connection != null) connection.disconnect();
        }
    }
}
