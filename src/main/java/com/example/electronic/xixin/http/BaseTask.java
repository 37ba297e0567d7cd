/*
 * Turns a Retrofit call whose body is BaseEntity<T> into listener callbacks. handleResponseNew
 * enqueues the call and sorts each outcome into one of three cases: no body or a transport
 * failure, code "0", or any other code. handleResponse sits on top of it and shows a toast for
 * both kinds of failure before collapsing them into one onFail.
 */
package com.example.electronic.xixin.http;

import android.content.Context;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.baen.BaseEntity;
import com.example.xixinelectronic.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs one gateway call and hands its data to a listener. Code "0" is success; any other code is a
 * failure whose message the server gives.
 */
public class BaseTask<T>
{

	/**
	 * Used only to show toasts and to load the network error string.
	 */
	private Context mContext;
	/**
	 * A Retrofit Call can be enqueued only once, so calling either handle method a second time on
	 * the same task throws IllegalStateException.
	 */
	private Call<BaseEntity<T>> mCall;

	public BaseTask(Context context, Call<BaseEntity<T>> call)
	{
		mContext = context;
		mCall = call;
	}

	/**
	 * A failure shows the server's message (or the network error text) before onFail.
	 */
	public void handleResponse(final ResponseListener<T> listener)
	{
		handleResponseNew(new ResponseNewListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result)
			{
				// The cast only restates the type: result is body.getData() from a BaseEntity<T>.
				listener.onSuccess((T) result);
			}

			@Override
			public void onFail(String message)
			{
				ToastManager.getInstance().show(mContext, message);
				listener.onFail();
			}

			@Override
			public void onNetError()
			{
				ToastManager.getInstance().show(mContext, mContext.getString(R.string.toastmsg));
				listener.onFail();
			}
		});
	}

	/**
	 * The caller decides what a failure shows: onFail gets the server's message.
	 */
	public void handleResponseNew(final ResponseNewListener listener)
	{
		// Retrofit calls these callbacks on the Android main thread, so listeners may touch views
		// directly.
		mCall.enqueue(new Callback<BaseEntity<T>>()
		{
			@Override
			public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response)
			{
				// body is null for a non-2xx HTTP status or an empty body; both are reported as a
				// network error, not as a server failure.
				BaseEntity<T> body = response.body();
				if (body == null)
				{
					listener.onNetError();
				} else if ("0".equals(body.getCode()))
				{
					listener.onSuccess(body.getData());
				} else
				{
					listener.onFail(body.getMsg());
				}
			}

			@Override
			public void onFailure(Call<BaseEntity<T>> call, Throwable t)
			{
				listener.onNetError();
			}
		});
	}

	public interface ResponseListener<T>
	{
		void onSuccess(T response);

		void onFail();
	}

	public interface ResponseNewListener
	{
		void onSuccess(Object result);

		void onFail(String message);

		void onNetError();
	}
}
