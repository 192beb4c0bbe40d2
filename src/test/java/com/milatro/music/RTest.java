/*
 * Robolectric tests that check the generated resource class against the packaged resources and
 * manifest. Every id must map back to its own type and entry name, raw and drawable entries must
 * load, and the manifest must point at the expected label, icons and theme. Themes must resolve
 * attributes to the expected colours and drawables, and the dev-server and splash settings must
 * read back. All tests share one application and its Resources.
 */
package com.milatro.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdNamesItsOwnResource() throws Exception {
    int ids = 0;
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        // Fields of R's nested classes are static ints, so getInt(null) reads them without an
        // instance.
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may contain dots while Java fields use underscores, so an entry such as
        // Theme.App.SplashScreen matches the field Theme_App_SplashScreen only after this
        // conversion.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        if (type == R.raw.class) {
          try (InputStream in = res.openRawResource(id)) {
            assertNotNull(in);
          }
        } else if (type == R.drawable.class || type == R.mipmap.class) {
          assertNotNull(res.getDrawable(id, null));
        }
        ids++;
      }
    }
    // Both counts pin the exact resource set: adding or removing any resource or resource type
    // fails here until the numbers change.
    assertEquals(7, R.class.getDeclaredClasses().length);
    assertEquals(37, ids);
  }

  @Test
  public void manifestTakesLabelIconsAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals("music", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  /**
   * Builds a fresh theme from one style, resolves the attribute with references followed, and
   * returns the final resource id. A new TypedValue starts at 0, so 0 comes back if nothing
   * resolves.
   */
  private int themed(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    theme.resolveAttribute(attr, value, true);
    return value.resourceId;
  }

  @Test
  public void themesGiveTheirColoursAndDrawables() {
    assertEquals(R.color.colorPrimary, themed(R.style.AppTheme, android.R.attr.colorPrimary));
    // The colour is compared as an ARGB int with full alpha.
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(R.color.colorPrimaryDark, themed(R.style.AppTheme, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material,
        themed(R.style.AppTheme, android.R.attr.editTextBackground));
    int splash = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.colorPrimary, themed(splash, android.R.attr.colorPrimary));
    assertEquals(R.color.splashscreen_background,
        themed(splash, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo,
        themed(splash, android.R.attr.windowSplashScreenAnimatedIcon));
  }

  @Test
  public void settingsForReactNativeAndExpoResolve() {
    String pkg = app.getPackageName();
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    // The runtime lookup by name must agree with the generated constant.
    assertEquals(R.integer.react_native_dev_server_port,
        res.getIdentifier("react_native_dev_server_port", "integer", pkg));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals(R.string.react_native_dev_server_ip,
        res.getIdentifier("react_native_dev_server_ip", "string", pkg));
  }
}
