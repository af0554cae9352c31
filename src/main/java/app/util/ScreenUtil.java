package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.DeviceInfo;

/**
 * Android屏幕信息工具类
 */
public class ScreenUtil {

    public static String screenSize = null;

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        return dpToPx(BaseApplication.getInstance(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.625 is
        // 26.25, plus 0.5 is 26.75, which gives 26px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // The platform dimension is looked up by name. The result is 0 when the resource is not
        // found.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 计算grid 中 item的长宽
     *
     * @param context      上下文
     * @param padding      GridView边框的宽度 dp
     * @param mGridSpacing GridView的行,列的间距 dp
     * @param n            每行item的个数
     */
    public static int[] calcGridItemSize(Context context, int padding, int mGridSpacing, int n, int ratioHeight, int ratioWidth) {
        // DeviceInfo.screenWidth holds widthPixels (see initDisplayMetrics). Example: 1080px,
        // padding 12dp and spacing 8dp at density 3, n=3 gives (1080-72-48)/3 = 320. With
        // ratioWidth 4 and ratioHeight 3 the height is 426. n and ratioHeight must be non-zero.
        int space = dpToPx(context, mGridSpacing);
        padding = dpToPx(context, padding);
        int width = (DeviceInfo.screenWidth - padding * 2 - space * (n - 1)) / n;
        int height = ratioWidth * width / ratioHeight;
        return new int[]{width, height};
    }

    /**
     * 初始化屏幕信息
     */
    public static void initDisplayMetrics(Context context) {
        DeviceInfo.displayMetrics = context.getResources().getDisplayMetrics();
        DeviceInfo.screenHeight = DeviceInfo.displayMetrics.heightPixels;
        DeviceInfo.screenWidth = DeviceInfo.displayMetrics.widthPixels;
        //屏幕密度
        DeviceInfo.density = DeviceInfo.displayMetrics.density;
        // screenSize stays null until this runs. HeaderInterceptor sends it as
        // "Device-Resolution".
        screenSize = DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight;
        DeviceInfo.deviceId = DeviceIds.getDeviceId(context);
        SharedPreferences sp = SharedPrefs.getDefaultPrefs(context);
        String deviceUdid = sp.getString("deviceUdid", "");
        // A stored "deviceUdid" replaces DeviceInfo.deviceUdid only when it is non-empty.
        if (StringUtils.isNotEmpty(deviceUdid)) {
            DeviceInfo.deviceUdid = deviceUdid;
        }
    }
}
