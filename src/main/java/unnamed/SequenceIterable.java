package unnamed;

import java.util.Iterator;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Allows sequence to be iterated.
 */
public final class SequenceIterable implements Sequence<Object> {
  public final Function2 sequence;

  public SequenceIterable(Function2 f) {
    // The function passed in is the sequence block that each iterator runs.
    sequence = f;
  }

  @Override
  public final Iterator<Object> iterator() {
    // Each call builds a fresh iterator over the same sequence.
    return SequencesKt.iterator(sequence);
  }
}
