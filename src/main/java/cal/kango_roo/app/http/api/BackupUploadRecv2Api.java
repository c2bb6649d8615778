/*
 * Uploads a backup file as a multipart POST and reports the parsed GroupBaseUpdate to the
 * listener. The file goes with the app version, the database version and the device id and name.
 * The constructor only stores values. exec checks connectivity, builds the text fields and a
 * one-entry file map, and queues the request, whose result arrives later.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.GroupBaseUpdate;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * アップロードAPI
 *
 */
public class BackupUploadRecv2Api extends ApiBase<BackupUploadRecv2Api, GroupBaseUpdate> {

    private String hash;
    private File file;
    private String version;
    private String dbVersion;
    private String hardwareId;
    private String hardwareName;

    public BackupUploadRecv2Api(String hash,
                                File file,
                                String version,
                                int dbVersion ,
                                String hardwareId,
                                String hardwareName,
                                OnFinished<GroupBaseUpdate> listener) {
        super("backup_uploadrecv2.php", listener);
        this.hash = hash;
        this.file = file;
        this.version = version;
        this.dbVersion = String.valueOf(dbVersion);
        this.hardwareId = hardwareId;
        this.hardwareName = hardwareName;
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        // Same token scheme as the other hash-based calls: MD5 of the salt followed by MD5 of salt
        // plus hash.
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        params.put("version", version);
        params.put("db_version", dbVersion);
        params.put("hardware_id", hardwareId);
        params.put("hardware_name", hardwareName);

        Map<String, File> mediaMap = new HashMap<>();
        // The file is sent under the part name media, in the same request as the text fields.
        mediaMap.put("media", file);

        post(params, mediaMap, GroupBaseUpdate.class, new GsonRequest.OnResponse<GroupBaseUpdate>() {
            @Override
            public void onResponse(GroupBaseUpdate response) {
                // A non-200 status is treated as an error: 503 passes on the server message, and
                // any other status gets the generic one.
                if (response.status.equals(RES_STATUS_OK)) {
                    BackupUploadRecv2Api.this.onSuccess(response);
                } else {
                    BackupUploadRecv2Api.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BackupUploadRecv2Api.this.onError(error);
            }
        });
    }
}
