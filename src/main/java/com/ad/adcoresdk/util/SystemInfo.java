package com.ad.adcoresdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.util.regex.Pattern;

/**
 * 系统信息
 */
public class SystemInfo {
    /**
     * 获取剪切板内容
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String[] getClipboardParts(Context context) {
        // Returns null unless the first clip item is plain text that, once trimmed, matches the
        // fixed prefix followed by at least two '#'-separated parts. From Android 10, a background
        // app sees no clip.
        ClipboardManager manager = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));

        if (!manager.hasPrimaryClip()) {
            return null;
        }
        if (!manager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return null;
        }
        ClipData.Item item = manager.getPrimaryClip().getItemAt(0);
        if (item.getText() == null || item.getText().toString().equals("")) {
            return null;
        }
        String str = item.getText().toString().trim();
        Pattern pattern = Pattern.compile("^@@opc@@app@@-#.*?#.*");
        // matches() needs the whole string to fit, and '.' stops at line breaks, so multi-line
        // text is rejected.
        if (pattern.matcher(str).matches()) {

            // split drops trailing empty parts, so text ending in '#' yields fewer elements.
            return str.split("#");
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        String imei = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        // Android 10 及以上使用 android id
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the telephony id is never queried, and the Android ID is returned
            // directly.
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // Below Android 10 this can throw SecurityException without phone-state permission.
        // ReqConfig catches it.
        imei = telephonyManager.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static String getAppVersion(Context context, String packageName) {
        String version = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package is not found or has no versionName.
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        return version;
    }
}
