/*
 * Builds and caches Retrofit service proxies, each backed by its own OkHttpClient that trusts the
 * certificate loaded through CertificateUtil, passes host-name checks to the platform default
 * verifier, and logs traffic when UrlConfig.logEnabled is set. Each getter builds its service on
 * the first call, stores it in a static field and returns that same object afterwards.
 * getmInstance is the odd one out: it stores the context, interceptor and logger in static fields
 * and then reads SingletonHolder.sInstance, whose class initializer reads those fields. The other
 * getters use only local objects and the context they are given.
 */
package com.example.electronic.xixin.http;

import android.app.Activity;
import android.content.Context;

import com.example.electronic.xixin.api.ContractService;
import com.example.electronic.xixin.api.RealNameService;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.api.UserGatewayService;
import com.example.electronic.xixin.uitl.CertificateUtil;
import com.example.electronic.xixin.uitl.SslSocketFactory;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtil
{

	/**
	 * Read by SingletonHolder.createRetrofitHttpService to load the certificate, so it must be set
	 * before that holder class is first touched; getmInstance sets it on every call.
	 */
	private static Context mAppliactionContext;
	private static UserGatewayService mInstance;
	private static UserGatewayService mInstance2;
	/**
	 * Kept static, like requestInterceptor below, only so that SingletonHolder can add them to its
	 * client when it is initialized.
	 */
	private static HttpLoggingInterceptor logging;
	private static Interceptor requestInterceptor;

	/**
	 * Updates the static context, interceptor and logger on every call, but the service is built
	 * only once, when SingletonHolder is first initialized. Contexts passed on later calls
	 * therefore never reach the client that was already built.
	 */
	public static UserGatewayService getmInstance(Context context)
	{

		// Passes each request on unchanged, because newBuilder().build() makes an equal copy.
		requestInterceptor = new Interceptor()
		{

			@Override
			public Response intercept(Chain chain) throws IOException
			{
				Request request = chain.request();

				request = request.newBuilder()
						.build();
				return chain.proceed(request);
			}

		};


		// At BODY level the logger prints request and response headers and bodies. At NONE it
		// prints nothing.
		logging = new HttpLoggingInterceptor();

		if (UrlConfig.logEnabled)
		{
			logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		} else
		{

			logging.setLevel(HttpLoggingInterceptor.Level.NONE);
		}

		// An Activity is replaced by its application context; any other context is kept as is
		try
		{
			// With a null context the cast succeeds, getApplicationContext throws a
			// NullPointerException, and the catch then stores null.
			Activity activity = (Activity) context;
			mAppliactionContext = context.getApplicationContext();
		} catch (Exception e)
		{
			e.printStackTrace();
			mAppliactionContext = context;
		}

		// Reading sInstance is the first access to SingletonHolder, so its initializer runs here,
		// after the three static fields above have been assigned.
		if (null == mInstance)
		{
			mInstance = HttpUtil.SingletonHolder.sInstance;
		}
		return mInstance;
	}

	/**
	 *以单例的方模式获取UserGatewayService对象，
	 */
	public static class SingletonHolder
	{
		/**
		 * The JVM runs class initialization once, even under concurrent first access, so this call
		 * runs exactly once during the life of the process.
		 */
		private static final UserGatewayService sInstance = createRetrofitHttpService();

		/**
		 * Depends on mAppliactionContext, requestInterceptor and logging already being set.
		 * Calling it directly before any getmInstance call would read nulls.
		 */
		public static UserGatewayService createRetrofitHttpService()
		{
			OkHttpClient client = null;

			try
			{

				// The SslSocketFactory is built from the certificate, and its trustManager is
				// passed next to it so that OkHttp uses the same trust decision for each
				// handshake.
				SslSocketFactory sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(mAppliactionContext));
				client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								// Certificate trust is custom, but the host name still has to
								// match the certificate under the platform's default rules.
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(100, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(100, TimeUnit.SECONDS)
						.build();

			} catch (Exception e)
			{
				e.printStackTrace();
			}


			// Only the JSON converter is installed and no call adapter, so interface methods here
			// must return Retrofit Call types.
			return new Retrofit.Builder()
					.baseUrl(UrlConfig.ehWebApiBase)
					.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create())
					.client(client)
					.build()
					.create(UserGatewayService.class);

		}


	}


	/**
	 * Cached service for UrlConfig.signatureBase. It stays null until a get_sealbao call completes
	 * without an SSL setup exception.
	 */
	private static RealNameService request;   //印宝的


	/**
	 * Builds and caches the service on the first call only. If NoSuchAlgorithmException or
	 * KeyManagementException is thrown, it prints the trace and returns null, and the next call
	 * tries again. Any other exception is not caught and propagates to the caller.
	 */
	public static RealNameService get_sealbao(Context context)
	{
		if (request == null)
		{
			// This local variable shadows the static requestInterceptor, so building this client
			// never changes what SingletonHolder uses.
			Interceptor requestInterceptor = new Interceptor()
			{

				@Override
				public Response intercept(Chain chain)
						throws IOException
				{
					Request request = chain.request();

					request = request.newBuilder()
							.build();
					return chain.proceed(request);
				}

			};
			// Also a local shadow of the static logger.
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			if (UrlConfig.logEnabled)
			{
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			} else
			{

				logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			}


			try
			{

				SslSocketFactory sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));

				// Timeouts here are a 150 s connect, 100 s read and 60 s write, unlike the 100 s
				// used for all three in SingletonHolder.
				OkHttpClient client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(150, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(60, TimeUnit.SECONDS)
						.build();

				// Retrofit asks converters in the order they were added, so the scalars converter
				// handles String and primitive bodies as plain text, and every other type falls
				// through to JSON. The RxJava 2 adapter lets methods return RxJava types as well
				// as Call.
				request = new Retrofit.Builder()
						.baseUrl(UrlConfig.signatureBase)
						.addConverterFactory(ScalarsConverterFactory.create())
						.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create(new GsonBuilder()
								.setPrettyPrinting().disableHtmlEscaping()
								.create()))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.client(client)
						.build()
						.create(RealNameService.class);
			} catch (NoSuchAlgorithmException ex)
			{
				// On failure the field is left null and null is returned.
				ex.printStackTrace();
			} catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}

		return request;
	}


	/**
	 * Separate from RServices.request_contract, so the two classes each hold their own
	 * ContractService and OkHttpClient.
	 */
	private static ContractService request_contract;

	/**
	 * Same lazy build-once-or-return-null pattern as get_sealbao, but against ehWebApiBase with a
	 * header-adding interceptor and a 15 s connect timeout.
	 */
	public static ContractService get_Contract(Context context)
	{
		if (request_contract == null)
		{


			// Adds the openid and secret headers to every request made by this service. addHeader
			// appends, so a header of the same name already on the request is kept as well.
			Interceptor requestInterceptor = new Interceptor()
			{

				@Override
				public Response intercept(Chain chain)
						throws IOException
				{
					Request request = chain.request();

					request = request.newBuilder()
							.addHeader("openid", "YOUR_OPENID")
							.addHeader("secret", "YOUR_SECRET")
							.build();
					return chain.proceed(request);
				}

			};
			// Added after the header interceptor, so when logging is at BODY these headers show up
			// in the log output.
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			if (UrlConfig.logEnabled)
			{
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			} else
			{

				logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			}


			try
			{

				SslSocketFactory sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));

				OkHttpClient client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(15, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(60, TimeUnit.SECONDS)
						.build();

				// Uses the same base URL as the SingletonHolder service, but with a different
				// client, converters and call adapter.
				request_contract = new Retrofit.Builder()
						.baseUrl(UrlConfig.ehWebApiBase)
						.addConverterFactory(ScalarsConverterFactory.create())
						.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create(new GsonBuilder()
								.setPrettyPrinting().disableHtmlEscaping()
								.create()))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.client(client)
						.build()
						.create(ContractService.class);
			} catch (NoSuchAlgorithmException ex)
			{
				ex.printStackTrace();
			} catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}

		return request_contract;
	}

	/**
	 * Cached service for UrlConfig.zuulApiBase, separate from request, even though both share the
	 * RealNameService interface.
	 */
	private static RealNameService request_realname;


	/**
	 * Same lazy build-once-or-return-null pattern, with a 15 s connect, 100 s read and 60 s write
	 * timeout.
	 */
	public static RealNameService get_sealbao_realname(Context context)
	{
		if (request_realname == null)
		{
			Interceptor requestInterceptor = new Interceptor()
			{

				@Override
				public Response intercept(Chain chain)
						throws IOException
				{
					Request request = chain.request();

					request = request.newBuilder()
							.build();
					return chain.proceed(request);
				}

			};
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			if (UrlConfig.logEnabled)
			{
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			} else
			{

				logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			}

			try
			{

				SslSocketFactory sslSocketFactory = null;
				if (UrlConfig.localServer)
				{
					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				} else
				{
					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				}

				OkHttpClient client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(15, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(60, TimeUnit.SECONDS)
						.build();

				// Each RealNameService instance sends its relative paths to its own base URL, so
				// which getter is called decides the host.
				request_realname = new Retrofit.Builder()
						.baseUrl(UrlConfig.zuulApiBase)
						.addConverterFactory(ScalarsConverterFactory.create())
						.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create(new GsonBuilder()
								.setPrettyPrinting().disableHtmlEscaping()
								.create()))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.client(client)
						.build()
						.create(RealNameService.class);
			} catch (NoSuchAlgorithmException ex)
			{
				ex.printStackTrace();
			} catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}

		return request_realname;
	}


	/**
	 * Cached service for UrlConfig.zuulFilesBase.
	 */
	private static RealNameService request_down;


	/**
	 * Same pattern, with a 150 s connect timeout. The Gson given to the converter only disables
	 * HTML escaping and has no pretty printing.
	 */
	public static RealNameService sealsignbao_down(Context context)
	{
		if (request_down == null)
		{
			Interceptor requestInterceptor = new Interceptor()
			{

				@Override
				public Response intercept(Chain chain) throws IOException
				{
					Request request = chain.request();

					request = request.newBuilder()
							.build();
					return chain.proceed(request);
				}

			};

			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			if (UrlConfig.logEnabled)
			{
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			} else
			{

				logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			}
			try
			{

				SslSocketFactory sslSocketFactory = null;
				if (UrlConfig.localServer)
				{
					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				} else
				{

					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				}

				OkHttpClient client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(150, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(60, TimeUnit.SECONDS)
						.build();

				request_down = new Retrofit.Builder()
						.baseUrl(UrlConfig.zuulFilesBase)
						.addConverterFactory(ScalarsConverterFactory.create())
						.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create(new GsonBuilder()
								.disableHtmlEscaping()
								.create()))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.client(client)
						.build()
						.create(RealNameService.class);
			} catch (NoSuchAlgorithmException ex)
			{
				ex.printStackTrace();
			} catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}
		return request_down;
	}


	/**
	 * Cached service for UrlConfig.zuulBase.
	 */
	private static RealNameService request_upload_down;

	/**
	 * Identical setup to sealsignbao_down apart from the base URL and its own cache field.
	 */
	public static RealNameService upload_down(Context context)
	{
		if (request_upload_down == null)
		{
			Interceptor requestInterceptor = new Interceptor()
			{

				@Override
				public Response intercept(Chain chain)
						throws IOException
				{
					Request request = chain.request();

					request = request.newBuilder()
							.build();
					return chain.proceed(request);
				}

			};
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

			if (UrlConfig.logEnabled)
			{
				logging.setLevel(HttpLoggingInterceptor.Level.BODY);
			} else
			{

				logging.setLevel(HttpLoggingInterceptor.Level.NONE);
			}

			try
			{

				SslSocketFactory sslSocketFactory = null;
				if (UrlConfig.localServer)
				{
					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				} else
				{

					sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));
				}

				OkHttpClient client = new OkHttpClient.Builder()
						.hostnameVerifier(new HostnameVerifier()
						{
							@Override
							public boolean verify(String hostname, SSLSession session)
							{
								return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
							}
						})
						.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager)
						.retryOnConnectionFailure(true)
						.addInterceptor(requestInterceptor)
						.addInterceptor(logging)
						.connectTimeout(150, TimeUnit.SECONDS)
						.readTimeout(100, TimeUnit.SECONDS)
						.writeTimeout(60, TimeUnit.SECONDS)
						.build();

				request_upload_down = new Retrofit.Builder()
						.baseUrl(UrlConfig.zuulBase)
						.addConverterFactory(ScalarsConverterFactory.create())
						.addConverterFactory(com.gj.base.lib.converter.JsonConverterFactory.create(new GsonBuilder()
								.disableHtmlEscaping()
								.create()))
						.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
						.client(client)
						.build()
						.create(RealNameService.class);
			} catch (NoSuchAlgorithmException ex)
			{
				ex.printStackTrace();
			} catch (KeyManagementException ex)
			{
				ex.printStackTrace();
			}
		}
		return request_upload_down;
	}

	/**
	 * Private so the class is only used through its static getters.
	 */
	private HttpUtil()
	{
	}
}
