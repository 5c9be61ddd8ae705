/*
 * Drives the FastBatteryCharger screen and MyBatteryService under Robolectric, checking views,
 * static fields and shadowed system services. Each test sends a sticky battery state, opens the
 * activity, then clicks views or dialog buttons. The main looper is idled after each step so
 * receivers and posted work run before the asserts. Statics outlive a test, so newProcess resets
 * them first.
 */
package tornelio.supercharger.fastbatterycharger;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastBatteryChargerTest {
	/**
	 * Its system services are shadows, so tests set and read Wi-Fi, Bluetooth, settings and
	 * started intents through them.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by each open(); the view helpers always read the most recently opened activity.
	 */
	private FastBatteryCharger activity;

	@Before
	public void newProcess() {
		// The app's statics outlive a test here; a new process starts with no radio recorded and
		// with the adapter that this test's device has.
		FastBatteryCharger.wifiCheck = FastBatteryCharger.mobDataCheck = FastBatteryCharger.btCheck = false;
		FastBatteryCharger.bluetooth = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Sticky, so a receiver registered later still gets this state; open() relies on that to set
	 * the state before the activity exists.
	 */
	private void battery(int level, int plugged, int status) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, status));
		// Runs already registered receivers now; without it the screen would still show the
		// previous level.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setupActivity runs create through resume, so the first screen already shows the state sent:
	 * open(57, 0, DISCHARGING) gives "57%".
	 */
	private void open(int level, int plugged, int status) {
		battery(level, plugged, status);
		activity = Robolectric.setupActivity(FastBatteryCharger.class);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean shows(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private AlertDialog dialog(String title) {
		// The shadow holds the latest dialog of the whole test, so call this right after the step
		// that shows the intended one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	private void assertOff() {
		assertTrue(shows(R.id.startbutton));
		assertFalse(shows(R.id.stopbutton));
		assertTrue(shows(R.id.ivbatteryunplug));
		assertFalse(shows(R.id.ivbatteries));
		assertEquals("FAST MODE, is 'OFF'", text(R.id.tvbatterystatus));
	}

	/** Opens while charging with Wi-Fi connected and Bluetooth on, starts fast mode, then Wi-Fi goes off. */
	private void startWithRadiosOn() {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Subtype 0, available and connected: Wi-Fi is up when start is clicked.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		open(30, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
		click(R.id.startbutton);
		// Switching Wi-Fi off after start lets assertOffWithRadiosOn prove that stopping turned it
		// back on; start itself turns Bluetooth off.
		wifi().setWifiEnabled(false);
	}

	private void assertOffWithRadiosOn() {
		assertOff();
		assertFalse(FastBatteryCharger.mBatteryAnimation.isRunning());
		assertTrue(wifi().isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
	}

	@Test
	public void opensOnBatteryShowingLevelAndFullDialog() {
		// Plugged 0 means on battery; opening also starts MyBatteryService, which the
		// started-service check expects.
		open(57, 0, BATTERY_STATUS_DISCHARGING);
		assertEquals("57%", text(R.id.tvpercentage));
		assertOff();
		assertEquals(MyBatteryService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// A second open at level 100 shows the full dialog, and its positive button dismisses it.
		open(100, 0, BATTERY_STATUS_DISCHARGING);
		press(dialog("Battery is Full!"), AlertDialog.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void startAsksForChargerUnlessChargingThenTurnsFastModeOn() throws Exception {
		// Plugged in but with status FULL, start still asks for a charger, so the check rests on
		// status CHARGING rather than on the plug.
		open(40, BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL);
		click(R.id.startbutton);
		dialog("Plug Charger");
		assertOff();

		// Brightness starts at 120 so that the later 0 shows fast mode lowered it.
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
		// The shadow keeps only the last package given to killBackgroundProcesses; user.app, not
		// the FLAG_SYSTEM one, is expected there.
		for (String name : new String[] { "user.app", "system.app" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.flags = name.startsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		startWithRadiosOn();
		assertFalse(shows(R.id.startbutton));
		assertTrue(shows(R.id.stopbutton));
		assertFalse(shows(R.id.ivbatteryunplug));
		assertTrue(shows(R.id.ivbatteries));
		assertTrue(FastBatteryCharger.mBatteryAnimation.isRunning());
		assertEquals("FAST MODE, is 'ON'", text(R.id.tvbatterystatus));
		assertEquals("FAST MODE is ON", ShadowToast.getTextOfLatestToast());
		// All three flags hold true after start, though only Wi-Fi and Bluetooth were set up as
		// on.
		assertTrue(FastBatteryCharger.wifiCheck && FastBatteryCharger.mobDataCheck && FastBatteryCharger.btCheck);
		dialog("Want to turn Off Mobile Data..?");
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		assertEquals("user.app", shadowOf(activityManager).getBackgroundPackage());

		// A device without Bluetooth has no default adapter.
		click(R.id.stopbutton);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// The static still holds the adapter from newProcess, so it is reset here for the next
		// start to meet a null adapter.
		FastBatteryCharger.bluetooth = BluetoothAdapter.getDefaultAdapter();
		click(R.id.startbutton);
		assertEquals("FAST MODE, is 'ON'", text(R.id.tvbatterystatus));
		click(R.id.stopbutton);
		assertOff();
	}

	@Test
	public void stopTurnsFastModeOffAndRecordedRadiosOn() {
		startWithRadiosOn();
		click(R.id.stopbutton);
		assertOffWithRadiosOn();
	}

	@Test
	public void batteryUpdatesFollowLevelAndUnpluggingTurnsFastModeOff() {
		startWithRadiosOn();
		// USB still counts as charging: the level follows to 31% and fast mode stays on.
		battery(31, BATTERY_PLUGGED_USB, BATTERY_STATUS_CHARGING);
		assertEquals("31%", text(R.id.tvpercentage));
		assertTrue(shows(R.id.stopbutton));

		// Unplugged and discharging, fast mode turns off by itself and the recorded radios come
		// back on, as with the stop button.
		battery(32, 0, BATTERY_STATUS_DISCHARGING);
		assertEquals("32%", text(R.id.tvpercentage));
		assertOffWithRadiosOn();
	}

	@Test
	public void quitAsksFirstAndRatesOnStore() {
		open(50, 0, BATTERY_STATUS_DISCHARGING);
		click(R.id.quitbutton);
		press(dialog("Are you sure to Quit!"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		click(R.id.quitbutton);
		// Neutral opens a VIEW intent whose data ends with ?id= and this package's name.
		press(dialog("Are you sure to Quit!"), AlertDialog.BUTTON_NEUTRAL);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().endsWith("?id=" + app.getPackageName()));

		// Back shows the same quit dialog, and its positive button finishes the activity.
		activity.onBackPressed();
		press(dialog("Are you sure to Quit!"), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void chargerConnectReopensScreen() {
		// Only create() runs, so the broadcasts below reach only what the service set up there; no
		// activity is open.
		Robolectric.buildService(MyBatteryService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(FastBatteryCharger.class.getName(), started.getComponent().getClassName());
		// NEW_TASK is needed because the activity is started from outside an activity context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
