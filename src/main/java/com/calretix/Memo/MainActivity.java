/*
 * Launch screen for the memo app. It opens the helper once so the database exists before other
 * screens use it. It wires three controls: the list screen, the backup and restore screen, and a
 * popup menu. It also hands ad consent handling to AdAdmob. The banner is not loaded here;
 * afterLoadBanner loads it later, and until then adView is null and is passed as is to the pause,
 * resume and destroy hooks.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	
	ImageView b_menu;
	
	/**
	 * Set to the newest instance in each onCreate, so code reaching the activity through this
	 * field gets whichever one was created last.
	 */
	public static MainActivity mThis ;
	
	/**
	 * Replaced by a new helper on every onCreate of this activity.
	 */
	static MyDBHelper mDBHelper ;
	ImageButton ImageButtonList;
	ImageButton ImageButtonBackup;

	
	// 광고 관련 변수
    private AdView adView;
    private String banner_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Guards afterLoadBanner so a banner is requested at most once per activity instance.
     */
    private boolean bannerLoaded = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		mThis = this ;
		
		// DB Helper 
		mDBHelper = new MyDBHelper(mThis, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		// Opening once creates or upgrades the schema; the connection is closed at once because
		// only that side effect is wanted.
		SQLiteDatabase db = mDBHelper.getWritableDatabase() ;
		db.close();


		ImageButtonList = findViewById(R.id.ImageButtonList);
		ImageButtonList.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_ImageButtonList();  }	});
		
		ImageButtonBackup = findViewById(R.id.ImageButtonBackup);
		ImageButtonBackup.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_ImageButtonBackup();  }	});
		

		
		b_menu = findViewById(R.id.b_menu);
		b_menu.setOnClickListener(new View.OnClickListener() {	public void onClick(View v) {	act_b_menu();  }	});
		
		
		// 광고 작업

		AdAdmob.AdPrivacy( MainActivity.this);
		
	} 

	// 광고 요청이 가능하면 배너 로드 (한 번만)
    public void afterLoadBanner () {
    	
        // Both checks return before any work, so repeated calls or calls made before ads may be
        // requested change nothing; the flag is set only after loadBanner has returned.
        if (bannerLoaded) {	return; }
        if (!AdAdmob.canRequestAds()) { return; }
        
        AdAdmob.initAdmob( MainActivity.this);
        adView = AdAdmob.loadBanner(this,banner_id);
        bannerLoaded = true;
    }	
	
    @Override
    public void onPause() {
        // adView may still be null here if no banner was loaded.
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

    private void act_b_menu() {
		PopupMenu popup = new PopupMenu(MainActivity.this, b_menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, popup.getMenu());
		
		MenuItem menuItem = popup.getMenu().findItem(R.id.menu_app_privacy) ; 
			// The privacy item is inflated with the rest of the menu and only hidden or shown,
			// based on the AdAdmob flag read at the moment the popup opens.
			if(AdAdmob.privacy_menu_visiable) {
			menuItem.setVisible(true);
		} else {
			menuItem.setVisible(false);
		}
		 
		// The listener returns true for every item, so the click is treated as handled even when
		// clickMenu matches no id.
		popup.setOnMenuItemClickListener(item -> {	clickMenu(item);	return true;
		});
		popup.show();
	}

	private void act_ImageButtonBackup() {
		Intent intent = new Intent(MainActivity.this, com.calretix.Memo.Recovery.class );
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target and drops activities
		// above it, instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}
	private void act_ImageButtonList() {
		Intent intent = new Intent(MainActivity.this, com.calretix.Memo.ListActivity.class );
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		
	}
	
	

	public void clickMenu(MenuItem item) {
		// Ids that match no case fall through and do nothing.
		switch (item.getItemId()) {
		case R.id.menu_app_backup:
			{
				Intent intent = new Intent(MainActivity.this, com.calretix.Memo.Recovery.class );
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				break ;
			}
		case R.id.menu_app_apps:
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
				startActivity(intent);
			}
			break ;
		case R.id.menu_app_privacy:
			{
				// Reached only through the privacy item, which act_b_menu shows only when AdAdmob
				// allows it.
				AdAdmob.presentForm( MainActivity.this);
			}
			break ;
		}
	}	
	
}
