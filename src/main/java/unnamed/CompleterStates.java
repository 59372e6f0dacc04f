package unnamed;

// Marker symbols for the registered, completed and cancelled states
public final class CompleterStates {
    public static final Tag2 regState = new Tag2("STATE_REG");
    public static final Tag2 completedState = new Tag2("STATE_COMPLETED");
    public static final Tag2 cancelledState = new Tag2("STATE_CANCELLED");
}
