package com.adivery.sdk

import java.util.concurrent.CompletableFuture

/**
 * Async task on a CompletableFuture; work runs on the common pool. A failure reaches later stages
 * wrapped in a CompletionException.
 */
class Task<T> private constructor(private val future: CompletableFuture<T>) {

    /** Waits for the result; a failure is thrown as CompletionException. */
    fun join(): T = future.join()

    /**
     * If this task fails, the consumer is skipped and the failure passes on to the returned task.
     */
    fun thenAccept(consumer: Consumer<in T>): Task<Void> = Task(future.thenAccept { consumer.accept(it) })

    /** On failure, the result comes from fn applied to the failure. */
    fun exceptionally(fn: (Throwable) -> T?): Task<T> = Task(future.exceptionally { fn(it) })

    companion object {
        // No executor is given, so this runs on the common ForkJoinPool.
        fun runAsync(runnable: Runnable): Task<Void> = Task(CompletableFuture.runAsync(runnable))

        // The supplier's value completes the task; an exception it throws fails the task.
        fun <T> supplyAsync(supplier: () -> T): Task<T> = Task(CompletableFuture.supplyAsync { supplier() })

        /** Completes when every task has; fails if any did. */
        fun allOf(vararg tasks: Task<*>): Task<Void> =
            Task(CompletableFuture.allOf(*tasks.map { it.future }.toTypedArray()))
    }
}
