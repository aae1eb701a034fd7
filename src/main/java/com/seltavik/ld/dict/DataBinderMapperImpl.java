/*
 * Picks the generated data-binding class for an inflated layout, and maps layout tag strings back
 * to layout resource ids. A layout resource id first goes through layoutIdLookup to a dense local
 * id from 1 to 72. getDataBinder then reads the root view's tag, splits the local id into two
 * ranges, and hands off to one of two builder methods, which compare the tag with exact tag
 * strings and construct the matching binding. getLayoutId works the other way, from a tag string
 * to a resource id, through the map held in LayoutIdLookup. Both tables are static and filled once
 * during class initialization, so every instance shares them and nothing writes to them
 * afterwards.
 */
package com.seltavik.ld.dict;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.ActivityBernoulliTheoremCalBindingImpl;
import databinding.ActivityBernoulliTheoremCalBindingSw600dpImpl;
import databinding.ActivityCableSizeCalBindingImpl;
import databinding.ActivityCableSizeCalBindingSw600dpImpl;
import databinding.ActivityCalculatorsListBindingImpl;
import databinding.ActivityCalculatorsListBindingSw600dpImpl;
import databinding.ActivityCatlistBindingImpl;
import databinding.ActivityCatlistIdiomsBindingImpl;
import databinding.ActivityContactUsOptionsBindingImpl;
import databinding.ActivityContributeBindingImpl;
import databinding.ActivityDifferentialPressureCalBindingImpl;
import databinding.ActivityDifferentialPressureCalBindingSw600dpImpl;
import databinding.ActivityEventsCommonBindingImpl;
import databinding.ActivityExperimentTopicsBindingImpl;
import databinding.ActivityFavoritesBindingImpl;
import databinding.ActivityFeatureDetailViewBindingImpl;
import databinding.ActivityFeatureSelectionBindingImpl;
import databinding.ActivityFeatureSelectionBindingSw600dpImpl;
import databinding.ActivityFrequencyWavelengthCalBindingImpl;
import databinding.ActivityFrequencyWavelengthCalBindingSw600dpImpl;
import databinding.ActivityFullscreenViewBindingImpl;
import databinding.ActivityFullscreenViewNewBindingImpl;
import databinding.ActivityGetquillesBindingImpl;
import databinding.ActivityGetquillesBindingSw600dpImpl;
import databinding.ActivityHelpBindingImpl;
import databinding.ActivityHomeBindingImpl;
import databinding.ActivityHomeBindingSw600dpImpl;
import databinding.ActivityHomeLoginBindingImpl;
import databinding.ActivityHorsePowerCalBindingImpl;
import databinding.ActivityHorsePowerCalBindingSw600dpImpl;
import databinding.ActivityHorsePowerWattCalBindingImpl;
import databinding.ActivityHorsePowerWattCalBindingSw600dpImpl;
import databinding.ActivityListOfTermsBindingImpl;
import databinding.ActivityMarvelGridListBindingImpl;
import databinding.ActivityMarvelGridListCivilBindingImpl;
import databinding.ActivityMarvelGridListCivilBindingSw600dpImpl;
import databinding.ActivityMillingSpeedCalBindingImpl;
import databinding.ActivityMillingSpeedCalBindingSw600dpImpl;
import databinding.ActivityMoreGameBindingImpl;
import databinding.ActivityOhmLawCalBindingImpl;
import databinding.ActivityOhmLawCalBindingSw600dpImpl;
import databinding.ActivityPowerFactorCalBindingImpl;
import databinding.ActivityPowerFactorCalBindingSw600dpImpl;
import databinding.ActivityPremiumBindingImpl;
import databinding.ActivityPuzzleGameBindingImpl;
import databinding.ActivityPuzzleGameBindingSw600dpImpl;
import databinding.ActivityPuzzleImageListBindingImpl;
import databinding.ActivityQuickGuideViewBindingImpl;
import databinding.ActivityQuickGuideViewBindingSw600dpImpl;
import databinding.ActivityQuizBindingImpl;
import databinding.ActivityQuotesListBindingImpl;
import databinding.ActivityResistorColorCodeCalBindingImpl;
import databinding.ActivityResistorColorCodeCalBindingSw600dpImpl;
import databinding.ActivityScoreCardChangedBindingImpl;
import databinding.ActivitySearchBindingImpl;
import databinding.ActivitySelectCategoryForQuizBindingImpl;
import databinding.ActivitySelectCatlistBindingImpl;
import databinding.ActivitySettingBindingImpl;
import databinding.ActivitySimpleCalculatorsBindingImpl;
import databinding.ActivitySimpleCalculatorsBindingSw600dpImpl;
import databinding.ActivitySplashBindingImpl;
import databinding.ActivitySpotMeQuizBindingImpl;
import databinding.ActivityTermsdetailBindingImpl;
import databinding.ActivityTermsdetailLargeImgViewBindingImpl;
import databinding.ActivityTorquePowerCalBindingImpl;
import databinding.ActivityTorquePowerCalBindingSw600dpImpl;
import databinding.ActivityVelocityOfSoundCalBindingImpl;
import databinding.ActivityVelocityOfSoundCalBindingSw600dpImpl;
import databinding.ActivityVoltageCurrentResistancePowerCalBindingImpl;
import databinding.ActivityVoltageCurrentResistancePowerCalBindingSw600dpImpl;
import databinding.ActivityYoungModulusCalBindingImpl;
import databinding.ActivityYoungModulusCalBindingSw600dpImpl;
import databinding.Bg3LayoutBindingImpl;
import databinding.CalcListItemBindingImpl;
import databinding.CardMoreGamesBindingImpl;
import databinding.DialogEditBindingImpl;
import databinding.DialogEeaConsentBindingImpl;
import databinding.EventRecyclerViewBindingImpl;
import databinding.FragmentFlyerBindingImpl;
import databinding.FullscreenLayoutBindingImpl;
import databinding.GriedviewlayoutListItemCivilBindingImpl;
import databinding.GriedviewlayoutListItemCivilBindingSw600dpImpl;
import databinding.HistoricalCardlayoutBindingImpl;
import databinding.ListItemVmBindingImpl;
import databinding.ListOfTermItemsBindingImpl;
import databinding.NavigationLayoutBindingImpl;
import databinding.QuizListItemBindingImpl;
import databinding.SmallTermListItemBindingImpl;
import databinding.TechadLayoutBindingImpl;
import databinding.TermDetailChildViewBindingImpl;
import databinding.TermDetailGroupViewBindingImpl;
import databinding.TopicItemsBindingImpl;
import databinding.UspCommonFeaturesBindingImpl;
import databinding.UspFeatureItemBindingImpl;
import databinding.ZodiacListItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import res.LayoutIds;

/**
 * Instances hold no state of their own; all lookups go through the two static tables. Four things
 * must stay in step when a layout is added or removed: its put into layoutIdLookup, its case label
 * in the matching builder method, the fifty-wide split in getDataBinder, and its tag entries in
 * LayoutIdLookup. If a local id has no case, getDataBinder returns null for that layout instead of
 * failing.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to local ids 1..72
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(72);

  static {
    // Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
    // hold, and getDataBinder reads 0 as "not a layout of this mapper". The 72 puts match the
    // capacity passed to the constructor, and each value is used as a case label below, so values
    // must stay unique.
    layoutIdLookup.put(LayoutIds.activity_bernoulli_theorem_cal, 1);
    layoutIdLookup.put(LayoutIds.activity_cable_size_cal, 2);
    // This layout has a default and an sw600dp variant, but both share one resource id and
    // therefore one local id. The two variants are told apart only later, by the view's tag, in
    // buildFirstGroupBinding.
    layoutIdLookup.put(LayoutIds.activity_calculators_list, 3);
    layoutIdLookup.put(LayoutIds.activity_catlist, 4);
    layoutIdLookup.put(LayoutIds.activity_catlist_idioms, 5);
    layoutIdLookup.put(LayoutIds.activity_contact_us_options, 6);
    layoutIdLookup.put(LayoutIds.activity_contribute, 7);
    layoutIdLookup.put(LayoutIds.activity_differential_pressure_cal, 8);
    layoutIdLookup.put(LayoutIds.activity_events_common, 9);
    layoutIdLookup.put(LayoutIds.activity_experiment_topics, 10);
    layoutIdLookup.put(LayoutIds.activity_favorites, 11);
    layoutIdLookup.put(LayoutIds.activity_feature_detail_view, 12);
    layoutIdLookup.put(LayoutIds.activity_feature_selection, 13);
    layoutIdLookup.put(LayoutIds.activity_frequency_wavelength_cal, 14);
    layoutIdLookup.put(LayoutIds.activity_fullscreen_view, 15);
    layoutIdLookup.put(LayoutIds.activity_fullscreen_view_new, 16);
    layoutIdLookup.put(LayoutIds.activity_getquilles, 17);
    layoutIdLookup.put(LayoutIds.activity_help, 18);
    layoutIdLookup.put(LayoutIds.activity_home, 19);
    layoutIdLookup.put(LayoutIds.activity_home_login, 20);
    layoutIdLookup.put(LayoutIds.activity_horse_power_cal, 21);
    layoutIdLookup.put(LayoutIds.activity_horse_power_watt_cal, 22);
    layoutIdLookup.put(LayoutIds.activity_list_of_terms, 23);
    layoutIdLookup.put(LayoutIds.activity_marvel_grid_list, 24);
    layoutIdLookup.put(LayoutIds.activity_marvel_grid_list_civil, 25);
    layoutIdLookup.put(LayoutIds.activity_milling_speed_cal, 26);
    layoutIdLookup.put(LayoutIds.activity_more_game, 27);
    layoutIdLookup.put(LayoutIds.activity_ohm_law_cal, 28);
    layoutIdLookup.put(LayoutIds.activity_power_factor_cal, 29);
    layoutIdLookup.put(LayoutIds.activity_premium, 30);
    layoutIdLookup.put(LayoutIds.activity_puzzle_game, 31);
    layoutIdLookup.put(LayoutIds.activity_puzzle_image_list, 32);
    layoutIdLookup.put(LayoutIds.activity_quick_guide_view, 33);
    layoutIdLookup.put(LayoutIds.activity_quiz, 34);
    layoutIdLookup.put(LayoutIds.activity_quotes_list, 35);
    layoutIdLookup.put(LayoutIds.activity_resistor_color_code_cal, 36);
    layoutIdLookup.put(LayoutIds.activity_score_card_changed, 37);
    layoutIdLookup.put(LayoutIds.activity_search, 38);
    layoutIdLookup.put(LayoutIds.activity_select_category_for_quiz, 39);
    layoutIdLookup.put(LayoutIds.activity_select_catlist, 40);
    layoutIdLookup.put(LayoutIds.activity_setting, 41);
    layoutIdLookup.put(LayoutIds.activity_simple_calculators, 42);
    layoutIdLookup.put(LayoutIds.activity_splash, 43);
    layoutIdLookup.put(LayoutIds.activity_spot_me_quiz, 44);
    layoutIdLookup.put(LayoutIds.activity_termsdetail, 45);
    layoutIdLookup.put(LayoutIds.activity_termsdetail_large_img_view, 46);
    layoutIdLookup.put(LayoutIds.activity_torque_power_cal, 47);
    layoutIdLookup.put(LayoutIds.activity_velocity_of_sound_cal, 48);
    layoutIdLookup.put(LayoutIds.activity_voltage_current_resistance_power_cal, 49);
    // Local id 50 is the last one routed to buildFirstGroupBinding, because getDataBinder computes
    // (50 - 1) / 50 = 0.
    layoutIdLookup.put(LayoutIds.activity_young_modulus_cal, 50);
    // Local id 51 is the first one routed to buildSecondGroupBinding, because (51 - 1) / 50 = 1.
    layoutIdLookup.put(LayoutIds.bg3_layout, 51);
    layoutIdLookup.put(LayoutIds.calc_list_item, 52);
    layoutIdLookup.put(LayoutIds.card_more_games, 53);
    layoutIdLookup.put(LayoutIds.dialog_edit, 54);
    layoutIdLookup.put(LayoutIds.dialog_eea_consent, 55);
    layoutIdLookup.put(LayoutIds.event_recycler_view, 56);
    layoutIdLookup.put(LayoutIds.fragment_flyer, 57);
    layoutIdLookup.put(LayoutIds.fullscreen_layout, 58);
    // This is the only layout in the second range that has an sw600dp variant. Its tag decides
    // which of the two binding classes case 59 builds.
    layoutIdLookup.put(LayoutIds.griedviewlayout_list_item_civil, 59);
    layoutIdLookup.put(LayoutIds.historical_cardlayout, 60);
    layoutIdLookup.put(LayoutIds.list_item_vm, 61);
    layoutIdLookup.put(LayoutIds.list_of_term_items, 62);
    layoutIdLookup.put(LayoutIds.navigation_layout, 63);
    layoutIdLookup.put(LayoutIds.quiz_list_item, 64);
    layoutIdLookup.put(LayoutIds.small_term_list_item, 65);
    layoutIdLookup.put(LayoutIds.techad_layout, 66);
    layoutIdLookup.put(LayoutIds.term_detail_child_view, 67);
    layoutIdLookup.put(LayoutIds.term_detail_group_view, 68);
    layoutIdLookup.put(LayoutIds.topic_items, 69);
    layoutIdLookup.put(LayoutIds.usp_common_features, 70);
    layoutIdLookup.put(LayoutIds.usp_feature_item, 71);
    // Local id 72 is the highest. A new layout taking 73 would still land in group 1, since (73 -
    // 1) / 50 = 1, and would need a case 73 in buildSecondGroupBinding. Id 101 would give group 2,
    // which the switch in getDataBinder does not handle, so that lookup would return null.
    layoutIdLookup.put(LayoutIds.zodiac_list_item, 72);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list is sized for the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new list and a new mapper instance are created on each call. Nothing is cached, so
    // repeated calls return distinct objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The lookup runs in two steps: the resource id becomes a local id, then the local id picks a
   * builder, which checks the tag. The method returns null when the layout id is not in
   * layoutIdLookup. It throws RuntimeException when the layout is known but the view has no tag.
   * It throws IllegalArgumentException, from the builder, when the tag matches none of that
   * layout's variants.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layout id yields SparseIntArray's default of 0, which fails the test below and
    // leads straight to the null return.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout id has been recognised. A view whose layout is not
      // listed here can therefore come in without a tag and simply gets null back.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Local ids 1-50 belong to the first group, 51-72 to the second
      int groupIndex = (localizedLayoutId - 1) / 50;
      // Worked example: local id 19 gives (19 - 1) / 50 = 0, so buildFirstGroupBinding handles it;
      // local id 59 gives (59 - 1) / 50 = 1, so buildSecondGroupBinding handles it. Both builders
      // receive the tag already read, so neither reads the view's tag again.
      switch(groupIndex) {
        case 0: {
          return buildFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return buildSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the layout id is unknown. With the current maximum local id of 72, the
    // group index can only be 0 or 1, so the switch above always returns or throws for a known id.
    return null;
  }

  /**
   * A null or empty array returns null before any lookup. For a known layout, only the first
   * view's tag is checked, and a missing tag throws RuntimeException. On every path that does not
   * throw, the method returns null; no binding is built from an array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The lookup here follows the single-view overload: an unknown id reads as 0 and skips the tag
    // check.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only index 0 is inspected; tags on the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layout ids and for known layouts whose first view is tagged.
    return null;
  }

  /**
   * Converts a tag string into a layout resource id. A null tag or an unknown tag both give 0.
   * Worked example: "layout/activity_home_0" and "layout-sw600dp/activity_home_0" both return
   * LayoutIds.activity_home. That means this method cannot tell the two variants apart; only the
   * tag comparison in the builders can.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // The null check runs before any use of LayoutIdLookup. A call with a null tag therefore
      // does not trigger initialization of that nested class.
      return 0;
    }
    // The first access to LayoutIdLookup.layoutIds makes Java initialize that nested class. Its
    // 95-entry map is built at that moment rather than when this outer class loads, and the class
    // initialization guarantees it is filled before anyone reads it.
    Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
    // The null test guards the auto-unboxing of the Integer; without it, an unknown tag would
    // throw NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Any id other than 0, negative values included, returns null, so no binding variable names can
   * be resolved through this mapper.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only the "_all" id 0 is named here.
    return localId == 0 ? "_all" : null;
  }

  /**
   * Handles local ids 1 to 50. Each case tests the tag against that layout's exact tag strings and
   * builds the binding class for the variant it matches. A tag that matches none of them throws
   * IllegalArgumentException naming the layout and the received tag. The string literal sits on
   * the left of equals, so a tag of any type is compared without a cast. A tag that is not a
   * String never equals a literal and ends in the exception.
   */
  private final ViewDataBinding buildFirstGroupBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // The case labels must mirror the values stored in layoutIdLookup. A label with no matching
    // put can never be reached, and a put with no label falls through to the null return at the
    // end.
    switch(localizedLayoutId) {
      // Worked example: a view tagged "layout-sw600dp/activity_bernoulli_theorem_cal_0" fails the
      // first test, matches the second, and gets the Sw600dp binding class. A tag of
      // "layout/activity_cable_size_cal_0" on this layout id matches neither test and throws.
      case  1: {
        if ("layout/activity_bernoulli_theorem_cal_0".equals(tag)) {
          return new ActivityBernoulliTheoremCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_bernoulli_theorem_cal_0".equals(tag)) {
          return new ActivityBernoulliTheoremCalBindingSw600dpImpl(bindingComponent, view);
        }
        // The message joins the tag with string concatenation, so a non-String tag appears through
        // its toString, and a null would appear as "null".
        throw new IllegalArgumentException("The tag for activity_bernoulli_theorem_cal is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_cable_size_cal_0".equals(tag)) {
          return new ActivityCableSizeCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_cable_size_cal_0".equals(tag)) {
          return new ActivityCableSizeCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cable_size_cal is invalid. Received: " + tag);
      }
      case  3: {
        // Here the sw600dp tag is tested before the default one, the reverse of cases 1 and 2.
        // Either order gives the same result, because the two strings differ and at most one can
        // equal the tag.
        if ("layout-sw600dp/activity_calculators_list_0".equals(tag)) {
          return new ActivityCalculatorsListBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_calculators_list_0".equals(tag)) {
          return new ActivityCalculatorsListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_calculators_list is invalid. Received: " + tag);
      }
      case  4: {
        // Layouts with one variant accept only their "layout/" tag. A view carrying an sw600dp tag
        // for this layout would throw here, because no such case exists.
        if ("layout/activity_catlist_0".equals(tag)) {
          return new ActivityCatlistBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_catlist is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_catlist_idioms_0".equals(tag)) {
          return new ActivityCatlistIdiomsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_catlist_idioms is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_contact_us_options_0".equals(tag)) {
          return new ActivityContactUsOptionsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_us_options is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_contribute_0".equals(tag)) {
          return new ActivityContributeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_contribute is invalid. Received: " + tag);
      }
      case  8: {
        // The default variant is tested first in this case. Each test constructs and returns right
        // away, so only one binding object is ever built per call.
        if ("layout/activity_differential_pressure_cal_0".equals(tag)) {
          return new ActivityDifferentialPressureCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_differential_pressure_cal_0".equals(tag)) {
          return new ActivityDifferentialPressureCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_differential_pressure_cal is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_events_common_0".equals(tag)) {
          return new ActivityEventsCommonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_events_common is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/activity_experiment_topics_0".equals(tag)) {
          return new ActivityExperimentTopicsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_experiment_topics is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_favorites_0".equals(tag)) {
          return new ActivityFavoritesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_favorites is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_feature_detail_view_0".equals(tag)) {
          return new ActivityFeatureDetailViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feature_detail_view is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_feature_selection_0".equals(tag)) {
          // The Sw600dp class is only built when the tag carries the "layout-sw600dp/" prefix. The
          // resource qualifier chosen at inflation, not this method, decides which tag the view
          // holds.
          return new ActivityFeatureSelectionBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_feature_selection_0".equals(tag)) {
          return new ActivityFeatureSelectionBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_feature_selection is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_frequency_wavelength_cal_0".equals(tag)) {
          return new ActivityFrequencyWavelengthCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_frequency_wavelength_cal_0".equals(tag)) {
          return new ActivityFrequencyWavelengthCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_frequency_wavelength_cal is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_fullscreen_view_0".equals(tag)) {
          return new ActivityFullscreenViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fullscreen_view is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_fullscreen_view_new_0".equals(tag)) {
          return new ActivityFullscreenViewNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fullscreen_view_new is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_getquilles_0".equals(tag)) {
          return new ActivityGetquillesBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_getquilles_0".equals(tag)) {
          return new ActivityGetquillesBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_getquilles is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ActivityHelpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  19: {
        // The activity_home case tests the sw600dp tag first. Worked example:
        // "layout/activity_home_0" fails that test, passes the second, and yields
        // ActivityHomeBindingImpl.
        if ("layout-sw600dp/activity_home_0".equals(tag)) {
          return new ActivityHomeBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_home_0".equals(tag)) {
          return new ActivityHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_home_login_0".equals(tag)) {
          return new ActivityHomeLoginBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_home_login is invalid. Received: " + tag);
      }
      case  21: {
        // Both horse-power layouts test the sw600dp tag first. Their tags differ only in the
        // "_watt" part, so each case accepts only its own pair of strings, and a tag belonging to
        // the other layout throws here.
        if ("layout-sw600dp/activity_horse_power_cal_0".equals(tag)) {
          return new ActivityHorsePowerCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_horse_power_cal_0".equals(tag)) {
          return new ActivityHorsePowerCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_horse_power_cal is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout-sw600dp/activity_horse_power_watt_cal_0".equals(tag)) {
          return new ActivityHorsePowerWattCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_horse_power_watt_cal_0".equals(tag)) {
          return new ActivityHorsePowerWattCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_horse_power_watt_cal is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_list_of_terms_0".equals(tag)) {
          return new ActivityListOfTermsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_list_of_terms is invalid. Received: " + tag);
      }
      case  24: {
        // This layout and the one in case 25 share a name prefix, but equals compares whole
        // strings, so "layout/activity_marvel_grid_list_civil_0" is rejected here.
        if ("layout/activity_marvel_grid_list_0".equals(tag)) {
          return new ActivityMarvelGridListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_marvel_grid_list is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout-sw600dp/activity_marvel_grid_list_civil_0".equals(tag)) {
          return new ActivityMarvelGridListCivilBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_marvel_grid_list_civil_0".equals(tag)) {
          return new ActivityMarvelGridListCivilBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_marvel_grid_list_civil is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout-sw600dp/activity_milling_speed_cal_0".equals(tag)) {
          return new ActivityMillingSpeedCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_milling_speed_cal_0".equals(tag)) {
          return new ActivityMillingSpeedCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_milling_speed_cal is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/activity_more_game_0".equals(tag)) {
          return new ActivityMoreGameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_more_game is invalid. Received: " + tag);
      }
      case  28: {
        // Default first, then sw600dp, then the exception. Adding a third qualifier variant would
        // need one more test here before the throw, plus matching puts in LayoutIdLookup.
        if ("layout/activity_ohm_law_cal_0".equals(tag)) {
          return new ActivityOhmLawCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_ohm_law_cal_0".equals(tag)) {
          return new ActivityOhmLawCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_ohm_law_cal is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout-sw600dp/activity_power_factor_cal_0".equals(tag)) {
          return new ActivityPowerFactorCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_power_factor_cal_0".equals(tag)) {
          return new ActivityPowerFactorCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_power_factor_cal is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/activity_premium_0".equals(tag)) {
          return new ActivityPremiumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_premium is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/activity_puzzle_game_0".equals(tag)) {
          // Like the other two-variant cases, the two branches return different classes; code that
          // casts the result must handle both.
          return new ActivityPuzzleGameBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_puzzle_game_0".equals(tag)) {
          return new ActivityPuzzleGameBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_puzzle_game is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/activity_puzzle_image_list_0".equals(tag)) {
          return new ActivityPuzzleImageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_puzzle_image_list is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/activity_quick_guide_view_0".equals(tag)) {
          return new ActivityQuickGuideViewBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_quick_guide_view_0".equals(tag)) {
          return new ActivityQuickGuideViewBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quick_guide_view is invalid. Received: " + tag);
      }
      case  34: {
        // The quiz layouts in cases 34, 39 and 44 each accept only their own single tag string.
        if ("layout/activity_quiz_0".equals(tag)) {
          return new ActivityQuizBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quiz is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/activity_quotes_list_0".equals(tag)) {
          return new ActivityQuotesListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_quotes_list is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/activity_resistor_color_code_cal_0".equals(tag)) {
          return new ActivityResistorColorCodeCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_resistor_color_code_cal_0".equals(tag)) {
          return new ActivityResistorColorCodeCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_resistor_color_code_cal is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/activity_score_card_changed_0".equals(tag)) {
          return new ActivityScoreCardChangedBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_score_card_changed is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/activity_search_0".equals(tag)) {
          return new ActivitySearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/activity_select_category_for_quiz_0".equals(tag)) {
          return new ActivitySelectCategoryForQuizBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_category_for_quiz is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/activity_select_catlist_0".equals(tag)) {
          return new ActivitySelectCatlistBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_select_catlist is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/activity_setting_0".equals(tag)) {
          return new ActivitySettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
      }
      case  42: {
        // Sw600dp first. The tag must match exactly, including the "_0" suffix, so
        // "layout/activity_simple_calculators" without it throws.
        if ("layout-sw600dp/activity_simple_calculators_0".equals(tag)) {
          return new ActivitySimpleCalculatorsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_simple_calculators_0".equals(tag)) {
          return new ActivitySimpleCalculatorsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_simple_calculators is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/activity_spot_me_quiz_0".equals(tag)) {
          return new ActivitySpotMeQuizBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_spot_me_quiz is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/activity_termsdetail_0".equals(tag)) {
          return new ActivityTermsdetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_termsdetail is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/activity_termsdetail_large_img_view_0".equals(tag)) {
          return new ActivityTermsdetailLargeImgViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_termsdetail_large_img_view is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/activity_torque_power_cal_0".equals(tag)) {
          return new ActivityTorquePowerCalBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_torque_power_cal_0".equals(tag)) {
          return new ActivityTorquePowerCalBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_torque_power_cal is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout-sw600dp/activity_velocity_of_sound_cal_0".equals(tag)) {
          return new ActivityVelocityOfSoundCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_velocity_of_sound_cal_0".equals(tag)) {
          return new ActivityVelocityOfSoundCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_velocity_of_sound_cal is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout-sw600dp/activity_voltage_current_resistance_power_cal_0".equals(tag)) {
          return new ActivityVoltageCurrentResistancePowerCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_voltage_current_resistance_power_cal_0".equals(tag)) {
          return new ActivityVoltageCurrentResistancePowerCalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_voltage_current_resistance_power_cal is invalid. Received: " + tag);
      }
      case  50: {
        // Local id 50 is the last case of this builder. getDataBinder sends 51 and up to the other
        // builder, so adding a case 51 here would never be reached.
        if ("layout-sw600dp/activity_young_modulus_cal_0".equals(tag)) {
          return new ActivityYoungModulusCalBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_young_modulus_cal_0".equals(tag)) {
          return new ActivityYoungModulusCalBindingImpl(bindingComponent, view);
        }
        // As in every case, a mismatched tag is reported with the layout's name; the local id
        // itself does not appear in the message.
        throw new IllegalArgumentException("The tag for activity_young_modulus_cal is invalid. Received: " + tag);
      }
    }
    // Reached only for a local id outside 1 to 50. getDataBinder passes only ids whose group index
    // is 0, so this return is hit only if the table and the case labels drift apart.
    return null;
  }

  /**
   * Handles local ids 51 to 72, using the same tag-matching rules as buildFirstGroupBinding. All
   * of its cases except 59 have a single "layout/" variant, so every other case has exactly one
   * accepted tag.
   */
  private final ViewDataBinding buildSecondGroupBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Worked example: the resource id for bg3_layout maps to 51, getDataBinder computes (51 - 1)
      // / 50 = 1 and calls here, and only the tag "layout/bg3_layout_0" builds
      // Bg3LayoutBindingImpl.
      case  51: {
        if ("layout/bg3_layout_0".equals(tag)) {
          return new Bg3LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bg3_layout is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/calc_list_item_0".equals(tag)) {
          return new CalcListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for calc_list_item is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/card_more_games_0".equals(tag)) {
          return new CardMoreGamesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for card_more_games is invalid. Received: " + tag);
      }
      case  54: {
        // The dialog layouts in cases 54 and 55 follow the same single-tag rule; a view inflated
        // without data binding has no tag and fails earlier, in getDataBinder.
        if ("layout/dialog_edit_0".equals(tag)) {
          return new DialogEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/dialog_eea_consent_0".equals(tag)) {
          return new DialogEeaConsentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_eea_consent is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/event_recycler_view_0".equals(tag)) {
          return new EventRecyclerViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for event_recycler_view is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_flyer_0".equals(tag)) {
          return new FragmentFlyerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_flyer is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fullscreen_layout_0".equals(tag)) {
          return new FullscreenLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fullscreen_layout is invalid. Received: " + tag);
      }
      case  59: {
        // The only two-variant layout in this range; the sw600dp tag is tested first and gets
        // GriedviewlayoutListItemCivilBindingSw600dpImpl.
        if ("layout-sw600dp/griedviewlayout_list_item_civil_0".equals(tag)) {
          return new GriedviewlayoutListItemCivilBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/griedviewlayout_list_item_civil_0".equals(tag)) {
          return new GriedviewlayoutListItemCivilBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for griedviewlayout_list_item_civil is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/historical_cardlayout_0".equals(tag)) {
          return new HistoricalCardlayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for historical_cardlayout is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/list_item_vm_0".equals(tag)) {
          return new ListItemVmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_vm is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/list_of_term_items_0".equals(tag)) {
          return new ListOfTermItemsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_of_term_items is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/navigation_layout_0".equals(tag)) {
          return new NavigationLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for navigation_layout is invalid. Received: " + tag);
      }
      case  64: {
        // List-item layouts such as this one go through the same path each time a view is bound.
        // Every call constructs a new binding object rather than reusing an earlier one.
        if ("layout/quiz_list_item_0".equals(tag)) {
          return new QuizListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for quiz_list_item is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/small_term_list_item_0".equals(tag)) {
          return new SmallTermListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for small_term_list_item is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/techad_layout_0".equals(tag)) {
          return new TechadLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for techad_layout is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/term_detail_child_view_0".equals(tag)) {
          return new TermDetailChildViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for term_detail_child_view is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/term_detail_group_view_0".equals(tag)) {
          return new TermDetailGroupViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for term_detail_group_view is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/topic_items_0".equals(tag)) {
          return new TopicItemsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for topic_items is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/usp_common_features_0".equals(tag)) {
          return new UspCommonFeaturesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for usp_common_features is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/usp_feature_item_0".equals(tag)) {
          return new UspFeatureItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for usp_feature_item is invalid. Received: " + tag);
      }
      // Local id 72, the top of the range. Any layout added after it must get both a put with
      // value 73 or higher and a case in this switch.
      case  72: {
        if ("layout/zodiac_list_item_0".equals(tag)) {
          return new ZodiacListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for zodiac_list_item is invalid. Received: " + tag);
      }
    }
    // Reached only for a local id outside 51 to 72. With the current table, getDataBinder cannot
    // send such an id here.
    return null;
  }

  /**
   * A holder class that only carries the tag map. Keeping the map in a nested class means Java
   * builds it on the first read of layoutIds, which happens in getLayoutId.
   */
  private abstract static class LayoutIdLookup {

    /**
     * The capacity equals the 95 puts below: 72 default tags plus 23 sw600dp tags. HashMap rounds
     * 95 up to a table of 128 slots, and with the default load factor of 0.75 it resizes only
     * above 96 entries, so these 95 entries fit without a resize.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(95);

    static {
      // Both variants of a layout map to the same resource id. A tag missing from this map makes
      // getLayoutId return 0, even if the builders accept that tag.
      layoutIds.put("layout/activity_bernoulli_theorem_cal_0", LayoutIds.activity_bernoulli_theorem_cal);
      layoutIds.put("layout-sw600dp/activity_bernoulli_theorem_cal_0", LayoutIds.activity_bernoulli_theorem_cal);
      layoutIds.put("layout/activity_cable_size_cal_0", LayoutIds.activity_cable_size_cal);
      layoutIds.put("layout-sw600dp/activity_cable_size_cal_0", LayoutIds.activity_cable_size_cal);
      layoutIds.put("layout-sw600dp/activity_calculators_list_0", LayoutIds.activity_calculators_list);
      layoutIds.put("layout/activity_calculators_list_0", LayoutIds.activity_calculators_list);
      layoutIds.put("layout/activity_catlist_0", LayoutIds.activity_catlist);
      layoutIds.put("layout/activity_catlist_idioms_0", LayoutIds.activity_catlist_idioms);
      layoutIds.put("layout/activity_contact_us_options_0", LayoutIds.activity_contact_us_options);
      layoutIds.put("layout/activity_contribute_0", LayoutIds.activity_contribute);
      layoutIds.put("layout/activity_differential_pressure_cal_0", LayoutIds.activity_differential_pressure_cal);
      layoutIds.put("layout-sw600dp/activity_differential_pressure_cal_0", LayoutIds.activity_differential_pressure_cal);
      layoutIds.put("layout/activity_events_common_0", LayoutIds.activity_events_common);
      layoutIds.put("layout/activity_experiment_topics_0", LayoutIds.activity_experiment_topics);
      layoutIds.put("layout/activity_favorites_0", LayoutIds.activity_favorites);
      layoutIds.put("layout/activity_feature_detail_view_0", LayoutIds.activity_feature_detail_view);
      layoutIds.put("layout/activity_feature_selection_0", LayoutIds.activity_feature_selection);
      layoutIds.put("layout-sw600dp/activity_feature_selection_0", LayoutIds.activity_feature_selection);
      layoutIds.put("layout/activity_frequency_wavelength_cal_0", LayoutIds.activity_frequency_wavelength_cal);
      layoutIds.put("layout-sw600dp/activity_frequency_wavelength_cal_0", LayoutIds.activity_frequency_wavelength_cal);
      layoutIds.put("layout/activity_fullscreen_view_0", LayoutIds.activity_fullscreen_view);
      layoutIds.put("layout/activity_fullscreen_view_new_0", LayoutIds.activity_fullscreen_view_new);
      layoutIds.put("layout/activity_getquilles_0", LayoutIds.activity_getquilles);
      layoutIds.put("layout-sw600dp/activity_getquilles_0", LayoutIds.activity_getquilles);
      layoutIds.put("layout/activity_help_0", LayoutIds.activity_help);
      // Put order does not matter for a HashMap. The sw600dp key appearing first here changes
      // nothing, since the two keys differ.
      layoutIds.put("layout-sw600dp/activity_home_0", LayoutIds.activity_home);
      layoutIds.put("layout/activity_home_0", LayoutIds.activity_home);
      layoutIds.put("layout/activity_home_login_0", LayoutIds.activity_home_login);
      layoutIds.put("layout-sw600dp/activity_horse_power_cal_0", LayoutIds.activity_horse_power_cal);
      layoutIds.put("layout/activity_horse_power_cal_0", LayoutIds.activity_horse_power_cal);
      layoutIds.put("layout-sw600dp/activity_horse_power_watt_cal_0", LayoutIds.activity_horse_power_watt_cal);
      layoutIds.put("layout/activity_horse_power_watt_cal_0", LayoutIds.activity_horse_power_watt_cal);
      layoutIds.put("layout/activity_list_of_terms_0", LayoutIds.activity_list_of_terms);
      layoutIds.put("layout/activity_marvel_grid_list_0", LayoutIds.activity_marvel_grid_list);
      layoutIds.put("layout-sw600dp/activity_marvel_grid_list_civil_0", LayoutIds.activity_marvel_grid_list_civil);
      layoutIds.put("layout/activity_marvel_grid_list_civil_0", LayoutIds.activity_marvel_grid_list_civil);
      layoutIds.put("layout-sw600dp/activity_milling_speed_cal_0", LayoutIds.activity_milling_speed_cal);
      layoutIds.put("layout/activity_milling_speed_cal_0", LayoutIds.activity_milling_speed_cal);
      layoutIds.put("layout/activity_more_game_0", LayoutIds.activity_more_game);
      layoutIds.put("layout/activity_ohm_law_cal_0", LayoutIds.activity_ohm_law_cal);
      layoutIds.put("layout-sw600dp/activity_ohm_law_cal_0", LayoutIds.activity_ohm_law_cal);
      layoutIds.put("layout-sw600dp/activity_power_factor_cal_0", LayoutIds.activity_power_factor_cal);
      layoutIds.put("layout/activity_power_factor_cal_0", LayoutIds.activity_power_factor_cal);
      layoutIds.put("layout/activity_premium_0", LayoutIds.activity_premium);
      layoutIds.put("layout/activity_puzzle_game_0", LayoutIds.activity_puzzle_game);
      layoutIds.put("layout-sw600dp/activity_puzzle_game_0", LayoutIds.activity_puzzle_game);
      layoutIds.put("layout/activity_puzzle_image_list_0", LayoutIds.activity_puzzle_image_list);
      layoutIds.put("layout/activity_quick_guide_view_0", LayoutIds.activity_quick_guide_view);
      layoutIds.put("layout-sw600dp/activity_quick_guide_view_0", LayoutIds.activity_quick_guide_view);
      layoutIds.put("layout/activity_quiz_0", LayoutIds.activity_quiz);
      layoutIds.put("layout/activity_quotes_list_0", LayoutIds.activity_quotes_list);
      layoutIds.put("layout/activity_resistor_color_code_cal_0", LayoutIds.activity_resistor_color_code_cal);
      layoutIds.put("layout-sw600dp/activity_resistor_color_code_cal_0", LayoutIds.activity_resistor_color_code_cal);
      layoutIds.put("layout/activity_score_card_changed_0", LayoutIds.activity_score_card_changed);
      layoutIds.put("layout/activity_search_0", LayoutIds.activity_search);
      layoutIds.put("layout/activity_select_category_for_quiz_0", LayoutIds.activity_select_category_for_quiz);
      layoutIds.put("layout/activity_select_catlist_0", LayoutIds.activity_select_catlist);
      layoutIds.put("layout/activity_setting_0", LayoutIds.activity_setting);
      layoutIds.put("layout-sw600dp/activity_simple_calculators_0", LayoutIds.activity_simple_calculators);
      layoutIds.put("layout/activity_simple_calculators_0", LayoutIds.activity_simple_calculators);
      layoutIds.put("layout/activity_splash_0", LayoutIds.activity_splash);
      layoutIds.put("layout/activity_spot_me_quiz_0", LayoutIds.activity_spot_me_quiz);
      layoutIds.put("layout/activity_termsdetail_0", LayoutIds.activity_termsdetail);
      layoutIds.put("layout/activity_termsdetail_large_img_view_0", LayoutIds.activity_termsdetail_large_img_view);
      layoutIds.put("layout/activity_torque_power_cal_0", LayoutIds.activity_torque_power_cal);
      layoutIds.put("layout-sw600dp/activity_torque_power_cal_0", LayoutIds.activity_torque_power_cal);
      layoutIds.put("layout-sw600dp/activity_velocity_of_sound_cal_0", LayoutIds.activity_velocity_of_sound_cal);
      layoutIds.put("layout/activity_velocity_of_sound_cal_0", LayoutIds.activity_velocity_of_sound_cal);
      layoutIds.put("layout-sw600dp/activity_voltage_current_resistance_power_cal_0", LayoutIds.activity_voltage_current_resistance_power_cal);
      layoutIds.put("layout/activity_voltage_current_resistance_power_cal_0", LayoutIds.activity_voltage_current_resistance_power_cal);
      layoutIds.put("layout-sw600dp/activity_young_modulus_cal_0", LayoutIds.activity_young_modulus_cal);
      layoutIds.put("layout/activity_young_modulus_cal_0", LayoutIds.activity_young_modulus_cal);
      // The second-range layouts start here, each with its single "layout/" key, except
      // griedviewlayout_list_item_civil, which has two.
      layoutIds.put("layout/bg3_layout_0", LayoutIds.bg3_layout);
      layoutIds.put("layout/calc_list_item_0", LayoutIds.calc_list_item);
      layoutIds.put("layout/card_more_games_0", LayoutIds.card_more_games);
      layoutIds.put("layout/dialog_edit_0", LayoutIds.dialog_edit);
      layoutIds.put("layout/dialog_eea_consent_0", LayoutIds.dialog_eea_consent);
      layoutIds.put("layout/event_recycler_view_0", LayoutIds.event_recycler_view);
      layoutIds.put("layout/fragment_flyer_0", LayoutIds.fragment_flyer);
      layoutIds.put("layout/fullscreen_layout_0", LayoutIds.fullscreen_layout);
      // The one second-range pair; both keys return LayoutIds.griedviewlayout_list_item_civil.
      layoutIds.put("layout-sw600dp/griedviewlayout_list_item_civil_0", LayoutIds.griedviewlayout_list_item_civil);
      layoutIds.put("layout/griedviewlayout_list_item_civil_0", LayoutIds.griedviewlayout_list_item_civil);
      layoutIds.put("layout/historical_cardlayout_0", LayoutIds.historical_cardlayout);
      layoutIds.put("layout/list_item_vm_0", LayoutIds.list_item_vm);
      layoutIds.put("layout/list_of_term_items_0", LayoutIds.list_of_term_items);
      layoutIds.put("layout/navigation_layout_0", LayoutIds.navigation_layout);
      layoutIds.put("layout/quiz_list_item_0", LayoutIds.quiz_list_item);
      layoutIds.put("layout/small_term_list_item_0", LayoutIds.small_term_list_item);
      layoutIds.put("layout/techad_layout_0", LayoutIds.techad_layout);
      layoutIds.put("layout/term_detail_child_view_0", LayoutIds.term_detail_child_view);
      layoutIds.put("layout/term_detail_group_view_0", LayoutIds.term_detail_group_view);
      layoutIds.put("layout/topic_items_0", LayoutIds.topic_items);
      layoutIds.put("layout/usp_common_features_0", LayoutIds.usp_common_features);
      layoutIds.put("layout/usp_feature_item_0", LayoutIds.usp_feature_item);
      // The last of the 95 keys. A new layout needs its tag strings added here, or getLayoutId
      // will report 0 for it.
      layoutIds.put("layout/zodiac_list_item_0", LayoutIds.zodiac_list_item);
    }
  }
}
