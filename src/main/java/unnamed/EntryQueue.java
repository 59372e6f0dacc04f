/*
 * LockFreeQueue fixed to QueueEntry elements, with no added behaviour.
 */
package unnamed;

public final class EntryQueue extends LockFreeQueue<QueueEntry> {
}
