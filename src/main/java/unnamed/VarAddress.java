/*
 * Immutable pair of a full and a short variable address with value equality over both strings.
 */
package unnamed;

/**
 * Address of a variable, in full and in short form.
 */
public final class VarAddress {
    final public String
            address,
            shortAddress;

    public VarAddress(String str, String strShortAddr) {
        address = str;
        shortAddress = strShortAddr;
    }

    //region overrides
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof VarAddress))
            return false;

        final VarAddress other = (VarAddress)obj;
        // Equality is null-safe for each field.
        if (!ValueUtils.equalsNullSafe(address, other.address))
            return false;

        if (!ValueUtils.equalsNullSafe(shortAddress, other.shortAddress))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Unlike equals, this requires both fields to be non-null: address "a" (97) and short
        // address "b" (98) give 31 * 97 + 98 = 3105.
        final int prime = 31;
        int result = 0;
        result = prime * result + address.hashCode();
        result = prime * result + shortAddress.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("VarAddress(m_strAddress=");
        builder.append(address);
        builder.append(", m_strShortAddress=");
        // TextBuilderUtils finishes the string with the short address and a closing ')'.
        return TextBuilderUtils.appendCharToString(builder, shortAddress, ')');
    }
    //endregion
}
