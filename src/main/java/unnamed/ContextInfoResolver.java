/*
 * Maps every input, including null, to the single shared DefaultInfo instance.
 */
package unnamed;

public final class ContextInfoResolver implements ValueMapper {
    @Override
    public final Object resolveInfo(Object obj) {
        return DefaultInfo.INSTANCE;
    }
}
