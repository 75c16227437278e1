package app.document;

public abstract class DocumentsTags {
    /**
     * Same value as DocumentsKeys.DOCUMENTS_TAG; a plain static field, not final.
     */
    public static String DOCUMENTS_TAG_ALT = "galsatia.pgs.com.galsatia.features.documents.activity.a";
}
