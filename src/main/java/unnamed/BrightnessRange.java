/*
 * Keeps three static LazyValue holders, each built during class initialization around its own
 * provider: a BluetoothConnectProvider created with 0, a RangeProvider and a CoreAppSupplier2.
 */
package unnamed;

public final class BrightnessRange {
    public static final LazyValue BLUETOOTH_CONNECT;
    public static final LazyValue RANGE;
    public static final LazyValue CORE_APP;

    static {
        BluetoothConnectProvider bluetoothConnectProvider = new BluetoothConnectProvider(0);
        BLUETOOTH_CONNECT = new LazyValue<>(bluetoothConnectProvider);
        RangeProvider rangeProvider = new RangeProvider();
        RANGE = new LazyValue<>(rangeProvider);
        CoreAppSupplier2 coreAppSupplier = new CoreAppSupplier2();
        CORE_APP = new LazyValue<>(coreAppSupplier);
    }
}
