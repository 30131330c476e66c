// Stand-in for the consent SDK's ConsentForm, which no registry here serves: its dismissal listener.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
