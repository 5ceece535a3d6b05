/*
 * Accepts a multipart form upload posted to the server root and keeps its file part in the shared
 * store's uploads map, under the form's key or, when there is none, under the file's etag. GET
 * qiniu/{key} then serves the stored bytes back with the part's own content type.
 */
package com.belbelor.music.server;

import com.belbelor.music.server.BackendStandIn.Reply;
import com.belbelor.music.server.BackendStandIn.Req;
import com.belbelor.music.server.Store.Upload;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import static com.belbelor.music.server.BackendStandIn.obj;

/**
 * Stands in for Qiniu's form upload (the upload host points at this server): a multipart POST
 * to the root with the fields token, key (optional) and file stores the file and answers as
 * Qiniu does, {hash, key}, plus the url where this server serves it back (GET qiniu/{key}).
 */
final class QiniuUpload {

    /** Qiniu's etag block size. */
    private static final int BLOCK = 4 * 1024 * 1024;

    private QiniuUpload() {
    }

    static void routes(BackendStandIn b) {
        Store s = b.store;
        b.route("POST", "", q -> upload(b, s, q));
        b.route("GET", "qiniu/{}", q -> download(s, q));
    }

    private static Reply error(int status, String msg) {
        return new Reply(status, "application/json; charset=utf-8",
                BackendStandIn.GSON.toJson(obj("error", msg)).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply upload(BackendStandIn b, Store s, Req q) {
        String type = q.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return error(400, "multipart/form-data expected");
        }
        String boundary = type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        Map<String, String> fields = new HashMap<>();
        Upload file = parse(q.body, boundary, fields);
        // Any non-empty token is accepted here, whereas Qiniu checks the upload token's signature,
        // scope and deadline and answers 401 to one that fails.
        if (fields.getOrDefault("token", "").isEmpty()) {
            return error(401, "token not specified");
        }
        if (file == null) {
            return error(400, "file not specified");
        }
        String hash = etag(file.bytes);
        String key = fields.getOrDefault("key", "");
        if (key.isEmpty()) {
            key = hash;
        }
        // An existing key is replaced without any check, whereas Qiniu refuses to overwrite a key
        // (error 614) unless the token's scope allows it.
        s.uploads.put(key, file);
        String url = b.base() + "qiniu/" + URLEncoder.encode(key, StandardCharsets.UTF_8).replace("+", "%20");
        BackendStandIn.log("stored upload " + key + " (" + file.bytes.length + " bytes) at " + url);
        return Reply.raw(obj("hash", hash, "key", key, "url", url));
    }

    private static Reply download(Store s, Req q) {
        Upload f = s.uploads.get(q.arg(0));
        if (f == null) {
            return error(404, "no such file or directory");
        }
        return new Reply(200, f.type, f.bytes);
    }

    /** Reads the form fields into {@code fields} and returns the part named "file", or null. */
    private static Upload parse(byte[] body, String boundary, Map<String, String> fields) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Upload file = null;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            String name = attribute(headers, "name");
            if ("file".equals(name)) {
                file = new Upload();
                file.name = attribute(headers, "filename");
                file.type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        file.type = line.substring(13).trim();
                    }
                }
                file.bytes = content;
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return file;
    }

    private static String attribute(String headers, String attr) {
        String marker = " " + attr + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + attr + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int n = Math.max(0, from); n <= data.length - pattern.length; n++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[n + k] != pattern[k]) {
                    continue outer;
                }
            }
            return n;
        }
        return -1;
    }

    /** Qiniu's etag: URL-safe base64 of 0x16 + SHA-1 (one block) or 0x96 + SHA-1 of the block SHA-1s. */
    static String etag(byte[] data) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] out;
            if (data.length <= BLOCK) {
                out = concat((byte) 0x16, sha1.digest(data));
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += BLOCK) {
                    all.update(sha1.digest(Arrays.copyOfRange(data, off, Math.min(data.length, off + BLOCK))));
                }
                out = concat((byte) 0x96, all.digest());
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }
}
