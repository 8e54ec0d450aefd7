// Stands in for AndServer 1.x's com.yanzhenjie.andserver.Server (not served): an httpcore HTTP server handing each registered path to its RequestHandler.
package com.yanzhenjie.andserver;

import android.util.Log;

import com.yanzhenjie.andserver.annotation.RequestMapping;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.impl.bootstrap.HttpServer;
import org.apache.httpcore.impl.bootstrap.ServerBootstrap;
import org.apache.httpcore.protocol.HttpContext;
import org.apache.httpcore.protocol.HttpRequestHandler;

public class Server {

	private static final String TAG = "AndServer";

	private final HttpServer httpServer;

	private Server(Builder builder) {
		ServerBootstrap bootstrap = ServerBootstrap.bootstrap().setListenerPort(builder.port).setServerInfo(TAG);
		for (Map.Entry<String, RequestHandler> entry : builder.handlers.entrySet()) {
			bootstrap.registerHandler(entry.getKey(), new Dispatcher(entry.getValue()));
		}
		httpServer = bootstrap.create();
	}

	public void startup() {
		try {
			httpServer.start();
		} catch (IOException e) {
			Log.e(TAG, "startup failed", e);
		}
	}

	public void shutdown() {
		httpServer.shutdown(0, TimeUnit.SECONDS);
	}

	public static class Builder {

		private int port;

		private final Map<String, RequestHandler> handlers = new LinkedHashMap<String, RequestHandler>();

		public Builder port(int port) {
			this.port = port;
			return this;
		}

		public Builder registerHandler(String path, RequestHandler handler) {
			handlers.put(path, handler);
			return this;
		}

		public Server build() {
			return new Server(this);
		}
	}

	// checks the method against the handler's @RequestMapping (405 if not listed), then calls the handler
	private static class Dispatcher implements HttpRequestHandler {

		private final RequestHandler handler;

		private List<RequestMethod> methods;

		Dispatcher(RequestHandler handler) {
			this.handler = handler;
			try {
				RequestMapping mapping = handler.getClass().getMethod("handle", HttpRequest.class, HttpResponse.class,
						HttpContext.class).getAnnotation(RequestMapping.class);
				methods = mapping == null ? null : Arrays.asList(mapping.method());
			} catch (NoSuchMethodException e) {
				methods = null;
			}
		}

		@Override
		public void handle(HttpRequest request, HttpResponse response, HttpContext context)
				throws HttpException, IOException {
			if (methods != null) {
				String method = request.getRequestLine().getMethod();
				boolean allowed = false;
				for (RequestMethod m : methods) {
					allowed = allowed || m.name().equalsIgnoreCase(method);
				}
				if (!allowed) {
					response.setStatusCode(405);
					return;
				}
			}
			handler.handle(request, response, context);
		}
	}
}
