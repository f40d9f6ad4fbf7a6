package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.account.AccountLoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /** Grants what the splash asks for, as a user would, and hands the answer back to it. */
    public static void grant(SplashActivity splash) {
        shadowOf(splash).grantPermissions(PERMISSIONS);
        splash.onRequestPermissionsResult(1000, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void newUserGoesFromSplashToLogin() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grant(splash);
        waitUntil(splash::isFinishing);
        AccountLoginActivity login = next();
        assertNotNull(login);
        assertTrue(dialog().isShowing());
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        assertFalse(login.findViewById(R.id.bt_bindcomfirm).isEnabled());
        type(login, R.id.et_phone_num, "13800000001");
        type(login, R.id.et_pwd, "abc12345");
        assertTrue(login.findViewById(R.id.bt_bindcomfirm).isEnabled());
    }
}
