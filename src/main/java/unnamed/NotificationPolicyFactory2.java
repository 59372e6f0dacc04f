/*
 * Builds a NotificationManager.Policy by passing priority categories, call senders, message
 * senders and suppressed visual effects unchanged to its four-argument constructor.
 */
package unnamed;

import android.app.NotificationManager;

public final class NotificationPolicyFactory2 {
    public static NotificationManager.Policy createPolicy(int priorityCategories, int priorityCallSenders, int priorityMessageSenders,
                                                          int suppressedVisualEffects) {
        return new NotificationManager.Policy(priorityCategories, priorityCallSenders, priorityMessageSenders, suppressedVisualEffects);
    }
}
