/*
 * Streams a file from a URL into app storage on the calling thread, reports bytes written to the
 * progress dialog, and returns the saved file.
 */
package com.fenvolor.washer.utlis;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包（在工作线程里调用），下载过程中更新进度对话框
 */
public class DownLoadManager {

	public static File getFileFromServer(String path, CommonProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		try {
			// 进度对话框的setMax/setProgress可以在工作线程调用
			pd.setMax(conn.getContentLength());
			File file = new File(downloadDir(pd.getContext()), fileName(path));
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int total = 0;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					total += len;
					// Progress is reported after each read of up to 8 KB.
					pd.setProgress(total);
				}
			} finally {
				// The streams are closed even when the copy throws; the exception still reaches
				// the caller, and the partial file stays on disk.
				out.close();
				in.close();
			}
			return file;
		} finally {
			// The connection is closed on every path, including a failure before the streams open.
			conn.disconnect();
		}
	}

	/**
	 * 有外部存储时放在应用的外部文件目录，否则放在缓存目录
	 */
	private static File downloadDir(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = context.getExternalFilesDir(null);
			if (dir != null) {
				return dir;
			}
		}
		return context.getCacheDir();
	}

	private static String fileName(String path) {
		// Takes the last path segment without its query; for example, .../app.apk?v=2 becomes
		// app.apk, and an empty name falls back to update.apk.
		String name = path.substring(path.lastIndexOf('/') + 1);
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.length() == 0 ? "update.apk" : name;
	}
}
