package app.document;

public abstract class DocumentsFeature {
    /**
     * Fixed at true; no runtime condition switches the documents feature off.
     */
    public static boolean isEnabled() {
        return true;
    }
}
