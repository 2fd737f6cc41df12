// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which is not
// served by the package registry here. Marker annotation only; Gson ignores extra properties anyway.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
