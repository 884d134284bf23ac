/*
 * Hands out view ids from a shared atomic counter and scales dp to pixels using a display density
 * that is read once and cached.
 */
package com.baidu.android.prometheus;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtils {

    private static final AtomicInteger idGenerator = new AtomicInteger(0x2710);
    private static float density = 0;

    // Hands out view ids, wrapping back to 1 past 0xFFFFFF
    static int nextId() {
        int retVal;
        int next;
        // Compare-and-set loop: if another thread moved the counter between get and set, it
        // retries, so concurrent callers never get the same value from one step.
        do {
            retVal = idGenerator.get();
            if ((next = retVal + 1) > 0xFFFFFF) {
                next = 0x0001;
            }
        } while (!idGenerator.compareAndSet(retVal, next));
        return retVal;
    }

    public static int dpToPx(Context context, float dp) {
        // Non-positive values skip scaling, so -1 (MATCH_PARENT), -2 (WRAP_CONTENT) and 0 pass
        // through; 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
        if (dp > 0) {
            if (density == 0) {
                density = context.getResources().getDisplayMetrics().density;
            }
            return (int) (dp * density + 0.5f);
        }
        return (int) dp;
    }

}
