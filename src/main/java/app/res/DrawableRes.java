/*
 * Mirrors five drawable ids under their own names, so app.res code can reach them through one
 * class; each field holds the same value as its source id.
 */
package app.res;

import com.lemon.google.R;

/** Drawable resource ids, taken from the generated R. */
public final class DrawableRes {
    public static final int mkz_bg_home_no_more = R.drawable.mkz_bg_home_no_more;
    public static final int mkz_bg_place_holder = R.drawable.mkz_bg_place_holder;
    public static final int mkz_ic_bjvipnav_return = R.drawable.mkz_ic_bjvipnav_return;
    public static final int mkz_ic_nav_back_red1 = R.drawable.mkz_ic_nav_back_red1;
    public static final int yh_pic_user_loginnull = R.drawable.yh_pic_user_loginnull;
}
