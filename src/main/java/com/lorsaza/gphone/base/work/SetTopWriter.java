/*
 * A two-argument suspend lambda that stores one JSONObject, as its toString text, in a string
 * preference under a fixed key. create copies key and JSON into a new instance and binds the
 * incoming first argument as the preferences to edit. invoke chains create and invokeSuspend,
 * which does the write once and returns Unit.
 */
package com.lorsaza.gphone.base.work;

import kotlin.Unit;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "com.lorsaza.gphone.base.work.blWorkData$Extra$Data$_SetTop$2",
        f = "blWorkData.kt",
        l = {},
        m = "invokeSuspend")
public final class SetTopWriter extends SuspendLambda implements Function2<Object, Object, Object> {

   public Object preferences;
   public final String key;
   public final JSONObject json;

   public SetTopWriter(final String key, final JSONObject json, final Continuation<? super SetTopWriter> completion) {
      super(2, (Continuation) completion);
      this.key = key;
      this.json = json;
   }

   @Override
   public final Continuation create(final Object value, final Continuation completion) {
      SetTopWriter writer = new SetTopWriter(this.key, this.json, completion);
      // This must be set before invokeSuspend runs, since the body casts it to MutablePreferences.
      writer.preferences = value;
      return writer;
   }

   @Override
   public final Object invoke(final Object value, final Object completion) {
      return ((SetTopWriter)this.create(value, (Continuation) completion))
              .invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(final Object result) {
      // A failure result passed on resume is rethrown here before any write happens.
      ResultKt.throwOnFailure(result);
      final MutablePreferences prefs = (MutablePreferences) this.preferences;
      final Preferences.Key<String> prefKey = new Preferences.Key<>(this.key);
      final String value = this.json.toString();
      // Replaces any value already stored under this key; the JSON is not merged with it.
      prefs.set(prefKey, value);
      return Unit.INSTANCE;
   }
}
