/*
 * Robolectric tests of the memo widgets. A widget shows the memo whose _id matches its id, on that
 * memo's colour, and falls back to Tap to Edit when there is no such memo. A tap opens AddItem for
 * its memo, and a second provider class shows the same memo.
 */
package com.calretix.Memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow manager creates widgets and hands back the views they display.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void widget11ShowsItsMemoAndOpensItsEditor() {
        Memos.add(1, "hello", "#FF8000", "2026-01-01 10:00:00");
        int[] ids = widgets.createWidgets(MemoAppWidget11.class, R.layout.widget_layout, 2);
        assertEquals(1, ids[0]);
        assertEquals("hello", Memos.widgetText(1));
        // #FF8000 becomes 0xFFFF8000, because the six hex digits gain a full alpha byte.
        assertEquals(0xFFFF8000, ((ColorDrawable) widgets.getViewFor(1).findViewById(R.id.linearLayout1).getBackground()).getColor());
        assertEquals("Tap to Edit.", Memos.widgetText(ids[1]));

        widgets.getViewFor(1).findViewById(R.id.linearLayout1).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(AddItem.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("pId", -1));
    }

    @Test
    public void widget12ShowsItsMemoAndAllFourAreRegistered() {
        Memos.add(1, "hello", null, "2026-01-01 10:00:00");
        assertEquals(1, widgets.createWidget(MemoAppWidget12.class, R.layout.widget_layout));
        assertEquals("hello", Memos.widgetText(1));
        // The test expects four receivers in the package to handle APPWIDGET_UPDATE, one for each
        // widget provider.
        assertEquals(4, app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0).size());
    }
}
