package com.galsatia.layouts

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The root layout of the list, web and PDF screens (layouts list_layout, list_screen, web_view,
 * pdf_layout, base_layout_screen). The bindings only cast to it; it lays its children out as a
 * FrameLayout does.
 */
open class BaseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
