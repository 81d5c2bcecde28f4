/*
 * Checks the reminder worker when run through a fresh WorkManager. With a LastUsageTime of now it
 * posts nothing. With a time a little over seven days back it posts one notification, on the
 * single channel the menu created at start-up. runWorker waits by idling the main looper until the
 * work reports SUCCEEDED.
 */
package com.blog.deschamps.crosswords;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.blog.deschamps.crosswords.components.PeriodicScheduleWorker;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderWorkerTest {

	MainMenuActivity menu;

	@Before
	public void setUp() {
		AppHost.reset();
		menu = AppHost.startMenu().get();
	}

	/** Runs the worker through WorkManager with this LastUsageTime, as the menu's request hands it over. */
	void runWorker(long lastUsage) {
		// The test builds its own one-time request for the worker, passing the same input key the
		// menu uses.
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(PeriodicScheduleWorker.class)
				.setInputData(new Data.Builder().putLong("LastUsageTime", lastUsage).build()).build();
		WorkManager manager = WorkManager.getInstance(menu);
		manager.enqueue(request);
		AppHost.idleUntil(() -> {
			try {
				// get() waits on the future for the work's info, and any failure there ends the
				// test.
				return manager.getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void aWeekAfterTheLastUseTheWorkerPostsTheReminderOnTheMenusChannelAndNoneBefore() {
		ShadowNotificationManager notifications = shadowOf(menu.getSystemService(NotificationManager.class));
		// The double cast goes through List<?> because the shadow returns its channels as a list
		// of plain objects.
		List<NotificationChannel> channels = (List<NotificationChannel>) (List<?>) notifications.getNotificationChannels();
		assertEquals(1, channels.size());
		runWorker(System.currentTimeMillis());
		assertEquals(0, notifications.size());
		// Seven days and thirty minutes before now, just past the one-week mark.
		runWorker(System.currentTimeMillis() - 7 * StartUpTest.DAY - 30 * 60000);
		assertEquals(1, notifications.size());
		Notification reminder = notifications.getAllNotifications().get(0);
		assertEquals(channels.get(0).getId(), reminder.getChannelId());
		assertEquals("Your crossword is waiting", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}
}
