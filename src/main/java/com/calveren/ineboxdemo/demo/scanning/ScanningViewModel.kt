/*
 * Drives the box scanning screen by merging saved favorites, recently seen scan results and the
 * search text into one list of rows, and by turning row clicks into navigation or permission
 * requests. startScan checks Bluetooth readiness, then stores scanner results in a map keyed by
 * device address. A one-second ticker prunes entries older than two seconds before they are
 * published to scanned, which feeds the row list and the snackbar state. Lifecycle events control
 * scanning: ON_RESUME starts it, while ON_PAUSE and onCleared stop it.
 */
package com.calveren.ineboxdemo.demo.scanning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.calveren.common.connection.CheckBleUseCase
import com.calveren.common.connection.CheckResult
import com.calveren.common.connection.IneboxBuilder
import com.calveren.common.connection.IneboxFactory
import com.calveren.common.utils.timberExceptionHandler
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.data.PropertyManager
import com.calveren.ineboxdemo.utils.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Milliseconds between ticks, and also the delay before the first tick. Each tick re-filters stale
 * scans even when no new packet arrives.
 */
private const val TICKER_TIME: Long = 1000
/**
 * Maximum age in milliseconds that a scan result may reach and still appear in the list.
 */
private const val DISCONNECT_TIME = 2000

class ScanningViewModel @Inject constructor(
        val propertyManager: PropertyManager,
        val boxFactory: IneboxFactory,
        val scanCheck: CheckBleUseCase
) : ViewModel(), LifecycleEventObserver {

    /**
     * Holds the boxes seen recently. It starts as an empty set so that combine can emit titles and
     * favorites before any scan result exists.
     */
    private val scanned = MutableStateFlow<Collection<IneboxBuilder>>(setOf())
    val searchText = MutableLiveData<String>("")

    /**
     * list to show in UI
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val boxesList = combine(
            propertyManager.favorites, scanned, searchText.asFlow()
    ) { fav, detect, filter ->
        Timber.e("update box list $fav $detect")

        // This is a mutable copy so each favorite can claim its matching scan result. Claimed
        // results are removed and do not appear again under the scanned title.
        val detectedBoxes = detect.toMutableList()

        val list = ArrayList<ScanListItem>()

        list.add(ScanListItem.TitleItem(R.string.BOX_LIST_FAVORITES))
        // Every favorite gets a row keyed by its short id, even when it is not currently detected;
        // in that case detectedMatch is null. Only the first matching scan result is taken.
        fav.map { properties ->
            val detectedMatch: IneboxBuilder? = detectedBoxes.firstOrNull {
                it.matchMaster(properties.longId, properties.shortId)
            }
            detectedBoxes.remove(detectedMatch)
            list.add(
                    ScanListItem.DetectedBox(properties.shortId, properties, detectedMatch, true))
        }

        // Part 0 is passed to matchMaster as the first id and part 1 as the second, and missing
        // parts become "". For example, "AB-12" gives "AB" and "12", while "AB" gives "AB" and "".
        val filters = filter.split("-")

        list.add(ScanListItem.TitleItem(R.string.BOX_LIST_SCANNED))
        // Only scanned rows are filtered by the search text; favorite rows always show.
        detectedBoxes.filter {
            it.matchMaster(
                    filters.getOrElse(0) { "" }, filters.getOrElse(1) { "" }
            )
        }.map { detect ->
            ScanListItem.DetectedBox(detect.device.address, null, detect)
        }.let { list.addAll(it) }

        list
    }.distinctUntilChanged()

    /**
     * Exposed to the list adapter. The distinctUntilChanged above suppresses a rebuilt list when
     * it equals the previous one.
     */
    val detectedBoxes: LiveData<List<ScanListItem>> = boxesList.asLiveData()

    /**
     * The QR-code prompt shows whenever no row, favorites included, has a detected box; the null
     * emitted otherwise hides it.
     */
    val snackMessage: LiveData<SnackbarMessage?> = boxesList.mapLatest { list ->
        if (list.any { it is ScanListItem.DetectedBox && it.inebox != null }) {
            // if a box is detected, hide snackbar
            null
        } else {
            SnackbarMessage(R.string.BOX_LIST_SCAN_BAR, SnackAction.SCAN_QRCODE)
        }
    }.distinctUntilChanged().asLiveData(context = timberExceptionHandler)

    val toastMsg = SingleLiveEvent<ToastMessage>()
    val direction = SingleLiveEvent<Direction>()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> stopScan()
            Lifecycle.Event.ON_RESUME -> startScan()
            else -> {
            }
        }
    }

    private var scanTask: Job? = null
    @OptIn(ExperimentalCoroutinesApi::class)
    fun startScan() {
        Timber.i("start scanning")
        // Cancelling first means at most one scan job collects into scanned.
        stopScan()
        scanTask = viewModelScope.launch(timberExceptionHandler) {
            // check bluetooth availability
            val check = scanCheck()
            // None of these results ends the job. After enabling Bluetooth, posting a permission
            // request or posting the location toast, execution still continues to scanBoxes.
            when (check) {
                is CheckResult.BluetoothDisabled -> {
                    boxFactory.enableBluetooth()
                }
                is CheckResult.NeedPermission -> direction.postValue(
                        Direction.RequestPermission(check.permission))
                is CheckResult.NeedLocationServiceActivated -> {
                    toastMsg.postValue(ToastMessage(R.string.BOX_LIST_ENABLE_LOCATION))
                }
                is CheckResult.ReadyToScan -> Unit
            }

            // keep a list of detected boxes, and emit its values if a new box is detected or when
            // old detect must be removed
            val keepDetect = mutableMapOf<String, StoredScanResult>()
            // combine emits on each packet and on each tick, using the latest map values, so stale
            // boxes drop out even when the scanner is silent. For example, a box last seen at
            // 10000 ms still passes at a tick at 12000 ms (age 2000) and is gone at the tick at
            // 13000 ms. Map entries are only hidden, never removed, and a later packet from the
            // same address refreshes its time.
            val detected: Flow<Collection<StoredScanResult>> = combine(
                    boxFactory.scanBoxes().consumeAsFlow().mapLatest { builder ->
                        keepDetect[builder.device.address] =
                                StoredScanResult(builder, System.currentTimeMillis())
                        keepDetect.values
                    },
                    ticker(TICKER_TIME, TICKER_TIME).consumeAsFlow()
            ) { d, _ ->
                Timber.d("receive value $d")
                val t = System.currentTimeMillis()
                // remove packets received since more than 2 sec
                d.filter { t - it.detection <= DISCONNECT_TIME }
            }
            // collectLatest drops work for an older list when a newer one arrives, and only the
            // builders are published.
            detected.collectLatest { list ->
                Timber.d("recent scans : $list")
                scanned.emit(list.map { it.scanResult })
            }
        }
    }

    /**
     * Returns early when no job exists. Otherwise it cancels the job and clears the reference so
     * startScan can launch a new one.
     */
    private fun stopScan() {
        scanTask ?: return
        scanTask?.cancel()
        scanTask = null
    }

    /**
     * Rows without a detected box do nothing when clicked. A favorite opens the detail screen with
     * its saved properties. An unsaved box opens the connect screen with ids taken from the search
     * text, not from the box.
     */
    fun onBoxClick(box: ScanListItem.DetectedBox) = viewModelScope.launch(timberExceptionHandler) {
        Timber.i("box clicked $box")
        if (box.inebox != null) {
            if (box.properties != null) {
                direction.postValue(Direction.Navigate(
                        ScanningFragmentDirections.actionScanningFragmentToDetailBoxFragment(
                                box.properties, box.inebox.device, box.properties.name)))
            } else {
                // When the search text starts with this prefix, both values come from string
                // replacement on it; otherwise from the "-" parts, long id first and short id
                // second.
                val shortId = if (searchText.value != null && searchText.value!!.startsWith("20:73:7A:")) searchText.value?.replace(
                    "20:73:7A:14", "4"
                )?.replace(":","")?: ""
                else ((searchText.value?.split("-") ?: emptyList())[1])

                // For example, the search text "AB-12" yields long id "AB" and, above, short id
                // "12". A prefixed address has its colons stripped to form the long id.
                val longId = if (searchText.value != null && searchText.value!!.startsWith("20:73:7A:")) searchText.value?.replace(
                    ":", "",
                ) ?: ""
                else ((searchText.value?.split("-") ?: emptyList())[0])

                direction.postValue(Direction.Navigate(
                        ScanningFragmentDirections.actionScanningFragmentToConnectFragment(longId,
                                shortId)))
            }
        }
    }

    /**
     * Only favorite rows carry properties, so nothing is deleted for scanned-only rows.
     */
    fun removeFavorite(box: ScanListItem.DetectedBox) = viewModelScope.launch {
        box.properties?.let { propertyManager.delete(it) }
    }

    override fun onCleared() {
        super.onCleared()
        // Also clears scanTask, although cancelling viewModelScope would stop the job as well.
        stopScan()
    }

    /**
     * Pairs a scan result with the wall-clock time, in milliseconds, when it was last received.
     */
    private data class StoredScanResult(val scanResult: IneboxBuilder, val detection: Long)

    /**
     * UI actions for the fragment to perform: navigate along a NavDirections, or request the
     * listed Android permissions.
     */
    sealed class Direction {
        class Navigate(val to: NavDirections) : Direction()
        class RequestPermission(val permission: Array<String>) : Direction()
    }
}
