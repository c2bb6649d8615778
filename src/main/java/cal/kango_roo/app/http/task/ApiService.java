/*
 * Queues TaskAbstract jobs through WorkManager so that they run one after another under the single
 * unique work name. request drops a share download asked for within ten minutes of the last one
 * and rejects tasks that conflict with the last accepted task class. It then stores each accepted
 * task in mTasks under the id of a new ApiWorker request, enqueues that request, and watches its
 * WorkInfo. ApiWorker finds its task by its own id, runs it and waits until the task reports back,
 * putting the outcome in the "ret" output. The observer calls the caller's listener on success,
 * and when mTasks empties, finish resets mLastTask and posts a sticky ApiServiceFinishEvent.
 */
package cal.kango_roo.app.http.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import cal.kango_roo.app.NsCalendarApplication;
import cal.kango_roo.app.utils.LogUtil;
import cal.kango_roo.app.utils.PrefUtil;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApiService {

    private static final String TAG = "[ApiService]";
    private static final String WORK_NAME = "apiService";

    /**
     * Class of the last accepted task. It is null after finish or stopService, and isExecutable
     * compares new tasks against it.
     */
    static private Class<?> mLastTask;
    /**
     * Read and written both from main-thread callbacks and from worker threads, so every access
     * locks on the map itself.
     */
    private static final LinkedHashMap<UUID, TaskAbstract> mTasks = new LinkedHashMap<>();
    /**
     * 10 × 60,000 = 600,000 ms.
     */
    private static final long DOWNLOAD_MIN_INTERVAL = TimeUnit.MINUTES.toMillis(10); // 10分

    public static void request(TaskAbstract task, final AsyncTasksRunner.OnTaskFinishedListener listener) {

        LogUtil.i(TAG, String.format("%s request", task.getClass().getSimpleName()));

        // 実行不要
        if (task instanceof AutoUpdateGroupsOtherMembersTask) {
            Date lastDownload = PrefUtil.getLastShareDownloadStartTime();
            LogUtil.i(TAG, "share last " + lastDownload);
            // The time is stored by AutoUpdateGroupsOtherMembersTask when it starts. For example,
            // a start 9 minutes ago gives 540,000 ≤ 600,000, so the run is skipped and the
            // listener is told it succeeded; after 11 minutes the task is queued.
            if (lastDownload != null && System.currentTimeMillis() - lastDownload.getTime() <= DOWNLOAD_MIN_INTERVAL) {
                LogUtil.i(TAG, "\u5b9f\u884c\u3057\u306a\u3044");
                if (listener != null)
                    listener.onSuccess();
                return;
            }
        }

        LogUtil.i(TAG, "last request -> " + mLastTask);

        // 実行可能かチェック
        if (!isExecutable(task)) {
            LogUtil.i(TAG, "\u5b9f\u884c\u3057\u306a\u3044");
            return;
        }
        // Recorded only after the checks pass, so rejected requests never change the conflict
        // rules.
        mLastTask = task.getClass();

        final OneTimeWorkRequest workRequest = OneTimeWorkRequest.from(ApiWorker.class);

        // RequestQueueに登録
        synchronized (mTasks) {
            // Stored before enqueueing, so the worker can always find its task by id once it
            // starts.
            mTasks.put(workRequest.getId(), task);
        }

        WorkManager manager = WorkManager.getInstance(NsCalendarApplication.getInstance());
        // APPEND_OR_REPLACE adds this request to the end of the existing unique chain, so it waits
        // for earlier tasks. If that chain has failed or was cancelled, WorkManager starts a new
        // chain instead.
        manager.enqueueUniqueWork(WORK_NAME,
                ExistingWorkPolicy.APPEND_OR_REPLACE, workRequest);

        final LiveData<WorkInfo> workInfoLiveData = manager.getWorkInfoByIdLiveData(workRequest.getId());
        final Observer<WorkInfo> observer = new Observer<WorkInfo>() {
            @Override
            public void onChanged(@Nullable WorkInfo workInfo) {
                // Reacts only to finished states. The listener gets onSuccess only when the worker
                // output "ret" is true; no error callback is sent.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    if (workInfo.getOutputData().getBoolean("ret", false) && listener != null)
                        listener.onSuccess();
                    synchronized (mTasks) {
                        // 実行済みのタスクを削除
                        mTasks.remove(workInfo.getId());
                        // finish runs only when no tracked task is left.
                        if (mTasks.size() == 0)
                            finish();
                    }
                    // observeForever has no lifecycle owner, so the observer removes itself after
                    // the first finished state.
                    workInfoLiveData.removeObserver(this);
                }
            }
        };
        workInfoLiveData.observeForever(observer);
    }

    /**
     * キューの処理が完了したこと
     */
    public static class ApiServiceFinishEvent {
    }

    public static class ApiWorker extends Worker {

        /**
         * Starts false and is set by the task's listener. Its value at return becomes the "ret"
         * output.
         */
        private boolean ret;

        public ApiWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {

            try {
                final TaskAbstract task;
                synchronized (mTasks) {
                    task = mTasks.get(this.getId());
                }
                // No entry exists, for example after stopService cleared the map, so the worker
                // ends at once with ret false.
                if (task == null) {
                    return Result.success(new Data.Builder().putBoolean("ret", ret).build());
                }
                LogUtil.i(TAG, String.format("%s start", task.getClass().getSimpleName()));
                final CountDownLatch latch = new CountDownLatch(1);
                task.setListener(new AsyncTasksRunner.OnSyncTaskFinishedListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.i(TAG, String.format("%s success", task.getClass().getSimpleName()));
                        ret = true;
                        latch.countDown();
                    }

                    @Override
                    public void onError() {
                        LogUtil.i(TAG, String.format("%s error", task.getClass().getSimpleName()));
                        ret = false;
                        latch.countDown();
                    }
                }).start();

                // Blocks this worker thread with no timeout until the task calls onSuccess or
                // onError.
                latch.await();
                synchronized (mTasks) {
                    mTasks.remove(this.getId());
                }
            } catch (Exception ex) {
                LogUtil.w(ex);
            }
            // Always returns success, even after an error or exception, so later work in the
            // unique chain still runs; only "ret" carries the outcome.
            return Result.success(new Data.Builder().putBoolean("ret", ret).build());
        }
    }

    /**
     * 実行可能か
     */
    private static boolean isExecutable(TaskAbstract task) {
        // Nothing has been accepted since the last finish or stopService, so any task may run.
        if (mLastTask == null)
            return true;

        Class<?> current = task.getClass();
        // A second request of the same class is refused while the first is the last accepted one.
        // For example, two AutoBackupDbTask requests before finish lead to one run.
        if (mLastTask == current) {
            return false;

        } else if (mLastTask == UpdateGroupsTask.class) {
            // 所属グループ取得中は一部のタスクを受け付けない
            if (current == AutoUpdateGroupsOtherMembersTask.class || current == UpdateGroupMembersTask.class)
                return false;

        } else if (mLastTask == RestoreDbTask.class) {
            // DB復元中はすべて実行しない
            return false;

        } else if (mLastTask == BackupDbTask.class) {
            if (current == AutoBackupDbTask.class)
                return false;
        }

        return true;
    }

    /**
     * 全タスクが完了したこと
     */
    private static void finish() {
        LogUtil.i(TAG, "finish");
        mLastTask = null;
        EventBus.getDefault().postSticky(new ApiServiceFinishEvent());
    }

    /**
     * Cancels the queued unique work and clears the tracked state without posting
     * ApiServiceFinishEvent.
     */
    public static void stopService() {
        LogUtil.i(TAG, "stopService");
        WorkManager manager = WorkManager.getInstance(NsCalendarApplication.getInstance());
        manager.cancelUniqueWork(WORK_NAME); // 前のタスクをキャンセル

        mLastTask = null;
        synchronized (mTasks) {
            mTasks.clear();
        }
    }
}
