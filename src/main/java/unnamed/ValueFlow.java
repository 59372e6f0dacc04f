package unnamed;

/** The flow side of MutableValue; it declares no members of its own. */
public interface ValueFlow {
}
