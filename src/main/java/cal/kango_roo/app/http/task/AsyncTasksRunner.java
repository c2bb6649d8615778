/*
 * Runs an array of SequentialAsyncTask steps in order. Each step is started through kickByRunner
 * with this runner and reports back through onCurrentTaskFinished. The runner moves on only when
 * more steps remain and the current step reports tasksContinuable. Otherwise it stops and tells
 * the listener: onSuccess if the last step ended continuable or the early-stop flag was set,
 * onError when the listener is an OnSyncTaskFinishedListener.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.utils.LogUtil;

/**
 * 順番に実行する非同期のタスクを管理するクラス
 */
public class AsyncTasksRunner {

    /**
     * Index into mTasks of the running step. It only increases, and only through executeNextTask.
     */
    private int mCurrentIndex = 0;

    private SequentialAsyncTask[] mTasks;
    private OnTaskFinishedListener mListener;

    /**
     * コンストラクタ
     *
     * @param listener 終了時のリスナー
     * @param tasks    順番に実行するタスク
     */
    public AsyncTasksRunner(OnTaskFinishedListener listener, SequentialAsyncTask... tasks) {
        mListener = listener;
        mTasks = tasks;
    }

    /**
     * すべてのタスクを開始する
     */
    public void begin() {
        // With an empty array no step runs and the listener is never called.
        if (mTasks.length > 0) {
            log("\u30bf\u30b9\u30af\u958b\u59cb");
            executeCurrentTask();
        }
    }

    private void executeCurrentTask() {
        log("\u30bf\u30b9\u30af\u5b9f\u884c -> " + mCurrentIndex);
        getCurrentTask().kickByRunner(this);
    }

    private SequentialAsyncTask getCurrentTask() {
        return mTasks[mCurrentIndex];
    }

    /**
     * 現在のタスクが完了したら呼び出す
     */
    public void onCurrentTaskFinished() {
        onCurrentTaskFinished(false);
    }

    /**
     * 現在のタスクが完了したら呼び出す
     *
     * @param nullException true: 以降のタスクを実行せず成功とみなす / false: 通常通り次のタスクへ進む
     */
    public void onCurrentTaskFinished(boolean nullException) {
        // The early-stop flag ends the chain but still reports success, whatever steps remain.
        if (nullException) {
            log("\u6b21\u306e\u30bf\u30b9\u30af\u3078\u79fb\u52d5\u3057\u306a\u3044");
            if (mListener != null) {
                mListener.onSuccess();
            }

        } else if (canMoveToNextTask()) {
            log("\u6b21\u306e\u30bf\u30b9\u30af\u3078\u79fb\u52d5\u3059\u308b");
            executeNextTask();

        } else {
            log("\u6b21\u306e\u30bf\u30b9\u30af\u3078\u79fb\u52d5\u3057\u306a\u3044");
            if (mListener != null) {
                // Example with three steps: if step 1 is not continuable, it is not the last step,
                // so a sync listener gets onError and a plain OnTaskFinishedListener gets nothing.
                // If step 2 ends continuable, onSuccess is called.
                if (isLastTask() && getCurrentTask().tasksContinuable()) {
                    mListener.onSuccess();
                } else if (mListener instanceof OnSyncTaskFinishedListener)
                    ((OnSyncTaskFinishedListener) mListener).onError();
            }
        }
    }

    /**
     * 現在のタスクが最後かどうかを返す
     *
     * @return 現在のタスクが最後の場合はtrueを返す
     */
    private boolean isLastTask() {
        return mCurrentIndex == mTasks.length - 1;
    }

    /**
     * 次のタスクへ移動しても大丈夫かどうかを返す
     *
     * @return 現在のタスクが最後だった場合falseを返す
     */
    private boolean canMoveToNextTask() {
        return !isLastTask() && getCurrentTask().tasksContinuable();
    }

    /**
     * 次のタスクを実行する
     */
    private void executeNextTask() {
        ++mCurrentIndex;
        executeCurrentTask();
    }

    /**
     * リスナーインターフェース
     */
    public interface OnTaskFinishedListener {

        public void onSuccess();
    }

    /**
     * Both callbacks are empty by default, so callers override only what they need; onError exists
     * only on this subtype.
     */
    static class OnSyncTaskFinishedListener implements OnTaskFinishedListener {

        public void onSuccess() {
        }

        /**
         * 最後のタスクまで到達できなかった場合に実行される
         */
        public void onError() {
        }

    }

    private void log(String msg) {
        LogUtil.d("[task]", msg);
    }

}
