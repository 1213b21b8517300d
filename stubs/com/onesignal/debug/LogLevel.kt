// A stand-in for OneSignal's LogLevel (com.onesignal:OneSignal), for running here: no registry
// serves the SDK.
package com.onesignal.debug

enum class LogLevel { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }
