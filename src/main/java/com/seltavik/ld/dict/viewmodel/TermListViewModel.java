package com.seltavik.ld.dict.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Term;

import java.util.ArrayList;

/**
 * Terms of a category, or of one of its subcategories when one is given, sorted by name.
 */
public class TermListViewModel extends ViewModel {

    private final MutableLiveData<ArrayList<Term>> terms = new MutableLiveData<>();

    /**
     * Must be called on the main thread, because it uses setValue.
     */
    public LiveData<ArrayList<Term>> getTermList(String category, String subcategory) {
        // A null, empty or whitespace-only subcategory counts as none. Otherwise it is trimmed, so
        // " Verbs " is looked up as "Verbs".
        if (subcategory != null && !subcategory.trim().isEmpty()) {
            terms.setValue(EntityDatabase.getInstance().getEntitiesBySubcategory(subcategory.trim(), category));
        } else {
            terms.setValue(EntityDatabase.getInstance().getEntitiesByCategory(category));
        }
        return terms;
    }
}
