// Stand-in for the TextBuilder text helper (common.app.text.util.TextBuilder), which none of the
// served libraries holds: joins pieces of text, started by create(...) or newBuilder(...).
package common.app.text.util;

public class TextBuilder {

    private final StringBuilder builder = new StringBuilder();

    private TextBuilder(Object start) {
        builder.append(start);
    }

    public static TextBuilder create(Object start) {
        return new TextBuilder(start);
    }

    public static TextBuilder newBuilder(Object start) {
        return new TextBuilder(start);
    }

    public TextBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
