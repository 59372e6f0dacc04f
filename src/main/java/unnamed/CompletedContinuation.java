/*
 * Holds, in final fields, a continuation's result along with its cancellation handler,
 * cancellation callback, idempotent-resume token and cancel cause. equals, hashCode and toString
 * each cover all five fields, so two instances are equal only when every field matches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CompletedContinuation<R> {
   public final R result;
   public final CancellationHandler cancelHandler;
   public final TriFunction<Throwable, R, ExecutionContext, Unit> onCancellation;
   public final Object idempotentResume;
   public final Throwable cancelCause;

   public CompletedContinuation(R result, CancellationHandler cancelHandler, TriFunction<? super Throwable, ? super R, ? super ExecutionContext, Unit> onCancellation, Object idempotentResume, Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancelHandler;
      this.onCancellation = (TriFunction<Throwable, R, ExecutionContext, Unit>) onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }

   // bits 2 and 16 of the mask keep the original cancel handler and cancel cause
   public static CompletedContinuation copy(CompletedContinuation original, CancellationHandler cancelHandler, Throwable cancelCause, int mask) {
      // result, onCancellation and idempotentResume always come from the original; only the
      // handler and the cause can be replaced. For example, mask 0x12 keeps both original values
      // and ignores the arguments, while mask 0 takes both arguments.
      Object result = original.result;
      CancellationHandler handler = (mask & 2) != 0 ? original.cancelHandler : cancelHandler;
      TriFunction onCancellation = original.onCancellation;
      Object idempotentResume = original.idempotentResume;
      Throwable cause = (mask & 0x10) != 0 ? original.cancelCause : cancelCause;
      return new CompletedContinuation<>(result, handler, onCancellation, idempotentResume, cause);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof CompletedContinuation)) {
         return false;
      }
      CompletedContinuation that = (CompletedContinuation) other;
      if (!Intrinsics.areEqual(this.result, that.result)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.cancelHandler, that.cancelHandler)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.idempotentResume, that.idempotentResume)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.cancelCause, that.cancelCause)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      R result = this.result;
      // For each field in turn, its hash is added to the running total, which is then multiplied
      // by 31; null counts as 0, so five null fields give a hash of 0.
      int hash = (result == null ? 0 : result.hashCode()) * 31;
      CancellationHandler handler = this.cancelHandler;
      hash = (hash + (handler == null ? 0 : handler.hashCode())) * 31;
      TriFunction<Throwable, R, ExecutionContext, Unit> onCancellation = this.onCancellation;
      hash = (hash + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
      Object idempotentResume = this.idempotentResume;
      hash = (hash + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
      Throwable cause = this.cancelCause;
      return hash + (cause != null ? cause.hashCode() : 0);
   }

   @Override
   public final String toString() {
      return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation
              + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
   }

   // bits 2, 4 and 16 of the mask leave the matching argument unset
   public CompletedContinuation(Object result, CancellationHandler cancelHandler, TriFunction onCancellation, Throwable cancelCause, int mask) {
      // idempotentResume is always null here. For example, mask 0x16 clears the handler, the
      // callback and the cause, leaving only the result set.
      this((R) result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 0x10) != 0 ? null : cancelCause);
   }
}
