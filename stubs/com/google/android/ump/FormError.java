// Stand-in for the consent SDK's FormError, which no registry here serves: the stand-in reports none.
package com.google.android.ump;

public class FormError {
}
