package com.ixtero.c_cyk.net.api;

import com.ixtero.c_cyk.Util.MCException;
import com.ixtero.c_cyk.net.UrlParameters;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP 请求：GET、表单 POST 和带文件的 multipart POST，返回响应内容（UTF-8）；
 * 连接失败或响应码不是 200 时抛出 MCException
 */
class HttpManager {

    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    /**
     * @param method  "GET" 时参数拼在链接后，"POST" 时作为表单内容发送
     * @param headers 额外的请求头，可为 null
     */
    static String openUrl(String url, String method, UrlParameters params, Map<String, String> headers)
            throws MCException {
        HttpURLConnection connection = null;
        try {
            String query = params == null ? "" : params.getString();
            boolean post = "POST".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod(post ? "POST" : "GET");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream os = connection.getOutputStream();
                os.write(body);
                os.close();
            }
            return readResponse(connection);
        } catch (IOException e) {
            throw new MCException("request failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * multipart/form-data POST：params 作为普通字段，filePaths 里的每个文件都放在 fileField 字段下
     */
    static String openFileUrl(String url, UrlParameters params, String fileField, ArrayList<String> filePaths)
            throws MCException {
        String boundary = "----c_cyk" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    String value = params.getValue(i);
                    os.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + params.getKey(i) + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                            + (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
                }
            }
            if (filePaths != null) {
                for (String path : filePaths) {
                    File file = new File(path);
                    // 文字消息也带一个空路径：没有文件的不传
                    if (!file.isFile()) {
                        continue;
                    }
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    os.write(("--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + (contentType == null ? "application/octet-stream" : contentType) + "\r\n\r\n")
                            .getBytes("UTF-8"));
                    InputStream is = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    os.write("\r\n".getBytes("UTF-8"));
                }
            }
            os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            connection.setFixedLengthStreamingMode(os.size());
            OutputStream out = connection.getOutputStream();
            os.writeTo(out);
            out.close();
            return readResponse(connection);
        } catch (IOException e) {
            throw new MCException("upload failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readResponse(HttpURLConnection connection) throws IOException, MCException {
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new MCException("http status " + code, code);
        }
        InputStream is = connection.getInputStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        is.close();
        return baos.toString("UTF-8");
    }
}
