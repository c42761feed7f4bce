/*
 * Returns a device identifier, preferring the IMEI and falling back to the Android ID. The IMEI
 * path yields an empty string rather than null when permission is missing, the telephony service
 * is absent, or the lookup throws, so callers can test the result with isEmpty.
 */
package com.gallano.snowball;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class LocalUtil {
    //获取imei
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
       String imei = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks exist only from Android M onward; on earlier versions the
            // manifest grant is assumed.
            int permissionState = context.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                Log.e("permission ", "not permission Manifest.permission.READ_PHONE_STATE");
               return "";
            }
        }
        if (tm == null) {
            return "";
        }
        try {
            // getImei is available from API 26; older versions use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei = tm.getImei();
            }else{
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
      return imei == null ? "" : imei;
   }
    //android id
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
      // An empty IMEI selects the Android ID; otherwise getIMEI runs a second time and its result
      // is returned.
      return TextUtils.isEmpty(getIMEI(context)) ? getAndroidId(context) : getIMEI(context);
    }
}
