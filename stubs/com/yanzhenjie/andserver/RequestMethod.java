// Stands in for AndServer 1.x's com.yanzhenjie.andserver.RequestMethod (not served): the methods a handler accepts.
package com.yanzhenjie.andserver;

/**
 * Only POST and PUT exist in this stub; AndServer's enum also has GET and the other methods.
 */
public enum RequestMethod {
	POST, PUT
}
