/*
 * Collects device facts into a plain-text or HTML report, and wraps a few platform intents for
 * opening URLs, rating an app and composing e-mail. buildDeviceReport appends one section after
 * another to a single StringBuilder. It adds the telephony section only when READ_PHONE_STATE is
 * granted. The store helpers chain: rateThisApp resolves the running package name and calls
 * rateApp, which tries a market URI through openUrl when a store package is installed and
 * otherwise falls back to openStorePage. Each launcher checks resolveActivity first and returns
 * false instead of starting an intent nothing handles.
 */
package app.deviceinfo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Point
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import android.telephony.TelephonyManager
import app.log.Logger2
import androidx.core.content.ContextCompat
import app.util.StringUtil
import app.util2.CommonUtils
import java.util.UUID

object DeviceUtil {

    /**
     * Permission lint is suppressed here; the telephony reads below run only inside the
     * READ_PHONE_STATE check.
     */
    @SuppressLint("MissingPermission")
    fun buildDeviceReport(context: Context, htmlReport: Boolean): String {
        val reportBuilder = StringBuilder(300)
        // With htmlReport true every line ends in <br /> so the text can be rendered as HTML;
        // otherwise it ends in a newline.
        val separator: String = if (htmlReport) "<br />" else "\n"

        reportBuilder.append("OS:").append(separator)
        reportBuilder.append("* Api Level: ").append(Build.VERSION.SDK_INT).append(separator)
        reportBuilder.append("* Release: ").append(Build.VERSION.RELEASE).append(separator)

        reportBuilder.append("Device:").append(separator)
        reportBuilder.append("* Manufacturer: ").append(Build.MANUFACTURER).append(separator)
        reportBuilder.append("* Model: ").append(Build.MODEL).append(separator)
        reportBuilder.append("* Device: ").append(Build.DEVICE).append(separator)

        reportBuilder.append("Display: ").append(separator)
        val display = Point(
                context.resources.displayMetrics.widthPixels,
                context.resources.displayMetrics.heightPixels
        )
        reportBuilder.append("* Size (px): ").append(display.x).append(" x ").append(display.y).append(separator)

        val dm = context.resources.displayMetrics
        val density = dm.density
        // Dp values divide pixels by density and truncate: 1080 px at density 2.625 gives 411.43,
        // reported as 411.
        val displayDp = Point((dm.widthPixels / density).toInt(), (dm.heightPixels / density).toInt())
        reportBuilder.append("* Size (dp): ").append(displayDp.x).append(" x ").append(displayDp.y).append(separator)

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memi = ActivityManager.MemoryInfo()
        // getMemoryInfo fills memi in place; totalMem, availMem and threshold are byte counts
        // handed to CommonUtils.formatBytes.
        activityManager.getMemoryInfo(memi)
        reportBuilder.append("Memory:").append(separator)
        reportBuilder.append("* Total: ").append(CommonUtils.formatBytes(memi.totalMem)).append(separator)
        reportBuilder.append("* Available: ").append(CommonUtils.formatBytes(memi.availMem)).append(separator)
        reportBuilder.append("* Threshold: ").append(CommonUtils.formatBytes(memi.threshold)).append(separator)

        reportBuilder.append("Battery:").append(separator)
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without keeping a registration; a null result is logged and reported as not
        // plugged.
        reportBuilder.append("* Plugged: ").append(
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                        ?.let {
                            val plugged = it.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                            // Only AC and USB count as plugged; any other EXTRA_PLUGGED value,
                            // including the -1 default, gives false.
                            plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
                        } ?: run {
                    Logger2.warn("AndroidUtil", "Empty ACTION_BATTERY_CHANGED intent")
                    false
                }
        ).append(separator)
        reportBuilder.append("* Level: ").append(StringUtil.formatFloat(
                context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.let {
                    val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                    val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                    // Level is scaled to a percentage: level 45 with scale 100 gives 45.0, and
                    // level 3 with scale 4 gives 75.0; if either extra is absent the result is
                    // -1.0, which is then passed to StringUtil.formatFloat with 2.
                    return@let if (level != -1 && scale != -1) (level / scale.toFloat() * 100f) else -1.0f
                } ?: run {
                    Logger2.warn("AndroidUtil", "Empty ACTION_BATTERY_CHANGED intent")
                    -1.0f
                }, 2)
        ).append(separator)

        reportBuilder.append("Storage :").append(separator)
        reportBuilder.append("* Primary volume free space: ").append(
                CommonUtils.formatBytes(
                        if (isAndroidQOrLater()) {
                            val storageStatsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager
                            val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                            // From Q on, free bytes come from StorageStatsManager for the primary
                            // volume; a null volume uuid maps to StorageManager.UUID_DEFAULT, and
                            // any other uuid string is parsed with UUID.fromString.
                            storageStatsManager.getFreeBytes(
                                    if (storageManager.primaryStorageVolume.uuid == null) StorageManager.UUID_DEFAULT else UUID.fromString(
                                            storageManager.primaryStorageVolume.uuid
                                    )
                            )
                        } else {
                            // Before Q the usable space of the external storage directory is
                            // reported instead.
                            Environment.getExternalStorageDirectory().usableSpace
                        }
                )
        ).append(separator)

        // Without READ_PHONE_STATE the whole Telephony section, header included, is left out of
        // the report.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            reportBuilder.append("Telephony:").append(separator)
            reportBuilder.append("* SimOperator:").append(
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
                            ?: "N/A"
            ).append(separator)
            reportBuilder.append("* SimOperatorName:").append(
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
                            ?: "N/A"
            ).append(separator)
            // Unlike the operator fields, the serial number read catches any Throwable, such as a
            // SecurityException, and shows N/A instead of aborting the report.
            reportBuilder.append("* SimSerialNo:").append(
                    try {
                        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                                .simSerialNumber
                                ?: "N/A"
                    } catch (ignore: Throwable) {
                        "N/A"
                    }
            ).append(separator)
            reportBuilder.append("* IMEI:").append(
                    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).let { tm ->
                        when {
                            // From Q the IMEI read is guarded the same way; from O to below Q
                            // tm.imei is read unguarded, and before O getDeviceId is used because
                            // getImei exists only from O.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                                try {
                                    tm.imei ?: "N/A"
                                } catch (ignore: Throwable) {
                                    "N/A"
                                }
                            }
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> tm.imei ?: "N/A"
                            else -> {
                                tm.deviceId ?: "N/A"
                            }
                        }
                    }
            ).append(separator)
        }
        return reportBuilder.toString()
    }


    fun isAndroidQOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * check whether Google Play Store is installed.
     */
    fun isPlayStoreInstalled(context: Context): Boolean {
        // True when either store package is found; the second lookup runs only if the first finds
        // nothing.
        return isPackageInstalled(context, "com.android.vending") || isPackageInstalled(
                context,
                "com.google.market"
        )
    }

    /**
     * check whether the given package is installed.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Only NameNotFoundException maps to false; the returned package info and its
            // GET_ACTIVITIES data are not used.
            context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * open the application's page
     * if the play store is installed: the application will be shown from market uri
     * if the play store is missing: the application will be shown from a browser
     *
     * @param packageName the tagged package name
     * @return `true` if the package is successfully shown
     */
    fun rateApp(activity: Activity, packageName: String): Boolean {
        // Short-circuit order: the market URI is tried only when a store package is installed, and
        // the web page is opened only if that step was skipped or nothing resolved the market URI.
        return ((isPlayStoreInstalled(activity)
                && openUrl(activity, "market://details?id=$packageName", 0))
                || openStorePage(activity, packageName))
    }

    /**
     * open the applications page
     *
     * @param packageName the tagged package name
     * @return `true` if the package is successfully shown on a web browser
     */
    fun openStorePage(activity: Activity, packageName: String): Boolean {
        return openUrl(
                activity,
                "https://play.google.com/store/apps/details?id=$packageName",
                0
        )
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun rateThisApp(activity: Activity): Boolean {
        // Looks up the running app's own package; the declared NameNotFoundException propagates to
        // the caller.
        val pi = activity.packageManager.getPackageInfo(activity.packageName, 0)
        Logger2.debug("AndroidUtil", "Opening " + pi.applicationInfo.packageName + " in GP")
        return rateApp(activity, pi.applicationInfo.packageName)
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun openUrl(context: Context, url: String, flags: Int): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A flags value of 0 leaves the intent's flags unchanged, so every caller here keeps the
        // default launch behaviour.
        if (flags != 0) {
            intent.flags = flags
        }
        // A null result from resolveActivity means no activity handles the URL, so nothing is
        // started and false is returned.
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun sendEmail(
            activity: Activity,
            chooserTitle: String,
            recipientEmail: String,
            subject: String,
            emailBody: String
    ): Boolean {
        // The mailto: selector limits resolution to apps handling ACTION_SENDTO, while the
        // ACTION_SEND intent carries the recipient, subject and body extras.
        val selectorIntent = Intent(Intent.ACTION_SENDTO)
        selectorIntent.data = Uri.parse("mailto:")

        val emailIntent = Intent(Intent.ACTION_SEND)
        // EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped in a
        // one-element array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipientEmail))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody)
        emailIntent.selector = selectorIntent

        return if (emailIntent.resolveActivity(activity.packageManager) != null) {
            // The chooser is titled with chooserTitle and is only launched after an e-mail handler
            // resolved.
            val chooserIntent = Intent.createChooser(emailIntent, chooserTitle)
            activity.startActivity(chooserIntent)
            true
        } else {
            false
        }
    }
}
