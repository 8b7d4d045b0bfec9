/*
 * Shows an AlertDialog whose content, buttons and mode come entirely from an arguments Bundle, and
 * reports which button was pressed through a ResultReceiver. The companion factory packs the
 * caller's options into that Bundle and shows the fragment under a counter-based tag.
 * onCreateDialog reads the Bundle back, picks buttons, message, text field or spinner by type
 * code, and stores what onClick will need later. onClick turns the pressed button into a result
 * code plus a Bundle holding the typed text or chosen spinner id. onCancel replays the last stored
 * button code.
 */
package app.inputdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.text.Html
import android.text.InputType
import android.text.Spanned
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.log.Logger2
import app.util.StringUtil
import app.util.callback.OnFinishedListener
import com.valvanix.investmentcalc.R

/**
 * The fragment is the listener for every dialog button, so all presses go through onClick;
 * onFinished lets an outside task close the dialog.
 */
class InputDialogFragment : DialogFragment(), DialogInterface.OnClickListener, OnFinishedListener {

    /**
     * Last button code; onCancel sends it again, so a cancel before any press reports
     * BUTTON_NEGATIVE.
     */
    private var clickWhich = 0
    /**
     * Assigned only for TYPE_INPUT and TYPE_INPUT_NUMBERS; reading it for any other type throws
     * UninitializedPropertyAccessException, so onClick reads it only in those branches.
     */
    private lateinit var inputField: EditText
    /**
     * Set only for TYPE_SPINNER_INPUT_OR_CANCEL.
     */
    private var spinner: Spinner? = null
    /**
     * Stays 0 when there are no arguments, which skips the button setup below and the keyboard
     * listener.
     */
    private var dialogType = 0
    /**
     * When null, presses are still recorded in clickWhich but nothing is sent.
     */
    private var resultReceiver: ResultReceiver? = null
    /**
     * Ids parallel to the spinner's display values, so a spinner position indexes straight into
     * this array.
     */
    private var spinnerIds: Array<String>? = null
    private val showListener: DialogInterface.OnShowListener = ShowListener

    @SuppressLint("NewApi", "InflateParams", "LongMethod")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger2.debug(TAG, "onCreateDialog, savedInstanceState: $savedInstanceState")
        // Reset on every build, including rebuilds from saved state, so a cancel is treated as a
        // negative answer.
        clickWhich = DialogInterface.BUTTON_NEGATIVE
        val builder = AlertDialog.Builder(requireActivity())
        val args = arguments
        if (args != null) {
            // A missing type reads as 0, which matches none of the type codes.
            dialogType = args.getInt(BUNDLE_TYPE)
            val msg = args.getString(BUNDLE_MSG)
            val title = args.getString(BUNDLE_TITLE)
            if (StringUtil.isNotEmpty(title)) builder.setTitle(title)
            // For TYPE_INPUT the message fills the text field instead. TYPE_INPUT_NUMBERS shows it
            // both as the dialog message and as the field's starting text.
            if (StringUtil.isNotEmpty(msg) && dialogType != TYPE_INPUT) {
                // The two-argument fromHtml exists only from API 24; older releases use the
                // one-argument form.
                val text: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(msg)
                }
                builder.setMessage(text)
            }
            var neutral: String?
            neutral = args.getString(BUNDLE_NEUTRAL_BTN_CAPTION)
            if (StringUtil.isNotEmpty(neutral)) {
                builder.setNeutralButton(neutral, this)
            }
            // All seven type codes are positive, so every typed dialog gets a positive button:
            // "yes" for TYPE_CONFIRM, OK for the rest.
            if (dialogType > 0) {
                builder.setPositiveButton(
                    if (dialogType == TYPE_CONFIRM) R.string.btn_yes else android.R.string.ok,
                    this
                )
                // TYPE_OK, TYPE_ICON, TYPE_INPUT_NUMBERS and TYPE_SPINNER_INPUT_OR_CANCEL get no
                // negative button here.
                if (dialogType == TYPE_CONFIRM || dialogType == TYPE_CONFIRM_OK_CANCEL || dialogType == TYPE_INPUT) {
                    builder.setNegativeButton(
                        if (dialogType == TYPE_CONFIRM) R.string.btn_no else android.R.string.cancel,
                        this
                    )
                }
                when (dialogType) {
                    TYPE_INPUT, TYPE_INPUT_NUMBERS -> {
                        val factory = LayoutInflater.from(context)
                        // Inflated without a parent because AlertDialog attaches the view itself.
                        val textEntryView = factory.inflate(R.layout.msgdialog_input, null)
                        inputField = textEntryView.findViewById<View>(R.id.txt_input) as EditText
                        val inputType: Int
                        if (dialogType == TYPE_INPUT_NUMBERS) {
                            inputType = InputType.TYPE_CLASS_NUMBER
                        } else {
                            inputType = if (args.getBoolean(BUNDLE_MULTILINE)) {
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                            } else {
                                InputType.TYPE_CLASS_TEXT
                            }
                        }
                        inputField.inputType = inputType
                        // Infix `or` binds tighter than `==`, so this is true only for the
                        // multiline text type and gives the field 5 to 10 lines.
                        if (inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
                            inputField.setLines(5)
                            inputField.maxLines = 10
                        }
                        if (StringUtil.isNotEmpty(msg)) {
                            inputField.setText(msg)
                            // The cursor goes after the prefilled text, so typing adds to it
                            // instead of replacing it.
                            inputField.setSelection(msg!!.length)
                        }
                        builder.setView(textEntryView)
                    }

                    TYPE_ICON -> {
                        val value = TypedValue()
                        // Reads the theme's alertDialogIcon attribute to get a drawable resource
                        // id for the title icon.
                        builder.context.theme.resolveAttribute(android.R.attr.alertDialogIcon, value, true)
                        builder.setIcon(value.resourceId)
                    }

                    TYPE_SPINNER_INPUT_OR_CANCEL -> {
                        // Ids and display values are the parallel arrays written by createDialog.
                        // The `!!` below throws if no key map was passed.
                        spinnerIds = args.getStringArray(BUNDLE_SPINNER_MAP_ID)
                        val spinnerKeys = args.getStringArray(BUNDLE_SPINNER_MAP_VALUES)
                        val spinnerDefaultId = args.getString(BUNDLE_SPINNER_DEFAULT_ID)
                        val factory = LayoutInflater.from(context)
                        val textEntryView =
                            factory.inflate(R.layout.msgdialog_input_multiple_choice, null)
                        spinner = textEntryView.findViewById<View>(R.id.spinner_input) as Spinner
                        val adapter = ArrayAdapter(
                            requireContext(), android.R.layout.simple_spinner_item,
                            spinnerKeys!!
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner!!.adapter = adapter
                        if (StringUtil.isNotEmpty(spinnerDefaultId)) {
                            // Selects the first position whose id equals the default. With no
                            // match, the spinner keeps position 0.
                            for (i in spinnerIds!!.indices) {
                                if (spinnerIds!![i] == spinnerDefaultId) {
                                    spinner!!.setSelection(i)
                                    break
                                }
                            }
                        }
                        builder.setView(textEntryView)
                    }
                }
            }
            // The factories pass -1 for "no custom layout".
            val customId = args.getInt(BUNDLE_VIEW)
            if (customId > -1) {
                if (dialogType == TYPE_INPUT) {
                    // TYPE_INPUT depends on its txt_input field for the keyboard listener and for
                    // onClick, so a custom layout is refused for it.
                    throw IllegalStateException("TYPE_INPUT with customView")
                }
                builder.setView(customId)
            }
            resultReceiver = args.getParcelable(BUNDLE_CALLBACK)
        } else {
            Logger2.warn(TAG, "Args are empty!")
        }
        val dialog = builder.create()
        // The keyboard is forced open only for text input, not for TYPE_INPUT_NUMBERS.
        if (dialogType == TYPE_INPUT) {
            dialog.setOnShowListener(showListener)
        }
        return dialog
    }

    /**
     * Stateless singleton shared by all instances; it finds the txt_input field in the shown
     * dialog and raises the soft keyboard if the field exists.
     */
    object ShowListener : DialogInterface.OnShowListener {

        override fun onShow(dialog: DialogInterface?) {
            Log.d(TAG, "show $dialog")
            // The safe cast and the nullable lookup mean a dialog without the field does nothing.
            val input = (dialog as? Dialog)?.findViewById<View?>(R.id.txt_input)
            input?.let {
                val imm = (dialog as Dialog).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // This toggles the keyboard, so it opens the keyboard when it is hidden at show
                // time.
                imm.toggleSoftInputFromWindow(input.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    /**
     * Closes the dialog when the caller's work reports it has finished.
     */
    override fun onFinished() {
        dismiss()
    }

    /**
     * The button code is sent as the result code, so receivers tell answers apart by comparing it
     * with DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL.
     */
    override fun onClick(di: DialogInterface, which: Int) {
        clickWhich = which
        resultReceiver?.let { resultReceiver ->
            val bundle: Bundle
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    bundle = Bundle()
                    // Types without input, such as TYPE_OK, send an empty Bundle on positive.
                    when (dialogType) {
                        TYPE_INPUT, TYPE_INPUT_NUMBERS -> {
                            val input = inputField
                            bundle.putString(
                                BUNDLE_RET_INPUT_STRING,
                                input.text.toString()
                            )
                            // hide the soft keyboard
                            val imm =
                                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            // The keyboard is hidden before the dialog closes after the positive
                            // press.
                            imm.hideSoftInputFromWindow(input.windowToken, 0)
                        }

                        TYPE_SPINNER_INPUT_OR_CANCEL -> {
                            // The position maps to an id through the parallel arrays. With keys
                            // {"a" to "Alpha", "b" to "Beta"}, choosing "Beta" at position 1
                            // returns "b".
                            val sIndex = spinner!!.selectedItemPosition
                            val netDefaultId =
                                spinnerIds?.get(sIndex)
                            bundle.putString(BUNDLE_RET_INPUT_STRING, netDefaultId)
                        }
                    }
                    resultReceiver.send(which, bundle)
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    bundle = Bundle()
                    resultReceiver.send(which, bundle)
                }

                DialogInterface.BUTTON_NEUTRAL -> {
                    bundle = Bundle()
                    resultReceiver.send(which, bundle)
                }
                else -> resultReceiver.send(which, Bundle())
            }
        }
    }

    /**
     * Back press or a touch outside the dialog, reported as the last button code with an empty
     * Bundle.
     */
    override fun onCancel(dialog: DialogInterface) {
        onClick(dialog, clickWhich)
    }

    companion object Factory {

        /**
         * Shared by all dialogs: it rises by one per dialog and wraps to 0 at Long.MAX_VALUE - 1,
         * so the first tag ends in "_1".
         */
        private var tagCounter: Long = 0
        private val TAG: String = InputDialogFragment::class.java.simpleName

        /**
         * Argument keys written by createDialog and read back in onCreateDialog.
         */
        private const val BUNDLE_MSG = "bundle_key_msg"
        private const val BUNDLE_TITLE = "bundle_key_title"
        private const val BUNDLE_TYPE = "bundle_key_type"
        private const val BUNDLE_VIEW = "bundle_key_view_res_id"
        private const val BUNDLE_NEUTRAL_BTN_CAPTION = "bundle_key_neutral_btn_caption"
        private const val BUNDLE_MULTILINE = "bundle_key_multiline"
        private const val BUNDLE_CALLBACK = "bundle_key_callback"
        private const val BUNDLE_SPINNER_MAP_ID = "bundle_key_spinner_map_id"
        private const val BUNDLE_SPINNER_MAP_VALUES = "bundle_key_spinner_map_value"
        private const val BUNDLE_SPINNER_DEFAULT_ID = "bundle_key_spinner_default_id"
        private const val BUNDLE_TAG = "bundle_key_tag"
        /**
         * Result Bundle key for the typed text or the selected spinner id.
         */
        private const val BUNDLE_RET_INPUT_STRING = "bundle_ret_key_input_string"

        /**
         * Type codes stored under BUNDLE_TYPE; they choose the buttons and content in
         * onCreateDialog.
         */
        private const val TYPE_OK = 1
        private const val TYPE_CONFIRM = 2
        private const val TYPE_CONFIRM_OK_CANCEL = 3
        private const val TYPE_ICON = 4
        private const val TYPE_INPUT = 5
        private const val TYPE_INPUT_NUMBERS = 6
        private const val TYPE_SPINNER_INPUT_OR_CANCEL = 7

        /**
         * A plain OK message with no receiver, no title and no neutral button.
         */
        fun createMessageDialog(
            manager: FragmentManager,
            msg: String
        ): InputDialogFragment {
            return createWithDefaults(manager, null, msg, null, null)
        }

        /**
         * An OK message with the theme's alert icon; results reach the receiver if one is passed.
         */
        fun createMessageDialogWithReceiver(
            manager: FragmentManager,
            msg: String,
            receiver: ResultReceiver? = null
        ): InputDialogFragment {
            return createDialog(
                manager, TYPE_ICON, null, msg,
                receiver, -1, null, false, null, null
            )
        }

        /**
         * A TYPE_OK dialog with an optional neutral button.
         */
        fun createWithDefaults(
            manager: FragmentManager,
            tag: String?,
            msg: String?,
            receiver: ResultReceiver? = null,
            neutralBtnCaption: String? = null
        ): InputDialogFragment {
            return createDialog(
                manager, TYPE_OK, null, msg,
                receiver, -1, neutralBtnCaption, false, null, null
            )
        }

        /**
         * Packs every option into arguments and shows the fragment at once. The arguments outlive
         * recreation, so onCreateDialog can rebuild the same dialog. Pass -1 as viewId for no
         * custom layout.
         */
        fun createDialog(
            manager: FragmentManager, type: Int,
            title: String?, msg: String?,
            receiver: ResultReceiver?, viewId: Int,
            neutralBtnCaption: String?,
            allowMultitline: Boolean,
            keyMapValues: Map<String, String>?, keyMapDefaultId: String?
        ): InputDialogFragment {
            val args = Bundle()
            args.putString(BUNDLE_MSG, msg)
            args.putString(BUNDLE_TITLE, title)
            args.putInt(BUNDLE_TYPE, type)
            args.putInt(BUNDLE_VIEW, viewId)
            args.putString(BUNDLE_NEUTRAL_BTN_CAPTION, neutralBtnCaption)
            args.putBoolean(BUNDLE_MULTILINE, allowMultitline)
            args.putParcelable(BUNDLE_CALLBACK, receiver)
            // The map is flattened into two same-length arrays in its iteration order. For
            // example, {"a" to "Alpha"} gives ids ["a"] and values ["Alpha"].
            if (keyMapValues != null && !keyMapValues.isEmpty()) {
                val netMapKeys = arrayOfNulls<String>(keyMapValues.size)
                val netMapValues = arrayOfNulls<String>(keyMapValues.size)
                var ik = 0
                for (key in keyMapValues.keys) {
                    netMapKeys[ik] = key
                    netMapValues[ik] = keyMapValues[netMapKeys[ik]]
                    ik++
                }
                args.putStringArray(BUNDLE_SPINNER_MAP_ID, netMapKeys)
                args.putStringArray(BUNDLE_SPINNER_MAP_VALUES, netMapValues)
            }
            // The default id is stored only when it is non-empty, so the spinner search runs only
            // when one was given.
            if (StringUtil.isNotEmpty(keyMapDefaultId)) {
                args.putString(BUNDLE_SPINNER_DEFAULT_ID, keyMapDefaultId)
            }
            // each dialog gets its own tag
            tagCounter =
                if (tagCounter == java.lang.Long.MAX_VALUE - 1) 0 else tagCounter + 1
            // The counter suffix makes each fragment tag different from those of earlier dialogs.
            val tag = TAG + "_" + tagCounter
            args.putString(BUNDLE_TAG, tag)
            Logger2.debug(TAG, "Creating dialog with tag: $tag")
            val fragment = InputDialogFragment()
            fragment.setArguments(args)
            // Shows the fragment through the given FragmentManager under that tag; the dialog
            // itself is built later in onCreateDialog.
            fragment.show(manager, tag)
            return fragment
        }
    }
}
