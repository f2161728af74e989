package com.admin.sole.raiskid.action;

import android.os.AsyncTask;

import com.admin.sole.raiskid.database.MessageDao;
import com.admin.sole.raiskid.ui.MainActivity;
import com.admin.sole.raiskid.utils.AppUtils;

/**
 * Recounts the unread chat messages off the main thread, then updates the unread count and the
 * red dots on the main thread.
 */
public class SyncTask extends AsyncTask<Void, Void, Integer> {

	@Override
	protected Integer doInBackground(Void... params) {
		return MessageDao.getInstance().countUnread();
	}

	@Override
	protected void onPostExecute(Integer unreadCount) {
		MainActivity.unreadMessageCount = unreadCount;
		AppUtils.updateMessageBadges();
	}
}
