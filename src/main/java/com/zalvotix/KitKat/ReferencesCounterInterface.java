/*
 * Callbacks that a ReferencesCounter calls when it wraps an object and when it is finalized.
 */
package com.zalvotix.KitKat;

interface ReferencesCounterInterface {
    public void onRetain();
    public void onRelease();
}
