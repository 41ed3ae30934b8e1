/*
 * The object that execute returns is the one onFinish receives.
 */
package app.font.core.support.task;

public interface TaskCallback {

    /**
     * Runs in the background; its result is handed to onFinish on the main thread.
     */
    Object execute(Object o);

    void onFinish(Object o);
}
