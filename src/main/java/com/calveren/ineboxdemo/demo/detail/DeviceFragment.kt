/*
 * Shows one device screen behind a slide-to-unlock gate, with the layout data-bound to
 * DeviceViewModel. Completing the slide sets the view model's locked flag to false, and an
 * observer on that flag switches the displayed content. A Disconnected direction from the view
 * model shows its error message and leaves the screen. Between onResume and onPause the repository
 * is bound under the tag "device fragment" and the view model is asked to connect.
 */
package com.calveren.ineboxdemo.demo.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.calveren.inebox.connection.IneboxRepository
import com.calveren.ineboxdemo.databinding.FragmentDeviceBinding
import com.ncorti.slidetoact.SlideToActView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DeviceFragment : Hilt_DeviceFragment() {

    @Inject
    lateinit var connectionManager: IneboxRepository

    lateinit var binding: FragmentDeviceBinding
    private val viewModel by viewModels<DeviceViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDeviceBinding.inflate(inflater)
        // Lets LiveData used in the layout's binding expressions update the views only while the
        // view lifecycle is active.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewmodel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.swipe.onSlideCompleteListener = object : SlideToActView.OnSlideCompleteListener {
            override fun onSlideComplete(view: SlideToActView) {
                // postValue can be called from any thread; the observer below receives the new
                // value later on the main thread.
                viewModel.locked.postValue(false)
            }
        }

        // Child 0 shows the slider while locked, child 1 the unlocked content
        viewModel.locked.observe(viewLifecycleOwner) { locked ->
            if (locked) {
                // Moves the slider back to its start, so after relocking the user must slide
                // again.
                binding.swipe.resetSlider()
                binding.switcher.displayedChild = 0
            } else {
                binding.switcher.displayedChild = 1
            }
        }

        viewModel.direction.observe(viewLifecycleOwner) { direction ->
            when (direction) {
                is DeviceViewModel.Direction.Disconnected -> {
                    Toast.makeText(requireContext(), direction.errorMsg, Toast.LENGTH_LONG).show()
                    // Returns to the previous navigation destination once the connection is
                    // reported lost.
                    findNavController().popBackStack()
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Binds before connect() runs, on every resume.
        connectionManager.bind("device fragment")
        viewModel.connect()
    }

    override fun onPause() {
        super.onPause()
        // Uses the same tag as in onResume, so each pause undoes that resume's bind.
        connectionManager.unbind("device fragment")
    }
}
