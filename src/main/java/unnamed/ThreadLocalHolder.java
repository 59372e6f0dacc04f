/*
 * Holds the constant DEFAULT, 0; class loading also creates four ThreadLocal instances in a local
 * array.
 */
package unnamed;

public final class ThreadLocalHolder
{
    public static final int DEFAULT;
    
    static {
        DEFAULT = 0;
        ThreadLocal[] locals = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            locals[i] = new ThreadLocal<>();
        }
    }
}
