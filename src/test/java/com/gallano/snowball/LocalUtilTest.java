/*
 * Checks which identifier LocalUtil.getDeviceId returns depending on the phone-state permission.
 */
package com.gallano.snowball;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalUtilTest {
    @Test
    public void deviceIdIsTheImeiWithThePermissionElseTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("imei-1");
        // An IMEI is set but the permission is not granted yet, so the Android ID is expected;
        // after granting READ_PHONE_STATE the IMEI is returned instead.
        assertEquals("android-1", LocalUtil.getDeviceId(app));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("imei-1", LocalUtil.getDeviceId(app));
    }
}
