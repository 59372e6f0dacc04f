/*
 * Holds one process-wide SharedData instance, created when the class initializes.
 */
package unnamed;

public final class ProfileStore {
    public static final SharedData m_inst = new SharedData();
}
