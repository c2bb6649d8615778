/*
 * Volley request that sends text fields and files as a multipart POST body and parses the reply
 * through GsonRequest. The constructor builds the HttpEntity at once from the two part maps, so
 * entries added to the maps afterwards are not sent. getBodyContentType and getBody both read that
 * single built entity, keeping the header's boundary and the body in step.
 */
package cal.kango_roo.app.http.api;

import cal.kango_roo.app.http.model.MyResponse;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public class MultipartRequest<T extends MyResponse> extends GsonRequest<T> {
	private MultipartEntityBuilder entity = MultipartEntityBuilder.create();
	private HttpEntity httpEntitiy;
	private final Map<String, String> stringParts;
	private final Map<String, File> fileParts;

	public MultipartRequest(String url, Class<T> clazz, Map<String, String> headers,
			Map<String, String> stringParts, Map<String, File> fileParts, OnResponse<T> listener) {

		// null is passed for the parent's parameter map, since the fields are carried by the
		// entity built just below.
		super(Method.POST, url, clazz, headers, null, listener);
		this.stringParts = stringParts;
		this.fileParts = fileParts;
		buildMultipartEntity();
	}

	public MultipartRequest(String url, Class<T> clazz, Map<String, String> headers,
			Map<String, String> params, OnResponse<T> listener) {

		// Text-only form: the empty file map yields a body with only text parts.
		this(url, clazz, headers, params, new HashMap<String, File>(), listener);
	}

	private void buildMultipartEntity() {
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		for (Map.Entry<String, String> entry : stringParts.entrySet()) {
			entity.addTextBody(entry.getKey(), entry.getValue());
		}

		for (Map.Entry<String, File> entry : fileParts.entrySet()) {
			entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
		}
		httpEntitiy = entity.build();
	}

	@Override
	public String getBodyContentType() {

		// This is the entity's multipart content type, which includes the boundary that getBody
		// writes between parts.
		return httpEntitiy.getContentType().getValue();
	}

	public HttpEntity getEntity() {
		return httpEntitiy;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			httpEntitiy.writeTo(bos);
		} catch (IOException e) {
		}
		return bos.toByteArray();
	}
}
