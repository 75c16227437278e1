/*
 * Binds a FrameLayout-rooted layout to its single PDFView and exposes that one view through two
 * fields; inflate builds the layout and bind finds the view by ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** Plain FrameLayout wrapping a PDFView. */
public final class PdfFrameBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final PDFView pdfView;
    /** The PDF view under the name the map's PDF page reads it by. */
    @NonNull
    public final PDFView poiDetailPdf;

    public PdfFrameBinding(@NonNull FrameLayout root, @NonNull PDFView pdfView) {
        this.root = root;
        this.pdfView = pdfView;
        // Both fields point at the same object, so anything set through one is seen through the
        // other.
        this.poiDetailPdf = pdfView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PdfFrameBinding bind(@NonNull View rootView) {
        // Required: if this ID is not found, bind throws with its resource name and no binding is
        // built.
        PDFView pdfView = ViewBindings.findChildViewById(rootView, ViewIds.frame_pdf_view);
        if (pdfView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(ViewIds.frame_pdf_view));
        }
        return new PdfFrameBinding((FrameLayout) rootView, pdfView);
    }

    @NonNull
    public static PdfFrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added afterwards when requested, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.pdf_frame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
