package com.meltetra.app.ui.components

/**
 * One toast as MeltetraToastController holds it. A plain class, so showing the same message again
 * restarts the host's hide timer.
 */
class ToastState(val message: String, val type: ToastType)
