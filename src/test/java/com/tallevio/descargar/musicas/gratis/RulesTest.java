/*
 * Pins the rules behind ad turns and the cloud flag, using fresh preferences in each test. Ad
 * turns depend on counter parity unless many ads is set. The cloud-enabled flag latches on once
 * written true, until force disable is set.
 */
package com.tallevio.descargar.musicas.gratis;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    final Context context = RuntimeEnvironment.getApplication();
    final Settings settings = new Settings();

    @Test
    public void adTurnsShowOnEvenCountersOrAlwaysWithManyAds() {
        // Fresh counters give no ad and one increment each turns all three on. A second increment
        // turns the first off again, and setting many ads turns it back on whatever the count.
        assertFalse(Ads.toShowAd1(context));
        assertFalse(Ads.toShowAd2(context));
        assertFalse(Ads.toShowAd3(context));
        settings.incrementAdCounter1(context);
        settings.incrementAdCounter2(context);
        settings.incrementAdCounter3(context);
        assertTrue(Ads.toShowAd1(context));
        assertTrue(Ads.toShowAd2(context));
        assertTrue(Ads.toShowAd3(context));
        settings.incrementAdCounter1(context);
        assertFalse(Ads.toShowAd1(context));
        settings.setHasManyAds(context, true);
        assertTrue(Ads.toShowAd1(context));
    }

    @Test
    public void cloudStaysEnabledOnceLatchedUntilForceDisabled() {
        assertFalse(settings.getIsCloudEnabled(context));
        settings.setisCloudEnabled(context, true);
        // Writing false after true leaves the flag reading true; only force disable makes it read
        // false.
        settings.setisCloudEnabled(context, false);
        assertTrue(settings.getIsCloudEnabled(context));
        settings.setForceDisable(context, true);
        assertFalse(settings.getIsCloudEnabled(context));
    }

    @Test
    public void forceDisabledCloudFollowsTheEnabledFlagWithoutLatching() {
        // While force disable is on, the getter follows the written flag without latching, so
        // after force disable is cleared a false write is not overridden by the earlier true.
        settings.setForceDisable(context, true);
        settings.setisCloudEnabled(context, true);
        assertTrue(settings.getIsCloudEnabled(context));
        settings.setForceDisable(context, false);
        settings.setisCloudEnabled(context, false);
        assertFalse(settings.getIsCloudEnabled(context));
    }
}
