/*
 * A static wrapper over View.findViewById that Java can call as ViewFinder.find(root, id).
 */
package app.util2

import android.view.View

/** Looks up a view by id under a root view (the root included); null when there is none. */
object ViewFinder {
    @JvmStatic
    fun find(root: View, id: Int): View? = root.findViewById(id)
}
