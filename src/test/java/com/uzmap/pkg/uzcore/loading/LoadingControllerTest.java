/*
 * Drives the loading overlay controller on a Robolectric activity and fires its timers by
 * advancing the paused main looper by hand. overlay() finds the LoadingView in the content frame
 * and fails if more than one is attached, so every lookup also checks that overlays never stack.
 * The optional checker reads two flag arrays, so a test can change its answers between steps.
 */
package com.uzmap.pkg.uzcore.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.CompleteCallback;
import com.uzmap.pkg.uzcore.Res;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadingControllerTest {

    private Activity activity;
    private LoadingController controller;
    /**
     * One-element arrays let the anonymous checker see values the test changes later.
     */
    private final boolean[] verify = {false};
    private final boolean[] canClose = {false};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new LoadingController(activity);
    }

    private LoadingView overlay() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        LoadingView found = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LoadingView) {
                assertNull("one overlay only", found);
                found = (LoadingView) content.getChildAt(i);
            }
        }
        return found;
    }

    /**
     * Runs main-looper tasks due within the given time. idle(0) runs only tasks already due, such
     * as a removal posted by a click.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void useChecker() {
        controller.setChecker(new LoadingController.ResultChecker() {
            @Override
            public boolean verify(Object extra) {
                return verify[0];
            }

            @Override
            public boolean canClose() {
                return canClose[0];
            }
        });
    }

    @Test
    public void showOnceThenAutoHide() {
        // The second show adds no second overlay. The first child is the skip button, hidden when
        // show gets false.
        controller.show(false);
        controller.show(false);
        assertEquals(View.GONE, overlay().getChildAt(0).getVisibility());
        // Auto-hide fires at 3000 ms: the overlay is still there at 2999 ms and gone after one
        // more.
        idle(2999);
        assertTrue(overlay() != null);
        idle(1);
        assertNull(overlay());
    }

    @Test
    public void hideStopsTheOldTimer() {
        // The hide at 1000 ms must stop the first timer. Otherwise it would fire 2000 ms into the
        // new overlay's own 3000 ms and remove it early.
        controller.show(false);
        idle(1000);
        controller.hide(true, null);
        controller.show(false);
        idle(2999);
        assertTrue(overlay() != null);
        idle(1);
        assertNull(overlay());
    }

    @Test
    public void cancelAutoHideKeepsOverlay() {
        controller.show(false);
        controller.cancelAutoHide();
        idle(10000);
        assertTrue(overlay() != null);
    }

    @Test
    public void skipClosesAtOnceAndStopsTimer() {
        // show(true) makes the skip button visible at once, and clicking it removes the overlay on
        // the next looper pass.
        controller.show(true);
        View skip = overlay().getChildAt(0);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle(0);
        assertNull(overlay());
        controller.show(false);
        idle(2000);
        assertTrue("the first timer was stopped", overlay() != null);
    }

    @Test
    public void tapAsksChecker() {
        useChecker();
        // With a checker installed, a tap asks verify, and false keeps the overlay. At 3000 ms the
        // overlay stays and the skip button appears instead.
        controller.show(false);
        overlay().performClick();
        idle(0);
        assertTrue(overlay() != null);
        idle(3000);
        View skip = overlay().getChildAt(0);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        idle(0);
        assertNull(overlay());

        // Once verify returns true, a tap closes the overlay.
        verify[0] = true;
        controller.show(false);
        overlay().performClick();
        idle(0);
        assertNull(overlay());
    }

    @Test
    public void closeTipShownWhenCheckerCanClose() {
        useChecker();
        canClose[0] = true;
        // When canClose is true, the close tip toast appears at 3000 ms, and dismissTip cancels
        // it.
        controller.show(false);
        idle(3000);
        assertEquals(Res.CLOSE_TIP, ShadowToast.getTextOfLatestToast());
        controller.dismissTip();
        idle(0);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void forcedHideRunsCallbackOnceGone() {
        controller.show(false);
        final LoadingView view = overlay();
        final int[] calls = {0};
        // A forced hide runs the callback after the view is detached. Idling 5000 ms shows it runs
        // once, even past the auto-hide time.
        controller.hide(true, new CompleteCallback() {
            @Override
            public void onComplete() {
                assertNull(view.getParent());
                calls[0]++;
            }
        });
        idle(5000);
        assertEquals(1, calls[0]);
        assertSame(null, overlay());
    }
}
