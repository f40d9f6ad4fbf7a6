// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) DialogSettings.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_IOS
    }

    public static STYLE style = STYLE.STYLE_IOS;
}
