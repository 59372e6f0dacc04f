package unnamed;

/**
 * Told by MMKV of a store id whose mmap failed; mmapType holds the failure bits.
 */
public interface HiddenMmapKeyListener {
    void onMmapKey(int mmapType, String mmapKey);
}
