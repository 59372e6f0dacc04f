/*
 * Merges the paths of earlier sibling contents into one path. adjust takes those siblings into the
 * group, and getPath merges their paths according to the merge mode. Simple concatenation is used
 * for mode ordinal 0, and Android Path boolean operations for ordinals 1 to 4. All work reuses
 * three preallocated Path objects, so the returned path is overwritten on the next call.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public final class PathGroup implements PathProvider, ContentCollector {
    public final Path bufferPath;
    public final ArrayList children;
    public final MergeProperties mergeMode;
    public final Path resultPath;
    public final Path tempPath;

    public PathGroup(MergeProperties mergeProperties) {
        this.mergeMode = mergeProperties;
        this.bufferPath = new Path();
        this.tempPath = new Path();
        this.resultPath = new Path();
        this.children = new ArrayList();
    }

    @Override
    public final void collectGeometry(List list, List list2) {
        int i = 0;
        while (true) {
            ArrayList arrayList = this.children;
            if (i >= arrayList.size()) {
                return;
            }
            ((PathProvider) arrayList.get(i)).collectGeometry(list, list2);
            i++;
        }
    }

    /**
     * The first child becomes the left operand in bufferPath. All later children, walked from last
     * to second, are added into tempPath as the right operand. The list must not be empty, because
     * child 0 is read without a check.
     */
    public final void combine(Path.Op op) {
        Path path = this.tempPath;
        path.reset();
        Path path2 = this.bufferPath;
        path2.reset();
        ArrayList arrayList = this.children;
        for (int size = arrayList.size() - 1; size >= 1; size--) {
            PathProvider pathProvider = (PathProvider) arrayList.get(size);
            if (pathProvider instanceof GroupContent) {
                GroupContent group = (GroupContent) pathProvider;
                ArrayList items = (ArrayList) group.getItems();
                for (int size2 = items.size() - 1; size2 >= 0; size2--) {
                    // Each item's path is transformed in place by the group's transform matrix, or
                    // by the identity when the group has no transform.
                    Path path3 = ((PathProvider) items.get(size2)).getPath();
                    Matrix matrix = group.matrix;
                    Transform transform = group.transform;
                    if (transform != null) {
                        matrix = transform.getMatrix();
                    } else {
                        matrix.reset();
                    }
                    path3.transform(matrix);
                    path.addPath(path3);
                }
            } else {
                path.addPath(pathProvider.getPath());
            }
        }
        PathProvider pathProvider2 = (PathProvider) arrayList.get(0);
        if (pathProvider2 instanceof GroupContent) {
            GroupContent group2 = (GroupContent) pathProvider2;
            List items2 = group2.getItems();
            for (int i = 0; i < ((ArrayList) items2).size(); i++) {
                Path path4 = ((PathProvider) ((ArrayList) items2).get(i)).getPath();
                Matrix matrix2 = group2.matrix;
                Transform transform2 = group2.transform;
                if (transform2 != null) {
                    matrix2 = transform2.getMatrix();
                } else {
                    matrix2.reset();
                }
                path4.transform(matrix2);
                path2.addPath(path4);
            }
        } else {
            path2.set(pathProvider2.getPath());
        }
        this.resultPath.op(path2, path, op);
    }

    @Override
    public final Path getPath() {
        Path path = this.resultPath;
        path.reset();
        MergeProperties mergeProperties = this.mergeMode;
        // When the enabled flag is set, the cleared, empty path is returned.
        if (mergeProperties.enabled) {
            return path;
        }
        // Ordinals 1 to 4 map to union, reverse difference, intersect and xor. Any other ordinal
        // above 0 yields an empty path.
        int ordinal = mergeProperties.mode.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                combine(Path.Op.UNION);
                return path;
            }
            if (ordinal == 2) {
                combine(Path.Op.REVERSE_DIFFERENCE);
                return path;
            }
            if (ordinal != 3) {
                if (ordinal != 4) {
                    return path;
                }
                combine(Path.Op.XOR);
                return path;
            }
            combine(Path.Op.INTERSECT);
            return path;
        }
        // Ordinal 0 appends every child's path as is, with no boolean operation.
        int i = 0;
        while (true) {
            ArrayList arrayList = this.children;
            if (i >= arrayList.size()) {
                return path;
            }
            path.addPath(((PathProvider) arrayList.get(i)).getPath());
            i++;
        }
    }

    @Override
    public final void adjust(ListIterator listIterator) {
        // Skip back to this group, then absorb every earlier path content
        while (listIterator.hasPrevious() && listIterator.previous() != this) {
        }
        // Children are added nearest first. For a list [A, B, this], children becomes [B, A].
        // Contents that are not paths stay in the list.
        while (listIterator.hasPrevious()) {
            DrawContent content = (DrawContent) listIterator.previous();
            if (content instanceof PathProvider) {
                this.children.add((PathProvider) content);
                // Removing the taken contents from the list means they are not drawn again on
                // their own.
                listIterator.remove();
            }
        }
    }
}
