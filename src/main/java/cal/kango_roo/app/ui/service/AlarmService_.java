/*
 * Start this subclass rather than AlarmService so the resource-backed field is set;
 * intent(context) builds an intent aimed at AlarmService_.class.
 */
package cal.kango_roo.app.ui.service;

import android.content.Context;
import android.content.res.Resources;

import cal.kango_roo.app.R;

import org.androidannotations.api.builder.ServiceIntentBuilder;

/**
 * Reads alarm_duration_time (ms) from resources before AlarmService starts, and builds the
 * intents that start it.
 */
public final class AlarmService_ extends AlarmService {

	private void init_() {
		Resources resources_ = this.getResources();
		alarm_duration_time = resources_.getInteger(R.integer.alarm_duration_time);
	}

	@Override
	public void onCreate() {
		// init_ runs before super.onCreate so that AlarmService's own onCreate already sees the
		// resource value.
		init_();
		super.onCreate();
	}

	public static IntentBuilder_ intent(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

		public IntentBuilder_(Context context) {
			super(context, AlarmService_.class);
		}
	}
}
