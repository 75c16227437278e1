/*
 * Shows the user's saved trips in a list and hands the outcome back to the launching activity as a
 * result intent. onCreate builds the adapter around the view model, attaches every observer, and
 * then asks for the saved trips. From then on the view model drives the screen through LiveData,
 * with one-shot EventObserver streams for switching, delete prompts, deletions, completion and
 * errors. Every exit path sets RESULT_OK with an intent built by LoginActivity helpers before
 * calling finish(). Adding a trip launches LoginActivity through resultLauncher, and onTripResult
 * unpacks its result and passes it on the same way.
 */
package galsatia.pgs.com.galsatia.features.trips

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.appex.galsatia.R
import events.EventObserver
import databinding.ActivitySavedTripsBinding
import helpers.SwitchingDialogHelper
import logging.Logger
import app.db.Itinerary
import triplist.BaseTripsActivity
import zk.TripModel
import triplist.TripsAdapter
import ui.SwitchingDialog
import galsatia.pgs.com.galsatia.features.login.LoginActivity

class SavedTripsActivity : BaseTripsActivity() {

    companion object {
        private val logTag = SavedTripsActivity::class.java.simpleName

        /**
         * Started through the caller's launcher, so the caller receives the result intent that
         * this activity sets before finishing.
         */
        fun launch(activity: Activity, resultLauncher: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, SavedTripsActivity::class.java)

            resultLauncher.launch(intent)
        }
    }

    private lateinit var binding: ActivitySavedTripsBinding

    private lateinit var tripsAdapter: TripsAdapter
    private var switchingDialog: SwitchingDialog? = null

    private val viewModel: SavedTripsViewModel by viewModels()

    /**
     * Only RESULT_OK with non-null data is handled; a cancelled result or missing data leaves this
     * screen open. An itinerary id of -1 is reported instead of forwarded, and -1 is the same
     * value finishWithEmptyResult sends.
     */
    private fun onTripResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let {
                val itineraryId = LoginActivity.getItineraryId(it)
                if (itineraryId != -1L) {
                    val isAnimated = LoginActivity.isAnimated(it)
                    val referralCode = it.getStringExtra("AUTOOPENING_REF_CODE")
                    finishAndRefreshMain(itineraryId, isAnimated, referralCode)
                } else {
                    Logger.report(Exception("result itineraryId is wrong"))
                }
            }
        }
    }

    /**
     * Registered in a field initializer so registration runs during construction, before the
     * activity starts, as the activity result API requires.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        ::onTripResult)

    private fun confirmDelete(trip: TripModel, dialogInterface: DialogInterface, which: Int) {
        viewModel.deleteTrip(trip)
    }

    private fun cancelDelete(dialogInterface: DialogInterface, which: Int) {
        // Nothing to do, the dialog just closes
    }

    private fun observeViewModel() {
        viewModel.savedTrips.observe(this) { list ->
            tripsAdapter.setItems(list)
        }

        // The dialog is created lazily, the first time loading turns true. After that, every
        // value, true or false, goes to update on that same dialog and no new one is shown.
        viewModel.loading.observe(this) { isLoading ->
            switchingDialog
                ?.let {
                    SwitchingDialogHelper.update(it, isLoading)
                }
                ?: run {
                    if (isLoading) {
                        val activityName = getString(R.string.switching)
                        switchingDialog = SwitchingDialogHelper.show(activityName, this)
                    }
                }
        }

        viewModel.switch.observe(this, EventObserver {
            // Inspiration itineraries are returned by reference number. Any other kind is returned
            // by id, with no animation and no referral code.
            if (it.itinerary.type == Itinerary.ActivityKind.INSPIRATION) {
                finishAndOpenInspiration(it.itinerary.refNumber)
            } else {
                finishAndRefreshMain(it.itinerary.id, false, null)
            }
        })

        viewModel.selectedTrip.observe(this, EventObserver {
            createDeleteDialog(it)
        })

        viewModel.deletedTrips.observe(this, EventObserver {
            tripsAdapter.removeTrip(it.id)
        })

        viewModel.doneEvents.observe(this, EventObserver {
            finishWithEmptyResult()
        })

        viewModel.errors.observe(this, EventObserver {
            // Each error pairs a string resource id with a throwable: the resource text is shown
            // to the user and the throwable is reported.
            Toast.makeText(this, getString(it.first), Toast.LENGTH_SHORT).show()
            Logger.report(it.second)
        })
    }

    /**
     * The Yes button only passes the trip to deleteTrip. The row leaves the list later, when
     * deletedTrips emits and its observer calls removeTrip.
     */
    private fun createDeleteDialog(trip: TripModel): AlertDialog.Builder {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.delete_itinerary_title))
        builder.setMessage(resources.getString(R.string.delete_itinerary_message))

        builder.setPositiveButton(resources.getString(R.string.yes)) { dialogInterface: DialogInterface, which: Int ->
            confirmDelete(trip, dialogInterface, which)
        }
        builder.setNegativeButton(resources.getString(R.string.no)) { dialogInterface: DialogInterface, which: Int ->
            cancelDelete(dialogInterface, which)
        }
        val dialog: AlertDialog = builder.create()

        dialog.show()

        return builder
    }

    private fun finishWithEmptyResult() {
        // Sends -1 as the itinerary id, the same value onTripResult rejects, with no animation and
        // no referral code.
        val returnIntent = LoginActivity.createResultIntent(-1L, false, null)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySavedTripsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The adapter must exist before observeViewModel runs, because the savedTrips and
        // deletedTrips observers call setItems and removeTrip on it.
        tripsAdapter = TripsAdapter(viewModel)

        binding.recyclerView.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = mLayoutManager
        binding.recyclerView.adapter = tripsAdapter

        observeViewModel()

        // Loading is requested only after every observer is attached, so the first list, loading
        // and error values find their handlers in place.
        viewModel.loadSavedTrips()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.add_black, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
         if (item.itemId == R.id.action_add) {
            LoginActivity.launchForResult(this, true, resultLauncher)
            true
        } else super.onOptionsItemSelected(item)


    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from LoginActivity, so the same two resource
        // ids are sent again each time.
        viewModel.showMessage(R.string.ga_event_category_screen_view, R.string.ga_trips_and_events_activity_name)
    }

    private fun finishAndOpenInspiration(inspirationRef: String?) {
        Logger.log(logTag, "finishAndOpenInspiration ${inspirationRef}")
        val resultIntent = LoginActivity.createInspirationIntent(inspirationRef)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun finishAndRefreshMain(itineraryId: Long, animated: Boolean, referralCode: String?) {
        Logger.log(logTag, "finishAndRefreshMain ${itineraryId} animated=${animated}")
        val returnIntent = LoginActivity.createResultIntent(itineraryId, animated, referralCode)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
}
