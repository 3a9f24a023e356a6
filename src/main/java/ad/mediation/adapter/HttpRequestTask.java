/*
 * Runs one HTTP GET or POST on the business executor and passes the status code and the result to
 * a ResponseListener, either on the worker thread or posted to the main thread. Parameters from
 * ParamsProvider go into the URL query for GET and into a form-encoded body for POST. The body is
 * either read into a string or, when targetFile is set, streamed to a timestamped temp file in the
 * same folder and then renamed to the target. A status outside 200 to 399, or any I/O error, is
 * thrown out of performRequest. The onFailure and cleanup overrides report the error and release
 * the streams and the connection.
 */
package ad.mediation.adapter;

import android.net.Uri;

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

import b.a.ab.BusinessThreadExecutorProxy;
import lombok.SneakyThrows;

public class HttpRequestTask extends NetworkTask {


  public enum RequestMethod {
    GET("GET"), POST("POST");
    private String methodName;

    RequestMethod(String methodName) {
      this.methodName = methodName;
    }
  }

  private String url;
  private RequestMethod method;
  /**
   * Both timeouts are in milliseconds: 60 s to connect and 180 s for each read.
   */
  private int connectTimeout = 60 * 1000;
  private int readTimeout = 180 * 1000;
  private ParamsProvider paramsProvider;
  private String requestBody;
  private boolean callbackOnMainThread;

  /**
   * These fields hold per-request state so that cleanup can release whatever was opened, even
   * after a failure partway through.
   */
  private HttpURLConnection connection;
  private FileOutputStream fileStream;
  private InputStream inputStream;
  private BufferedReader reader;
  /**
   * Stays 0 when a failure happens before any status is read, so onError can receive 0.
   */
  private int responseCode;
  private File targetFile;
  private String userAgent = System.getProperty("http.agent");
  private ResponseListener listener;

  public HttpRequestTask(String url, RequestMethod method) {
    this.url = url;
    this.method = method;
  }

  public HttpRequestTask setParamsProvider(ParamsProvider paramsProvider) {
    this.paramsProvider = paramsProvider;
    return this;
  }

  public HttpRequestTask setListener(ResponseListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Returns at once; the request runs later, when the executor picks up this task.
   */
  public void execute(boolean callbackOnMainThread) {
    this.callbackOnMainThread = callbackOnMainThread;
    BusinessThreadExecutorProxy.execute(false, this);
  }

  @Override
  @SneakyThrows
  protected void performRequest() {
    openConnection();
    responseCode = connection.getResponseCode();
    // For example, 204 and 302 pass, while 404 and 500 throw before any body is read.
    if (responseCode < 200 || responseCode >= 400) {
      throw new IllegalStateException(
          "scCode must (mSC >= 200 && mSC < 400) current sc=" + responseCode);
    }
    String response;
    if (targetFile != null) {
      // For a target dir/file.zip at time 12345, the temp file is dir/12345_file.zip, so a partial
      // download never sits at the target path.
      File tempFile = new File(targetFile.getParent(),
          String.format("%d_%s", System.currentTimeMillis(), targetFile.getName()));
      fileStream = new FileOutputStream(tempFile);
      inputStream = connection.getInputStream();
      connection.getInputStream();
      byte[] buf = new byte[1024];
      int len;
      while ((len = inputStream.read(buf)) != -1) {
        fileStream.write(buf, 0, len);
      }
      fileStream.flush();
      // The listener receives the target path, not the contents of the file.
      response = targetFile.getAbsolutePath();
      tempFile.renameTo(targetFile);
    } else {
      inputStream = connection.getInputStream();
      reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      StringBuilder builder = new StringBuilder();
      String line;
      // readLine strips line breaks, so a body with several lines arrives joined without
      // separators.
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      response = builder.toString();
    }
    if (listener != null) {
      if (callbackOnMainThread) {
        // Copied to a final local so the posted Runnable can capture it.
        final String result = response;
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            listener.onResponse(responseCode, result);
          }
        });
      } else {
        listener.onResponse(responseCode, response);
      }

    }
    if (LogUtil.debugEnabled) {
      LogUtil.infoWithTag("HttpUtil", String.format("url:%s:%s\ndata:", url, requestBody) + response);
    }
  }

  /**
   * Sends the encoded form as UTF-8 bytes. It has to run before getResponseCode, which is why
   * openConnection writes it during setup.
   */
  @SneakyThrows
  private void writeBody() {
    OutputStream os = connection.getOutputStream();
    os.write(requestBody.getBytes("UTF-8"));
    os.close();
  }

  /**
   * Builds a query string such as a=1&b=x%20y from the params. Each value goes through
   * String.valueOf, so a null value becomes the text null.
   */
  private void buildQueryBody() {
    if (paramsProvider == null) {
      return;
    }
    Uri.Builder builder = new Uri.Builder();
    for (Map.Entry<String, Object> entry : paramsProvider.getParams().entrySet()) {
      builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
    }
    requestBody = builder.build().getEncodedQuery();
  }


  @SneakyThrows
  private void openConnection() {
    String paramsUrl = url;
    if (paramsProvider != null) {
      // Only non-POST requests carry the params in the URL; a POST sends them in the body instead.
      if (method != RequestMethod.POST) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : paramsProvider.getParams().entrySet()) {
          builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        paramsUrl = builder.toString();
      }
    }
    connection = (HttpURLConnection) new URL(paramsUrl).openConnection();
    connection.setRequestMethod(method.name());
    connection.setUseCaches(false);
    connection.setConnectTimeout(connectTimeout);
    connection.setReadTimeout(readTimeout);
    connection.setRequestProperty("Connection", "close");
    connection.setRequestProperty("Charset", "UTF-8");
    connection.setRequestProperty("User-Agent", userAgent);

    if (method == RequestMethod.POST) {
      connection.setDoOutput(true);
      buildQueryBody();
      if (requestBody != null) {
        writeBody();
      }
    }
  }

  @Override
  protected void onFailure(Throwable ex) {
    if (listener != null) {
      if (callbackOnMainThread) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
          @Override
          public void run() {
            listener.onError(responseCode, ex);
          }
        });
      } else {
        listener.onError(responseCode, ex);
      }
    }
  }

  @Override
  protected void cleanup() {
    // Each close is null-checked, so cleanup works whether the failure came before or after the
    // streams were opened.
    closeQuietly(fileStream);
    closeQuietly(reader);
    closeQuietly(inputStream);
    if (connection != null) {
      connection.disconnect();
    }
  }

  private void closeQuietly(Closeable closable) {
    if (closable == null) {
      return;
    }
    try {
      closable.close();
    } catch (IOException e) {
      if (LogUtil.debugEnabled) {
        e.printStackTrace();
      }
    }
  }


  public interface ResponseListener {

    void onResponse(int code, String result);

    void onError(int code, Throwable e);
  }
}
