/*
 * Sends one file to the upload endpoint as a single multipart part and returns the server's reply
 * text. getUploading writes the opening boundary and part headers, streams the file bytes, then
 * writes the closing boundary. Only after the body is closed does it read the status and the
 * answer. Each call opens and disconnects its own connection, so calls share nothing beyond the
 * two constants.
 */
package com.obvetor.gymnasium.common.helper.util;

import com.obvetor.gymnasium.common.http.HttpAPI;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image to upload.do as multipart/form-data (one part named "file"). It blocks, so it
 * is called off the main thread.
 */
public class UploadingProtocol {
    private static final String TAG = UploadingProtocol.class.getSimpleName();
    private static final String LINE_END = "\r\n";

    /**
     * @return the answer's JSON text, or "" when the upload fails
     */
    public String getUploading(File file) {
        // The boundary must not occur in the file bytes; the current time makes a fresh one for
        // each call, and the same text goes into both the Content-Type header and the body.
        String boundary = "----GymUpload" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HttpAPI.HOST_URL + HttpAPI.upload).openConnection();
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.writeBytes("--" + boundary + LINE_END);
            // Written as UTF-8 bytes rather than with writeBytes, which keeps only the low byte of
            // each char and would mangle a non-ASCII file name.
            out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\""
                    + LINE_END).getBytes("UTF-8"));
            out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The CRLF before the boundary ends the file data, and the trailing "--" marks this as
            // the last part.
            out.writeBytes(LINE_END + "--" + boundary + "--" + LINE_END);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Statuses of 400 and above put the body in the error stream, which may be null; that
            // text is returned as well, so the return value alone does not show whether the server
            // accepted the file.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (body != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = body.read(buf)) != -1) {
                    answer.write(buf, 0, n);
                }
                body.close();
            }
            String json = answer.toString("UTF-8");
            Logger.i(TAG, code + " " + json);
            return json;
        } catch (Exception e) {
            Logger.w(TAG, "upload failed: " + e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
