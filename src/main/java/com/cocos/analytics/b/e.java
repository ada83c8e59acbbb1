package com.cocos.analytics.b;

/**
 * Queued by a(event): stores the queued events.
 */
final class e implements Runnable {
    private final a instance;

    e(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        instance.storeEvents();
    }
}
