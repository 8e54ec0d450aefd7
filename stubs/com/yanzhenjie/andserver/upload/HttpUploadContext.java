// Stands in for AndServer 1.x's com.yanzhenjie.andserver.upload.HttpUploadContext (not served): an httpcore request body as commons-fileupload's UploadContext.
package com.yanzhenjie.andserver.upload;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.fileupload.UploadContext;
import org.apache.httpcore.Header;
import org.apache.httpcore.HttpEntity;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.entity.ContentType;

public class HttpUploadContext implements UploadContext {

	private final HttpEntity entity;

	public HttpUploadContext(HttpEntityEnclosingRequest request) {
		this.entity = request.getEntity();
	}

	@Override
	public String getCharacterEncoding() {
		Charset charset = ContentType.getOrDefault(entity).getCharset();
		return charset == null ? null : charset.name();
	}

	@Override
	public String getContentType() {
		Header header = entity.getContentType();
		return header == null ? null : header.getValue();
	}

	@Override
	public int getContentLength() {
		return (int) entity.getContentLength();
	}

	@Override
	public long contentLength() {
		return entity.getContentLength();
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return entity.getContent();
	}
}
