/*
 * One class serves two interfaces. As an IOBooleanSupplier it checks a File against a long by
 * kind. As media3's SampleEvictionFunction it decides eviction from a long threshold and a Clock.
 * Field c holds either the File or the Clock, and d the long, so the constructor used decides
 * which methods can work.
 */
package org.apache.commons.io;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.io.File;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.function.IOBooleanSupplier;

public final class i implements IOBooleanSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final int b;
    /**
     * Holds a File for kinds 0 and 1 and a Clock for kind 2; the cast in each method must match
     * what is stored here.
     */
    public final Object c;
    public final long d;

    public i(File file, int kind, long value) {
        this.b = kind;
        this.c = file;
        this.d = value;
    }

    /**
     * Sets kind 2 and puts a Clock in c, so only shouldEvictSample works on such instances;
     * getAsBoolean would fail when it casts the Clock to File.
     */
    public i(long threshold, Clock clock) {
        this.b = 2;
        this.d = threshold;
        this.c = clock;
    }

    @Override
    public BooleanSupplier asBooleanSupplier() {
        int kind = this.b;
        // Both branches return the same adapter, whatever kind is.
        return kind != 0 ? org.apache.commons.io.function.o_2.a(this) : org.apache.commons.io.function.o_2.a(this);
    }

    @Override
    public boolean getAsBoolean() {
        boolean result;
        int kind = this.b;
        switch (kind) {
            case 0:
                // Kind 0 calls FileUtils.p; every other kind, including 2, falls through to
                // FileUtils.b.
                result = FileUtils.p((File) this.c, this.d);
                break;
            default:
                result = FileUtils.b((File) this.c, this.d);
                break;
        }
        return result;
    }

    @Override
    public boolean shouldEvictSample(Deque samples) {
        // Gets its answer from the static SlidingWeightedAverageBandwidthStatistic.a, given the
        // stored long, the Clock and the sample deque.
        return SlidingWeightedAverageBandwidthStatistic.a(this.d, (Clock) this.c, samples);
    }
}
