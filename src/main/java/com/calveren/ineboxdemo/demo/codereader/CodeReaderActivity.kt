/*
 * Scans barcodes with the camera through the Play Services Vision API and returns the first
 * decoded value to the caller. onCreate reads the format mask, inflates the views and calls
 * initialize, which either asks for camera permission or builds the detector and camera source.
 * Surface callbacks start and stop the camera, and the detector's processor finishes with
 * RESULT_OK. If permission is denied, an error panel offers the app settings screen, and returning
 * from it recreates the activity so the check runs again. The cancel button returns
 * RESULT_CANCELED.
 */
package com.calveren.ineboxdemo.demo.codereader

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.SurfaceHolder
import android.view.View
import androidx.core.app.ActivityCompat
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.calveren.ineboxdemo.R
import com.calveren.ineboxdemo.databinding.ActivityCodeReaderBinding
import dagger.hilt.android.AndroidEntryPoint
import java.io.IOException
import timber.log.Timber

@AndroidEntryPoint
class CodeReaderActivity : Hilt_CodeReaderActivity() {

   companion object {
      /**
       * The caller passes a Barcode format bitmask under this key, and the scanned displayValue
       * comes back under QR_CODE_RESULT.
       */
      const val EXTRA_BARCODE_DETECTION_TYPE: String = "barcode_detection_type"
      const val QR_CODE_RESULT: String = "qrcode"
   }

   private enum class State {
      ERROR_PERMISSION, ERROR_CAMERA_ACCESS, QR_CODE_VIEW
   }

   /**
    * If the extra is missing, every format is scanned.
    */
   private var barcodeDetectionType: Int = Barcode.ALL_FORMATS
   private var mCameraSource: CameraSource? = null
   // Set when the app settings are opened, so the activity is recreated on return
   private var mReinit = false
   private var binding: ActivityCodeReaderBinding? = null

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)

      if (intent != null) {
         barcodeDetectionType = intent.getIntExtra(EXTRA_BARCODE_DETECTION_TYPE, Barcode.ALL_FORMATS)
      }

      val kBinding = ActivityCodeReaderBinding.inflate(layoutInflater).apply {
         codeReaderOpenSettingsButton.setOnClickListener {
            openAppSettings()
         }
         cancelButton.setOnClickListener {
            cancel()
         }
      }
      setContentView(kBinding.root)

      initialize(kBinding)
      binding = kBinding
   }

   override fun onResume() {
      super.onResume()

      // mReinit is set by openAppSettings, so recreating here runs onCreate again and checks the
      // camera permission after the user returns from settings.
      if (mReinit) {
         mReinit = false
         recreate()
      }
   }

   override fun onDestroy() {
      super.onDestroy()
      // Stops the camera and releases the barcode detector with it.
      mCameraSource?.release()
   }

   override fun onRequestPermissionsResult(requestCode: Int,
                                           permissions: Array<out String>,
                                           grantResults: IntArray) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults)

      // 1 is the request code used in initialize, and results for any other code are ignored.
      if (requestCode != 1)
         return

      // An empty grantResults counts as a denial. Recreating runs initialize again, which now
      // builds the camera source.
      if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
         recreate()
      else
         setLayout(State.ERROR_PERMISSION)
   }

   private fun openAppSettings() {
      // A package URI for this app opens its own details page in system settings.
      val uri = Uri.fromParts("package", packageName, null)
      startActivity(Intent().apply {
         action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
         data = uri
      })
      mReinit = true
   }

   private fun cancel() {
      setResult(RESULT_CANCELED, Intent())
      finish()
   }

   /**
    * Only one of the two panels is visible at a time, and both error states show the same message.
    */
   private fun setLayout(state: State) {
      when (state) {
         State.ERROR_PERMISSION -> binding?.apply {
            codeReaderErrorLayout.visibility = View.VISIBLE
            codeReaderScanLayout.visibility = View.GONE
            codeReaderErrorTextView.text = getString(R.string.SALES_SCAN_PERMISSION_DENIED)
         }
         State.ERROR_CAMERA_ACCESS -> binding?.apply {
            codeReaderErrorLayout.visibility = View.VISIBLE
            codeReaderScanLayout.visibility = View.GONE
            codeReaderErrorTextView.text = getString(R.string.SALES_SCAN_PERMISSION_DENIED)
         }
         State.QR_CODE_VIEW -> binding?.apply {
            codeReaderScanLayout.visibility = View.VISIBLE
            codeReaderErrorLayout.visibility = View.GONE
         }
      }
   }

   /**
    * The lint warning is suppressed because the camera is only started after the permission checks
    * below.
    */
   @SuppressLint("MissingPermission")
   private fun initialize(binding: ActivityCodeReaderBinding) {
      setLayout(State.QR_CODE_VIEW)

      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
          PackageManager.PERMISSION_GRANTED) {
         // Nothing is built until the permission result arrives and recreate runs initialize
         // again.
         requestPermissions(arrayOf<String>(Manifest.permission.CAMERA), 1)
      } else {
         BarcodeDetector.Builder(this).setBarcodeFormats(barcodeDetectionType).build().also { detector ->
            mCameraSource = CameraSource.Builder(this, detector)
               .setAutoFocusEnabled(true)
               .setRequestedPreviewSize(700, 425)
               .build()
            // The camera is started only once the surface exists and stopped when it is destroyed,
            // so the preview follows the view's lifecycle.
            binding.codeReaderSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
               override fun surfaceChanged(holder: SurfaceHolder,
                                           format: Int,
                                           width: Int,
                                           height: Int) {
               }

               override fun surfaceCreated(holder: SurfaceHolder) {
                  try {
                     // The permission is checked again because it may have been revoked between
                     // initialize and surface creation.
                     if (ActivityCompat.checkSelfPermission(this@CodeReaderActivity,
                                                            Manifest.permission.CAMERA) !=
                         PackageManager.PERMISSION_GRANTED) {
                        setLayout(State.ERROR_PERMISSION)
                     } else {
                        mCameraSource?.start(binding.codeReaderSurfaceView.holder)
                        setLayout(State.QR_CODE_VIEW)
                     }
                  } catch (e: IOException) {
                     // An IOException from starting the camera switches to the camera error panel
                     // instead of the preview.
                     setLayout(State.ERROR_CAMERA_ACCESS)
                     Timber.w(e)
                  }
               }

               override fun surfaceDestroyed(holder: SurfaceHolder) {
                  mCameraSource?.stop()
               }
            })
            detector.setProcessor(object : Detector.Processor<Barcode> {
               override fun release() {
               }

               override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                  // The first frame with at least one barcode ends the activity. When several
                  // barcodes are found, only the one at index 0 is returned.
                  detections.detectedItems.also { items ->
                     if (items.size() != 0) {
                        val intent = Intent()
                        intent.putExtra(QR_CODE_RESULT, items.valueAt(0).displayValue)
                        setResult(RESULT_OK, intent)
                        // Finishing leads to onDestroy, which releases the camera source together
                        // with the detector.
                        finish()
                     }
                  }
               }
            })
         }
      }
   }
}
