package unnamed;

/**
 * Tag holder.
 */
public final class TagHolder {
    /**
     * Stored as given; null is not rejected.
     */
    public final String tag;

    /**
     * Create by string tag.
     *
     * @param tag The desired tag.
     */
    public TagHolder(final String tag) {
        this.tag = tag;
    }
}
