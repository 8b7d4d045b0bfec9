/*
 * Hosts one calculator screen: onCreateView inflates the shared fragment_calc layout, puts the
 * subclass's layout (whose root must be an ACalcView) at the top of containerMain, and reads the
 * tax preferences. onViewCreated then calls the subclass's bindViews, applies those tax settings,
 * restores values from the Bundle or else from default SharedPreferences, and attaches
 * copy-on-long-click listeners. calculate hides the keyboard, resets the result fields, validates,
 * and runs the subclass's doCalculation. Only if that succeeds does it save the view and set a
 * per-calculator flag that hasSavedState reads on the next creation. Calls must follow the view
 * lifecycle, because calcView is only set in onCreateView.
 */
package app.calc2

import app.adapter.TitleProvider
import app.adapter.ToastListener
import analytics.Analytics
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.preference.PreferenceManager
import app.calc.CalculatorType
import com.valvanix.android.lib.kore.ui.field.FloatField
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.ui.calc.ACalcView
import app.field.FieldContract
import app.flow.BaseFragment
import app.inputdialog.InputDialogFragment
import app.field.InputField
import app.log.Logger2
import app.log.LogLevel
import app.util.StringUtil

/**
 * Base class for all {@link ACalcView} - based {@link Fragment}s.
 */
abstract class AbstractCalcFragment : BaseFragment(), TitleProvider, FieldContract
{
    // Assigned in onCreateView. getCalcView, resetComponentsToDefaults, calculate and
    // onSaveInstanceState throw UninitializedPropertyAccessException if they are called before it
    // is set.
    private lateinit var calcView: ACalcView

    /**
     * Fields that are reset before each calculation and on first creation.
     */
    @JvmField
    protected var fields: Array<InputField<*, *>>? = null

    // Assigned by a subclass in bindViews; onViewCreated then sets both its default and its
    // current value to defaultTaxValue.
    protected var taxField: FloatField? = null

    // Views set to GONE in onViewCreated when calculateTax is false.
    protected var taxDependentViews: Array<View>? = null

    // Read from "pref_key_calculate_tax" on each onCreateView; false when the preference is
    // absent.
    protected var calculateTax: Boolean = false

    // Parsed from the "pref_key_default_tax_value" string; stays 0 when that string is missing,
    // empty or not a valid float.
    protected var defaultTaxValue: Float = 0.0f

    // Backs the default getCopyableFields, so no long-click listeners are attached unless a
    // subclass overrides it.
    private val emptyFieldsLazy = lazy {
        arrayOf<InputField<*, *>>()
    }

    fun resetAllFields()
    {
        // When no subclass has assigned fields, the method returns without doing anything.
        for (field in this.fields ?: return)
        {
            field.resetToDefault()
        }
    }

    /**
     * @see ACalcView.resetComponentsToDefaults
     */
    open fun resetComponentsToDefaults()
    {
        calcView.resetComponentsToDefaults()
    }

    // Builds keys per calculator type, e.g. a typeCode of 3 and base "calcView_saved" give
    // "3_calcView_saved"; this is the same "<typeCode>_" form that onViewCreated sets as
    // calcView.keyPrefix.
    fun prefixedKey(base: String): String
    {
        return this.calculationBase.typeCode.toString() + "_" + base
    }

    /**
     * Validates the input and, if it is valid, calculates and saves the user's changes.
     */
    fun calculate()
    {
        Logger2.debug("ACalcFragment", "calculate")

        // hide the soft keyboard of the current activity
        // If the fragment has no activity, the keyboard stays visible and
        // only a warning is logged.
        val activity: Activity? = this.activity
        if (activity != null)
        {
            val currentFocus = activity.currentFocus
            if (currentFocus != null)
            {
                // Uses the focused view's window token; when no view has focus, the keyboard is
                // left as it is.
                val imm = activity.baseContext.getSystemService(
                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
            }
        }

        else
        {
            Logger2.warn("AndroidUtil", "Auto getting Activity from ActivityLifecycleListener failed!")
        }

        // Reset comes before validation, so results from an earlier run do not stay visible if
        // validation fails or doCalculation throws.
        this.resetAllFields()
        this.calcView.validateComponents()

        // With invalid input nothing is computed or saved, but the analytics event below is still
        // sent.
        if (this.calcView.areComponentsValid())
        {
            try
            {
                this.doCalculation()

                // Reached only if doCalculation returned without throwing, so prefs never hold
                // values from a failed run.
                this.calcView.saveToPrefs()

                val ctx = this.requireContext()
                val editor = PreferenceManager
                        .getDefaultSharedPreferences(ctx.applicationContext ?: ctx).edit()
                // Flag read by hasSavedState; onViewCreated uses it to load from prefs when there
                // is no Bundle.
                editor.putBoolean(prefixedKey("calcView_saved"), true)
                editor.apply()
            }

            catch (e: Exception)
            {
                Logger2.log(LogLevel.WARN, "ACalcFragment",
                    "Error while doing calculation", e)
                // requireActivity throws when the fragment is not attached; that case is only
                // logged.
                try
                {
                    InputDialogFragment.createMessageDialog(
                        this.requireActivity().supportFragmentManager,
                        "Error: " + e.message
                    )
                }

                catch (e1: Exception)
                {
                    Logger2.log(LogLevel.WARN, getTAG(),
                        "Couldn't show fragment: " + e1.message, e1)
                }
            }
        }

        // Sent whether or not validation or the calculation succeeded; skipped when
        // Analytics.instance is null.
        Analytics.instance?.track("do_calc",
            this.calculationBase.name)
    }

    /**
     * @return **true**, if there's saved state information for this {@link Fragment}
     */
    fun hasSavedState() : Boolean
    {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        val ctx = this.requireContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext ?: ctx)
        return prefs.getBoolean(prefixedKey("calcView_saved"), false)
    }

    //==================================================================================
    //  customize components of the base layout
    //==================================================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        Log.d("ACalcFragment", "onCreateView")

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val v = inflater.inflate(R.layout.fragment_calc, container, false)

        /*
         * Deal with included layout.
         */
        val includedLayout = inflater.inflate(
                this.getLayoutResId(), null)
        // Throws ClassCastException if the root of the subclass layout is not an ACalcView.
        this.calcView = includedLayout as ACalcView

        val main = v.findViewById<View>(R.id.containerMain) as LinearLayout
        // Index 0 places the calculator view ahead of any other children of containerMain.
        main.addView(includedLayout, 0)


        //======================================================================================
        // Re-initialize attributes
        //======================================================================================
        val ctx = this.requireContext()
        val prefs: SharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(ctx.applicationContext ?: ctx)

        calculateTax = prefs.getBoolean("pref_key_calculate_tax", false)

        // Reset on every view creation, so a removed preference does not leave the previous value
        // in place.
        defaultTaxValue = 0.0f
        val value: String? = prefs.getString("pref_key_default_tax_value",
            null)

        if (StringUtil.isNotEmpty(value))
        {
            try
            {
                defaultTaxValue = value!!.toFloat()
            }

            catch (ignored: NumberFormatException) {}
        }

        return v
    }

    //==================================================================================
    //  bind views methods
    //==================================================================================

    /**
     * Implementations of this method should bind views from the {@link ACalcView} here.
     *
     * @param savedInstanceState {@link Bundle} of the previous instance state, or **null**.
     */
    abstract fun bindViews(savedInstanceState: Bundle?)

    /**
     * Can be overriden for additional destruction of components.
     */
    protected open fun onDestroyViewHook()
    {
        // meant to be overriden if needed
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        // The subclass hook runs after the base class has torn down its view.
        this.onDestroyViewHook()
    }

    //==================================================================================
    //  do calculation & populate the output views of the calculator
    //==================================================================================

    override fun getTitle(context: Context): String
    {
        // The title comes from the calculator type's string resource, resolved with the caller's
        // context.
        return context.getString(this.calculationBase.titleRes)
    }

    /**
     * DO THE ACTUAL <b>CALCULATION LOGIC</b> HERE!!
     */
    abstract fun doCalculation()

    /**
     * @return fields whose value is copied to the clipboard on a long click
     */
    open fun getCopyableFields() : Array<InputField<*, *>>
    {
        return emptyFieldsLazy.value
    }

    /**
     * The type of this calculator.
     */
    abstract val calculationBase: CalculatorType

    fun getCalcView() : ACalcView
    {
        return calcView
    }

    abstract fun getLayoutResId() : Int

    /**
     * This listener, when long clicking a field, copies the contained value
     * to the OS clipboard.
     */
    protected class CopyOnLongClickListener(
        private val inputField: InputField<*, *>,
        private val fragment: AbstractCalcFragment) : View.OnLongClickListener
    {
        // Returns true in every case, so the long click is always consumed, even when nothing is
        // copied.
        override fun onLongClick(view: View?): Boolean
        {
            val c = this.fragment.context
            val text: Any? = this.inputField.value

            // Null or blank values, or a detached fragment, copy nothing.
            if (c != null && text != null && text.toString().isNotBlank())
            {
                val textStr = text.toString()

                val clipboard = c.getSystemService(
                    Context.CLIPBOARD_SERVICE) as ClipboardManager

                // The copied value is also used as the clip's label.
                val clip = ClipData.newPlainText(textStr, textStr)
                clipboard.setPrimaryClip(clip)

                val fragmentContext = this.fragment.context
                if (fragmentContext != null)
                {
                    val textCopied = fragmentContext.getString(R.string.text_copied_to_clipboard)

                    // A toast is shown only when the host implements ToastListener; otherwise the
                    // copy happens silently.
                    if (this.fragment!!.host is ToastListener)
                    {
                        (this.fragment!!.host as ToastListener).showToast(textCopied)
                    }
                }
            }

            return true
        }
    }

    // Only the calcView's state is stored, under "calcView"; onViewCreated reads it back from the
    // same key.
    override fun onSaveInstanceState(outState: Bundle)
    {
        Log.d("ACalcFragment", "onSaveInstanceState, calcView.isSaveEnabled()"
            + calcView.isSaveEnabled)
        outState.putParcelable("calcView", calcView.onSaveInstanceState())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        /* ==========================================================================================
            Field init
           ========================================================================================== */
        this.bindViews(savedInstanceState)

        // The tax default is applied before restore or load, so a restored or saved value replaces
        // it.
        if (taxField != null)
        {
            taxField!!.defaultValue = defaultTaxValue
            taxField!!.value = defaultTaxValue
        }

        if (!calculateTax && taxDependentViews != null && taxDependentViews!!.isNotEmpty())
        {
            for (taxDependentView in taxDependentViews!!)
            {
                taxDependentView.visibility = View.GONE
            }
        }

        /* ================================================================================
           CalcView init
           ================================================================================ */
        this.calcView.keyPrefix = this.calculationBase.typeCode.toString() + "_"

        // keyPrefix is set just above, before any restore or load, so the prefs are read under
        // this calculator's prefix. A Bundle takes priority over prefs; with neither, the view
        // keeps its layout defaults.
        if (savedInstanceState != null)
        {
            Log.d("ACalcFragment", "calcView.onRestoreInstanceState")
            this.calcView.onRestoreInstanceState(savedInstanceState.getParcelable("calcView"))
        }

        else if (this.hasSavedState())
        {
            Log.d("ACalcFragment", "calcView.loadFromPrefs")
            this.calcView.loadFromPrefs()
        }

        /* ================================================================================
           Add clipboard listeners to the copyable fields
           ================================================================================ */
        this.getCopyableFields().forEach {

            // Fields without a widget get no listener.
            if (it.fieldWidget != null)
            {
                it.fieldWidget!!.setOnLongClickListener(
                    CopyOnLongClickListener(it, this))
            }
        }

        //==================================================================================
        //  Special Case - Reset on first creation
        //==================================================================================
        if (savedInstanceState == null)
        {
            // Runs after loadFromPrefs, so the entries in fields are reset even when values came
            // from prefs; after recreation with a Bundle they keep their restored state.
            this.resetAllFields()
        }
    }

    // Tag used by calculate when it logs a failure to show the error dialog.
    override fun getTAG(): String
    {
        return "ACalcFragment"
    }
}
