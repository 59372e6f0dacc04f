/*
 * Offers search, split, trim and blank checks over CharSequence values. Most searches end in
 * searchIndex, which walks a range forward or backward and tests each position with a region
 * match, while plain case-sensitive String searches go straight to String.indexOf. The mask
 * arguments of indexOfDefault and indexOfChar only force the start index to 0.
 */
package unnamed;

import kotlin.ranges.IntProgression;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StringUtils extends StringUtil {
    /**
     * Returns the first position, in walk order, where other matches, or -1. Example: in "abcab"
     * searching "ab" backwards from 4 tries 4, which is too near the end, then 3, and returns 3.
     */
    public static final int searchIndex(CharSequence CharSequence, CharSequence other, int startIndex, int endIndex, boolean ignoreCase, boolean backwards) {
        IntProgression range;
        int index;
        if (backwards == false) {
            index = startIndex < 0 ? (int) 0 : startIndex;
            int length = CharSequence.length();
            // Forward range: start clamped up to 0, end clamped down to the length, step 1.
            range = new IntRange(index, endIndex > length ? (int) length : endIndex, 1);
        } else {
            index = lastIndex(CharSequence);
            if (startIndex > index) {
                startIndex = index;
            }
            endIndex = endIndex < 0 ? (int) 0 : endIndex;
            // Backward range: start clamped down to the last index, end clamped up to 0, step -1.
            range = new IntProgression(startIndex, endIndex, -1);
        }
        boolean isString = CharSequence instanceof String;
        boolean otherIsString = other instanceof String;
        int step = range.getStep();
        int last = range.getLast();
        int first = range.getFirst();
        if (isString && otherIsString) {
            // An empty range, such as a start past the end, skips the loop and returns -1.
            if ((step > 0 && first <= last) || (step < 0 && last <= first)) {
                while (true) {
                    String string = (String) other;
                    String string2 = (String) CharSequence;
                    int length = string.length();
                    // String.regionMatches returns false when the needle would run past the end,
                    // so positions near the end simply fail.
                    boolean matches = !ignoreCase ? string.regionMatches(0, string2, first, length) : string.regionMatches(ignoreCase, 0, string2, first, length);
                    if (matches) {
                        return first;
                    }
                    if (first == last) {
                        return -1;
                    }
                    first += step;
                }
            }
        } else if ((step > 0 && first <= last) || (step < 0 && last <= first)) {
            while (true) {
                index = 0;
                // Non-String inputs use the local regionMatches, which applies the same bounds
                // rule.
                if (regionMatches(other, index, CharSequence, first, other.length(), ignoreCase)) {
                    index = first;
                } else if (first != last) {
                    first += step;
                    continue;
                } else {
                    index = -1;
                }
                break;
            }
            return index;
        }
        return -1;
    }


    /**
     * Case-sensitive indexOfString; contains and substringAfter pass masks with that bit set, so
     * they always search from 0.
     */
    public static int indexOfDefault(CharSequence sequence, String string, int startIndex, int mask) {
        if ((mask & 2) != 0) { // bit 2: use the default start index
            startIndex = 0; // start pos
        }
        return (indexOfString(sequence, string, startIndex,false)); // case sensitive
    }

    /**
     * Example: "  ab " gives st 2 and end 3, so "ab"; an all-whitespace input leaves st at the
     * length and returns an empty sequence, as does an empty input.
     */
    public static CharSequence  trim(CharSequence charSequence) {
        int length = charSequence.length();
        int stage = 0;
        int st = 0;
        int end = length - 1;
        while (st <= end) {
            // Stage 0 moves st past leading whitespace; stage 1 moves end back past trailing
            // whitespace.
            char ch = charSequence.charAt(stage == 0 ? st : end);
            boolean match = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
            if (stage == 0) {
                if (match == false) { stage = 1; } else { st++; }
            } else {
                if (match == false) { break; }
                end--;
            }
        }
        return charSequence.subSequence(st, end + 1);
    }

    public static final boolean regionMatches(CharSequence CharSequenceA, int startPosA, CharSequence CharSequenceB, int startPosB, int length, boolean ignoreCase) {
        // Fails, rather than throwing, when either start is negative or the region would pass
        // either end; a length of 0 within bounds matches.
        if (startPosB >= 0 && startPosA >= 0 && startPosA <= CharSequenceA.length() - length && startPosB <= CharSequenceB.length() - length) {
            boolean match = true;
            int i = 0;
            while (match && (i < length)) {
                // Stops at the first unequal pair, comparing through
                // CoroutineUtils.equalsIgnoreCase with the caller's flag.
                match = CoroutineUtils.equalsIgnoreCase(CharSequenceA.charAt(startPosA + i), CharSequenceB.charAt(startPosB + i), ignoreCase);
                i++;
            }
            return match;
        }
        return false;
    }

    /**
     * Returns the text after the first occurrence of str, or the whole line when it is absent.
     * Example: "key=val" with "=" finds 3 and returns "val".
     */
    public static String substringAfter(String line, String str) {
        int idx = indexOfDefault(line, str, 0, 6);
        if (idx == -1) { return line; }
        return (line.substring(str.length() + idx, line.length()));
    }

    public static final int lastIndex(CharSequence sequence) {
        return sequence.length() - 1;
    }

    /**
     * Case-sensitive search for one character; Strings use String.indexOf, other sequences a
     * manual loop from the start clamped to 0.
     */
    public static int indexOfChar(CharSequence sequence, char target, int startIndex, int mask) {
        if ((mask & 2) != 0) { // bit 2: use the default start index
            startIndex = 0;          // start pos
        }
        if (sequence instanceof String == false) {
            char[] chars = {target};
            int index = startIndex;
            if (sequence instanceof String == false) {
                if (startIndex < 0) { index = 0; }

                boolean loop = true;
                int _lastIndex = lastIndex(sequence);
                while (loop && (index <= _lastIndex)) {
                    boolean match = false;
                    char ch = sequence.charAt(index);
                    if (CoroutineUtils.equalsIgnoreCase(chars[0], ch, false) == true) {
                        match = true;
                    }
                    if (match) {
                        return (match ? Integer.valueOf(index) : null).intValue();
                    } else if (index == _lastIndex) {
                        loop = false;
                    } else {
                        index++;
                    }
                }
                // Reached when no character matched or the start lay past the last index.
                return -1;
            }
            return (((String) sequence).indexOf(target, index));
        }
        return (((String) sequence).indexOf(target, startIndex));
    }


    /**
     * With one non-empty delimiter, splits by hand and keeps empty pieces. Example: "a,,b" on ","
     * gives [a, , b], and "a," gives [a, ].
     */
    public static java.util.List split(CharSequence CharSequence, String[] delimiters) {
        if (delimiters.length == 1) {
            String delimiter = delimiters[0];
            if (delimiter.length() != 0) {
                int i = indexOfString(CharSequence, delimiter, 0,false); // startIndex= 0, ignoreCase=false
                if (i != -1) {
                    ArrayList list = new ArrayList(10);
                    int start = 0;
                    do {
                        list.add(CharSequence.subSequence(start, i).toString());
                        start = i + delimiter.length();
                        i = indexOfString(CharSequence, delimiter, start,false); // case sensitive
                    } while (i != -1);
                    // The piece after the last delimiter is always added, even when it is empty.
                    list.add(CharSequence.subSequence(start, CharSequence.length()).toString());
                    return list;
                }
                // No delimiter found: a single-element list holding the whole text, which cannot
                // be changed.
                return Collections.singletonList(CharSequence.toString());
            }
        }

        // Several delimiters: kotlin's own split (its range sequence is private to the library).
        return kotlin.text.StringsKt.split(CharSequence, delimiters, false, 0);
    }

    /**
     * Reports whether Str contains the sequence, case-sensitively, searching from 0.
     */
    public static boolean contains(String Str, CharSequence CharSequence) {
        boolean b2 = true;
        boolean b = CharSequence instanceof String;
        if (b) {
            int index = StringUtils.indexOfDefault(Str, ((java.lang.String)CharSequence), 0, 2); // startIndex= 0, default start index
            b = index >= 0 ? b2 : false;
        } else {
            int index2 = searchIndex(Str, CharSequence, 0, Str.length(),false,false); // startIndex= 0, ignoreCase= false, backwards= false
            b = index2 >= 0 ? b2 : false;
        }
        return b;
    }

    /**
     * An empty string counts as blank.
     */
    public static boolean isBlank(String CharSequence) {
        for (int i = 0; i < CharSequence.length(); i++) {
            char ch = CharSequence.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

    public static final int indexOfString(CharSequence CharSequence, String str, int startIndex, boolean ignoreCase) {
        // Case-insensitive searches and non-String haystacks need searchIndex; the rest use
        // String.indexOf.
        if (ignoreCase || !(CharSequence instanceof String)) {
            return searchIndex(CharSequence, str, startIndex, CharSequence.length(), ignoreCase, false); // forwards
        }
        return ((String)CharSequence).indexOf(str, startIndex);
    }
}
