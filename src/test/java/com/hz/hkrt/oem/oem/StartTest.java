/*
 * A new user with nothing stored goes from splash, once permissions are granted, to the login
 * screen, which shows a dialog and fills PubConstant.MINI_TOKEN. The login button must stay
 * disabled until both the phone and the password fields have text.
 */
package com.hz.hkrt.oem.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hz.hkrt.oem.AppTest;
import com.hz.hkrt.oem.PubConstant;
import com.hz.hkrt.oem.R;
import com.hz.hkrt.oem.oem.account.AccountLoginActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void newUserGoesFromSplashToLogin() {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null);
        grant(splash);
        waitUntil(() -> top() instanceof AccountLoginActivity);
        AccountLoginActivity login = top();
        assertTrue(dialog().isShowing());
        // The token is awaited so the button checks run on a fully started login screen.
        waitUntil(() -> !PubConstant.MINI_TOKEN.isEmpty());
        assertFalse(login.findViewById(R.id.bt_bindcomfirm).isEnabled());
        type(login, R.id.et_phone_num, "13800000001");
        type(login, R.id.et_pwd, "abc12345");
        assertTrue(login.findViewById(R.id.bt_bindcomfirm).isEnabled());
    }
}
