/*
 * Shows a bottom-sheet dialog for adding a favorite, bound through data binding to a
 * fragment-scoped AddFavoriteViewModel, which closes the dialog through its dismiss LiveData.
 */
package com.calveren.ineboxdemo.demo.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.databinding.FragmentDialogAddFavoriteBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AddFavoriteDialogFragment : Hilt_AddFavoriteDialogFragment() {

    private val viewModel by viewModels<AddFavoriteViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onStart() {
        super.onStart()
        // The root view sits inside the sheet container, whose BottomSheetBehavior is forced
        // expanded.
        val sheetBehavior: BottomSheetBehavior<View> = (requireView().parent as View).run {
            BottomSheetBehavior.from(this)
        }
        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentDialogAddFavoriteBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner
            viewmodel = viewModel
        }

        // Any emission, whatever its value, dismisses; the observer ends with the view.
        viewModel.dismiss.observe(viewLifecycleOwner) {
            dismiss()
        }

        return binding.root
    }

}
