/*
 * Supplies the app's working directory and the whole-file text reads and writes used to persist
 * the device id.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileUtils {

    /**
     * 文件路径
     */
    public static String getAppDir(Context context) {
        File sdcard = Environment.getExternalStorageDirectory();
        boolean writePermission = context.getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "packageName") == PackageManager.PERMISSION_GRANTED;
        // Shared external storage is used only when it is mounted, WRITE_EXTERNAL_STORAGE is
        // reported as granted, and the storage root exists or can be created. Otherwise "mkz" is
        // created under the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(sdcard)) && writePermission && sdcard != null && (sdcard.exists() || sdcard.mkdirs())) {
            File dir = new File(sdcard.getAbsolutePath() + "/mkz/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            File dir = new File(context.getFilesDir(), "mkz");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        }
    }

    public static String readFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // The whole file is read into one array sized by its length. The bytes are decoded with
        // the platform default charset, which matches writeFile's getBytes.
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    public static void writeFile(File file, String deviceId) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        out.write(deviceId.getBytes());
        out.close();
    }
}
