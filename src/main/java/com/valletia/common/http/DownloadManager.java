/*
 * Downloads a URL into an app-private download folder, using a new thread for each call. The body
 * streams into a .tmp file that is renamed into place only after it has been read in full. The
 * listener gets onWaitingTask on the calling thread; progress, finish and error are posted through
 * a main-looper Handler. A lazily created, synchronized singleton fixes the save directory once.
 */
package com.valletia.common.http;

import android.os.Handler;
import android.os.Looper;

import com.valletia.common.utils.LogUtil;
import com.valletia.common.utils.ToolsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 后台线程下载到保存目录, 在主线程回调进度与结果
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";

	private static DownloadManager instance;

	/**
	 * Bound to the main looper, so the listener calls posted through it run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private String mSaveDir;

	public interface FileDownloadListener {
		void onWaitingTask();

		void onPauseTask();

		void onDownloadProgress(long fileSize, long downloadedSize);

		void onFinishTask(File file);

		void onErrorTask();
	}

	private DownloadManager() {
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		File dir = ToolsUtil.getApplicationContext().getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(ToolsUtil.getApplicationContext().getFilesDir(), "download");
		}
		dir.mkdirs();
		// Ends with the separator so a file name can be appended directly.
		mSaveDir = dir.getPath() + File.separator;
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/**
	 * 保存目录, 以分隔符结尾
	 */
	public String getmSaveDir() {
		return mSaveDir;
	}

	/**
	 * 下载文件到保存目录 (先写临时文件, 完成后改名)
	 */
	public void downloadFile(final String fileName, final String url, final FileDownloadListener listener) {
		// Runs on the caller's thread before the worker starts.
		listener.onWaitingTask();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(mSaveDir + fileName);
				// Writing into a separate .tmp file leaves an earlier file of the same name alone
				// until the new body has fully arrived.
				File tmpFile = new File(mSaveDir + fileName + ".tmp");
				HttpURLConnection connection = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(30000);
					// Any status other than 200, including redirects the connection did not
					// follow, becomes an IOException and ends in onErrorTask.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("http " + connection.getResponseCode());
					}
					// getContentLength is -1 when the server sends no length, and that value
					// reaches listeners as fileSize unchanged.
					final long fileSize = connection.getContentLength();
					in = connection.getInputStream();
					out = new FileOutputStream(tmpFile);
					byte[] buffer = new byte[8192];
					long downloaded = 0;
					long lastPost = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						downloaded += len;
						long now = System.currentTimeMillis();
						// Progress posts are limited to one per 200 ms. lastPost starts at 0, so
						// the first chunk always posts.
						if (now - lastPost > 200) {
							lastPost = now;
							postProgress(listener, fileSize, downloaded);
						}
					}
					// Closed and set to null before the rename so the data is flushed and finally
					// does not close it again.
					out.close();
					out = null;
					// A final post reports the full byte count, which the throttle may have
					// skipped.
					postProgress(listener, fileSize, downloaded);
					if (file.exists()) {
						file.delete();
					}
					// renameTo returns false instead of throwing, so a failed rename is turned
					// into an IOException and takes the error path.
					if (!tmpFile.renameTo(file)) {
						throw new IOException("rename " + tmpFile);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFinishTask(file);
						}
					});
				} catch (IOException e) {
					LogUtil.e(TAG, e.getMessage());
					// Deletes the partial .tmp file before reporting the error.
					tmpFile.delete();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onErrorTask();
						}
					});
				} finally {
					try {
						if (in != null) {
							in.close();
						}
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						LogUtil.e(TAG, e.getMessage());
					}
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}

	private void postProgress(final FileDownloadListener listener, final long fileSize, final long downloaded) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownloadProgress(fileSize, downloaded);
			}
		});
	}
}
