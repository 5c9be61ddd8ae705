/*
 * Home-screen widget with one button. A click sends an explicit broadcast with no action back to
 * this provider. onReceive treats a null action as that click, opens the main activity and
 * reapplies the click intent. Every broadcast then goes to the base class, which passes update
 * broadcasts to onUpdate to set the same click intent.
 */
package tornelio.supercharger.fastbatterycharger;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
	private void updateWidget(Context context) throws InterruptedException {

		// Explicit and without an action, so the click reaches onReceive with a null action.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				new Intent(context, Widget.class), 0);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_button_layout);

		views.setOnClickPendingIntent(R.id.widget_button, pending);

		Intent batteryIntent = new Intent(context, FastBatteryCharger.class);
		// Needed because a receiver's context is not an activity.
		batteryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(batteryIntent);

		ComponentName cn = new ComponentName(context, getClass());
		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(cn, views);
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String intentAction = intent.getAction();

		// Standard widget broadcasts carry an action, so only the button click takes this branch.
		if (intentAction == null) 
		{
			try {
				updateWidget(context);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) 
	{

		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				new Intent(context, Widget.class), 0);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget_button_layout);

		views.setOnClickPendingIntent(R.id.widget_button, pending);

		// Applies the same click intent to each widget id passed in.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

}
