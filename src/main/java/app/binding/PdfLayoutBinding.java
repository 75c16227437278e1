/*
 * Binds a layout whose root is a BaseLayout to the PDFView it contains. Both inflate overloads
 * lead to bind, which requires the PDF view ID and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.galsatia.layouts.BaseLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/** BaseLayout containing a PDFView. */
public final class PdfLayoutBinding implements ViewBinding {
    @NonNull
    public final BaseLayout root;
    @NonNull
    public final PDFView pdfView;

    public PdfLayoutBinding(@NonNull BaseLayout root, @NonNull PDFView pdfView) {
        this.root = root;
        this.pdfView = pdfView;
    }

    @Override
    @NonNull
    public BaseLayout getRoot() {
        return root;
    }

    @NonNull
    public static PdfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless shorthand; the root is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PdfLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps attachToRoot false so the BaseLayout root is what bind receives; parent must be
        // non-null if attachToParent is true.
        View root = inflater.inflate(LayoutIds.pdf_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PdfLayoutBinding bind(@NonNull View rootView) {
        // The exception names the missing ID by its resource name, looked up only on this failure
        // path.
        PDFView pdfView = ViewBindings.findChildViewById(rootView, ViewIds.layout_pdf_view);
        if (pdfView == null) {
            String missingId = rootView.getResources().getResourceName(ViewIds.layout_pdf_view);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        // Throws ClassCastException if the root is not a BaseLayout.
        return new PdfLayoutBinding((BaseLayout) rootView, pdfView);
    }
}
