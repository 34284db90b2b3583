/*
 * Turns a fired alarm into a shown notification: it reads notifyId, title and content from the
 * extras AoneClient.addNotify put on the broadcast, and posts under notifyId, so
 * AoneClient.cancelNotify can remove it by that same id.
 */
package com.milerix.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a local notification scheduled by AoneClient.addNotify when its alarm goes off. A tap
 * opens the app.
 */
public class AoneNotifyReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "aone";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From Android 8 a notification must belong to a channel; creating the same channel id
		// again on each alarm does not add a second one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("content"))
				.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// A broadcast without notifyId posts under 0.
		nm.notify(intent.getIntExtra("notifyId", 0), builder.build());
	}
}
