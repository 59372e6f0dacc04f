/*
 * Mapper whose transform passes each value through ResultUnwrapper.check and returns it unchanged.
 */
package unnamed;

public final class ValidatingMapper extends BaseMapper {
    @Override
    public final Object transform(Object it) {
        ResultUnwrapper.check(it);
        return it;
    }

    public ValidatingMapper(Continuation3 continuation2) {
        super(continuation2);
    }
}
