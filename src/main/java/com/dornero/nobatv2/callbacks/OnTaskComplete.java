package com.dornero.nobatv2.callbacks;

/**
 * Callback fired when a queued task finishes, carrying the task's position and request method with
 * the reply body and the tag the request was made with.
 */
public interface OnTaskComplete {
    void onTaskComplete(int taskPos, String method, String response, String tag);
}
