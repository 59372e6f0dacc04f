package unnamed;

/**
 * The settings of a screen flash (shown by ScreenFlashWnd): the number of flashes, how many times
 * the sequence runs (-1 until stopped) and the colour. FlashSettingsFragment edits them on the
 * action its ConfigActionWnd holds.
 */
public abstract class FlashSettings extends BaseAction {
    public int flashCount;
    public int repeatCount;
    public int color;
}
