// Stands in for xUtils 2's com.lidroid.xutils.HttpUtils (not served): real HTTP with HttpURLConnection on a background thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	// xUtils keeps answers of GET requests this long; send() here only posts, which it never caches
	public HttpUtils configCurrentHttpCacheExpiry(long currentHttpCacheExpiry) {
		return this;
	}

	/**
	 * In this stub, send and download return nothing, unlike xUtils 2, where they return an
	 * HttpHandler through which a running request can be cancelled.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		EXECUTOR.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = open(url);
				conn.setRequestMethod(method.name());
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write((params == null ? "" : params.toFormBody()).getBytes("UTF-8"));
				out.close();
				if (ok(conn, callBack)) {
					String result = new String(readAll(conn.getInputStream()), "UTF-8");
					post(() -> callBack.onSuccess(new ResponseInfo<String>(result)));
				}
			} catch (Exception e) {
				fail(callBack, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	// autoResume: go on from the bytes already in target (Range); autoRename: take the name the server gives
	public void download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		EXECUTOR.execute(() -> {
			HttpURLConnection conn = null;
			try {
				File file = new File(target);
				File dir = file.getAbsoluteFile().getParentFile();
				dir.mkdirs();
				long have = autoResume && file.exists() ? file.length() : 0;
				conn = open(url);
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				if (ok(conn, callBack)) {
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, conn.getResponseCode() == 206);
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					String disposition = conn.getHeaderField("Content-Disposition");
					if (autoRename && disposition != null && disposition.contains("filename=")) {
						File named = new File(dir, new File(disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim()).getName());
						if (file.renameTo(named)) {
							file = named;
						}
					}
					File result = file;
					post(() -> callBack.onSuccess(new ResponseInfo<File>(result)));
				}
			} catch (Exception e) {
				fail(callBack, e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		});
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	// a status of 300 or more is a failure
	private static boolean ok(HttpURLConnection conn, RequestCallBack<?> callBack) throws Exception {
		int status = conn.getResponseCode();
		if (status < 300) {
			return true;
		}
		String reason = conn.getResponseMessage() == null ? String.valueOf(status) : conn.getResponseMessage();
		post(() -> callBack.onFailure(new HttpException(status, reason), reason));
		return false;
	}

	private static void fail(RequestCallBack<?> callBack, Exception e) {
		String msg = e.getMessage() == null ? e.toString() : e.getMessage();
		post(() -> callBack.onFailure(new HttpException(e), msg));
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toByteArray();
	}
}
