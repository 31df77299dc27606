// Stand-in for the Facebook SDK's FacebookSdk (Facebook login is a sign-in service and is not rebuilt).
package com.facebook;

import java.util.EnumSet;

public final class FacebookSdk {
    private static final EnumSet<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }
}
