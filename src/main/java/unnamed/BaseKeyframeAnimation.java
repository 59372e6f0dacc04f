/*
 * Drives a value across a list of keyframes by progress fraction. The constructor picks one of
 * three KeyframeTimeline strategies by list size. setProgress clamps progress to the timeline's
 * span and notifies listeners when the timeline reports a change, and getValue turns the current
 * keyframe plus local progress into a value through the abstract getValue overloads that
 * subclasses supply. Start and end progress are fetched lazily and cached, with -1 meaning unset.
 * The last computed value is reused when no value callback is set and the timeline sees the same
 * keyframe and local progress as on the previous call.
 */
package unnamed;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseKeyframeAnimation<K, A> {
    /**
     * When non-null, getValue skips the cached value and always recomputes.
     */
    public Dispatcher<A> valueCallback;
    /**
     * When true, getLinearCurrentKeyframeProgress returns 0 without looking at the keyframe.
     */
    public boolean isDiscrete = false;
    /**
     * Raw list; elements must be AnimationListener because notifyListeners casts each one.
     */
    public final ArrayList listeners = new ArrayList<>(1);
    /**
     * Last value produced by getValue, returned again while the timeline reports the same keyframe
     * and local progress.
     */
    public A cachedGetValue = null;
    /**
     * -1 means not yet fetched from the timeline; setProgress fills it lazily.
     */
    public float cachedStartDelayProgress = -1.0f;
    public float progress = 0.0f;
    /**
     * -1 means not yet fetched; getEndProgress fills it lazily.
     */
    public float cachedEndProgress = -1.0f;
    public final KeyframeTimeline<K> keyframeTimeline;

    public interface AnimationListener {
        void onValueChanged();
    }

    /**
     * Strategy that tracks which keyframe covers a progress value; the constructor chooses one
     * implementation per keyframe-count case.
     */
    public interface KeyframeTimeline<T> {
        boolean isEmpty();

        boolean isValueChanged(float f);

        Keyframe<T> getCurrentKeyframe();

        float getEndProgress();

        boolean isCachedValueEnabled(float f);

        float getStartDelayProgress();
    }

    /**
     * Timeline for an empty keyframe list; setProgress stops at isEmpty, and getCurrentKeyframe
     * and isCachedValueEnabled throw IllegalStateException, so callers must not ask it for a
     * keyframe.
     */
    public static final class EmptyKeyframes<T> implements KeyframeTimeline<T> {
        @Override
        public final boolean isEmpty() {
            return true;
        }

        @Override
        public final boolean isValueChanged(float f) {
            return false;
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public final float getEndProgress() {
            return 1.0f;
        }

        @Override
        public final boolean isCachedValueEnabled(float f) {
            throw new IllegalStateException("not implemented");
        }

        @Override
        public final float getStartDelayProgress() {
            return 0.0f;
        }
    }

    /**
     * Timeline for two or more keyframes that remembers the current keyframe, so repeated progress
     * values inside its range need no search.
     */
    public static final class MultipleKeyframes<T> implements KeyframeTimeline<T> {
        public Keyframe<T> cachedCurrentKeyframe = null;
        public float cachedInterpolatedProgress = -1.0f;
        public final List<? extends Keyframe<T>> keyframes;
        public Keyframe<T> currentKeyframe;

        public MultipleKeyframes(List<? extends Keyframe<T>> list) {
            this.keyframes = list;
            // currentKeyframe is still null here, so findKeyframe's skip check excludes nothing
            // and the keyframe covering progress 0 is chosen.
            this.currentKeyframe = findKeyframe(0.0f);
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final boolean isValueChanged(float f) {
            Keyframe<T> keyframe = this.currentKeyframe;
            // Inside the current keyframe's range the value only changes when that keyframe has an
            // interpolator; a keyframe without one is treated as static.
            if (f >= keyframe.getStartProgress() && f < keyframe.getEndProgress()) {
                return !this.currentKeyframe.hasNoInterpolator();
            }
            // Progress left the current range: select the new keyframe and always report a change.
            this.currentKeyframe = findKeyframe(f);
            return true;
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            return this.currentKeyframe;
        }

        @Override
        public final float getEndProgress() {
            List<? extends Keyframe<T>> list = this.keyframes;
            // The timeline ends where its last keyframe ends.
            return list.get(list.size() - 1).getEndProgress();
        }

        @Override
        public final boolean isCachedValueEnabled(float f) {
            Keyframe<T> cached = this.cachedCurrentKeyframe;
            Keyframe<T> current = this.currentKeyframe;
            // True only when both keyframe and progress match the previous call; otherwise they
            // are stored as the new key, so every call updates the cache key.
            if (cached == current && this.cachedInterpolatedProgress == f) {
                return true;
            }
            this.cachedCurrentKeyframe = current;
            this.cachedInterpolatedProgress = f;
            return false;
        }

        @Override
        public final float getStartDelayProgress() {
            return this.keyframes.get(0).getStartProgress();
        }

        /**
         * Example with keyframes [0,0.3), [0.3,0.6), [0.6,1]: f=0.7 returns the last, f=0.4 the
         * middle one, f=0.1 falls through to the first.
         */
        public final Keyframe<T> findKeyframe(float f) {
            List<? extends Keyframe<T>> list = this.keyframes;
            // The last keyframe is checked first and taken for any progress at or past its start,
            // including values beyond its end.
            Keyframe<T> keyframe = list.get(list.size() - 1);
            if (f >= keyframe.getStartProgress()) {
                return keyframe;
            }
            // Middle keyframes are scanned from index size-2 down to 1; the current keyframe is
            // skipped since isValueChanged already found f outside it.
            for (int size = list.size() - 2; size >= 1; size--) {
                Keyframe<T> candidate = list.get(size);
                if (this.currentKeyframe != candidate && f >= candidate.getStartProgress() && f < candidate.getEndProgress()) {
                    return candidate;
                }
            }
            // Anything not matched falls back to the first keyframe.
            return list.get(0);
        }
    }

    /**
     * Timeline for exactly one keyframe; it never switches keyframe, so only the local progress
     * drives caching.
     */
    public static final class SingleKeyframe<T> implements KeyframeTimeline<T> {
        public float cachedInterpolatedProgress = -1.0f;
        public final Keyframe<T> keyframe;

        public SingleKeyframe(List<? extends Keyframe<T>> list) {
            this.keyframe = list.get(0);
        }

        @Override
        public final boolean isEmpty() {
            return false;
        }

        @Override
        public final boolean isValueChanged(float f) {
            // Reports a change on every progress update unless the keyframe has no interpolator.
            return !this.keyframe.hasNoInterpolator();
        }

        @Override
        public final Keyframe<T> getCurrentKeyframe() {
            return this.keyframe;
        }

        @Override
        public final float getEndProgress() {
            return this.keyframe.getEndProgress();
        }

        @Override
        public final boolean isCachedValueEnabled(float f) {
            // Same-progress check for getValue's cache; a differing progress is stored as the new
            // key.
            if (this.cachedInterpolatedProgress == f) {
                return true;
            }
            this.cachedInterpolatedProgress = f;
            return false;
        }

        @Override
        public final float getStartDelayProgress() {
            return this.keyframe.getStartProgress();
        }
    }

    /**
     * Timeline choice by list size: 0 gives EmptyKeyframes, 1 SingleKeyframe, more
     * MultipleKeyframes.
     */
    public BaseKeyframeAnimation(List<? extends Keyframe<K>> list) {
        if (list.isEmpty()) {
            this.keyframeTimeline = new EmptyKeyframes<>();
        } else if (list.size() == 1) {
            this.keyframeTimeline = new SingleKeyframe<>(list);
        } else {
            this.keyframeTimeline = new MultipleKeyframes<>(list);
        }
    }

    /**
     * Clamps f to the span from the timeline's start to its end and stores it. Example: keyframes
     * spanning 0.2 to 0.8 turn f=0.1 into 0.2 and f=0.9 into 0.8.
     */
    public void setProgress(float f) {
        KeyframeTimeline<K> timeline = this.keyframeTimeline;
        if (!timeline.isEmpty()) {
            if (this.cachedStartDelayProgress == -1.0f) {
                this.cachedStartDelayProgress = timeline.getStartDelayProgress();
            }
            float startDelayProgress = this.cachedStartDelayProgress;
            if (f < startDelayProgress) {
                if (startDelayProgress == -1.0f) {
                    this.cachedStartDelayProgress = timeline.getStartDelayProgress();
                }
                f = this.cachedStartDelayProgress;
            } else if (f > getEndProgress()) {
                f = getEndProgress();
            }
            // An unchanged progress causes no timeline update and no notification.
            if (f != this.progress) {
                this.progress = f;
                if (timeline.isValueChanged(f)) {
                    notifyListeners();
                }
            }
        }
    }

    public float getProgress() {
        return this.progress;
    }

    public float getEndProgress() {
        if (this.cachedEndProgress == -1.0f) {
            this.cachedEndProgress = this.keyframeTimeline.getEndProgress();
        }
        return this.cachedEndProgress;
    }

    public final Keyframe<K> getCurrentKeyframe() {
        Keyframe<K> currentKeyframe = this.keyframeTimeline.getCurrentKeyframe();
        AppComponentHolder.decrementCounter();
        return currentKeyframe;
    }

    /**
     * Maps linear local progress through the keyframe's interpolator; a keyframe without one
     * yields 0.
     */
    public final float getInterpolatedCurrentKeyframeProgress() {
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        if (currentKeyframe.hasNoInterpolator()) {
            return 0.0f;
        }
        return currentKeyframe.interpolator.getInterpolation(getLinearCurrentKeyframeProgress());
    }

    public final void addUpdateListener(AnimationListener animationListener) {
        this.listeners.add(animationListener);
    }

    public final void setValueCallback(Dispatcher<A> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * Fraction of the way through the current keyframe. Example: keyframe 0.2 to 0.6 at progress
     * 0.3 gives (0.3-0.2)/(0.6-0.2)=0.25. Discrete animations and keyframes without an
     * interpolator give 0.
     */
    public final float getLinearCurrentKeyframeProgress() {
        if (!this.isDiscrete) {
            Keyframe<K> currentKeyframe = getCurrentKeyframe();
            if (!currentKeyframe.hasNoInterpolator()) {
                return (this.progress - currentKeyframe.getStartProgress()) / (currentKeyframe.getEndProgress() - currentKeyframe.getStartProgress());
            }
        }
        return 0.0f;
    }

    public A getValue() {
        A value;
        float linearProgress = getLinearCurrentKeyframeProgress();
        // The cache check runs before computing because isCachedValueEnabled also stores the new
        // key; a value callback turns the cache off.
        if (this.valueCallback == null && this.keyframeTimeline.isCachedValueEnabled(linearProgress)) {
            return this.cachedGetValue;
        }
        Keyframe<K> currentKeyframe = getCurrentKeyframe();
        TimeInterpolator timeInterpolator = currentKeyframe.xInterpolator;
        TimeInterpolator timeInterpolator2 = currentKeyframe.yInterpolator;
        // With both x and y interpolators, the four-argument overload gets linear progress plus
        // each axis's interpolated progress; otherwise the two-argument overload gets the single
        // interpolated progress.
        if (timeInterpolator == null || timeInterpolator2 == null) {
            value = getValue(currentKeyframe, getInterpolatedCurrentKeyframeProgress());
        } else {
            value = getValue(currentKeyframe, linearProgress, timeInterpolator.getInterpolation(linearProgress), timeInterpolator2.getInterpolation(linearProgress));
        }
        this.cachedGetValue = value;
        return value;
    }

    public abstract A getValue(Keyframe<K> keyframe, float f);

    /**
     * Default for animations without split dimensions; a subclass whose keyframes carry both x and
     * y interpolators must override it.
     */
    public A getValue(Keyframe<K> keyframe, float f, float f2, float f3) {
        throw new UnsupportedOperationException("This animation does not support split dimensions!");
    }

    /**
     * Listeners run in registration order; the size is re-read each pass, so listeners added
     * during a callback are reached too.
     */
    public void notifyListeners() {
        for (int i = 0; i < this.listeners.size(); i++) {
            ((AnimationListener) this.listeners.get(i)).onValueChanged();
        }
    }
}
