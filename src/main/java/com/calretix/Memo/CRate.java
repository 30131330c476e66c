/*
 * Counts calls to checkRate in shared preferences and asks the Play in-app review API to show its
 * review flow on chosen counts.
 */
package com.calretix.Memo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class CRate {

    static void checkRate(Context context) {
        int activityCount = getRateCnt(context);
        // Only counts 3, 20, 40, 60 and so on go on; 23 returns here because 23 % 20 is 3.
        if ((activityCount < 3) ||
                ((activityCount > 3) && (activityCount % 20 > 0))) {
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                // The context is cast to Activity, so callers must pass an Activity.
                Task<Void> flow = manager.launchReviewFlow((Activity)context, reviewInfo);
                flow.addOnCompleteListener(task1 -> {
                    // The flow has finished; nothing else to do.
                });
            }
        });
    };


    /**
     * Each call increments and saves the stored count, so reading it also advances it; the first
     * call returns 1.
     */
    public static int getRateCnt(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        int value = preferences.getInt("activityCount", 0);
        value++;
        preferences.edit().putInt("activityCount", value).apply();
        return value;
    }

}
