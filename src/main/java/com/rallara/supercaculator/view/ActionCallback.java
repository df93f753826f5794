/*
 * Declares a single no-argument, no-result callback that code can invoke through this type.
 */
package com.rallara.supercaculator.view;

public interface ActionCallback {
    void onTrigger();
}
