// Stand-in for Mojang's com.mojang.logging.LogUtils, not the real class: only what Summonity uses.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import java.lang.StackWalker.Option;

public class LogUtils {
    /** A logger named after the calling class. */
    public static Logger getLogger() {
        return LoggerFactory.getLogger(StackWalker.getInstance(Option.RETAIN_CLASS_REFERENCE).getCallerClass());
    }
}
