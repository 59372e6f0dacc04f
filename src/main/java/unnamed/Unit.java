/*
 * Single shared marker returned where there is no result value, printing as kotlin.Unit.
 */
package unnamed;

public final class Unit {
    public static final Unit UNIT = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
