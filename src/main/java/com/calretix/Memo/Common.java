/*
 * Shared helpers that refresh home screen memo widgets from the database, parse "#RRGGBB" color
 * text, copy streams and check the locale and device. wUpdate is the only helper that touches the
 * database; it opens one connection for all the widget ids it is given.
 */
package com.calretix.Memo;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class Common {
    /**
     * For each widget id, reads the memo row whose _id equals that id and pushes its text and
     * background color to the widget. A widget with no matching row shows "Tap to Edit.".
     */
    public static void wUpdate(Context context, AppWidgetManager appWidgetManager,
                               int[] appWidgetIds) {
        MyDBHelper mDBHelper = new MyDBHelper(context, MyDBHelper.dbNm, null , MyDBHelper.dbVer);
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        for (int appWidgetId : appWidgetIds) {
            Intent intent = new Intent(context, AddItem.class);
            intent.putExtra("pId", appWidgetId);

            // Using the widget id as the request code keeps each widget's PendingIntent distinct;
            // intents that differ only in extras would otherwise match one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            views.setOnClickPendingIntent(R.id.linearLayout1 ,
                    pendingIntent);
            Cursor c = db.rawQuery("SELECT cont , bgcolor  FROM eonMemoList WHERE _id='" + appWidgetId + "'", null);

            if (c.moveToNext()) {
                String content = c.getString(0);
                String bgColor = c.getString(1);
                views.setTextViewText(R.id.textView1, "" + content);
                // A null or empty color leaves the layout's own background.
                if (bgColor != null && !bgColor.equals(""))
                    views.setInt(R.id.linearLayout1, "setBackgroundColor", converToDecimalFromHex(bgColor));
            } else {
                views.setTextViewText(R.id.textView1, "Tap to Edit.");
            }
            c.close();
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        db.close();
    }
    //Hex값을 int로 converting
    public static int hexToInt(String hex) {
        return Integer.parseInt(hex,16);
    }

    /**
     * Expects "#" followed by six hex digits: characters 1-2, 3-4 and 5-6 give red, green and
     * blue, so "#FF8000" gives 255, 128, 0. Text under 7 characters makes substring throw.
     */
    public static int converToDecimalFromHex(String hexValue){
        String cR = hexValue.substring(1,3) ;
        String cG = hexValue.substring(3,5) ;
        String cB = hexValue.substring(5,7) ;

        int cRInt = hexToInt(cR) ;
        int cGInt = hexToInt(cG) ;
        int cBInt = hexToInt(cB) ;

        return Color.rgb(cRInt,cGInt,cBInt) ;
    }

    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    /**
     * Copies in 4 KB chunks until read returns -1 and returns the total bytes; neither stream is
     * closed here.
     */
    public static long copy(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        long count = 0;
        int n = 0;
        while (EOF != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * True only when the default locale is country KR with language ko, the manufacturer string
     * matches one fixed name, and the device has a phone radio.
     */
    public static boolean isCallOption(Context ctx) {
        final TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isPhone = telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if ("KR".equalsIgnoreCase(Locale.getDefault().getCountry()) &&
                "ko".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.equalsIgnoreCase("samsung") && isPhone) {
                return true;
            }
        }
        return false;
    }

}
