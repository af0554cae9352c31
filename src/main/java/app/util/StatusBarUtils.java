/*
 * Switches the status bar to dark icons and text, with one path per platform level. API 23+ uses
 * the public light-status-bar system UI flag. On API 19 to 22 it tries two reflection-based vendor
 * hooks in turn. setStatusBarDarkMode returns a mode code naming the path that worked, and a
 * caller can pass that code back to applyStatusBarMode to redo the same path later without probing
 * again. The reflection helpers catch every exception and report failure through their boolean
 * result.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * 未能设置深色状态栏字体
     */
    public static final int STATUS_BAR_MODE_LIGHT = 0;
    /**
     * 通过MIUI设置深色状态栏字体
     */
    public static final int STATUS_BAR_MODE_DARK = 1;
    public static final int STATUS_BAR_MODE_MEIZU = 2;
    public static final int STATUS_BAR_MODE_6_0 = 3;

    /**
     * Below API 19 nothing is changed and STATUS_BAR_MODE_LIGHT (0) is returned.
     */
    public static int setStatusBarDarkMode(Activity act) {
        int result = STATUS_BAR_MODE_LIGHT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Besides the light-status-bar flag, LAYOUT_FULLSCREEN and LAYOUT_STABLE let content
            // draw under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = STATUS_BAR_MODE_6_0;
            } else {
                // The first hook is tried before the second, so STATUS_BAR_MODE_MEIZU is returned
                // only when the first one throws.
                if (setMiuiDarkMode(act, true)) {
                    result = STATUS_BAR_MODE_DARK;
                } else if (setMeizuDarkMode(act.getWindow(), true)) {
                    result = STATUS_BAR_MODE_MEIZU;
                }
            }
        }
        return result;
    }

    /**
     * Reapplies a mode code from setStatusBarDarkMode. A code of STATUS_BAR_MODE_LIGHT or any
     * unknown value falls through to the last branch, which only acts on API 21+.
     */
    public static void applyStatusBarMode(Activity act, int statusBarMode) {
        if (statusBarMode == STATUS_BAR_MODE_DARK) {
            setMiuiDarkMode(act, true);
        } else if (statusBarMode == STATUS_BAR_MODE_MEIZU) {
            setMeizuDarkMode(act.getWindow(), true);
        } else if (statusBarMode == STATUS_BAR_MODE_6_0) {
            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //android 5
            // On API 21+ the status bar gets a fixed color; below API 21 nothing happens in this
            // branch.
            act.getWindow().setStatusBarColor(0x30000000);
        }
    }

    public static boolean setMiuiDarkMode(Activity act, boolean dark) {
        boolean result = false;
        final Window window = act.getWindow();
        if (window != null) {
            try {
                Class clazz = window.getClass();
                // If the class or field does not exist on the device, the exception is caught and
                // false is returned.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument to getInt is ignored.
                int darkModeFlag = field.getInt(layoutParams);

                // setExtraFlags(value, mask) writes value into the bits selected by mask. Passing
                // the flag as both sets the bit; passing 0 with the flag clears it.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    //黑色字体
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                // Success is recorded once the reflective call returns, before the optional API
                // 23+ step below.
                result = true;
                // setStatusBarDarkMode only calls this helper below API 23, so this branch matters
                // for other callers such as applyStatusBarMode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // Clearing dark mode resets the decor view to SYSTEM_UI_FLAG_VISIBLE,
                        // which also drops the fullscreen layout flags set by the dark branch.
                        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    public static boolean setMeizuDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are looked up on the platform LayoutParams class; if either is
                // absent, getDeclaredField throws and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit constant is static, so null is passed as the instance; the flags field
                // is read from this window's own attributes object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Changes to the LayoutParams copy take effect only after being written back with
                // setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
