/*
 * Checks that focus hides the status and navigation bars, that they stay hidden after the activity
 * is recreated, and that a later layout change hides them again after showSystemUI revealed them.
 */
package com.gallano.snowball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullScreenUtilsTest {
    @Test
    public void focusHidesTheSystemBarsAndALayoutWithTheFullHeightHidesThemAgainAfterRecreate() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).recreate().get();
        View decor = activity.getWindow().getDecorView();
        int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        FullScreenUtils.showSystemUI(activity);
        assertEquals(0, decor.getSystemUiVisibility() & hidden);
        // Switching to landscape and draining the main looper triggers a new layout, which is
        // expected to set both flags again.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }
}
