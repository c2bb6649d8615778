/*
 * Turns any change under the calendar provider into a broadcast to CalendarChangedReceiver.
 * scheduleJob registers a job with a fixed id that triggers on content changes below
 * CalendarContract.CONTENT_URI. A content-URI trigger fires once per scheduling, so onStartJob
 * sends the broadcast and then schedules the job again to keep listening.
 */
package cal.kango_roo.app.ui.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.CalendarContract;

import cal.kango_roo.app.constants.Constants;
import cal.kango_roo.app.ui.receiver.CalendarChangedReceiver;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CalendarChangedJobService extends JobService {
	public static void scheduleJob(Context context) {
		JobScheduler scheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
		JobInfo.Builder builder = new JobInfo.Builder(Constants.TypeJobService.CalendarChanged.getId(),
				new ComponentName(context, CalendarChangedJobService.class));
		// FLAG_NOTIFY_FOR_DESCENDANTS makes changes to any URI below the calendar root fire the
		// job, not just the root itself.
		builder.addTriggerContentUri(new JobInfo.TriggerContentUri(
				CalendarContract.CONTENT_URI,
				JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS));
		scheduler.schedule(builder.build());
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		Intent intent = new Intent(getApplicationContext(), CalendarChangedReceiver.class);
		sendBroadcast(intent);
		jobFinished(params, false);

		// Scheduling again under the same job id replaces the finished job, so only one listener
		// exists.
		scheduleJob(getApplicationContext());
		// false tells the scheduler that no work is still running after this method returns.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		jobFinished(params, false);
		return false;
	}
}
