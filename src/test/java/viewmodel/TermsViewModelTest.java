/*
 * Builds a TermsViewModel whose screen callback is a dynamic proxy that records each
 * onContributeVisibilityChanged argument. Each case sets the search text, feeds a term list and
 * checks both the adapter's items and the last contribute visibility reported.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.seltavik.ld.dict.model.Term;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.TermsAdapter;
import callback.TermsCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TermsViewModelTest {

    @Test
    public void searchShowsTermsWithAWordStartingWithTheTextAndOffersContributeWhenNoneMatch() {
        List<Boolean> contributeShown = new ArrayList<>();
        // The handler returns null for every method, so the view model can only call callback
        // methods that return void or an object; a primitive return would throw
        // NullPointerException.
        Object screen = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TermsCallback.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onContributeVisibilityChanged")) {
                        contributeShown.add((Boolean) args[0]);
                    }
                    return null;
                });
        TermsViewModel viewModel = new TermsViewModel(RuntimeEnvironment.getApplication(), screen);
        TermsAdapter adapter = new TermsAdapter();
        viewModel.setAdapter(adapter);
        List<Term> terms = Arrays.asList(new Term(1, "Beam", null, 1), new Term(2, "Simple beam", null, 0),
                new Term(3, "Column", null, 1), new Term(4, "Rebar", null, 1));

        // With "be", "Beam" matches on its first word and "Simple beam" on its second; "Rebar"
        // contains "be" but has no word starting with it, so it is left out.
        viewModel.onSearchTextChanged("be");
        viewModel.updateTermList(terms);
        List<String> shown = new ArrayList<>();
        for (Term term : adapter.getItems()) {
            shown.add(term.getName());
        }
        assertEquals(Arrays.asList("Beam", "Simple beam"), shown);
        // Only the last reported value counts, and with matches the contribute option must be
        // hidden.
        assertEquals(Boolean.FALSE, contributeShown.get(contributeShown.size() - 1));

        // "girder" starts no word in the list, so the adapter empties and the contribute option
        // must be shown.
        viewModel.onSearchTextChanged("girder");
        viewModel.updateTermList(terms);
        assertEquals(0, adapter.getItemCount());
        assertEquals(Boolean.TRUE, contributeShown.get(contributeShown.size() - 1));
    }
}
