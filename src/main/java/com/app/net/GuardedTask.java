package com.app.net;

/** A task that WeakTaskGuard runs and asks about. */
public interface GuardedTask {
    /**
     * Done and cancelled are asked separately, so each is reported on its own.
     */
    boolean isDone();

    boolean isCancelled();

    boolean runTask(boolean value);
}
