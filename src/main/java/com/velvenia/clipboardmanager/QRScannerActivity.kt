/*
 * Scans one barcode with the back camera and posts its text as ScannedToken to the backend's
 * AddScannedToken endpoint, authorized with the signed-in user's bearer token. The scanner is set
 * up in onCreate, and its preview runs between onResume and onPause. The decode callback moves to
 * the UI thread to send the request and close the screen. The request's listener reports the
 * result in a toast.
 */
package com.velvenia.clipboardmanager

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.CodeScannerView
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.velvenia.clipboardmanager.custom.Constants

class QRScannerActivity : AppCompatActivity() {
    private lateinit var codeScanner: CodeScanner
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_q_r_scanner)
        val scannerView = findViewById<CodeScannerView>(R.id.scanner_view)
        codeScanner = CodeScanner(this, scannerView)
        codeScanner.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id
        codeScanner.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat,
// ex. listOf(BarcodeFormat.QR_CODE)
        codeScanner.autoFocusMode = AutoFocusMode.SAFE // or CONTINUOUS
        codeScanner.scanMode = ScanMode.SINGLE // or CONTINUOUS or PREVIEW
        codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
        codeScanner.isFlashEnabled = false // Whether to enable flash or not

        // runOnUiThread moves the work to the main thread before the request is built and toasts
        // are shown.
        codeScanner.decodeCallback = DecodeCallback {
            runOnUiThread {
                // The base address comes from a system property, with a fixed fallback when it is
                // unset.
                AndroidNetworking.post(System.getProperty("clipsync.backendUrl", "https://backend.example") + "/api/AddScannedToken")
                    .addHeaders("Authorization", "Bearer ${Constants.appDelegate.user.token.access_token}")
                    .addBodyParameter("ScannedToken", it.text.toString())
                    .setPriority(Priority.IMMEDIATE)
                    .build().getAsObject(Boolean::class.java,object : ParsedRequestListener<Boolean>{
                        // Only a true answer means the server accepted the token.
                        override fun onResponse(response: Boolean?) {
                            Log.d("Success", "${response}")
                            Toast.makeText(this@QRScannerActivity, if (response == true) "Login Successfully" else "Login Failed", Toast.LENGTH_LONG).show()


                        }

                        override fun onError(anError: ANError?) {
                            Log.d("Failure", "${anError.toString()}")
                            Toast.makeText(this@QRScannerActivity, "Login Failed", Toast.LENGTH_LONG).show()
                        }

                    })
                // The activity finishes right after queuing the request, without waiting for the
                // response, so the listener's toast appears later.
                finish()
            }
        }
        codeScanner.errorCallback = ErrorCallback {
            runOnUiThread {
                Toast.makeText(this, "Camera initialization error: ${it.message}", Toast.LENGTH_LONG).show()
            }
        }

        // Tapping the view calls startPreview again, which lets the user restart scanning without
        // leaving the screen.
        scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }


    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        // Camera resources are released before the superclass pause and taken again by
        // startPreview in onResume, so the camera is held only while this screen is in front.
        codeScanner.releaseResources()
        super.onPause()
    }
}
