/*
 * Holds the processor count, read once when the class is first initialized.
 */
package unnamed;

public final class CpuInfo {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
}
