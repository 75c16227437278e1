/*
 * Loads a trip's vouchers merged with the trip's note, the detail for one voucher, and a screen
 * title, and exposes each result and any failure through read-only LiveData views of private
 * mutable holders. Each load method calls d() on its earlier handle, builds a chain on the
 * provider's ui and io schedulers, and stores the new handle. onCleared calls d() on all three
 * handles. Label updates go straight to the directories repository.
 */
package galsatia.pgs.com.galsatia.features.directories.vouchers.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.appex.galsatia.R
import gl.Resource
import hd.s_2
import ld.c_2
import common.Event
import common.SchedulerProvider
import app.db.Itinerary
import nh.Note
import ni.Screen
import oi.VoucherDetail
import items.VoucherItem
import oi.VoucherMapper
import xh.DirectoriesRepository
import xh.ItemType
import xh.GalsatiaRepository

class VouchersListViewModel(
    private val schedulersProvider: SchedulerProvider,
    private val directoriesRepository: DirectoriesRepository,
    private val galsatiaRepository: GalsatiaRepository
) : ViewModel() {

    private val vouchersData = MutableLiveData<List<VoucherItem>>()
    /**
     * Holds a string resource id paired with the throwable. All three loads use the same general
     * loading id, so the id alone does not show which load failed.
     */
    private val errorData = MutableLiveData<Event<Pair<Int, Throwable>>>()
    private val voucherDetailData = MutableLiveData<Event<VoucherDetail>>()
    private val titleData = MutableLiveData<String>()

    val vouchers: LiveData<List<VoucherItem>>
        get() = vouchersData

    val errors: LiveData<Event<Pair<Int, Throwable>>>
        get() = errorData

    val voucherDetail: LiveData<Event<VoucherDetail>>
        get() = voucherDetailData

    val screenTitle: LiveData<String>
        get() = titleData

    /**
     * There is one handle per kind of load, so repeating a load replaces only its own handle, and
     * loads of different kinds can be in flight together.
     */
    private var loadDisposable: c_2? = null
    private var voucherDisposable: c_2? = null
    private var screenDisposable: c_2? = null

    fun loadVouchers(tripId: Long) {
        loadDisposable?.d()
        val vouchers = directoriesRepository.vouchers(tripId)
        val notes = galsatiaRepository.notes(tripId)
        // F receives the voucher source, the note source and a Zipper, whose apply combines one
        // voucher list with one note result.
        loadDisposable = s_2.F(vouchers, notes, Zipper())
            .y(schedulersProvider.ui())
            .t(schedulersProvider.io())
            .w({
                vouchersData.p(it)
            }) {
                errorData.p(Event(R.string.error_general_loading to it))
            }
    }

    fun loadVoucherDetail(voucherItem: VoucherItem) {
        voucherDisposable?.d()
        voucherDisposable = directoriesRepository
            .voucherNotes(voucherItem.id, ItemType.TYPE_VOUCHER, voucherItem.reference)
            .s {
                // Pairs the item with its notes result so that VoucherMapper.map gets both in one
                // value.
                voucherItem to it
            }
            .y(schedulersProvider.ui())
            .t(schedulersProvider.io())
            .w({
                voucherDetailData.p(Event(VoucherMapper.map(it)))
            }) {
                errorData.p(Event(R.string.error_general_loading to it))
            }
    }

    /**
     * By default the label function returns null and value is null. The arguments are passed on
     * unchanged.
     */
    fun updateLabel(
        voucherId: Int,
        action: Int,
        label: (Itinerary) -> String? = { null },
        value: Long? = null
    ) {
        directoriesRepository.updateLabel(voucherId, action, label, value)
    }

    override fun onCleared() {
        loadDisposable?.d()
        screenDisposable?.d()
        voucherDisposable?.d()
        super.onCleared()
    }

    fun loadScreenTitle(screen: Screen) {
        screenDisposable?.d()
        screenDisposable = galsatiaRepository
            .titleFor(screen)
            .y(schedulersProvider.ui())
            .t(schedulersProvider.io())
            .w({
                // Only a non-null data field is passed on. A null one leaves the earlier title in
                // place and reports no error.
                it.data?.let {
                    titleData.p(it)
                }
            }) {
                errorData.p(Event(R.string.error_general_loading to it))
            }
    }

    // Fills in the note text on every item whose note has not been loaded yet.
    private class Zipper :
        nd.c_2<List<VoucherItem>, Resource<Note>, List<VoucherItem>> {
        /**
         * Returns a new list that holds the same item objects, changed in place. For example, if
         * the first item is already loaded with text "a" and the second is not, and the note text
         * is "b", the result keeps "a" and sets "b". Items marked loaded keep their old text even
         * when a later note differs.
         */
        override fun apply(list: List<VoucherItem>, note: Resource<Note>): List<VoucherItem> {
            val itemList = ArrayList<VoucherItem>(list.size)
            list.forEach {
                if (!it.noteLoaded) {
                    // Every unloaded item gets the same trip note text. A null data field gives an
                    // empty string.
                    it.noteText = note.data?.text ?: ""
                    it.noteLoaded = true
                }
                itemList.add(it)
            }
            return itemList
        }
    }
}
