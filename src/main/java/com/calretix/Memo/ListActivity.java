/*
 * Main memo list screen: shows each memo row with a check box and lets the user delete checked
 * rows, pin a new memo widget, or open a popup menu for backup, other apps and the ad privacy
 * form. onStart resets the static lists and alCheck, then a 100 ms one-shot Timer posts to
 * handler0 on the main looper. handler0 reads eonMemoList with the highest id first and binds a
 * ListActivityAdapter. The adapter records checked positions in the static alCheck, and the delete
 * dialog maps those positions through arrListId to row ids. The banner is created only by
 * afterLoadBanner, once ads may be requested.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ListActivity extends Activity implements AdapterView.OnItemClickListener {
	ListActivityAdapter adapter;
	static MyDBHelper mDBHelper;
	static ListActivity mThis;

	/**
	 * Keys and values are both the row position as text, for example "2" -> "2"; deletion reads
	 * only the values.
	 */
	static HashMap<String,String> alCheck;
	static List<String> arrListContent;
	static List<Long> arrListId;
	static List<String> arrDt;
	String sdcardDir = "";
	ListView listView1;
	String realPath;
	ImageView imageViewAdd;
	ImageView imageViewDel;
	ImageView b_menu;
	private AdView adView;
	private String banner_id = "ca-app-pub-0000000000000000/0000000001";
	/**
	 * Lets afterLoadBanner create the banner at most once per activity instance.
	 */
	private boolean bannerLoaded = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		
		mThis = this;

		imageViewDel = findViewById(R.id.imageViewDel);
		imageViewDel.setOnClickListener(view -> act_imageViewDel());
		imageViewAdd = findViewById(R.id.imageViewAdd);
		imageViewAdd.setOnClickListener(view -> act_imageViewAdd());

		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null
				, MyDBHelper.dbVer);
		realPath = getIntent().getStringExtra("realPath");
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcardDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			sdcardDir = "unmounted";
		}
		listView1 = findViewById(R.id.launcherList);

		b_menu = findViewById(R.id.b_menu);
		b_menu.setOnClickListener(view -> act_b_menu());

		AdAdmob.AdPrivacy(this);
	}

	private void act_b_menu() {
		PopupMenu popup = new PopupMenu(this, b_menu);
		//Inflating the Popup using xml file
		getMenuInflater()
				.inflate(R.menu.activity_main, popup.getMenu());
		// The privacy item is visible only while AdAdmob.privacy_menu_visiable is true.
		popup.getMenu().findItem(R.id.menu_app_privacy).setVisible(AdAdmob.privacy_menu_visiable);
		//registering popup with OnMenuItemClickListener
		popup.setOnMenuItemClickListener(item -> {
			clickMenu(item);
			return true;
		});
		popup.show(); //showing popup menu
	}

	// Handles popup menu selections
	public void clickMenu(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_app_backup: {
				Intent tailIntent = new Intent(this,
						Recovery.class);
				tailIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(tailIntent);
			}
			break;
			case R.id.menu_app_apps: {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
				startActivity(intent);
			}
			break;
			case R.id.menu_app_privacy: {
				AdAdmob.presentForm(this);
			}
				break;
			default:
				break;
		}
	}

	public void afterLoadBanner() {
		// Returns early if the banner already exists or AdAdmob reports that ads cannot be
		// requested yet, so repeated calls do nothing.
		if (bannerLoaded || !AdAdmob.canRequestAds()) {
			return;
		}
		AdAdmob.initAdmob(this);
		// adView stays null until this line runs; onPause, onResume and onDestroy pass it to
		// AdAdmob either way.
		adView = AdAdmob.loadBanner(this, banner_id);
		bannerLoaded = true;
	}


	private void act_imageViewAdd() {
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(getApplicationContext());

        ComponentName provider = new ComponentName(getApplicationContext(), MemoAppWidget11.class);
        // On launchers without pin support, tapping add does nothing.
        boolean pinSupported = mAppWidgetManager.isRequestPinAppWidgetSupported();
        if (pinSupported) {
            Intent myIntent = new Intent(getApplicationContext(), MemoAppWidget11.class);
            // When the user accepts the pin, the success broadcast goes to the widget provider
            // class itself.
            PendingIntent successCallback = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
            mAppWidgetManager.requestPinAppWidget(provider, null, successCallback);
        }

	}

	@Override
	protected void onStart() {
		super.onStart();
		getTitleList();
	}

	public void getTitleList() {
		// alCheck is reset along with the lists because its positions only match the arrays from
		// one load.
		alCheck = new HashMap<>();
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
				}

				catch (Exception e) {
					e.printStackTrace();
				}
				timer0.cancel();
			}
		};
		timer0.schedule(TT0, 100);
	}
	final Handler handler0 = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			// SQlite Open.
			SQLiteDatabase db = mDBHelper.getWritableDatabase();

			Cursor c = db.rawQuery("SELECT * FROM " + 
					"eonMemoList" + " order by  _id desc  ", null);
			while (c.moveToNext()) {
				int columnIndexOrThrow_ID = c.getColumnIndexOrThrow("_id");
				long NumId = c.getLong(columnIndexOrThrow_ID);
				int columnIndexOrThrow_CONT = c
						.getColumnIndexOrThrow("cont");
				String Cont = c.getString(columnIndexOrThrow_CONT);
				int columnIndexOrThrow_dt = c.getColumnIndexOrThrow("dt");
				String dt = c.getString(columnIndexOrThrow_dt);
				arrDt.add(dt);
				arrListId.add(NumId);
				arrListContent.add(Cont);
			}
			c.close();
			db.close();
			adapter = new ListActivityAdapter(mThis,
					R.layout.list_title_item, arrListContent,arrDt);
			listView1.setAdapter(adapter);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private void act_imageViewDel() {
		// With nothing checked, a toast shows string s6 and no dialog opens.
		if(alCheck.size() == 0) {
			Toast.makeText(mThis, getResources().getString(R.string.s6),
					Toast.LENGTH_LONG).show();
			return;
		}
		Dialog dlg = createDialog(1);
		dlg.show();
	}

	/*
	Builds the dialog for the given id; id 1 confirms deleting the checked memos.
	*/
	protected Dialog createDialog(int dialogId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ListActivity.this);
		if(dialogId == 1){
			builder.setTitle(getResources().getString(R.string.s7));
			builder.setMessage(getResources().getString(R.string.s1));
			builder.setPositiveButton(getResources().getString(R.string.sOk),
							(dialog, which) -> {
								// Each entry value is a position in the current arrays, used to
								// look up that row's _id.
								int tIndex ;
								SQLiteDatabase db = mDBHelper.getWritableDatabase();
								for(Map.Entry<String, String> entry : alCheck.entrySet()) {
									// Each value is a position in arrListId; for example, "1"
									// picks the second row's _id.
									tIndex = Integer.parseInt(entry.getValue());
									String tmpID = "" + arrListId.get(tIndex);

									db.execSQL("delete from eonMemoList where  _id = ?",
											new Object[] { tmpID });
									{
										int[] widgetIds = new int[1];
										AppWidgetManager appWidgetManager = AppWidgetManager
												.getInstance(mThis);
										// The memo _id is also used as the widget id, so wUpdate
										// finds no row for it and that widget shows its empty-memo
										// text.
										widgetIds[0] = Integer.parseInt(tmpID);
										Common.wUpdate(mThis, appWidgetManager,
												widgetIds);
									}
								}
								db.close();

								// Reloading rebuilds the lists, alCheck and the adapter, which
								// clears every check.
								getTitleList();
							});
			builder.setNegativeButton(getResources().getString(R.string.sCancel),
					(dialog, which) -> dialog.cancel());
		}
		return builder.create();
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
