/*
 * Shows an About screen built from preferences, with entries for app name and version, feedback,
 * bug reports, translation help, more apps, a pro version and a privacy policy. The activity
 * copies its launch extras into arguments for AboutFragment, and the fragment reads them in
 * onCreatePreferences to pick icons, hide entries and choose a store. Clicks on any entry go
 * through onPreferenceClick, which starts an intent or shows a dialog and falls back to
 * showWarning when nothing can handle the intent. Taps on the version entry flow through
 * clickSubject into a subscription that lives from onStart to onStop. The tag of the translation
 * dialog is saved in onSaveInstanceState so that onViewCreated can dismiss that dialog after
 * recreation.
 */
package com.valvanix.android.lib.kore.uix

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.ResultReceiver
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen

import app.store.CurrencyStore as Store
import app.deviceinfo.DeviceUtil
import androidx.fragment.app.DialogFragment
import app.flow.BaseActivity
import app.inputdialog.InputDialogFragment
import app.log.Logger2
import app.log.LogLevel
import app.util.StringUtil

import com.valvanix.investmentcalc.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class AboutV4Activity: BaseActivity() {
    override fun getTAG(): String {
        return "AboutV4Activity"
    }

    /**
     * Builds the argument bundle from the launching intent, using the same keys and defaults that
     * AboutFragment reads back, so a missing extra behaves the same on both sides. Any exception
     * raised during setup goes to showError instead of crashing the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            Logger2.debug(getTAG(), "onCreate, savedInstanceState: $savedInstanceState")

            setContentView(R.layout.activity_about)

            val fragment = AboutFragment()
            intent?.let {
                val bundle = Bundle()
                bundle.putString("about_activity_flavorname", it.getStringExtra("about_activity_flavorname"))
                bundle.putString("about_activity_proversionid", it.getStringExtra("about_activity_proversionid"))
                bundle.putBoolean("about_activity_lightTheme", it.getBooleanExtra("about_activity_lightTheme", false))
                bundle.putBoolean("about_activity_show_privacy_policy", it.getBooleanExtra("about_activity_show_privacy_policy", true))
                // 2 selects the Samsung store, anything else Google Play
                bundle.putInt("about_activity_store", it.getIntExtra("about_activity_store", Store.GOOGLE.typeId))
                fragment.arguments = bundle
            }

            // Only on a first start: after recreation the fragment manager has restored the
            // AboutFragment, which closes a dialog left over from before.
            if (savedInstanceState == null) supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.about_content_frame, fragment)
                    .commit()
        }
        catch (e: Exception) {
            showError(e, e.message ?: "")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like the back button and finishes this screen; every
            // other item is left to BaseActivity.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The fields below are filled in onCreatePreferences and are later used by the click handlers
     * to build email subjects and store links.
     */
    class AboutFragment : PreferenceFragmentCompat(), Preference.OnPreferenceClickListener {
        private var flavorName: String? = null
        private var proVersionId: String? = null
        private var lightTheme = false
        private var showPrivacyPolicy = false
        private var store: Store = Store.GOOGLE
        private var appName: String? = null
        private var appVersion: String? = null
        /**
         * Tag of the input dialog opened by the translate entry. It is saved with the instance
         * state and used after recreation to find and dismiss that dialog.
         */
        private var lastShowedDialogTag: String? = null
        //region disposables
        private val clickSubject: PublishSubject<Boolean> = PublishSubject.create<Boolean>()
        /**
         * Set in onStart and disposed in onStop, so taps are only counted while the fragment is
         * started; PublishSubject does not replay taps made while nobody is subscribed.
         */
        private var disposable: Disposable? = null
        //endregion

        override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
            Logger2.debug("AboutV4Activity_AboutFragment", "onCreatePreferences, bundle: $bundle, rootKey: $rootKey")
            addPreferencesFromResource(R.xml.pref_about)

            // The fields are reset before the arguments are read, so a fragment without arguments
            // shows the privacy policy, hides the pro entry and uses Store.GOOGLE.
            flavorName = null
            proVersionId = null
            lightTheme = false
            showPrivacyPolicy = true
            store = Store.GOOGLE

            arguments?.let {
                flavorName = it.getString("about_activity_flavorname", null)
                proVersionId = it.getString("about_activity_proversionid", null)
                lightTheme = it.getBoolean("about_activity_lightTheme", false)
                showPrivacyPolicy = it.getBoolean("about_activity_show_privacy_policy", true)
                // Any store id other than Store.SAMSUNG's typeId, including a missing one, maps to
                // Store.GOOGLE.
                store = if (it.getInt("about_activity_store", Store.GOOGLE.typeId) == Store.SAMSUNG.typeId) Store.SAMSUNG else Store.GOOGLE
            }

            try {
                activity?.let {
                    // A labelRes of 0 means the manifest has no label resource, so the name falls
                    // back to "TestApplication".
                    appName = it.packageManager.getPackageInfo(it.packageName, 0).applicationInfo.labelRes.let { labelRes -> if (labelRes == 0) null else it.getString(labelRes) } ?: "TestApplication"
                    // The version reads as name#code; for versionName "2.1" and version code 57 it
                    // becomes "2.1#57". longVersionCode is only read on API 28 and later.
                    appVersion = it.packageManager
                            .getPackageInfo(it.packageName, 0)
                            .let {  pa ->
                                "${pa.versionName}#${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) pa.longVersionCode else pa.versionCode.toLong()}"
                            }
                    // The !! makes these keys required in pref_about; a missing key throws a
                    // NullPointerException that the NameNotFoundException handler does not catch.
                    findPreference<Preference>("pref_about_app_name")!!.title = appName
                    val versionPreference = findPreference<Preference>("pref_about_version")!!
                    versionPreference.summary = appVersion
                    applyIconAndVisibility(versionPreference, if (lightTheme) R.drawable.ic_info_outline_24 else R.drawable.ic_info_outline_24_white, true)
                }
            }
            catch (e: PackageManager.NameNotFoundException) {
                Logger2.log(LogLevel.ERROR, "AboutV4Activity_AboutFragment", e.message, e)
            }

            // Each entry gets the dark icon on a light theme and the white variant otherwise.
            updatePreferenceIcon("pref_about_feedback", if (lightTheme) R.drawable.ic_mail_outline_24 else R.drawable.ic_mail_outline_24_white)
            updatePreferenceIcon("pref_about_report_bug", if (lightTheme) R.drawable.ic_report_problem_24 else R.drawable.ic_report_problem_24_white)
            updatePreferenceIcon("pref_about_translate", if (lightTheme) R.drawable.ic_translate_24 else R.drawable.ic_translate_24_white)
            updatePreferenceIcon("pref_about_more_apps", if (lightTheme) R.drawable.ic_shop_24 else R.drawable.ic_shop_24_white)

            val lockIcon = if (lightTheme) R.drawable.ic_lock_24 else R.drawable.ic_lock_24_white
            applyIconAndVisibility(findPreference<Preference>("pref_privacy_policy")!!, lockIcon, showPrivacyPolicy)

            val shopIcon = if (lightTheme) R.drawable.ic_shop_24 else R.drawable.ic_shop_24_white
            // The pro entry stays only when a pro version id was passed in.
            applyIconAndVisibility(findPreference<Preference>("pref_about_get_pro_version")!!, shopIcon, StringUtil.isNotEmpty(proVersionId))
        }

        /**
         * Throws when key is not in the preference XML.
         */
        private fun updatePreferenceIcon(key: String, iconId: Int, isVisible: Boolean = true) {
            applyIconAndVisibility(findPreference<Preference>(key)!!, iconId, isVisible)
        }

        /**
         * Each preference passed here gets this fragment as its click listener, so
         * onPreferenceClick sees every entry except the app name.
         */
        private fun applyIconAndVisibility(p: Preference, iconId: Int, isVisible: Boolean) {
            p.onPreferenceClickListener = this
            p.setIcon(iconId)

            // Hidden preferences are removed from the screen
            if (!isVisible) {
                val parent = findPreference<PreferenceScreen>("pref_about")!!
                parent.removePreference(p)
            }
        }

        /**
         * Returns true for each key handled below and false for any other key, which leaves the
         * click to the default preference handling.
         */
        override fun onPreferenceClick(preference: Preference): Boolean {
            when(preference.key) {
                "pref_about_version" -> {
                    // Only records the tap; the subscription built in onStart decides whether
                    // enough taps arrived close together.
                    clickSubject.onNext(true)

                    return true
                }

                "pref_about_feedback" -> {
                    val currentActivity = requireActivity()
                    val chooserTitle = getString(R.string.intent_send_email_via)
                    val emailTo = getString(R.string.email_support_valvanix)
                    val subject = "$appName $appVersion Feedback"

                    // The SENDTO selector with a mailto: URI limits the chooser to email apps,
                    // while the SEND intent carries the recipient, the subject and an empty body.
                    val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
                    val emailIntent = Intent(Intent.ACTION_SEND)
                            .putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
                            .putExtra(Intent.EXTRA_SUBJECT, subject)
                            .putExtra(Intent.EXTRA_TEXT, "")
                    emailIntent.selector = emailSelectorIntent

                    // The chooser is only started when some activity can resolve the email intent;
                    // otherwise the user gets a warning.
                    val isStarted = if (emailIntent.resolveActivity(currentActivity.packageManager) != null) {
                        currentActivity.startActivity(Intent.createChooser(emailIntent, chooserTitle))
                        true
                    } else {
                        false
                    }

                    if (!isStarted) showWarning(R.string.warn_app_for_intent_not_found)

                    return true
                }

                "pref_about_translate" -> {
                    val baseActivity = getBaseActivity()!!

                    // The dialog reports its result to chooserResultReceiver, which starts the
                    // translation email when it gets RESULT_OK.
                    InputDialogFragment.createWithDefaults(baseActivity.supportFragmentManager,
                            null,
                            getString(R.string.info_help_translate),
                            chooserResultReceiver)
                            .let { dialog -> dialog.arguments ?: throw IllegalStateException("Fragment $dialog does not have any arguments.") }
                            .let {bundle ->
                                lastShowedDialogTag = bundle.getString("bundle_key_tag") ?: ""
                            }

                    return true
                }

                "pref_about_report_bug" -> {
                    // The body consists of a request for details, the device report, a line like
                    // "App version: 2.1#57(free)", a separator and a placeholder for the user's
                    // description.
                    val emailText = StringBuilder(400)
                    emailText.append("If this is a bug report, please add as much information about your environment as possible, including this debug info:\n\n")
                    emailText.append(DeviceUtil.buildDeviceReport(requireActivity(), false))
                    emailText.append('\n')
                    emailText.append("App version: ")
                    emailText.append(appVersion)
                    if (StringUtil.isNotEmpty(flavorName)) {
                        emailText.append('(').append(flavorName).append(')')
                    }
                    emailText.append("\n--------------------------------\n")
                    .append(">> Describe your problem here <<")

                    // sendEmail returns false when nothing could be started, which leads to a
                    // warning.
                    val isStarted = DeviceUtil.sendEmail(requireActivity(),
                            getString(R.string.intent_send_email_via),
                            getString(R.string.email_support_valvanix),
                            "$appName $appVersion Bug Report", emailText.toString())

                    if (!isStarted) showWarning(R.string.warn_app_for_intent_not_found)

                    return true
                }

                "pref_about_more_apps" -> {
                    activity?.let {
                        // Store.SAMSUNG opens the seller page in the store app, or else on the
                        // web; every other store searches by publisher name.
                        when(store) {
                            Store.SAMSUNG -> {
                                it.getString(R.string.samsung_seller_deep_link_id).let { storeId ->
                                    val uri = "samsungapps://SellerDetail/$storeId"
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                    // NEW_TASK opens the store in its own task rather than in this
                                    // one.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                                    val isStartedInternal = if (intent.resolveActivity(it.packageManager) != null) {
                                        it.startActivity(intent)
                                        true
                                    }
                                    else false

                                    // Fall back to the store web page when the store app is missing
                                    if (!isStartedInternal) {
                                        val webpage = "http://www.samsungapps.com/appquery/sellerProductList.as?SellerID=$storeId"
                                        val siteIntent = Intent(Intent.ACTION_VIEW, Uri.parse(webpage))

                                        // When neither the app link nor the web page resolves,
                                        // nothing is opened and no warning is shown, unlike the
                                        // other branch.
                                        if (siteIntent.resolveActivity(it.packageManager) != null) {
                                            it.startActivity(siteIntent)
                                        }
                                    }
                                }
                            }

                            else -> {
                                val publisherName = it.getString(R.string.google_publisher_name)
                                // The market: scheme is used only when DeviceUtil reports the Play
                                // Store as installed; otherwise the same search is opened as a web
                                // page.
                                val uri = if (DeviceUtil.isPlayStoreInstalled(it)) "market://search?q=pub:$publisherName" else "http://play.google.com/store/search?q=pub:$publisherName"
                                val isStarted: Boolean = DeviceUtil.openUrl(it, uri, 0)

                                if (!isStarted) showWarning(R.string.warn_app_for_intent_not_found)
                            }
                        }
                    }

                    return true
                }

                "pref_about_get_pro_version" -> {
                    if (StringUtil.isNotEmpty(proVersionId)) {
                        // rateApp is given the pro version's id and returns false when nothing
                        // could be started, which leads to a warning.
                        if (!DeviceUtil.rateApp(requireActivity(), proVersionId!!)) showWarning(R.string.warn_app_for_intent_not_found)
                    } else {
                        Toast.makeText(activity?.applicationContext!!, "PRO version id not found", Toast.LENGTH_LONG).show()
                    }

                    return true
                }

                "pref_privacy_policy" -> {
                    // The policy URL comes from resources and is opened only when some activity
                    // can view it.
                    val isStarted = requireActivity().let {
                        val uri = getString(R.string.privacy_policy_url)

                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                        if (intent.resolveActivity(it.packageManager) != null) {
                            it.startActivity(intent)
                            true
                        }
                        else {
                            false
                        }
                    }

                    if (!isStarted) showWarning(R.string.warn_app_for_intent_not_found)

                    return true
                }
            }

            return false
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            Logger2.debug("AboutV4Activity_AboutFragment", "onCreatePreferences, savedInstanceState: $savedInstanceState")
        }

        /**
         * Saves the preference screen's hierarchy state together with the dialog tag, which
         * onViewCreated reads back.
         */
        override fun onSaveInstanceState(bundle: Bundle) {
            Logger2.debug("AboutV4Activity_AboutFragment", "onSaveInstanceState, outState: $bundle")
            this.preferenceManager.preferenceScreen?.let { preferenceScreen ->
                val preferencesState = Bundle()
                preferenceScreen.saveHierarchyState(preferencesState)
                bundle.putBundle("android:preferences", preferencesState)
            }

            bundle.putString("aboutv4activity_last_showed_dialog_tag", lastShowedDialogTag)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            Logger2.debug("AboutV4Activity_AboutFragment", "onViewCreated, savedInstanceState: $savedInstanceState")
            super.onViewCreated(view, savedInstanceState)

            // Runs only after recreation; on a first start there is no saved tag to look up.
            if (savedInstanceState != null) {
                lastShowedDialogTag = savedInstanceState.getString("aboutv4activity_last_showed_dialog_tag")
                Logger2.debug("AboutV4Activity_AboutFragment", "onViewCreated, _lastShowedDialogTag: $lastShowedDialogTag")

                // A dialog restored from the previous state is closed
                if (StringUtil.isNotEmpty(lastShowedDialogTag)) {
                    // The dialog is looked up by its tag in the fragment's own manager; the cast
                    // assumes the fragment under that tag is a DialogFragment.
                    requireFragmentManager().findFragmentByTag(lastShowedDialogTag)?.let { dialog ->
                        Logger2.debug("AboutV4Activity_AboutFragment", "onViewCreated, destroying dialog: ${lastShowedDialogTag!!}")
                        (dialog as DialogFragment).dismiss()
                    }
                }
            }
        }

        override fun onStart() {
            super.onStart()

            // Shows the device report after at least five quick taps on the version entry
            disposable = clickSubject
                    .buffer(clickSubject.debounce(500, TimeUnit.MILLISECONDS, Schedulers.computation()))
                    .filter(AtLeastFiveItemsPredicate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { list ->
                        Logger2.debug("AboutV4Activity", "isVisible: $isVisible, mClickCount: ${list.size}, thread: ${Thread.currentThread().name}")

                        // The dialog is only shown while the fragment is still added, attached,
                        // not being removed and has a view, because the list may arrive while the
                        // fragment is going away.
                        if (!isRemoving && activity != null && !isDetached && isAdded && view != null) {
                            Log.d("Fragment", "isSafe, this: $this")

                            getBaseActivity()?.let {
                                InputDialogFragment.createMessageDialog(it.supportFragmentManager,
                                        DeviceUtil.buildDeviceReport(it, true))
                            }
                        } else {
                            Log.d("Fragment", "notSafe, this: $this")
                        }
                    }
        }

        override fun onStop() {
            // Stops the tap subscription; onStart builds a new one the next time the fragment
            // starts.
            disposable?.dispose()

            super.onStop()
        }

        private fun getBaseActivity(): BaseActivity? = activity as BaseActivity?

        private fun showWarning(resourceId: Int) {
            getBaseActivity()?.let {
                val message = it.getString(resourceId)

                // The thread check matters for chooserResultReceiver, whose callback may arrive
                // off the main thread.
                if (!it.isResumed || Looper.getMainLooper().thread.id != Thread.currentThread().id) {
                    it.showToast(message)
                } else {
                    InputDialogFragment.createMessageDialog(it.supportFragmentManager, message)
                }
            }
        }

        //region insideClasses
        private object AtLeastFiveItemsPredicate: Predicate<List<Boolean>> {
            /**
             * Five is the minimum number of quick taps that opens the device report.
             */
            override fun test(list: List<Boolean>): Boolean {
                return list.size >= 5
            }
        }

        /**
         * Created with a null Handler, so onReceiveResult runs on whichever thread sends the
         * result rather than being posted to the main thread.
         */
        private val chooserResultReceiver =
            object: ResultReceiver(null) {
                override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                    // Only an OK result from the translation dialog starts the email; any other
                    // result code is ignored. The email is built like the feedback one, with a
                    // Translate subject.
                    if (resultCode == Activity.RESULT_OK) {
                        activity?.let {
                            val chooserTitle = getString(R.string.intent_send_email_via)
                            val emailTo = getString(R.string.email_support_valvanix)
                            val subject = "$appName $appVersion Translate"

                            val emailSelectorIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
                            val emailIntent = Intent(Intent.ACTION_SEND)
                                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(emailTo))
                                    .putExtra(Intent.EXTRA_SUBJECT, subject)
                                    .putExtra(Intent.EXTRA_TEXT, "")
                            emailIntent.selector = emailSelectorIntent

                             val isStarted = if (emailIntent.resolveActivity(it.packageManager) != null) {
                                 it.startActivity(Intent.createChooser(emailIntent, chooserTitle))
                                 true
                             } else {
                                 false
                             }

                            if (!isStarted) showWarning(R.string.warn_app_for_intent_not_found)
                        }
                    }
                }
            }
        //endregion

    }
}
