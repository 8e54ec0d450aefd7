// Stands in for xUtils 2's com.lidroid.xutils.exception.HttpException (not served): a failed request.
package com.lidroid.xutils.exception;

/**
 * Extends Exception directly here, unlike xUtils 2, where HttpException extends BaseException.
 */
public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
