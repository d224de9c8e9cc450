/*
 * Hosts the navigation graph in fragment_container and links the action bar title and Up button to
 * its navigation controller.
 */
package com.calveren.ineboxdemo.demo

import android.os.Bundle
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.databinding.ActivityDemoBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DemoActivity : Hilt_DemoActivity() {
   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      val binding = ActivityDemoBinding.inflate(layoutInflater)
      setContentView(binding.root)

      val navController = findNavController(R.id.fragment_container)
      NavigationUI.setupActionBarWithNavController(this, navController)
   }

   override fun onSupportNavigateUp(): Boolean {
      val navController = findNavController(R.id.fragment_container)
      // Up pops the navigation back stack, and falls back to the default behaviour when there is
      // nothing left to pop.
      return navController.navigateUp() || super.onSupportNavigateUp()
   }
}
