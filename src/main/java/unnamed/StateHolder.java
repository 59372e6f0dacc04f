/*
 * Holds one Profile reference, set once at construction.
 */
package unnamed;

public final class StateHolder {
	public final Profile source;

	public StateHolder(Profile source) {
		this.source = source;
	}
}
