/*
 * Finds every installed package that declares the theme permission, prints its label and optional
 * theme title, then resolves each requested key in that package's resources and describes it. run
 * drives the loop: declaresTheme filters packages, and describe turns a resolved id into text by
 * its resource type. For drawables, describe calls changes, which probes state-driven swaps.
 * Resource ids of 0 mean "absent" throughout and are never passed to describe.
 */
package iconnect.instrumentandyou;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the messenger host that loads theme packages: it finds each installed package that
 * declares the theme permission and reads the resources named in the system property "keys"
 * (comma-separated type/name) from it by name, as the host does.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	/**
	 * State attributes used as state-set entries; ENABLED is always present so each probe differs
	 * from "normal" by one state only.
	 */
	private static final int ENABLED = android.R.attr.state_enabled;
	private static final int PRESSED = android.R.attr.state_pressed;
	private static final int SELECTED = android.R.attr.state_selected;

	@Test
	public void run() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		boolean found = false;
		// GET_PERMISSIONS is what fills info.permissions; without it declaresTheme would see null
		// and match nothing.
		for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (declaresTheme(info)) {
				found = true;
				Resources res = pm.getResourcesForApplication(info.packageName);
				// With a null type, the name must carry "type/name" and the package is given
				// explicitly; 0 means not found.
				int title = res.getIdentifier("string/theme_title", null, info.packageName);
				System.out.println("theme " + info.packageName + ": " + pm.getApplicationLabel(info.applicationInfo)
						+ ", title " + (title == 0 ? "none" : res.getString(title)));
				// An unset property yields [""], skipped below; "color/a,,dimen/b" gives exactly
				// two lookups.
				for (String key : System.getProperty("keys", "").split(",")) {
					if (!key.isEmpty()) {
						int id = res.getIdentifier(key, null, info.packageName);
						System.out.println(key + ": " + (id == 0 ? "not in theme" : describe(res, id)));
					}
				}
			}
		}
		if (!found) {
			System.out.println("no theme package is installed");
		}
	}

	private static boolean declaresTheme(PackageInfo info) {
		// permissions is null for a package that declares none.
		if (info.permissions != null) {
			for (PermissionInfo permission : info.permissions) {
				if (Manifest.permission.V1.equals(permission.name)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String describe(Resources res, int id) {
		// Branches on the type name of the resolved id; any other type is read as text.
		switch (res.getResourceTypeName(id)) {
		case "color":
			ColorStateList color = res.getColorStateList(id, null);
			// The empty state set has no ENABLED, so it picks the disabled entry; %08x prints all
			// four ARGB bytes, and 0 is returned when no entry matches.
			return String.format("enabled #%08x, pressed #%08x, selected #%08x, disabled #%08x",
					color.getColorForState(new int[] {ENABLED}, 0), color.getColorForState(new int[] {ENABLED, PRESSED}, 0),
					color.getColorForState(new int[] {ENABLED, SELECTED}, 0), color.getColorForState(new int[0], 0));
		case "drawable":
			Drawable drawable = res.getDrawable(id, null);
			return drawable.getClass().getSimpleName() + ", changes when pressed " + changes(drawable, PRESSED)
					+ ", when selected " + changes(drawable, SELECTED);
		case "dimen":
			return res.getDimensionPixelSize(id) + "px";
		default:
			return res.getString(id);
		}
	}

	/**
	 * Compares the identity of the current child drawable; each call resets to ENABLED first, so
	 * pressed and selected probes do not affect each other.
	 */
	private static boolean changes(Drawable drawable, int state) {
		drawable.setState(new int[] {ENABLED});
		Drawable normal = drawable.getCurrent();
		drawable.setState(new int[] {ENABLED, state});
		return drawable.getCurrent() != normal;
	}
}
