/*
 * Stand-in for PdfDocument of the PdfiumAndroid library (com.shockwave.pdfium), which the PDF view
 * library renders with and which is not on Maven Central: only its Link, a link annotation of a
 * page (its rectangle in page points, and a URI or the index of the page it leads to).
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() { return bounds; }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }
    }
}
