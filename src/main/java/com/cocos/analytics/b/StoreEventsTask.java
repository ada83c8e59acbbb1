package com.cocos.analytics.b;

/**
 * Queued by a(event): stores the queued events.
 */
final class StoreEventsTask implements Runnable {
    private final a instance;

    StoreEventsTask(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        instance.storeEvents();
    }
}
