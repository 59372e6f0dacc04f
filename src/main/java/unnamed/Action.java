/*
 * Callback interface whose implementors run their work in perform().
 */
package unnamed;

public interface Action {
    
    void perform();
}
