package unnamed;

import java.util.Iterator;
import kotlin.sequences.Sequence;

/**
 * Allows sequence to be iterated.
 */
public final class SequenceIterable implements Sequence<Object> {
  public final SequenceHolder sequence;

  public SequenceIterable(TwoArgFunction f) {
    // The function passed in must itself be a SequenceHolder, or this cast fails at construction.
    sequence = (SequenceHolder) f;
  }

  @Override
  public final Iterator<Object> iterator() {
    // Each call builds a fresh iterator over the same sequence.
    return SwitchAction2.iterator((TwoArgFunction) sequence);
  }
}
