/*
 * Works out where the disk caches live and how large the device storage is. getCacheDir and
 * getAppStorageDir return folders for the internal and .picstore caches, and getStorageCapacity
 * returns the byte total used to size those caches. The methods keep no state and can be called in
 * any order.
 */
package com.github.mivaza.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.os.EnvironmentCompat;

import java.io.File;

public final class CacheDirs {

  /**
   * 获取 cache 的目录
   *
   * @param context Context
   * @return file dir
   */
  public static File getCacheDir(Context context) {
    // This only builds the path and does not create the folder, unlike the external branch of
    // getAppStorageDir.
    return new File(context.getFilesDir(), "cache");
  }

  /**
   * 外部存储已挂载时返回其总容量，否则返回内部存储的总容量
   */
  public static long getStorageCapacity(Context context) {
    File appDir = Environment.getExternalStorageDirectory();
    boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(appDir));
    if (isSDCardMounted) {
      StatFs stat = new StatFs(appDir.getAbsolutePath());
      long blockSize;
      long blockCount;
      // The long getters of StatFs exist from API 18. Before that, the int results are widened to
      // long before multiplying, so 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000
      // instead of overflowing int.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        blockSize = stat.getBlockSizeLong();
        blockCount = stat.getBlockCountLong();
      } else {
        blockSize = 1L * stat.getBlockSize();
        blockCount = 1L * stat.getBlockCount();
      }
      return blockSize * blockCount;
    }
    // This is the total size of the partition holding the files directory, not its free space.
    return context.getFilesDir().getTotalSpace();
  }

  /**
   * @param context Context
   * @return SD 卡已挂载且可写时为 SD 卡上的 .picstore 目录，否则为内部存储中的 .picstore 目录
   */
  public static File getAppStorageDir(Context context) {
    File appDir = Environment.getExternalStorageDirectory();
    boolean hasExternalStoragePermission = false;
    // The permission check alone is not enough: external storage is used only when this permission
    // is granted and the storage is mounted.
    int res = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
    if (res == PackageManager.PERMISSION_GRANTED) {
      hasExternalStoragePermission = true;
    }
    boolean isSDCardMounted = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(appDir));
    if (isSDCardMounted && hasExternalStoragePermission) {
      File storageDir = new File(appDir, ".picstore");
      // The folder is created here on external storage, while the internal path below is returned
      // without creating it.
      storageDir.mkdirs();
      return storageDir;
    }
    return new File(context.getFilesDir(), ".picstore");
  }
}
