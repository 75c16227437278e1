/*
 * Displays a local PDF file whose path arrives under FILE_URL_KEY, and PdfLinkHandler handles link
 * taps. When loading finishes, the listener set by setOnTapListener is called with the PDF view.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.PdfFrameBinding
import app.document.PdfLinkHandler
import java.io.File

class PdfDetailFragment : Fragment() {

    companion object {
        private const val FILE_URL_KEY = "FILE_URL_KEY"
    }

    private var binding: PdfFrameBinding? = null
    private var onTapListener: ((View) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PdfFrameBinding.inflate(inflater, container, false).apply {
            arguments?.run {
                val filePath = getString(FILE_URL_KEY)
                // Without a path nothing is loaded and the view stays empty.
                filePath?.let {
                    poiDetailPdf.fromFile(File(it))
                        .linkHandler(PdfLinkHandler(poiDetailPdf))
                        .onLoad {
                            // this@apply is the binding, so the callback gets the views created in
                            // this pass.
                            onLoadComplete(this@apply)
                        }
                        .load()
                }
            }
        }
        return requireBinding().root
    }

    private fun onLoadComplete(pdfBinding: PdfFrameBinding) {
        onTapListener?.invoke(pdfBinding.poiDetailPdf)
    }

    override fun onDestroyView() {
        // The PDF view is recycled before the binding is cleared, because requireBinding throws
        // once binding is null.
        requireBinding().poiDetailPdf.recycle()
        binding = null
        super.onDestroyView()
    }

    fun requireBinding(): PdfFrameBinding = binding!!

    fun setOnTapListener(listener: ((View) -> Unit)?) {
        onTapListener = listener
    }
}
