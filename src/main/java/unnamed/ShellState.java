/*
 * Shared JsonReader key sets, one for "ef" and one for "nm" and "v", plus mutable slots for four
 * grammar nodes and one atom.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public final class ShellState {

    public static final JsonReader.Options efKey = JsonReader.Options.of("ef");

    public static final JsonReader.Options nmVKey = JsonReader.Options.of("nm", "v");

    public GrammarNode first;
    public GrammarNode second;

    public GrammarNode third;

    public GrammarAtom fourth;

    public GrammarNode text;
}
