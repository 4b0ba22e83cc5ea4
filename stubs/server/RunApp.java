/*
 * The app's start here: the server replacement, then MainActivity under Robolectric with a connected
 * network and mounted storage; the splash opens the home screen, whose promotions are printed.
 * Run with: mvn test -Dtest=RunApp
 */
import static com.xs.TestSupport.*;

import android.content.Intent;
import android.widget.ListView;

import com.xs.activity.IndexActivity;
import com.xs.activity.MainActivity;
import com.xs.activity.R;
import com.xs.model.IndexPromoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
	@Test
	public void run() throws Exception {
		device(true);
		MainActivity splash = start(MainActivity.class, new Intent());
		waitUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
		IndexActivity home = follow(splash, IndexActivity.class);
		ListView list = home.findViewById(R.id.sy_sj_view);
		waitUntil(() -> list.getAdapter().getCount() > 2);
		System.out.println("首页活动:");
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			IndexPromoteActivity promote = (IndexPromoteActivity) list.getAdapter().getItem(i);
			System.out.println("  活动 " + promote.getPromoteId() + "  " + promote.getPromotePic());
		}
	}
}
