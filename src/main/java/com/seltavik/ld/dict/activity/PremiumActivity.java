/*
 * Shows the premium upgrade screen and sells one in-app product through BillingHelper. It can also
 * show an interstitial ad when the user leaves. onCreate bumps a visit counter in "myPref" and
 * prepares the ad for non-premium users. It also builds a price label, picks analytics names from
 * the intent's "title" extra and starts billing setup. A tap on the upgrade view queries inventory
 * for the premium SKU, then either launches the purchase flow or offers a restore dialog, and both
 * success paths store "ispremium" and reopen SplashActivity. onActivityResult must pass results to
 * billingHelper for the purchase flow to complete.
 */
package com.seltavik.ld.dict.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.seltavik.ld.dict.archit.SplashActivity;
import com.seltavik.ld.dict.civil.R;
import com.seltavik.ld.dict.billing.BillingHelper;
import com.seltavik.ld.dict.billing.BillingResult;
import com.seltavik.ld.dict.billing.Inventory;
import com.seltavik.ld.dict.billing.Purchase;
import com.seltavik.ld.dict.data.AppUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends Activity {
	private TextView upgradeView;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private BillingHelper billingHelper;
	private String fromPage;
	/**
	 * Read from "currency_price" in onCreate; a stored value of zero or below is replaced by 1 and
	 * the symbol is forced to "$".
	 */
	private float price;
	private String priceLabel;
	private String currencySymbol = "$";
	private InterstitialAd interstitialAd;
	private String titlePrefix;
	private String premiumTitle;
	/**
	 * The purchase flow is started with this code, and its result returns through
	 * onActivityResult, where billingHelper gets the first chance to handle it.
	 */
	private final int purchaseRequestCode = 10001;
	private final String logTag = "InApp";
	/**
	 * Set in onCreate before billing setup; both the inventory lookup and the purchase check
	 * compare against this SKU.
	 */
	private String premiumSku = null;

	/**
	 * Runs when a launched purchase flow ends. A failure only prints the result, and a purchase of
	 * any other SKU does nothing.
	 */
	BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(BillingResult result, Purchase purchase) {
			if (result.isFailure()) {
				try {
					System.out.println("" + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			} else
				if (purchase.getSku().equals(premiumSku))

				{
					// commit writes the flag synchronously, so it is stored before the splash
					// screen is started below.
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("ispremium", true);
					prefsEditor.commit();
					Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.enjoy_premium),
							Toast.LENGTH_SHORT).show();

					Intent intent = new Intent(getApplicationContext(),
							SplashActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP
					intent.setFlags(67108864);

					// The same editor then saves a second flag asynchronously with apply, before
					// the restart.
					prefsEditor.putBoolean("for show appirater after in app",
							true);
					prefsEditor.apply();
					startActivity(intent);
					// Finishing here keeps the upgrade screen from staying open behind the
					// restarted splash screen.
					finish();
				}

		}
	};

	/**
	 * Receives the result of startPurchase's inventory query and chooses between buying and
	 * restoring.
	 */
	BillingHelper.QueryInventoryFinishedListener inventoryListener = new BillingHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
			if (result.isFailure()) {
				try {
					System.out.println("Failed to query inventory: " + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}

			try {
				// A null purchase means the inventory holds no ownership record for the SKU, so a
				// new purchase is started; otherwise the user already owns it.
				Purchase premiumPurchase = inventory.getPurchase(premiumSku);
				if (premiumPurchase == null) {
					AppUtils.getInstance(PremiumActivity.this).logEvent(
							titlePrefix + "Premium Buy Clicked");
					try {
						System.out.println("Launch purchase****************** "
								+ premiumPurchase);

						// The outcome comes back through onActivityResult and then
						// purchaseListener.
						billingHelper.launchPurchaseFlow(PremiumActivity.this, premiumSku,
								purchaseRequestCode, purchaseListener);

					} catch (Exception ex) {

						System.out
								.println("Purchase failed **************** Purchase failed");
					}
				} else {
					AppUtils.getInstance(PremiumActivity.this).logEvent(
							titlePrefix + "Premium Restore Clicked");
					System.out.println("Already purchased******************   "
							+ premiumPurchase);

					// Non-cancelable restore dialog with a custom centered title; both buttons
					// close this activity, but only Ok marks the user premium.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							PremiumActivity.this);
					TextView title = new TextView(PremiumActivity.this);

					title.setText(R.string.kHeadHey);
					title.setPadding(10, 10, 10, 10);
					title.setGravity(Gravity.CENTER);
					title.setBackgroundColor(getResources().getColor(
							R.color.headerColor));
					title.setTextColor(Color.WHITE);
					title.setTextSize(20);
					builder.setCustomTitle(title);
					builder.setMessage(getResources().getString(
							R.string.already_purchased));
					builder.setCancelable(false);


					builder.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Same writes as a fresh purchase: commit for "ispremium",
									// apply for the second flag, then a restart at SplashActivity.
									prefsEditor = prefs.edit();
									prefsEditor.putBoolean("ispremium", true);
									prefsEditor.commit();
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.settings_restored),
											Toast.LENGTH_SHORT).show();

									prefsEditor
											.putBoolean(
													"for show appirater after in app",
													true);
									prefsEditor.apply();
									Intent intent = new Intent(
											getApplicationContext(),
											SplashActivity.class);
									intent.setFlags(67108864);
									startActivity(intent);
									dialog.cancel();
									finish();
								}
							});

					builder.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									finish();
								}
							});
					AlertDialog alert = builder.show();

					// The buttons and message are looked up after show because the dialog's views
					// exist only then; a null transformation method removes any all-caps styling
					// from the button labels.
					Button okButton = (Button) alert
							.findViewById(android.R.id.button1);
					okButton.setTransformationMethod(null);
					Button cancelButton = (Button) alert
							.findViewById(android.R.id.button2);
					cancelButton.setTransformationMethod(null);
					TextView messageText = (TextView) alert
							.findViewById(android.R.id.message);
					messageText.setGravity(Gravity.CENTER);
					alert.show();

				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_premium);
		prefs = getSharedPreferences("myPref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Counts visits to this screen. An ad is requested only from the second visit on, and
		// onBackPressed resets the count to 0 after showing one; e.g. the first visit stores 1 and
		// loads nothing, and the second stores 2 and loads an ad.
		int interstitialMainCounter = prefs.getInt(
				"for_inapp_interstitial_counter", 0);
		prefsEditor.putInt("for_inapp_interstitial_counter",
				++interstitialMainCounter);
		prefsEditor.apply();

		upgradeView = (TextView) findViewById(R.id.dialog_upgrade);

		// Premium users skip ad setup entirely, so interstitialAd stays null for them.
		if (!prefs.getBoolean("ispremium", false)) {
			if (interstitialAd == null) {
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(this.getResources().getString(
						R.string.adMobInterstitialId));
			}
			if (prefs.getInt("for_inapp_interstitial_counter", 0) >= 2) {
				AdRequest.Builder requestBuilder = new AdRequest.Builder();
				// With the non-personalized preference set, the request carries "npa" = "1" in the
				// AdMob extras bundle, which asks AdMob for non-personalized ads.
				if (prefs.getBoolean("is_ad_non_personalized", false)) {
					Bundle extras = new Bundle();
					extras.putString("npa", "1");
					requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class,
							extras);
				}
				interstitialAd.loadAd(requestBuilder.build());
				// Closing a shown ad finishes the activity, which completes the back action that
				// onBackPressed held back to show it.
				interstitialAd.setAdListener(new AdListener() {

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						finish();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						super.onAdFailedToLoad(i);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						System.out.println("interstitial loaded");
					}
				});
			}
		}
		
		price = prefs.getFloat("currency_price", 0);
		// Example: a stored price of 2.0 with symbol "£" is multiplied by .99 and formatted with
		// at most two decimals, giving "£ 1.98".
		if (price <= 0) {
			price = 1;
			currencySymbol = "$";
		} else
			currencySymbol = prefs.getString("currency_symbol", "");
		
		DecimalFormat df = new DecimalFormat("###.##");
		priceLabel = currencySymbol + " " + df.format(price * .99);
		priceLabel = priceLabel;

		// The title extra chooses the analytics prefix and page name, and any value other than the
		// three matched ones falls through to the Term variant. The extra must be present, because
		// equalsIgnoreCase is called on it.
		if (getIntent().getStringExtra("title")
				.equalsIgnoreCase("Main Premium")) {
			titlePrefix = "";
			premiumTitle = "Premium";
		} else if (getIntent().getStringExtra("title").equalsIgnoreCase(
				"Autoplay Premium")) {
			titlePrefix = "Autoplay ";
			premiumTitle = "Autoplay Premium";
		} else if (getIntent().getStringExtra("title").equalsIgnoreCase(
				"Quiz Premium")) {
			titlePrefix = "Quiz ";
			premiumTitle = "Quiz Premium";
		} else {
			titlePrefix = "Term ";
			premiumTitle = "Term Premium";
		}

		fromPage = getIntent().getStringExtra("fromPage");

		if (fromPage == null) {
			fromPage = "";
		}

		premiumSku = "com.seltavik.ld.dict.premiumuser";

		billingHelper = new BillingHelper(this,
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");

		// Setup runs asynchronously, and its outcome is only printed; purchases start later from
		// the upgrade tap.
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			@Override
			public void onSetupFinished(BillingResult result) {
				if (!result.isSuccess()) {
					try {
						System.out.println("Problem setting up in-app billing: "
								+ result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
				System.out.println("In app billing setting up ok");
			}
		});

		upgradeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPurchase();
			}
		});

	}

	/**
	 * Queries the store for the single premium SKU, and the flow continues in inventoryListener.
	 * Nothing happens unless AppUtils.checkNetwork returns true, and an exception while starting
	 * the query shows a retry toast.
	 */
	private void startPurchase() {

				
				if (AppUtils.checkNetwork(getApplicationContext(), true, null)) {
					try {
						List<String> skuList = new ArrayList<String>();
						skuList.add(premiumSku);
						billingHelper.queryInventoryAsync(true, skuList, inventoryListener);
					} catch (Exception ex) {
						ex.printStackTrace();
						Toast.makeText(
								getApplicationContext(),
								"Oops, something went wrong. Please try again later.",
								Toast.LENGTH_SHORT).show();
					}
				}

	}

	/**
	 * Shows the loaded interstitial when the user is not premium and the visit counter is at least
	 * 2, then resets the counter to 0. The activity stays open until the ad's onAdClosed finishes
	 * it. In every other case, including an exception from show, the normal back action runs.
	 */
	@Override
	public void onBackPressed() {
		AppUtils.getInstance(this).logEvent(titlePrefix + "Premium Cancel Clicked");

		if (!prefs.getBoolean("ispremium", false)) {
			if (prefs.getInt("for_inapp_interstitial_counter", 0) >= 2) {
				if (interstitialAd != null && interstitialAd.isLoaded()) {
					try {
						interstitialAd.show();
						prefsEditor.putInt("for_inapp_interstitial_counter", 0);
						prefsEditor.apply();
					} catch (Exception e) {
						e.printStackTrace();
						super.onBackPressed();
					}
				}else{
					super.onBackPressed();
				}
			}else{
				super.onBackPressed();
			}
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * premiumTitle is already set by onCreate, so the event name carries the variant, e.g. "Quiz
	 * Premium Page".
	 */
	@Override
	protected void onStart() {
		try {
			AppUtils.getInstance(this).onResume(this);
			AppUtils.getInstance(this).logEvent(premiumTitle+" Page");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			AppUtils.getInstance(this).onTrackingStop(premiumTitle+" Page");
			AppUtils.getInstance(this).onPause(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onStop();
	}

	/**
	 * Results of the purchase flow arrive here. When billingHelper handles the result, the
	 * purchase outcome reaches purchaseListener through it; otherwise normal handling applies.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		Log.d(logTag,
				"onActivityResult(" + requestCode + "," + resultCode + ","
						+ data);
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(logTag, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
