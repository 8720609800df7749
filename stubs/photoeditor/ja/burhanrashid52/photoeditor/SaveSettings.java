// Stand-in for PhotoEditor's SaveSettings (ja.burhanrashid52.photoeditor; the served 3.0.2 clashes with the classes
// of this package in the tree): how PhotoEditor.saveAsFile writes the image.
package ja.burhanrashid52.photoeditor;

public class SaveSettings {

    private final boolean clearViewsEnabled;
    private final boolean transparencyEnabled;

    private SaveSettings(Builder builder) {
        clearViewsEnabled = builder.clearViewsEnabled;
        transparencyEnabled = builder.transparencyEnabled;
    }

    /** Whether the added views are removed from the editor once the file is written. */
    boolean isClearViewsEnabled() {
        return clearViewsEnabled;
    }

    /** Whether the transparent edges of the image are cut away before writing. */
    boolean isTransparencyEnabled() {
        return transparencyEnabled;
    }

    public static class Builder {

        private boolean clearViewsEnabled = true;
        private boolean transparencyEnabled = true;

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            this.clearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            this.transparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
