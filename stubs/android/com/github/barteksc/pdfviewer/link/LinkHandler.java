/* Stand-in for the LinkHandler of the PDF view library (com.github.barteksc.pdfviewer, see PDFView): gets each tapped link. */
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public interface LinkHandler {
    void handleLinkEvent(LinkTapEvent event);
}
