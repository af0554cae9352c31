package com.github.mivaza.cache;

import android.util.SparseArray;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于 {@link DiskLruCache} 的 DiskCache 实现，每种缓存类型只保留一个实例
 */

public final class LruDiskCache implements DiskCache {

  /**
   * Keyed by cacheType. The first caller's directory and maxSize win; later calls with the same
   * type get that instance whatever arguments they pass.
   */
  private static final SparseArray<LruDiskCache> instances = new SparseArray<>(2);
  private final File directory;
  private final long maxSize;
  private final SafeKeyGenerator safeKeyGenerator;
  /**
   * 每个 key 对应的写入锁，及持有或等待它的线程数；数到 0 时两者都移除。
   */
  private final Map<String, Lock> keyLocks = new HashMap<>();
  private final Map<String, Integer> keyLockUsers = new HashMap<>();
  private DiskLruCache diskLruCache;

  private LruDiskCache(File directory, long maxSize) {
    this.directory = directory;
    this.maxSize = maxSize;
    this.safeKeyGenerator = new SafeKeyGenerator();
  }

  private synchronized DiskLruCache getDiskLruCache() throws IOException {
    if (diskLruCache == null) {
      // Opened lazily with app version 2 and one value per entry. If the journal was written with
      // a different version, DiskLruCache discards the existing contents.
      diskLruCache = DiskLruCache.open(directory, 2, 1, maxSize);
    }
    return diskLruCache;
  }

  public static synchronized LruDiskCache getInstance(int cacheType, File directory, long maxSize) {
    LruDiskCache instance = instances.get(cacheType);
    if (instance == null) {
      instance = new LruDiskCache(directory, maxSize);
      instances.put(cacheType, instance);
    }
    return instance;
  }

  /**
   * Acquires the lock for the given key. This method will block until the lock for the key is
   * acquired.
   *
   * @param key The key to acquire a lock for.
   */
  private void lockKey(String key) {
    Lock lock;
    synchronized (keyLocks) {
      lock = keyLocks.get(key);
      if (lock == null) {
        lock = new ReentrantLock();
        keyLocks.put(key, lock);
      }
      Integer users = keyLockUsers.get(key);
      keyLockUsers.put(key, users == null ? 1 : users + 1);
    }
    // Blocks until no other put holds this key. put releases the lock in its finally block.
    lock.lock();
  }

  /**
   * Release the lock held for the key.
   *
   * @param key The key to release the lock for.
   */
  private void unlockKey(String key) {
    Lock lock;
    synchronized (keyLocks) {
      lock = keyLocks.get(key);
      int users = keyLockUsers.get(key) - 1;
      if (users == 0) {
        keyLocks.remove(key);
        keyLockUsers.remove(key);
      } else {
        keyLockUsers.put(key, users);
      }
    }
    if (lock != null) {
      lock.unlock();
    }
  }

  /**
   * Drops the current DiskLruCache so that the next access opens it again.
   */
  private synchronized void resetDiskLruCache() {
    diskLruCache = null;
  }

  @Override public synchronized void clear() {
    try {
      getDiskLruCache().delete();
      // delete() closes the cache and removes its files. Dropping the reference makes the next
      // access reopen an empty cache.
      resetDiskLruCache();
    } catch (IOException e) {
      // Ignored.
    }
  }

  @Override public void delete(Key key) {
    String safeKey = safeKeyGenerator.getSafeKey(key);
    try {
      getDiskLruCache().remove(safeKey);
    } catch (IOException e) {
      // Ignore.
    }
  }

  @Override public File get(Key key) {
    String safeKey = safeKeyGenerator.getSafeKey(key);
    File result = null;
    try {
      // It is possible that the there will be a put in between these two gets. If so that shouldn't be a problem
      // because we will always put the same value at the same key so our input streams will still represent
      // the same data.
      final DiskLruCache.Value value = getDiskLruCache().get(safeKey);
      if (value != null) {
        // Index 0 because each entry has exactly one value (valueCount 1 at open).
        result = value.getFile(0);
      }
    } catch (IOException e) {
    }
    return result;
  }

  @Override public void put(Key key, Writer writer) {
    // We want to make sure that puts block so that data is available when put completes. We may actually not write any
    // data if we find that data is written by the time we acquire the lock.
    String safeKey = safeKeyGenerator.getSafeKey(key);
    lockKey(safeKey);
    try {
      DiskLruCache cache = getDiskLruCache();
      // Checked while holding the key lock, so when two puts race on one key, the later one
      // returns without calling its writer.
      DiskLruCache.Value current = cache.get(safeKey);
      if (current != null) {
        // Another thread wrote the key, we shouldn't overwrite.
        return;
      }

      DiskLruCache.Editor editor = cache.edit(safeKey);
      if (editor == null) {
        // There is an edit in progress on the key currently.
        throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
      }
      try {
        File file = editor.getFile(0);
        // If the writer returns false, the edit is left uncommitted, and the finally block
        // discards it without creating an entry.
        if (writer.write(file)) {
          editor.commit();
        }
      } finally {
        // After a successful commit this does nothing; after an exception it discards the
        // partially written file.
        editor.abortUnlessCommitted();
      }
    } catch (IOException e) {
    } finally {
      // Released on early return and on exceptions too, so later puts for this key do not block
      // forever.
      unlockKey(safeKey);
    }
  }
}
