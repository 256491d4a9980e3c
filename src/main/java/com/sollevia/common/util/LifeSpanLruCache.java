/*
 * Keeps an LRU cache whose entries also expire: each value is stored in a TimeValuePair with an
 * absolute expiry time taken from SystemClock.elapsedRealtime plus its lifespan. put wraps values,
 * get unwraps them and drops any entry it finds expired, and the remaining methods pass straight
 * through to the underlying LruCache.
 */
package com.sollevia.common.util;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

public class LifeSpanLruCache<K, V> {

    private LruCache<K, TimeValuePair<V>> lruCache;
    private long defaultLifeSpan;

    public LifeSpanLruCache(int maxSize, long defaultLifeSpan) {
        lruCache = new LruCache<K, TimeValuePair<V>>(maxSize);
        setDefaultLifeSpan(defaultLifeSpan);
    }

    public LifeSpanLruCache(int maxSize) {
        this(maxSize, 0);
    }

    public long getDefaultLifeSpan() {
        return defaultLifeSpan;
    }

    public void setDefaultLifeSpan(long defaultLifeSpan) {
        if (defaultLifeSpan < 0) {
            throw new IllegalArgumentException("defaultLifeSpan must be greater than or equal to zero");
        }
        this.defaultLifeSpan = defaultLifeSpan;
    }

    public V get(K key) {
        TimeValuePair<V> result = lruCache.get(key);
        V returnValue = null;

        if (result != null) {
            // Expired entries are removed only here, when read, so size() may still count them
            // until then.
            if (SystemClock.elapsedRealtime() > result.expirationTime) {
                lruCache.remove(key);
            } else {
                returnValue = result.value;
            }
        }

        return returnValue;
    }

    public void put(K key, V value, long lifeSpan) {
        if (value == null) throw new IllegalArgumentException("Value must not be null");

        TimeValuePair<V> result = new TimeValuePair<V>();
        // Zero means never expire; for example, lifespan 5000 put at elapsed time 1000 gives
        // expiry 6000, and get returns null once the clock passes 6000.
        result.expirationTime = lifeSpan == 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + lifeSpan;
        result.value = value;
        lruCache.put(key, result);
    }

    public void put(K key, V value) {
        put(key, value, defaultLifeSpan);
    }

    public void remove(K key) {
        lruCache.remove(key);
    }

    public int size() {
        return lruCache.size();
    }

    public void evictAll() {
        lruCache.evictAll();
    }

    public void trimToSize(int size) {
        lruCache.trimToSize(size);
    }

    private static class TimeValuePair<V> {
        public long expirationTime;
        public V value;
    }
}
