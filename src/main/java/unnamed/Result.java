/*
 * Holds the Failure wrapper for a Throwable, plus exceptionOrNull, which returns the wrapped
 * throwable for a Failure and null for any other value.
 */
package unnamed;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class Result<T> implements Serializable {
    public static final class Failure implements Serializable {
        public final Throwable exception;
        public Failure(Throwable throwable) {
            this.exception = throwable;
        }
        @Override
        public boolean equals(Object object) {
            // Two Failures are equal when their throwables are equal by Intrinsics.areEqual, which
            // also accepts null on either side.
            return object instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure) object).exception);
        }
        @Override
        public int hashCode() {
            // Unlike equals, this needs a non-null exception.
            return this.exception.hashCode();
        }
        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }
    public static final Throwable exceptionOrNull(Object object) {
        return (object instanceof Failure) ? ((Failure) object).exception : null;
    }
}
