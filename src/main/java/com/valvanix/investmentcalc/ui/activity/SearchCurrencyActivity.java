/*
 * Lets the user pick a currency from a searchable, sectioned list and sends it back to the
 * launching activity as a result. The constructor sets up a Koin view model that is resolved
 * lazily, and a Groupie adapter. onCreate observes the view model's results LiveData, rebuilds the
 * adapter on each emission, and asks for the unfiltered list. Text typed into the action-bar
 * SearchView reaches onQueryTextChange, which starts a filtered search or reloads the full list.
 * Tapping a currency row finishes the activity, returning the currency with the caller's invoker
 * tag and id.
 */
package com.valvanix.investmentcalc.ui.activity;

import adapter.StringResolver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvanix.investmentcalc.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.xwray.groupie.GroupAdapter;
import com.xwray.groupie.GroupieViewHolder;
import com.xwray.groupie.Item;
import com.xwray.groupie.OnItemClickListener;
import com.xwray.groupie.Section;

import currency.Currency;

import di.SearchCurrencyViewModel;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.currency.list.CurrencyFooterItem;
import app.currency.list.CurrencyHeaderItem;
import app.currency.list.CurrencyItem;

import java.util.HashMap;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import app.log.Logger2;

import app.flow.ObserverAdapter;

import org.koin.androidx.viewmodel.ViewModelOwner;
import org.koin.androidx.viewmodel.ext.android.ActivityExtKt;
import org.koin.core.qualifier.Qualifier;

import sections.CurrencySection;

import app.util.StringUtil;

import androidx.lifecycle.ViewModelStore;

public final class SearchCurrencyActivity extends AppCompatActivity implements OnItemClickListener, SearchView.OnQueryTextListener, StringResolver {
    /**
     * Created lazily in onCreate; maps a view id to its view so findViewById runs once per id.
     */
    public HashMap viewCache;
    /**
     * Attached to the RecyclerView in onCreate; emptied and refilled on every results emission.
     */
    public final GroupAdapter<GroupieViewHolder> adapter;
    /**
     * Set when onQueryTextChange requests the full list and cleared when a filtered search starts,
     * so a run of short queries triggers one full reload, not one per keystroke.
     */
    public boolean showingAll;
    /**
     * Resolves the view model on the first getValue; LazyThreadSafetyMode.NONE skips locking, so
     * first access must not race across threads.
     */
    public final Lazy viewModelLazy;

    /**
     * Sent back as invoker_id when the launching intent has no such extra.
     */
    public static final int DEFAULT_INVOKER_ID = 0;

    public SearchCurrencyActivity() {
        // Gives Koin the activity's ViewModelStore as the owner, so the view model is tied to this
        // activity and kept across configuration changes.
        final class ViewModelOwnerProvider extends Lambda implements Function0 {
            public final ComponentActivity activity;

            ViewModelOwnerProvider(ComponentActivity activity) {
                super(0);
                this.activity = activity;
            }

            @Override
            public Object invoke() {
                ComponentActivity storeOwner = activity;
                ViewModelStore viewModelStore = storeOwner.getViewModelStore();
                return new ViewModelOwner(viewModelStore, storeOwner);
            }
        }
        // Looks up SearchCurrencyViewModel by class through Koin, with null qualifier and null
        // parameters; only the activity and the owner provider are kept.
        final class ViewModelLoader extends Lambda implements Function0 {
            public final ComponentActivity activity;
            public final Function0 ownerProvider;

            ViewModelLoader(ComponentActivity activity, Qualifier qualifier, Function0 function02, Function0 ownerProvider, Function0 parameters) {
                super(0);
                this.activity = activity;
                this.ownerProvider = ownerProvider;
            }

            @Override
            public Object invoke() {
                return ActivityExtKt.getViewModel(activity, null, null, ownerProvider, Reflection.getOrCreateKotlinClass(SearchCurrencyViewModel.class), null);
            }
        }

        final Function0 function0 = new ViewModelOwnerProvider(this);
        final Qualifier qualifier = null;
        final Function0 function02 = null;

            // Nothing is resolved here; the first getViewModel call, in onCreate, triggers the
            // lookup once the activity's ViewModelStore exists.
            this.viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelLoader(this, qualifier, function02, function0, null));
        GroupAdapter<GroupieViewHolder> adapter = new GroupAdapter<>();
        this.adapter = adapter;
    }

    public final SearchCurrencyViewModel getViewModel() {
        // Every call returns the one instance cached by the Lazy.
        return (SearchCurrencyViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_currency);


        LiveData<SearchCurrencyViewModel.SearchResult> results = getViewModel().results;
        // Rebuilds the whole list for each SearchResult: each CurrencySection becomes one Section
        // with a header, then one CurrencyItem per currency, and an optional footer comes last.
        // For example, sections with 3 and 5 currencies give two groups holding 4 and 6 items,
        // plus a footer group if showFooter is true.
        final class PopulateAdapter extends Lambda implements Function1 {
            PopulateAdapter() {
                super(1);
            }

                @Override
            public Object invoke(Object it) {
                    SearchCurrencyViewModel.SearchResult it2 = (SearchCurrencyViewModel.SearchResult) it;
                SearchCurrencyActivity activity = SearchCurrencyActivity.this;
                Logger2.debug("SearchCurrencyActivity", "populateAdapter, count: " + it2.sections.size());
                long currentTimeMillis = System.currentTimeMillis();
                GroupAdapter adapter = activity.adapter;
                // Empty the adapter before refilling it; it notifies right after clearing, so the
                // list never binds positions from the old groups.
                adapter.clear();
                for (CurrencySection section : it2.sections) {
                    Section itemSection = new Section();
                    // A section name is a string resource id, turned into text through the
                    // activity.
                    String string = activity.getString(section.name);
                    itemSection.add(new CurrencyHeaderItem(string));
                    for (Currency currency : section.currencies) {
                        itemSection.add(new CurrencyItem(currency));
                    }
                    adapter.add(itemSection);
                }
                if (it2.showFooter) {
                    adapter.add(new CurrencyFooterItem());
                }
                Logger2.debug("SearchCurrencyActivity",
                        new StringBuilder("populateAdapter, duration: ").append(System.currentTimeMillis() - currentTimeMillis)
                        .append("ms").toString());
                return Unit.INSTANCE;
            }

        };
        final Function1 function1 = new PopulateAdapter();
        // Tied to this activity's lifecycle, so results are delivered only while it is started,
        // and the latest result is delivered again after recreation.
        results.observe(this, new ObserverAdapter<>(function1));
        ActionBar actionBar = getSupportActionBar();
        // Null when the theme has no action bar; the up button and title are then skipped.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_currency);
        }
        // Every row's click comes to onItemClick, which acts only on CurrencyItem rows.
        adapter.setOnItemClickListener(this);


        // Views looked up once are kept in the cache
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View viewById = (View) viewCache.get(R.id.recyclerView);
        if (viewById == null) {
            viewById = findViewById(R.id.recyclerView);
            viewCache.put(R.id.recyclerView, viewById);
        }
        RecyclerView recyclerView = (RecyclerView) viewById;
        Context context = recyclerView.getContext();
        // Vertical and not reversed, so the first section appears at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        recyclerView.setAdapter(adapter);

        // An empty query asks for the full list, so the screen fills before anything is typed;
        // this activity is passed as the StringResolver.
        getViewModel().search("", this);
    }

    @Override
    public String resolveString(int stringRes) {

        // Resolves through the application context, not the activity.
        String string = getApplicationContext().getString(stringRes);
        return string;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        Log.v("SearchCurrencyActivity", "onCreateOptionsMenu");

        getMenuInflater().inflate(R.menu.currency_search, menu);


        // The item may be missing, or its action view may not be a SearchView; in either case no
        // listener is set and typing does not trigger a search.
        MenuItem item = menu.findItem(R.id.action_search);

        SearchView searchView;
        View actionView = null;
        if (item != null) {
            actionView = item.getActionView();
        }
        if (actionView instanceof SearchView) {
            searchView = (SearchView) actionView;

        } else {
            searchView = null;
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The up arrow acts like back: registered callbacks run first, otherwise the activity
            // finishes.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        String query = newText;
        Logger2.verbose("SearchCurrencyActivity", "onQueryTextChange, newText: " + query);
        boolean searchStarted = false;
        // Example: "e" is too short, so the full list loads once and showingAll becomes true; "eu"
        // searches and clears the flag; going back to "e" reloads the full list; then "" does
        // nothing because the flag is already set. Length counts spaces, so " a" is not blank and
        // is searched.
        boolean isEmpty = query == null || StringUtil.isBlank(query);
        // Search from two characters on; otherwise show the full list once
        if (!isEmpty && query.length() >= 2) {
            getViewModel().search(query, this);
            this.showingAll = false;
            searchStarted = true;
        } else if (!this.showingAll) {


            this.showingAll = true;
            getViewModel().search("", this);
        }




        // True only when a filtered search started, which tells SearchView the change was handled.
        return searchStarted;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        String query = s;

        Logger2.verbose("SearchCurrencyActivity", "onQueryTextSubmit, query: " + query);
        // Submitting adds nothing, since searches already run on text changes; returning false
        // leaves SearchView's default submit handling in place.
        return false;
    }

    @Override
    public void onItemClick(Item item, View view) {
        Logger2.verbose("SearchCurrencyActivity", "onItemClick, item: " + item);

        // Header and footer rows are ignored, so tapping them leaves the activity open.
        if (item instanceof CurrencyItem) {
            Intent intent = new Intent();

            // The Currency must be a type that Intent extras accept.
            intent.putExtra("currency", ((CurrencyItem) item).currency);
            String invokerTag = getIntent().getStringExtra("invoker_tag");
            if (invokerTag != null) {
                intent.putExtra("invoker_tag", invokerTag);
            }

            // invoker_id is always present, set to 0 if the caller sent none, while invoker_tag is
            // copied only when the caller sent one.
            intent.putExtra("invoker_id", getIntent().getIntExtra("invoker_id", DEFAULT_INVOKER_ID));

            // Hands the result intent to the launching activity and closes this screen.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Has the same three values the result intent carries: tag, id and currency.
     */
    public interface CurrencySelectionListener {
        void onCurrencySelected(String tag, int id, Currency currency);
    }
}
