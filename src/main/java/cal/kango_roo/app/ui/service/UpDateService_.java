/*
 * Routes a "restore" intent to UpDateService.restore and provides a builder for that intent. The
 * builder sets the action and stores the URL under the "url_" key. onHandleIntent first runs the
 * parent's handling. Only when the action matches and extras exist does it read that key back and
 * call restore, passing null if the key is absent.
 */
package cal.kango_roo.app.ui.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class UpDateService_
        extends UpDateService {

    public final static String URL_EXTRA = "url_";
    public final static String ACTION_RESTORE = "restore";

    public UpDateService_(){
        super();
        return;
    }

    public static IntentBuilder_ intent(Context context) {
        return (new IntentBuilder_(context));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The parent's handling runs for every intent, including null ones, before the restore
        // branch is checked.
        super.onHandleIntent(intent);
        if (intent!= (null)) {
            final String action = intent.getAction();
            if (ACTION_RESTORE.equals(action)) {
                final Bundle extras = intent.getExtras();
                if (extras!= (null)) {
                    // The literal must equal URL_EXTRA, or the builder's value is never found.
                    final String url = extras.getString("url_");
                    super.restore(url);
                }
            }
        }
    }

    /**
     * The Intent builder for the {@link UpDateService} service.
     *
     *
     */
    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, UpDateService_.class);
            return;
        }

        /**
         * The builder for the <b>restore</b> action.
         *
         *
         */
        public IntentBuilder_ restore(String url) {
            action(UpDateService_.ACTION_RESTORE);
            super.extra(UpDateService_.URL_EXTRA, url);
            return this;
        }

    }

}
