/*
 * Abstract activity base that adds nothing of its own to TextHost.
 */
package unnamed;

public abstract class BaseActivity extends TextHost {
}
