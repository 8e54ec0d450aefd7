// Stands in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest (not served): only its method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only POST exists here, unlike xUtils 2's HttpMethod, which also has GET, PUT, DELETE, HEAD
	 * and others.
	 */
	public enum HttpMethod {
		POST
	}
}
