/*
 * Shows a screen with a title, back navigation and one button that opens the WeChat app's launcher
 * screen. If the package has no launch intent, the button does nothing.
 */
package com.hz.hkrt.oem.oem.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hz.hkrt.oem.R;

public class GzhActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gzh);
        ((TextView)findViewById(R.id.tv_title)).setText("公众号推送");
        Toolbar toolbar =findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_bindcomfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // getLaunchIntentForPackage returns null when the package has no launchable
               // activity, so the tap is simply ignored.
               Intent launchIntent=  getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                // WeChat is not installed
                if (launchIntent == null) {
                    return;
                }
                // A new MAIN/LAUNCHER intent aimed at the same component, with NEW_TASK set,
                // starts the app as a launcher tap would and not inside this app's task.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntent.getComponent());
                startActivity(intent);
            }
        });
    }
}
