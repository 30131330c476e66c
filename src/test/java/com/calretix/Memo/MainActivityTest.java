/*
 * Robolectric tests of the home screen. Its buttons and popup menu start the list, backup and
 * store screens, and consent at startup leaves one banner and a working Privacy item. JUnit makes
 * a new test instance per test, so each test gets a fresh MainActivity.
 */
package com.calretix.Memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private Intent next() {
        // Pops the latest intent the activity started, so each check consumes one.
        return shadowOf(activity).getNextStartedActivity();
    }

    private PopupMenu popup() {
        // The popup exists only after b_menu is tapped, so the latest one is the menu just opened.
        activity.findViewById(R.id.b_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    @Test
    public void buttonsAndMenuStartTheirScreens() {
        activity.findViewById(R.id.ImageButtonList).performClick();
        assertEquals(ListActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.ImageButtonBackup).performClick();
        assertEquals(Recovery.class.getName(), next().getComponent().getClassName());

        PopupMenu popup = popup();
        popup.getMenu().performIdentifierAction(R.id.menu_app_backup, 0);
        assertEquals(Recovery.class.getName(), next().getComponent().getClassName());
        popup.getMenu().performIdentifierAction(R.id.menu_app_apps, 0);
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The apps item opens a store developer page with a VIEW intent.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/dev"));
    }

    @Test
    public void consentLoadsOneBannerAndShowsPrivacy() {
        ViewGroup ads = activity.findViewById(R.id.adContainer);
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Consent settles during setup here, and loadAd writes the first AdView log entry.
        assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.startsWith("loadAd"));
        // A repeated callback leaves the container at one banner.
        activity.afterLoadBanner();
        assertEquals(1, ads.getChildCount());

        PopupMenu popup = popup();
        // The consent info reports REQUIRED, so afterConsent made the item visible.
        assertTrue(popup.getMenu().findItem(R.id.menu_app_privacy).isVisible());
        popup.getMenu().performIdentifierAction(R.id.menu_app_privacy, 0);
        // The single log entry under this tag comes from showPrivacyOptionsForm.
        assertEquals(1, ShadowLog.getLogsForTag("UserMessagingPlatform").size());
    }
}
