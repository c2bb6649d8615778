/*
 * Requests a backup download for the user identified by hash and hands the parsed BackUpDownload
 * to the listener. The request also sends the app version and the database version. exec checks
 * connectivity, builds the token and fields, and queues a POST. A status of 200 means success; any
 * other status goes to the error path.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.BackUpDownload;
import cal.kango_roo.app.utils.Utils;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * ダウンロード用API
 *
 */
public class BackupDownloadRecv2Api extends ApiBase<BackupDownloadRecv2Api, BackUpDownload> {

    private String hash;
    private String version;
    private String dbVersion;

    public BackupDownloadRecv2Api(String hash, String version, int dbVersion, OnFinished<BackUpDownload> listener) {
        super("backup_downloadrecv2.php", listener);
        this.hash = hash;
        this.version = version;
        // Stored as a string because every form field is a string; for example 12 becomes "12".
        this.dbVersion = String.valueOf(dbVersion);
    }

    @Override
    public void exec() throws NetworkConnectException {
        super.exec();

        Map<String, String> params = new HashMap<>();
        params.put("token", Utils.MD5(NORMAL_SALT + (Utils.MD5(NORMAL_SALT + hash))));
        params.put("hash", hash);
        params.put("version", version);
        params.put("db_version", dbVersion);

        // Transport failures go to the VolleyError mapping in ApiBase; parsed bodies are checked
        // by status.
        post(params, BackUpDownload.class, new GsonRequest.OnResponse<BackUpDownload>() {
            @Override
            public void onResponse(BackUpDownload response) {
                if (response.status.equals(RES_STATUS_OK)) {
                    BackupDownloadRecv2Api.this.onSuccess(response);
                } else {
                    BackupDownloadRecv2Api.this.onError(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                BackupDownloadRecv2Api.this.onError(error);
            }
        });

    }
}
