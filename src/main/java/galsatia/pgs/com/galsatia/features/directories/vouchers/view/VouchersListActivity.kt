/*
 * Lists voucher titles in a plain ListView and opens the tapped voucher in
 * DirectoryDetailsActivity.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.itinerary.ItineraryLoader
import galsatia.pgs.com.galsatia.features.directories.directory.view.DirectoryDetailsActivity
import kotlinx.coroutines.launch

/**
 * The vouchers of the current itinerary (its top-level directory entries of the voucher kind, by
 * position); a tapped voucher opens in DirectoryDetailsActivity.
 */
class VouchersListActivity : BaseActivity() {

    /**
     * This lateinit field must be set before onCreate, because the coroutine launched there reads
     * it.
     */
    lateinit var itineraryLoader: ItineraryLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listView = ListView(this)
        setContentView(listView)
        // fetchVouchers suspends, and the list stays empty until it returns. The adapter and the
        // click listener are then built from the same vouchers list, so a row's position indexes
        // its voucher.
        lifecycleScope.launch {
            val vouchers = itineraryLoader.fetchVouchers()
            listView.adapter = ArrayAdapter(
                this@VouchersListActivity,
                android.R.layout.simple_list_item_1,
                vouchers.map { it.title },
            )
            listView.setOnItemClickListener { _, _, position, _ ->
                DirectoryDetailsActivity.start(this@VouchersListActivity, vouchers[position])
            }
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, VouchersListActivity::class.java))
        }
    }
}
