// Stands in for the app's own server (api.example, api.calc.example): /calculator/api/getQiniuToken, user/backup, user/restore, user/logoff, channel/getState.
package replacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers {"success": true|false, "msg": ..., "data": ...}. It records each user's backups (the
 * key of the uploaded file and the time), gives back the last one as a download URL, and forgets a
 * user who logs off. Users come from the WeChat sign-in, which is not part of this replacement: a
 * user id is known from its first backup. Channels flagged for getState are listed by
 * -Dreplacement.flaggedChannels (comma separated, none by default).
 */
class AppService implements ReplacementServer.Service {

    private static final String PREFIX = "/calculator/api/";

    /** Backup records by user id: each is {key, time}, oldest first. */
    private final Map<String, List<String[]>> backups = new ConcurrentHashMap<>();
    private final Set<String> flaggedChannels = new HashSet<>(Arrays.asList(
            System.getProperty("replacement.flaggedChannels", "").split(",")));

    @Override
    public ReplacementServer.Response handle(ReplacementServer.Request request) {
        if (!"POST".equals(request.method) || !request.path.startsWith(PREFIX)) {
            return ReplacementServer.Response.json(404, failureBody("接口不存在"));
        }
        Map<String, String> params = request.values();
        String userId = params.get("userId");
        switch (request.path.substring(PREFIX.length())) {
            case "getQiniuToken":
                return success("\"" + QiniuService.uploadToken() + "\"");
            case "user/backup":
                String key = params.get("backupUrl");
                if (empty(userId) || empty(key)) {
                    return failure("参数错误");
                }
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                backups.computeIfAbsent(userId, id -> new ArrayList<>()).add(new String[]{key, time});
                return success("\"" + time + "\"");
            case "user/restore":
                List<String[]> records = empty(userId) ? null : backups.get(userId);
                if (records == null || records.isEmpty()) {
                    return failure("暂无备份数据");
                }
                return success("\"" + QiniuService.DOWNLOAD_URL + records.get(records.size() - 1)[0] + "\"");
            case "user/logoff":
                if (empty(userId) || empty(params.get("openId"))) {
                    return failure("参数错误");
                }
                backups.remove(userId);
                return success("null");
            case "channel/getState":
                if (empty(params.get("name"))) {
                    return failure("参数错误");
                }
                return success("{\"state\":" + flaggedChannels.contains(params.get("name")) + "}");
            default:
                return ReplacementServer.Response.json(404, failureBody("接口不存在"));
        }
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String failureBody(String message) {
        return "{\"success\":false,\"msg\":\"" + message + "\",\"data\":null}";
    }

    private static ReplacementServer.Response failure(String message) {
        return ReplacementServer.Response.json(200, failureBody(message));
    }

    /** data is JSON: a quoted string, an object or null. */
    private static ReplacementServer.Response success(String data) {
        return ReplacementServer.Response.json(200, "{\"success\":true,\"msg\":\"\",\"data\":" + data + "}");
    }
}
