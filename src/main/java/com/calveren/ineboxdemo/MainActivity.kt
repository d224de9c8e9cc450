/*
 * Hosts the navigation graph in host_fragment, ties the action bar to it, and lets fragments swap
 * this screen for DemoActivity through startDemo.
 */
package com.calveren.ineboxdemo

import android.content.Intent
import android.os.Bundle
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import com.calveren.ineboxdemo.databinding.ActivityMainBinding
import com.calveren.ineboxdemo.demo.DemoActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Ties the action bar title and up arrow to the nav controller, so up presses arrive in
        // onSupportNavigateUp.
        NavigationUI.setupActionBarWithNavController(
            this,
            findNavController(R.id.host_fragment)
        )
    }

    /**
     * Up pops the navigation back stack first, and the default handling runs only when nothing
     * could be popped.
     */
    override fun onSupportNavigateUp(): Boolean =
        findNavController(R.id.host_fragment).navigateUp() || super.onSupportNavigateUp()

    fun startDemo() {
        startActivity(Intent(applicationContext, DemoActivity::class.java).apply {
            // NEW_TASK is needed because the intent is started from the application context, and
            // CLEAR_TOP removes activities above an existing DemoActivity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        // Finishing means back from the demo does not return here.
        finish()
    }
}
