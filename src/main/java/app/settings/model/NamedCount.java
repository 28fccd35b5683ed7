package app.settings.model;

/** A named result and its count (e.g. a login outcome and its code). */
public class NamedCount {
    public final String name;
    public final int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
