// Stand-in for Google Play services' barcode decoding (what BarcodeDetector asks Play services to
// do on a phone), which can't be had here: the detector's frames are decoded by ZXing instead.
package com.calveren.ineboxdemo.host

import android.util.SparseArray
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.util.concurrent.ConcurrentHashMap

@Implements(BarcodeDetector::class)
class BarcodeDecoderStandIn {

    @RealObject
    private lateinit var detector: BarcodeDetector

    @Implementation
    fun isOperational() = true

    @Implementation
    fun detect(frame: Frame): SparseArray<Barcode> {
        decoding += detector
        val found = SparseArray<Barcode>()
        val width = frame.metadata.width
        val height = frame.metadata.height
        val pixels = ByteArray(width * height).also { frame.grayscaleImageData.rewind(); frame.grayscaleImageData.get(it) }
        val source = PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false)
        try {
            // Only QR codes are looked for, whatever formats the detector was built with, and at
            // most one comes back, under key 0, with no corner points, whereas Play services can
            // return several barcodes.
            val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            found.put(0, Barcode().apply { format = Barcode.QR_CODE; rawValue = text; displayValue = text })
        } catch (e: NotFoundException) {
            // no QR code in this frame
        }
        return found
    }

    /** Play services lets go of the detector's decoder; its processor is released as Detector does. */
    @Implementation
    fun release() {
        decoding -= detector
        detector.setProcessor(null)
    }

    companion object {
        /** The detectors whose decoder Play services holds: from their first frame until release(). */
        val decoding: MutableSet<BarcodeDetector> = ConcurrentHashMap.newKeySet()
    }
}
