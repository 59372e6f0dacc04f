package unnamed;

/**
 * Plain holder of grammar nodes plus two shared key sets.
 */
public final class ShellState {

    /**
     * Key set for the single key "ef".
     */
    public static final Entity.KeySet efKey = Entity.KeySet.of("ef");

    public static final Entity.KeySet nmVKey = Entity.KeySet.of("nm", "v");

    public GrammarNode first;
    public GrammarNode second;

    public GrammarNode third;

    public GrammarAtom fourth;

    public GrammarNode text;
}
