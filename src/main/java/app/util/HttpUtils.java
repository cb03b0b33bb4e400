/*
 * Runs HTTP GET and POST requests and reports either the body text or an error message through two
 * callbacks. doGet and doPost do the work on the calling thread. The Async variants hand them to
 * the shared ThreadPool, so callbacks run on a pool thread. The OnMainThread variants also wrap
 * each callback in a post to the main-thread Handler. Each path through doGet or doPost ends in a
 * call to one of the two callbacks.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
    /**
     * Bound to the main looper when the class loads, so anything posted to it runs on the main
     * thread, whichever thread posts it.
     */
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getAsync(final String url, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        ThreadPool.getInstance().execute(() -> doGet(url, onSuccess, onError));

    }
    /**
     * Blocks the caller, with 15-second connect and read timeouts. It does not check the status
     * code, but HttpURLConnection throws from getInputStream on an error status. That case reaches
     * onError with the exception message, which may be null.
     */
    public static void doGet(final String url, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        HttpURLConnection connection;
        try {
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
        } catch (MalformedURLException e) {
            onError.onReceiveValue(e.getMessage());
            return;
        } catch (IOException e) {
            onError.onReceiveValue(e.getMessage());
            return;
        }

        StringBuilder sb = new StringBuilder();

        try {
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "text/html; charset=UTF-8");

            InputStream in = connection.getInputStream();
            // The reader uses the platform default charset. readLine strips line endings and each
            // line is rejoined with "\n", so "a\r\nb" becomes "a\nb\n".
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            in.close();
        } catch (Exception e) {
            onError.onReceiveValue(e.getMessage());
            return;
        } finally {
            // Runs after the catch block's onError call and before onSuccess, so the connection is
            // released only before the success callback.
            connection.disconnect();
        }
        onSuccess.onReceiveValue(sb.toString());
    }

    /**
     * The request runs on a pool thread, and the callbacks on the main thread.
     */
    public static void getOnMainThread(final String url, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        // Each result is posted to the main Handler, so the callbacks run on the main thread in
        // the order posted.
        ThreadPool.getInstance().execute(() -> doGet(url, v -> mainHandler.post(() -> onSuccess.onReceiveValue(v)),
                e -> mainHandler.post(() -> onError.onReceiveValue(e))));
    }





    public static void postAsync(final String url, final String postTxt, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        ThreadPool.getInstance().execute(() -> doPost(url, postTxt, onSuccess, onError));
    }

    public static void doPost(final String url, final String postTxt, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        HttpURLConnection connection;
        try {
            URL mURL = new URL(url);
            connection = (HttpURLConnection) mURL.openConnection();
        } catch (MalformedURLException e) {
            onError.onReceiveValue(e.getMessage());
            return;
        } catch (IOException e) {
            onError.onReceiveValue(e.getMessage());
            return;
        }

        StringBuilder sb = new StringBuilder();
        try {
            // setDoOutput(true) is what allows getOutputStream below. postTxt is sent as UTF-8
            // with a JSON content type.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(15 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");

            OutputStreamWriter out = new OutputStreamWriter(
                    connection.getOutputStream(),
                    StandardCharsets.UTF_8);
            out.write(postTxt);
            out.flush();

            int responseCode = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes such as 201 or 204, goes to
            // onError as "Http Error Code:" plus the number, and the body is not read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String msg = "Http Error Code:" + responseCode;
                onError.onReceiveValue(msg);
                return;
            }
            InputStream in = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            out.close();
            in.close();
        } catch (Exception e) {
            onError.onReceiveValue(e.getMessage());
            return;
        } finally {
            connection.disconnect();
        }
        onSuccess.onReceiveValue(sb.toString());
    }

    public static void postOnMainThread(final String url, final String postTxt, final ValueCallback<String> onSuccess, final ValueCallback<String> onError) {
        ThreadPool.getInstance().execute(() -> doPost(url, postTxt, v -> mainHandler.post(() -> onSuccess.onReceiveValue(v)),
                e -> mainHandler.post(() -> onError.onReceiveValue(e))));
    }
}
