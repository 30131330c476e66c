/*
 * Test helpers over the app's memo table. Each helper opens the database through MyDBHelper with
 * the app's name and version, so the schema matches the app's, and closes it again. rows renders
 * rows as text for list comparisons.
 */
package com.calretix.Memo;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Rows of the app's eonMemoList, and the text that a widget shows. */
final class Memos {

    static SQLiteDatabase open(Context context) {
        return new MyDBHelper(context, MyDBHelper.dbNm, null, MyDBHelper.dbVer).getWritableDatabase();
    }

    /**
     * The _id is given explicitly, so a test can tie a memo to a widget id.
     */
    static void add(int id, String cont, String bgcolor, String dt) {
        SQLiteDatabase db = open(RuntimeEnvironment.getApplication());
        db.execSQL("INSERT INTO eonMemoList (_id, cont, bgcolor, dt) VALUES (?, ?, ?, ?)",
                new Object[] { id, cont, bgcolor, dt });
        db.close();
    }

    /** "_id cont bgcolor" of each row, in table order. */
    static List<String> rows(SQLiteDatabase db) {
        List<String> rows = new ArrayList<>();
        Cursor c = db.rawQuery("SELECT _id, cont, bgcolor FROM eonMemoList", null);
        while (c.moveToNext()) {
            // getString gives null for a SQL NULL, which prints as null. An empty string leaves a
            // trailing space instead, as in null a versus 1 mine null.
            rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2));
        }
        c.close();
        // Closes the database it was handed, including one opened on a backup file.
        db.close();
        return rows;
    }

    static List<String> rows() {
        return rows(open(RuntimeEnvironment.getApplication()));
    }

    /** The memo lists are read 100 ms after onStart, on a timer. */
    static void listRead() throws InterruptedException {
        // 300 ms leaves margin past the timer, and idling the main looper then runs what was
        // queued meanwhile.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String widgetText(int widgetId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(R.id.textView1)).getText().toString();
    }
}
