/*
 * Splits at the last dot: "a.b.pdf" gives "a.b" and ".pdf".
 */
package com.quarilor.extensions

fun String.getFileName(): String = substringBeforeLast(".")

fun String.getFileExtension(): String = if (indexOf(".") != -1) ".".plus(substringAfterLast(".", "")) else ""
