/*
 * Runs one HTTP GET or POST through HttpURLConnection on the business executor. It hands the
 * status code and either the body text or a downloaded file path to an HttpCallback.
 * openConnection() builds the URL or form body from the ParamProvider, and doRequest() checks the
 * status and reads the response. BaseTask then routes any failure to onError() and calls
 * onFinish() to close streams. Stream, connection and status are fields so these later steps can
 * see how far the request got.
 */
package ad.mediation.adapter;

import android.net.Uri;
import android.util.Log;

import b.a.ab.BusinessThreadExecutorProxy;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpTask extends BaseTask {
    /**
     * http请求的参数提供者
     */
    private ParamProvider     params;

    /**
     * 请求类型
     */
    private HttpTask.HttpMethod      method;
    /**
     * 请求的url
     */
    private String                   url;

    /**
     * 连接超时
     */
    private int connectTimeout = 60000;

    /**
     * 读取超时
     */
    private int                      readTimeout = 180000;

    /**
     * ua
     */
    private String userAgent = System.getProperty("http.agent");

    /**
     * Streams and the connection are fields so onFinish() can close whichever ones were opened
     * before a failure.
     */
    private InputStream inputStream;

    private BufferedReader reader;

    private FileOutputStream fileOutput;

    private HttpURLConnection connection;

    /**
     * Stays 0 when the request fails before a status is received, and onFailure() then reports 0.
     */
    private int responseCode;

    /**
     * True posts callbacks to the main thread; false calls them on the worker thread.
     */
    private boolean async;

    private String postData;

    private HttpCallback callback;

    /**
     * When non-null the body is saved to this file and its path becomes the result instead of the
     * text.
     */
    private File file;

    public HttpTask(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }


    public HttpTask setParams(ParamProvider params) {
        this.params = params;
        return this;
    }

    public HttpTask setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Hands the task to the business executor whatever async is; set params and callback first,
     * since the worker thread reads them.
     */
    public void start(boolean async) {
        this.async = async;
        BusinessThreadExecutorProxy.execute(false, this);
    }

    @Override
    protected void doRequest() {
        try {
            openConnection();
            responseCode = connection.getResponseCode();
            // 3xx codes count as success; a 404 throws here and reaches onFailure() with sc 404.
            if (responseCode < 200 || responseCode >= 400) {
                throw new IllegalStateException("scCode must (mSC >= 200 && mSC < 400) current sc=" + responseCode);
            }
            String result;
            if (file != null) {
                //下载文件
                File tempFile = new File(file.getParent(), String.format("%d_%s", System.currentTimeMillis(), file.getName()));
                // The body goes to a timestamp-prefixed sibling file first and is renamed onto the
                // target only after the whole stream is read.
                fileOutput = new FileOutputStream(tempFile);
                inputStream = connection.getInputStream();
                connection.getInputStream();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, bufferLength);
                }
                fileOutput.flush();
                result = file.getAbsolutePath();
                tempFile.renameTo(file);
            } else {
                //普通请求
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String line = null;
                // readLine() drops line breaks, so a multi-line body is joined without separators.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            }
            if (callback != null) {
                // Copied into a final local so the anonymous Runnable can capture it.
                String finalResult = result;
                if (async) {
                    BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(responseCode, finalResult);
                        }
                    });
                } else {
                    // Called on the worker thread; an exception thrown here is caught below and
                    // ends in onFailure() after onSuccess() already ran.
                    callback.onSuccess(responseCode, result);
                }
            }
            if (UtilContext.getInstance().isDebugMode()) {
                Log.d("HttpUtil", String.format("url:%s:%s\ndata:", url, postData) + result);
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Must run after all request properties are set, because opening the output stream connects
     * and headers can no longer change.
     */
    private void writePostBody() {
        try {
            OutputStream stream = connection.getOutputStream();
            stream.write(postData.getBytes("UTF-8"));
            stream.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Encodes every parameter as form pairs, so {a=1, b=x y} becomes a=1&b=x%20y; with no provider
     * postData stays null and no body is sent.
     */
    private void buildPostData() {
        if (params == null) {
            return;
        }
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        postData = builder.build().getEncodedQuery();
    }

    private void openConnection() {
        try {
            String remote = url;
            if (params != null && method != HttpMethod.POST) {
                Uri uri = Uri.parse(this.url);
                Uri.Builder builder = uri.buildUpon();
                for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                remote = builder.toString();
            }
            URL httpUrl = new URL(remote);
            connection = (HttpURLConnection) httpUrl.openConnection();
            // Uses the enum constant name, which matches the verb HttpURLConnection expects.
            connection.setRequestMethod(method.name());

            connection.setUseCaches(false);


            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);

            connection.setRequestProperty("Connection", "close");
            connection.setRequestProperty("Charset", "UTF-8");

            connection.setRequestProperty("User-Agent", userAgent);

            // Output must be enabled before the body stream is requested.
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                buildPostData();
                if (postData != null) {
                    writePostBody();
                }
            }


        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Mirrors the success path: main thread when async, the worker thread otherwise.
     */
    @Override
    protected void onError(final Throwable t) {
        if (callback != null) {
            if (async) {
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(responseCode, t);
                    }
                });
            } else {
                callback.onFailure(responseCode, t);
            }
        }
    }

    @Override
    protected void onFinish() {
        // Each close ignores null, so this works however early doRequest() failed.
        closeQuietly(fileOutput);
        closeQuietly(reader);
        closeQuietly(inputStream);
        if (connection != null) {
            connection.disconnect();
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            if (UtilContext.getInstance().isDebugMode()) {
                e.printStackTrace();
            }
        }
    }

    // 不声明受检异常而直接抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the original throwable reaches BaseTask.run()
        // unchanged; callers write throw rethrow(e) so the compiler sees the statement end.
        throw (T) thrown;
    }

    public enum HttpMethod {
        GET("GET"), POST("POST");

        private String value;

        HttpMethod(String value) {
            this.value = value;
        }
    }


    /**
     * http请求结果回调函数
     */
    public interface HttpCallback {
        /**
         * 成功的情况下，回调
         *
         * @param sc     状态码
         * @param result http接口结果字符串
         */
        public void onSuccess(int sc, String result);

        /**
         * 失败的情况下，回调
         *
         * @param sc    状态码
         * @param error 失败原因
         */
        public void onFailure(int sc, Throwable error);
    }
}
