/*
 * Home-screen widget provider whose onUpdate shows, for every widget id passed in, the memo row
 * whose _id equals that id. A tap on the widget opens AddItem with the id in the pId extra. One
 * database connection serves the whole batch and is closed after the loop. The other callbacks
 * only log and defer to AppWidgetProvider.
 */
package com.calretix.Memo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class MemoAppWidget12 extends AppWidgetProvider {
	
	
	@Override public void onEnabled(Context context) {
		Log.d("ddd", "======================= onEnabled() =======================");
		super.onEnabled(context);
	}
	@Override public void onDisabled(Context context) {
		Log.d("ddd", "======================= onDisabled() =======================");
		super.onDisabled(context);
	}

	@Override public void onReceive(Context context, Intent intent) {
		Log.d("ddd", "======================= onReceive() ======================="+intent.getAction());
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Log.d("ddd", "======================= onUpdate() =======================");
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// get DB1
		MyDBHelper mDBHelper = new MyDBHelper(context, MyDBHelper.dbNm, null, MyDBHelper.dbVer);
		SQLiteDatabase db1 = mDBHelper.getWritableDatabase() ;

		for (int i = 0; i < appWidgetIds.length; i ++) {
			
			int widgetId = appWidgetIds[i];
			
			// 뷰의 클릭 패지지
			Log.d("widgetId", "======================= widgetId() ======================="+widgetId);
			Intent intent = new Intent(context, com.calretix.Memo.AddItem.class);
			intent.putExtra("pId", widgetId );   // widgetId 를 파라메터로 보내고			
			// Using widgetId as the request code keeps one PendingIntent per widget. The system
			// ignores extras when it matches PendingIntents, so a shared code would make every
			// widget open with the first id.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId,intent, PendingIntent.FLAG_IMMUTABLE);
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			views.setOnClickPendingIntent(R.id.linearLayout1, pendingIntent);
			
			// get cont
			Cursor cursor1 = db1.rawQuery("SELECT cont  FROM eonMemoList WHERE _id='"+ widgetId  +"'" , null );
			if (cursor1.moveToNext() ) {
				String cont = cursor1.getString(0) ; 
				Log.d("cont", "======================= cont() ======================="+cont);
		    	// A NULL cont shows as the text null, because of the string concatenation.
		    	views.setTextViewText(R.id.textView1, ""+cont);
			} else {   // edit 로 가도록 
		    	// No row exists yet for this widget, so it shows a prompt; the tap still opens
		    	// AddItem with the id.
		    	views.setTextViewText(R.id.textView1, "Tap to Edit.");
			}
			cursor1.close();
			
	        // Update View list
			appWidgetManager.updateAppWidget(widgetId, views);
			
    	}

		// db close
	    db1.close() ;

		
	}
}
