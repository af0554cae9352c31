/*
 * Two stateless helpers over advert data; neither keeps anything between calls.
 */
package com.lemon.google.util;

import android.net.Uri;

import app.util.NumberParser;

import com.lemon.google.bean.VideoAdvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the home adverts: which are shown now, and which drama a drama link points at.
 */
public class VideoUtil {

    /**
     * The adverts valid now: status 1 and the current time within [begin_time, end_time), both
     * in seconds. Keeps the order; null gives an empty list.
     */
    public static List<VideoAdvert> filterValid(List<VideoAdvert> adverts) {
        List<VideoAdvert> valid = new ArrayList<>();
        if (adverts == null) {
            return valid;
        }
        // The current time is cut to whole seconds so that it compares with the advert's bounds,
        // which are in seconds.
        long now = System.currentTimeMillis() / 1000;
        for (VideoAdvert advert : adverts) {
            // Example: with begin 100 and end 200, the advert is kept at now 100 and now 199 but
            // dropped at now 200.
            if (advert.getStatus() == 1 && advert.getBegin_time() <= now && now < advert.getEnd_time()) {
                valid.add(advert);
            }
        }
        return valid;
    }

    /**
     * The stage id of a drama link such as "stage?id=12"; -1 (no stage, as the player's default)
     * when the link carries no number.
     */
    public static int parseStageId(String value) {
        // "stage?id=12" gives the query value "12" and so 12; "stage" has no id parameter and
        // gives -1.
        return NumberParser.parseIntOrDefault(Uri.parse(value).getQueryParameter("id"), -1);
    }
}
