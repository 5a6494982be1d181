// Stand-in for the Google native templates' NativeTemplateStyle: the style the app hands a template.
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    public ColorDrawable mainBackgroundColor;
}
