/*
 * Robolectric tests of the memo list screen. They check its order, that deleting checked memos
 * resets their widgets, the toast when nothing is checked, and widget pinning that depends on
 * launcher support. setUp seeds three memos out of _id order.
 */
package com.calretix.Memo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    private ListActivity activity;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws InterruptedException {
        Memos.add(1, "one", null, "2026-01-01 10:00:01");
        Memos.add(3, "three", null, "2026-01-01 10:00:03");
        Memos.add(2, "two", null, "2026-01-01 10:00:01"); // same date as memo 1, kept when 1 goes
        widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        // The screen fills its list on a timer, so the adapter is read only after Memos.listRead.
        loaded();
    }

    private ListAdapter loaded() throws InterruptedException {
        Memos.listRead();
        return ((ListView) activity.findViewById(R.id.launcherList)).getAdapter();
    }

    /**
     * The row comes from getView with no convertView and is never attached. The test relies on
     * ticking its CheckBox to mark that memo for deletion.
     */
    private void check(ListAdapter adapter, int position) {
        ListView list = activity.findViewById(R.id.launcherList);
        ((CheckBox) adapter.getView(position, null, list).findViewById(R.id.cName)).setChecked(true);
    }

    @Test
    public void rowsNewestFirstAndCheckedRowsDeleted() throws InterruptedException {
        ListAdapter adapter = loaded();
        // Newest date first: three at 10:00:03 leads, and of the two memos sharing 10:00:01, two
        // is expected above one.
        assertEquals(Arrays.asList("three", "two", "one"),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        int[] ids = widgets.createWidgets(MemoAppWidget11.class, R.layout.widget_layout, 3);
        // The ids are pinned to 1, 2 and 3, matching the seeded memos' _id values.
        assertArrayEquals(new int[] { 1, 2, 3 }, ids);

        check(adapter, 0);
        // Positions 0 and 2 hold three and one, so memo 2 is the only survivor.
        check(adapter, 2);
        activity.findViewById(R.id.imageViewDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the confirmation queued before the database and
        // widgets are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("2 two null"), Memos.rows());
        // A widget whose memo was deleted falls back to the text Tap to Edit.
        assertEquals("Tap to Edit.", Memos.widgetText(1));
        assertEquals("two", Memos.widgetText(2));
        assertEquals("Tap to Edit.", Memos.widgetText(3));
        assertEquals(1, loaded().getCount());
    }

    @Test
    public void deleteWithNothingCheckedOnlyToasts() {
        activity.findViewById(R.id.imageViewDel).performClick();
        assertEquals(activity.getString(R.string.s6), ShadowToast.getTextOfLatestToast());
        // No dialog was built at all, and every seeded row is still there.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, Memos.rows().size());
    }

    @Test
    public void addPinsAWidgetOnlyWhereTheLauncherCan() {
        ComponentName provider = new ComponentName(activity, MemoAppWidget11.class);
        activity.findViewById(R.id.imageViewAdd).performClick();
        // Without launcher support nothing is pinned. After setRequestPinAppWidgetSupported(true),
        // one click adds one widget.
        assertEquals(0, AppWidgetManager.getInstance(activity).getAppWidgetIds(provider).length);

        widgets.setRequestPinAppWidgetSupported(true);
        activity.findViewById(R.id.imageViewAdd).performClick();
        assertEquals(1, AppWidgetManager.getInstance(activity).getAppWidgetIds(provider).length);
    }
}
