package app.field

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The views of R.layout.view_field that an [InputField] works with, looked up once when the field
 * is built.
 */
class FieldBinding(
    val root: LinearLayout,
    val additionalViewContainer: LinearLayout,
    val container: LinearLayout,
    val errorLabel: TextView,
    val helpButton: ImageButton,
    val label: TextView,
    val unit: TextView,
    val widgetContainer: FrameLayout
)
