/*
 * Shows an excerpt of a text around the first word that contains the search criteria, and marks
 * every occurrence of the criteria in bold with the highlight color. highlight splits the text
 * into words, hides the view and calls applyHighlight. applyHighlight builds an excerpt framed by
 * ellipses, measures it off the main thread and, while it fits within maxDepth lines, adds one
 * more word and measures again. Once the excerpt overflows, the last fitting version is shown;
 * once every word is in, the full text is shown. setTextView and setCriteria must be called before
 * highlight.
 */
package app.directory.ui

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.resources.Colors
import app.resources.Strings
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

class HighlightBuilder {

  /**
   * Held weakly so a pending measurement does not keep a detached view alive.
   */
  private lateinit var textViewRef: WeakReference<TextView>
  private lateinit var criteria: String
  /**
   * The most lines the excerpt may fill: it keeps growing only while the measured line count is
   * below maxDepth + 1.
   */
  private var maxDepth: Int = 2

  /**
   * The newest excerpt that fitted, shown once a longer one overflows.
   */
  private var lastText = ""

  /**
   * canExpand false means the excerpt starts at the first word, so the leading ellipsis is
   * stripped. canHaveMore false means it ends at the last word, so the trailing one is stripped.
   */
  private var canExpand = true
  private var canHaveMore = true

  fun setCriteria(crit: String) = apply { criteria = crit }

  private fun highlightMatches(view: TextView, text: String, term: String): SpannableString {

    val context = view.context

    val ellipsis = context.getString(Strings.ELLIPSIS)

    var result: String = text.let {
      if (!canExpand) it.removePrefix(ellipsis) else it
    }.let {
      if (!canHaveMore) it.removeSuffix(ellipsis) else it
    }.trim()

    return SpannableString(result).apply {
      var pos = 0
      var start = 0

      // mark every case-insensitive occurrence of the term
      while (pos != -1) {
        // The search resumes after each match, so "aa" in "aaaa" marks positions 0 and 2 without
        // overlap.
        pos = result.indexOf(term, start, ignoreCase = true)
        if (pos > -1) {
          start = pos + term.length
          setSpan(ForegroundColorSpan(context.getColor(Colors.HIGHLIGHT)), pos, pos + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
          setSpan(StyleSpan(Typeface.BOLD), pos, pos + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
      }

    }

  }

  private fun applyHighlight(
    view: TextView,
    words: List<String>,
    index: Int,
    term: String,
    forward: MutableList<String>,
    backward: MutableList<String>,
  ) {

    val ellipsis = view.context.getString(Strings.ELLIPSIS)

    // backward holds the words nearest to the match first, so it is reversed for display
    val buildText = {
      "$ellipsis${mutableListOf<String>().apply { addAll(backward); reverse() }.joinToString(" ", truncated = "")}${if (index == -1) "" else " "}${if (index == -1) "" else words[index]}${if (index == -1) "" else " "}${forward.joinToString(" ", truncated = "")}$ellipsis"
    }

    val text = buildText()
    // Set to false when a word was added after the match this round, so each round grows the
    // excerpt by one word. Up to three words are added after the match first, then one word before
    // per round. Once nothing is left before, the remaining words after are added.
    val canContinue = Ref.BooleanRef().apply { element = true }

    view.setTextWithLineCount(text) {
      // A recycled row's view has been handed to a newer builder, which sets its text instead.
      if (view.tag !== this) return@setTextWithLineCount
      if (it < maxDepth + 1) {

        if (forward.size < 3 && forward.size + index + 1 < words.size) {
          forward.add(words[(forward.size) + (index + 1)])
          canContinue.element = false
        }

        if (canContinue.element) {
          if (index - (backward.size + 1) >= 0) {
            // there are more behind
            backward.add(words[index - (backward.size + 1)])

          } else { // no more behind

            canExpand = false

            // Every word is in, so the whole text is shown with both ellipses stripped.
            if (forward.size + index + 1 >= words.size) {
              canHaveMore = false
              view.isVisible = true
              view.text = highlightMatches(view, text, term)
              return@setTextWithLineCount
            }

            if (forward.size + index + 1 < words.size) {
              canExpand = false
              forward.add(words[forward.size + index + 1])
            }

          }
        }

        // Recorded before recursing so that the overflow branch can fall back to this version,
        // which fitted.
        lastText = text

        applyHighlight(view, words, index, term, forward, backward)

      } else {
        // The excerpt that was just measured is too long, so the previous one is shown. If even
        // the first excerpt overflowed, lastText is still empty and the view shows empty text.
        view.isVisible = true
        view.text = highlightMatches(view, lastText, term)
      }
    }


  }

  fun highlight(string: String) {

    val words = string.split(" ")
    val backward = mutableListOf<String>()
    val forward = mutableListOf<String>()

    // Hidden during measuring so intermediate excerpts never appear; INVISIBLE keeps the view's
    // space. The view is made visible only when the final text is set.
    textViewRef.get()?.visibility = View.INVISIBLE

    // -1 when no word contains the criteria.
    var index = words.indexOfFirst { word -> word.contains(criteria, ignoreCase = true) }

    with(textViewRef.get()!!) {
      applyHighlight(this, words, index, criteria, forward, backward)
    }
  }

  fun setMaxDepth(c: Int) = apply { maxDepth = c }
  /**
   * The tag marks the builder that currently owns the view. applyHighlight drops any measurement
   * that arrives after another builder has taken the tag.
   */
  fun setTextView(tv: TextView) = apply { textViewRef = WeakReference(tv); tv.tag = this }

}
