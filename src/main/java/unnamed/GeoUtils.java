package unnamed;

import kotlin.Unit;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

import com.google.android.gms.maps.model.LatLng;
import kotlin.coroutines.Continuation;

public final class GeoUtils {
    public GeoUtils() {
    }

    /**
     * Spherical destination formula: start point, great-circle distance and initial bearing give
     * the end point, all in degrees.
     */
    public static LatLng destinationPoint(LatLng start, double distanceMeters, double bearingDegrees) {
        // mean Earth radius in metres
        double angularDistance = distanceMeters / 6371009.0;
        double bearing = Math.toRadians(bearingDegrees);
        double lat1 = Math.toRadians(start.latitude);
        double lng1 = Math.toRadians(start.longitude);
        double cosDistance = Math.cos(angularDistance);
        double sinDistance = Math.sin(angularDistance);
        double sinLat1 = Math.sin(lat1);
        double sinDistCosLat1 = sinDistance * Math.cos(lat1);
        // Sine of the destination latitude; asin below keeps the latitude within -90..90.
        double sinLat2 = Math.cos(bearing) * sinDistCosLat1 + cosDistance * sinLat1;
        // Longitude offset via atan2, so the result keeps the correct quadrant for every bearing.
        double dLng = Math.atan2(Math.sin(bearing) * sinDistCosLat1, cosDistance - sinLat1 * sinLat2);
        // The longitude is not normalised here, so lng1 + dLng may leave -180..180 before LatLng
        // sees it.
        return new LatLng(Math.toDegrees(Math.asin(sinLat2)), Math.toDegrees(lng1 + dLng));
    }

    public static final LazyFragmentView createProducer(int value) {
        return new LazyFragmentView<>(new FragmentViewLookup(value));
    }

    /**
     * Fixed specs always build with a scale of 1.0 and no density flag.
     */
    public static IntegerKeyframeList fixedSpec(JsonReader group, FlowOptions placement) throws IOException {
        return new IntegerKeyframeList(FlowFactory.parseSegments(group, placement, 1.0F, AppOpsHelper.INSTANCE, false));
    }

    public static final FragmentViewLazy createValueHolder(int value) {
        return new FragmentViewLazy<>(new FragmentViewLookup(value));
    }

    /**
     * Passes the task's state to delegate as a failure outcome or a success value.
     */
    public static final void resume(QueuedTask task, Continuation delegate, boolean undispatched) {
        Object state = QueuedTask.STATE.get(task);
        Throwable exception = task.getExceptionalResult(state);
        Object result;
        if (exception != null) {
            result = new Outcome.Failure(exception);
        } else {
            result = task.getSuccessfulResult(state);
        }
        // Undispatched resumption runs in the caller's thread under the delegate's context, so the
        // thread context is swapped in first.
        if (undispatched) {
            DelegatingContinuation continuation = (DelegatingContinuation) delegate;
            Continuation target = continuation.delegate;
            Object threadState = continuation.threadState;
            TaskContext context = target.getContext();
            Object oldValue = ThreadContexts.update(context, threadState);
            UndispatchedTask undispatchedTask;
            // NO_ELEMENTS means no context was changed, so no completion tracking is needed.
            if (oldValue != ThreadContexts.NO_ELEMENTS) {
                undispatchedTask = UndispatchedSupport.updateCompletion(target, context, oldValue);
            } else {
                undispatchedTask = null;
            }
            try {
                continuation.delegate.resumeWith(result);
                Unit unit = Unit.INSTANCE;
            } catch (Throwable e) {
                // On failure the context is put back unless an undispatched completion keeps it,
                // and then the error is rethrown.
                if (undispatchedTask == null || undispatchedTask.clearThreadContext()) {
                    ThreadContexts.restore(context, oldValue);
                }
                throw e;
            }
            // an undispatched completion that keeps the context restores it itself
            if (undispatchedTask != null && !undispatchedTask.clearThreadContext()) {
                return;
            }
            ThreadContexts.restore(context, oldValue);
            return;
        }
        delegate.resumeWith(result);
    }

    /**
     * Scaled specs take the display scale; otherwise they use 1.0.
     */
    public static FloatKeyframeList measuredSpec(JsonReader entity, FlowOptions placement, boolean scaled) throws IOException {
        return new FloatKeyframeList(FlowFactory.parseSegments(entity, placement, scaled ? PathUtils.getDensity() : 1.0F,
                ScaleEvaluator.INSTANCE, false));
    }

    public static FlatSpec flatSpec(EntityGroup group, Placement placement) {
        return new FlatSpec(ScaledSpecs.build(group, placement, 1.0F, FlatEvaluator.INSTANCE, false));
    }

    public static DensitySpec densitySpec(EntityGroup group, Placement placement) {
        // The only builder here that passes true and the current display scale.
        return new DensitySpec(ScaledSpecs.build(group, placement, DisplayScale.get(), DensityEvaluator.INSTANCE, true));
    }
}
