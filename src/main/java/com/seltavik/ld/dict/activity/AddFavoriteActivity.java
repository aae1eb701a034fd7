/*
 * Lets the user file the word given in the "addWordId" extra under a category, either by tapping
 * an existing category in the list or by typing a new name and pressing the add button. Categories
 * are read from and written to the DictionaryDatabase singleton, and the list adapter is rebuilt
 * from getUserCategories after a new category so list positions keep matching favoriteCategories.
 * Each successful insert logs an event and ends in showAddedDialog, whose buttons close the
 * activity. When SplashActivity.launchState is 0 the activity redirects to the splash screen and
 * finishes instead.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.data.AppUtils;
import com.seltavik.ld.dict.data.DictionaryDatabase;
import com.seltavik.ld.dict.model.Category;

import java.util.ArrayList;

/**
 * Addition of word to Favorite List
 */
public class AddFavoriteActivity extends Activity {

    private Button addButton;
    private EditText categoryEdit;
    /**
     * Backs the list adapter; the position passed to the item click listener indexes into this
     * list, so it must always be replaced together with the adapter.
     */
    private ArrayList<Category> favoriteCategories;
    private ListView favoritesList;
    /**
     * Read from the "showfav" extra and used only by showAddedDialog to decide whether it adds a
     * second button.
     */
    private boolean showFavorites = true;
    /**
     * Set by the add button's case-insensitive name scan and reset to false at the start of every
     * click, so a previous result never carries over.
     */
    private boolean categoryExists = false;
    /**
     * Stays -1 only until onCreate reads the extra; a missing extra gives 0, not -1.
     */
    private int wordId = -1;
    /**
     * Handed to insertCatWords; wordId is appended once per new category created in this activity
     * instance, so the list grows with each one.
     */
    private ArrayList<Integer> wordIds = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.installCrashLogger();
        // Without a completed launch the activity redirects and finishes; the return stops all
        // view setup, so none of the fields below are assigned on this path.
        if (SplashActivity.launchState == 0) {
            AppUtils.redirectToSplash(AddFavoriteActivity.this);
            finish();
            return;
        }
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_to_favorites);
        addButton = (Button) findViewById(R.id.add);
        categoryEdit = (EditText) findViewById(R.id.favoritecat);
        favoritesList = (ListView) findViewById(R.id.favoriteslist);
        // Below API level 11 the list selector is replaced with a transparent drawable, so tapped
        // rows show no default highlight.
        if(android.os.Build.VERSION.SDK_INT < 11){
        	favoritesList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
        wordId = getIntent().getIntExtra("addWordId", 0);
        favoriteCategories = DictionaryDatabase.getInstance().getUserCategories();
        favoritesList.setAdapter(new com.seltavik.ld.dict.adapter.ItemListAdapter(getApplicationContext(), favoriteCategories));
        showFavorites = getIntent().getBooleanExtra("showfav", true);

        favoritesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                // Checks the category-word link before inserting so one word is never linked twice
                // to the same category; in that case the dialog's Ok button closes the activity
                // without any insert.
                if (DictionaryDatabase.getInstance().existsCatWord(favoriteCategories.get(pos).getId(), wordId)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(AddFavoriteActivity.this);
                    dialog.setCancelable(true);

                    TextView title = new TextView(AddFavoriteActivity.this);
                    title.setText(R.string.kHeadInstruction);
                    title.setBackgroundColor(getResources().getColor(R.color.headerColor));
                    title.setPadding(10, 10, 10, 10);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(20);

                    dialog.setCustomTitle(title);

                    dialog.setMessage(R.string.word_already_favorited);
                    dialog.setInverseBackgroundForced(true);
                    dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog2, int which) {
                            dialog2.dismiss();
                            finish();
                        }
                    });
                    // Dialog child views exist only after show(), so the button and message
                    // lookups must follow it; clearing the transformation method removes any
                    // all-caps styling the theme applies to "Ok".
                    AlertDialog alert = dialog.show();
                    Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
                    positiveButton.setTransformationMethod(null);
                    TextView t = (TextView) alert.findViewById(android.R.id.message);
                    t.setGravity(Gravity.CENTER);
                    alert.show();
                } else {
                    // The insert happens first; the analytics call is wrapped so a logging failure
                    // cannot stop the confirmation dialog from appearing.
                    DictionaryDatabase.getInstance().insertCatWord(favoriteCategories.get(pos).getId(), wordId);
                    try {
    					AppUtils.getInstance(AddFavoriteActivity.this).logEvent("Add to EduBank - Selected Attribute",favoriteCategories.get(pos).getName());
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                    showAddedDialog(favoriteCategories.get(pos).getName());
                }
            }
        });

        categoryEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Only warns; input is not truncated here. The length is checked after every
                // change, so the toast repeats on each edit while the text is 40 characters or
                // longer.
                if (categoryEdit.length() >= 40) {
                    Toast toast = Toast
                            .makeText(AddFavoriteActivity.this, getResources().getString(R.string.MaximumCharacterLimit40), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Cleared on each click so the scan below decides the result from the current list
                // alone.
                categoryExists = false;
                String catText = categoryEdit.getText().toString().trim();
                // Execution continues after this dialog, but the length check further down then
                // skips every insert, so an empty name only shows the message.
                if (catText.length() == 0) {
                    showInstructionDialog(R.string.kHeadInstruction, R.string.catergory_name_cannot_empty);
                }
                // Matching ignores case, so typing "verbs" counts as existing when the list
                // already holds "Verbs".
                for (int i = 0; i < favoriteCategories.size(); i++) {
                    if (catText.equalsIgnoreCase(favoriteCategories.get(i).getName())) {
                        categoryExists = true;
                        break;
                    }
                }

                if (catText.length() > 0) {
                    if (!categoryExists) {
                        // A trimmed name longer than 40 characters falls through with no insert
                        // and no message; for example 41 characters does nothing at all.
                        if (catText.length() <= 40) {
                            // After inserting, the categories are read again and a new adapter is
                            // set so the new row appears and positions stay aligned with
                            // favoriteCategories.
                            DictionaryDatabase.getInstance().insertCategory(catText, "");
                            favoriteCategories = new ArrayList<Category>();
                            favoriteCategories = DictionaryDatabase.getInstance().getUserCategories();
                            favoritesList.setAdapter(new com.seltavik.ld.dict.adapter.ItemListAdapter(AddFavoriteActivity.this, favoriteCategories));
                            // The word is linked through insertCatWords with the accumulated id
                            // list, not through insertCatWord with a category id as the list tap
                            // does.
                            wordIds.add(wordId);
                            DictionaryDatabase.getInstance().insertCatWords(wordIds);
                            try {
    							AppUtils.getInstance(AddFavoriteActivity.this).logEvent("Add to favorite - Selected Attribute",catText);
    						} catch (Exception e) {
    							e.printStackTrace();
    						}
                            showAddedDialog(catText);
                        }
                    } else {
                    	AlertDialog.Builder dialog = new AlertDialog.Builder(AddFavoriteActivity.this);
   					    dialog.setCancelable(true);
   				        
   				        TextView title = new TextView(AddFavoriteActivity.this);
   				        title.setText(R.string.kHeadInstruction);
   				        title.setBackgroundColor(getResources().getColor(R.color.headerColor));
   				        title.setPadding(10, 10, 10, 10);
   				        title.setGravity(Gravity.CENTER);
   				        title.setTextColor(Color.WHITE);
   				        title.setTextSize(20);
   				        
   				        dialog.setCustomTitle(title);
   				        
   				        dialog.setMessage(R.string.cat_exist);
   				        // The field is cleared and refocused so the user can type a different name
   				        // once the dialog is dismissed.
   				        categoryEdit.setText("");
   				        categoryEdit.requestFocus();
   				        dialog.setInverseBackgroundForced(true);
   				        dialog.setPositiveButton("Ok",
   				            new DialogInterface.OnClickListener() {

   				                public void onClick(DialogInterface dialog2, int which) {
   				                    dialog2.dismiss();
   				               }
   				            }); 
   				        AlertDialog alert = dialog.show();
   				        Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
   				        positiveButton.setTransformationMethod(null);
   				        TextView t = (TextView) alert.findViewById(android.R.id.message);
   				        t.setGravity(Gravity.CENTER);
   				        alert.show();
                    }
                }
            }

        });

    }

    /**
     * Analytics calls are wrapped so a failure there never prevents super.onStart from running;
     * onStop stops tracking under the same page name.
     */
    @Override
	protected void onStart() {
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).onTrackingStart("Add to EduBank page");			
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Mirrors onStart in reverse order: tracking stops before the pause call.
     */
    @Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop("Add to EduBank page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}

    /**
     * Builds an Ok-only dialog with a coloured custom title from the two resource ids. It is not
     * cancelable, yet the key listener below still cancels it on Back, so only touches outside the
     * dialog are ignored.
     */
    private void showInstructionDialog(int titleID, int msgID) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AddFavoriteActivity.this);

        TextView title = new TextView(AddFavoriteActivity.this);
        title.setText(titleID);
        title.setBackgroundColor(getResources().getColor(R.color.headerColor));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        dialog.setCustomTitle(title);

        dialog.setMessage(msgID);
        dialog.setCancelable(false);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog2, int which) {
                dialog2.dismiss();
            }
        });
        AlertDialog alert = dialog.show();
        TextView t = (TextView) alert.findViewById(android.R.id.message);
        t.setGravity(Gravity.CENTER);
        Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
        positiveButton.setTransformationMethod(null);
        // Returning true for the Back key consumes it after cancelling; other keys return false
        // and keep their default handling.
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
        alert.show();
    }

    /**
     * Shows the success message as the first string resource, the category name in single quotes,
     * then the second string resource. The "Show EduBank" button is added only when showFavorites
     * is true, and both buttons only dismiss and finish, so either one returns to the caller.
     */
    @SuppressWarnings("deprecation")
    private void showAddedDialog(String category) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AddFavoriteActivity.this);
        dialog.setCancelable(false);

        TextView title = new TextView(this);
        title.setText(R.string.kHeadFavorited);
        title.setBackgroundColor(getResources().getColor(R.color.headerColor));
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        dialog.setCustomTitle(title);

        // For category "Verbs" the middle of the message reads " 'Verbs' ".
        dialog.setMessage(getString(R.string.wordadded_favorite1) + " '" + category + "' " + getString(R.string.wordadded_favorite2));
        dialog.setInverseBackgroundForced(true);
        dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog2, int which) {
                dialog2.dismiss();
                finish();
            }
        });

        // With showFavorites false only the Ok button is set.
        if (showFavorites) {
            dialog.setPositiveButton("Show EduBank", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog2, int which) {
                    dialog2.dismiss();
                    finish();
                }
            });
        }

        AlertDialog alert = dialog.show();
        Button positiveButton = (Button) alert.findViewById(android.R.id.button1);
        positiveButton.setTransformationMethod(null);
        Button negativeButton = (Button) alert.findViewById(android.R.id.button2);
        negativeButton.setTransformationMethod(null);
        TextView t = (TextView) alert.findViewById(android.R.id.message);
        t.setGravity(Gravity.CENTER);
        alert.show();
    }

}
