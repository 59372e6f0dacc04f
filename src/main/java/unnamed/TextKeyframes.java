/*
 * A keyframe list for Lottie DocumentData text values. Each createAnimation call wraps the stored
 * keyframes in a new ShapeKeyframe2.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;

import java.util.List;

public final class TextKeyframes extends BaseKeyframeList<DocumentData, DocumentData> {
	public TextKeyframes(List keyFrames) {
		super(keyFrames);
	}

	@Override
	public final BaseKeyframeAnimation<DocumentData, DocumentData> createAnimation() {
		return new ShapeKeyframe2(keyframes);
	}
}
