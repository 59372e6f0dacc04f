/*
 * Suspending entry point that delegates referrer reporting to InstallReferrerUtil.reportIfChanged.
 */
package unnamed

import android.content.Context

internal suspend fun initCampaignReferrer(ctx: Context) {
        InstallReferrerUtil.reportIfChanged(ctx)
    }
