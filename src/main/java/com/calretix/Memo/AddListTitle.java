/*
 * Shows every memo in the eonMemoList table as a pick list whose rows can be copied into the memo
 * editor. onStart calls getTitleList, which resets three parallel static lists and schedules a
 * one-shot Timer. After 100 ms the timer thread posts a message to handler0. handler0 runs on the
 * main looper, fills the lists from the database with the highest id first, and binds them to an
 * AddListTitleAdapter. The adapter reads the static mThis, so onCreate must set it before any list
 * is built. copyContent either appends the chosen text to an open AddItem editor or starts AddItem
 * with the text as an extra, then closes this screen.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddListTitle extends Activity implements AdapterView.OnItemClickListener {
    AddListTitleAdapter adapter;
    static MyDBHelper mDBHelper;
    /**
     * Static so the adapter and handler can reach the current screen; each onCreate overwrites it
     * with the newest instance.
     */
    static AddListTitle mThis;
    /**
     * Parallel lists: index i of arrListContent, arrListId and arrDt all describe the same row, in
     * query order.
     */
    static List<String> arrListContent;
    static List<Long> arrListId;
    static List<String> arrDt;
    private AdView adView;
    private String banner_id = "ca-app-pub-0000000000000000/0000000000";
    String sdcardDir = "";
    ListView listView1;
    String realPath;
    ImageView imageViewAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listtitle);
        mThis = this;
        adView = AdAdmob.loadBanner(this, banner_id);
        imageViewAdd = findViewById(R.id.imageViewAdd);
        imageViewAdd.setOnClickListener(view -> act_imageViewAdd());
        mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
        realPath = getIntent().getStringExtra("realPath");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            sdcardDir = "unmounted";
        }
        listView1 = findViewById(R.id.launcherList);
    }

    private void act_imageViewAdd() {
        Intent i = new Intent(this, AddItem.class);
        i.putExtra("pID", -1);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getTitleList();
    }

    public void getTitleList() {
        // New lists are created on every load because the handler only appends, so reusing the old
        // ones would repeat every row.
        arrListContent = new ArrayList<String>();
        arrListId = new ArrayList<Long>();
        arrDt = new ArrayList<String>();
        Timer timer0 = new Timer();
        TimerTask TT0 = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message msg = handler0.obtainMessage();
                    handler0.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelling from inside the task ends the timer thread after its single run.
                timer0.cancel();
            }
        };
        timer0.schedule(TT0, 100);
    }

    final Handler handler0 = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            // The handler is bound to the main looper, so this database read and setAdapter both
            // run on the UI thread.
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // Descending _id puts the highest id first; ids 5, 9 and 2 are listed as 9, 5, 2.
            Cursor c = db.rawQuery("SELECT * FROM " + "eonMemoList" + " order by  _id desc  ", null);
            while (c.moveToNext()) {
                int columnIndexOrThrow_ID = c.getColumnIndexOrThrow("_id");
                long NumId = c.getLong(columnIndexOrThrow_ID);
                int columnIndexOrThrow_CONT = c.getColumnIndexOrThrow("cont");
                String Cont = c.getString(columnIndexOrThrow_CONT);
                int columnIndexOrThrow_dt = c.getColumnIndexOrThrow("dt");
                String dt = c.getString(columnIndexOrThrow_dt);
                arrDt.add(dt);
                arrListId.add(NumId);
                arrListContent.add(Cont);
            }
            c.close();
            db.close();
            adapter = new AddListTitleAdapter(mThis, R.layout.list_title_item, arrListContent, arrDt);
            listView1.setAdapter(adapter);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    public void copyContent(int mPosition) {
        // mPosition indexes the lists from the last load; the adapter passes the position of the
        // tapped row's icon.
        final String content = arrListContent.get(mPosition);
        // With no live editor or text view to write into, the text is passed as the "tempContent"
        // extra instead.
        if (AddItem.mThis == null || AddItem.mThis.tv1 == null) {
            Intent intent = new Intent(this, AddItem.class);
            intent.putExtra("pId", -1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tempContent", content);
            startActivity(intent);
            finish();
        } else {
            String strtemp = AddItem.mThis.tv1.getText().toString();
            // An empty editor receives the text alone; otherwise the text goes on a new line, so
            // "a" plus "b" becomes "a\nb".
            if (strtemp.length() == 0) {
                AddItem.mThis.tv1.setText(content);
            } else {
                AddItem.mThis.tv1.setText(strtemp + "\n" + content);
            }
            finish();
        }
    }

    @Override
    public void onPause() {
        AdAdmob.adPause(adView);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdAdmob.adResume(adView);
    }

    @Override
    public void onDestroy() {
        AdAdmob.adDestroy(adView);
        super.onDestroy();
    }

}
