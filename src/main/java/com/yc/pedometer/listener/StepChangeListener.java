/*
 * Callback with the current steps, distance and calories as one update.
 */
package com.yc.pedometer.listener;

public interface StepChangeListener {
    void onStepChange(int steps, float distance, float calories);
}
