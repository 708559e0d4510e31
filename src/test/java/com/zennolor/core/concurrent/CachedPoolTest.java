/*
 * Checks CachedPool: concurrent callers of one missing key share a single build, an expired entry
 * is rebuilt, and beyond capacity the least recently used key is evicted.
 */
package com.zennolor.core.concurrent;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import static org.junit.jupiter.api.Assertions.*;

class CachedPoolTest {

    @Test
    void buildsEachKeyOnceAndEvictsExpiredAndLeastRecentlyUsed() throws Exception {
        // The entry built first outlives its 100 ms build but not the 300 ms sleep; the capacity
        // of 4 is what the eviction check relies on.
        CachedPool<String, String> pool = new CachedPool<>(150L, 10L, 4);
        AtomicInteger builds = new AtomicInteger();
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<String>> results = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            results.add(threads.submit(() -> pool.computeIfAbsent("a", k -> {
                builds.incrementAndGet();
                // The 100 ms park keeps the first build running while the other seven callers
                // arrive.
                LockSupport.parkNanos(100_000_000L);
                return new CachedPool.Value<>("first");
            })));
        }
        for (Future<String> f : results) assertEquals("first", f.get());
        threads.shutdown();
        // Eight callers but one build: the others waited for its value instead of building their
        // own.
        assertEquals(1, builds.get(), "concurrent callers of one key share one build");

        Thread.sleep(300);
        assertEquals("second", pool.computeIfAbsent("a", k -> new CachedPool.Value<>("second")), "expired entry rebuilt");

        // Capacity 4: the fifth key drops the least recently used one, "b", not the re-read "a".
        for (String k : new String[]{"b", "c", "d", "a", "e"}) pool.computeIfAbsent(k, t -> new CachedPool.Value<>(t));
        // After a, b, c, d, a, e, the order of last use is c, d, a, e, so a is still cached.
        assertEquals("second", pool.computeIfAbsent("a", k -> new CachedPool.Value<>("rebuilt")));
        // b was the one evicted, so it is built again.
        assertEquals("rebuilt", pool.computeIfAbsent("b", k -> new CachedPool.Value<>("rebuilt")));
    }
}
