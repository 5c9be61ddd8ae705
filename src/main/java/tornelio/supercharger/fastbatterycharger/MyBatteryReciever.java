/*
 * Opens the main activity on every broadcast it receives.
 */
package tornelio.supercharger.fastbatterycharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyBatteryReciever extends BroadcastReceiver {

	MyBatteryReciever(MyBatteryService mb) 
	{
		
	}

	@Override
	public void onReceive(Context c, Intent aIntent) 
	{

		Intent i = new Intent(c, FastBatteryCharger.class);
		// A receiver's context is not an activity, so a new task is needed.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}

}
