/*
 * An IntentService whose read() fetches the RSS feed at Constants.RSS_URL, stores its items
 * through SQLHelper and posts UpdateRssBadgeEvent. RssService_ routes intents to read().
 */
package cal.kango_roo.app.ui.service;

import android.app.IntentService;
import android.content.Intent;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.db.SQLHelper;
import cal.kango_roo.app.event.UpdateRssBadgeEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URL;

import nl.matshofman.saxrssreader.RssFeed;
import nl.matshofman.saxrssreader.RssReader;

import org.xml.sax.SAXException;

public class RssService extends IntentService {
	public RssService() {
		super(RssService.class.getSimpleName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}

	@SuppressWarnings("unused")
	void read() {
		try {
			RssFeed feed = RssReader.read(new URL(Constants.RSS_URL));
			SQLHelper.getInstance().addRssItems(feed.getRssItems());
		} catch (SAXException | IOException e) {
		}
		// Posted outside the try, so listeners refresh whether or not the fetch succeeded.
		EventBus.getDefault().post(new UpdateRssBadgeEvent());
	}
}
