/*
 * Adds ads to the shared calculator main screen: a banner, and a rewarded ad that a drawer item
 * shows. onCreate schedules both loads after a delay. onNavItemSelected checks connectivity, then
 * shows the rewarded ad or requests a fresh one. The pause, resume and destroy overrides forward
 * to the banner once it exists.
 */
package com.valvanix.investmentcalc.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdView
import com.valvanix.investmentcalc.R
import analytics.Analytics
import app.util2.awaitDelay
import ads.AdHelper
import ads.BannerAdListener
import ads.RewardedAdCallback
import app.inputdialog.InputDialogFragment
import config.AppConfig
import kotlinx.coroutines.launch
import com.google.android.gms.ads.rewarded.RewardedAd

class MainActivity : app.calculators.MainActivity() {

  /**
   * Resolved on first access: the test unit id when AppConfig.isDebug, otherwise the real one.
   */
  private val rewardedAdUnitId by lazy {
    getString(
        if (AppConfig.isDebug)
          R.string.test_ad_unit_id_rewarded
        else
          R.string.ad_unit_id_rewarded)
  }

  /**
   * Replaced by a new load after each show, through the callback, and whenever the item is tapped
   * while it is not loaded.
   */
  var rewardedAd: RewardedAd? = null

  private var adView: AdView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // If the superclass already finished the activity, no ad loading is scheduled.
    if (isFinishing)
      return

    // Ads start loading 5000 ms after creation. Until then adView and rewardedAd stay null.
    lifecycleScope.launch {
      awaitDelay(5000)
      adView = findViewById<AdView>(R.id.adView).apply {
        adListener = BannerAdListener(this)
        loadAd(AdHelper.createAdRequest())
      }
      rewardedAd = AdHelper.loadRewardedAd(applicationContext, rewardedAdUnitId)
    }

  }

  override fun onNavItemSelected(item: MenuItem?, id: Int) {
    super.onNavItemSelected(item, id)
    when (id) {
      R.id.nav_support_our_work -> {
        // Any null along the way (no service, no active network, no capabilities) becomes false
        // through the trailing ?: false.
        val internetConnectionAvailable: Boolean =
          (this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              @Suppress("DEPRECATION")
              activeNetworkInfo?.isConnected
            } else {
              // From Q on, a network counts only if it has a cellular, Wi-Fi or Ethernet transport
              // together with the internet capability.
              getNetworkCapabilities(activeNetwork)?.run {
                (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    && hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
              }
            }
          } ?: false

        if (!internetConnectionAvailable) {
          if (canShowDialogs) {
            val settingsStr = getString(R.string.warning_internet_connection_unavailable)
            InputDialogFragment.createMessageDialog(supportFragmentManager, settingsStr)
          }
        } else {
          // Until the delayed load has run, rewardedAd is null and tapping the item shows nothing.
          if (rewardedAd != null) {
            if (rewardedAd!!.isLoaded) {
              rewardedAd!!.show(this, RewardedAdCallback(this) {
                rewardedAd = AdHelper.loadRewardedAd(applicationContext, rewardedAdUnitId)
              })

            } else {
              if (AppConfig.isDebug)
                logDebug("Requesting new Interstitial one...")

              // The ad that is not ready is dropped for a fresh request, and the user is asked to
              // try again.
              rewardedAd = AdHelper.loadRewardedAd(applicationContext, rewardedAdUnitId)

              showMessage(R.string.ad_loading_try_again)
            }
          }
        }
        // Logged on every branch for this item, including when offline.
        Analytics.logUiEvent("drawer", "sponsors_message")
      }
    }
  }

  override fun onPause() {
    // adView stays null until the delayed load, so the lifecycle calls skip it until then; pausing
    // happens before super and resuming after it.
    if (adView != null) {
      adView!!.pause()
    }
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    if (adView != null) {
      adView!!.resume()
    }
  }

  override fun onDestroy() {
    if (adView != null)
      adView!!.destroy()
    super.onDestroy()
  }

}
