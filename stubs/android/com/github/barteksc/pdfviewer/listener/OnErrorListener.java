/* Stand-in for the OnErrorListener of the PDF view library (see PDFView): told why a document could not be read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
