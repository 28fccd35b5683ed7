package app.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.crypto.StringDecrypter;

public class MessageDispatcher extends Handler
{
	public static final String LOG_TAG = MessageDispatcher.class.getSimpleName();

	public static class InstanceHolder
	{
		public static final MessageDispatcher INSTANCE = new MessageDispatcher();

		public static MessageDispatcher get() {
			return INSTANCE;
		}
	}

	public Vector<MessageListener> listeners = new Vector<>();

	public  interface MessageListener {
		public void handleMsg(Message msg);
	}

	/**
	 * Singleton Instance
	 * @return A new or existing instance of itself
	 */
	public static MessageDispatcher getInstance() {
		return InstanceHolder.get();
	}

	public MessageDispatcher() {
		super(Looper.getMainLooper());

		Log.e(LOG_TAG,StringDecrypter.decryptString(new byte[]{}, 167));
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		final int listenersCount = listenerCount();
		if (listenersCount > 0) {
			this.dispatch(msg);
		} else {
			Log.e(LOG_TAG,StringDecrypter.decryptString(new byte[]{},6));
		}
	}



	/**
	 * Get total number of listeners for the message dispatcher
	 * @return Total listeners
	 */
	public synchronized int listenerCount() {
		return listeners.size();
	}

	public final void dispatch(Message msg) {
		// Notify a snapshot of the listeners, last registered first
		Object[] snapshot = listeners.toArray();
		for (int i = snapshot.length -1; i >= 0; i-- )
		{
			((MessageListener)snapshot[i]).handleMsg(msg);
		}
	}
}
