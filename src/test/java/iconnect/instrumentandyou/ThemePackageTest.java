/*
 * Checks that the package under test is itself a theme package. The tests cover its manifest
 * (theme permission first, label, icon, theme style) and confirm that every generated R id
 * resolves back to its own type and name. They also check that state-dependent colours and
 * drawables switch with the state. All lookups go through the application's Resources.
 */
package iconnect.instrumentandyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemePackageTest {
	private static final int ENABLED = android.R.attr.state_enabled;
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();

	@Test
	public void installedPackageIsThemeWithItsLabelIconAndStyle() throws Exception {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		// Relies on the theme permission being the first one declared; a package declaring none
		// would fail here on a null array.
		assertEquals(Manifest.permission.V1, info.permissions[0].name);
		ApplicationInfo app = info.applicationInfo;
		assertEquals(context.getString(R.string.app_name), pm.getApplicationLabel(app).toString());
		assertEquals(R.drawable.icon, app.icon);
		assertEquals(R.style.AppTheme, app.theme);
	}

	@Test
	public void everyIdOfRNamesItsOwnResource() throws Exception {
		// Each nested class of R is one resource type and its public static int fields are ids,
		// e.g. R.drawable.icon must resolve to type "drawable", entry "icon".
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				assertEquals(field.getName(), res.getResourceEntryName(id));
			}
		}
	}

	@Test
	public void doneColourAndSelectorsFollowTheirStates() {
		ColorStateList done = res.getColorStateList(R.color.thm_action_bar_done_font_color, null);
		assertEquals(res.getColor(R.color.action_bar_done_font_pressed, null),
				done.getColorForState(new int[] {ENABLED, android.R.attr.state_pressed}, 0));
		// No state at all, not even ENABLED, selects the disabled colour.
		assertEquals(res.getColor(R.color.action_bar_done_font_disabled, null), done.getColorForState(new int[0], 0));
		assertEquals(res.getColor(R.color.action_bar_done_font_normal, null), done.getColorForState(new int[] {ENABLED}, 0));
		assertChangesWith(R.drawable.thm_tab_friend_icon, android.R.attr.state_selected);
		assertChangesWith(R.drawable.thm_passlock_keypad_5_button_icon, android.R.attr.state_pressed);
	}

	/**
	 * Besides the switch, returning to ENABLED must give back the same instance, so the selector
	 * reuses its normal item rather than creating a new one.
	 */
	private void assertChangesWith(int id, int state) {
		Drawable drawable = res.getDrawable(id, null);
		drawable.setState(new int[] {ENABLED});
		Drawable normal = drawable.getCurrent();
		drawable.setState(new int[] {ENABLED, state});
		assertNotSame(normal, drawable.getCurrent());
		drawable.setState(new int[] {ENABLED});
		assertSame(normal, drawable.getCurrent());
	}
}
