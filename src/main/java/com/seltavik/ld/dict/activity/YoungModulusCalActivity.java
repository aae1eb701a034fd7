/*
 * Wires two calculate and reset button pairs, each reading its own two fields and writing its own
 * result view. Both calculations run the same checks in turn: blank fields, a lone dot, then
 * number parsing. Each shows a float result followed by "N/m^2". The screen defers to the splash
 * screen when launch state is 0 and reports page start and stop to AppUtils tracking.
 */
package com.seltavik.ld.dict.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;

/**
 * Young's modulus calculator: stress and strain give the modulus, modulus and strain the stress.
 */
@SuppressLint("DefaultLocale")
public class YoungModulusCalActivity extends NavigationActivity {

    private EditText stressEdit, strainEdit, strainEdit1, youngModEdit;
    private Button calculateButton, resetButton, calculateButton1, resetButton1;
    private TextView resultText2, resultText1;
    private LinearLayout adLayout;
    private SharedPreferences prefs;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        AppUtils.installCrashLogger();
        // Launch state 0 hands over to the splash screen and returns before the layout is set, so
        // no field below is initialised.
        if ( SplashActivity.launchState == 0 ) {
            AppUtils.redirectToSplash( this );
            finish();
            return;
        }
        setContentView( R.layout.activity_young_modulus_cal );

        strainEdit = (EditText) findViewById( R.id.strainEdit );
        strainEdit1 = (EditText) findViewById( R.id.strainEdit1 );
        stressEdit = (EditText) findViewById( R.id.stressEdit );
        youngModEdit = (EditText) findViewById( R.id.youngModEdit );

        resultText2 = (TextView) findViewById( R.id.answerEditTxt2 );
        resultText2.setMovementMethod( new ScrollingMovementMethod() );
        resultText1 = (TextView) findViewById( R.id.answerEditTxt1 );
        resultText1.setMovementMethod( new ScrollingMovementMethod() );
        calculateButton = (Button) findViewById( R.id.calculate );
        resetButton = (Button) findViewById( R.id.reset );
        calculateButton1 = (Button) findViewById( R.id.calculate1 );
        resetButton1 = (Button) findViewById( R.id.reset1 );
        adLayout = (LinearLayout) findViewById( R.id.adViewLayout );
        setupBannerAd( this,R.id.adViewLayout,R.id.adView );
        prefs = getSharedPreferences( "myPref", MODE_PRIVATE );

        // The title comes from the launching intent's "title" extra, and no toolbar or drawer view
        // is passed.
        setupToolbarAndDrawer( getIntent().getStringExtra( "title" ), null, null, true );
        flagT = false;
        calculateButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The trimmed length checks reject empty and whitespace-only fields before any
                // parsing.
                if ( stressEdit.getText().toString().trim().length() > 0 && strainEdit.getText().toString().trim().length() > 0 ) {
                    // A lone dot passes the blank check but is not a number, so it gets the same
                    // message a parse failure would.
                    if ( stressEdit.getText().toString().trim().equalsIgnoreCase( "." ) || strainEdit.getText().toString().trim()
                            .equalsIgnoreCase( "." ) ) {
                        showToast( "Enter appropriate value" );
                    }
                    else {
                        // parseDouble accepts surrounding spaces and forms such as "1e3", so the
                        // untrimmed text parses; any other bad text lands in the catch.
                        try {
                        resultText1.setText(
                                divideToString( Double.parseDouble( stressEdit.getText().toString() ),
                                        Double.parseDouble( strainEdit.getText().toString() ) ) + " N/m^2" );
                        } catch ( NumberFormatException e ) { showToast( "Enter appropriate value" ); }
                    }
                }
                else {
                    showToast( "Fields cannot be left blank" );
                }
            }
        } );
        resetButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Clears both inputs and the result, then returns the cursor to the stress field
                // for the next entry.
                strainEdit.setText( "" );
                resultText1.setText( "" );
                stressEdit.setText( "" );
                stressEdit.requestFocus();
            }
        } );
        calculateButton1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Applies the same blank, dot and parse checks as the first calculator, to the
                // modulus and second strain fields.
                if ( youngModEdit.getText().toString().trim().length() > 0 && strainEdit1.getText().toString().trim()
                        .length() > 0 ) {
                    if ( youngModEdit.getText().toString().trim().equalsIgnoreCase( "." ) || strainEdit1.getText().toString()
                            .trim().equalsIgnoreCase( "." ) ) {
                        showToast( "Enter appropriate value" );
                    }
                    else {
                        try {
                        resultText2.setText(
                                multiplyToString( Double.parseDouble( youngModEdit.getText().toString() ),
                                        Double.parseDouble( strainEdit1.getText().toString() ) ) + " N/m^2" );
                        } catch ( NumberFormatException e ) { showToast( "Enter appropriate value" ); }
                    }
                }
                else {
                    showToast( "Fields cannot be left blank" );
                }
            }
        } );
        resetButton1.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                youngModEdit.setText( "" );
                resultText2.setText( "" );
                strainEdit1.setText( "" );
                strainEdit1.requestFocus();
            }
        } );

    }

    private String divideToString( double n, double n1 ) {
        // Divides as double, then narrows to float; for example 2e8 / 0.001 gives "2.0E11" in
        // float's exponent form. A zero strain gives Infinity, or NaN when stress is also zero,
        // because double division does not throw.
        float res = (float) ( n / n1 );
        return res + "";
    }

    private String multiplyToString( double n, double n1 ) {
        // Narrows to float like the division; 2e11 * 0.001 gives "2.0E8", and products beyond
        // float range print as Infinity.
        float result = (float) ( n * n1 );

        return result + "";
    }

    private void showToast( String msg ) {
        Toast toast = Toast.makeText( getApplicationContext(), msg, Toast.LENGTH_LONG );
        // Centred rather than at the default bottom position.
        toast.setGravity( Gravity.CENTER, 0, 0 );
        toast.show();
    }


    @Override protected void onStart() {
        // Tracking failures are printed so super.onStart still runs.
        try {
            AppUtils.getInstance( this ).onResume( this );
            AppUtils.getInstance( this ).logEvent( "Young's Modulus Calculator Page" );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override protected void onStop() {
        try {
            // Stops page timing under the same name used in onStart, then pauses tracking; errors
            // are printed so super.onStop still runs.
            AppUtils.getInstance( this ).onTrackingStop( "Young's Modulus Calculator Page" );
            AppUtils.getInstance( this ).onPause( this );
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        super.onStop();
    }

}
