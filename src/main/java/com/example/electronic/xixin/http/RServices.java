/*
 * Builds and caches a single ContractService for UrlConfig.ehWebApiBase, using the same trust,
 * host-name check, header injection and timeouts as HttpUtil.get_Contract. It differs in
 * installing only the JSON converter and no call adapter, so methods must return Retrofit Call
 * types and String bodies go through JSON conversion too. The service is kept apart from
 * HttpUtil's copy.
 */
package com.example.electronic.xixin.http;

import android.content.Context;

import com.gj.base.lib.converter.JsonConverterFactory;
import com.example.electronic.xixin.api.ContractService;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.uitl.CertificateUtil;
import com.example.electronic.xixin.uitl.SslSocketFactory;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RServices
{
    /**
     * Stays null until the first build succeeds. If SSL setup throws, the next call retries.
     */
    private static ContractService request_contract;

    /**
     * The context is used only to load the certificate on the first successful build; later calls
     * ignore it.
     */
    public static ContractService  get_Contract(Context context)
    {
        if (request_contract == null)
        {


            // Appends the openid and secret headers to every request. The logger added after it
            // will print them at BODY level.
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

                // The trustManager exposed by this factory is passed to OkHttp together with it,
                // so sockets and certificate checks use the same trust.
                SslSocketFactory sslSocketFactory = new SslSocketFactory(CertificateUtil.getCertificate(context));

               // The connect timeout is 15 s, while reads may wait 100 s and writes 60 s.
               okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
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

                // A call made through this proxy can still fail later at request time, for example
                // on a timeout. Only the two SSL setup exceptions below are caught here.
                request_contract = new Retrofit.Builder()
                        .baseUrl(UrlConfig.ehWebApiBase)
                        .addConverterFactory(JsonConverterFactory.create())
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

}
