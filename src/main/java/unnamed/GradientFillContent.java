package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.collection.LongSparseArray;

public final class GradientFillContent extends StrokeContent {

	public final LongSparseArray<LinearGradient> linearCache;
	public final LongSparseArray<RadialGradient> radialCache;
	public final RectF gradientBounds;
	public final String name;
	public final GradientKeyframeAnimation colorStops;
	public final InterpolatingPointEvaluator startPoint;
	public final InterpolatingPointEvaluator endPoint;
	public ConstantKeyframe colorAnimation;
	public final GradientType gradientType;
	public final boolean hidden;
	public final int cacheSteps;

	public GradientFillContent(DrawableHost lottieDrawable, BaseLayer baseLayer, SessionFactory gradientFill) {
		super(lottieDrawable, baseLayer,
				gradientFill.capType.ordinal() != 0 ? (gradientFill.capType.ordinal() != 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND) : Paint.Cap.BUTT,
				gradientFill.joinType.ordinal() != 0 ? (gradientFill.joinType.ordinal() != 1 ? (gradientFill.joinType.ordinal() != 2 ? null : Paint.Join.BEVEL) : Paint.Join.ROUND) : Paint.Join.MITER,
				gradientFill.miterLimit,
				gradientFill.width, gradientFill.dashPattern, gradientFill.dashOffset, gradientFill.dashArray);
		this.linearCache = new LongSparseArray();
		this.radialCache = new LongSparseArray();
		this.gradientBounds = new RectF();
		this.name = gradientFill.title;
		this.gradientType = gradientFill.config;
		this.hidden = gradientFill.hidden;
		this.cacheSteps = (int) (lottieDrawable.composition.getDuration() / 32.0f);
		BaseKeyframeAnimation<ArrayPair, ArrayPair> createAnimation = gradientFill.colorStopsSpec.createAnimation();
		this.colorStops = (GradientKeyframeAnimation) createAnimation;
		createAnimation.addListener(this);
		baseLayer.addAnimation(createAnimation);
		BaseKeyframeAnimation<PointF, PointF> createAnimation2 = gradientFill.startPointSpec.createAnimation();
		this.startPoint = (InterpolatingPointEvaluator) createAnimation2;
		createAnimation2.addListener(this);
		baseLayer.addAnimation(createAnimation2);
		createAnimation2 = gradientFill.endPointSpec.createAnimation();
		this.endPoint = (InterpolatingPointEvaluator) createAnimation2;
		createAnimation2.addListener(this);
		baseLayer.addAnimation(createAnimation2);
	}

	@Override
	public final String getName() {
		return this.name;
	}

	public final int[] resolveColors(int[] iArr) {
		if (this.colorAnimation != null) {
			Integer[] integerArr = (Integer[]) this.colorAnimation.getValue();
			int i = 0;
			if (iArr.length == integerArr.length) {
				while (i < iArr.length) {
					iArr[i] = integerArr[i];
					i++;
				}
			} else {
				iArr = new int[integerArr.length];
				while (i < integerArr.length) {
					iArr[i] = integerArr[i];
					i++;
				}
			}
		}
		return iArr;
	}

	@Override
	public final void addValueCallback(Dispatcher callback, Object obj) {
		super.addValueCallback(callback, obj);
		Object key = PropertyKeys.COLOR;
		if (obj == key) {
			if (this.colorAnimation != null) {
				this.layer.removeAnimation(this.colorAnimation);
			}
			this.colorAnimation = new ConstantKeyframe(callback, null);
			this.colorAnimation.addListener(this);
			this.layer.addAnimation(this.colorAnimation);
		}
	}

	@Override
	public final void drawOn(Canvas canvas, Matrix matrix, int i) {
		if (!this.hidden) {
			Shader radialGradient;
			float f;
			transform(this.gradientBounds, matrix, false);
			if (this.gradientType == GradientType.LINEAR) {
				radialGradient = (LinearGradient) this.linearCache.get(getCacheKey());
				if (radialGradient == null) {
					PointF pointF = (PointF) this.startPoint.getValue();
					PointF pointF2 = (PointF) this.endPoint.getValue();
					ArrayPair gradientColor = (ArrayPair) this.colorStops.getValue();
					radialGradient = new LinearGradient(pointF.x, pointF.y, pointF2.x, pointF2.y, resolveColors(gradientColor.indices), gradientColor.values, Shader.TileMode.CLAMP);
					LongSparseArray linearGradients = this.linearCache;
					long cacheKey = getCacheKey();
					linearGradients.麜(cacheKey, radialGradient);
				}
			} else {
				radialGradient = (RadialGradient) this.radialCache.get(getCacheKey());
				if (radialGradient == null) {
					PointF pointF3 = (PointF) this.startPoint.getValue();
					PointF pointF4 = (PointF) this.endPoint.getValue();
					ArrayPair gradientColor2 = (ArrayPair) this.colorStops.getValue();
					f = (float) Math.hypot(pointF4.x - pointF3.x, pointF4.y - pointF3.y);
					radialGradient = new RadialGradient(pointF3.x, pointF3.y, f, resolveColors(gradientColor2.indices), gradientColor2.values, Shader.TileMode.CLAMP);
					LongSparseArray radialGradients = this.radialCache;
					long cacheKey2 = getCacheKey();
					radialGradients.麜(cacheKey2, radialGradient);
				}
			}
			radialGradient.setLocalMatrix(matrix);
			this.strokePaint.setShader(radialGradient);
			super.drawOn(canvas, matrix, i);
		}
	}

	public final int getCacheKey() {
		float cacheSteps = this.cacheSteps;
		int round = Math.round(this.startPoint.progress * cacheSteps);
		int round2 = Math.round(this.endPoint.progress * cacheSteps);
		int round3 = Math.round(cacheSteps * this.colorStops.progress);
		int i = 17;
		int i2 = i;
		if (round != 0) {
			i2 = 527 * round;
		}
		i = i2;
		if (round2 != 0) {
			i = i2 * 31 * round2;
		}
		if (round3 != 0) {
			return i * 31 * round3;
		}
		return i;
	}
}
