package com.dornero.nobatv2.callbacks;

/**
 * Callback fired when a queued task finishes, carrying the task's position and type with the
 * server URLs and request body it used.
 */
public interface OnTaskComplete {
    void onTaskComplete(int taskPos, String taskType, String serverUrls, String requestBody);
}
