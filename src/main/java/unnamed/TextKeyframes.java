package unnamed;

import java.util.List;

public final class TextKeyframes extends BaseKeyframeList<TextData, TextData> {
	public TextKeyframes(List keyFrames) {
		super(keyFrames);
	}

	@Override
	public final KeyframeAnimator getCurrentKeyframe() {
		// A new animator is built on every call.
		return new TextKeyframeAnimator(keyframes);
	}
}
