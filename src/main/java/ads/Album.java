package ads;

public class Album {
    public int index;
    public String label;
    public String path = null;

    /**
     * A null label is stored as an empty string; path is kept as given.
     */
    public Album(int id, String label, String path) {
        this.index = id;
        this.label = orEmpty(label);
        this.path = path;
    }

    /**
     * Equality and hashing depend on index alone, so two tabs with the same index but different
     * labels count as equal.
     */
    @Override
    public int hashCode() {
        return this.index;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Album)) {
            return false;
        }

        Album other = (Album)obj;
        return this.index == other.index;
    }


    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }
}
