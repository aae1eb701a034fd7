package viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;
import java.util.List;

import callback.CategoriesCallback;
import listener.CategoryClickListener;

/**
 * Top-level categories of the dictionary, in their order_sequence, for the category list. A tap
 * opens the category, after an interstitial when the screen shows one.
 */
public class CategoriesViewModel extends AndroidViewModel {

    /**
     * The hosting screen. Taps reach it only when it implements CategoryClickListener.
     */
    private final Object screen;
    private final MutableLiveData<List<Category>> categories = new MutableLiveData<>();
    private final ArrayList<String> names = new ArrayList<>();
    private final NameListAdapter adapter = new NameListAdapter(this::onCategoryClicked);

    public CategoriesViewModel(Application application, Object screen) {
        super(application);
        this.screen = screen;
    }

    public void initialize(Context context) {
        // This only fills the LiveData. Rows reach the adapter solely through setCategories.
        categories.setValue(EntityDatabase.getInstance().getCategories());
    }

    public LiveData<List<Category>> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> list) {
        names.clear();
        for (Category category : list) {
            // Names are trimmed, so taps pass the trimmed name on.
            names.add(category.getName().trim());
        }
        adapter.setNames(names);
    }

    public NameListAdapter getAdapter() {
        return adapter;
    }

    private void onCategoryClicked(int position) {
        // Taps are ignored when the screen cannot receive a category, or when the row is gone
        // (-1).
        if (position < 0 || !(screen instanceof CategoryClickListener)) {
            return;
        }
        // names follows the adapter's row order, so the position indexes it directly.
        String name = names.get(position);
        // When an interstitial is shown, the screen opens the category once it is closed.
        if (screen instanceof CategoriesCallback && ((CategoriesCallback) screen).shouldShowAd()) {
            ((CategoriesCallback) screen).setPendingAd(true, name);
        } else {
            ((CategoryClickListener) screen).onCategoryClicked(name);
        }
    }
}
