/*
 * A lazily created single instance owns one worker thread, so uploads run in the order they are
 * queued and never overlap.
 */
package com.teltaria.engine.service;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import sync.UploadTask;

/**
 * Uploads the finished results off the main thread, one upload after the other.
 */
public class UploadService {
    private static UploadService instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized UploadService getInstance() {
        if (instance == null) {
            instance = new UploadService();
        }
        return instance;
    }

    /**
     * Queues an upload of every finished result not uploaded yet; the future ends with it.
     */
    public Future<?> startUpload(Activity activity) {
        // Only the application context goes into the task, so a queued upload doesn't hold the
        // activity after it closes.
        return executor.submit(new UploadTask(activity.getApplicationContext()));
    }
}
