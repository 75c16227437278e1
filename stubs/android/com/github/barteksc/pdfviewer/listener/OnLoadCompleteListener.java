/* Stand-in for the OnLoadCompleteListener of the PDF view library (see PDFView): told the page count once a document is read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
