/*
 * Final screen with two buttons: one opens another app's main activity and falls back to its store
 * listing when that fails, and the other asks the hosting MainActivity to start the demo.
 */
package com.calveren.ineboxdemo

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calveren.ineboxdemo.databinding.FragmentEndBinding

class EndFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =  FragmentEndBinding.inflate(inflater)

        binding.button.setOnClickListener {
            // runCatching turns a failed explicit launch into a failed Result instead of a crash,
            // for example an ActivityNotFoundException when that component is not installed.
            val openAppIntent = runCatching {
                val intent = Intent().apply {
                    component = ComponentName(
                        "com.calveren.elearning",
                        "com.calveren.elearning.ui.MainActivity"
                    )
                }
                startActivity(intent)
            }
            // The store is tried only after the direct launch has failed; the market: scheme needs
            // an installed app that handles it.
            if(openAppIntent.isFailure) {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.calveren.elearning"))
                    )
                } catch (anfe: Exception) {
                    // When nothing handles market: links, the same listing opens through the https
                    // store page.
                    startActivity(
                        Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.calveren.elearning"))
                    )
                }
            }
        }

        // With the as? cast, the click does nothing when the host is not MainActivity or the
        // fragment has no activity.
        binding.launchDemo.setOnClickListener {
            (activity as? MainActivity)?.startDemo()
        }


        return binding.root
    }
}
