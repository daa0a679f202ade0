/*
 * Loads images asynchronously in two stages. enqueueRequest first schedules a cache read on
 * cachePool. When no local stream opens, loadLocalImage moves the request to downloadPool. Both
 * stages share the pendingRequests map, which holds one entry per RequestKey and is locked on
 * itself at every access; an entry is removed when a result is delivered or when a stage hands
 * off. HTTP redirects are not followed by the connection but cached and replayed as a new cache
 * read for the target. Results reach the request's callback on the main thread unless the entry
 * was cancelled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.huawei.agconnect.apms.instrument.BitmapFactoryInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.URLConnectionInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public class ImageDownloader {
    /**
     * Entries are created in enqueue and removed by removePendingRequest, or by cancelRequest when
     * the future could still be cancelled.
     */
    public static final Map<RequestKey, PendingRequest> pendingRequests = new HashMap<RequestKey, PendingRequest>();

    public static BoundedExecutor downloadPool = new BoundedExecutor(8);

    public static BoundedExecutor cachePool = new BoundedExecutor(2);

    public static Handler mainHandler;

    public static void processCacheRequest(RequestKey key, Context context, boolean allowCachedRedirects) {
        loadLocalImage(key, context, allowCachedRedirects);
    }

    public static void processNetworkRequest(RequestKey key, Context context) {
        downloadImage(key, context);
    }

    /**
     * Returns true whenever an entry existed; if the task could not be cancelled, the entry stays
     * but is flagged, and the later stage drops its result instead of delivering it.
     */
    public static boolean cancelRequest(ImageRequest request) {
        RequestKey key = new RequestKey(request.getUri(), request.getTag());
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(key);
            boolean cancelled = false;
            if (pendingRequest != null) {
                cancelled = true;
                if (pendingRequest.future.cancel()) {
                    pendingRequests.remove(key);
                } else {
                    pendingRequest.cancelled = true;
                }
            }
            return cancelled;
        }
    }

    public static void downloadImage(RequestKey key, Context context) {
        HttpURLConnection connection = null;
        InputStream stream = null;
        Exception error = null;
        boolean sendResult = true;
        Bitmap bitmap = null;
        try {
            URL url = new URL(key.uri.toString());
            connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(url.openConnection());
            // Redirects are handled by hand below so the target can be recorded in RedirectCache.
            connection.setInstanceFollowRedirects(false);
            int responseCode = connection.getResponseCode();
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    // decodeStream yields null for undecodable data, which is then reported as a
                    // null bitmap with no error.
                    stream = ImageStreams.openConnectionStream(context, connection);
                    bitmap = BitmapFactoryInstrumentation.decodeStream(stream);
                    break;
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    // No result is sent for the original key; unless cancelled, the pending entry
                    // moves to a cache read of the redirect target with the same tag, and that
                    // read skips cached redirects.
                    sendResult = false;
                    //handle redirect
                    String location = connection.getHeaderField("location");
                    if (!FileUtils2.isNullOrEmpty(location)) {
                        Uri redirectUri = Uri.parse(location);
                        RedirectCache.cacheRedirect(key.uri, redirectUri);
                        PendingRequest pendingRequest = removePendingRequest(key);
                        if (pendingRequest != null && !pendingRequest.cancelled) {
                            enqueueCacheRead(pendingRequest.request, new RequestKey(redirectUri, key.tag), false);
                        }
                    }
                    break;
                default:
                    // Any other status reads the error body in 128-character chunks into the
                    // exception message, or uses a fixed message when there is no error stream.
                    stream = connection.getErrorStream();
                    StringBuilder errorMessage = new StringBuilder();
                    if (stream != null) {
                        InputStreamReader reader = new InputStreamReader(stream);
                        char[] buffer = new char[128];
                        int bufferLength = 0;
                        while ((bufferLength = reader.read(buffer, 0, buffer.length)) > 0) {
                            errorMessage.append(buffer, 0, bufferLength);
                        }
                        FileUtils2.closeQuietly(reader);
                    } else {
                        errorMessage.append("Unexpected error while downloading an image.");
                    }
                    error = new FacebookException(errorMessage.toString());
                    break;
            }
        } catch (IOException e) {
            error = e;
        } finally {
            // Runs for success and failure alike, so the stream and connection are released before
            // the callback is posted.
            FileUtils2.closeQuietly(stream);
            FileUtils2.disconnectQuietly(connection);
        }

        if (sendResult) {
            notifyResult(key, error, bitmap, false);
        }
    }


    /**
     * A second request for a live key reuses the running entry: the new request replaces the old
     * one, so only its callback gets the result, and a cancelled flag is cleared.
     */
    public static void enqueueRequest(ImageRequest request) {
        if (request == null) {
            return;
        }
        RequestKey key = new RequestKey(request.getUri(), request.getTag());
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = pendingRequests.get(key);
            if (pendingRequest != null) {
                pendingRequest.request = request;
                pendingRequest.cancelled = false;
                pendingRequest.future.updatePriority();
            } else {
                enqueueCacheRead(request, key, request.isCacheEnabled());
            }
        }
    }

    public static void enqueueCacheRead(ImageRequest request, RequestKey key, boolean allowCachedRedirects) {
        enqueue(request, key, cachePool, new CacheReadTask(request.getContext(), key, allowCachedRedirects));
    }

    public static void enqueueDownload(ImageRequest request, RequestKey key) {
        enqueue(request, key, downloadPool, new NetworkDownloadTask(request.getContext(), key));
    }

    /**
     * Put and submit happen under the same lock, so cancelRequest never sees an entry whose future
     * is still null, and a task starting on another thread waits for the lock before touching the
     * map.
     */
    public static void enqueue(ImageRequest request, RequestKey key, BoundedExecutor executor, Runnable completion) {
        synchronized (pendingRequests) {
            PendingRequest pendingRequest = new PendingRequest();
            pendingRequest.request = request;
            pendingRequests.put(key, pendingRequest);
            pendingRequest.future = executor.submit(completion);
        }
    }

    public synchronized static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Removal is the hand-off point: whichever stage removes the entry first owns it, so each
     * entry delivers at most one result.
     */
    public static PendingRequest removePendingRequest(RequestKey key) {
        synchronized (pendingRequests) {
            return pendingRequests.remove(key);
        }
    }

    public static void notifyResult(RequestKey key, final Exception error, final Bitmap result, final boolean isCachedRedirect) {
        PendingRequest pendingRequest = removePendingRequest(key);
        if (pendingRequest != null && !pendingRequest.cancelled) {
            final ImageRequest request = pendingRequest.request;
            final ImageRequest.Callback callback = request.getCallback();
            // A request without a callback still has its entry removed and its result discarded.
            if (callback != null) {
                Handler handler = getMainHandler();
                // Posting to the main looper lets the callback touch views; the result object is
                // built on that thread.
                handler.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (CrashReporter3.isDisabled(this)) return;
                                try {
                                    ImageResult imageResponse = new ImageResult(request, error, isCachedRedirect, result);
                                    callback.onCompleted(imageResponse);
                                } catch (Throwable th) {
                                    CrashReporter3.handleThrowable(th, this);
                                }
                            }
                        }
                );
            }
        }
    }

    public static void loadLocalImage(RequestKey key, Context context, boolean allowCachedRedirects) {
        boolean isCachedRedirect = false;
        InputStream stream = null;
        // Example: a request for A misses locally, downloads and gets a 302 to B; RedirectCache
        // then maps A to B, so a later cache read for A with this flag set opens B directly.
        if (allowCachedRedirects) {
            Uri cachedRedirectUri = RedirectCache.getCachedUri(key.uri);
            if (cachedRedirectUri != null) {
                stream = ImageStreams.openStream(cachedRedirectUri, context);
                if (stream != null) {
                    isCachedRedirect = true;
                }
            }
        }
        if (!isCachedRedirect) {
            stream = ImageStreams.openStream(key.uri, context);
        }

        if (stream != null) {
            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(stream);
            FileUtils2.closeQuietly(stream);
            notifyResult(key, null, bitmap, isCachedRedirect);
        } else {
            PendingRequest pendingRequest = removePendingRequest(key);
            if (pendingRequest != null && !pendingRequest.cancelled) {
                enqueueDownload(pendingRequest.request, key);
            }
        }
    }


    public static class PendingRequest {
        /**
         * cancelled is set when the future could not be cancelled, so the running stage checks it
         * before going on.
         */
        public BoundedExecutor.Task future;
        public ImageRequest request;
        public boolean cancelled;

        public PendingRequest() {
        }
    }

    public static class CacheReadTask implements Runnable {
        public Context context;
        public RequestKey key;
        public boolean allowCachedRedirects;

        public CacheReadTask(Context context, RequestKey key, boolean allowCachedRedirects) {
            this.context = context;
            this.key = key;
            this.allowCachedRedirects = allowCachedRedirects;
        }

        @Override
        public void run() {
            if (CrashReporter3.isDisabled(this)) return;
            try {
                processCacheRequest(this.key, this.context, this.allowCachedRedirects);
            } catch (Throwable th) {
                CrashReporter3.handleThrowable(th, this);
            }
        }
    }

    public static class NetworkDownloadTask implements Runnable {
        public Context context;
        public RequestKey key;

        public NetworkDownloadTask(Context context, RequestKey key) {
            this.context = context;
            this.key = key;
        }

        @Override
        public void run() {
            if (CrashReporter3.isDisabled(this)) return;
            try {
                processNetworkRequest(this.key, this.context);
            } catch (Throwable th) {
                CrashReporter3.handleThrowable(th, this);
            }
        }
    }

    public static class RequestKey {
        public Uri uri;
        public Object tag;

        public RequestKey(Uri uri, Object tag) {
            this.uri = uri;
            this.tag = tag;
        }

        /**
         * Keys match only when they hold the very same Uri and tag objects, not merely equal ones.
         */
        @Override
        public boolean equals(Object o) {
            boolean isEqual = false;
            if (o != null && o instanceof RequestKey) {
                RequestKey other = (RequestKey) o;

                isEqual = (other.uri == uri) && (other.tag == tag);
            }
            return isEqual;
        }

        @Override
        public int hashCode() {
            // Both uri and tag must be non-null here; the value is (29*37+uri hash)*37+tag hash,
            // so a uri hash of 0 and a tag hash of 1 give 1073*37+1=39702.
            final int PRIME = 37;
            int result = 29;
            result = result * PRIME + uri.hashCode();
            result = result * PRIME + tag.hashCode();
            return result;
        }
    }
}
