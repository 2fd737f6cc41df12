/*
 * A single no-argument callback that lets a caller pass in an action to run.
 */
package com.valtero.model;

public interface UtilsInterface {
    void onDoSomething();
}
