/*
 * Lists search results and highlights the view model's current search criteria in each result's
 * title and description. setResults swaps in a new result list, and clearAll empties it; both
 * redraw. Each bind builds fresh HighlightBuilders, which trim the shown text to an excerpt around
 * the first match after measuring it. Tapping a row sends its result to selectItem.
 */
package app.directory.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.itinerary2.ItinerarySearchViewModel
import items.DirectoryItem
import app.binding.ConstraintTextBinding

class DirectorySearchAdapter(private val viewModel: ItinerarySearchViewModel) :
  RecyclerView.Adapter<DirectorySearchAdapter.SearchViewHolder>() {

  private lateinit var binding: ConstraintTextBinding


  private val results: ArrayList<DirectoryItem> = arrayListOf()

  /**
   * Cleared together with results in clearAll and setResults.
   */
  private var titleIndex = mutableMapOf<String, Int>()
  private var bodyIndex = mutableMapOf<String, Int>()

  fun clearAll() {
    titleIndex.clear()
    bodyIndex.clear()
    results.clear()
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
    binding = ConstraintTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return SearchViewHolder(binding)
  }

  fun setResults(directories: List<DirectoryItem>) {
    titleIndex.clear()
    bodyIndex.clear()
    results.clear()
    results.addAll(directories)

    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = results.size

  override fun onBindViewHolder(holder: SearchViewHolder, position: Int) =
    holder.bind(position)

  inner class SearchViewHolder(private val binding: ConstraintTextBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(i: Int) {

      val result = results[i]
      binding.apply {

        // A max depth of 1 lets the title excerpt grow only while it stays on one line; the
        // subtitle keeps the builder's default of 2 lines.
        HighlightBuilder()
          .setTextView(binding.titleText)
          .setCriteria(viewModel.searchCriteria)
          .setMaxDepth(1)
          .highlight(result.title)

        // line breaks become spaces, then runs of spaces collapse to one
        val text = result.description.replace('\n', ' ').replace('\r', ' ').let {
          var str = it
          // The loop repeats because one pass only halves a run: four spaces become two, then one.
          while (str.contains("  ")) {
             str =  str.replace("  "," ")
          }
          str
        }

        HighlightBuilder()
          .setTextView(binding.subtitleText)
          .setCriteria(viewModel.searchCriteria)
          .highlight(text)


        // Set on every bind so a recycled row selects its current result.
        itemView.setOnClickListener { viewModel.selectItem(result) }
      }
    }
  }
}
