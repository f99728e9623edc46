package com.qualeto.android.config;

import android.app.Application;

/**
 * Holds the unread notification counts, and the running application for the code that has no
 * context of its own.
 */
public abstract class AbstractMainApplication extends Application {
	private static AbstractMainApplication instance;

	private final UnreadNotificationCount unreadNotificationCount = new UnreadNotificationCount();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static AbstractMainApplication getInstance() {
		return instance;
	}

	public UnreadNotificationCount getUnreadNotificationCount() {
		return unreadNotificationCount;
	}

	public static class UnreadNotificationCount {
		private int numFollowNotification;

		public int getNumFollowNotification() {
			return numFollowNotification;
		}

		public void setNumFollowNotification(int numFollowNotification) {
			this.numFollowNotification = numFollowNotification;
		}
	}
}
