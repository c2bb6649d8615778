/*
 * Subclass that runs read() on the IntentService worker thread for intents with action "read".
 * IntentBuilder_ builds those intents.
 */
package cal.kango_roo.app.ui.service;

import android.content.Context;
import android.content.Intent;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class RssService_ extends RssService {

	public static final String ACTION_READ = "read";

	@Override
	public void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
		// A null intent is ignored.
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (ACTION_READ.equals(action)) {
			super.read();
		}
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, RssService_.class);
		}

		public IntentBuilder_ read() {
			return action(ACTION_READ);
		}
	}
}
