/*
 * Immutable linked context in which each node holds one element and a left context, so A+B+C nests
 * as ((A,B),C). Lookups and removals walk inward from the outermost element, and fold visits
 * elements innermost first. Equality compares the elements by key regardless of their order.
 */
package unnamed;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
	public final CoroutineContext left;
	public final CoroutineContext.Element element;

	public CombinedContext(CoroutineContext left, CoroutineContext.Element element) {
		this.left = left;
		this.element = element;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (!(other instanceof CombinedContext)) {
				return false;
			}

			CoroutineContext combinedContext = (CoroutineContext)other;
			// Both counts start at 2, for the two elements of the outer node, and gain 1 for each
			// nested CombinedContext on the left; for ((A,B),C) the count is 3.
			int contextLength = 2;
			CombinedContext lastContext = ((CombinedContext)other);
			CoroutineContext leftContext;
			int contextLength2 = 2;

			do {
				leftContext = lastContext.left;
				lastContext = leftContext instanceof CombinedContext ? (CombinedContext)leftContext : null;
				if (lastContext == null) {
					break;
				}
				contextLength2++;
			} while (true);

			lastContext = this;

			compare:
			while (true) {
				leftContext = lastContext.left;
				lastContext = leftContext instanceof CombinedContext ? (CombinedContext)leftContext : null;
				if (lastContext == null) {
					// Chains are compared only when their lengths match; each element of this must
					// then equal what other returns for its key, so ((A,B),C) equals ((B,A),C).
					if (contextLength2 == contextLength) {
						lastContext = this;

						while (true) {
							Element elem = lastContext.element;
							if (!ValueUtils.equalsNullSafe(combinedContext.get(elem.getKey()), elem)) {
								lastContext = null;
								break compare;
							}

							leftContext = lastContext.left;
							if (!(leftContext instanceof CombinedContext)) {
								// the innermost left side is a single element
								Element lastElem = (Element)leftContext;
								if (!ValueUtils.equalsNullSafe(combinedContext.get(lastElem.getKey()), lastElem)) {
									lastContext = null;
								}
								break compare;
							}

							lastContext = (CombinedContext)leftContext;
						}
					}
					break;
				}
				++contextLength;
			}

			// Any length difference or mismatch leaves lastContext null, and it stays non-null
			// only when every element matched.
			if (lastContext != null) {
				return true;
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final <R> R fold(R initial, TwoArgFunction<? super R, ? super Element, ? extends R> operation) {
		return operation.invoke(this.left.fold(initial, operation), this.element);
	}

	@Override
	public final <E extends Element> E get(Key<E> key) {
		CombinedContext current = this;

		Element element;
		CoroutineContext left;
		while (true) {
			// The first match from the outside wins, and the innermost left, a single element, is
			// checked last.
			element = current.element.get(key);
			if (element != null) {
				break;
			}

			left = current.left;
			if (!(left instanceof CombinedContext)) {
				element = left.get(key);
				break;
			}

			current = (CombinedContext)left;
		}

		return (E) element;
	}

	@Override
	public final int hashCode() {
		return this.left.hashCode() + this.element.hashCode();
	}

	@Override
	public final CoroutineContext minusKey(Key<?> key) {
		CoroutineContext.Element element = this.element;
		Element found = element.get(key);
		CoroutineContext left = this.left;
		if (found != null) {
			return left;
		} else {
			// If the key is not in this node, it is removed from the left. An unchanged left keeps
			// this node, and a left reduced to JobQueue.INSTANCE leaves the element on its own.
			CoroutineContext reduced = left.minusKey(key);
			if (reduced == left) {
				return this;
			} else {
				return (CoroutineContext)(reduced == JobQueue.INSTANCE ? element : new CombinedContext(reduced, element));
			}
		}
	}

	@Override
	public final CoroutineContext plus(CoroutineContext context) {
		return CoroutineContext.CoroutineContextHelper.plusContexts(this, context);
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder("[");
		return TextBuilderUtils.appendCharToString(builder, fold("", new ListJoiner()), ']');
	}
}
