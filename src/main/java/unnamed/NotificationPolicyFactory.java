/*
 * Builds a NotificationManager.Policy by passing the five ints, in order, to the platform
 * constructor that also takes priority conversation senders.
 */
package unnamed;

import android.app.NotificationManager;

public final class NotificationPolicyFactory {
    public static NotificationManager.Policy create(int priorityCategories, int priorityCallSenders, int priorityMessageSenders, int suppressedVisualEffects, int priorityConversationSenders) {
        return new NotificationManager.Policy(priorityCategories, priorityCallSenders, priorityMessageSenders, suppressedVisualEffects, priorityConversationSenders);
    }
}
