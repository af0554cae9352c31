/*
 * Splits Glide disk-cache traffic between two DiskCache instances, depending on whether the
 * request URL carries for_cache=1. Before each get or put, rewriteCacheKey reads the key's
 * sourceKey through reflection. For a marked URL it replaces that key in place with a GlideUrl
 * that has no query. Marked keys use only the primary cache. Other keys are written to the
 * fallback and read from the primary first, then from the fallback. clear and delete act only on
 * the fallback.
 */
package com.github.mivaza.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

public final class CompositeDiskCache implements DiskCache {

  private final DiskCache primaryCache;
  private final DiskCache fallbackCache;

  public CompositeDiskCache(DiskCache primaryCache, DiskCache fallbackCache) {
    this.primaryCache = primaryCache;
    this.fallbackCache = fallbackCache;
  }

  /**
   * url 带有 for_cache=1 时，将 key 的 sourceKey 重置为去除查询参数后的 GlideUrl
   *
   * @param key Glide 的缓存 key
   * @return 是否带有 for_cache=1 标记
   */
  private static boolean rewriteCacheKey(Key key) {
    if (key == null) {
      return false;
    }
    Class<?> cls = key.getClass();
    Field sourceKeyField;
    try {
      // Keys whose class declares no field named sourceKey throw NoSuchFieldException and are
      // handled like unmarked keys.
      sourceKeyField = cls.getDeclaredField("sourceKey");
      sourceKeyField.setAccessible(true);
      Object sourceKeyObject = sourceKeyField.get(key);
      if (sourceKeyObject == null || !(sourceKeyObject instanceof GlideUrl)) {
        return false;
      }
      String url = ((GlideUrl) sourceKeyObject).toStringUrl();
      if (isCacheUrl(url)) {
        String cacheUrl = stripQuery(url);
        // This changes the caller's key object, so the lookup that follows sees the stripped URL.
        // A second call on the same key finds no query left and returns false.
        sourceKeyField.set(key, new GlideUrl(cacheUrl));
        return true;
      }
      return false;
    } catch (NoSuchFieldException e) {
    } catch (IllegalAccessException e) {
    }
    return false;
  }

  public static boolean isCacheUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return false;
    }
    String forCache = uri.getQueryParameter("for_cache");
    // Only the exact value 1 counts, so for_cache=true or an empty value returns false.
    return TextUtils.equals(forCache, "1");
  }

  public static String stripQuery(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return url;
    }
    String newUrl = uri.buildUpon().clearQuery().build().toString();
    try {
      newUrl = URLDecoder.decode(newUrl, "UTF-8");
    } catch (UnsupportedEncodingException e) {
    }
    return newUrl;
  }

  @Override public void clear() {
    fallbackCache.clear();
  }

  @Override public void delete(Key key) {
    fallbackCache.delete(key);
  }

  @Override public File get(Key key) {
    boolean specialUrl = rewriteCacheKey(key);
    // Marked URLs never fall back, so a miss in the primary cache returns null even if the
    // fallback holds the entry.
    if (specialUrl) {
      return primaryCache.get(key);
    }
    File file = primaryCache.get(key);
    if (file == null) {
      file = fallbackCache.get(key);
    }
    return file;
  }

  @Override public void put(Key key, Writer writer) {
    boolean specialUrl = rewriteCacheKey(key);
    DiskCache cache = specialUrl ? primaryCache : fallbackCache;
    cache.put(key, writer);
  }
}
