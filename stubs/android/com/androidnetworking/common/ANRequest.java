/*
 * Stand-in for com.androidnetworking.common.ANRequest of Fast Android Networking
 * (com.amitshekhar.android:android-networking), which is not served here. Working replacement
 * over OkHttp 4: the builders the app calls (GET, POST with form or JSON body, multipart upload,
 * download to a file), and the terminal calls that run the request on a worker thread (highest
 * Priority first) and deliver the parsed answer or an ANError on the main thread. Statuses of 400
 * and above are errors, except for getAsOkHttpResponse, which hands over any response.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ANRequest {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private static final AtomicLong sequence = new AtomicLong();

    // Waiting requests leave the queue highest Priority first, in arrival order within one
    // priority.
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, "AndroidNetworking");
                thread.setDaemon(true);
                return thread;
            });

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Gson gson = new Gson();

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Priority priority;
    private final Object tag;
    private final Map<String, String> bodyParameters;
    private final String stringBody;
    private final Map<String, File> multipartFiles;
    private final Map<String, String> multipartParameters;
    private final String dirPath;
    private final String fileName;

    private UploadProgressListener uploadProgressListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(String method, String url, Map<String, String> headers, Priority priority, Object tag,
                      Map<String, String> bodyParameters, String stringBody, Map<String, File> multipartFiles,
                      Map<String, String> multipartParameters, String dirPath, String fileName) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.priority = priority;
        this.tag = tag;
        this.bodyParameters = bodyParameters;
        this.stringBody = stringBody;
        this.multipartFiles = multipartFiles;
        this.multipartParameters = multipartParameters;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        this.downloadProgressListener = downloadProgressListener;
        return this;
    }

    /**
     * The body is read with Gson into objectClass; a body that does not parse into it is an
     * ANError with detail "parseError".
     */
    public <T> void getAsObject(final Class<T> objectClass, final ParsedRequestListener<T> parsedRequestListener) {
        getParsed(body -> gson.getAdapter(objectClass).read(gson.newJsonReader(new java.io.StringReader(body))),
                parsedRequestListener::onResponse, parsedRequestListener::onError);
    }

    public void getAsJSONObject(final JSONObjectRequestListener requestListener) {
        getParsed(JSONObject::new, requestListener::onResponse, requestListener::onError);
    }

    public void getAsJSONArray(final JSONArrayRequestListener requestListener) {
        getParsed(JSONArray::new, requestListener::onResponse, requestListener::onError);
    }

    private interface BodyParser<T> {
        T parse(String body) throws Exception;
    }

    private interface ResponseCallback<T> {
        void onResponse(T response);
    }

    /**
     * Runs the call, parses the body on the worker thread and hands the result, or the ANError of
     * the call or the parse, to the main thread.
     */
    private <T> void getParsed(final BodyParser<T> parser, final ResponseCallback<T> onResponse, final ErrorCallback onError) {
        submit(() -> {
            final T parsed;
            try {
                String body = executeForBody();
                try {
                    parsed = parser.parse(body);
                } catch (Exception e) {
                    throw parseError(e);
                }
            } catch (ANError error) {
                deliverError(error, onError);
                return;
            }
            mainHandler.post(() -> onResponse.onResponse(parsed));
        });
    }

    /**
     * Hands over the response whatever its status. Its body is read into memory on the worker
     * thread, so the listener may read it on the main thread.
     */
    public void getAsOkHttpResponse(final OkHttpResponseListener responseListener) {
        submit(new Runnable() {
            @Override
            public void run() {
                final Response buffered;
                try (Response response = client.newCall(buildRequest()).execute()) {
                    ResponseBody body = response.body();
                    byte[] bytes = body != null ? body.bytes() : new byte[0];
                    MediaType contentType = body != null ? body.contentType() : null;
                    buffered = response.newBuilder().body(ResponseBody.create(bytes, contentType)).build();
                } catch (IOException e) {
                    deliverError(connectionError(e), responseListener::onError);
                    return;
                }
                mainHandler.post(() -> responseListener.onResponse(buffered));
            }
        });
    }

    /**
     * Saves the response body as dirPath/fileName, making the folder when missing. Progress and
     * the outcome are reported on the main thread; an error status saves nothing.
     */
    public void startDownload(final DownloadListener downloadListener) {
        submit(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(buildRequest()).execute()) {
                    if (response.code() >= 400) {
                        throw serverError(response);
                    }
                    ResponseBody body = response.body();
                    final long totalBytes = body.contentLength();
                    File dir = new File(dirPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    long downloaded = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            downloaded += read;
                            final long soFar = downloaded;
                            final DownloadProgressListener progressListener = downloadProgressListener;
                            if (progressListener != null) {
                                mainHandler.post(() -> progressListener.onProgress(soFar, totalBytes));
                            }
                        }
                    }
                } catch (IOException e) {
                    deliverError(connectionError(e), downloadListener::onError);
                    return;
                } catch (ANError error) {
                    deliverError(error, downloadListener::onError);
                    return;
                }
                mainHandler.post(downloadListener::onDownloadComplete);
            }
        });
    }

    private interface ErrorCallback {
        void onError(ANError error);
    }

    private static void deliverError(final ANError error, final ErrorCallback callback) {
        mainHandler.post(() -> callback.onError(error));
    }

    private void submit(Runnable work) {
        executor.execute(new PrioritizedTask(priority, sequence.getAndIncrement(), work));
    }

    /**
     * Runs the call and returns the body text; a failed connection or a status of 400 and above
     * is an ANError.
     */
    private String executeForBody() throws ANError {
        try (Response response = client.newCall(buildRequest()).execute()) {
            if (response.code() >= 400) {
                throw serverError(response);
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        } catch (IOException e) {
            throw connectionError(e);
        }
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        if ("GET".equals(method)) {
            builder.get();
        } else {
            builder.method(method, buildBody());
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (multipartFiles != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> parameter : multipartParameters.entrySet()) {
                multipart.addFormDataPart(parameter.getKey(), parameter.getValue());
            }
            for (Map.Entry<String, File> part : multipartFiles.entrySet()) {
                File file = part.getValue();
                String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(file, mediaType));
            }
            RequestBody body = multipart.build();
            return uploadProgressListener != null ? new ProgressRequestBody(body, uploadProgressListener) : body;
        }
        if (stringBody != null) {
            return RequestBody.create(stringBody, JSON_MEDIA_TYPE);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
            form.add(parameter.getKey(), parameter.getValue());
        }
        return form.build();
    }

    private static ANError serverError(Response response) {
        ANError error = new ANError(response);
        error.setErrorCode(response.code());
        try {
            ResponseBody body = response.body();
            error.setErrorBody(body != null ? body.string() : null);
        } catch (IOException e) {
            error.setErrorBody(null);
        }
        error.setErrorDetail(ANError.RESPONSE_FROM_SERVER_ERROR);
        return error;
    }

    private static ANError connectionError(IOException e) {
        ANError error = new ANError(e);
        error.setErrorCode(0);
        error.setErrorDetail(ANError.CONNECTION_ERROR);
        return error;
    }

    private static ANError parseError(Exception e) {
        ANError error = new ANError(e);
        error.setErrorCode(0);
        error.setErrorDetail(ANError.PARSE_ERROR);
        return error;
    }

    private static class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
        private final Priority priority;
        private final long order;
        private final Runnable work;

        PrioritizedTask(Priority priority, long order, Runnable work) {
            this.priority = priority;
            this.order = order;
            this.work = work;
        }

        @Override
        public void run() {
            work.run();
        }

        @Override
        public int compareTo(PrioritizedTask other) {
            if (priority != other.priority) {
                return other.priority.ordinal() - priority.ordinal();
            }
            return Long.compare(order, other.order);
        }
    }

    /**
     * Counts the bytes written to the wire and reports them with the body's total length.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final UploadProgressListener listener;

        ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long totalBytes = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long soFar = written;
                    mainHandler.post(() -> listener.onProgress(soFar, totalBytes));
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }

    public static class GetRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public ANRequest build() {
            // Priority is fixed at MEDIUM and the tag at null, because this builder has no setters
            // for them, whereas the library's GetRequestBuilder offers setPriority and setTag.
            return new ANRequest("GET", url, headers, Priority.MEDIUM, null, null, null, null, null, null, null);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private String stringBody;
        private Priority priority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Form-encoded body field, sent when no JSON body is set.
         */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) {
                stringBody = jsonObject.toString();
            }
            return this;
        }

        public PostRequestBuilder addJSONArrayBody(JSONArray jsonArray) {
            if (jsonArray != null) {
                stringBody = jsonArray.toString();
            }
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            // The tag is always null here, whereas the library's PostRequestBuilder offers setTag.
            return new ANRequest("POST", url, headers, priority, null, bodyParameters, stringBody, null, null, null,
                    null);
        }
    }

    public static class MultiPartBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, File> multipartFiles = new LinkedHashMap<>();
        private final Map<String, String> multipartParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            multipartFiles.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipartParameters.put(key, value);
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public MultiPartBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest("POST", url, headers, priority, tag, null, null, multipartFiles, multipartParameters,
                    null, null);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;
        private Priority priority = Priority.MEDIUM;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            // No headers are ever sent, because this builder has no addHeaders, whereas the
            // library's DownloadBuilder offers it.
            return new ANRequest("GET", url, Collections.<String, String>emptyMap(), priority, tag, null, null, null, null,
                    dirPath, fileName);
        }
    }
}
