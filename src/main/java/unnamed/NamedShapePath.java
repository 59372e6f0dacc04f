/*
 * Immutable description of one named, indexed shape path with keyframed geometry and a closed
 * flag. As a Creator it produces a MergePathsContent that receives this object.
 */
package unnamed;

public final class NamedShapePath implements Creator {
    public final String name;
    public final int index;
    public final PathKeyframes path;
    public final boolean closed;

    public NamedShapePath(final String name, final int index, final PathKeyframes path,
                          final boolean closed) {
        this.name = name;
        this.index = index;
        this.path = path;
        this.closed = closed;
    }

    @Override
    public final String toString() {
        // Only name and index are printed; the path and closed flag are left out.
        return "ShapePath{" + "name=" + name + ", index=" + index + '}';
    }

    @Override
    public final Content create(final DrawableHost host, final BaseLayer layer) {
        return new MergePathsContent(host, layer, this);
    }
}
