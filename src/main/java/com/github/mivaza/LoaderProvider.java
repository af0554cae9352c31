/*
 * Process-wide slot for one ImageLoader: the application stores it with initialize, and viewers
 * read it back.
 */
package com.github.mivaza;

import com.github.mivaza.loader.ImageLoader;

/**
 * Holds the image loader that the application installs at start for the big-image views.
 */
public final class LoaderProvider {

    /**
     * volatile, so a loader stored on one thread is seen by readers on other threads; it is null
     * until initialize runs.
     */
    private static volatile ImageLoader imageLoader;

    private LoaderProvider() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }
}
