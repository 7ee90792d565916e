package app.network.cache;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import android.util.Log;

/**
 * Reads the error body of an HttpURLConnection.
 * This class is Closeable. When you're done, call close and it will disconnect from the URLConnection.
 */
public class HttpErrorReader implements Closeable {

    /**
     * Holds the connection until close; getErrorText has to be called before close disconnects it.
     */
    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }
    public final HttpURLConnection connection;

    /**
     * Returns null for a 2xx response; otherwise all error information is bundled into a string
     * and returned.
     */
    public String getErrorText() {

        if (isSuccess())
            return null;

        String errorString;
        try {
            // getResponseCode can throw if no response arrived; then only the exception message is
            // returned, with no URL or code.
            errorString = "Unable to fetch " + connection.getURL() + ". Failed with " + connection.getResponseCode() + "\n";
        } catch (IOException e) {
            Log.w("HttpErrorReader", "get error failed ", e);
            return e.getMessage();
        }

        StringBuilder errorBuilder = new StringBuilder(errorString);
        // An error status without a body has no error stream: the header alone is the error text.
        if (connection.getErrorStream() == null)
            return errorString;
        BufferedReader br = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
        String strLine;
        try {
            // Every line keeps a trailing '\n', so a body of lines "a" and "b" gives the header
            // followed by "a\nb\n".
            while ((strLine = br.readLine()) != null) {
                errorBuilder.append(strLine).append('\n');
            }
        } catch (IOException e) {
            Log.w("HttpErrorReader", "get error failed ", e);
            return e.getMessage();
        } finally {
            // Runs on every path, including the early return above; a failure while closing is
            // dropped.
            try {
                br.close();
            } catch (Exception e) { // ignore
            }
        }

        try {
            return errorBuilder.toString();
        } catch (Exception e) {
            Log.w("HttpErrorReader", "get error failed ", e);
            return e.getMessage();
        }
    }

    private boolean isSuccess() {

        try {
            int responseCode = connection.getResponseCode();
            // Integer division groups the codes: 204 / 100 == 2 counts as success, 302 / 100 == 3
            // does not.
            return responseCode / 100 == 2;
        } catch (IOException e) { // the response code could not be read, so treat it as a failure
            return false;
        }
    }

    @Override
    public void close() {
        connection.disconnect();
    }
}
