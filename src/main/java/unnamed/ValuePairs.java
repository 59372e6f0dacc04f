/*
 * Builds two animation lists parallel to the given pairs: index i of firstAnimations comes from
 * pairs[i].first and of secondAnimations from pairs[i].second, each created once in the
 * constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValuePairs {
    public final List<KeyframePair> pairs;
    public final ArrayList firstAnimations;
    public final ArrayList secondAnimations;

    public ValuePairs(List<KeyframePair> list) {
        this.pairs = list;
        this.firstAnimations = new ArrayList<>(list.size());
        this.secondAnimations = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            this.firstAnimations.add(list.get(i).first.createAnimation());
            this.secondAnimations.add(list.get(i).second.createAnimation());
        }
    }
}
