/*
 * Shows a full-screen dialog with a two-column grid of app images loaded from a server as a JSON
 * array. onCreate builds the layout and an empty adapter, then starts the request. On success,
 * each element is parsed with Gson into ApplicationObject, the current package is removed, the
 * list is sorted newest first, and a fresh adapter is installed. Tapping an image opens that
 * package's store page through openApp.
 */
package com.velvenia.clipboardmanager.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONArrayRequestListener
import com.velvenia.clipboardmanager.R
import com.velvenia.clipboardmanager.databinding.LayoutOurAppsDialogBinding
import com.velvenia.clipboardmanager.databinding.RecyclerOurAppBinding
import com.velvenia.clipboardmanager.utils.glideLarge
import com.velvenia.clipboardmanager.utils.showToast
import com.google.gson.Gson
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OurAppsDialog(var activity: Activity) : Dialog(activity, R.style.MyDialogTheme) {
    lateinit var binding: LayoutOurAppsDialogBinding
    /**
     * Starts empty so the grid shows nothing while the request is pending; it is replaced, not
     * mutated, when the response arrives.
     */
    var ourApps = ArrayList<ApplicationObject>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LayoutOurAppsDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { dismiss() }

        val recycler  = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = GridLayoutManager(context,2)
        recycler.adapter = Adapter()

        // The base address comes from the system property, or the default when the property is
        // unset. The listener fires after onCreate returns.
        AndroidNetworking.get(System.getProperty("clipsync.ourAppsUrl", "http://203.0.113.10:555") + "/GetOurApps").build().getAsJSONArray(object : JSONArrayRequestListener {
            override fun onResponse(response: JSONArray?) {
                binding.loading.visibility =View.GONE
                    // Only a null response shows the toast. An array that is empty, or that holds
                    // only this app's own package, produces an empty grid with no message.
                    if (response != null) {
                        // The app itself is left out of the list
                        ourApps = ArrayList((0 until response.length()).map { Gson().fromJson(response.get(it).toString(),ApplicationObject::class.java) })
                            .filter { it.AndroidLink != activity.packageName }.let { ArrayList(it) }
                       // The if guards only the sort. The new adapter is set for every non-null
                       // response. Sorting on Date puts the latest CreatedDate first.
                       if(ourApps.size> 1)
                        ourApps.sortByDescending { it.Date }
                        // A new adapter makes the grid re-read ourApps, since the earlier adapter
                        // was created while the list was empty.
                        recycler.adapter = Adapter()
                } else
                    showToast(activity,"No App Found")
            }

            override fun onError(error: ANError) {
                // The loading view is hidden on both paths so the spinner never stays after the
                // request ends.
                binding.loading.visibility =View.GONE
                showToast(activity,"${error.errorDetail}")
            }
        })
    }

    data class ApplicationObject(val AndroidLink: String,
                                 val AppsOrder: Int,
                                 val CreatedDate: String,
                                 val Description: String,
                                 val IosLink: String,
                                 val OurAppsID: Int,
                                 val OurAppsImage: String,
                                 val Tiltle: String) {
        /**
         * Expects CreatedDate with milliseconds and no zone suffix, read in the device's default
         * time zone. Input not matching the pattern makes parse throw.
         */
        var Date: Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ENGLISH).parse(CreatedDate)!!
    }


     /**
      * Inner so it reads the dialog's current ourApps and can call openApp. The item count follows
      * whichever list is assigned last.
      */
     inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
         lateinit var adapterBinding: RecyclerOurAppBinding
         override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
             val view = View.inflate(parent.context, R.layout.recycler_our_app, null)
             view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
             adapterBinding = RecyclerOurAppBinding.bind(view)
             return ViewHolder(adapterBinding.root)
         }

         override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = ourApps[position]
             // Binds again from the holder's own view, because adapterBinding only holds the most
             // recently created row.
             val itemBinding = RecyclerOurAppBinding.bind(holder.itemView)
             itemBinding.imageView.glideLarge(data.OurAppsImage,true)
             itemBinding.imageView.setOnClickListener{ openApp(data.AndroidLink) }
         }

        override fun getItemCount(): Int {
            return ourApps.size
        }
     }

     class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private fun openApp(packageName: String) {
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        /**
         * NO_HISTORY keeps the store screen off the back stack. NEW_DOCUMENT with MULTIPLE_TASK
         * opens it in a separate task.
         */
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            activity.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }
    }
}
