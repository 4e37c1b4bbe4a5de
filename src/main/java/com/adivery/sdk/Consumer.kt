/*
 * Single-method callback taking one value; Task.thenAccept passes each result to it.
 */
package com.adivery.sdk

fun interface Consumer<T> {
    fun accept(value: T)
}
