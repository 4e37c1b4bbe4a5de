/*
 * Exception for an ad that could not be parsed, keeping its message and cause.
 */
package com.adivery.sdk

class AdParseException(message: String, cause: Throwable) : Exception(message, cause)
