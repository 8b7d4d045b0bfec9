/*
 * Any IOException subclass, such as a socket timeout, maps to NetworkError; every other failure
 * maps to UnexpectedError.
 */
package errors

import java.io.IOException

/**
 * Tells what kind of error a failure is for the screens: a network failure or anything else.
 */
class ErrorResolver {

    fun resolve(error: Throwable): ViewError =
        if (error is IOException) ViewError.NetworkError(error) else ViewError.UnexpectedError(error)
}
