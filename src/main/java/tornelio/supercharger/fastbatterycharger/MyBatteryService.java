/*
 * Unbound service that listens for power-connected broadcasts. Through MyBatteryReciever, it
 * brings the main activity up each time a charger is attached.
 */
package tornelio.supercharger.fastbatterycharger;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

public class MyBatteryService extends Service {
	AlertDialog.Builder builder;
	AlertDialog alertDialog;
	BatteryManager BM;

	public BroadcastReceiver batteryInfoReceiver = new MyBatteryReciever(this);

	@Override
	public IBinder onBind(Intent arg0) {

		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		
		// Registered for the service's whole lifetime and removed in onDestroy.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_POWER_CONNECTED));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(batteryInfoReceiver);
	}

	
}
