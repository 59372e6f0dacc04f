/*
 * Wraps any value as a result; Closed, a Failed subtype, holds an optional cause and prints in its
 * own form.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class  Result2<T> {
    /**
     * Shared marker; it is a Failed but not a Closed, so a wrapper holding it prints as
     * Value(Failed).
     */
    public static final Failed FAILED = new Failed();
    public final Object value;

    public Result2(Object obj) {
        this.value = obj;
    }


    @Override
    public final boolean equals(Object other) {
        // Equality compares the wrapped values null-safely, so two wrappers of null are equal.
        return other instanceof Result2 && Intrinsics.areEqual(this.value, ((Result2) other).value);
    }

    @Override
    public final int hashCode() {
        Object obj = this.value;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        Object obj = this.value;
        // Closed values print as Closed(cause); any other value as Value(...), e.g. Value(42).
        if (obj instanceof Closed) {
            return ((Closed) obj).toString();
        }
        return "Value(" + obj + ")";
    }

    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }

    public static final class Closed extends Failed {
        public final Throwable cause;

        public Closed(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public final boolean equals(Object other) {
            // Two Closed instances are equal when their causes are equal or both null.
            return other instanceof Closed && Intrinsics.areEqual(this.cause, ((Closed) other).cause);
        }

        @Override
        public final int hashCode() {
            Throwable th = this.cause;
            if (th != null) {
                return th.hashCode();
            }
            return 0;
        }

        @Override
        public final String toString() {
            return "Closed(" + this.cause + ")";
        }
    }
}
