// A stand-in for Firebase's entry object (com.google.firebase:firebase-common), for running here: no
// registry serves it. The app reaches Analytics through it: Firebase.analytics.
package com.google.firebase

object Firebase
