/*
 * Accepts a multipart POST or PUT, clears the previously unpacked offline directory and saves
 * every uploaded file into the offline directory. It then looks there for yunbo.ywyb. If the file
 * is found it signals Utlis.handler with message 100; either way it replies 200, with a different
 * message. Non-multipart requests get 403, and a save failure or a non-directory target gets 500.
 */
package com.brireria.gupu.ccmtpt.web.handler;

import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.RequestMethod;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.upload.HttpFileUpload;
import com.yanzhenjie.andserver.upload.HttpUploadContext;
import com.yanzhenjie.andserver.util.HttpRequestParser;
import com.brireria.gupu.ccmtpt.utlis.Action;
import com.brireria.gupu.ccmtpt.utlis.Utlis;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.httpcore.HttpEntityEnclosingRequest;
import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.entity.StringEntity;
import org.apache.httpcore.protocol.HttpContext;

/**
 * 上传文件的处理类。
 */
public class UploadHandler implements RequestHandler {

    @Override
    @RequestMapping(method = {RequestMethod.POST, RequestMethod.PUT})
    public void handle(HttpRequest request, HttpResponse response, HttpContext context)
            throws HttpException, IOException {
        if (HttpRequestParser.isMultipartContentRequest(request)) {
            String offileZipName = "yunbo";
            // The unpacked copy under offline/yunbo/ is removed before saving, even if the upload
            // then fails.
            String offlineDirPath = Action.Address.offline + File.separator + offileZipName + File.separator;//离线资源目录
            File offlineDir = new File(offlineDirPath);
            if (offlineDir.exists()){
                Utlis.DeleteFile(offlineDir);
            }
            File offlineFile = new File(Action.Address.offline);//上传文件保存目录
            if(!offlineFile.exists()){
                offlineFile.mkdirs();
            }
            // A failed mkdirs or a plain file at this path both end here as a 500.
            if (offlineFile.isDirectory()) {
                try {
                    processFileUpload(request, offlineFile);//保存上传的离线文件包
                    // Only this exact name counts, so the upload must include a file whose base
                    // name is yunbo.ywyb.
                    File offlinefilePath = new File(Action.Address.offline + File.separator + offileZipName + ".ywyb");//离线资源包路径
                    if (!offlinefilePath.exists()) {
                        response(200, "文件上传成功，但未发现离线资源包！", response);
                    } else {
                        // Message 100 hands the update to Utlis.handler; the HTTP reply does not
                        // wait for it.
                        Utlis.handler.sendEmptyMessage(100);
                        response(200, "文件上传成功，准备更新离线资源包！", response);
                    }
                } catch (Exception e) {
                    response(500, "Save the file when the error occurs.", response);
                }
            } else {// 保存路径不是目录，无法保存。
                response(500, "The server can not save the file.", response);
            }
        } else {// 请上传文件。
            response(403, "请上传离线资源文件.", response);
        }
    }

    private void response(int responseCode, String message, HttpResponse response)
            throws IOException {
        response.setStatusCode(responseCode);
        response.setEntity(new StringEntity(message, "utf-8"));
    }

    private void processFileUpload(HttpRequest request, File saveDirectory) throws Exception{
        // Parts up to 1 MiB stay in memory; larger ones are buffered as temporary files inside
        // saveDirectory itself.
        FileItemFactory factory = new DiskFileItemFactory(1 * 1024 * 1024, saveDirectory);// 文件上传工厂类。
        HttpFileUpload fileUpload = new HttpFileUpload(factory);// 文件上传。

        // Any parse or write error propagates to handle, which answers 500.
        List<FileItem> fileItems = fileUpload.parseRequest(new HttpUploadContext(
                (HttpEntityEnclosingRequest) request));
        for (FileItem fileItem : fileItems) {
            if (!fileItem.isFormField()) {
                // 只取文件名，防止路径穿越
                File uploadedFile = new File(saveDirectory, new File(fileItem.getName()).getName());

                fileItem.write(uploadedFile);
            } else {
                String name = fileItem.getName();
                String value = fileItem.getString();
            }
        }
    }
}
