/*
 * Subclass with a static IntentBuilder_ aimed at SoundService_. AlarmService uses it to send play
 * and stop actions with extras.
 */
package cal.kango_roo.app.ui.service;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class SoundService_ extends SoundService {

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, SoundService_.class);
		}
	}
}
