/*
 * Runs SearchCurrencyActivity against an in-memory Room database reached through Koin, so its list
 * comes from real queries. init swaps in a fresh Koin with CurrencySearchModule plus this
 * database's DAOs, and tearDown stops it and closes the database. Results arrive from Room
 * asynchronously, so shownRows polls the adapter while draining the main looper. title reads a row
 * only once it has been laid out.
 */
package com.valvanix.investmentcalc.ui.activity

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.di2.CoinBasicInfoDao
import app.di2.CurrencyUsageDao
import app.log.LogcatSink
import app.log.Logger2
import com.valvanix.investmentcalc.R
import com.valvanix.investmentcalc.model.currency.crypto.CoinBasicInfo
import com.valvanix.investmentcalc.persistance.ICRoomDatabase
import di.CurrencySearchModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchCurrencyActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * In memory, so every test instance starts with empty tables.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ICRoomDatabase::class.java).build()

    init {
        Logger2.INSTANCE.sink = LogcatSink()
        // Stops any Koin left running, since startKoin throws on an already started context.
        stopKoin()
        startKoin {
            androidContext(app)
            modules(CurrencySearchModule.INSTANCE, module {
                single<CoinBasicInfoDao> { db.coinBasicInfoDao() }
                single<CurrencyUsageDao> { db.currencyUsageDao() }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    /**
     * Depth-first search for the first view of the given type, the root included.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun shownRows(list: RecyclerView, count: Int) {
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds, running the main looper each turn so results posted from
        // Room's threads reach the adapter.
        while (list.adapter!!.itemCount != count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(count, list.adapter!!.itemCount)
        // One more idle lets the RecyclerView lay out the new rows so title finds their view
        // holders.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails on a position with no bound view holder.
     */
    private fun title(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.widget.TextView>(R.id.textView_title).text.toString()

    @Test
    fun aQueryNarrowsTheList() {
        runBlocking {
            // The coins are stored before the activity starts and appear only for a matching
            // query.
            db.coinBasicInfoDao().insertAll(listOf(CoinBasicInfo("bitcoin", "btc", "Bitcoin"),
                CoinBasicInfo("ethereum", "eth", "Ethereum"), CoinBasicInfo("bitcoin-cash", "bch", "Bitcoin Cash")))
        }
        val activity = Robolectric.buildActivity(SearchCurrencyActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        // nothing used yet: the fiat header, the 32 ECB currencies and the footer
        shownRows(list, 34)
        assertEquals("Currencies", title(list, 0))
        assertEquals("EUR", title(list, 1))

        find(activity.window.decorView, SearchView::class.java)!!.setQuery("bit", false)
        // "bit" matches Bitcoin and Bitcoin Cash but neither Ethereum nor any fiat currency. Only
        // the crypto header and the two coins remain, with no footer.
        shownRows(list, 3)
        assertEquals(listOf("Crypto currencies", "BTC", "BCH"), (0..2).map { title(list, it) })
    }
}
