/*
 * Wraps one of two static SdkEventsHandler tasks as a Runnable so it can be given to an executor,
 * and run picks the task from taskType.
 */
package com.instabug.library.diagnostics.sdkEvents;

public final class SdkEventTask implements Runnable {
    // Selects which handler task this runnable executes
    public final int taskType;
    public final SdkEventsHandler handler;

    public SdkEventTask(SdkEventsHandler handler, int taskType) {
        this.taskType = taskType;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Only 0 selects runQueuedTask, and every other value, including negatives, falls to
        // runDeferredTask.
        switch (this.taskType) {
            case 0:
                SdkEventsHandler.runQueuedTask(this.handler);
                break;
            default:
                SdkEventsHandler.runDeferredTask(this.handler);
                break;
        }
    }
}
