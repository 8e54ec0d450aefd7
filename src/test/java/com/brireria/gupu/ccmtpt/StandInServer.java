/*
 * Launches the Python server script as a child process on a port it chooses and reads its address
 * from the first output line. A daemon thread then copies every later line into a shared list
 * guarded by that list's monitor. requests() sends a numbered marker request to know the list has
 * caught up; the marker and uploads() both go through get(). await() drives the Robolectric main
 * looper so app callbacks run while a test waits. close() must be called, or the process and temp
 * data file stay behind.
 */
package com.brireria.gupu.ccmtpt;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/**
 * Runs the server stand-in (stubs/server/server.py) on a free loopback port for one test.
 * requests() gives the lines it printed, one a request, without the helper's own /standin/ requests.
 */
public class StandInServer implements AutoCloseable {
	/**
	 * Relative to the working directory the tests run in.
	 */
	private static final String DIR = "stubs/server/";
	private final Process process;
	/**
	 * Temp data file written by start(String), or null; deleted on close.
	 */
	private final File data;
	private final String url;
	/**
	 * Written by the reader thread and read by requests(); every access holds its monitor.
	 */
	private final List<String> lines = new ArrayList<String>();
	/**
	 * Counts marker requests so each has a unique query.
	 */
	private int sync = 0;

	private StandInServer(File data) throws IOException {
		this.data = data;
		// Port 0 lets the script pick a free port and report it.
		ProcessBuilder pb = new ProcessBuilder("python3", DIR + "server.py", "--port", "0");
		if (data != null) {
			pb.command().add("--data");
			pb.command().add(data.getAbsolutePath());
		}
		// stderr is merged into stdout, so a startup error shows up as the first line in the
		// exception.
		process = pb.redirectErrorStream(true).start();
		final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String first = in.readLine();
		if (first == null || !first.startsWith("listening on ")) {
			process.destroy();
			throw new IOException("server stand-in did not start: " + first);
		}
		url = first.substring("listening on ".length()).trim();
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = in.readLine()) != null;) {
					synchronized (lines) {
						lines.add(line);
						// Wakes requests() while it waits for its marker.
						lines.notifyAll();
					}
				}
			} catch (IOException e) {
			}
		});
		// Daemon, so the reader never keeps the JVM running; it ends when the process output
		// closes.
		reader.setDaemon(true);
		reader.start();
	}

	/** The stand-in with its own data file, stubs/server/data.json. */
	public static StandInServer start() {
		return start(null);
	}

	/** The stand-in with the given text as its data file (null: the default one). */
	public static StandInServer start(String dataJson) {
		try {
			File file = null;
			if (dataJson != null) {
				// The text goes to a temp file because the script takes its data by path.
				file = File.createTempFile("standin", ".json");
				Files.write(file.toPath(), dataJson.getBytes(StandardCharsets.UTF_8));
			}
			return new StandInServer(file);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String defaultData() {
		try {
			return new String(Files.readAllBytes(new File(DIR + "data.json").toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** "http://127.0.0.1:PORT" */
	public String url() {
		return url;
	}

	/** "127.0.0.1:PORT", as typed on the login screen */
	public String hostPort() {
		return url.substring("http://".length());
	}

	/** JSON text: {"online":[{fields}], "device_data":[...], ...}, json_data parsed into the fields. */
	public String uploads() {
		return get("/standin/uploads");
	}

	/** The request lines printed so far, joined with "\n". */
	public String requests() {
		// The marker is a real request. The server prints lines in arrival order, so seeing its
		// GET line means every earlier request has been read. The third call, for example, waits
		// for GET /standin/uploads?sync=3.
		String mark = "/standin/uploads?sync=" + (++sync);
		get(mark);
		long end = System.currentTimeMillis() + 5000;
		StringBuilder sb = new StringBuilder();
		synchronized (lines) {
			// Waits at most 5 s in 50 ms steps; on timeout or interrupt it returns whatever lines
			// it has.
			while (!lines.contains("GET " + mark) && System.currentTimeMillis() < end) {
				try {
					lines.wait(50);
				} catch (InterruptedException e) {
					break;
				}
			}
			for (String line : lines) {
				// Drops every /standin/ line of this helper, markers included.
				if (!line.startsWith("GET /standin/")) {
					sb.append(sb.length() > 0 ? "\n" : "").append(line);
				}
			}
		}
		return sb.toString();
	}

	private String get(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + path).openConnection();
			// For a 4xx or 5xx answer getInputStream throws, which ends up as
			// IllegalStateException.
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void close() {
		process.destroy();
		try {
			// Waits for the process to exit so its port is released; an interrupt is passed back
			// to the thread.
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (data != null) {
			data.delete();
		}
	}

	/** Idles the main looper until cond holds or timeoutMs have passed; whether it held. */
	public static boolean await(BooleanSupplier cond, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// Idling runs queued main-looper messages on this thread, so Handler messages the app
			// posted are handled before cond is checked; cond is checked at least once even with a
			// zero timeout.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}
}
