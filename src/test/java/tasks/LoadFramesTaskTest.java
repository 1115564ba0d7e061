/*
 * Runs LoadFramesTask under Robolectric and checks what it leaves in Frame's static lists, then
 * checks that Crypto.decrypt rejects a wrong key and a badly formed input. The first test resets
 * shared static state, starts the task, and polls until its callback sets a flag before asserting
 * sizes and file names. The second test needs no task; it only uses string resources as keys and
 * ciphertext.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garnobex.water3d.R;

import java.util.concurrent.atomic.AtomicBoolean;

import ads.Frame;
import app.ui.UiConfig;
import helper.Crypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadFramesTaskTest {
    @Test
    public void fillsTheFramesAndTheFiltersThenCallsBack() throws Exception {
        // The exact counts asserted below depend on these static lists starting empty and on
        // UiConfig.instance starting null, whatever an earlier test left.
        UiConfig.instance = null;
        Frame.frames.clear();
        Frame.filterItems.clear();
        final AtomicBoolean finished = new AtomicBoolean();
        new LoadFramesTask(RuntimeEnvironment.getApplication(), new LoadFramesTask.LoadFramesCallback() {
            @Override
            public void onFinished() {
                finished.set(true);
            }
        }).execute();
        // Polls for up to 100 rounds of 50 ms, about 5 seconds; each round also runs the work
        // queued on the main looper, where a callback posted there would otherwise wait.
        for (int i = 0; i < 100 && !finished.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished.get());
        // Frame names count from 1: index 2 holds fr3 and index 107 holds thumb108, so the 108
        // entries are numbered 1 to 108.
        assertEquals(108, Frame.frames.size());
        assertTrue(Frame.frames.get(2).getFrameUrl().endsWith("/fr3.png"));
        assertTrue(Frame.frames.get(107).getThumbUrl().endsWith("/thumb108.png"));
        assertEquals(6, Frame.filterItems.size());
        // Filter names count from 0, f0 to f5, and only the first item has no filter.
        assertNull(Frame.filterItems.get(0).filter);
        assertTrue(Frame.filterItems.get(0).filterName.endsWith("/f0.png"));
        assertNotNull(Frame.filterItems.get(5).filter);
        assertTrue(Frame.filterItems.get(5).filterName.endsWith("/f5.png"));
    }

    @Test
    public void cryptoRefusesAWrongKeyAndABadFormat() {
        Context context = RuntimeEnvironment.getApplication();
        String template = context.getString(R.string.l11);
        try {
            // The AssertionError is an Error, not a RuntimeException, so it escapes the catch and
            // fails the test if decryption succeeds.
            Crypto.decrypt(context.getString(R.string.g_native), template);
            throw new AssertionError("decrypted with the wrong key");
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof java.security.GeneralSecurityException);
        }
        try {
            // Dropping everything up to and including the first ']' leaves the two-part input that
            // decrypt must refuse with this exact message.
            Crypto.decrypt(context.getString(R.string.g_banner), template.substring(template.indexOf(']') + 1));
            throw new AssertionError("accepted two parts");
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid encypted text format", expected.getMessage());
        }
    }
}
