package com.vk.media.camera.qr

import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/** QR codes in camera frames. */
object CameraQRUtils {
    interface QRResultListener {
        fun onResult(result: ParsedResult)
    }

    /** The QR code in a camera preview frame (NV21, [width] x [height]); null when the frame shows none. */
    @JvmStatic
    fun decode(frame: ByteArray, width: Int, height: Int): ParsedResult? = try {
        val source = PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false)
        ResultParser.parseResult(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))))
    } catch (e: NotFoundException) {
        null
    } catch (e: ChecksumException) {
        null
    } catch (e: FormatException) {
        null
    }
}
