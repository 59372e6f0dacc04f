/*
 * Coroutine body that decides whether a posted notification should be spoken, then hands it to the
 * service's event dispatcher. It checks a master preference, then a package filter, then an
 * optional keyword filter, and finally requires ringer mode 2 with call state other than 2. Any
 * failed check ends the run returning Unit without speaking.
 */
package unnamed;

import android.service.notification.StatusBarNotification;

import com.lorsaza.gphone.ap.srvc.NotyListenerSrvc;
import com.lorsaza.gphone.ap.util.SimpleStatusBarNotification;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
   l = {},
   f = "NotyListenerSrvcEx.kt",
   c = "com.lorsaza.gphone.ap.srvc.NotyListenerSrvcEx$RequestSendSpeakNotyPostedActionInThread$1",
   m = "invokeSuspend"
)
public final class NotyPostedSpeakTask extends SuspendLambda implements Function2<Object, Object, Object> {

   public final StatusBarNotification notification;
   // Held weakly so the coroutine does not keep the service alive; a cleared reference turns the
   // run into a no-op.
   public final WeakReference<NotyListenerSrvc> serviceRef;

   public NotyPostedSpeakTask(WeakReference<NotyListenerSrvc> serviceRef, StatusBarNotification notification, Continuation<? super NotyPostedSpeakTask> completion) {
      super(2, (Continuation)completion);
      this.serviceRef = serviceRef;
      this.notification = notification;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new NotyPostedSpeakTask(this.serviceRef, this.notification, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((NotyPostedSpeakTask)this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // The body never suspends, so after this failure check it runs straight through once.
      ResultKt.throwOnFailure(result);
      NotyListenerSrvc service = this.serviceRef.get();
      if(service == null) {
         return Unit.INSTANCE;
      } else {
         if(VoiceReminderPrefs.getPrefs().getBoolean("sn", false)) {
            // With "apns" true (the default) every package passes; otherwise the package must be
            // in the stored list, and a null or empty list rejects everything.
            boolean packageAllowed = VoiceReminderPrefs.getPrefs().getBoolean("apns", true);
            StatusBarNotification sbn = this.notification;
            if(packageAllowed) {
               packageAllowed = true;
            } else {
               ArrayList packages = VoiceReminderPrefs.getPhoneNumbers();
               if(packages == null || packages.isEmpty()) {
                  return Unit.INSTANCE;
               }
               String packageName = sbn.getPackageName();
               if(packageName == null) {
                  return Unit.INSTANCE;
               }

               packageAllowed = packages.contains(packageName);
            }

            if(packageAllowed) {
               // With "akws" false, the keywords are compiled into one alternation and the
               // notification text must match it; a null or empty list rejects the notification.
               if(!VoiceReminderPrefs.getPrefs().getBoolean("akws", true)) {
                  ArrayList keywords = VoiceReminderPrefs.getKeywords();
                  if(keywords == null || keywords.isEmpty()) {
                     return Unit.INSTANCE;
                  }

                  if(!NotificationUtils2.matchesAnyText(sbn, ActivityHelper.compileAlternation(keywords))) {
                     return Unit.INSTANCE;
                  }
               }

               if(RingerModeSetting.getCurrentRingerMode() == 2 && CallStateCond.getCallState2() != 2) {
                  NotyListenerSrvc.NotyEventDispatcher dispatcher = service.eventDispatcher;
                  // Throws NullPointerException here if the dispatcher is null, before anything is
                  // posted.
                  dispatcher.getClass();
                  // Passes the dispatcher's speak task and the wrapped notification to
                  // WorkerHandler with no delay.
                  WorkerHandler.INSTANCE.postDelayedWithToken(dispatcher.speakTask, new SimpleStatusBarNotification(sbn), 0L);
               }
            }
         }

         return Unit.INSTANCE;
      }
   }
}
