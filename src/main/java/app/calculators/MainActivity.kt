/*
 * Hosts every calculator screen and owns the parts they share: the toolbar, navigation drawer,
 * floating action button and options menu. Drawer selections, launch intents and list clicks from
 * the view model all end in openCalc or addFragment, which swap the fragment in the container.
 * updateFabAndMenu then shows the FAB, Clear and Reset only while a calculator fragment is
 * current. The FAB, menu actions and activity results go to that current fragment. onCreate must
 * assign the container and layout ids before the first-run selection and the launch intent add
 * fragments.
 */
package app.calculators

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.valvanix.android.lib.firebase.FirebaseApplication
import com.valvanix.android.lib.kore.uix.AboutV4Activity
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.ui.SettingsActivity
import com.valvanix.investmentcalc.ui.activity.SearchCurrencyActivity

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.calc.CalculatorType
import app.calc2.AbstractCalcFragment
import app.calc2.BankDepositCalcFragment
import app.calc2.CalcFragment_Currency
import app.calc2.CryptoCurrencyFragment
import app.calc2.DividendYieldFragment
import app.calc2.LoanCalcFragment
import app.calc2.PreciousMetalsRoiFragment
import app.calc2.RoiCalcFragment
import app.calc2.VatCalcFragment
import app.calc2.ZcbCalcFragment
import app.field.InputField
import app.flow.BaseActivity
import app.flow.ObserverAdapter
import app.log.Logger2
import app.deviceinfo.DeviceUtil
import app.store.CurrencyStore
import app.util.StringUtil
import currency.Currency

import java.util.HashMap

/**
 * Main activity. Holds all same steps for all calculators (FAB, nav drawer, etc.)
 */
abstract class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on first use by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun isLifecycleLoggingEnabled() = true

    val useNavDrawer = true

    /**
     * Source of the list's item click events, which onCreate observes to open a calculator.
     */
    val viewModel: CalculatorViewModel by viewModel()

    /**
     * Null until onCreateOptionsMenu runs, so earlier calls to updateFabAndMenu change only the
     * FAB.
     */
    var optionsMenu: Menu? = null

    /**
     * Implementation of [View.OnClickListener.onClick].
     */
    override fun onClick(v: View) {
        // Only the FAB is handled; clicks from any other view are ignored.
        if(v.id == R.id.fab){
            val fragment = currentFragment
            if(fragment is AbstractCalcFragment){
                // The activity only triggers the calculation; the fragment reads its own inputs
                // and shows the result.
                fragment.calculate()
            }
            return
        }
    }

    override fun getTAG(): String {
        return "AMainActivity"
    }

    override fun onNavItemSelected(item: MenuItem?, navItemId: Int) {
        when (navItemId) {
            R.id.nav_about -> {
                //About activity opening
                val flavor = "free"
                // With flavor fixed to "free", the equals check is false, so the store passed on
                // is CurrencyStore.GOOGLE.
                val currencyProviderType = if(StringUtil.isNotBlank(flavor) && flavor.equals("samsung", true)) CurrencyStore.SAMSUNG else CurrencyStore.GOOGLE
                // Only an explicit night mode gives the About screen a dark theme; undefined or
                // unknown modes count as light.
                val lightTheme = when(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> false
                    Configuration.UI_MODE_NIGHT_NO -> true
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> true
                    else -> true
                }
                val intent = Intent(this, AboutV4Activity::class.java).apply {
                    if(StringUtil.isNotEmpty(flavor)) putExtra("about_activity_flavorname", flavor)
                    if(StringUtil.isNotEmpty(null)) putExtra("about_activity_proversionid", null as String?)
                    putExtra("about_activity_lightTheme", lightTheme)
                    putExtra("about_activity_store", currencyProviderType.typeId)
                }
                startActivity(intent)
            }
            // Request code 2048 matches the settings branch in onActivityResult, where a locale
            // change recreates the activity.
            R.id.nav_settings -> startActivityForResult(Intent(baseContext, SettingsActivity::class.java), 2048)
            R.id.nav_rate -> {
                try { DeviceUtil.rateThisApp(this) }
                catch (e: PackageManager.NameNotFoundException) { showError(e, "Unable to open application page")}
            }
            R.id.nav_help -> showToastRes(com.valvanix.investmentcalc.R.string.function_not_available_right_now)
            R.id.nav_calculators_list -> {
                // Showing the list hides the FAB and the calculator menu actions, since none of
                // them apply there.
                addFragment(CalculatorsListFragment(), "FragmentCalculationsList")
                updateFabAndMenu(showFab = false)
            }
        }
    }

    fun openCalc(calc: CalculatorType) {
        // Types without a branch give null, which shows the "not available" toast instead of
        // opening anything.
        val fragment: AbstractCalcFragment? = when(calc) {
            CalculatorType.BANK_DEPOSIT ->  BankDepositCalcFragment()
            CalculatorType.ROI -> RoiCalcFragment()
            CalculatorType.LOAN -> LoanCalcFragment()
            CalculatorType.PRECIOUS_METALS_ROI -> PreciousMetalsRoiFragment()
            CalculatorType.CURRENCY -> CalcFragment_Currency()
            CalculatorType.CRYPTO_CURRENCY -> CryptoCurrencyFragment()
            CalculatorType.DIVIDEND_YIELD -> DividendYieldFragment()
            CalculatorType.ZCB -> ZcbCalcFragment()
            CalculatorType.VAT -> VatCalcFragment()
            else -> null
            }
        if(fragment != null) {
            addFragment(fragment, "calc_" + calc.typeCode)

            // Screen views are reported only when the application is a FirebaseApplication with
            // analytics enabled.
            if(application is FirebaseApplication) {
                val application = application as FirebaseApplication
                val firebaseScreenId = "calc-" + fragment.calculationBase.name
                // Report the opened calculator as a screen view
                if (application.isAnalyticsEnabled()) {
                    try {
                        val bundle = Bundle()
                        bundle.putString("screen_name", firebaseScreenId)
                        // Any analytics error is caught and logged as a warning, so the calculator
                        // still opens.
                        application.getAnalytics().logEvent("screen_view", bundle)
                    } catch (e: Exception) {
                        Log.w("FirebaseApplication", "Error: " + e.message, e)
                    }
                }
            }

            updateFabAndMenu(showFab = true)
        } else {
            showToast(getString(R.string.function_not_available_right_now))
        }
    }

    /**
     * The default is computed at each call from the current fragment, so a call without arguments
     * shows the FAB and menu items only for calculator fragments.
     */
    fun updateFabAndMenu(showFab: Boolean = currentFragment is AbstractCalcFragment) {
        val fab = findCachedView(R.id.fab) as FloatingActionButton?
        if (showFab)
            fab?.show()
        else
            fab?.hide()
        optionsMenu?.apply {
            this.findItem(R.id.action_clear).isVisible = showFab
            this.findItem(R.id.action_reset).isVisible = showFab
        }
    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        Logger2.verbose("AMainActivity", "onActivityResult, reqCode: $requestCode, resCode:$resultCode, data:$data")
        when(requestCode){
            // Settings result: only RESULT_OK with the locale-changed extra set leads to
            // recreate(), so new resources are loaded.
            2048 -> {
                if(resultCode == RESULT_OK) {
                    // The comparison with true treats missing data, and so a null result, as "not
                    // changed".
                    val wasLocaleChanged = data?.getBooleanExtra("activity_result_was_locale_changed", false) == true
                    if (wasLocaleChanged) {
                        Logger2.debug("AMainActivity", "wasLocaleChanged: $wasLocaleChanged")
                        when {
                            wasLocaleChanged -> recreate()
                        }
                    }
                }
            }
            // Results with request code 101 are currency search results and go to the current
            // fragment, but only if it implements CurrencySelectionListener.
            101 -> {
                //Search currency activity result
                when {
                    resultCode == RESULT_OK -> {
                        val fragment = currentFragment
                        val act = fragment as? SearchCurrencyActivity.CurrencySelectionListener
                        if(act != null) {
                            val invokerTag = data?.getStringExtra("invoker_tag")
                            val invokerId = data?.getIntExtra("invoker_id", 0)
                            val currency = data?.getSerializableExtra("currency") as? Currency
                            // If data is null all three values are null and the selection is
                            // dropped; a missing invoker_id extra arrives as 0, not null.
                            if (invokerTag != null && invokerId != null && currency != null) {
                                act.onCurrencySelected(invokerTag, invokerId, currency)
                            }
                        }
                    }
                }
            }
            else -> super.onActivityResult(requestCode,resultCode,data)
        }
    }

    /**
     * Back from a calculator returns to the calculators list instead of leaving; from any other
     * fragment the default back handling runs.
     */
    override fun onBackPressed() {
        when  {
            else -> {
                val fragment = currentFragment
                when {
                    fragment is AbstractCalcFragment ->  {
                        addFragment(CalculatorsListFragment(), "FragmentCalculationsList")
                        updateFabAndMenu(showFab = false)
                    }
                    else -> super.onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the layout is inflated with the no-action-bar
        // theme and the toolbar below serves as the action bar.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        // These ids are assigned before any fragment is added later in this method.
        fragmentContainerId = R.id.fragment_container

        //Set a new way of nav drawer
        drawerLayout = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        val drawerToggle  = ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        this.drawerLayout?.addDrawerListener(drawerToggle)
        // Matches the toggle icon to whether the drawer is currently open.
        drawerToggle.syncState()

        coordinatorLayoutId = R.id.coordinatorLayout

        val fab = findCachedView(R.id.fab) as FloatingActionButton?
        fab?.setOnClickListener(this)

        //Open the first nav drawer item on a fresh start
        val isFirstRun = savedInstanceState == null

        //Nav drawer setup
        val view = findViewById<View>(R.id.nav_view)
        val navigationView = view as? NavigationView
        navigationView?.apply {
            this.setNavigationItemSelectedListener(this@MainActivity)
            // isFirstRun is false when saved state exists, so on recreation the first drawer item
            // is not selected again.
            if(isFirstRun){
                val miFirst: MenuItem = this.menu.getItem(0)
                miFirst.isChecked = true
                this@MainActivity.onNavigationItemSelected(miFirst)
            }
        }
        // Runs after the first-run selection so the FAB matches whatever fragment is now current.
        updateFabAndMenu()

        //Open particular calc fragment
        val intent = this.intent
        // An ACTION_VIEW intent with a "calc" extra opens that calculator directly; with no extra
        // the code is -1 and, unless a type uses that code, nothing opens and the miss is logged.
        if(intent?.action != null) {
            val action = intent.action
            logMessage("intent's action: $action")
            when(action) {
                Intent.ACTION_VIEW -> {
                    val extraCalc = this.intent.getIntExtra("calc", -1)
                    logMessage("intent's extra \'calc\': $extraCalc")
                    val calcType = CalculatorType.values().firstOrNull {calc -> calc.typeCode == extraCalc }
                    if(calcType != null) {
                        openCalc(calcType)
                    } else {
                        Logger2.info("AMainActivity", "Couldn't find calc with code: $extraCalc")
                    }
                }
            }
        }

        //open the calculator selected in the list
        viewModel.getItemClickEvent().observe(this, ObserverAdapter<CalculatorType> {
            openCalc(it)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Log.d("AMainActivity", "onCreateOptionsMenu")
        // Stored so later updateFabAndMenu calls can toggle Clear and Reset after the menu exists.
        optionsMenu = menu
        menuInflater.inflate(R.menu.main, menu)
        // Applies the current visibility to the newly inflated items, which the call in onCreate
        // could not reach while the menu was null.
        updateFabAndMenu()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.

        return when(item.itemId) {
            R.id.action_reset -> {
                val fragment = currentFragment
                if(fragment is AbstractCalcFragment) {
                    fragment.resetComponentsToDefaults()
                }
                true
            }
            R.id.action_clear -> {
                val fragment = currentFragment
                if(fragment is AbstractCalcFragment) {
                    // Clear empties every field of the calculator's panel: errors are removed
                    // first, then each value is set to null.
                    val panel = fragment.getCalcView()
                    if(!panel.isInEditMode) { Logger2.verbose("FormPanel", "clearState") }
                    for (field in panel.fields) {
                        field.clearError()
                        (field as InputField<*, Any?>).widgetValue = null
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Looks up a view by id once and keeps it for later lookups
    private fun findCachedView(@IdRes idRes: Int): View? {
        if(viewCache == null) viewCache = HashMap()
        // A lookup that found nothing stores null, so the next call with that id searches the
        // layout again.
        var view = viewCache!![idRes]
        if(view == null) {
            view = findViewById(idRes)
            viewCache!![idRes] = view
        }
        return view
    }
}
