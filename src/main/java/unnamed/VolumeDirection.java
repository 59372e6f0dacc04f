package unnamed;

/**
 * Direction of the last volume change that VolumeMonitor reported: 1 up, -1 down, 0 not known yet.
 * SysRecv reads it when it handles the VolumeChanged broadcast.
 */
public final class VolumeDirection {
    public static volatile int direction;

    public static int getDirection() {
        return direction;
    }
}
