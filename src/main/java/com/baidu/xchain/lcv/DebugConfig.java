package com.baidu.xchain.lcv;

/**
 * Checked before logging transfer results; while true, the raw transfer response is written to the
 * log.
 */
public class DebugConfig {
    public static boolean debugEnabled = true;
}
