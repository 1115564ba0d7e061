/*
 * Checks that a thread made by the factory reports an uncaught exception to the log under the
 * PelroTorSDK tag exactly once. The message must carry the thread's name and the entry the thrown
 * exception.
 */
package com.pelrotor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlingThreadFactoryTest {
    @Test
    public void whatAThreadThrowsIsReportedThroughTheSdk() throws Exception {
        Thread thread = ExceptionHandlingThreadFactory.INSTANCE.newThread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.setName("worker-1");
        thread.start();
        // join waits for the thread to die, so its report is logged before the assertions read it.
        thread.join();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PelroTorSDK");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("worker-1"));
        assertEquals("boom", logs.get(0).throwable.getMessage());
    }
}
