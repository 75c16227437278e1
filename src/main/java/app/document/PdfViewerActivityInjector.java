package app.document;

import galsatia.pgs.com.galsatia.features.documents.activity.PdfViewerActivity;

/**
 * Implemented by whatever d() returns; BasePdfViewerActivity casts it to this type.
 */
public interface PdfViewerActivityInjector {
    void inject(PdfViewerActivity activity);
}
