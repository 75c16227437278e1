package app.document;

import galsatia.pgs.com.galsatia.features.documents.activity.DocumentsActivity;

/**
 * Implemented by whatever d() returns; BaseDocumentsActivity casts it to this type.
 */
public interface DocumentsActivityInjector {
    void inject(DocumentsActivity activity);
}
