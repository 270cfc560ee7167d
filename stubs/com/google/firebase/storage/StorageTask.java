// Stand-in for Firebase Storage's StorageTask.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public abstract class StorageTask<ResultT> extends Task<ResultT> {
    private final TaskCompletionSource<ResultT> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super ResultT>> progressListeners = new CopyOnWriteArrayList<>();
    private volatile boolean canceled;

    /**
     * Only this plain overload exists here; the library also has Activity- and Executor-scoped
     * ones.
     */
    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** On the main thread: hands the snapshot to the progress listeners, then completes the task with it. */
    void succeed(ResultT snapshot) {
        // Progress listeners fire only here, once with the final snapshot, whereas the library
        // also calls them as the transfer goes on.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!canceled) {
                for (OnProgressListener<? super ResultT> listener : progressListeners) {
                    listener.onProgress(snapshot);
                }
                source.trySetResult(snapshot);
            }
        });
    }

    void fail(Exception e) { new Handler(Looper.getMainLooper()).post(() -> source.trySetException(e)); }

    public boolean cancel() {
        canceled = source.trySetException(new StorageException(StorageException.ERROR_CANCELED, "The operation was cancelled."));
        return canceled;
    }

    private Task<ResultT> task() { return source.getTask(); }
    @Override public boolean isCanceled() { return canceled; }
    @Override public boolean isComplete() { return task().isComplete(); }
    @Override public boolean isSuccessful() { return task().isSuccessful(); }
    @Override public ResultT getResult() { return task().getResult(); }
    @Override public <X extends Throwable> ResultT getResult(Class<X> type) throws X { return task().getResult(type); }
    @Override public Exception getException() { return task().getException(); }

    @Override public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(l); return this; }
    @Override public StorageTask<ResultT> addOnSuccessListener(Activity a, OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(a, l); return this; }
    @Override public StorageTask<ResultT> addOnSuccessListener(Executor e, OnSuccessListener<? super ResultT> l) { task().addOnSuccessListener(e, l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(OnFailureListener l) { task().addOnFailureListener(l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(Activity a, OnFailureListener l) { task().addOnFailureListener(a, l); return this; }
    @Override public StorageTask<ResultT> addOnFailureListener(Executor e, OnFailureListener l) { task().addOnFailureListener(e, l); return this; }
}
