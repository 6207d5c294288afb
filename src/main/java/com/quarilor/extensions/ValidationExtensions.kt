/*
 * Matches whole strings against Android's built-in email and web URL patterns.
 */
package com.quarilor.extensions

import android.util.Patterns

fun String.isValidEmailAddress(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

fun String.isValidUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
