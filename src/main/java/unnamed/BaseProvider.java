package unnamed;

/** The base type of ActivityClassProvider; it declares no members of its own. */
public interface BaseProvider {
}
