package com.cocos.analytics.b;

import android.content.Context;

import com.cocos.analytics.CAAgent;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public final class a {

    private static final Object eventsLock = new Object();

    ExecutorService uploadExecutor = null;
    Future uploadTask = null;

    private ScheduledExecutorService scheduler = null;
    private JSONArray events = new JSONArray();

    boolean heartbeatEnabled = false;
    
    public a() {
        // A single scheduler thread runs both periodic tasks and the tasks queued by a(event), so
        // none of them overlap. With a fixed delay, each run starts 30 s (or 60 s) after the
        // previous one ends.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new CheckAndUploadTask(this), 30, 30, TimeUnit.SECONDS);
        scheduler.scheduleWithFixedDelay(new HeartbeatTask(this), 60, 60, TimeUnit.SECONDS);

        // Submitted upload tasks get their own thread, so a long one does not hold up the
        // scheduler.
        uploadExecutor = Executors.newSingleThreadExecutor();
    }

    // Stores queued events and starts an upload when the database holds records.
    static void checkAndUploadLog(a instance) {
        com.cocos.analytics.c.b.c("checkAndUploadLog");
        if (!CAAgent.isInited()) {
            return;
        }
        // RecordStore.open() is tried once when the store is not open. If it is still not open
        // afterwards, this call gives up until the next tick.
        if (!RecordStore.isOpen()) {
            RecordStore.open();
        }
        if (!RecordStore.isOpen()) {
            com.cocos.analytics.c.b.b("checkAndUploadLog, database is not open!");
            return;
        }

        // Queued events are flushed before RecordStore.count() is read, so they count toward this
        // check.
        instance.storeEvents();

        if (RecordStore.count() != 0) {
            Future task = instance.uploadTask;
            // At most one upload task runs at a time. A new one is submitted only when none exists
            // or the last has finished.
            if (task == null || task.isDone()) {
                instance.uploadTask = instance.uploadExecutor.submit(new UploadTask(instance));
            }
        }
    }

    // Queues a heartbeat event while heartbeats are enabled.
    static void sendHeartbeat(a instance) {
        // heartbeatEnabled starts false, so heartbeats begin only after c() and stop again after
        // b().
        if (!instance.heartbeatEnabled) {
            return;
        }
        com.cocos.analytics.c.b.c("send heartbeat event");
        Context context = CAAgent.sharedInstance().getContext();
        if (context != null) {
            instance.a(new com.cocos.analytics.a.e(context));
        }
    }

    /**
     * This locks the instance. storeEvents() calls it while holding eventsLock, so the lock order
     * is always eventsLock, then this.
     */
    private synchronized void addRecordToDataBase(final String type, final String message) {
        if (!RecordStore.isOpen()) {
            com.cocos.analytics.c.b.b("addRecordToDataBase, database init failed!");
            return;
        }

        RecordStore.add(type, toBytes(message));
    }

    private static byte[] toBytes(final String str) {
        try {
            if (str != null) {
                return str.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            // Never happens, UTF-8 is always supported.
        }
        return null;
    }

    final void storeEvents() {
        if (events == null) {
            return;
        }

        // Copying and resetting happen under eventsLock, the lock a(event) also takes, so an event
        // put during a flush is not dropped by the reset.
        synchronized (eventsLock) {
            for (int i = 0; i < events.length(); i++) {
                try {
                    // A record that throws is logged and skipped, and the rest are still stored.
                    addRecordToDataBase("userEvent", events.get(i).toString());
                } catch (JSONException e) {
                    com.cocos.analytics.c.b.a(e);
                }
            }
            events = new JSONArray();
        }
    }

    /**
     * Flushes queued events without starting an upload.
     */
    public final void a() {
        com.cocos.analytics.c.b.c("destroy...");

        storeEvents();
    }

    public final void a(com.cocos.analytics.a.c event) {
        if (events == null) {
            return;
        }

        synchronized (eventsLock) {
            events.put(event.b());
            scheduler.execute(new StoreEventsTask(this));
        }
    }

    public final void b() {
        heartbeatEnabled = false;
    }

    public final void c() {
        heartbeatEnabled = true;
    }
}
