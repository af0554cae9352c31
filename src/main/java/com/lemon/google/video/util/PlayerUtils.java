/*
 * View helper used when one player view moves between page containers.
 */
package com.lemon.google.video.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Helpers for the one player that the video pages share.
 */
public class PlayerUtils {

    /**
     * Takes the player out of the page that holds it, so it can be added to the next page. A
     * player with no parent is left as it is.
     */
    public static void removeFromParent(View player) {
        ViewParent parent = player.getParent();
        // A null parent fails the instanceof check, and a parent that is not a ViewGroup cannot
        // remove children, so in both cases the view is left alone.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(player);
        }
    }
}
