/*
 * Reports an invalid argument whose message names the given field index.
 */
package unnamed;

public final class UnknownFieldException extends InvalidArgumentError {

	public UnknownFieldException(int projectionIdx) {
		super(StringConcat.format(projectionIdx, "An unknown field for index "));
	}
}
