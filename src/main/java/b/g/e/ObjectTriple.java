package b.g.e;

/**
 * A save-as in progress, handed to AppFile.copyToRemote: the handler that started it (first), the file chosen
 * (second) and the document's session (third). The cell-format popup keeps its wheels' lists in it (second the
 * category names, third their formats, first the shown category's formats).
 */
public final class ObjectTriple {
    public Object first;
    public Object second;
    public Object third;

    public ObjectTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
