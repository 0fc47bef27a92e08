/*
 * Holds a GuardedTask only through a weak reference and forwards status queries and runTask to it
 * while it is still reachable. A cleared or collected reference counts as both done and cancelled,
 * and runTask then returns false. releaseIfDone clears the reference once the task is cancelled or
 * done; after that every call behaves as if the task had been collected.
 */
package com.app.net;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class WeakTaskGuard {

    private final WeakReference<GuardedTask> taskRef;

    public WeakTaskGuard(GuardedTask task) {
        taskRef = new WeakReference<GuardedTask>(task);
    }

    public boolean isDone() {
        GuardedTask task = taskRef.get();
        return task == null || task.isDone();
    }

    public boolean runTask(final boolean value) {
        // The strong local keeps the task reachable for the rest of the call, even if the weak
        // reference is cleared meanwhile.
        final GuardedTask task = taskRef.get();
        if (task != null) {
            // On the main thread the task runs on its own thread and true is returned at once.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        task.runTask(value);
                    }
                }).start();
                return true;
            } else {
                // Off the main thread the task runs inline on the caller's thread, and its own
                // result is returned.
                return task.runTask(value);
            }
        }
        return false;
    }

    public boolean isCancelled() {
        GuardedTask task = taskRef.get();
        return task == null || task.isCancelled();
    }

    public boolean releaseIfDone() {
        // isCancelled is checked first, so a cancelled task is released whether or not it is done.
        boolean released = isCancelled() || isDone();
        if (released) {
            taskRef.clear();
        }
        return released;
    }
}
