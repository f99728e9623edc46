/*
 * Stand-in for the device: starts the stub server, signs in its login user as the app's sign-in
 * would, opens a screen, prints its texts and writes a PNG of it. The tests use its helpers.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.preference.*;
import android.view.*;
import android.widget.*;

import com.qualeto.android.controller.activity.*;
import com.qualeto.android.model.domain.*;

import java.io.*;
import java.lang.reflect.*;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;

import roboguice.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	public static StubServer startServer() throws IOException {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("login_user_info", "{\"user\":{\"name\":\"alice\",\"screenName\":\"Alice\"}}").commit();
		return new StubServer(new File("stubs/data.json"), 18473);
	}

	// Runs the main looper until the app's background tasks have been done for a while.
	public static void settle() throws Exception {
		Field field = SafeAsyncTask.class.getDeclaredField("DEFAULT_EXECUTOR");
		field.setAccessible(true);
		for (int quiet = 0, i = 0; quiet < 5 && i < 250; quiet = ((ThreadPoolExecutor) field.get(null)).getActiveCount() == 0 ? quiet + 1 : 0, i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller;
	}

	public static ActivityController<UserActivity> openUserPage(String screenName) throws Exception {
		return open(UserActivity.class, new Intent().putExtras(BaseUserUpdatesActivity.createBundle(screenName, UserUpdateType.UPDATE)));
	}

	@Test
	public void start() throws Exception {
		StubServer server = startServer();
		View root = (System.getProperty("screen", "").equals("about") ? open(AboutActivity.class, null)
				: openUserPage(System.getProperty("screenName", "Alice"))).get().getWindow().getDecorView();
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		server.stop();
	}

	private void print(View view) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
