/*
 * Builds the outline of an animated star or regular polygon as an android Path. Each geometric
 * property is a keyframe animation registered with the layer and listened to. Any value change
 * clears pathValid and invalidates the drawable, so getPath rebuilds the outline only when
 * something changed. The finished path is offset to the animated position and handed to the
 * collected trim-path contents.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public final class StarShapeContent implements PathProvider, BaseKeyframeAnimation.AnimationListener, CompositeCallbacks {
    public final String name;
    public final DrawableHost drawable;
    public final boolean hidden;
    public final int shapeType;

    public final FloatAnimation points;
    public final BaseKeyframeAnimation<?, PointF> position;
    public final FloatAnimation rotation;
    public final FloatAnimation innerRadius;
    public final FloatAnimation outerRadius;
    public final FloatAnimation outerRoundness;
    public final FloatAnimation innerRoundness;

    /**
     * Reused across rebuilds: getPath resets it instead of allocating, so callers must not hold on
     * to it between frames.
     */
    public final Path path = new Path();
    public final PathScheduler trimPathContents = new PathScheduler();
    /**
     * Cleared by onValueChanged and set again after each rebuild in getPath.
     */
    public boolean pathValid;

    public StarShapeContent(DrawableHost drawable, BaseLayer layer,
            ShapeStrokeModel starShape) {
        this.drawable = drawable;
        this.name = starShape.name;
        this.shapeType = starShape.shapeType;
        this.hidden = starShape.hidden;

        this.points = (FloatAnimation) starShape.points.createAnimation();
        this.position = starShape.position.createAnimation();
        this.rotation = (FloatAnimation) starShape.rotation.createAnimation();
        this.outerRadius = (FloatAnimation) starShape.outerRadius.createAnimation();
        this.outerRoundness = (FloatAnimation) starShape.outerRoundness.createAnimation();

        // Only a star (type 1) has an inner radius and inner roundness.
        if (shapeType == 1) {
            this.innerRadius = (FloatAnimation) starShape.innerRadius.createAnimation();
            this.innerRoundness = (FloatAnimation) starShape.innerRoundness.createAnimation();
        } else {
            this.innerRadius = null;
            this.innerRoundness = null;
        }

        // Registering with the layer lets the layer advance these animations; inner animations
        // exist only for stars, so they are added only then.
        layer.addAnimation(points);
        layer.addAnimation(position);
        layer.addAnimation(rotation);
        layer.addAnimation(outerRadius);
        layer.addAnimation(outerRoundness);
        if (shapeType == 1) {
            layer.addAnimation(innerRadius);
            layer.addAnimation(innerRoundness);
        }

        // This content listens to every animation it owns, so any keyframe change calls
        // onValueChanged.
        points.addListener(this);
        position.addListener(this);
        rotation.addListener(this);
        outerRadius.addListener(this);
        outerRoundness.addListener(this);
        if (shapeType == 1) {
            innerRadius.addListener(this);
            innerRoundness.addListener(this);
        }
    }

    @Override public String getName() {
        return name;
    }

    @Override public void resolveKeyPath(KeyPath keyPath, int depth,
            ArrayList<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        GeometryUtils.addFilteredItem(keyPath, depth, accumulator,
                currentPartialKeyPath, this);
    }

    /**
     * Only contentsBefore is scanned, and contentsAfter is ignored. Only simultaneous trim
     * contents are collected, and each is listened to so trim changes also force a rebuild.
     */
    @Override public void setContents(List<Content> contentsBefore,
            List<Content> contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Content content = contentsBefore.get(i);
            if (content instanceof ThreeValueAnimation animaContent) {
                if (animaContent.mode == TrimPathShape.Mode.SIMULTANEOUSLY) {
                    trimPathContents.target.add(animaContent);
                    animaContent.addListener(this);
                }
            }
        }
    }

    /**
     * Marks the cached path stale without rebuilding it; the rebuild happens on the next getPath.
     */
    @Override public void onValueChanged() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    /**
     * Returns the cached path unchanged while nothing has changed since the last build.
     */
    @Override public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape yields an empty path that is still marked valid, so it is not rebuilt
        // each frame.
        if (hidden) {
            pathValid = true;
            return path;
        }

        // Shape types are 1-based: 1 is a star, 2 a polygon.
        if (shapeType == 0) {
            throw null;
        }
        // Any type other than 1 or 2 adds no geometry but still closes and trims the reset path.
        switch (shapeType - 1) {
        case 0:
            createStarPath();
            break;
        case 1:
            createPolygonPath();
            break;
        }

        // Trims are applied after the outline is complete and closed.
        path.close();
        trimPathContents.drawPath(path);

        pathValid = true;
        return path;
    }

    /**
     * Draws a star whose vertices alternate between the outer and inner radius.
     * A fractional point count adds a partial point.
     */
    private void createStarPath() {
        // Example with 5 points and no rotation: anglePerPoint is 72 degrees, half is 36, and
        // drawing starts at -90 degrees (straight up).
        float pointsValue = this.points.getValue();
        double currentAngle = Math.toRadians((rotation != null ? rotation.getValue() : 0.0) - 90.0);
        float anglePerPoint = (float) (2 * Math.PI / pointsValue);
        float halfAnglePerPoint = anglePerPoint / 2f;
        // Example: 5.5 points gives a fractional part of 0.5, so the start angle moves forward by
        // (1 - 0.5) * half the angle per point to centre the partial point.
        float partialPointAmount = pointsValue - (int) pointsValue;
        if (partialPointAmount != 0f) {
            currentAngle += (double) ((1f - partialPointAmount) * halfAnglePerPoint);
        }

        float outerRadiusValue = outerRadius.getValue();
        // Read without a null check, so this path needs the inner animations that only type 1
        // creates.
        float innerRadiusValue = innerRadius.getValue();
        float innerRoundnessValue = innerRoundness != null ? innerRoundness.getValue() / 100f : 0f;
        float outerRoundnessValue = outerRoundness != null ? outerRoundness.getValue() / 100f : 0f;

        float x;
        float y;
        float partialPointRadius;
        if (partialPointAmount != 0f) {
            // The partial point sits at a radius between outer and inner, chosen from the
            // fractional amount.
            partialPointRadius = MathHelper.interpolateFrom(outerRadiusValue, innerRadiusValue, partialPointAmount, innerRadiusValue);
            x = (float) (Math.cos(currentAngle) * partialPointRadius);
            y = (float) (Math.sin(currentAngle) * partialPointRadius);
            path.moveTo(x, y);
            // Only part of a half step is taken after a partial point, scaled by the fraction.
            currentAngle += anglePerPoint * partialPointAmount / 2f;
        } else {
            x = (float) (Math.cos(currentAngle) * outerRadiusValue);
            y = (float) (outerRadiusValue * Math.sin(currentAngle));
            path.moveTo(x, y);
            currentAngle += halfAnglePerPoint;
            partialPointRadius = 0f;
        }

        // Two vertices per point, rounded up: 5 points give 10 segments and 5.5 points give 12.
        double numSegments = Math.ceil(pointsValue) * 2.0;
        // Starts false because the first vertex was placed on the outer (or partial) radius, so
        // the next vertex uses the inner radius.
        boolean longSegment = false;
        for (int i = 0; i < numSegments; i++) {
            float radius = longSegment ? outerRadiusValue : innerRadiusValue;
            // With a partial point, the second-to-last step is shortened, and the last vertex
            // lands back on the partial radius to close the shape.
            float dTheta = partialPointRadius != 0f && i == numSegments - 2.0
                    ? anglePerPoint * partialPointAmount / 2f : halfAnglePerPoint;
            if (partialPointRadius != 0f && i == numSegments - 1.0) {
                radius = partialPointRadius;
            }

            float previousX = x;
            float previousY = y;
            x = (float) (Math.cos(currentAngle) * radius);
            y = (float) (Math.sin(currentAngle) * radius);

            if (innerRoundnessValue == 0f && outerRoundnessValue == 0f) {
                path.lineTo(x, y);
            } else {
                // Control points run along the tangent at each vertex, 90 degrees behind its polar
                // angle, which bends each edge around the centre.
                double previousPointAngle = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float cp1Dx = (float) Math.cos(previousPointAngle);
                float cp1Dy = (float) Math.sin(previousPointAngle);

                double currentPointAngle = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(currentPointAngle);
                float cp2Dy = (float) Math.sin(currentPointAngle);

                // 0.47829 scales the control points to approximate a rounded corner.
                float cp1Radius = (longSegment ? innerRadiusValue : outerRadiusValue)
                        * (longSegment ? innerRoundnessValue : outerRoundnessValue) * 0.47829f;
                float cp1x = cp1Dx * cp1Radius;
                float cp1y = cp1Radius * cp1Dy;
                float cp2Radius = (longSegment ? outerRadiusValue : innerRadiusValue)
                        * (longSegment ? outerRoundnessValue : innerRoundnessValue) * 0.47829f;
                float cp2x = cp2Dx * cp2Radius;
                float cp2y = cp2Radius * cp2Dy;

                // Rounding at the partial point is scaled down by the fraction so its shorter
                // edges do not bulge.
                if (partialPointAmount != 0f) {
                    if (i == 0) {
                        cp1x *= partialPointAmount;
                        cp1y *= partialPointAmount;
                    } else if (i == numSegments - 1.0) {
                        cp2x *= partialPointAmount;
                        cp2y *= partialPointAmount;
                    }
                }

                path.cubicTo(previousX - cp1x, previousY - cp1y, cp2x + x, y + cp2y, x, y);
            }

            // The angle advances after drawing, so dTheta chosen for this segment sets where the
            // next vertex goes.
            currentAngle += dTheta;
            longSegment = !longSegment;
        }

        // The outline is built around the origin and then moved to the animated position.
        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    /**
     * Draws a regular polygon, optionally with rounded corners.
     */
    private void createPolygonPath() {
        // A fractional point count is floored. Example: 5.7 gives a pentagon with dAngle 72
        // degrees.
        int points = (int) Math.floor(this.points.getValue());
        double currentAngle = Math.toRadians((rotation != null ? rotation.getValue() : 0.0) - 90.0);
        float dAngle = (float) (2 * Math.PI / (float) points);
        float outerRoundedness = outerRoundness.getValue() / 100f;
        float radius = outerRadius.getValue();
        float x = (float) (radius * Math.cos(currentAngle));
        float y = (float) (radius * Math.sin(currentAngle));
        path.moveTo(x, y);

        // The first vertex is already placed, so the loop starts one step on and its last step
        // returns to the start.
        currentAngle += dAngle;

        double numPoints = Math.ceil(points);
        // The loop draws one edge per vertex; ceil has no effect on the already-integer count.
        for (int i = 0; i < numPoints; i++) {
            float previousX = x;
            float previousY = y;
            x = (float) (radius * Math.cos(currentAngle));
            y = (float) (radius * Math.sin(currentAngle));

            if (outerRoundedness != 0) {
                double previousTangentAngle = (float) (Math.atan2(previousY, previousX) - Math.PI / 2);
                float previousCpX = (float) Math.cos(previousTangentAngle);
                float previousCpY = (float) Math.sin(previousTangentAngle);

                double tangentAngle = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cpX = (float) Math.cos(tangentAngle);
                float cpY = (float) Math.sin(tangentAngle);

                // Roundness is a percentage of the radius. Example: radius 100 at 50 percent gives
                // control offsets of 12.5 along each tangent.
                float cx = radius * outerRoundedness * 0.25f;
                float cy = cx;

                float inverseX = previousX - previousCpX * cx;
                float inverseY = previousY - previousCpY * cy;
                float outerX = x + cpX * cx;
                float outerY = y + cpY * cy;

                path.cubicTo(inverseX, inverseY, outerX, outerY, x, y);
            } else {
                path.lineTo(x, y);
            }

            currentAngle += dAngle;
        }

        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    /**
     * Properties are matched by identity against PropertyKeys. Inner keys are skipped when the
     * shape has no inner animations, and unknown keys are ignored.
     */
    @SuppressWarnings("unchecked") @Override
    public <T> void addValueCallback(Dispatcher<T> callback, T value) {
        if (value == PropertyKeys.POINTS) {
            points.setValueCallback((Dispatcher<Float>) callback);
        }
        else if (value == PropertyKeys.ROTATION) {
            rotation.setValueCallback((Dispatcher<Float>) callback);
        }
        else if (value == PropertyKeys.POSITION) {
            position.setValueCallback((Dispatcher<PointF>) callback);
        }
        else if (value == PropertyKeys.INNER_RADIUS && innerRadius != null) {
            innerRadius.setValueCallback((Dispatcher<Float>) callback);
        }
        else if (value == PropertyKeys.OUTER_RADIUS) {
            outerRadius.setValueCallback((Dispatcher<Float>) callback);
        }
        else if (value == PropertyKeys.INNER_ROUNDNESS && innerRoundness != null) {
            innerRoundness.setValueCallback((Dispatcher<Float>) callback);
        }
        else if (value == PropertyKeys.OUTER_ROUNDNESS) {
            outerRoundness.setValueCallback((Dispatcher<Float>) callback);
        }
    }
}
