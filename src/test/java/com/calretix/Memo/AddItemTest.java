/*
 * Robolectric tests of the memo editor. They open a widget's memo, edit its text and colour, and
 * save it back with a widget refresh. They add a memo with no widget, and copy a saved memo from
 * AddListTitle either into the open editor or into a new one.
 */
package com.calretix.Memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddItemTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noEditorOpen() {
        // AddListTitle copies into whatever editor mThis holds, and a static field can outlive an
        // earlier test's activity, so each test starts with none.
        AddItem.mThis = null;
    }

    private ActivityController<AddItem> open(Intent intent) {
        // setup() runs create, start and resume, so onCreate has read the memo and called
        // CRate.checkRate before this returns.
        return Robolectric.buildActivity(AddItem.class, intent).setup();
    }

    private Intent editor(int pId) {
        return new Intent(app, AddItem.class).putExtra("pId", pId);
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void widgetMemoIsShownEditedAndItsWidgetRefreshed() {
        // The widget id is then used as the memo's _id, which is the link the app keeps between a
        // widget and its memo.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(MemoAppWidget11.class, R.layout.widget_layout);
        Memos.add(widgetId, "old", "#FFFFFF", "2026-01-01 10:00:00");
        AddItem editor = open(editor(widgetId)).get();
        assertEquals("old", editor.tv1.getText().toString());

        // The fourth swatch's tag is #90CAF9, as the saved row shows.
        editor.tv1.setText("new");
        ((ViewGroup) editor.findViewById(R.id.colors)).getChildAt(3).performClick();
        editor.findViewById(R.id.buttonSave).performClick();

        assertEquals(Arrays.asList(widgetId + " new #90CAF9"), Memos.rows());
        assertEquals("new", Memos.widgetText(widgetId));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void newMemoIsAddedAndEachStartCountsForTheRating() {
        // The first editor is opened and left unsaved, so it only counts a start. The second has
        // no pId extra, so pId defaults to -1, no row is found and bgColor stays null.
        open(editor(-1));
        AddItem editor = open(new Intent(app, AddItem.class)).get();
        editor.tv1.setText("first");
        editor.findViewById(R.id.buttonSave).performClick();

        assertEquals(Arrays.asList("-1 first null"), Memos.rows());
        // Two onCreate calls give two counts in the app's shared preferences.
        assertEquals(2, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("activityCount", 0));
    }

    @Test
    public void savedMemoIsCopiedIntoTheOpenEditorOrANewOne() throws InterruptedException {
        Memos.add(7, "abc", null, "2026-01-01 10:00:00");
        ActivityController<AddItem> controller = open(editor(-1));
        AddItem editor = controller.get();
        editor.tv1.setText("first");
        editor.findViewById(R.id.buttonCopy).performClick();
        AddListTitle titles = Robolectric.buildActivity(AddListTitle.class, next(editor)).setup().get();
        copyFirst(titles);
        // The open editor keeps its text and receives the copy on a new line.
        assertEquals("first\nabc", editor.tv1.getText().toString());
        assertTrue(titles.isFinishing());

        // Destroying the editor clears mThis, so the next copy starts a new AddItem that shows the
        // memo's text.
        controller.pause().stop().destroy();
        titles = Robolectric.buildActivity(AddListTitle.class).setup().get();
        copyFirst(titles);
        assertEquals("abc", open(next(titles)).get().tv1.getText().toString());

        titles.findViewById(R.id.imageViewAdd).performClick();
        assertEquals("", open(next(titles)).get().tv1.getText().toString());
    }

    /**
     * Waits for the list's timed load, then taps the copy icon on the first row, built fresh from
     * the adapter.
     */
    private void copyFirst(AddListTitle titles) throws InterruptedException {
        Memos.listRead();
        ListView list = titles.findViewById(R.id.launcherList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.IconEdit).performClick();
    }
}
