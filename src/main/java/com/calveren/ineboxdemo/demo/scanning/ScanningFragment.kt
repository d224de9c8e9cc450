/*
 * Shows the boxes that ScanningViewModel detects and lets the user fill the search text by
 * scanning a QR code. The ViewModel drives the screen through LiveData: detectedBoxes feeds the
 * list adapter, direction events navigate or request permissions, and toast and snack messages
 * give feedback. The ViewModel also observes the view lifecycle. A permission grant starts the
 * scan, and a QR result is posted to searchText.
 */
package com.calveren.ineboxdemo.demo.scanning

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.snackbar.Snackbar
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.databinding.FragmentScanningBinding
import com.calveren.ineboxdemo.demo.codereader.CodeReaderActivity
import com.calveren.ineboxdemo.utils.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class ScanningFragment : Hilt_ScanningFragment(R.layout.fragment_scanning) {

    /**
     * Holds at most one snackbar. Null means none is shown.
     */
    private var snackbar: Snackbar? = null

    private val viewModel by viewModels<ScanningViewModel>()
    private val binding by viewBinding(FragmentScanningBinding::bind)
    val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.containsValue(false).not()) {
                viewModel.startScan()
            }
        }
    private val scanQrCode =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // A result without the QR_CODE_RESULT extra leaves the search text unchanged.
                it.data?.getStringExtra(CodeReaderActivity.QR_CODE_RESULT)?.let { qrCode ->
                    viewModel.searchText.postValue(qrCode)
                }
            }
        }

    /**
     * Null when the list has no adapter or one of another type, so submitList is then skipped.
     */
    private val adapter: MyIneboxRecyclerViewAdapter?
        get() = (binding.list.adapter as? MyIneboxRecyclerViewAdapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            viewmodel = viewModel

            with(list) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = MyIneboxRecyclerViewAdapter(viewModel, viewLifecycleOwner)
            }
            search.setEndIconOnClickListener {
                scanQrCode()
            }
        }
        // Uses the view's lifecycle rather than the fragment's, so the ViewModel's observation
        // ends with the view.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        viewModel.detectedBoxes.observe(viewLifecycleOwner) { result ->
            Timber.v(result.toString())
            adapter?.submitList(result)
        }
        viewModel.direction.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ScanningViewModel.Direction.Navigate -> findNavController()
                    .navigate(event.to)
                is ScanningViewModel.Direction.RequestPermission -> requestPermission.launch(event.permission)
            }
        }
        viewModel.toastMsg.observe(viewLifecycleOwner) {
            // Resolves a string resource id, spreading the args array into its format arguments.
            Toast.makeText(requireContext(), requireContext().getString(it.msg, *it.args), Toast.LENGTH_LONG).show()
        }
        viewModel.snackMessage.observe(viewLifecycleOwner) { newMsg ->
            if (newMsg != null) {
                showSnackbar(newMsg.msg).apply {
                    // Only SCAN_QRCODE adds an action button. Other messages show text alone.
                    if (newMsg.action == SnackAction.SCAN_QRCODE) {
                        setAction(R.string.BOX_LIST_SCAN_BAR_QRCODE) {
                            scanQrCode()
                        }
                    }
                    show()
                }
            } else {
                hideSnackbar()
            }
        }
    }

    private fun scanQrCode() {
        // Clears the search first, so a cancelled scan or a result without a code leaves it empty.
        viewModel.searchText.postValue("")
        val intent = Intent(context, CodeReaderActivity::class.java)
        // Limits the reader to QR codes.
        intent.putExtra(CodeReaderActivity.EXTRA_BARCODE_DETECTION_TYPE, Barcode.QR_CODE)
        scanQrCode.launch(intent)
    }

    private fun showSnackbar(msg: Int): Snackbar {
        // Dismisses the previous snackbar first, because indefinite ones stay until dismissed and
        // would otherwise pile up.
        hideSnackbar()
        snackbar = Snackbar.make(
            binding.coordinator,
            msg,
            Snackbar.LENGTH_INDEFINITE
        )
        // The snackbar is only built here. The caller must call show().
        return snackbar!!
    }

    private fun hideSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }
}
