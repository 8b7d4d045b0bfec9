/*
 * Gathers unrelated top-level helpers: locale-fixed date patterns, view-model lookup, a blocking
 * config fetch, an ad debug logging toggle, lenient %s formatting, cached instant-app detection,
 * hint propagation, Result/state conversion and binary readers. The only shared state is
 * instantAppCache and appContext, which isInstantApp2 reads and writes under its lock. Each
 * ByteBuffer reader advances the buffer by the bytes it consumes, so calls must follow the layout
 * of the data being parsed.
 */
package ads.util

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ads.core.AdDebugState
import app.ads.core.ConfigResult
import app.ads.core.DebugFlags
import app.ads.core.TaskLogger
import app.ads.core.ViewModelParams
import cc.ViewModelFactory
import com.google.android.gms.internal.ads.f2_2
import com.google.android.gms.internal.ads.h2_2
import com.google.android.gms.internal.ads.t_2
import com.google.android.gms.internal.ads.wa_2
import java.nio.ByteBuffer
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass
import mb.VersionUtils
import mc.HintProvider
import pb.CalendarUtils
import s1.Failure
import s1.Success
import u7.AdDebugUpdater

/**
 * Joins a date pattern and a time pattern with a space under Locale.US, so month names and AM/PM
 * stay English; e.g. (MEDIUM, SHORT) gives "MMM d, yyyy h:mm a". Any style other than the four
 * DateFormat constants throws IllegalArgumentException.
 */
fun createDateFormat(dateStyle: Int, timeStyle: Int): DateFormat {
    val datePart = when (dateStyle) {
        DateFormat.FULL -> "EEEE, MMMM d, yyyy"
        DateFormat.LONG -> "MMMM d, yyyy"
        DateFormat.MEDIUM -> "MMM d, yyyy"
        DateFormat.SHORT -> "M/d/yy"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
    }
    val timePart = when (timeStyle) {
        DateFormat.FULL, DateFormat.LONG -> "h:mm:ss a z"
        DateFormat.MEDIUM -> "h:mm:ss a"
        DateFormat.SHORT -> "h:mm a"
        else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
    }
    return SimpleDateFormat("$datePart $timePart", Locale.US)
}
/**
 * Resolves the ViewModel from the owner's store, invoking state and owner once each. With a
 * qualifier, its toString() becomes the provider key, so different qualifiers keep separate
 * instances of one class in the same store.
 */
fun <T : ViewModel> q1.a.getViewModel(
    qualifier: h8.a?,
    state: (() -> Bundle)?,
    owner: () -> ViewModelFactory,
    clazz: KClass<T>,
    parameters: (() -> v7.a)?
): T {
    val scope = this.a.g()
    val ownerDefinition = owner()
    val viewModelParams = ViewModelParams(
        clazz,
        qualifier,
        parameters,
        state?.invoke(),
        ownerDefinition.viewModelStore,
        ownerDefinition.registryOwner
    )
    // A saved-state aware factory is only used when both a registry owner and a state bundle exist.
    val viewModelProvider = ViewModelProvider(
        viewModelParams.viewModelStore,
        if (viewModelParams.registryOwner != null && viewModelParams.state != null) {
            l3.c_2(scope, viewModelParams)
        } else {
            l3.a(scope, viewModelParams)
        }
    )
    val javaClass = viewModelParams.clazz.java
    val paramsQualifier = viewModelParams.qualifier
    return if (paramsQualifier != null) {
        viewModelProvider.get(paramsQualifier.toString(), javaClass)
    } else {
        viewModelProvider.get(javaClass)
    }
}
/**
 * Blocks the calling thread for up to 50 seconds, waiting for the handler's queue e to yield a
 * ConfigResult.
 */
fun fetchConfigBlocking(
    context: Context,
    ph: wa_2,
    id: String,
    format: String,
    ignored: String,
    safeBrowsingConfig: f2_2
): ConfigResult {
    val handler = h2_2(
        context,
        ph,
        id,
        format,
        safeBrowsingConfig
    )
    val result: ConfigResult? = try {
        handler.e.poll(50000, TimeUnit.MILLISECONDS)
    } catch (e: InterruptedException) {
        // An interrupt is reported to handler.f with code 2009 and the exception, then treated
        // like a timeout.
        handler.f(2009, handler.h, e)
        null
    }
    // Reported with 3004 whether the wait succeeded, timed out or was interrupted.
    handler.f(3004, handler.h, null)
    if (result != null) {
        // Only a received result updates the shared f2_2.d: status 7 gives DISABLED and any other
        // status gives ENABLED.
        f2_2.d = if (result.status == 7) t_2.c_2.DISABLED else t_2.c_2.ENABLED
    }
    return result ?: h2_2.e()
}
/**
 * Starts an enablement update only when DebugFlags.flag is true, the global
 * development_settings_enabled setting is nonzero and AdDebugState.enabled is false.
 */
fun updateAdDebugLogging(context: Context) {
    var developerSettingsEnabled = false
    if (DebugFlags.flag.get() as Boolean) {
        try {
            if (Settings.Global.getInt(
                    context.contentResolver,
                    "development_settings_enabled",
                    0
                ) != 0
            ) {
                developerSettingsEnabled = true
            }
        } catch (e: Exception) {
            // A failed settings read counts as developer settings being off.
            CalendarUtils.logError("Fail to determine debug setting.", e)
        }
    }
    if (!developerSettingsEnabled) {
        return
    }
    // Read under AdDebugState.lock so it sees writes made by other holders of that lock.
    val enabled = synchronized(AdDebugState.lock) {
        AdDebugState.enabled
    }
    if (!enabled) {
        val task = AdDebugUpdater(context).updateEnablement()
        CalendarUtils.logInfo("Updating ad debug logging enablement.")
        TaskLogger.log(task, "AdDebugLogUpdater.updateEnablement")
    }
}
/**
 * Replaces each %s from left to right with the next argument and never throws on a bad argument;
 * other specifiers stay literal, and a null template reads as "null". Example: ("a=%s b=%s", 1)
 * gives "a=1 b=%s", and ("x=%s", 1, 2) gives "x=1 [2]".
 */
fun processTemplate(template: String?, vararg args: Any?): String {
    val templateString = template.toString()
    // The arguments are replaced in place by their string forms.
    @Suppress("UNCHECKED_CAST")
    val values = args as Array<Any?>
    var index = 0
    while (index < values.size) {
        val arg = values[index]
        // A null becomes "null"; a toString() that throws is logged and replaced by
        // "<class@hexhash threw ExceptionClass>", so one bad argument cannot abort formatting.
        values[index] = if (arg == null) {
            "null"
        } else {
            try {
                arg.toString()
            } catch (e: Exception) {
                val objectToString = arg.javaClass.name + '@' + Integer.toHexString(System.identityHashCode(arg))

                Logger.getLogger(
                    "com.google.common.base.Strings"
                ).logp(
                    Level.WARNING,
                    "com.google.common.base.Strings",
                    "lenientToString",
                    "Exception during lenientFormat for $objectToString",
                    e
                )
                val name = e.javaClass.name

                "<" + objectToString + " threw " + name + '>'
            }
        }
        index++
    }

    val builderLength = templateString.length + values.size * 16
    val builder = StringBuilder(builderLength)
    var templateStart = 0
    var argIndex = 0
    while (argIndex < values.size) {
        // Searches the template, not the builder, so text inserted from arguments is never taken
        // as a placeholder.
        val placeholderStart = templateString.indexOf("%s", templateStart)
        if (placeholderStart == -1) {
            break
        }
        builder.append(templateString, templateStart, placeholderStart)
        builder.append(values[argIndex])
        templateStart = placeholderStart + 2
        ++argIndex
    }

    builder.append(templateString, templateStart, templateString.length)
    // if we run out of placeholders, append the extra args in square braces
    if (argIndex < values.size) {
        builder.append(" [")
        builder.append(values[argIndex++])
        while (argIndex < values.size) {
            builder.append(", ")
            builder.append(values[argIndex++])
        }
        builder.append(']')
    }

    return builder.toString()
}
fun clamp(value: Int, start: Int, end: Int): Int {
    if (value < start) return start
    if (value > end) return end
    return value
}
/**
 * Cached isInstantApp2 answer, valid only while appContext matches the caller's application
 * context.
 */
var instantAppCache: Boolean? = null
var appContext: Context? = null
/**
 * Reuses the cached answer for the same application context; any other context triggers a fresh
 * check.
 */
@Synchronized
fun isInstantApp2(context: Context): Boolean {
    val applicationContext = context.applicationContext
    if (appContext != null &&
        instantAppCache != null &&
        appContext == applicationContext
    ) {
        return instantAppCache!!
    }
    // Cleared first so a check that throws leaves no stale answer to be reused.
    instantAppCache = null
    // Before O, the presence of the instant-apps runtime class on the caller's class loader is
    // taken as true.
    if (VersionUtils.isAtLeastO()) {
        instantAppCache = applicationContext.packageManager.isInstantApp
    } else {
        try {
            context.classLoader
                .loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
            instantAppCache = true
        } catch (e: ClassNotFoundException) {
            instantAppCache = false
        }
    }
    appContext = applicationContext
    return instantAppCache!!
}
/**
 * For a non-null connection whose editor has no hint, copies the hint of the nearest HintProvider
 * ancestor of v into info; the walk ends at the first parent that is not a View. The receiver is
 * returned as is.
 */
fun InputConnection?.applyHintText(info: EditorInfo, v: View): InputConnection? {
    if (this != null && info.hintText == null) {
        var parent = v.parent
        while (parent is View) {
            if (parent is HintProvider) {
                info.hintText = parent.getHint()
                break
            }

            parent = parent.parent
        }
    }
    return this
}
@Suppress("UNCHECKED_CAST")
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Result<T> {
    return if (state is Failure) Result.failure(state.exception) else Result.success(state as T)
}
/**
 * On success, the value is wrapped in Success with onCancellation when one is given, otherwise
 * stored bare; a failure becomes Failure.
 */
fun <T> toState(result: Result<T>, onCancellation: ((cause: Throwable) -> Unit)?): Any? {
    return result.fold(
        onSuccess = { if (onCancellation != null) Success(it, onCancellation) else it },
        onFailure = { Failure(it) }
    )
}
/**
 * Reads two bytes, high byte first, as an unsigned value in 0..65535; adding 256 undoes sign
 * extension. Example: FF 01 gives (255 shl 8) + 1 = 65281.
 */
fun ByteBuffer.readUShort(): Int {
    val high = get().toInt()
    val highValue = (if (high < 0) high + 256 else high) shl 8
    val low = get().toInt()
    return highValue + (if (low < 0) low + 256 else low)
}
/**
 * Reads an int in the buffer's byte order and adds 2^32 when it is negative, so -1 becomes
 * 4294967295.
 */
fun ByteBuffer.readUInt32(): Long {
    val longValue = this.int.toLong()
    return if (longValue >= 0) longValue else longValue + 4294967296L
}

/**
 * Reads the high word first; a high word of 2^31 or more turns negative after the shift and throws
 * before the low word is read, leaving the buffer 4 bytes further on.
 */
fun ByteBuffer.readUInt64(): Long {
    val l1 = readUInt32() shl 32
    if (l1 < 0) {
        throw RuntimeException(
            "I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt"
        )
    }
    val l2 = readUInt32()
    return l2 + l1
}
fun String?.nullToEmpty(): String {
    return this ?: ""
}

/**
 * Big-endian signed 16.16: the masks strip sign extension from the lower bytes while the top byte
 * keeps the sign. Examples: 00 01 80 00 is 98304/65536 = 1.5, and FF FF 00 00 is -1.0.
 */
fun ByteBuffer.readFixed1616(): Double {
    val bytes = ByteArray(4)
    get(bytes)
    val fixedPoint = ((bytes[0].toInt() shl 24) and 0xffffff.inv()) or
            ((bytes[1].toInt() shl 16) and 0xFF0000) or
            ((bytes[2].toInt() shl 8) and 0xFF00) or
            (bytes[3].toInt() and 0xFF)
    return fixedPoint / 65536.0
}
/**
 * Same signed assembly divided by 2^30; e.g. 40 00 00 00 gives 1.0, so results lie in [-2, 2).
 */
fun ByteBuffer.readFixed2330(): Double {
    val bytes = ByteArray(4)
    get(bytes)
    val fixedPoint = ((bytes[0].toInt() shl 24) and 0xffffff.inv()) or
            ((bytes[1].toInt() shl 16) and 0xFF0000) or
            ((bytes[2].toInt() shl 8) and 0xFF00) or
            (bytes[3].toInt() and 0xFF)
    return fixedPoint / 1_073_741_824.0
}
