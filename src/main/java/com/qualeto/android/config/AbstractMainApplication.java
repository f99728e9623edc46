/*
 * Base application class. When it is created it stores itself in a static field, so code with no
 * context can reach it. It also owns the single unread-notification counter for the process.
 */
package com.qualeto.android.config;

import android.app.*;

public abstract class AbstractMainApplication extends Application {
	private static AbstractMainApplication instance;

	private final UnreadNotificationCount unreadNotificationCount = new UnreadNotificationCount();

	@Override
	public void onCreate() {
		super.onCreate();
		// This is set only here, so getInstance returns null until the platform has run onCreate.
		instance = this;
	}

	public static AbstractMainApplication getInstance() {
		return instance;
	}

	public UnreadNotificationCount getUnreadNotificationCount() {
		return unreadNotificationCount;
	}

	public static class UnreadNotificationCount {
		/**
		 * This is a plain int with no default other than zero, so the count reads 0 until it is
		 * set.
		 */
		private int numFollowNotification;

		public int getNumFollowNotification() {
			return numFollowNotification;
		}

		public void setNumFollowNotification(int numFollowNotification) {
			this.numFollowNotification = numFollowNotification;
		}
	}
}
