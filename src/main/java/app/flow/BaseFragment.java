package app.flow;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapter.SearchListener;
import app.adapter.ToastListener;
import app.inputdialog.InputDialogFragment;
import app.log.Logger2;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base fragment that sends search and toast requests to its host activity. Subscriptions are tied
 * to pause and to the view lifetime.
 */
public class BaseFragment extends Fragment implements SearchListener, ToastListener {
    public CompositeDisposable disposables;

    public BaseFragment() {
        disposables = new CompositeDisposable();
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        Logger2.verbose("AbstractV4Fragment", "onDestroyView");
        // Cleared with the view, not the fragment, so nothing tied to the destroyed view keeps
        // running and the next view can add its own.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        disposables.clear();
        super.onPause();
    }

    @Override
    public boolean onSearchQuery(CharSequence queryCharSequence) {
        FragmentActivity host = getActivity();
        // False when the fragment is detached (getActivity is null) or the host is not a
        // SearchListener.
        return host instanceof SearchListener && ((SearchListener) host).onSearchQuery(queryCharSequence);
    }

    /**
     * Sends the resolved string as a search query. Returns false when the fragment has no context.
     */
    public boolean showMessageRes(int strRes) {
        Context it = getContext();
        if (it != null) {
            String str = it.getString(strRes);
            Intrinsics.checkNotNullExpressionValue(str, "it.getString(strRes)");
            return onSearchQuery(str);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Shows the message in a dialog, or in a toast when no dialog can be shown now. */
    public void showError(int strRes) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String message = context.getString(strRes);
        try {
            InputDialogFragment.Factory.createMessageDialog(getParentFragmentManager(), message);
        } catch (Exception e) {
            showToast(message);
        }
    }

    @Override
    public void showToast(String message) {
        // Does nothing when detached or when the host is not a ToastListener.
        FragmentActivity host = getActivity();
        if (host instanceof ToastListener) {
            ((ToastListener) host).showToast(message);
        }
    }
}
