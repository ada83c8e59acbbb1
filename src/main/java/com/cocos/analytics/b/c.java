package com.cocos.analytics.b;

/**
 * The 60 s task: queues a heartbeat.
 */
final class c implements Runnable {
    private final a instance;

    c(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.sendHeartbeat(instance);
    }
}
