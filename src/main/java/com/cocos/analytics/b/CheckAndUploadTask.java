/*
 * Keeps the instance it was built with and, on each run, passes it to the static
 * a.checkAndUploadLog, so that call can be handed around as a Runnable.
 */
package com.cocos.analytics.b;

/**
 * The 30 s task: stores the queued events and uploads the stored records.
 */
final class CheckAndUploadTask implements Runnable {
    private final a instance;

    CheckAndUploadTask(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.checkAndUploadLog(instance);
    }
}
