package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The vouchers of the current itinerary: its top-level directories of the voucher kind, by position. */
class VouchersListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        setContentView(listView)
        lifecycleScope.launch {
            val vouchers = withContext(ioDispatcher) {
                galsatiaDatabase.directoryDao().searchTrips(itineraryRepository.currentItineraryId, "voucher")
            }
            listView.adapter = ArrayAdapter(
                this@VouchersListActivity,
                android.R.layout.simple_list_item_1,
                vouchers.map { it.directory.title },
            )
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VouchersListActivity::class.java))
        }
    }
}
