package com.xs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.xs.util.DBOpenHelper;
import com.xs.util.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the server replacement and sets the device up as a user's would be. */
public final class TestSupport {
	private TestSupport() {
	}

	/** A fresh device: the server running, storage mounted, no cached database or screens; online or not. */
	public static void device(boolean online) throws Exception {
		StubServer.start();
		settle(); // work that an earlier test left running ends first
		ShadowToast.reset();
		ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing or broken picture decodes to null, as on a device
		clearSingleton(DBOpenHelper.class);
		clearSingleton(MyApplication.class);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		setOnline(online);
	}

	public static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, its clock going on too, until the condition holds, for at most ten seconds. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets background threads finish their posts for a moment, then runs the looper. */
	public static void settle() {
		settle(600);
	}

	static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** Creates the screen and lets its first load arrive before it is shown and laid out. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		settle(300);
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** The screen that this one asked to open, started as the system would start it. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + next);
		}
		return start(type, next);
	}

	/** The view shows a downloaded or cached picture, not a bundled placeholder. */
	public static boolean showsDownloadedPicture(ImageView view) {
		return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void clearSingleton(Class<?> type) throws Exception {
		Field field = type.getDeclaredField("instance");
		field.setAccessible(true);
		if (field.get(null) instanceof DBOpenHelper) {
			((DBOpenHelper) field.get(null)).close();
		}
		field.set(null, null);
	}
}
