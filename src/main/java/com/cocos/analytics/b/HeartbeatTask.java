/*
 * A Runnable that passes its captured instance to the static a.sendHeartbeat on each run.
 */
package com.cocos.analytics.b;

/**
 * The 60 s task: queues a heartbeat.
 */
final class HeartbeatTask implements Runnable {
    private final a instance;

    HeartbeatTask(a instance) {
        this.instance = instance;
    }

    @Override
    public void run() {
        a.sendHeartbeat(instance);
    }
}
