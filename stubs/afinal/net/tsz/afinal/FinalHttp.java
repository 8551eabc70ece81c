// Stand-in for the afinal library's FinalHttp: a form POST on a background thread,
// with every callback delivered on the UI thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FinalHttp {

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    @SuppressWarnings("unchecked")
    public void post(final String url, final AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
        // A new thread per request with one attempt, whereas afinal runs requests on a fixed pool
        // of three threads and retries failed ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // afinal 默认 10 秒超时
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(params.getParamString().getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new IOException(code + " " + conn.getResponseMessage());
                    }
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    final String result = body.toString("UTF-8");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    final int errorNo = code;
                    final String strMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(e, errorNo, strMsg);
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
