/*
 * Provides an abstract compound view that places a subclass-supplied widget inside an inflated
 * field layout. The layout holds a label, unit text, help button, error label and an extra
 * container for further views. The init block inflates the layout, finds each child and builds a
 * FieldBinding, then calls onInit, readAttributes and initView in that order, ending with the
 * default value loaded into the widget. Subclasses supply widgetValue and the save, restore and
 * preference methods. Each write through value stores into the widget and reruns validate, which
 * shows every collected message in the error label.
 */
package app.field

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.util.StringUtil
import app.util2.ViewFinder
import app.util2.dpToPx
import com.valvanix.investmentcalc.R

/**
 * fieldView becomes fieldWidget during construction and must be non-null, because its id is read
 * with !! right after it is assigned.
 */
abstract class InputField<TWidget : View?, TValue>(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    fieldView: TWidget
) : FrameLayout(context, attrs, defStyleAttr), FieldContract, View.OnClickListener {


    /**
     * Subclasses can add extra views here; the result is null only while binding is unset.
     */
    fun getAdditionalViewContainer(): ViewGroup? {
        return if (binding != null) binding!!.additionalViewContainer else null
    }

    var value: TValue
        get() = widgetValue
        set(value) {
            // Writing value pushes it into the widget and validates at once, unlike
            // resetToDefault, which writes widgetValue without validating.
            widgetValue = value
            validate()
        }

    abstract var widgetValue: TValue
    var defaultValue: TValue? = null
    /**
     * Full key is prefix plus base key, so "loan_" and "rate" give "loan_rate". A field without a
     * base key has no key, so it is neither saved nor restored.
     */
    val key: String
        get() = if (baseKey.isEmpty()) "" else "${keyPrefix}${baseKey}"
    var label: String = ""
        set(text) {
            field = text
            updateLabelText()
        }
    var required = false
    var helpText: String = ""
        set(helpText) {
            // The help button is hidden for empty help text and shown otherwise; the new text is
            // stored after the visibility change.
            if (binding != null && binding!!.helpButton != null) {
                binding!!.helpButton.visibility =
                    if (StringUtil.isEmptyText(helpText)) View.GONE else View.VISIBLE
            }
            field = helpText
        }
    var unit: String = ""
        set(unit) {
            field = unit
            if (binding != null && binding!!.unit != null) {
                binding!!.unit.text = unit
                // A blank unit is set to GONE, so a field without a unit reserves no room for it.
                binding!!.unit.visibility =
                    if (StringUtil.isBlank(field)) GONE else View.VISIBLE
            }
        }
    var baseKey: String = ""

    var keyPrefix: String = ""
    /**
     * Assigned only in the init block, once every required child view has been found.
     */
    var binding: FieldBinding? = null
        private set

    private val validators: MutableList<FieldValidator<TValue>> = ArrayList()
    var showColon = false
        set(showColon) {
            field = showColon
            updateLabelText()
        }
    var fieldWidget: TWidget? = null

    abstract fun saveState(out: Bundle)
    abstract fun saveToPreferences(context: Context)
    /**
     * reads the field's styled attributes: key, label, required,
     * help text, unit and whether to show a colon after the label.
     * */
    open fun readAttributes(attrs: AttributeSet?) {
        // Only attributes set in XML are visited, so absent ones keep their current values. A
        // missing string becomes "".
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputField)
        var attr: Int
        var i = 0
        val len = typedArray.indexCount
        while (i < len) {
            attr = typedArray.getIndex(i)
            if (attr == R.styleable.InputField_key) {
                baseKey = typedArray.getString(attr) ?: ""
            } else if (attr == R.styleable.InputField_label) {
                // Assigning label, helpText, unit and showColon goes through their setters, so the
                // label, help button and unit views update as each attribute is read.
                label = typedArray.getString(attr) ?: ""
            } else if (attr == R.styleable.InputField_required) {
                required = typedArray.getBoolean(
                    attr,
                    false
                )
            } else if (attr == R.styleable.InputField_helpText) {
                helpText = typedArray.getString(attr) ?: ""
            } else if (attr == R.styleable.InputField_unit) {
                unit = typedArray.getString(attr) ?: ""
            } else if (attr == R.styleable.InputField_showColon) {
                showColon = typedArray.getBoolean(
                    attr,
                    false
                )
            }
            i++
        }
        typedArray.recycle()
    }

    open fun initView() {
        updateLabelText()
        if (binding != null) {
            binding!!.errorLabel.visibility = GONE
            binding!!.helpButton.setOnClickListener(this)
            // Removing all views first leaves exactly one widget in the container if initView runs
            // again; resetToDefault then clears any error and loads defaultValue.
            binding!!.widgetContainer.removeAllViews()
            binding!!.widgetContainer.addView(fieldWidget)
        }

        resetToDefault()
    }

    fun initWithKey(context: Context?) {
        // loadFromPreferences runs only with a non-null context and a non-empty key.
        if (context != null && !StringUtil.isEmptyText(key)) {
            loadFromPreferences(context)
        }
    }

    /**
     * called by `initWithKey` once the context is given
     * and the key is not blank.
     * */
    abstract fun loadFromPreferences(context: Context)
    abstract fun restoreState(savedInstanceState: Bundle)

    override fun onClick(view: View?) {
        val id = view?.id
        val helpButtonFieldId = binding?.helpButton?.id
        // The toast shows only when the clicked view has the help button's id and the help text is
        // not empty.
        if (id == helpButtonFieldId && !StringUtil.isEmptyText(
                helpText
            )
        ) {
            if (context != null) {
                Toast.makeText(context, helpText, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * when label being updated, it should update the label UI as well.
     */
    fun updateLabelText() {
        if (binding != null && binding!!.label != null) {
            var complete_label = if (StringUtil.isEmptyText(label)) "" else label
            // A colon is added only when showColon is set, the label is non-empty and it does not
            // already end in one: "Rate" becomes "Rate:", while "Rate:" stays as is.
            if (showColon && complete_label.isNotEmpty() && !complete_label.endsWith(":")) {
                complete_label += ":"
            }
            binding!!.label.text = complete_label
            if (fieldWidget != null) {
                // The content description gets the label without the added colon.
                fieldWidget!!.contentDescription = label
            }
        }
    }

    open val isFieldHidden: Boolean
        get() {
            // Any visibility other than VISIBLE counts as hidden; a visible field returns true
            // only when its error label exists and is GONE, so a visible field showing an error
            // returns false.
            if (visibility == VISIBLE) {
                val errorLabel = binding?.errorLabel
                return errorLabel != null && errorLabel.visibility == GONE
            }
            return true
        }

    /**
     * Messages are gathered in a fixed order: the required message, then getValueError, then each
     * validator in the order added. A required empty field with one failing validator shows two
     * lines; with no messages the error stays cleared by the first call.
     */
    fun validate() {
        clearError()
        val messages: MutableList<String> = ArrayList()
        if (required && isValueMissing) {
            messages.add(resources.getString(R.string.error_required_value))
        }
        val valueError = getValueError(value)
        // A null or empty getValueError result adds nothing, whereas validator results are skipped
        // only when null.
        if (valueError != null && !StringUtil.isEmptyText(valueError)) {
            messages.add(valueError)
        }

        for (v in validators) {
            val err = v.validate(context, value)
            if (err != null) {
                messages.add(err)
            }
        }

        val messageArray = messages.toTypedArray()
        if (messageArray.size >= 1) {
            // one message per line
            val strError = StringBuilder("")
            for (index in messageArray.indices) {
                if (index != 0) {
                    strError.append('\n')
                }
                strError.append(messageArray[index])
            }
            val totalMessage = strError.toString()
            if (StringUtil.isPresent(totalMessage)) {
                showError(totalMessage)
            }
        }
    }

    /**
     * override to default error message. do not call `validate`
     * inside this method or else recursive call!
     *
     * @return the error string. `null` or empty if no error message.
     */
    open fun getValueError(value: TValue): String? {
        return null
    }


    /**
     * Whether the value is missing.
     */
    open val isValueMissing: Boolean
        get() = value == null

    fun setNameLblMinWidth(width: Int) {
        if (binding != null && binding!!.label != null) {
            // The width goes through dpToPx before it becomes the label's minimum width.
            binding!!.label.minWidth = dpToPx(width)
        }
    }

    fun addValidator(validator: FieldValidator<TValue>) {
        validators.add(validator)
    }

    open fun clearError() {
        if (binding != null) {
            binding!!.errorLabel.text = ""
            binding!!.errorLabel.visibility = GONE
        }
    }

    open fun showError(message: CharSequence?) {
        if (binding != null) {
            binding!!.errorLabel.text = message
            binding!!.errorLabel.visibility = VISIBLE
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun resetToDefault() {
        // Writes defaultValue straight to widgetValue, so no validation runs and no error appears
        // even for a required field left empty.
        clearError()
        widgetValue = defaultValue as TValue
    }

    /**
     * The label and widget follow this view's enabled state; the help button and unit keep their
     * own.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (binding != null && binding!!.label != null) {
            binding!!.label.isEnabled = enabled
        }
        if (fieldWidget != null) {
            fieldWidget!!.isEnabled = enabled
        }
    }

    /**
     * This block follows every property declaration, so validators, label and the other fields are
     * initialized before readAttributes and initView use them. The open hooks it calls run inside
     * this superclass constructor, before a subclass's own property initializers.
     */
    init {
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_field, this, false) as LinearLayout
        addView(root)

        // fieldId is updated before each lookup, so if a view is missing it names that view in the
        // exception below; a layout without fieldUnit fails with that id's resource name.
        var fieldId = R.id.fieldAadditionalViewContainer
        val additionalViewContainer = ViewFinder.find(root, fieldId) as LinearLayout?
        if (additionalViewContainer != null) {
            fieldId = R.id.fieldContainer
            val container = ViewFinder.find(root, fieldId) as LinearLayout?
            if (container != null) {
                fieldId = R.id.fieldErrorLabel
                val errorLabel = ViewFinder.find(root, fieldId) as TextView?
                if (errorLabel != null) {
                    fieldId = R.id.fieldHelpButton
                    val helpButton = ViewFinder.find(root, fieldId) as ImageButton?
                    if (helpButton != null) {
                        fieldId = R.id.fieldLabel
                        val label = ViewFinder.find(root, fieldId) as TextView?
                        if (label != null) {
                            fieldId = R.id.fieldUnit
                            val unit = ViewFinder.find(root, fieldId) as TextView?
                            if (unit != null) {
                                fieldId = R.id.fieldWidgetContainer
                                val widgetContainer = ViewFinder.find(root, fieldId) as FrameLayout?
                                if (widgetContainer != null) {
                                    binding = FieldBinding(
                                        root,
                                        additionalViewContainer,
                                        container,
                                        errorLabel,
                                        helpButton,
                                        label,
                                        unit,
                                        widgetContainer
                                    )
                                    fieldWidget = fieldView
                                    val fid = fieldWidget!!.id
                                    // A generated id is given only when the widget has none.
                                    if (fid == NO_ID) {
                                        fieldWidget!!.id =
                                            generateViewId()
                                    }
                                    // onInit runs before attributes are read and the widget is
                                    // placed, as its documentation requires.
                                    onInit()
                                    readAttributes(attrs)
                                    initView()
                                }
                            }
                        }
                    }
                }
            }
        }

        // binding is still null only when some lookup failed, and fieldId then holds the id that
        // was not found.
        if (binding == null) {
            val resName = root.resources.getResourceName(fieldId)
            throw NullPointerException("Missing required view with ID: $resName")
        }
    }

    /**
     * allow to override and add additional action that must executed before `initView`.
     */
    open fun onInit() {
    }

    override fun toString(): String {
        // Reading value here goes through the subclass's widgetValue getter.
        return StringBuilder("Field of ")
            .append(fieldWidget?.javaClass?.name)
            .append("{").append("key: ").append(key).append(", ").append("value: ").append(value)
            .append("}")
            .toString()
    }
}
