/*
 * Returns as a Boolean whether the current ringer mode equals of, reading the mode on each call.
 */
package unnamed;

public final class ValueEqualsCheck implements Producer {

    public final int of;

    public ValueEqualsCheck(int of) {
        this.of = of;
    }

    @Override
    public final Object invoke() {
        boolean equal = of == RingerModeSetting.getCurrentRingerMode();
        return equal;
    }
}
