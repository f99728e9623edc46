package stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualeto.android.SITE.app_5gH9khoq.R;
import com.qualeto.android.controller.activity.AboutActivity;
import com.qualeto.android.controller.activity.BaseUserUpdatesActivity;
import com.qualeto.android.model.domain.UserUpdateType;
import com.qualeto.android.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import roboguice.util.SafeAsyncTask;

/**
 * Stand-in for the device that runs the app: starts the stub server with its data, signs in its
 * login user where the app's sign-in stores it, opens a screen under Robolectric, prints the texts
 * on it and writes a PNG of it. The tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	/**
	 * Starts the server on the port of the app's server address and signs in its login user.
	 */
	public static StubServer startServer() throws IOException {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("login_user_info", "{\"user\":{\"name\":\"alice\",\"screenName\":\"Alice\"}}").commit();
		return new StubServer(new File("stubs/data.json"), 18473);
	}

	/**
	 * Runs the main looper until the app's background tasks have been done for a while.
	 */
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

	@Test
	public void start() throws Exception {
		StubServer server = startServer();
		Application application = RuntimeEnvironment.getApplication();
		Intent intent = System.getProperty("screen", "user").equals("about") ? new Intent(application, AboutActivity.class)
				: Utils.createIntent(application, R.string.uri_user_component, BaseUserUpdatesActivity.createBundle(System.getProperty("screenName", "Alice"), UserUpdateType.UPDATE));
		Activity activity = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
		View root = activity.getWindow().getDecorView();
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
