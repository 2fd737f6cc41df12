package com.google.firebase

/*
 * Stand-in for Firebase's entry object (firebase-common). The real Firebase SDKs don't start
 * without the project's keys, so Analytics, Crashlytics and Messaging are stand-ins here too.
 */
object Firebase
