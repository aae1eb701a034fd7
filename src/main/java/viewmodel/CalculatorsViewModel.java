/*
 * Holds a fixed list of calculators as two parallel lists: the names the adapter shows and the
 * activity class each one opens. initialize fills both and must run before any tap. The adapter's
 * click hands back a position, which picks both the class and the title passed to the started
 * screen. The screen given at construction is asked to enable refresh only if it implements
 * RefreshCallback.
 */
package viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;

import com.seltavik.ld.dict.activity.BernoulliTheoremCalActivity;
import com.seltavik.ld.dict.activity.FrequencyWavelengthCalActivity;
import com.seltavik.ld.dict.activity.HorsePowerWattCal;
import com.seltavik.ld.dict.activity.HorsepowerCalActivity;
import com.seltavik.ld.dict.activity.MillingSpeedCalActivity;
import com.seltavik.ld.dict.activity.OhmLawCalActivity;
import com.seltavik.ld.dict.activity.PowerFactorCal;
import com.seltavik.ld.dict.activity.ResistanceColorCodeCalActivity;
import com.seltavik.ld.dict.activity.SimpleCalculationCalculators;
import com.seltavik.ld.dict.activity.TorquePowerCalActivity;
import com.seltavik.ld.dict.activity.VelocityOfSoundCalActivity;
import com.seltavik.ld.dict.activity.VolCurPowActivity;
import com.seltavik.ld.dict.activity.YoungModulusCalActivity;
import com.seltavik.ld.dict.civil.R;

import java.util.ArrayList;

import listener.RefreshCallback;

/**
 * The calculators, by name; a tap starts the calculator screen with its name as extra "title"
 * (the series / parallel calculators share one screen that picks its formula by that title).
 */
public class CalculatorsViewModel extends AndroidViewModel {

    private final Object screen;
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Same length and order as names: index i of both lists describes one calculator, which add
     * keeps true by appending to each.
     */
    private final ArrayList<Class<?>> screens = new ArrayList<>();
    private final NameListAdapter adapter = new NameListAdapter(this::onCalculatorClicked);
    /**
     * Kept from initialize for starting screens; it stays null until then, which
     * onCalculatorClicked checks.
     */
    private Context context;

    public CalculatorsViewModel(Application application, Object screen) {
        super(application);
        this.screen = screen;
    }

    private void add(String name, Class<?> activity) {
        names.add(name);
        screens.add(activity);
    }

    public void initialize(Context context, Intent intent) {
        this.context = context;
        // Cleared first, so a second call rebuilds the list instead of appending another 16
        // entries.
        names.clear();
        screens.clear();
        add("Bernoulli's Theorem", BernoulliTheoremCalActivity.class);
        add("Frequency & Wavelength", FrequencyWavelengthCalActivity.class);
        add("Horse Power to Watt", HorsePowerWattCal.class);
        add("Horsepower", HorsepowerCalActivity.class);
        add("Milling Speed & Feed", MillingSpeedCalActivity.class);
        add("Ohm's Law", OhmLawCalActivity.class);
        add(context.getString(R.string.power_factor_calculator), PowerFactorCal.class);
        add("Resistor Color Code", ResistanceColorCodeCalActivity.class);
        // From here, four entries map to the same class, so their rows differ only in the title
        // sent.
        add(context.getString(R.string.series_resistor_calculator), SimpleCalculationCalculators.class);
        add(context.getString(R.string.parallel_resistor_calculator), SimpleCalculationCalculators.class);
        add(context.getString(R.string.series_capacitor_calculator), SimpleCalculationCalculators.class);
        add(context.getString(R.string.parallel_capacitor_calculator), SimpleCalculationCalculators.class);
        add("Torque & Power", TorquePowerCalActivity.class);
        add("Velocity of Sound", VelocityOfSoundCalActivity.class);
        add("Voltage, Current, Resistance & Power", VolCurPowActivity.class);
        add("Young's Modulus", YoungModulusCalActivity.class);
        adapter.setNames(names);
        if (screen instanceof RefreshCallback) {
            ((RefreshCallback) screen).setRefreshEnabled(true);
        }
    }

    public NameListAdapter getAdapter() {
        return adapter;
    }

    private void onCalculatorClicked(int position) {
        // A negative position, or a tap before initialize has stored a context, is ignored instead
        // of failing in the list lookup or in startActivity.
        if (position < 0 || context == null) {
            return;
        }
        // Position 5, for instance, gives OhmLawCalActivity with the title "Ohm's Law".
        Intent intent = new Intent(context, screens.get(position));
        intent.putExtra("title", names.get(position));
        context.startActivity(intent);
    }
}
