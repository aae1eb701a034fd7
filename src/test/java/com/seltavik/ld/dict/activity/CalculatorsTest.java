/*
 * Exercises each engineering calculator screen in Robolectric. Values are typed into its fields,
 * its calculate button is clicked and the result text is checked against the formula's value.
 * Blank, zero or malformed input is then checked for the toast it raises. The field a holds the
 * screen last built by open, and type, click and number all act on it, so each calculator test
 * calls open first. The list screen is also checked for launching a calculator with its title and
 * for sending an early launch back to the splash.
 */
package com.seltavik.ld.dict.activity;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;
import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.archit.ui.activities.CalculatorsListActivity;
import com.seltavik.ld.dict.civil.R;
import storage.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each calculator: its formula on two inputs, and its message on empty or invalid input. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {
    /**
     * The screen under test; every open call replaces it, so helper calls after a second open act
     * on the new screen.
     */
    private Activity a;

    @Before
    public void launched() {
        // Marks the app as launched; with 0 a screen restarts the splash instead, as
        // listOpenedBeforeTheSplashOnlyRestartsTheApp shows.
        SplashActivity.launchState = 1;
    }

    private void open(Class<? extends Activity> screen, String title) {
        // The title extra picks SimpleCalculationCalculators' variant, as seriesAndParallel shows
        // by getting different results from four titles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        // setup runs create, start and resume, so the click listeners are in place before anything
        // is typed.
        a = Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void listStartsTheChosenCalculatorWithItsTitle() {
        Activity list = Robolectric.buildActivity(CalculatorsListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The RecyclerView binds rows only once measured and laid out; the 2000-pixel-tall layout
        // makes row 8 exist, otherwise findViewHolderForAdapterPosition would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        // The click only records the intent; Robolectric does not open the calculator, so its
        // class and title extra are read from the intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SimpleCalculationCalculators.class.getName(), next.getComponent().getClassName());
        assertEquals(list.getString(R.string.series_resistor_calculator), next.getStringExtra("title"));
    }

    @Test
    public void listOpenedBeforeTheSplashOnlyRestartsTheApp() {
        SplashActivity.launchState = 0;
        // Only create runs, which is enough for the redirect to the splash.
        Activity list = Robolectric.buildActivity(CalculatorsListActivity.class).create().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The redirect leaves the launch and back counters at 0.
        assertEquals(0, Prefs.getLaunchCount(list));
        assertEquals(0, Prefs.getBackCount(list));
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String click(int button, int result) {
        a.findViewById(button).performClick();
        // Reads the result right after the click, so the calculation must finish synchronously in
        // the click handler.
        return ((TextView) a.findViewById(result)).getText().toString();
    }

    private double number(String text) {
        // Keeps the text before the first space, so "3.0 Ohm" gives 3.0; a result without a unit
        // parses whole.
        return Double.parseDouble(text.split(" ")[0]);
    }

    private void assertToast(String message) {
        // Compares with the most recent toast only, so each check must follow the click that
        // raised it.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bernoulli() {
        open(BernoulliTheoremCalActivity.class, "Bernoulli");
        int[] ids = {R.id.staticHeadz1Edit, R.id.staticHeadz2Edit, R.id.pressurep1Edit, R.id.pressurep2Edit, R.id.velocityv1Edit, R.id.velocityv2Edit, R.id.densityEdit};
        String[] values = {"5", "2", "200", "100", "3", "1", "1000"};
        for (int i = 0; i < ids.length; i++) type(ids[i], values[i]);
        // 5 - 2 + 100 / (1000 * 9.8) + (9 - 1) / 19.6
        assertEquals(3.41837, number(click(R.id.calculate, R.id.answerEditTxt)), 1e-4);
        // With v1 equal to v2 the velocity term drops out: 5 - 2 + 100 / 9800 = 3.0102.
        type(R.id.velocityv1Edit, "1");
        assertEquals(3.01020, number(click(R.id.calculate, R.id.answerEditTxt)), 1e-4);
        type(R.id.densityEdit, "");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast("Fields cannot be left blank");
    }

    @Test
    public void frequencyAndWavelength() {
        open(FrequencyWavelengthCalActivity.class, "Frequency");
        type(R.id.wavelengthval, "3");
        // 299792458 / 3 ≈ 9.993e7; the 1e4 tolerance allows for the digits the result keeps.
        assertEquals(9.993e7, number(click(R.id.calculate, R.id.answerEditTxt1)), 1e4);
        type(R.id.frequencyval, "1e8");
        // Printed at full precision: 299792458 / 1e8 = 2.99792458.
        assertEquals("2.99792458 meters", click(R.id.calculate1, R.id.answerEditTxt2));
        // A zero wavelength would divide by zero and is refused with its own toast.
        type(R.id.wavelengthval, "0");
        click(R.id.calculate, R.id.answerEditTxt1);
        assertToast("Field cannot have zero(0) value.");
        type(R.id.frequencyval, "");
        click(R.id.calculate1, R.id.answerEditTxt2);
        assertToast("All the fields are mandatory.");
    }

    /** A lone minus sign, which the signed fields take, is no number. */
    @Test
    public void loneMinusSignIsRefused() {
        open(BernoulliTheoremCalActivity.class, "Bernoulli");
        for (int id : new int[] {R.id.staticHeadz1Edit, R.id.staticHeadz2Edit, R.id.pressurep1Edit, R.id.pressurep2Edit, R.id.velocityv1Edit, R.id.velocityv2Edit}) type(id, "1");
        // Every other field holds 1, so only the lone minus in the density field can make the
        // click fail, and the result stays empty.
        type(R.id.densityEdit, "-");
        assertEquals("", click(R.id.calculate, R.id.answerEditTxt));
        assertToast("Enter appropriate value");
        open(FrequencyWavelengthCalActivity.class, "Frequency");
        type(R.id.wavelengthval, "-");
        assertEquals("", click(R.id.calculate, R.id.answerEditTxt1));
        assertToast("Enter a valid value.");
        type(R.id.frequencyval, "-");
        assertEquals("", click(R.id.calculate1, R.id.answerEditTxt2));
        assertToast("Enter a valid value.");
    }

    @Test
    public void horsePowerAndWatts() {
        open(HorsePowerWattCal.class, "HP");
        type(R.id.userval, "2");
        // 2 × 746 = 1492; the second unit type gives 1491, which 2 × 745.7 rounds to.
        assertEquals("1492 watts", click(R.id.calculate, R.id.answerEditTxt));
        ((Spinner) a.findViewById(R.id.unitType)).setSelection(1);
        assertEquals("1491 watts", click(R.id.calculate, R.id.answerEditTxt));
        ((Spinner) a.findViewById(R.id.unitType)).setSelection(0);
        ((Spinner) a.findViewById(R.id.fromselection)).setSelection(1);
        type(R.id.userval, "1000");
        // Converting the other way, 1000 / 746 ≈ 1.34, shown to two decimals.
        assertEquals("1.34 hp(horse power)", click(R.id.calculate, R.id.answerEditTxt));
        type(R.id.userval, "");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast(a.getString(R.string.kmsgMandatoryFieldsCalculator));
    }

    @Test
    public void horsepowerFromWeightAndSpeed() {
        open(HorsepowerCalActivity.class, "Horsepower");
        type(R.id.weightEdit, "3000");
        type(R.id.speedEdit, "100");
        // Matches weight × (speed / 234)³: 3000 × (100 / 234)³ ≈ 234.14.
        assertEquals(234.1387, number(click(R.id.calculate, R.id.answerEditTxt1)), 1e-3);
        type(R.id.weightEdit1, "3000");
        type(R.id.speedbeforeEdit, "100");
        type(R.id.speedafterEdit, "200");
        // Matches the same power at 200 minus that at 100: 234.14 × (8 - 1) ≈ 1638.97.
        assertEquals(1638.97, number(click(R.id.calculate1, R.id.answerEditTxt2)), 1e-2);
        // A lone decimal point is refused like a lone minus sign.
        type(R.id.speedEdit, ".");
        click(R.id.calculate, R.id.answerEditTxt1);
        assertToast("Enter appropriate value");
    }

    @Test
    public void millingSpeed() {
        open(MillingSpeedCalActivity.class, "Milling");
        type(R.id.tooldiameterEdit, "2");
        type(R.id.noofteethEdit, "4");
        type(R.id.feedpertoothEdit, "0.005");
        type(R.id.cuttingspeedEdit, "100");
        type(R.id.cutLenthEdit, "10");
        a.findViewById(R.id.calculate).performClick();
        // The four results fit these values: feed 4 × 0.005 = 0.02, spindle 12 × 100 / (2 × 22/7)
        // ≈ 190.909, feed rate 190.909 × 0.02 ≈ 3.818, cut time 10 / 3.818 ≈ 2.619.
        assertEquals(0.02, number(((TextView) a.findViewById(R.id.answercuttingfeedEditTxt)).getText().toString()), 1e-6);
        assertEquals(190.909, number(((TextView) a.findViewById(R.id.answerspindlespeedEditTxt)).getText().toString()), 1e-3);
        assertEquals(3.81818, number(((TextView) a.findViewById(R.id.answerfeedrateEditTxt)).getText().toString()), 1e-4);
        assertEquals(2.61905, number(((TextView) a.findViewById(R.id.answercuttimeEditTxt)).getText().toString()), 1e-4);
        type(R.id.cutLenthEdit, "");
        a.findViewById(R.id.calculate).performClick();
        assertToast("Fields cannot be left blank");
    }

    @Test
    public void ohmsLaw() {
        open(OhmLawCalActivity.class, "Ohm");
        type(R.id.voltageval, "12");
        type(R.id.currentval, "4");
        assertEquals("3.0 Ohm", click(R.id.calculate, R.id.answerEditTxt));
        type(R.id.currentval, "7");
        // 12 / 7 = 1.71428..., kept to three decimals, while 12 / 4 above shows as 3.0.
        assertEquals("1.714 Ohm", click(R.id.calculate, R.id.answerEditTxt));
        // A zero current would divide by zero and gets a different toast from a blank one.
        type(R.id.currentval, "0");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast("Enter a valid value.");
        type(R.id.currentval, "");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast("All the fields are mandatory.");
    }

    @Test
    public void powerFactor() {
        open(PowerFactorCal.class, "Power factor");
        type(R.id.realpowerval, "3");
        type(R.id.reactivepowerval, "4");
        // Real over apparent power: 3 / √(3² + 4²) = 0.6, and with 3 and 3, 3 / √18 ≈ 0.7071.
        assertEquals("0.6", click(R.id.calculate, R.id.answerEditTxt));
        type(R.id.reactivepowerval, "3");
        assertEquals("0.7071", click(R.id.calculate, R.id.answerEditTxt));
        type(R.id.reactivepowerval, "0");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast(a.getString(R.string.kmsgEnterValidValueCAlculator));
    }

    @Test
    public void resistorColourCode() {
        open(ResistanceColorCodeCalActivity.class, "Colour code");
        // The default spinner selections give 0 ohms.
        assertEquals("0 ohms", click(R.id.calculate, R.id.answerEditTxt1));
        ((Spinner) a.findViewById(R.id.strip1)).setSelection(3);
        ((Spinner) a.findViewById(R.id.strip2)).setSelection(8);
        ((Spinner) a.findViewById(R.id.strip3)).setSelection(4);
        ((Spinner) a.findViewById(R.id.tolerance)).setSelection(3);
        // These selections give 27 × 10³; moving only the third strip to 9 below scales the same
        // digits to 2.7.
        assertEquals("27000 ohms", click(R.id.calculate, R.id.answerEditTxt1));
        assertEquals("5%", ((TextView) a.findViewById(R.id.answerEditTxt2)).getText().toString());
        ((Spinner) a.findViewById(R.id.strip3)).setSelection(9);
        assertEquals("2.7 ohms", click(R.id.calculate, R.id.answerEditTxt1));
    }

    private String seriesParallel(String... values) {
        // Typing the count must create that many rows in allViews, each with its value field as
        // child 0; a missing row fails with a null pointer.
        type(R.id.noOfLayouts, "" + values.length);
        LinearLayout rows = a.findViewById(R.id.allViews);
        for (int i = 0; i < values.length; i++) {
            ((EditText) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).setText(values[i]);
        }
        return click(R.id.calculate, R.id.answerEditTxt);
    }

    @Test
    public void seriesAndParallel() {
        open(SimpleCalculationCalculators.class, RuntimeEnvironment.getApplication().getString(R.string.series_resistor_calculator));
        // Series resistors add, 1.5 + 1.5, shown without a decimal, unlike the parallel result.
        assertEquals("3 Ohms", seriesParallel("1.5", "1.5"));
        // One blank value refuses the whole calculation and keeps the answer layout hidden.
        seriesParallel("4", "");
        assertToast(a.getString(R.string.kmsgMandatoryFieldsCalculator));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.answer_layout).getVisibility());
        open(SimpleCalculationCalculators.class, a.getString(R.string.parallel_resistor_calculator));
        // Parallel resistors give 1 / (1/4 + 1/4) = 2.0; series capacitors combine the same way, 2
        // and 2 giving 1.0; parallel capacitors add, 2 + 2.5 = 4.5.
        assertEquals("2.0 Ohms", seriesParallel("4", "4"));
        open(SimpleCalculationCalculators.class, a.getString(R.string.series_capacitor_calculator));
        assertEquals("1.0 nF", seriesParallel("2", "2"));
        open(SimpleCalculationCalculators.class, a.getString(R.string.parallel_capacitor_calculator));
        assertEquals("4.5 nF", seriesParallel("2", "2.5"));
        // An empty count raises its own toast before any row is read.
        type(R.id.noOfLayouts, "");
        click(R.id.calculate, R.id.answerEditTxt);
        assertToast("Enter number of capacitors");
    }

    @Test
    public void torqueAndForce() {
        open(TorquePowerCalActivity.class, "Torque");
        type(R.id.forceEdit, "2.5");
        type(R.id.distanceEdit, "4");
        // Torque is force times distance, 2.5 × 4.
        assertEquals("10.0 Nm", click(R.id.calculate, R.id.answerEditTxt1));
        type(R.id.torqueEdit, "10");
        type(R.id.distanceEdit1, "4");
        // Force is torque over distance, 10 / 4.
        assertEquals("2.5 N", click(R.id.calculate1, R.id.answerEditTxt2));
        type(R.id.torqueEdit, "");
        click(R.id.calculate1, R.id.answerEditTxt2);
        assertToast("Fields cannot be left blank");
    }

    @Test
    public void velocityOfSound() {
        open(VelocityOfSoundCalActivity.class, "Sound");
        type(R.id.tempvalue, "293");
        type(R.id.gammavalue, "1.4");
        type(R.id.gasvalue, "287");
        // √(1.4 × 287 × 293) ≈ 343.114; the second figure, 1125.758, is about 3.281 times it.
        assertEquals("343.114", click(R.id.calculate, R.id.answerEditTxt1));
        assertEquals("1125.758", ((TextView) a.findViewById(R.id.answerEditTxt2)).getText().toString());
        // A zero gas constant is refused apart from the blank case below, which has a different
        // message.
        type(R.id.gasvalue, "0");
        click(R.id.calculate, R.id.answerEditTxt1);
        assertToast("Value should be greater than 0.");
        type(R.id.gasvalue, "");
        click(R.id.calculate, R.id.answerEditTxt1);
        assertToast("All the fields are mandatory.");
    }

    @Test
    public void voltageCurrentResistancePower() {
        open(VolCurPowActivity.class, "VIRP");
        type(R.id.edtVoltage, "12");
        type(R.id.edtPower, "24");
        // From 12 and 24, the empty fields are filled: current 24 / 12 = 2.0 and resistance 12 / 2
        // = 6.0.
        assertEquals("2.0", click(R.id.calculate, R.id.edtCurrent));
        assertEquals("6.0", ((TextView) a.findViewById(R.id.edtResistance)).getText().toString());
        // Reset clears every field, so the next pair is the only input.
        a.findViewById(R.id.reset).performClick();
        type(R.id.edtResistance, "4");
        type(R.id.edtPower, "100");
        // Voltage √(100 × 4) = 20.0.
        assertEquals("20.0", click(R.id.calculate, R.id.edtVoltage));
        a.findViewById(R.id.reset).performClick();
        type(R.id.edtVoltage, "12");
        // One value alone is not enough to derive the others.
        click(R.id.calculate, R.id.edtCurrent);
        assertToast("Enter two values");
    }

    @Test
    public void youngsModulus() {
        open(YoungModulusCalActivity.class, "Young");
        type(R.id.stressEdit, "200");
        type(R.id.strainEdit, "0.001");
        // Modulus is stress over strain, 200 / 0.001.
        assertEquals("200000.0 N/m^2", click(R.id.calculate, R.id.answerEditTxt1));
        type(R.id.youngModEdit, "200000");
        type(R.id.strainEdit1, "0.001");
        // Stress is modulus times strain, 200000 × 0.001.
        assertEquals("200.0 N/m^2", click(R.id.calculate1, R.id.answerEditTxt2));
        type(R.id.stressEdit, "");
        click(R.id.calculate, R.id.answerEditTxt1);
        assertToast("Fields cannot be left blank");
    }
}
