/*
 * Keeps byte arrays in memory under string keys; sizeOf is not overridden, so maxMB limits the
 * number of entries.
 */
package com.valletia.common.http;

import android.support.v4.util.LruCache;

public class LruDiskCache extends LruCache<String, byte[]> {

    public LruDiskCache(int maxMB) {
        super(maxMB);
    }
}
