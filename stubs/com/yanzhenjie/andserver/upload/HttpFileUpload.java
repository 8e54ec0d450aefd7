// Stands in for AndServer 1.x's com.yanzhenjie.andserver.upload.HttpFileUpload (not served): commons-fileupload's parser for an HttpUploadContext.
package com.yanzhenjie.andserver.upload;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;

public class HttpFileUpload {

	private final FileUpload fileUpload;

	public HttpFileUpload(FileItemFactory fileItemFactory) {
		fileUpload = new FileUpload(fileItemFactory);
	}

	// FileUpload.parseRequest is overloaded with a servlet type that Android lacks; parseParameterMap parses the same way
	public List<FileItem> parseRequest(RequestContext context) throws FileUploadException {
		List<FileItem> items = new ArrayList<FileItem>();
		for (List<FileItem> named : fileUpload.parseParameterMap(context).values()) {
			items.addAll(named);
		}
		return items;
	}
}
