// Stand-in for the Google Play services Tasks API (play-services-tasks), which is not used here.
package com.google.android.gms.tasks;

/** Thrown by {@link Task#getResult()} when the task failed; the cause is the failure. */
public class RuntimeExecutionException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
