package com.baidu.xchain.lcv;

/**
 * Checked before logging transfer results; while true, the raw transfer response is written to the
 * log. Off by default, so a normal build keeps transaction data out of the device log.
 */
public class DebugConfig {
    public static boolean debugEnabled = false;
}
