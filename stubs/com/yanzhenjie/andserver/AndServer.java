// Stands in for AndServer 1.x's com.yanzhenjie.andserver.AndServer (not served): where a Server is built.
package com.yanzhenjie.andserver;

public class AndServer {

	public static Server.Builder serverBuilder() {
		return new Server.Builder();
	}
}
