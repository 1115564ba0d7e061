package ads;

public class Tab {
    public int index;
    public String label;
    public String extra = null;

    /**
     * A null label is stored as an empty string; extra is kept as given.
     */
    public Tab(int id, String label, String extra) {
        this.index = id;
        this.label = orEmpty(label);
        this.extra = extra;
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
        if (!(obj instanceof Tab)) {
            return false;
        }

        Tab other = (Tab)obj;
        return this.index == other.index;
    }


    public static String orEmpty(String string) {
        return string == null ? "" : string;
    }
}
