// Stand-in for Firebase's Kotlin entry point (firebase-common-ktx, not on Maven Central).
package com.google.firebase.ktx

object Firebase
