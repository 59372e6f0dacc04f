/*
 * Looks up UserHandle.myUserId once by reflection, caches it, and returns 0 when the method is
 * missing, invoking it throws, or it yields null. It also blocks the caller until a coroutine over
 * a JsonFileStore finishes, reporting any throwable with the store's path.
 */
package unnamed;

import android.os.UserHandle;

import java.lang.reflect.Method;

// UserHandle.myUserId()를 리플렉션으로 호출해 현재 사용자 ID를 얻는 헬퍼
public final class UserIdHelper {
  /**
   * Set under the class lock before the lookup, so the lookup runs at most once even when it
   * fails.
   */
  public static boolean lookupDone;
  public static Method myUserIdMethod;
  // toString이 반환할 표현의 종류
  public final int variant;

  public UserIdHelper() {
    variant = 1;
  }

  public static int getCurrentUserId() {
    Integer result;
    // Only the lookup is locked; the invocation below uses the cached method outside the lock.
    synchronized (UserIdHelper.class) {
      if (!lookupDone) {
        lookupDone = true;
        try {
          myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
        } catch (NoSuchMethodException ignored) {
        }
      }
    }
    Method method = myUserIdMethod;
    if (method != null) {
      try {
        // myUserId is static, so it is invoked with a null receiver.
        result = (Integer) method.invoke(null);
      } catch (Exception exception) {
        result = 0;
      }
      if (result != null) {
        return result;
      }
    }
    // 조회에 실패하면 0 반환
    return 0;
  }

  public static void waitForJobs(JsonFileStore jsonFileStore) {
    try {
      // Runs on the calling thread until the coroutine completes; failures are caught and
      // reported, not rethrown.
      CoroutineUtils2.runBlocking(
          kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
          (kotlin.jvm.functions.Function2<Object, Object, Object>) (scope, continuation) ->
              new WaitForJobsCoroutine(jsonFileStore).run((kotlin.coroutines.Continuation<? super kotlin.Unit>) continuation));
    } catch (Throwable e) {
      BaseApp.AppAccess.reportException("WaitUntilAllJobsHandled: " + jsonFileStore.getPath(), e);
    }
  }

  @Override
  public String toString() {
    // The only constructor sets variant to 1, so the first case is taken.
    switch (variant) {
      case 1:
        return "JsonConfiguration(encodeDefaults=false, ignoreUnknownKeys=false, isLenient=false, allowStructuredMapKeys=false, prettyPrint=false, explicitNulls=true, prettyPrintIndent='    ', coerceInputValues=false, useArrayPolymorphism=false, classDiscriminator='type', allowSpecialFloatingPointValues=false, useAlternativeNames=true, namingStrategy=null, decodeEnumsCaseInsensitive=false, allowTrailingComma=false, allowComments=false, classDiscriminatorMode=POLYMORPHIC)";
      default:
        return super.toString();
    }
  }
}
