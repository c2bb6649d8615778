/*
 * One step in a chain driven by AsyncTasksRunner. The runner calls kickByRunner, which registers
 * the step on EventBus and runs exec, and exec must end by calling next, stop, exit or fail. Each
 * of these unregisters the step, records in mResult whether the chain may continue, and notifies
 * the parent runner.
 */
package cal.kango_roo.app.http.task;

import cal.kango_roo.app.utils.LogUtil;

import de.greenrobot.event.EventBus;

public abstract class SequentialAsyncTask {

    /**
     * Lets code elsewhere finish a step that is still waiting, by posting a TaskEvent while the
     * step is registered.
     */
    public void onEvent(TaskEvent event) {
        switch (event.type) {
            case CONTINUE:
                next();
                break;
            case BREAK:
                stop();
                break;
            case ERROR:
                fail("ERROR");
                break;
        }
    }

    public abstract void exec();


    protected AsyncTasksRunner mParent = null;
    /**
     * Starts true. next sets it true, while stop, exit and fail set it false, and tasksContinuable
     * returns it.
     */
    private boolean mResult = true;

    public void kickByRunner(AsyncTasksRunner parent) {
        log("タスク開始");
        EventBus.getDefault().register(this);
        mParent = parent;
        exec();
    }

    public void next() {
        log("タスク成功、次のタスクへ");
        EventBus.getDefault().unregister(SequentialAsyncTask.this);
        mResult = true;
        mParent.onCurrentTaskFinished();
    }

    public void stop() {
        log("タスク中断");
        EventBus.getDefault().unregister(this);
        mResult = false;
        mParent.onCurrentTaskFinished();
    }

    public void exit() {
        log("タスク成功、中断");
        EventBus.getDefault().unregister(this);
        mResult = false;
        mParent.onCurrentTaskFinished(true);
    }

    public void fail(String errorMessage) {
        fail(errorMessage, true);
    }

    public void fail(String errorMessage, boolean toastable) {
        log("タスク失敗");
        EventBus.getDefault().unregister(this);
        mResult = false;
        // The ErrorEvent is posted only after the runner has been notified.
        mParent.onCurrentTaskFinished();
        if (toastable) {
            EventBus.getDefault().post(new SequentialAsyncTask.ErrorEvent(errorMessage));
        }
    }

    public boolean tasksContinuable() {
        return mResult;
    }

    protected void log(String message) {
        LogUtil.d("[task]", message);
    }

    public static class ErrorEvent {
        public String message;
        public ErrorEvent(String message) {
            this.message = message;
        }
    }

    public static class TaskEvent {

        public enum Type {
            CONTINUE, BREAK, ERROR
        }

        final public Type type;

        public TaskEvent(Type type) {
            this.type = type;
        }

    }

}
