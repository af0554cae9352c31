// Stand-in for the Google Play services Tasks API (play-services-tasks), which is not used here.
package com.google.android.gms.tasks;

/** The result of an operation; the stand-in only produces already-completed tasks (see {@link Tasks}). */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();

    /** @throws RuntimeExecutionException when the task failed */
    public abstract TResult getResult();

    /**
     * Like {@link #getResult()}, but a failure of type {@code exceptionType} is thrown as is;
     * any other failure is wrapped in {@link RuntimeExecutionException}.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
