// Stands in for Qiniu's storage: form upload (upload.qiniup.com, up.qiniup.com), the bucket's download domain dl.qiniu.example, and the upload log (uplog.qbox.me).
package replacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * One bucket of files. An upload is a multipart form (token, key, optional crc32, file); the
 * token must be "accessKey:sign:policy" where sign is the HMAC-SHA1 of the policy with this
 * account's secret key, the policy names this bucket (or bucket:key) and its deadline has not
 * passed. The file is kept under its key and served at http://dl.qiniu.example/key.
 */
class QiniuService implements ReplacementServer.Service {

    static final String[] HOSTS = {"upload.qiniup.com", "up.qiniup.com", "uplog.qbox.me", "dl.qiniu.example"};
    static final String BUCKET = "calculator-backup";
    static final String DOWNLOAD_URL = "http://dl.qiniu.example/";

    private static final String ACCESS_KEY = "replacement-access-key";
    private static final String SECRET_KEY = "replacement-secret-key";

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** An upload token for the bucket, valid for an hour (what the app's server hands out). */
    static String uploadToken() {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = base64(("{\"scope\":\"" + BUCKET + "\",\"deadline\":" + deadline + "}")
                .getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    @Override
    public ReplacementServer.Response handle(ReplacementServer.Request request) {
        String host = request.header("Host").replaceFirst(":\\d+$", "");
        if (host.equals("uplog.qbox.me")) {
            return ReplacementServer.Response.json(200, "{}").header("X-Reqid", reqId());
        }
        if (host.equals("dl.qiniu.example")) {
            // Only GET is served here, so a HEAD request for a stored file gets 404, where Qiniu's
            // download domain answers HEAD with the file's headers; a Range header is also ignored
            // and the whole file is always sent.
            byte[] file = "GET".equals(request.method) ? files.get(request.path.substring(1)) : null;
            return file == null
                    ? ReplacementServer.Response.json(404, "{\"error\":\"Document not found\"}")
                    : new ReplacementServer.Response(200, "application/octet-stream", file);
        }
        if (!"POST".equals(request.method)) {
            return error(405, "only allow POST method");
        }
        Map<String, byte[]> form = multipart(request);
        if (form == null || !form.containsKey("file")) {
            return error(400, "file is empty");
        }
        String scope = checkToken(form.containsKey("token")
                ? new String(form.get("token"), StandardCharsets.UTF_8) : "");
        if (scope == null) {
            return error(401, "bad token");
        }
        byte[] file = form.get("file");
        if (form.containsKey("crc32")) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (!new String(form.get("crc32"), StandardCharsets.UTF_8).equals(String.valueOf(crc.getValue()))) {
                return error(406, "crc32 not match");
            }
        }
        String hash = etag(file);
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash;
        if (scope.contains(":") && !scope.equals(BUCKET + ":" + key)) {
            return error(403, "key doesn't match with scope");
        }
        // An existing key is overwritten whatever the scope, while Qiniu, when the scope names
        // only the bucket, refuses to replace a file with different content (status 614, file
        // exists).
        files.put(key, file);
        return ReplacementServer.Response.json(200, "{\"hash\":\"" + hash + "\",\"key\":\"" + key + "\"}")
                .header("X-Reqid", reqId());
    }

    /** The token's scope when its signature, bucket and deadline hold, else null. */
    private static String checkToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(ACCESS_KEY) || !parts[1].equals(sign(parts[2]))) {
            return null;
        }
        String policy = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        Matcher scope = Pattern.compile("\"scope\":\"([^\"]+)\"").matcher(policy);
        Matcher deadline = Pattern.compile("\"deadline\":(\\d+)").matcher(policy);
        // Only scope and deadline are read from the policy; other put-policy fields such as
        // returnBody, fsizeLimit or insertOnly are ignored here, while Qiniu applies them.
        if (!scope.find() || !deadline.find()
                || Long.parseLong(deadline.group(1)) < System.currentTimeMillis() / 1000
                || !scope.group(1).split(":")[0].equals(BUCKET)) {
            return null;
        }
        return scope.group(1);
    }

    /** The parts of a multipart/form-data body by name, or null when the body is not one. */
    private static Map<String, byte[]> multipart(ReplacementServer.Request request) {
        String type = request.header("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return null;
        }
        byte[] body = request.body;
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] value = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, value, 0, value.length);
                parts.put(name.group(1), value);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Qiniu's file hash: SHA-1 of the file (of each 4 MiB block's SHA-1 for larger files), marked and URL-safe base64. */
    private static String etag(byte[] file) {
        try {
            int block = 4 * 1024 * 1024;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] digest;
            byte mark;
            if (file.length <= block) {
                digest = sha1.digest(file);
                mark = 0x16;
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int offset = 0; offset < file.length; offset += block) {
                    sha1.update(file, offset, Math.min(block, file.length - offset));
                    all.update(sha1.digest());
                }
                digest = all.digest();
                mark = (byte) 0x96;
            }
            byte[] marked = new byte[digest.length + 1];
            marked[0] = mark;
            System.arraycopy(digest, 0, marked, 1, digest.length);
            return base64(marked);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String reqId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static ReplacementServer.Response error(int status, String message) {
        return ReplacementServer.Response.json(status, "{\"error\":\"" + message + "\"}").header("X-Reqid", reqId());
    }
}
