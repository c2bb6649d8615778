/*
 * An IntentService whose restore() downloads a file from Constants.baseUrl plus a given path into
 * newNscal.db in the app's external Downloads directory. On success it posts DbUpdateEvent with
 * the file's absolute path. An empty path or any exception during connect or copy posts
 * RestoreErrorEvent with OTHER instead.
 */
package cal.kango_roo.app.ui.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.event.DbUpdateEvent;
import cal.kango_roo.app.utils.Utils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;

public class UpDateService extends IntentService {
	public UpDateService() {
		super(UpDateService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	@SuppressWarnings("unused")
	void restore(final String filePass) {
		if(StringUtils.isEmpty(filePass)){
			onError();
			return;
		}
		String openUrl = Constants.baseUrl + filePass;
		// Decoding applies to the whole joined URL, base included.
		openUrl = Utils.decodeURIComponent(openUrl);
		URL url;
		InputStream is = null;
		OutputStream os = null;
		File targetDir = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		targetDir.mkdirs();
		// FileOutputStream overwrites any earlier download at this path.
		File targetFile = new File(targetDir, "newNscal.db");
		try {
			url = new URL(openUrl);

			// 接続
			is = url.openConnection().getInputStream();
			try {
				byte[] buf = new byte[1024];
				os = new FileOutputStream(targetFile);
				int read = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((read = is.read(buf)) != -1) {
					os.write(buf, 0, read);
				}

			} catch (Exception e) {
				onError();
				return;
			} finally {
				// Both streams are closed even when the copy fails and returns early.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (MalformedURLException e) {
			onError();
			return;
		} catch (Exception e) {
			onError();
			return;
		}

		// Reached only when no exception occurred.
		EventBus.getDefault().post(new DbUpdateEvent(targetFile.getAbsolutePath()));
	}

	public enum TypeRestoreError {
		OTHER,
	}

	public static class RestoreErrorEvent {
		public final TypeRestoreError typeRestoreError;

		public RestoreErrorEvent(TypeRestoreError typeRestoreError) {
			this.typeRestoreError = typeRestoreError;
		}
	}

	private void onError() {
		// OTHER is the only error type defined.
		onError(TypeRestoreError.OTHER);
	}

	private void onError(final TypeRestoreError typeRestoreError) {
		EventBus.getDefault().post(new RestoreErrorEvent(typeRestoreError));
	}
}
