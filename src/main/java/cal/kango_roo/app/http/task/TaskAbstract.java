/*
 * Base for these tasks: callers set a finish listener through the chainable setListener, then call
 * start.
 */
package cal.kango_roo.app.http.task;

import java.io.Serializable;

public abstract class TaskAbstract implements Serializable {

    protected AsyncTasksRunner.OnTaskFinishedListener mListener;

    public TaskAbstract setListener(AsyncTasksRunner.OnTaskFinishedListener listener) {
        mListener = listener;
        return this;
    }

    public abstract void start();
}
