/*
 * Maps each data-bound layout resource id to the binding class the app generated for it. The data
 * binding library calls getDataBinder with an inflated view and its layout id, and gets back the
 * binding that wraps that view. Layouts with near-identical names, such as activity_terms_detail
 * and activity_termsdetail, map to different binding classes, so each check must stay paired with
 * its own class.
 */
package androidx.databinding;

import android.view.View;

import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.databinding.ActivityMoreGameBinding;
import com.seltavik.ld.dict.databinding.ActivityPremiumBinding;
import com.seltavik.ld.dict.databinding.ActivitySelectCategoriesBinding;
import com.seltavik.ld.dict.databinding.ActivitySplashBinding;
import com.seltavik.ld.dict.databinding.ActivityTermsBinding;
import com.seltavik.ld.dict.databinding.ActivityTermsDetailLargeImgViewBinding;
import com.seltavik.ld.dict.databinding.CalculatorsBinding;
import com.seltavik.ld.dict.databinding.CategoriesBinding;
import com.seltavik.ld.dict.databinding.HomeLoginBinding;
import com.seltavik.ld.dict.databinding.SelectCategoryForQuizBinding;
import com.seltavik.ld.dict.databinding.TermDetailBinding;
import com.seltavik.ld.dict.databinding.TermsDetailBinding;
import com.seltavik.ld.dict.databinding.TermsDetailLargeImageBinding;
import com.seltavik.ld.dict.databinding.TermsListBinding;

/**
 * The app's binding mapper: which binding class belongs to each data-bound layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares layoutId against each known layout in turn and builds the matching binding over the
     * given view and component. The component is passed through unchanged to every binding
     * constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id is an int resource constant, so a plain == comparison is enough here; a new
        // layout needs its own branch added to this chain.
        if (layoutId == R.layout.activity_splash) {
            return new ActivitySplashBinding(component, view);
        } else if (layoutId == R.layout.activity_calculators_list) {
            return new CalculatorsBinding(component, view);
        } else if (layoutId == R.layout.activity_categories) {
            return new CategoriesBinding(component, view);
        } else if (layoutId == R.layout.activity_home_login) {
            return new HomeLoginBinding(component, view);
        } else if (layoutId == R.layout.activity_select_category_for_quiz) {
            return new SelectCategoryForQuizBinding(component, view);
        } else if (layoutId == R.layout.activity_more_game) {
            return new ActivityMoreGameBinding(component, view);
        } else if (layoutId == R.layout.activity_premium) {
            return new ActivityPremiumBinding(component, view);
        } else if (layoutId == R.layout.activity_select_categories) {
            return new ActivitySelectCategoriesBinding(component, view);
        } else if (layoutId == R.layout.activity_terms) {
            return new ActivityTermsBinding(component, view);
        } else if (layoutId == R.layout.activity_terms_detail) {
            return new TermsDetailBinding(component, view);
        } else if (layoutId == R.layout.activity_terms_detail_large_image) {
            return new TermsDetailLargeImageBinding(component, view);
        } else if (layoutId == R.layout.activity_list_of_terms) {
            return new TermsListBinding(component, view);
        } else if (layoutId == R.layout.activity_termsdetail) {
            return new TermDetailBinding(component, view);
        } else if (layoutId == R.layout.activity_termsdetail_large_img_view) {
            return new ActivityTermsDetailLargeImgViewBinding(component, view);
        }
        // Layouts that are not listed, or views that have no data binding, get null rather than an
        // exception, so callers must check the result.
        return null;
    }
}
