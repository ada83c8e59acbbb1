/*
 * Each test launches AppActivity, takes the static analytics object it created, and calls that
 * object's entry points directly. A Collector, started on the port of the app's configured URL,
 * records in its records list what reaches it. Results are read back through RecordStore and
 * collector.records, and the uploadTask future is awaited before any upload outcome is checked.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import collector.Collector;

import com.cocos.analytics.CAAgent;
import com.zz.JavaBridge;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The analytics that the app starts, from the heartbeat to the collector. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private a agent;
    private Collector collector;

    @Before
    public void launch() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        agent = AppActivity.analytics;
        // Calls checkAndUploadLog once before any collector runs and waits on whatever uploadTask
        // that leaves, so nothing from launch is still running when a test begins.
        a.checkAndUploadLog(agent);
        awaitUpload();
    }

    @After
    public void stopCollector() {
        if (collector != null) {
            collector.stop();
        }
    }

    private void startCollector() throws Exception {
        // The port comes from the same meta-data URL that UploadTask posts to, so the collector
        // receives exactly those uploads.
        collector = new Collector(Uri.parse(JavaBridge.doCall("getAppCfg", UploadTask.URL_KEY, "")).getPort());
    }

    private void awaitUpload() throws Exception {
        if (agent.uploadTask != null) {
            // Throws TimeoutException after 10 s, failing the test instead of hanging it; a null
            // future means there is nothing to wait for.
            agent.uploadTask.get(10, TimeUnit.SECONDS);
        }
    }

    private static boolean stored(String event) {
        try (Cursor cursor = RecordStore.query()) {
            while (cursor.moveToNext()) {
                // Looks for the event as compact JSON text inside the stored blob.
                if (new String(cursor.getBlob(2)).contains("\"event\":\"" + event + "\"")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static com.cocos.analytics.a.c event(final String name) {
        return new com.cocos.analytics.a.c() {
            @Override
            public JSONObject b() {
                return JavaBridge.getJsonDict("{\"event\":\"" + name + "\"}");
            }
        };
    }

    @Test
    public void heartbeatIsStoredUploadedAndRemoved() throws Exception {
        startCollector();
        a.sendHeartbeat(agent);
        // Allows up to 10 s for the heartbeat to appear in the store, polling every 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!stored("heartbeat") && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(stored("heartbeat"));

        a.checkAndUploadLog(agent);
        awaitUpload();
        // A 2xx reply must leave no uploaded record behind.
        assertEquals(0, RecordStore.count());
        String record = collector.records.get(collector.records.size() - 1);
        assertTrue(record.contains("heartbeat"));
        assertTrue(record.contains("com.hzmf.hjzj.super"));
    }

    @Test
    public void heartbeatsOffQueueNothing() {
        agent.b();
        long before = RecordStore.count();
        a.sendHeartbeat(agent);
        agent.a();
        assertEquals(before, RecordStore.count());
    }

    @Test
    public void flushStoresWithoutUploading() throws Exception {
        startCollector();
        Future<?> upload = agent.uploadTask;
        agent.a(event("flushed"));
        agent.a();
        assertTrue(stored("flushed"));
        assertSame(upload, agent.uploadTask);
        assertTrue(collector.records.isEmpty());
    }

    @Test
    public void notInitedStoresAndUploadsNothing() throws Exception {
        // Stored while the agent still has a Context, so any upload would have had a record to
        // send.
        agent.a(event("waiting"));
        agent.a();
        startCollector();
        CAAgent.init(null);
        long before = RecordStore.count();
        a.sendHeartbeat(agent);
        a.checkAndUploadLog(agent);
        awaitUpload();
        assertEquals(before, RecordStore.count());
        // Nothing reached the collector, even though the waiting record is stored.
        assertTrue(collector.records.isEmpty());
    }

    @Test
    public void recordsStayWhenTheCollectorCannotBeReached() throws Exception {
        // No collector is started here, so the connection fails and the record must stay.
        agent.a(event("kept"));
        agent.a();
        a.checkAndUploadLog(agent);
        awaitUpload();
        assertTrue(stored("kept"));
    }
}
