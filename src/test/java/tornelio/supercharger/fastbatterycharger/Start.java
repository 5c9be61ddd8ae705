/*
 * Opens the charger screen once for a battery state chosen on the command line and reports it two
 * ways: text lines on standard output and a PNG of the whole window. The state is sent as a sticky
 * broadcast before setupActivity so the first layout already shows it. Nothing is asserted.
 */
package tornelio.supercharger.fastbatterycharger;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: opens FastBatteryCharger under Robolectric with the battery state given
 * as -Dlevel, -Dplugged and -Dstatus (the host's sticky ACTION_BATTERY_CHANGED), prints what the
 * screen shows and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void open() throws Exception {
		// Integer.getInteger reads system properties and gives the default (50, 0, 0) when one is
		// unset or not a number.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 50))
				.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0))
				.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("status", 0)));
		FastBatteryCharger activity = Robolectric.setupActivity(FastBatteryCharger.class);

		System.out.println("status: " + ((TextView) activity.findViewById(R.id.tvbatterystatus)).getText());
		System.out.println("percentage: " + ((TextView) activity.findViewById(R.id.tvpercentage)).getText());
		for (int id : new int[] { R.id.startbutton, R.id.stopbutton, R.id.quitbutton,
				R.id.ivbatteryunplug, R.id.ivbatteries }) {
			boolean shows = activity.findViewById(id).getVisibility() == View.VISIBLE;
			System.out.println(activity.getResources().getResourceEntryName(id) + (shows ? ": shows" : ": hidden"));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when the screen showed no dialog in this run; a dismissed one is skipped too.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle());
		}

		View window = activity.getWindow().getDecorView();
		// Sized from the decor view that setupActivity has laid out; a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Under GraphicsMode NATIVE this draws real pixels.
		window.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must already exist or
		// FileOutputStream throws. PNG ignores the quality 100.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
