package com.calretix.Memo;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

/**
 * The widget that ListActivity pins. Common.wUpdate shows the memo whose _id is the widget id, on
 * its bgcolor, and opens AddItem with that pId on a tap.
 */
public class MemoAppWidget11 extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Common.wUpdate(context, appWidgetManager, appWidgetIds);
	}
}
