/*
 * Gathers helpers for an image-loading layer and a few general utilities. The image helpers take a
 * request or result and pick a bitmap, a fetcher, a drawable or whether to skip a transition.
 * Integer extensions classify status codes and the rules for moving between them. There are also
 * little-endian byte readers, a view model lookup, radix and character checks, fatal-error
 * rethrowing and a file-content hash usable as a file name.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Base64
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import app.compat.getDrawableCompat
import app.container.getContainer
import app.di.Qualifier
import app.fetch.Fetcher
import app.lifecycle.ViewModel
import app.owner.ViewModelFactory
import app.parameters.CreationExtras
import app.request.ImageRequest
import app.request.ImageResult
import app.request.SuccessResult
import app.size.OriginalSizeResolver
import app.size.ViewSizeResolver
import app.target.ViewTarget
import app.viewmodel.resolveViewModel
import kotlin.reflect.KClass
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

fun extractBitmap(result: ImageResult): Bitmap? {
    // The cast throws ClassCastException for any result that is not a SuccessResult; among
    // successes, only a BitmapDrawable yields a bitmap.
    val drawable = (result as SuccessResult).drawable
    return when (drawable) {
        is BitmapDrawable -> drawable.bitmap
        else -> null
    }
}

fun <T : Any> ImageRequest.findFetcher(data: T): Fetcher<T>? {
    // Returns null when the request carries no fetcher, and throws IllegalStateException when the
    // fetcher's declared type is not a supertype of the data's class.
    val (fetcher, fetcherType) = fetcherAndType ?: return null

    // Ensure the fetcher can handle the data type.
    if (!fetcherType.isAssignableFrom(data.javaClass)) {
        error("${fetcher.javaClass.name} cannot handle data with type ${data.javaClass.name}.")
    }

    // Generics are erased, so this cast is not checked at run time; the assignability test above
    // is what ties the fetcher to the data's class.
    @Suppress("UNCHECKED_CAST")
    return fetcher as Fetcher<T>
}

fun shouldDisableTransition(request: ImageRequest): Boolean {
    // Branches on the precision's position in its enum: the first never disables the transition,
    // the second always does, and the third depends on the target and size resolver.
    return when (request.precision.ordinal) {
        0 -> false
        1 -> true
        2 -> {
            // True when the target is the image view that the size resolver measures.
            val target = request.target
            if (target is ViewTarget<*> && target.view is ImageView) {
                val sizeResolver = request.sizeResolver
                if (sizeResolver is ViewSizeResolver && sizeResolver.view === target.view) return true
            }

            // Otherwise only when no size resolver was set and the original size is used.
            request.parameters.sizeResolver == null && request.sizeResolver is OriginalSizeResolver
        }
        else -> throw NoWhenBranchMatchedException()
    }
}

fun ImageRequest.resolveDrawable(drawable: Drawable?, @DrawableRes resId: Int?, orElse: Drawable?): Drawable? = when {
    drawable != null -> drawable
    // A resource id of 0 means no drawable, so the result is null even when orElse is set; orElse
    // is used only when both drawable and resId are null.
    resId != null -> if (resId == 0) null else context.getDrawableCompat(resId)
    else -> orElse
}

fun Int.isWaiting() = this == 2 || this == 7 || this == 3

fun Int.isDone() = this == 5	|| this == 6 || this == 4

/**
 * From 5 only 5 is allowed, from 6 only 6 or 5, and from 4 only 4; 3 may not move to 2, 7, 1 or 8,
 * and 2 may not move to 1 or 8. Any other starting code is never blocked, e.g. 6.isBlocked(5) is
 * false and 6.isBlocked(4) is true.
 */
fun Int.isBlocked(target: Int): Boolean {
	if (this == 5) {
		if (target != 5) return true
	}

	if (this == 6 && target != 6 && target != 5) return true

	if (this == 4 && target != 4) return true

	if (this == 3 && (target == 2 || target == 7 || target == 1 || target == 8)) return true

	return this == 2 && (target == 1 || target == 8)
}

/**
 * Little-endian: the byte at index is the low half, e.g. 0x34 then 0x12 gives 0x1234; masking with
 * 0xff drops the sign extension of negative bytes.
 */
fun readUnsignedShort(bytes: ByteArray, index: Int): Int {
	val byte1 = bytes[index].toUShort().toInt() and 0xff
	val byte2 = bytes[index + 1].toUShort().toInt() and 0xff
	return (byte2 shl 8) or byte1
}


/**
 * Reads four bytes from index, low short first, and returns a Long so values above Int.MAX_VALUE
 * stay positive.
 */
fun readUnsignedInt(bytes: ByteArray, index: Int): Long {
	val short1 = readUnsignedShort(bytes, index).toLong()
	val short2 = readUnsignedShort(bytes, index + 2).toLong()
	return (short2 shl 16) or short1
}

fun <T : ViewModel> ComponentActivity.obtainViewModel(
    qualifier: Qualifier?,
    parameters: (() -> Bundle)?,
    owner: () -> ViewModelFactory,
    factoryProducer: KClass<T>,
    stateRegistryProducer: () -> CreationExtras
): T {
    // Only the owner and the view model class are passed on; the other arguments are not used.
    return resolveViewModel(getContainer(this), null, null, owner, factoryProducer, null)
}

/**
 * Returns the radix unchanged when it is between 2 and 36 inclusive; otherwise throws
 * IllegalArgumentException.
 */
fun checkRadix(radix: Int): Int {
	require(radix in 2..36) { "radix $radix was not in valid range ${2..36}" }
	return radix
}

/**
 * Compares two characters for equality ignoring or honoring the case.
 */

fun charEqualsIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean) = when {
    char1 == char2 -> true
    // Both upper- and lower-case forms are compared because some characters match under only one
    // of the two mappings.
    !ignoreCase -> false
    else -> Character.toUpperCase(char1) == Character.toUpperCase(char2) ||
		Character.toLowerCase(char1) == Character.toLowerCase(char2)

}

/**
 * Also counts Unicode space characters such as the non-breaking space U+00A0, which
 * Character.isWhitespace rejects.
 */
fun Char.isWhitespace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

/**
 * Only VirtualMachineError, ThreadDeath and LinkageError are rethrown; any other throwable returns
 * normally for the caller to handle.
 */
fun Throwable.rethrowFatal() {
	when (this) {
		is VirtualMachineError -> throw this
		is ThreadDeath -> throw this
		is LinkageError -> throw this
	}
}

/**
 * Top-level holder that stays null until some caller assigns it.
 */
var imageLoader: ImageLoader? = null


/**
 * Hash [files] and return a hash that is valid as a file name.
 */
fun hashFiles(files: List<File>): String {
	val digest = MessageDigest.getInstance("SHA256")
	val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
	// All files feed one digest in list order, so reordering the list changes the hash, and the
	// boundaries between files are not part of the input.
	for (file in files) {
		FileInputStream(file).use { stream ->
			var bytesRead: Int
			// read returns -1 at end of stream; a read of zero bytes adds nothing to the digest.
			do {
				bytesRead = stream.read(buffer)
				if (bytesRead > 0) {
					digest.update(buffer, 0, bytesRead)
				}
			} while (bytesRead != -1)
		}
	}
	// The URL-safe alphabet without padding or line breaks leaves only letters, digits, '-' and
	// '_', so a 32-byte digest becomes a 43-character file name.
	return Base64.encodeToString(digest.digest(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}
