/*
 * Holds the suspended state of the owner's loadData coroutine. Resuming stores the result, flags
 * the label, and calls loadData again with a null key so that the call resumes from this saved
 * state instead of starting fresh.
 */
package com.lorsaza.gphone.base.work;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(
        c = "com.lorsaza.gphone.base.work.blWorkData$Extra$Data",
        f = "blWorkData.kt",
        l = {540},
        m = "_GetTop")
public final class GetTopContinuation extends ContinuationImpl {

   public Object result;
   public int label;
   public String key;
   public final WorkData.Data2 owner;

   public GetTopContinuation(final WorkData.Data2 owner, final Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      this.result = result;
      // The sign bit in label is the marker loadData checks to treat this call as a resumption.
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadData((String)null, this);
   }
}
