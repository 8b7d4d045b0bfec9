/*
 * Base class for the app's screens: it handles the navigation drawer, back presses with an
 * optional tap-again-to-exit rule, messages shown as snackbars, toasts or dialogs, and placing
 * fragments into one container while updating the title. isResumed is set in onResumeFragments and
 * cleared in onPause, and it decides whether dialogs may be shown. The disposables container is
 * cleared on every pause and disposed on destroy. The settings and locale manager are resolved
 * lazily from Koin. When a preference enables it, attachBaseContext overrides the configuration
 * with the locale manager's locale.
 */
package app.flow;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import app.adapter.PermissionRequest;
import app.adapter.SearchListener;
import app.adapter.TitleProvider;
import app.adapter.ToastListener;
import app.deviceinfo.LocaleManager;
import app.inputdialog.InputDialogFragment;
import app.log.Logger2;
import com.valvanix.android.lib.kore.logging.LifecycleLogger;
import com.valvanix.investmentcalc.R;
import app.field.FieldContract;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import app.log.LogLevel;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.core.Koin;
import settings.Settings;

import java.util.Locale;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements SearchListener, ToastListener, FieldContract,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Wall-clock time in ms of the last back press that showed the exit prompt. It starts at 0, so
     * the first press never exits, because 0 + 2000 is below any current time.
     */
    public long lastBackPressTime;
    /**
     * Pending permission requests keyed by request code. onRequestPermissionsResult handles only
     * codes found here and passes every other code to the superclass.
     */
    public final SparseArray<PermissionRequest> permissionRequests;
    /**
     * True from onResumeFragments until onPause; read by getCanShowDialogs.
     */
    public boolean isResumed;
    /**
     * Id of the view that addFragment replaces and getCurrentFragment reads. It must be positive
     * before addFragment is called.
     */
    public int fragmentContainerId;
    /**
     * Optional. When it is null, back presses and drawer item selection skip the drawer-closing
     * steps.
     */
    public DrawerLayout drawerLayout;
    /**
     * When set, addFragment writes fragment titles here instead of into the activity title.
     */
    public ActionBar actionBar;
    public Toolbar toolbar;
    /** Id of the CoordinatorLayout that showMessage puts its Snackbar in; 0 for a toast. */
    public int coordinatorLayoutId;
    /**
     * Cleared in onPause so it can take new subscriptions after resuming, and disposed in
     * onDestroy, after which RxJava disposes anything added to it immediately.
     */
    public CompositeDisposable disposables;
    /**
     * Resolved from Koin on the first getLocaleManager call. SYNCHRONIZED gives a single instance
     * even if two threads reach it first at once.
     */
    public final Lazy localeManagerLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        new Function0<LocaleManager>() {
            @Override
            public final LocaleManager invoke() {
                Koin koin = ComponentCallbackExtKt.getKoin(BaseActivity.this);
                return (LocaleManager) koin.get(Reflection.getOrCreateKotlinClass(LocaleManager.class), null, null);
            }
        }
    );

    /**
     * First read in attachBaseContext, before onCreate runs, and read again on each night-mode
     * change.
     */
    public final Lazy settingsLazy = LazyKt.lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        new Function0<Settings>() {
            @Override
            public final Settings invoke() {
                Koin koin = ComponentCallbackExtKt.getKoin(BaseActivity.this);
                return (Settings) koin.get(Reflection.getOrCreateKotlinClass(Settings.class), null, null);
            }
        }
    );

    public BaseActivity() {
        disposables = new CompositeDisposable();
        permissionRequests = new SparseArray<>(4);
    }

    /**
     * Subclasses return true to have onCreate create a LifecycleLogger for this activity.
     */
    public boolean isLifecycleLoggingEnabled() {
        return false;
    }

    /**
     * Unlike logDebug, this always logs under one fixed tag instead of getTAG().
     */
    public void logMessage(String str) {
        Intrinsics.checkNotNullParameter(str, "msg");
        Logger2.debug("AMainActivity", str);
    }

    public void logDebug(String message) {
        Logger2.debug(getTAG(), message);
    }

    /** Dialogs (fragment transactions) are shown only while the activity is resumed. */
    public boolean getCanShowDialogs() {
        // Stays false once finishing has started, even while the activity is still resumed.
        return isResumed && !isFinishing();
    }

    /**
     * Shows the message in a Snackbar in the view coordinatorLayoutId names, or as a toast when
     * there is no such view.
     */
    public void showMessage(int strRes) {
        // An id of 0 skips the lookup. findViewById can also return null when the current layout
        // lacks that view, and in both cases the message falls back to a toast.
        View coordinator = coordinatorLayoutId != 0 ? findViewById(coordinatorLayoutId) : null;
        if (coordinator != null) {
            Snackbar.make(coordinator, strRes, Snackbar.LENGTH_LONG).show();
        } else {
            showToastRes(strRes);
        }
    }

    /**
     * The navigation drawer's listener: closes the drawer and passes the item to
     * {@link #onNavItemSelected(MenuItem, int)}.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        onNavItemSelected(item, item.getItemId());
        // Returning true marks the item as selected in the navigation view.
        return true;
    }

    /** Called for each drawer item chosen; screens with a drawer override it. */
    public void onNavItemSelected(MenuItem item, int navItemId) {
    }

    /**
     * Logs the error at ERROR level, then shows the message and the exception text on two lines.
     * For example, "Load failed" and an exception message "timeout" give "Load failed\ntimeout". A
     * null exception message is appended as "null".
     */
    public void showError(Throwable e, String message) {
        Application application = getApplication();
        Intrinsics.checkNotNullExpressionValue(application, "application");
        FragmentManager fm = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
        String tag = getTAG();
        Intrinsics.checkNotNullExpressionValue(tag, "tag");
        Logger2.write(LogLevel.ERROR, tag, message, e);
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("\n");
        sb.append(e.getMessage());
        String text = sb.toString();
        try {
            InputDialogFragment.Factory.createMessageDialog(fm, text);
        } catch (Exception ex) {
            // the dialog couldn't be shown, fall back to a toast
            Intrinsics.checkNotNullParameter(text, "str");
            Toast.makeText(application, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean handled;
        // android.R.id.home is the action bar Up item. It is treated like
        // a back press, so the drawer and exit-confirmation rules apply to it too.
        if (item.getItemId() != android.R.id.home) {
            handled = super.onOptionsItemSelected(item);
        } else {
            onBackPressed();
            handled = true;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first, so back never leaves the screen while the
        // drawer is open.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return;
        }
        if (shouldConfirmExit()) {
            long time = System.currentTimeMillis();
            // Example: a prompt at 10000 ms and a second press at 11500 exits, because 12000 >
            // 11500. A second press at 12500 shows the prompt again and restarts the window.
            if (lastBackPressTime + 2000 > time) {
                super.onBackPressed();
            } else {
                String string = getString(R.string.tap_again_to_exit);
                Intrinsics.checkNotNullExpressionValue(string, "getString(resId)");
                Intrinsics.checkNotNullParameter(string, "str");
                // Posted with runOnUiThread, so the short toast is shown on the UI thread.
                runOnUiThread(new ToastRunnable(this, string));
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Subclasses return true to require two back presses within 2000 ms before leaving.
     */
    public boolean shouldConfirmExit() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            PackageManager packageManager = getPackageManager();
            ComponentName componentName = getComponentName();
            // Reads the manifest label of this exact activity component. A labelRes of 0 means it
            // has no own label, so the current title is kept.
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            int i = activityInfo.labelRes;
            if (i != 0) {
                setTitle(i);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.write(LogLevel.WARN, "AbstractV4Activity", "Error while resetting label: " + e.getMessage(), e);
        }
        if (isLifecycleLoggingEnabled()) {
            // The instance is not kept in any field here.
            new LifecycleLogger(this);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        // Set here rather than in onResume, so dialogs count as showable only once the fragments
        // have resumed too.
        isResumed = true;
    }

    @Override
    public void onPause() {
        // Subscriptions stop before the superclass pauses, and isResumed turns false at the same
        // point.
        disposables.clear();
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Resolves the string resource and shows it through showToast, so it may be called from any
     * thread.
     */
    public void showToastRes(int strRes) {
        String str = getString(strRes);
        Intrinsics.checkNotNullExpressionValue(str, "getString(resId)");
        showToast(str);
    }

    @Override
    public void showToast(final String message) {
        // Posted to the UI thread so callers on background threads can use it. Its toasts are
        // long, while ToastRunnable's are short.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Intrinsics.checkNotNullParameter(message, "str");
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onSearchQuery(CharSequence queryCharSequence) {
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Codes with no entry in permissionRequests go to the default handling.
        if (!(permissionRequests.size() != 0 && (permissionRequests.get(requestCode)) != null)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        PermissionRequest permissionRequest = permissionRequests.get(requestCode);
        if (permissionRequest == null) {
            String text = "Couldn't find PermissionRequest for code: " + requestCode;
            Logger2.warn(this.getTAG(), text);
            permissionRequests.remove(requestCode);
            return;
        }
        if (grantResults.length == 0) {
            Logger2.warn(this.getTAG(), "Empty 'grantResults' in onRequestPermissionsResult");
            Objects.requireNonNull(permissionRequests.get(requestCode));
            throw null;
        }
        throw null;
    }

    /**
     * Replaces the content of the container whose id is stored in {@link #fragmentContainerId} with
     * {@param fragment}, reusing an existing fragment with the same tag if there is one.
     * {@link #fragmentContainerId} must be set before calling this method.
     *
     * @param fragment instance of {@link Fragment}
     */
    public final void addFragment(Fragment fragment, String fragmentTag) {
        // The default value of 0 also fails this check, so the container id must be set before the
        // first call.
        if (fragmentContainerId <= 0) {
            throw new IllegalStateException("FragmentContainerId wasn't set!");
        }
        FragmentManager fm = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(fm, "supportFragmentManager");
        Fragment searchedFragment = null;
        // A null tag skips the lookup and always uses the passed fragment.
        if (fragmentTag != null)
            searchedFragment = fm.findFragmentByTag(fragmentTag);
        if (searchedFragment != null) {
            // If the manager already holds a fragment with this tag, that instance replaces the
            // new one, so its state is kept.
            fragment = searchedFragment;
        }
        FragmentTransaction action = fm.beginTransaction();
        // Removes whatever fragment is currently in the container.
        action.replace(fragmentContainerId, fragment, fragmentTag);
        // The commit is scheduled and not run at once, so the title below is set before the
        // transaction takes effect.
        action.commit();
        // Only fragments that implement TitleProvider change the title. Others leave the previous
        // title as it was.
        if (fragment instanceof TitleProvider) {
            Application ctx = getApplication();
            Intrinsics.checkNotNullExpressionValue(ctx, "application");
            String title = ((TitleProvider) fragment).getTitle(ctx);
            Intrinsics.checkNotNullParameter(title, "title");
            ActionBar actionBar = this.actionBar;
            if (actionBar != null) {
                actionBar.setTitle(title);
            } else {
                super.setTitle(title);
            }
        }
    }

    /**
     * Applies the locale of the locale manager when it is enabled in the settings.
     *
     * @param newBase new context.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        Intrinsics.checkNotNullParameter(newBase, "newBase");
        // The preference is read before super.attachBaseContext. Only a stored Boolean.TRUE
        // enables the locale; a missing key or any other value leaves the system locale.
        boolean isCustomLocaleEnabled = Intrinsics.areEqual(((Settings) settingsLazy.getValue()).getPreferences().get("is_using_locale_manager"), Boolean.TRUE);
        super.attachBaseContext(newBase);
        if (isCustomLocaleEnabled) {
            final Locale locale = getLocaleManager().getLocale();
            final Configuration configuration = new Configuration();
            configuration.setLocale(locale);
            // Applied right after super.attachBaseContext, because an override configuration has
            // to be applied before the activity's resources are first used.
            applyOverrideConfiguration(configuration);
        }
    }

    @Override
    public void onNightModeChanged(int mode) {
        // Uses the same preference check as attachBaseContext and re-applies the manager's locale
        // only when it is enabled.
        if (Intrinsics.areEqual(((Settings) settingsLazy.getValue()).getPreferences().get("is_using_locale_manager"), Boolean.TRUE)) {
            getLocaleManager().applyLocale(this);
        }
    }

    public final LocaleManager getLocaleManager() {
        return (LocaleManager) localeManagerLazy.getValue();
    }

    public final Fragment getCurrentFragment() {
        // Returns null when the container is empty or holds no fragment with that id.
        return getSupportFragmentManager().findFragmentById(fragmentContainerId);
    }
}
