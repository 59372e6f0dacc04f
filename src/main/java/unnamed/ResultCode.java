/*
 * A BaseResult carrying one integer code fixed at construction.
 */
package unnamed;

public final class ResultCode extends BaseResult {
    public final int code;

    public ResultCode(final int code) {
        this.code = code;
    }
}
