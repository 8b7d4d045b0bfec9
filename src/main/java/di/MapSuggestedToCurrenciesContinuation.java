/*
 * Holds the suspended state of SearchCurrencyViewModel.mapSuggestedToCurrencies. label records
 * where to resume, the savedValue fields keep locals across suspension, and result receives the
 * value delivered on resume. invokeSuspend stores that value and calls the function again with
 * this same object.
 */
package di;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.valvanix.investmentcalc.ui.activity.SearchCurrencyViewModel", f = "SearchCurrencyViewModel.kt", l = 126, m = "mapSuggestedToCurrencies")
public final class MapSuggestedToCurrenciesContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public Object savedValue1;
    public Object savedValue2;
    public Object savedValue3;
    public Object savedValue4;
    public Object savedValue5;
    public Object savedValue6;
    public Object savedValue7;
    public Object savedValue8;
    public final SearchCurrencyViewModel this$0;

    public MapSuggestedToCurrenciesContinuation(SearchCurrencyViewModel searchCurrencyViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = searchCurrencyViewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks the object as being resumed, so the function reuses it
        // instead of making a new one; the lower bits still hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.mapSuggestedToCurrencies(null, this);
    }
}
