// Stand-in for the phone's camera (a device, not rebuilt here): Robolectric's camera with one
// back camera, whose preview frames are the pictures a caller hands to feed(), given to the app
// the way a camera does, in one of the preview buffers the app added.
package com.calveren.ineboxdemo.host

import android.hardware.Camera
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCamera

@Implements(Camera::class)
class CameraStandIn : ShadowCamera() {

    @Implementation
    override fun setPreviewCallbackWithBuffer(callback: Camera.PreviewCallback?) {
        super.setPreviewCallbackWithBuffer(callback)
        // From here on feed() can deliver frames, even without startPreview or after stopPreview,
        // whereas a real camera delivers preview frames only while the preview runs.
        previewing = this
    }

    private fun previewSize(): Camera.Size = parameters.previewSize

    companion object {
        @Volatile
        private var previewing: CameraStandIn? = null

        /** Gives the app one preview frame: a grey picture of [width] x [height], one byte a pixel. */
        fun feed(luminance: ByteArray, width: Int, height: Int): Boolean {
            val camera = previewing ?: return false
            val buffer = camera.addedCallbackBuffers.lastOrNull() ?: return false
            val size = camera.previewSize()
            require(size.width == width && size.height == height) { "preview is ${size.width}x${size.height}" }
            luminance.copyInto(buffer) // NV21: the luminance plane first,
            buffer.fill(128.toByte(), luminance.size) // then neutral colour
            camera.invokePreviewCallback(buffer)
            return true
        }

        /** The preview size the app chose, or null while no preview runs. */
        fun previewing(): Camera.Size? = previewing?.previewSize()

        /** The phone gets its one back camera. */
        fun install() = addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })

        fun reset() {
            previewing = null
            clearCameraInfo()
        }
    }
}
