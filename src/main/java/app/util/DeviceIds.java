/*
 * Produces a device identifier that stays the same across launches. getDeviceId reuses a stored or
 * file-backed value when present. Otherwise it picks a new one from OAID or from getAnyDeviceId,
 * which tries IMEI, then Android ID, then a generated UUID. A newly picked id is written to the
 * INSTALLATION file and to preferences.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.DeviceInfo;

import java.io.File;
import java.util.UUID;

public class DeviceIds {

    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        String result = uuid.toString();
        if (StringUtils.isNotEmpty(result)) {
            return result;
        } else {
            int len = 10;
            // The fallback builds a digit string from "35" followed by each Build field's length
            // modulo 10. For example, a 3-character BOARD contributes "3" and a 12-character MODEL
            // contributes "2".
            String deviceId = "35" + Build.BOARD.length() % len + Build.BRAND.length() % len + Build.CPU_ABI.length() % len + Build.DEVICE.length() % len + Build.DISPLAY.length() % len + Build.HOST.length() % len + Build.ID.length() % len + Build.MANUFACTURER.length() % len + Build.MODEL.length() % len + Build.PRODUCT.length() % len + Build.TAGS.length() % len + Build.TYPE.length() % len + Build.USER.length() % len;
            String serial;
            try {
                // SERIAL is read through reflection. If that throws, the fixed text "serial" is
                // hashed instead, so the UUID then depends only on the Build lengths.
                serial = Build.class.getField("SERIAL").get(null).toString();
                return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
            } catch (Exception ex) {
                serial = "serial";
                return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
            }
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI is read only when the telephony service exists and READ_PHONE_STATE is reported
        // as granted; otherwise the empty string is returned.
        boolean readPhoneStatePermission = context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, "packageName") == PackageManager.PERMISSION_GRANTED;
        if (tm != null && readPhoneStatePermission) {
            imei = tm.getDeviceId();
        }
        return imei;
    }

    /**
     * 获取设备deviceId(持久化)
     */
    public static String getDeviceId(Context context) {

        // Lookup order: stored "deviceId2" (defaulting to DeviceInfo.deviceId), then the
        // INSTALLATION file, then OAID or getAnyDeviceId.
        String deviceId = SpStore.getSpValue("deviceId2", DeviceInfo.deviceId == null ? "" : DeviceInfo.deviceId);

        if (StringUtils.isEmpty(deviceId)) {
            File installation = new File(FileUtils.getAppDir(context), "INSTALLATION");
            try {
                if (installation.exists()) {
                    deviceId = FileUtils.readFile(installation);
                }
            } catch (Exception ex) {
            }
            if (StringUtils.isEmpty(deviceId)) {
                if (BaseApplication.getInstance().isSupportOaid()) {
                    deviceId = DeviceInfo.oaid;
                } else {
                    deviceId = getAnyDeviceId(context);
                }
                // 写入文件
                try {
                    // The file is written only when a new id had to be picked. An id read from an
                    // existing file is copied into preferences without rewriting the file.
                    FileUtils.writeFile(installation, deviceId);
                } catch (Exception e) {
                }
            }
            if (StringUtils.isNotEmpty(deviceId)) {
                SpStore.putSpValue("deviceId2", deviceId);
            }
            // deviceId is assigned only on this path, where the first lookup was empty.
            DeviceInfo.deviceId = deviceId;
        }
        return deviceId;
    }

    public static String getAnyDeviceId(Context context) {
        String deviceId;
        try {
            deviceId = getImei(context);
        } catch (Exception e) {
            // Android ID is tried only when getImei throws. An empty IMEI goes straight to a
            // random UUID.
            deviceId = getAndroidId(context);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUuid();
        }
        return deviceId;
    }

}
