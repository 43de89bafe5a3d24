/*
 * Fetches or reuses a personalization campaign's data for one property, then renders it, all under
 * a single time limit. The outer job wraps the whole sequence in withTimeout. The inner task first
 * sets the property's variationId, which the network fetch reads. It takes cached data when
 * caching is on, or downloads and parses it otherwise. It then marks the data READY, writes it
 * back as the cache and renders it on the main thread. The steps share state only through fields
 * of the PropertyProcessor, so each field must be set before the next step reads it.
 */
package app.personalization

import android.content.Context
import android.util.JsonReader
import com.webengage.sdk.android.Logger
import com.webengage.sdk.android.WebEngage
import com.webengage.sdk.android.utils.http.RequestMethod
import com.webengage.sdk.android.utils.http.RequestObject
import com.webengage.sdk.android.utils.http.WENetworkUtil
import app.model.CampaignData
import java.io.InputStream
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class DelayedCampaignJob (private val delayMillis: Long,
                          private val property: PropertyProcessor,
                          private val campaignId: String){
     /**
      * For example, a delayMillis of 2000 gives a 2500 ms limit. Past that, withTimeout throws
      * TimeoutCancellationException from this call and cancels the fetch or render still in
      * progress.
      */
     suspend fun run() {
        // The campaign gets its delay plus a 500 ms margin before it times out
        withTimeout(delayMillis + 500) { CampaignJobTask(property, campaignId).run() }
     }

    private class CampaignJobTask(private val property: PropertyProcessor, private val campaignId: String) {
        suspend fun run() {

            // If the key is missing, Kotlin's null-safe toString stores the text "null" instead of
            // throwing.
            property.variationId = property.parameters["variationId"].toString()
            val weProperty: WEProperty = property.weProperty
            // Cached data is used only when caching is enabled and a previous run has stored data;
            // otherwise the server is asked.
            if (weProperty.shouldCache() && weProperty.cachedCampaignData != null) {
                Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing campaign data, found cache data for weProperty as cache is enabled for ${property.targetViewIdentifier} and campaignId: $campaignId")
                property.campaignData = property.weProperty.cachedCampaignData
            } else {
                Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing campaign data, Starting downloading campaign data from the server for ${property.targetViewIdentifier} and campaignId: $campaignId")
                // The fetch runs in the campaign scope's context but under this coroutine's Job,
                // so the timeout also stops it.
                property.campaignData = withContext(property.campaignScope.coroutineContext.minusKey(Job)) {
                    NetworkFetchTask(property, campaignId).run()
                }
            }
            // campaignData must be non-null here, or the non-null assertion throws; the network
            // fetch returns null after a failed request.
            property.campaignData!!.status = CampaignStatus.READY
            // The result is stored even when caching is disabled, but shouldCache() gates whether
            // a later run reads it.
            property.weProperty.cachedCampaignData  = property.campaignData

            // Rendering switches to the main thread in the campaign scope's context but under this
            // coroutine's Job, so the timeout also stops it.
            property.campaignTemplate = withContext(property.campaignScope.coroutineContext.minusKey(Job) + Dispatchers.Main) {
                CampaignRenderTask(property, campaignId).run()
            }

        }


        /**
         * Builds the template URL and posts the request through the SDK's network utility. It maps
         * the HTTP status to either the body text or a failure marker, then parses the body into
         * CampaignData.
         */
        private class NetworkFetchTask(
            private val property: PropertyProcessor,
            private val campaignId: String
        ) {
             suspend fun run(): CampaignData? {

                // Both ids must be present as Strings; the unchecked casts throw if either is
                // missing or has another type.
                val cuid = property.userIds["cuid"] as String
                val luid = property.userIds["luid"] as String

                val params = if (property.parameters["params"] != null) property.parameters["params"] as String else null

                // The activity must still be alive here, or the assertion throws; only its
                // application context is kept for the request.
                val applicationContext =  property.activityRef.get()!!.applicationContext
                val contextWeakReference: WeakReference<Context?> = WeakReference(applicationContext)
                val variationId = property.variationId
                val baseUrl = property.baseUrl

                val startTime = System.currentTimeMillis()
                val headers: MutableMap<String, String> = LinkedHashMap<String, String>()

                headers["Content-Type"] = "application/json";
                headers["Content-Encoding"] = "gzip"

                // The path has the form
                // baseUrl/users/<key>/<luid>/templates/APP_PERSONALIZATION-<variationId>. For
                // example, luid L1 and variationId V9 end it with
                // /L1/templates/APP_PERSONALIZATION-V9.
                val requestUrl: String = StringBuilder(baseUrl).append("/users/").append(WebEngage.get().webEngageConfig.webEngageKey).append("/").append(luid).append("/templates/APP_PERSONALIZATION-").append(variationId).also {
                    // The cuid query is added only for a non-empty cuid. URLEncoder form-encodes
                    // it, so "a b" becomes "a+b". An encoding failure leaves the query off.
                    if (cuid.isNotEmpty()) {
                        try {
                            val encodedCUID: String = URLEncoder.encode(cuid, "UTF-8")
                            it.append("?cuid=")
                            it.append(encodedCUID)
                        } catch (e: UnsupportedEncodingException) { }
                    }

                }.toString()

                var data: CampaignData? = null
                var responseData = ""
                val requestObject = RequestObject.Builder(requestUrl, RequestMethod.POST, contextWeakReference.get()).setCachePolicy(3).setParams(params).setHeaders(headers).build()
                val responseMap = WENetworkUtil.makeRequest(contextWeakReference.get(), requestObject, true, true)
                // Only status 200 yields the response body. A 401 becomes UNAUTHORIZED_REQUEST,
                // and every other status becomes CAMPAIGN_FETCHING_FAILED.
                responseData = if (responseMap.get("status") == 200) WENetworkUtil.readEntireStream(responseMap.get("data") as? InputStream)
                else if (responseMap.get("status") == 401) "UNAUTHORIZED_REQUEST"
                else "CAMPAIGN_FETCHING_FAILED"
                // The response stream is closed whatever the status; a failure to close is only
                // logged.
                try {
                    (responseMap.get("data") as? InputStream)?.close()
                } catch (e: Exception) {
                    Logger.e("WebEngage-Inline","Network exception: ${e} ")
                }
                val endtime = System.currentTimeMillis()
                // A body equal to any of these markers counts as a failure. The whole campaign
                // scope is then cancelled with the marker as its message, and null is returned.
                if (responseData == "CAMPAIGN_FETCHING_FAILED" || responseData == "RESOURCE_FETCHING_FAILED" || responseData == "UNAUTHORIZED_REQUEST") {
                    Logger.d("WebEngage-Inline", "PropertyProcessor -> Processing campaign data, campaign data fetching failed from the server for ${property.targetViewIdentifier} and campaignId: $campaignId with reason $responseData")
                    property.campaignScope.cancel(CancellationException(responseData))
                } else {
                    data = CampaignDataParser().parse(JsonReader(StringReader(responseData)), property.targetViewIdentifier)
                }

                return data

            }

        }

        private class CampaignRenderTask(
            private val property: PropertyProcessor,
            private val campaignId: String
        ) {

             /**
              * Hands the data and scope set by the earlier steps to
              * PropertyProcessor.renderCampaign and returns its template, which may be null.
              */
             suspend fun run(): CampaignTemplate? {
                return  PropertyProcessor.renderCampaign(property, campaignId, property.campaignData, property.campaignScope)
            }

        }
    }
}
