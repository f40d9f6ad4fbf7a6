/*
 * A lazily created singleton that loads two typefaces from the app assets once, when the instance
 * is first built, and applies them to any number of TextViews.
 */
package com.hz.hkrt.oem.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.hz.hkrt.oem.App;

public class TypefaceUtil {
    private static TypefaceUtil typefaceUtil;
    //DINPro-Regular_0.otf  ||  DIN Alternate Bold.ttf
    private Typeface dINProMedium = Typeface.createFromAsset(App.getContext().getAssets(), "DINPro-Regular_0.otf");
    private Typeface dINProBold = Typeface.createFromAsset(App.getContext().getAssets(), "DIN Alternate Bold.ttf");

    private TypefaceUtil() {
    }

    public static TypefaceUtil getInstance() {
        if (typefaceUtil == null) {
            synchronized (TypefaceUtil.class) {
                if (typefaceUtil == null) {
                    typefaceUtil = new TypefaceUtil();
                }
            }
        }
        return typefaceUtil;
    }

    /**
     * Varargs: calling with no views does nothing, and every view passed gets the same shared
     * Typeface object.
     */
    public void setDINProMedium(TextView... tv) {
        for (TextView textView : tv) {
            textView.setTypeface(dINProMedium);
        }
    }
    public void setDINProBold(TextView... tv) {
        for (TextView textView : tv) {
            textView.setTypeface(dINProBold);
        }
    }
}
