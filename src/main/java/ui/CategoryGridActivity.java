/*
 * Builds one grid item per category from EntityDatabase, lays the items out in a RecyclerView
 * whose column count comes from resources, and on a tap starts TermsActivity with the category
 * name as "catname".
 */
package ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltavik.ld.dict.activity.ActionBarImplementation;
import com.seltavik.ld.dict.adapter.CategoryGridAdapter;
import com.seltavik.ld.dict.archit.ui.activities.TermsActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.EntityDatabase;
import com.seltavik.ld.dict.model.Category;
import com.seltavik.ld.dict.model.TermItem;

import java.util.ArrayList;

/**
 * The categories as a grid of tiles, opened from the drawer when R.bool.use_category_grid is set;
 * a tile opens the category's term list.
 */
public class CategoryGridActivity extends ActionBarImplementation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<TermItem> items = new ArrayList<>();
        for (Category category : EntityDatabase.getInstance().getCategories()) {
            // items.size() before the add gives ids 0, 1, 2 in database order, matching each
            // tile's position.
            items.add(new TermItem(items.size(), category.getName(), null));
        }
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this,
                getResources().getInteger(R.integer.Category_list_grid_items_row)));
        grid.setAdapter(new CategoryGridAdapter(this, items, (view, position) -> {
            Intent intent = new Intent(this, TermsActivity.class);
            // The lambda indexes the same list the adapter was built from, so a position maps to
            // the tapped category.
            intent.putExtra("catname", items.get(position).getCategoryName());
            startActivity(intent);
        }));
        // The grid is the whole content view, built in code without a layout file.
        setContentView(grid);
        setupToolbar(getString(R.string.categories_title), null, null, true);
    }
}
