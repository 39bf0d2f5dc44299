package com.cyvafen.pesa.main.money

import android.content.Context
import android.os.AsyncTask
import android.support.annotation.RequiresApi
import android.support.v7.widget.CardView
import android.util.Log
import android.widget.LinearLayout
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor
import com.cyvafen.pesa.showLogoutButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import kotlin.text.Charsets
import org.json.JSONObject
import retrofit2.HttpException

class MoneyFragment: TiledFragment(), EnrollContract.View {

    private lateinit var tiledPresenterDelegate: Lazy<TiledPresenter>


    fun ValidateandSendDeviceDetails(){

        when{
            (fromServices { registeredDeviceDetails }!=null && fromServices { deviceDetailsVerified } as Boolean==false) -> {
                Log.e("APP-LOG","ValidateandSendDeviceDetails- CallRetailerDeviceDetails")
                CallRetailerDeviceDetails(true)
            }

            else ->{
                // Every other case goes straight to the dashboard. These lookups need the
                // fragment's view to exist, so this must run after onCreateView.
                view!!.findViewById<LinearLayout>(R.id.layout_verify_fp).visibility = LinearLayout.GONE
                view!!.findViewById<LinearLayout>(R.id.nida_verification_register).visibility = LinearLayout.GONE
                view!!.findViewById<CardView>(R.id.cv_fingerless_fp).visibility = CardView.GONE
                view!!.findViewById<LinearLayout>(R.id.main_dashboard).visibility = LinearLayout.VISIBLE
                showLogoutButton(context!!)
                fromMainActivity { showMainDashboard() }
                fromServices { refreshServices() }

                Log.e("APP-LOG","app_launch 1")
            }
        }


    }


    /**
     * The handler runs on a background thread, so it must not touch views.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }


    fun updateBuyBundle(){
        // The offline cached bundle is used only when all six flags are true and both date checks
        // return zero or less. Any false flag or later date triggers a network refresh. The &&
        // chain stops at the first false, and each cast throws on a null or non-Boolean value.
        if (!(fromServices { buyBundleEnabled } as Boolean &&
            fromServices { buyBundleActive } as Boolean &&
            fromServices { buyBundleAvailable } as Boolean &&
            fromServices { buyBundleVisible } as Boolean &&
            fromServices { buyBundleRequired } as Boolean &&
            fromServices { buyBundleReady } as Boolean &&
            (CompareDates(
                fromServices { bundleStartDate } as String,
                fromServices { currentDate } as String
            )
                    <= 0) &&
            (CompareDates(
                dateOne = fromServices { bundleEndDate } as String,
                dateTwo = fromServices { expiryCheckDate } as String
            )
                    <= 0))
        ) {

            fromServices { requestBundleRefresh() }
            val mBundleRequest: Observable<AllofferResponseTigoShop> =
                (fromServices { accountInformation } as BuybundleInteractor).getBuybundleDataTigoShop("", true)
                    .observeOn(AndroidSchedulers.mainThread())

            mBundleRequest.subscribe(
                { handleResults(it) },
                {
                    handleError(it)
                })

        }else {

            val BundleData =
                AESUtils.decrypt(fromServices { encryptedBundleData } as String)
            // Building a JSONObject first rejects text that is not a JSON object before Jackson
            // maps it.
            val jsonObject = JSONObject(BundleData)
            val jsonString = jsonObject.toString()
            val mapper = ObjectMapper()
            val jacksonObject: JsonNode = mapper.readTree(jsonString)
            val offlineBundleData: AllofferResponseTigoShop =
                mapper.treeToValue(jacksonObject, AllofferResponseTigoShop::class.java)

            fromServices { offlineShopHandler(bundleData = offlineBundleData) }

        }
    }

    private fun getTiledPresenter():TiledPresenter{
        // This throws if tiledPresenterDelegate was never assigned.
        return tiledPresenterDelegate.value
    }

    private fun handleWhitelistedError(t: Throwable){
    }

    override fun updateSensorMessage(commandMessage: String) {
    }

    @RequiresApi(api = 16)
    override fun updateSensorProgressBar(progress: Int?) {
    }

    class CallCheckMyIP(val cont: Context): AsyncTask<Void, Void, String>() {

        override
        fun doInBackground(vararg params: Void): String? {

            val url = "https://api.ipify.org"
            var c: HttpURLConnection? = null


            return try {
                c = URL(url).openConnection() as HttpURLConnection
                c!!.connect()
                c!!.inputStream.use { stream -> InputStreamReader(stream, Charsets.UTF_8).use { it.readText() } }

            }catch (e: Exception){
                var message = e.message
                Log.e("Error",message)
                ("")
            }

        }

        override
        fun onPostExecute(result: String?) {
            if(result!=null){

                if (result!=""){
                    cont.fromServices { publicIpDisplay(result) }
                }else {
                    cont.fromServices { ipLookupEmpty() }
                }

            }else {
                cont.fromServices { ipLookupFailed() }

            }
            Log.e("IPAddress", "-- $result")
            super.onPostExecute(result)

        }

    }


    private fun handleResults(bundleData: AllofferResponseTigoShop?) {
        if (bundleData != null) {
            // A response without sellPackageList is ignored. The packages and offers are applied
            // before the view is refreshed.
            if (null != bundleData.sellPackageList) {
                fromServices { applySellPackages(bundleData) }
                fromServices { applyBundleOffers(bundleData) }
                fromServices { refreshBundleView() }

            }

        }

    }

    private fun handleError(t: Throwable) {

        // HTTP errors are only logged and are not shown to the user.
        if (t is HttpException) {
            try {
                Log.e("Error", "HTTP Exception")
            } catch (e: IOException) {
                e.printStackTrace()
            }

        } else if (t.message != null) {

            // The session handler runs only while the fragment is attached. The match on "session"
            // ignores case.
            if (context != null) {
                if (t.message.toString().contains("session", true)) {
                    // session timeout encountered

                    fromServices { sessionErrorHandler(this@MoneyFragment) }
                }
            }
        }

    }



    companion object {


        private val TAG: String = MoneyFragment::class.java.simpleName
        fun newInstance(): MoneyFragment {
            Log.d(Companion.TAG,"\t --> new Fragment returned")
            return  MoneyFragment()
        }
    }

}
