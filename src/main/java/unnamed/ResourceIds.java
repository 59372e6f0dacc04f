package unnamed;

/**
 * Holds three constant int arrays of resource ids, one or two each.
 */
public final class ResourceIds {
    public static final int[] ATTR_GROUP_A = {2130968734, 2130968735};

    public static final int[] ATTR_PADDING = {2130968722};

    public static final int[] ATTR_ICON = {16842948};
}
