/*
 * Keeps the activity's shared static views in step with each battery-change broadcast. On AC or
 * USB power it only updates the percentage. On any other plug state it also returns the screen to
 * its off state and turns back on each radio whose flag was set before fast mode switched radios
 * off.
 */
package tornelio.supercharger.fastbatterycharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;

public class ChargerReciever extends BroadcastReceiver {
	/**
	 * Last level read from a broadcast. It is static so other code can read it, and it falls back
	 * to 0 when the extra is absent.
	 */
	public static int batteryLevel = 0;

	public ChargerReciever(FastBatteryCharger fasb) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

		// Wireless charging and the unplugged value 0 both take the else branch.
		if (plugged == BatteryManager.BATTERY_PLUGGED_AC
				|| plugged == BatteryManager.BATTERY_PLUGGED_USB) 
		{
			FastBatteryCharger.tvBatteryLevel.setText(batteryLevel + "%");

		} else
		{
				FastBatteryCharger.mBatteryAnimation.stop();
				FastBatteryCharger.stopButton.setVisibility(View.GONE);
				FastBatteryCharger.startButton.setVisibility(View.VISIBLE);
				FastBatteryCharger.ivBatteryunplug.setVisibility(View.VISIBLE);
				FastBatteryCharger.ivBatteries.setVisibility(View.GONE);
				
				// The flags are set only by checkNetworkStatus, so this branch runs on every later
				// unplugged broadcast until fast mode starts again.
				if(FastBatteryCharger.wifiCheck==true){
					
				WifiManager wifiManager = (WifiManager)FastBatteryCharger.act.getSystemService(Context.WIFI_SERVICE);
				 wifiManager.setWifiEnabled(true);
				}
				
				if(FastBatteryCharger.btCheck==true){
					
					 FastBatteryCharger.bluetooth.enable();
					}
				if(FastBatteryCharger.mobDataCheck==true){
					
					 FastBatteryCharger.act.turnOnDataConnection(true, FastBatteryCharger.act);
					}
				FastBatteryCharger.tvBatteryStatus.setText("FAST MODE, is 'OFF'");
				FastBatteryCharger.tvBatteryLevel.setText(batteryLevel + "%");
		}
	}

}
