/*
 * Searches a character sequence for the earliest position, at or after a start index, where any
 * word from a list occurs, case-sensitively. It reports that position together with the length of
 * the matching word. A one-word list goes straight to indexOf; otherwise every position is tried
 * in turn, and at each position the words are tried in list order.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class StringSearcher implements TwoArgFunction{

    /**
     * Words to look for; list order breaks ties when several words match at the same position.
     */
    public final List words;

    public StringSearcher(List words){
        this.words = words;
    }

    // Finds the first of the words at or after the start index; returns (index, word length) or null.
    @Override
    public final Object invoke2(Object text, Object start){
        CharSequence sequence = (CharSequence)text;
        int startIndex = (Integer)start;
        List strings = words;
        Pair found;
        search:
        {
            // Single word: indexOf does the search, with case kept.
            if (strings.size() == 1){
                int size = strings.size();
                if (size == 0){
                    throw new NoSuchElementException("List is empty.");
                }
                if (size != 1){
                    throw new IllegalArgumentException("List has more than one element.");
                }
                String string = (String)strings.get(0);
                int index = StringsKt.indexOf(sequence, string, startIndex, false);
                if (index >= 0){
                    Integer position = index;
                    found = new Pair<>(position, string);
                }else{
                    found = null;
                }
            }else{
                // Negative starts are clamped to 0, and the range runs up to and including the
                // length, so an empty word can match at the very end.
                startIndex = startIndex < 0 ? 0 : startIndex;
                IntRange progression = new IntRange(startIndex, sequence.length());
                boolean isString = sequence instanceof String;
                int last = progression.getLast();
                // Strings use String.regionMatches and other sequences use the Kotlin region match
                // with ignoreCase false; both scan the same way.
                if (isString){
                    // A start past the length skips the scan and gives null; an empty list also
                    // ends with null after scanning, since no candidate ever matches.
                    if (startIndex <= last){
                        while(true){
                            Iterator iterator = strings.iterator();
                            String match = null;
                            while(iterator.hasNext()){
                                String candidate = (String)iterator.next();
                                // The first word in the list that matches here wins even if a
                                // longer one also matches; e.g. words ab and abc in the text abc
                                // at 0 give length 2.
                                if (candidate.regionMatches(0, (String)sequence, startIndex, candidate.length())){
                                    match = candidate;
                                    break;
                                }
                            }
                            if (match != null){
                                Integer position = startIndex;
                                found = new Pair<>(position, match);
                                // Breaking out of the labelled block leaves both loops with found
                                // set.
                                break search;
                            }
                            if (startIndex == last){
                                break;
                            }
                            startIndex++;
                        }
                        found = null;
                    }else{
                        found = null;
                    }
                }else if (startIndex <= last){
                    while(true){
                        Iterator iterator = strings.iterator();
                        String match = null;
                        while(iterator.hasNext()){
                            String candidate = (String)iterator.next();
                            if (StringsKt.regionMatchesImpl(candidate, 0, sequence, startIndex, candidate.length(), false)){
                                match = candidate;
                                break;
                            }
                        }
                        if (match != null){
                            Integer position = startIndex;
                            found = new Pair<>(position, match);
                            break search;
                        }
                        if (startIndex == last){
                            break;
                        }
                        startIndex++;
                    }
                    found = null;
                }else{
                    found = null;
                }
            }
        }

        if (found != null){
            Object position = found.getFirst();
            // Example: text hello world, words lo and wor, start 0: lo matches at 3, giving (3,
            // 2).
            Integer length = ((String)found.getSecond()).length();
            return new Pair<>(position, length);
        }
        return null;
    }
}
