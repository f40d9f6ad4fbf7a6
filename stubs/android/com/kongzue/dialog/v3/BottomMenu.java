// Stand-in for Kongzue DialogV3 (com.kongzue.dialog) BottomMenu: an AlertDialog item list.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class BottomMenu extends BaseDialog {

    public static BottomMenu show(AppCompatActivity activity, String[] menuTexts, OnMenuItemClickListener listener) {
        BottomMenu bottomMenu = new BottomMenu();
        onMain(() -> {
            // An ordinary list alert with no cancel row, not the library's bottom sheet.
            bottomMenu.dialog = new AlertDialog.Builder(activity)
                    .setItems(menuTexts, (d, which) -> {
                        if (listener != null) {
                            listener.onClick(menuTexts[which], which);
                        }
                    })
                    .create();
            bottomMenu.dialog.show();
        });
        return bottomMenu;
    }
}
