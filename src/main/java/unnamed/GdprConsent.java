/*
 * Decides whether basic or full consent exists by reading IAB TCF keys from the default shared
 * preferences. It also wraps Google UMP ConsentInformation for privacy-options and ad-request
 * checks. hasBasicConsent and hasFullConsent return true when gdprApplies is not 1. Otherwise they
 * pass fixed position lists to checkConsent, which tests single characters of the TCF bit strings
 * through hasConsentBit. describeFormError turns a UMP form error into readable text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

public final class GdprConsent {
    /**
     * True only when UMP reports the privacy options requirement as REQUIRED.
     */
    public static final boolean isPrivacyOptionsRequired() {
        return getConsentInformation().getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * getConsentInformation reads its ConsentInformation from this holder and casts the value it
     * gets.
     */
    public static final LazyValue consentInfoHolder =
            new LazyValue(new DeferredProvider(1));

    public static final AtomicBoolean sRequested = new AtomicBoolean(false);

    public static final boolean isGdprApplies(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, so GDPR is treated as not applying.
        int gdprFlag = preferences.getInt("IABTCF_gdprApplies", 0);
        return 1 == gdprFlag;
    }

    /**
     * Inside GDPR, position 1 and purposes 2, 7, 9 and 10 go to checkConsent.
     */
    public static final boolean hasBasicConsent(Context context) {
        if (isGdprApplies(context)) {
            List<Integer> specialFeatures = Collections.singletonList(1);
            List<Integer> basicPurposes = CollectionsKt.listOf(2, 7, 9, 10);
            return checkConsent(context, specialFeatures, basicPurposes);
        } else {
            return true;
        }
    }

    /**
     * The same check as hasBasicConsent, except that the first list is 1, 3 and 4.
     */
    public static final boolean hasFullConsent(Context context) {
        if (!isGdprApplies(context)) {
            return true;
        } else {
            List<Integer> specialFeatures = CollectionsKt.listOf(1, 3, 4);
            List<Integer> fullPurposes = CollectionsKt.listOf(2, 7, 9, 10);
            return checkConsent(context, specialFeatures, fullPurposes);
        }
    }

    /**
     * Missing TCF strings count as empty, which makes every bit unset. Every entry of
     * specialFeatures must be '1' in the purpose-consent string. After that, each purpose must be
     * set either in purpose consents or in purpose legitimate interests, where the second also
     * needs vendor bit 755 set in vendor legitimate interests.
     */
    public static boolean checkConsent(Context context, List<Integer> specialFeatures, List<Integer> purposes) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String purposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
        if (purposeConsents == null) {
            purposeConsents = "";
        }
        String purposeLegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
        if (purposeLegitimateInterests == null) {
            purposeLegitimateInterests = "";
        }
        String vendorConsents = preferences.getString("IABTCF_VendorConsents", "");
        if (vendorConsents == null) {
            vendorConsents = "";
        }
        String vendorLegitimateInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "");
        if (vendorLegitimateInterests == null) {
            vendorLegitimateInterests = "";
        }

        int consentAllowed = 755;
        boolean vendorConsentRequired = hasConsentBit(consentAllowed, vendorConsents);
        boolean vendorLegitimateInterestRequired = hasConsentBit(consentAllowed, vendorLegitimateInterests);
        if (!specialFeatures.isEmpty()) {
            for (Integer specialFeature : specialFeatures) {
                if (!hasConsentBit(specialFeature, purposeConsents)) {
                    return false;
                }
            }
        }

        // Vendor bit 755 must be set in vendor consents, or the result is false even when
        // legitimate interest alone would cover every purpose.
        if (vendorConsentRequired) {
            if (!purposes.isEmpty()) {
                for (Integer purpose : purposes) {
                    if (
                            (hasConsentBit(purpose, purposeLegitimateInterests) && vendorLegitimateInterestRequired)
                                    || (hasConsentBit(purpose, purposeConsents) && vendorConsentRequired)
                    ) {
                        continue;
                    }
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Positions are 1-based, and a position past the end counts as unset. For example, with
     * '1101', position 3 reads '0' (false), position 4 reads '1' (true), and position 5 is past
     * the end (false). Callers must pass positions of 1 or more.
     */
    public static boolean hasConsentBit(int bitPosition, String binaryString) {
        return binaryString.length() >= bitPosition && "1".equals(String.valueOf(binaryString.charAt(bitPosition - 1)));
    }

    /**
     * Codes 1 to 4 map to names and anything else maps to UNKNOWN. For example, code 2 with
     * message m gives "Error INTERNET_ERROR(2), m".
     */
    public static final String describeFormError(FormError e) {
        int errorCode = e.getErrorCode();
        return "Error " + (errorCode == 1
                ? "INTERNAL_ERROR"
                : errorCode == 2
                ? "INTERNET_ERROR"
                : errorCode == 3
                ? "INVALID_OPERATION"
                : errorCode == 4
                ? "TIME_OUT"
                : "UNKNOWN") + "(" + e.getErrorCode() + "), " + e.getMessage();
    }

    public static boolean canRequestAds() {
        return getConsentInformation().canRequestAds();
    }

    public static ConsentInformation getConsentInformation() {
        return (ConsentInformation) consentInfoHolder.getValue();
    }
}
