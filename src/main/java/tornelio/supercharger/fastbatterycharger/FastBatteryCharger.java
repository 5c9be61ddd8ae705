/*
 * Drives the app's single screen. Starting "fast mode" needs the CHARGING status. It records which
 * radios are on, offers to turn off mobile data, disables Bluetooth, sets brightness to zero and
 * kills background processes of non-system apps. Stopping it, or ChargerReciever seeing the
 * charger removed, restores the radios from the static flags recorded at start. Views, flags and
 * the animation are static so that receiver can reach them. onCreate must assign them, and act,
 * before it registers the receiver. Interstitial ads are shown and reloaded on button clicks, and
 * a service is started that reopens this screen when power is connected.
 */
package tornelio.supercharger.fastbatterycharger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class FastBatteryCharger extends Activity {
	
	/**
	 * Null on devices without Bluetooth. The start handler and checkNetworkStatus test for that.
	 */
	static BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Written by checkNetworkStatus. Read by the stop button and ChargerReciever to re-enable only
	 * radios that were on when fast mode started.
	 */
	static boolean btCheck=false;
	public static boolean wifiCheck;
	public static boolean mobDataCheck;
	static TextView tvBatteryStatus;
	/**
	 * Set in onCreate so ChargerReciever can call system services and turnOnDataConnection through
	 * this activity.
	 */
	static FastBatteryCharger act;
	public BroadcastReceiver batteryInfoReceiver;
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	/**
	 * Level from the sticky broadcast at creation, or -1 when the extra is missing.
	 */
	static int mBatteryLevel;
	private Button quitButton;
	static TextView tvBatteryLevel;
	static Button startButton;
	static Button stopButton;
	static ImageView ivBatteries;
	/**
	 * Six-frame looping animation. The start button starts it. The stop button, the full-battery
	 * dialog and ChargerReciever stop it.
	 */
	public static AnimationDrawable mBatteryAnimation;

	static ImageView ivBatteryunplug;
	public static String batteryPlug;
	private PublisherInterstitialAd interstitialAd;
	BluetoothAdapter btEnable=BluetoothAdapter.
			getDefaultAdapter();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_battery_charger);
		
		
		ivBatteryunplug = (ImageView) findViewById(R.id.ivbatteryunplug);
		ivBatteries = (ImageView) findViewById(R.id.ivbatteries);
		tvBatteryLevel = (TextView) findViewById(R.id.tvpercentage);
		tvBatteryStatus = (TextView) findViewById(R.id.tvbatterystatus);
		startButton = (Button) findViewById(R.id.startbutton);
		stopButton = (Button) findViewById(R.id.stopbutton);
		quitButton = (Button) findViewById(R.id.quitbutton);
		// Must be assigned before the receiver is registered below, because an unplugged broadcast
		// makes ChargerReciever use it at once.
		act=this;
		
		InitAdmobBanner();
		interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		
		// With a null receiver this only returns the current sticky battery intent and listens for
		// nothing.
		Intent batteryIntent = registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		 mBatteryLevel = batteryIntent.getIntExtra(
				BatteryManager.EXTRA_LEVEL, -1);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BitmapDrawable bmd1 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery1);
		BitmapDrawable bmd2 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery2);
		BitmapDrawable bmd3 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery3);
		BitmapDrawable bmd4 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery4);
		BitmapDrawable bmd5 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery5);
		BitmapDrawable bmd6 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.fastbattery6);
		mBatteryAnimation = new AnimationDrawable();
		// Each frame lasts 320 ms, so one pass over the six frames takes 6 × 320 = 1920 ms.
		mBatteryAnimation.addFrame(bmd1, 320);
		mBatteryAnimation.addFrame(bmd2, 320);
		mBatteryAnimation.addFrame(bmd3, 320);
		mBatteryAnimation.addFrame(bmd4, 320);
		mBatteryAnimation.addFrame(bmd5, 320);
		mBatteryAnimation.addFrame(bmd6, 320);
		// Loops until stop() is called.
		mBatteryAnimation.setOneShot(false);
		// The sticky broadcast arrives soon after registration, so the static views and the
		// animation above must already be set. It is unregistered in onDestroy.
		batteryInfoReceiver = new ChargerReciever(this);
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		
		// Compared with the raw EXTRA_LEVEL value read once per creation. A reading of 100 shows a
		// non-cancelable dialog whose Ok button also stops the animation.
		if (mBatteryLevel == 100) {
			
			
			AlertDialog alert=new AlertDialog.Builder(FastBatteryCharger.this).create();
			alert.setIcon(getResources().getDrawable(R.drawable.app_icon));
			alert.setCancelable(false);
			alert.setTitle("Battery is Full!");
			alert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
	                new DialogInterface.OnClickListener() {

	                @Override
		            public void onClick(DialogInterface dialog, int which) {
	                	mBatteryAnimation.stop();
            			dialog.cancel();	
	           }
	       });
			alert.show();
	
		
		
		}

		// The service reopens this activity whenever a charger is connected.
		startService(new Intent(this, MyBatteryService.class));

		// The font must exist in assets; createFromAsset throws if it cannot be found.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"DS-DIGIB.TTF");

		tvBatteryStatus.setTextColor(Color.WHITE);
		tvBatteryStatus.setTypeface(myTypeface);
		tvBatteryLevel.setTypeface(myTypeface);

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Shows an interstitial only if one has finished loading; either way the next one
				// is requested.
				InitAdmobInterstitial();
				

				// Status is read fresh from the sticky broadcast at click time, not from
				// ChargerReciever's last values.
				Intent batteryStatus = registerReceiver(null, new IntentFilter(
						Intent.ACTION_BATTERY_CHANGED));
				int status = batteryStatus.getIntExtra(
						BatteryManager.EXTRA_STATUS, -1);

				// Only CHARGING enters fast mode. FULL, DISCHARGING and NOT_CHARGING all lead to
				// the plug-charger dialog.
				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					startButton.setVisibility(View.GONE);
					stopButton.setVisibility(View.VISIBLE);
					ivBatteryunplug.setVisibility(View.GONE);
					ivBatteries.setVisibility(View.VISIBLE);
					ivBatteries.setBackgroundDrawable(mBatteryAnimation);
					mBatteryAnimation.start();
					tvBatteryStatus.setText("FAST MODE, is 'ON'");
					
					// Runs before Bluetooth or mobile data is turned off so the flags hold the
					// earlier states. It sleeps about one second on the UI thread.
					checkNetworkStatus();
					Toast.makeText(getApplicationContext(), "FAST MODE is ON",
							Toast.LENGTH_SHORT).show();
					
					// The positive slot is labeled No and only dismisses. The negative slot, Yes,
					// turns mobile data off.
					if(mobDataCheck==true){
						
						AlertDialog alert=new AlertDialog.Builder(FastBatteryCharger.this).create();
						alert.setIcon(getResources().getDrawable(R.drawable.app_icon));
						alert.setCancelable(false);
						alert.setTitle("Want to turn Off Mobile Data..?");
						alert.setButton(DialogInterface.BUTTON_POSITIVE, "No",
				                new DialogInterface.OnClickListener() {

				                @Override
					            public void onClick(DialogInterface dialog, int which) {
			            			dialog.cancel();	
				           }
				       });
						alert.setButton(DialogInterface.BUTTON_NEGATIVE,"Yes",
								new DialogInterface.OnClickListener() {

				                @Override
					            public void onClick(DialogInterface dialog, int which) {
				                	
				                	turnOnDataConnection(false, FastBatteryCharger.this);
			            			dialog.cancel();	
				           }
				       });
						alert.show();
					}
					// btCheck has just recorded the enabled state, so the stop path can turn
					// Bluetooth back on.
					if(bluetooth!=null && bluetooth.isEnabled()==true){
						
						bluetooth.disable();		
						}
					
					// Sets the system brightness setting to 0, the bottom of its 0–255 range.
					// Writing it needs the WRITE_SETTINGS permission.
					android.provider.Settings.System.putInt(getContentResolver(), 
			        android.provider.Settings.System.SCREEN_BRIGHTNESS,0);
					
					PackageManager pm = getPackageManager();
				    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
				    
				    ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				    // Skips system apps and the named package. It needs the
				    // KILL_BACKGROUND_PROCESSES permission.
				    for (ApplicationInfo packageInfo : packages) {
				        if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
				            continue;
				        if(packageInfo.packageName.equals("mypackage"))
				            continue;
				        mActivityManager.killBackgroundProcesses(packageInfo.packageName);
				    }
					
								
				} else {
					// Any status other than CHARGING resets the screen to its off state and asks
					// the user to plug in.
					startButton.setVisibility(View.VISIBLE);
					stopButton.setVisibility(View.GONE);
					ivBatteryunplug.setVisibility(View.VISIBLE);
					ivBatteries.setVisibility(View.GONE);
					
					tvBatteryStatus.setText("FAST MODE, is 'OFF'");
					builder = new AlertDialog.Builder(
							FastBatteryCharger.this);
				
					
					builder.setTitle("Plug Charger");
					builder.setIcon(R.drawable.app_icon);

					builder.setMessage("Please Connect Charger!");

					builder.setCancelable(false);

					// A null listener just dismisses the dialog.
					builder.setPositiveButton("OK", null);

					alertDialog = builder.create();
					alertDialog.show();
				}
					
			}
		});
		
		stopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reverses the start handler. The view returns to its off state, then each radio
				// whose flag was set at start is enabled again.
				startButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				ivBatteryunplug.setVisibility(View.VISIBLE);

				mBatteryAnimation.stop();
				ivBatteries.setVisibility(View.GONE);
				
				InitAdmobInterstitial();
				
				tvBatteryStatus.setText("FAST MODE, is 'OFF'");
				
				if(wifiCheck==true){
				WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
				 wifiManager.setWifiEnabled(true);
				}
				
				if(btCheck==true){
					
					 bluetooth.enable();
					}
				
				if(mobDataCheck==true){
					
					 turnOnDataConnection(true, FastBatteryCharger.act);
					}
			}
		});
		
		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				InitAdmobInterstitial();
				quit();
			}
		});	
		
	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation through the quit dialog instead of finishing at once.
		quit();
	}

	/**
	 * Non-cancelable three-button dialog. Only Yes finishes the activity; No dismisses it and Rate
	 * us opens the store page.
	 */
	public void quit() {

		AlertDialog alert=new AlertDialog.Builder(FastBatteryCharger.this).create();
		alert.setIcon(getResources().getDrawable(R.drawable.app_icon));
		alert.setCancelable(false);
		alert.setTitle("Are you sure to Quit!");
		alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {

                @Override
	            public void onClick(DialogInterface dialog, int which) {
        			dialog.cancel();
        			finish();
	           }
       });
		alert.setButton(DialogInterface.BUTTON_NEGATIVE,"No",
				new DialogInterface.OnClickListener() {

                @Override
	            public void onClick(DialogInterface dialog, int which) {
        			dialog.cancel();
	           }
       });
		
		alert.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate us",
                new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Tries the store app's market URI first and falls back to the web
                                // page when no activity handles it.
                                try {
                                        startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id="
                                                                        + getApplication()
                                                                                        .getPackageName())));
                                } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("https://play.google.com/store/apps/details?id="
                                                                        + getApplication()
                                                                                        .getPackageName())));

                                }
                        }
                });
		alert.show();

	}

	/**
	 * Records radio states. Each flag is set either way, and a type without network info counts
	 * as off.
	 */
	public void checkNetworkStatus() {
		try {
			ConnectivityManager connManager = (ConnectivityManager) 
			getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if ((mWifi != null && mWifi.isConnected())) 
			{
				wifiCheck=true;
			}else
			{
				wifiCheck=false;
			}
			
		// Pauses the caller, the UI thread when reached from the start button, for one second
		// between the Wi-Fi and mobile checks.
		Thread.sleep(1000);
		
		NetworkInfo networkInfo3G=connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		// Mobile data counts as on while still connecting, whereas Wi-Fi counts only when fully
		// connected.
		if (networkInfo3G != null && networkInfo3G.isConnectedOrConnecting()) 
		
		{
			mobDataCheck=true;
							
		}else
		{
			mobDataCheck=false;
		}
		
		if(bluetooth!=null && bluetooth.isEnabled())
		{
		
			btCheck=true;
		
		}else
		{
			btCheck=false;
		}
		} catch (Exception e) {
			// On an exception, flags not yet reached keep their earlier values; the error is only
			// logged.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Switches mobile data on when flag is true and off when false by calling hidden framework
	 * methods through reflection. Any exception is caught and ignored, and it returns true in
	 * every case.
	 */
	boolean turnOnDataConnection(boolean flag,FastBatteryCharger fast_bat) {
	       try {

	              // Only on API level 8 does it first call enable- or disableDataConnectivity on
	              // the internal telephony object. Every version then goes on to the
	              // ConnectivityManager path below.
	              if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
	                      TelephonyManager dataManager;
	                      dataManager = (TelephonyManager) getSystemService(
	                                 Context.TELEPHONY_SERVICE);
	                      Method dataMtd = Class.forName(
	                                    dataManager.getClass().getName()).getDeclaredMethod(
	                                    "getITelephony");
	                      dataMtd.setAccessible(true);
	                      Object telephonyService = dataMtd.invoke(
	                                   dataManager);
	                      final Class<?> telephonyService_c = Class
	                                   .forName(telephonyService.getClass().getName());
	                      final Method setDataEnable_m = telephonyService_c
	                                   .getDeclaredMethod(flag ? "enableDataConnectivity" : "disableDataConnectivity");
	                      setDataEnable_m.setAccessible(true);
	                      setDataEnable_m.invoke(telephonyService);
	        
	               }
	               final ConnectivityManager conman = (ConnectivityManager) this
	                             .getSystemService(Context.CONNECTIVITY_SERVICE);
	               // Reads the manager's private mService field and invokes
	               // setMobileDataEnabled(boolean) on that object.
	               final Field iConMgrField = Class.forName(
	                             conman.getClass().getName()).getDeclaredField("mService");
	               iConMgrField.setAccessible(true);
	               final Object iConMgr = iConMgrField.get(conman);
	               final Class<?> iConMgrClass = Class.forName(iConMgr.getClass()
	                             .getName());
	               final Method setMobileDataEnabledMethod = iConMgrClass
	                             .getDeclaredMethod("setMobileDataEnabled",
	                                           Boolean.TYPE);
	               setMobileDataEnabledMethod.setAccessible(true);
	               setMobileDataEnabledMethod.invoke(iConMgr, flag);
	        } catch (Exception e) {
	        }
	        return true;
	}
	

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Matches the registration in onCreate so the receiver does not outlive the activity.
	    unregisterReceiver(batteryInfoReceiver);
	}	
	

	private void InitAdmobBanner() {
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.adViewBottom);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	  /**
	   * Each call shows a loaded ad at most once and then requests another. Clicks made before
	   * that load finishes show nothing.
	   */
	  private void InitAdmobInterstitial() {        
         if(interstitialAd.isLoaded()) {
        	 interstitialAd.show();
        	 interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
         } else {
        	 interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
         }
 }

}
