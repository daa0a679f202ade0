/*
 * Downloads a URL's content into a file on an AsyncTask background thread, then hands the file to
 * a listener. doInBackground ignores its varargs and uses the url field. It copies the stream in 8
 * KB chunks and reports success only when the byte count matches the advertised content length, or
 * when none was advertised. onPostExecute calls the listener only for a true result, and both
 * steps use the CrashReporter3 guard.
 */
package unnamed;

import android.os.AsyncTask;

import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.URLConnectionInstrumentation;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

@Instrumented
public class FileDownloadTask extends AsyncTask<String, Void, Boolean> {
    public String url;
    public File target;
    public DownloadListener listener;

    public FileDownloadTask(String url, File target, DownloadListener listener){
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(String... urls) {
        if (CrashReporter3.isCrashing(this)) {
            return null;
        }
        try {
            try {
                URL url = new URL(this.url);
                // This connection is used only to read the content length; the bytes themselves
                // come from a separate url.openStream() call.
                URLConnection connection = URLConnectionInstrumentation.openConnection(url.openConnection());
                long length = connection.getContentLength();
                DataInputStream reader = new DataInputStream(url.openStream());
                DataOutputStream fos;
                try {
                    // If the target file cannot be opened, the input stream is closed before
                    // rethrowing so it does not stay open. The outer catch then turns the failure
                    // into false.
                    fos = new DataOutputStream(new FileOutputStream(target));
                } catch (Exception e) {
                    reader.close();
                    throw e;
                }
                byte[] buffer = new byte[8192];
                long total = 0;
                int read;
                try {
                    while ((read = reader.read(buffer)) != -1) {
                        fos.write(buffer, 0, read);
                        total += read;
                    }
                    fos.flush();
                } finally {
                    reader.close();
                    fos.close();
                }
                // A length of -1 means none was advertised, so any completed copy counts. For
                // example, with length 1000, reading 1000 bytes gives true and 900 gives false.
                return length < 0 || total == length;
            } catch (Exception e) {
                return false;
            }
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
            return null;
        }
    }

    @Override
    public void onPostExecute(Boolean res) {
        if (CrashReporter3.isCrashing(this)) {
            return;
        }
        try {
            // A false result reports nothing to the listener.
            if (res) listener.onDownloaded(target);
        } catch (Throwable th) {
            CrashReporter3.handleThrowable(th, this);
        }
    }

    public interface DownloadListener{
        void onDownloaded(File file);
    }
}
