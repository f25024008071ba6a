/* Stand-in for Minecraft 1.20.1: Util's millisecond clock. */
package net.minecraft;

import java.util.function.LongSupplier;

public class Util {
    /** Nanosecond source of the clock; tests may pin it. */
    public static LongSupplier timeSource = System::nanoTime;

    public static long m_137550_() {
        return timeSource.getAsLong() / 1000000L;
    }
}
