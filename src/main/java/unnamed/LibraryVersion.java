/*
 * Fixed version constant for a library. It is ordered, hashed and compared for equality by its
 * packed integer code, and printed in dotted form.
 */
package unnamed;

public final class LibraryVersion implements Comparable {

    public static final LibraryVersion CURRENT = new LibraryVersion();
    public final int versionCode;

    public LibraryVersion() {
        // 2.1.21 packed as (major << 16) + (minor << 8) + patch
        this.versionCode = 131349;
    }

    @Override
    public final int compareTo(Object other) {
        // The difference of two packed codes gives the order: against 2.1.20 (131348) this returns
        // 1.
        return versionCode - ((LibraryVersion) other).versionCode;
    }

    @Override
    public final String toString() {
        return "2.1.21";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any argument that is not a LibraryVersion, including null, becomes null and compares
        // unequal.
        if (obj instanceof LibraryVersion) {
        } else {
            obj = null;
        }
        final LibraryVersion other = (LibraryVersion) obj;
        if (other == null) {
            return false;
        }

        if (versionCode != other.versionCode) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return versionCode;
    }

}
