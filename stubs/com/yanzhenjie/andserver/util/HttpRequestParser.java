// Stands in for AndServer 1.x's com.yanzhenjie.andserver.util.HttpRequestParser (not served): whether a request carries a multipart body.
package com.yanzhenjie.andserver.util;

import java.util.Locale;

import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpRequest;

public class HttpRequestParser {

	public static boolean isMultipartContentRequest(HttpRequest request) {
		if (!(request instanceof HttpEntityEnclosingRequest)) {
			return false;
		}
		Header contentType = request.getFirstHeader("Content-Type");
		return contentType != null && contentType.getValue().toLowerCase(Locale.ENGLISH).startsWith("multipart/");
	}
}
