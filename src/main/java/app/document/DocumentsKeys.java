package app.document;

public abstract class DocumentsKeys {
    /**
     * Same value as DocumentsTags.DOCUMENTS_TAG_ALT; a plain static field, not final.
     */
    public static String DOCUMENTS_TAG = "galsatia.pgs.com.galsatia.features.documents.activity.a";
}
