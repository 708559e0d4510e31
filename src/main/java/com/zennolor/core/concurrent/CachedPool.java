package com.zennolor.core.concurrent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Function;

/**
 * A thread-safe cache that builds each value once and drops it again when unused.
 * <p>
 * An entry expires once it has not been read for {@code expiry} ms. Expired entries are swept
 * during lookups, at most once every {@code sweepInterval} ms, so nothing is freed while the pool
 * is idle. Past {@code capacity} entries the least recently used one is dropped.
 * <p>
 * Values are built outside the lock, so lookups of other keys are not held up; a second caller of
 * a key that is still being built waits for that build instead of starting its own.
 */
public class CachedPool<K, V> {

    private final long expiry;
    private final long sweepInterval;
    private final int capacity;

    /**
     * In access order, so the first entry is the least recently used. Guarded by itself.
     */
    private final LinkedHashMap<K, CompletableFuture<Value<V>>> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long lastSweep;

    public CachedPool(long expiry, long sweepInterval, int capacity) {
        this.expiry = expiry;
        this.sweepInterval = sweepInterval;
        // At least one entry, or a value would be dropped as soon as it is built.
        this.capacity = Math.max(1, capacity);
        this.lastSweep = System.currentTimeMillis();
    }

    /**
     * Returns the cached value for key, building it with factory when it is missing or expired. If
     * factory throws, nothing is cached and every caller waiting for that key gets the exception.
     */
    public V computeIfAbsent(K key, Function<K, Value<V>> factory) {
        final CompletableFuture<Value<V>> future;
        final boolean owner;
        synchronized (entries) {
            final long now = System.currentTimeMillis();
            sweep(now);
            CompletableFuture<Value<V>> present = entries.get(key);
            Value<V> value = present == null ? null : present.getNow(null);
            if (value != null && now - value.lastAccess > expiry) {
                // Expired but not swept yet: built again, as if it were missing.
                entries.remove(key);
                present = null;
            }
            if (present != null) {
                if (value != null) {
                    value.lastAccess = now;
                    return value.value;
                }
                future = present;
                owner = false;
            } else {
                future = new CompletableFuture<>();
                entries.put(key, future);
                owner = true;
            }
        }
        if (!owner) {
            try {
                return future.join().value;
            } catch (CompletionException e) {
                throw e.getCause() instanceof RuntimeException r ? r : e;
            }
        }
        final Value<V> value;
        try {
            value = Objects.requireNonNull(factory.apply(key), "factory returned no value");
        } catch (RuntimeException | Error e) {
            synchronized (entries) {
                entries.remove(key, future);
            }
            future.completeExceptionally(e);
            throw e;
        }
        synchronized (entries) {
            value.lastAccess = System.currentTimeMillis();
            future.complete(value);
            trim();
        }
        return value.value;
    }

    /**
     * Drops every built entry unread for longer than expiry. Entries still being built stay.
     */
    private void sweep(long now) {
        if (now - lastSweep < sweepInterval) return;
        lastSweep = now;
        entries.values().removeIf(f -> {
            Value<V> value = f.getNow(null);
            return value != null && now - value.lastAccess > expiry;
        });
    }

    /**
     * Drops least recently used built entries until the pool is within capacity.
     */
    private void trim() {
        Iterator<Map.Entry<K, CompletableFuture<Value<V>>>> it = entries.entrySet().iterator();
        int excess = entries.size() - capacity;
        while (excess > 0 && it.hasNext()) {
            if (it.next().getValue().isDone()) {
                it.remove();
                excess--;
            }
        }
    }

    /**
     * A cached value with the time it was last read.
     */
    public static class Value<V> {

        private final V value;
        private long lastAccess;

        public Value(V value) {
            this.value = value;
        }
    }
}
