/*
 * Holds two string fields, prints them as "Pair{first second}" and hashes them; equality is
 * defined only against androidx Pair objects.
 */
package unnamed;

import androidx.core.util.Pair;

public final class StringPair<T> {

    public String first;
    public String second;

    @Override
    public String toString() {
        StringBuilder formattingSchema = new StringBuilder();
        formattingSchema.append("Pair{");
        formattingSchema.append(this.first);
        formattingSchema.append(" ");
        formattingSchema.append(this.second);
        formattingSchema.append("}");
        return formattingSchema.toString();
    }

    /**
     * Equal only to an androidx {@link Pair} holding the same first and second values.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Pair)) {
            return false;
        }
        // Each side matches when both are the same reference, including both null, or when the
        // Pair's value equals this value. A null on only one side never matches.
        final Pair pair = (Pair) obj;
        if (pair.first != this.first) {
            if (null == pair.first) {
                return false;
            }

            if (!pair.first.equals(this.first)) {
                return false;
            }
        }

        if (pair.second != this.second) {
            if (pair.second == null) {
                return false;
            }
            if (!pair.second.equals(this.second)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // XOR of the two field hashes, with null counted as 0. Swapping first and second therefore
        // gives the same hash, and two equal strings hash to 0.
        int hash = 0;
        hash ^= this.first == null ? 0 : this.first.hashCode();
        hash ^= this.second == null ? 0 : this.second.hashCode();
        return hash;
    }
}
