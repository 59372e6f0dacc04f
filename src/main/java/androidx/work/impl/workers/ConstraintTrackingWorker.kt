package androidx.work.impl.workers

import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet
import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.first

private val TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr")

/** Suspends until the constraints of [spec] are not met and returns the stop reason. */
suspend fun WorkConstraintsTracker.awaitConstraintsNotMet(spec: WorkSpec): Int {
    // Every state is logged before filtering, so met states are logged too. first() returns the
    // first ConstraintsNotMet and stops tracking.
    return track(spec)
        .onEach {
            Logger.get().debug(TAG, "Constraints changed for $spec")
        }
        .filterIsInstance<ConstraintsNotMet>()
        .first()
        .reason
}
