/*
 * Builds Glide's disk cache as two LruDiskCache tiers joined by CompositeDiskCache. One tier uses
 * the internal cache directory and the other the .picstore storage directory. Each tier has a size
 * limit chosen by stepping through bands of total storage capacity. create sets up both
 * FixedCacheFactory objects. build then passes the internal cache as primary and the external one
 * as fallback.
 */
package com.github.mivaza.cache;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

public class TieredCacheFactory extends DiskLruCacheFactory {

  private final DiskLruCacheFactory externalFactory;
  private DiskLruCacheFactory internalFactory;

  public TieredCacheFactory(DiskLruCacheFactory externalFactory,
      DiskLruCacheFactory internalFactory) {
    super("", 0);
    this.externalFactory = externalFactory;
    this.internalFactory = internalFactory;
  }

  public static TieredCacheFactory create(Context context) {
    DiskLruCacheFactory external =
        new FixedCacheFactory(1, CacheDirs.getAppStorageDir(context), getExternalCacheSize(context));
    DiskLruCacheFactory internal =
        new FixedCacheFactory(2, CacheDirs.getCacheDir(context), getCacheSize(context));
    return new TieredCacheFactory(external, internal);
  }

  public static long getCacheSize(Context context) {
    long MB = 1024L * 1024;
    // 这里的 GB 按 1000 MB 计
    long GB = 1000L * MB;

    long capacity = CacheDirs.getStorageCapacity(context);

    long size;
    // Bands are checked from the largest down. For example, 64 GB fails the 100 GB test but passes
    // 52 GB, giving 16 GB. Anything under 10 GB gets 2 GB.
    if (capacity >= 100L * GB) {
      size = 32L * GB;
    } else if (capacity >= 52 * GB) {
      size = 16L * GB;
    } else if (capacity >= 25 * GB) {
      size = 8L * GB;
    } else if (capacity >= 10 * GB) {
      size = 4L * GB;
    } else {
      size = 2L * GB;
    }
    return size;
  }

  private static long getExternalCacheSize(Context context) {
    long MB = 1024L * 1024;
    // 这里的 GB 按 1000 MB 计
    long GB = 1000L * MB;

    long capacity = CacheDirs.getStorageCapacity(context);

    long size;
    // The external tier is much smaller. For example, 32 GB of capacity passes the 16 GB test and
    // gets 500 MiB, and anything below 16 GB gets 250 MiB.
    if (capacity >= 64L * GB) {
      size = 1L * GB;
    } else if (capacity >= 16 * GB) {
      size = 500 * MB;
    } else {
      size = 250 * MB;
    }
    return size;
  }

  @Override public DiskCache build() {
    DiskCache internal = internalFactory.build();
    DiskCache external = externalFactory.build();
    return new CompositeDiskCache(internal, external);
  }

  private static class FixedCacheFactory extends DiskLruCacheFactory {
    private final File directory;
    private final long maxSize;
    private final int cacheType;

    public FixedCacheFactory(int cacheType, File directory, long maxSize) {
      // build below does not call the superclass, so the cache comes from LruDiskCache using the
      // fields' directory and size rather than from this getter.
      super(new CacheDirectoryGetter() {
        @Override public File getCacheDirectory() {
          return directory;
        }
      }, 0);
      this.cacheType = cacheType;
      this.directory = directory;
      this.maxSize = maxSize;
    }

    @Override public DiskCache build() {
      // directory and maxSize take effect only the first time a cacheType is requested. Later
      // calls return the existing instance unchanged.
      return LruDiskCache.getInstance(cacheType, directory, maxSize);
    }
  }
}
