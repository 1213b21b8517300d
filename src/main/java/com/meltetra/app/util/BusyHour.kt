/*
 * Pairs an hour label with an integer value for that hour.
 */
package com.meltetra.app.util

data class BusyHour(val hour: String, val value: Int)
