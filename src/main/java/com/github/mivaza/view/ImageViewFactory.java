/*
 * Chooses which child view displays an image by reading a size embedded in its URL. parseSize
 * extracts width and height from "-WxH" tokens, and createView returns a SubsamplingScaleImageView
 * when the height is over 2048 and a Fresco SimpleDraweeView otherwise.
 */
package com.github.mivaza.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageViewFactory {
    private static final Pattern sizePattern = Pattern.compile("-\\d+x\\d+");

    /**
     * The last token that parses wins; "a-100x200-640x4000.jpg" gives {640, 4000}, and a URL with
     * no token gives {0, 0}.
     */
    public static int[] parseSize(String url) {
        int[] size = new int[2];
        int width = 0;
        int height = 0;

        Matcher matcher = sizePattern.matcher(url);
        while (matcher.find()) {
            String s = matcher.group();
            int splitIndex = s.indexOf("x");
            if (splitIndex != -1) {
                try {
                    width = Integer.parseInt(s.substring(1, splitIndex));
                    // If a number overflows int the exception skips this token and size keeps the
                    // values from the previous token.
                    height = Integer.parseInt(s.substring(splitIndex + 1));
                    size[0] = width;
                    size[1] = height;
                } catch (NumberFormatException e) {
                    // Ignored
                }
            }
        }

        return size;
    }

    protected View createView(Context context, String url) {
        int[] size = parseSize(url);

        ImageView imageView = new SimpleDraweeView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        SubsamplingScaleImageView subsamplingScaleImageView;

        // Tall images are shown with the subsampling view
        if (size[1] > 2048) {
            // The check is strict: a height of 2048 gives a drawee and 2049 gives this view, and a
            // URL without a size always gives a drawee.
            subsamplingScaleImageView = new SubsamplingScaleImageView(context);
            subsamplingScaleImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return subsamplingScaleImageView;
        }

        return imageView;

    }
}
