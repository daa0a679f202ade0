package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Each call starts its own FileJob, and no state is shared between calls.
 */
public class FileOpener {

	/**
	 * Reports how a FileJob ended, either finished or failed with the given throwable.
	 */
	public static interface CompletionListener {
		public void onComplete();
		public void onError(Throwable e);
	}

	/**
	 * Starts a new {@link FileJob} for the given path.
	 */
	public static void openFileWith(Context context, String openPath, String mimeType, CompletionListener onFinish)
	{
		new FileJob().start(context, openPath, mimeType, onFinish);
	}

	/**
	 * Same as {@link #openFileWith(Context, String, String, CompletionListener)} without
	 * the extra argument and the listener.
	 */
	public static void openFile(Context context, String openPath)
	{
		// Passes null as both the MIME type and the listener, so no completion or error is
		// reported.
		openFileWith(context, openPath, null, null);
	}

	public interface Logger {
		void log(String message);
	}

	public interface StorageAccess
	{
		String getFilePath(String fullPath);

		void grant(String fullPath);

		String getMimeType(String path);

		String [] getPermissions();

		void revoke(String fullPath);
	}

	public interface ProcessCallback
	{
		void process(Context caller, String[] permissionsToRequest, String originalPath, File destination, FileJob state);
	}
}
