/*
 * Wraps Google Play services failures and checks. logError finds an ApiException thrown directly
 * or carried as the cause of an ExecutionException, wraps the throwable in a new Exception whose
 * message names the status code, and then reports or logs it. isInterruptedOrTimeout sorts
 * failures the same way. isPlayServicesAvailable asks GoogleApiAvailability whether the installed
 * services are usable.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public final class PlayServicesUtil {
   /**
    * Reporting wins over logging: with report true the error goes to reportException, otherwise to
    * Logger2 when message is non-null, and with report false and a null message nothing is
    * recorded. For an ApiException with status 7506 the new message is "7506(BLUETOOTH_OFF),
    * com.google.android.gms.common.api.ApiException, " followed by the message of the throwable
    * passed in, which may be the outer ExecutionException.
    */
   public static void logError(String message, Throwable e, boolean report) {
      boolean isExecution = e instanceof ExecutionException;
      String detail = null;
      ApiException apiException;
      if (isExecution) {
         Throwable cause = e.getCause();
         if (cause instanceof ApiException) {
            apiException = (ApiException) cause;
         } else {
            apiException = null;
         }
      } else if (e instanceof ApiException) {
         apiException = (ApiException) e;
      } else {
         apiException = null;
      }

      if (apiException != null) {
         int statusCode = apiException.getStatusCode();
         StringBuilder builder = new StringBuilder().append(statusCode).append("(");
         String codeName;
         // Codes with no case here, including 7505, 7508 and 7509, take their name from
         // CommonStatusCodes.getStatusCodeString.
         switch (statusCode) {
            case 7503:
               codeName = "ACL_ACCESS_DENIED";
               break;
            case 7504:
               codeName = "BAD_ACCOUNT";
               break;
            case 7505:
            case 7508:
            case 7509:
            default:
               codeName = CommonStatusCodes.getStatusCodeString(statusCode);
               break;
            case 7506:
               codeName = "BLUETOOTH_OFF";
               break;
            case 7507:
               codeName = "INTERNAL_API_CLIENT_CONNECTION_FAILED";
               break;
            case 7510:
               codeName = "INCONSISTENT_ACCOUNT";
               break;
            case 7511:
               codeName = "INCONSISTENT_MODULE_ID";
               break;
            case 7512:
               codeName = "API_NOT_AVAILABLE";
               break;
            case 7513:
               codeName = "INCONSISTENT_UID";
               break;
            case 7514:
               codeName = "FENCE_NOT_AVAILABLE";
               break;
            case 7515:
               codeName = "MAX_LIMIT_OF_FENCE_REGISTRATIONS_EXCEEDED";
         }

         detail = builder.append(codeName).append("), ").append(ApiException.class.getName()).append(", ")
               .append(e.getMessage()).toString();
         // Keeping the passed throwable as the cause keeps its stack trace under the more readable
         // message.
         e = new Exception(detail, e);
      } else if (e instanceof TimeoutException) {
         // A TimeoutException keeps its own message as detail and is passed on unwrapped.
         detail = e.getMessage();
      }

      if (detail == null) {
         if (report) {
            BaseApp.AppAccess.reportException(message, e);
            return;
         }

         if (message != null) {
            Logger2.logError(BaseApp.AppAccess.getInstance(), message, e, false);
            return;
         }
      } else {
         if (report) {
            BaseApp.AppAccess.reportException(message, e);
            return;
         }

         if (message != null) {
            Logger2.logError(BaseApp.AppAccess.getInstance(), message, e, false);
         }
      }
   }

   // Status code 15 is the Play services timeout code
   public static boolean isInterruptedOrTimeout(Exception e) {
      // True only for status 15 (an ApiException thrown directly or as an ExecutionException
      // cause) or for any TimeoutException; every other throwable, null included, gives false.
      if (e instanceof ExecutionException) {
         Throwable cause = e.getCause();
         if (!(cause instanceof ApiException) || 15 != ((ApiException) cause).getStatusCode()) {
            return false;
         }
      } else if (e instanceof ApiException) {
         if (15 != ((ApiException) e).getStatusCode()) {
            return false;
         }
      } else if (!(e instanceof TimeoutException)) {
         return false;
      }

      return true;
   }

   public static boolean isPlayServicesAvailable(Context context) {
      // Starting from a non-zero value means any throwable from the availability check yields
      // false; only the result 0 counts as available.
      int result = 1;

      try {
         result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
      } catch (Throwable e) {
      }

      return result == 0;
   }
}
