// Stand-in for the school's back end, which can't be had: the Qiniu storage that the app's photos and videos are uploaded to.
package com.sm.kid.stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes the Qiniu SDK's form upload (a multipart/form-data POST to "/" with the fields token,
 * key, file and maybe crc32 and "x:" parameters), keeps the file in memory under its key, and
 * gives it back to a GET of "/" + key.
 */
public class QiniuUploads {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Keeps the uploaded file; answers {"hash", "key"} (the key is the hash when none was given), or null when no file was sent. */
    public JsonObject put(String contentType, byte[] body) {
        // The token is not checked and crc32 is not compared here, unlike Qiniu, which rejects a
        // bad token or a mismatched checksum.
        Map<String, byte[]> fields = parseMultipart(contentType, body);
        byte[] file = fields.get("file");
        if (file == null) {
            return null;
        }
        // This hash is hex SHA-1, unlike Qiniu's, which is its own etag in URL-safe Base64.
        String hash = sha1(file);
        byte[] keyField = fields.get("key");
        String key = keyField == null ? hash : new String(keyField, StandardCharsets.UTF_8);
        files.put(key, file);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("hash", hash);
        rsp.addProperty("key", key);
        return rsp;
    }

    /** The file kept under the key, or null. */
    public byte[] get(String key) {
        return files.get(key);
    }

    /** The parts of a multipart/form-data body by their field name. */
    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> fields = new HashMap<>();
        String boundary = null;
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.startsWith("boundary=")) {
                boundary = param.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return fields;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2; // the CRLF after the delimiter
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, headerEnd, partStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                String name = dispositionName(headers);
                int contentStart = headersEnd + headerEnd.length;
                int contentEnd = next - 2; // the CRLF before the next delimiter
                if (name != null && contentEnd >= contentStart) {
                    byte[] content = new byte[contentEnd - contentStart];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    fields.put(name, content);
                }
            }
            start = next;
        }
        return fields;
    }

    /** The name="..." of the part's Content-Disposition header. */
    private static String dispositionName(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                for (String param : line.split(";")) {
                    param = param.trim();
                    if (param.startsWith("name=")) {
                        return param.substring("name=".length()).replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
