/*
 * Immutable holder for two FlowWrapper values and two FloatKeyframeList values, set once in the
 * constructor.
 */
package unnamed;

public final class QuadHolder {
    public final FlowWrapper first;
    public final FlowWrapper second;
    public final FloatKeyframeList third;
    public final FloatKeyframeList fourth;

    public QuadHolder(FlowWrapper first, FlowWrapper second, FloatKeyframeList third, FloatKeyframeList fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
