/*
 * Robolectric tests of backup and restore through the document picker. Documents serves the picked
 * documents from files in a temp folder, and pick answers the picker intent that Recovery started.
 * The tests back up the live database, restore a backup built with the app's own schema, and check
 * the failures for a folder, an empty backup and a non-database file.
 */
package com.calretix.Memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecoveryTest {

    /** The documents that the picker hands back: content://docs/NAME is the file NAME. */
    public static class Documents extends ContentProvider {
        /**
         * Set in setUp before any document is opened, so each test gets a new temp folder.
         */
        static File dir;

        @Override public boolean onCreate() { return true; }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment names the file, so a URI ending in backup.db opens backup.db
            // in dir with the mode the caller asked for.
            return ParcelFileDescriptor.open(new File(dir, uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Answers every query with one row whose display name is the last path segment.
            MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
            cursor.addRow(new Object[] { uri.getLastPathSegment() });
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Recovery recovery;

    @Before
    public void setUp() throws IOException {
        recovery = Robolectric.buildActivity(Recovery.class).setup().get();
        Documents.dir = Files.createTempDirectory("docs").toFile();
        // Registers Documents under the docs authority, so the picked URIs resolve to it.
        Robolectric.setupContentProvider(Documents.class, "docs");
        // Android links data/<package> to the app's data folder; Recovery reads the database there.
        File link = new File(Environment.getDataDirectory(), "data/" + recovery.getPackageName());
        link.getParentFile().mkdirs();
        // createSymbolicLink throws if the path already exists, so any old link is removed first,
        // and mkdirs supplies the parent folder.
        link.delete();
        Files.createSymbolicLink(link.toPath(), new File(recovery.getApplicationInfo().dataDir).toPath());
    }

    private void pick(String name) {
        // Consumes the picker intent that the button just started and returns a document URI with
        // RESULT_OK.
        Intent picker = shadowOf(recovery).getNextStartedActivity();
        shadowOf(recovery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/" + name)));
    }

    /** A backup holding the given memos. */
    private void backup(String name, String... memos) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Documents.dir, name), null);
        // Runs the app's own onCreate on the file so the backup has the memo table's schema. Every
        // memo goes in with _id 5 and no bgcolor.
        new MyDBHelper(recovery, MyDBHelper.dbNm, null, MyDBHelper.dbVer).onCreate(db);
        for (String memo : memos) {
            db.execSQL("INSERT INTO eonMemoList (_id, cont, dt) VALUES (5, ?, '2026-01-01 10:00:00')", new Object[] { memo });
        }
        db.close();
    }

    private String restore(String name) {
        recovery.findViewById(R.id.imageButtonOpen).performClick();
        pick(name);
        // The display name from Documents.query is shown in textViewPath before restoring.
        assertEquals(name, ((TextView) recovery.findViewById(R.id.textViewPath)).getText().toString());
        recovery.findViewById(R.id.buttonRecovery).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the restore work queued by the confirmation before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void backupCopiesTheDatabaseIntoThePickedDocument() {
        Memos.add(1, "kept", "#FFFFFF", "2026-01-01 10:00:00");
        recovery.findViewById(R.id.buttonBackup).performClick();
        pick("backup.db");
        assertEquals(recovery.getString(R.string.sEndBackup), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("1 kept #FFFFFF"),
                Memos.rows(SQLiteDatabase.openDatabase(new File(Documents.dir, "backup.db").getPath(), null, 0)));

        new File(Documents.dir, "folder").mkdir();
        recovery.findViewById(R.id.buttonBackup).performClick();
        pick("folder");
        // A folder cannot be opened as a file to write, so the error toast starting with e :
        // appears.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("e :"));
    }

    @Test
    public void restoreAppendsTheBackupsMemos() {
        Memos.add(1, "mine", null, "2026-01-01 10:00:00");
        backup("backup.db", "a", "b");
        assertEquals(recovery.getString(R.string.sEndRecovery), restore("backup.db"));
        // The existing row stays first. The backup's memos follow without its _id 5 and with an
        // empty bgcolor, as null a and null b show.
        assertEquals(Arrays.asList("1 mine null", "null a ", "null b "), Memos.rows());

        recovery.findViewById(R.id.buttonClose).performClick();
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void restoreOfAnEmptyBackupOrOfNoDatabaseFails() throws IOException {
        backup("empty.db");
        // A backup with the schema but no rows gives the sNodata toast.
        assertEquals(recovery.getString(R.string.sNodata), restore("empty.db"));
        try (FileOutputStream out = new FileOutputStream(new File(Documents.dir, "notes.txt"))) {
            out.write("not a database".getBytes());
        }
        restore("notes.txt");
        // For a file that is not a database, the failure shows in textViewPath, and no memo is
        // added.
        assertEquals("Recovery Error ", ((TextView) recovery.findViewById(R.id.textViewPath)).getText().toString());
        assertTrue(Memos.rows().isEmpty());
    }
}
