// Stand-in for Firebase Storage's StorageTask (com.google.firebase:firebase-storage): a transfer
// that runs on a worker thread of this replacement, completes through the real Task API, and
// reports progress to OnProgressListeners on the main thread.
package com.google.firebase.storage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Executor
import java.util.concurrent.Executors

abstract class StorageTask<ResultT> : Task<ResultT>() {

    private val source = TaskCompletionSource<ResultT>()
    private val task = source.task
    private val progressListeners = ArrayList<OnProgressListener<in ResultT>>()
    private var lastSnapshot: ResultT? = null

    /** Runs the transfer on the storage worker thread; its value or exception completes the task. */
    protected fun start(transfer: () -> ResultT) {
        WORKER.execute {
            try {
                source.setResult(transfer())
            } catch (e: Exception) {
                source.setException(e)
            }
        }
    }

    /** Called by the transfer for each chunk; listeners get the snapshot on the main thread. */
    protected fun reportProgress(snapshot: ResultT) {
        val listeners = synchronized(progressListeners) {
            lastSnapshot = snapshot
            progressListeners.toList()
        }
        listeners.forEach { listener -> main().post { listener.onProgress(snapshot) } }
    }

    /** A listener added after some progress gets the latest snapshot at once. */
    fun addOnProgressListener(listener: OnProgressListener<in ResultT>): StorageTask<ResultT> {
        val snapshot = synchronized(progressListeners) {
            progressListeners.add(listener)
            lastSnapshot
        }
        if (snapshot != null) main().post { listener.onProgress(snapshot) }
        return this
    }

    override fun addOnSuccessListener(listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> {
        task.addOnSuccessListener(listener)
        return this
    }

    override fun addOnSuccessListener(activity: Activity, listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> {
        task.addOnSuccessListener(activity, listener)
        return this
    }

    override fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<in ResultT>): StorageTask<ResultT> {
        task.addOnSuccessListener(executor, listener)
        return this
    }

    override fun addOnFailureListener(listener: OnFailureListener): StorageTask<ResultT> {
        task.addOnFailureListener(listener)
        return this
    }

    override fun addOnFailureListener(activity: Activity, listener: OnFailureListener): StorageTask<ResultT> {
        task.addOnFailureListener(activity, listener)
        return this
    }

    override fun addOnFailureListener(executor: Executor, listener: OnFailureListener): StorageTask<ResultT> {
        task.addOnFailureListener(executor, listener)
        return this
    }

    override fun addOnCompleteListener(listener: com.google.android.gms.tasks.OnCompleteListener<ResultT>): Task<ResultT> =
        task.addOnCompleteListener(listener)

    override fun <R> continueWithTask(continuation: com.google.android.gms.tasks.Continuation<ResultT, Task<R>>): Task<R> =
        task.continueWithTask(continuation)

    override fun getException(): Exception? = task.exception

    override fun getResult(): ResultT = task.result

    override fun <X : Throwable> getResult(type: Class<X>): ResultT = task.getResult(type)

    override fun isCanceled(): Boolean = task.isCanceled

    override fun isComplete(): Boolean = task.isComplete

    override fun isSuccessful(): Boolean = task.isSuccessful

    internal companion object {
        val WORKER: Executor = Executors.newSingleThreadExecutor { r -> Thread(r, "storage-stand-in").apply { isDaemon = true } }
        fun main() = Handler(Looper.getMainLooper())

        /** A plain task of this replacement run on the worker thread (download URL, delete). */
        fun <T> call(work: () -> T?): Task<T> {
            val source = TaskCompletionSource<T>()
            WORKER.execute {
                try {
                    source.setResult(work())
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            return source.task
        }
    }
}
