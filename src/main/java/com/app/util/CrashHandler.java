package com.app.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Posts the report of an uncaught exception to the server, then hands the exception on. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * The handler in place when this one is built is the one it passes to, so this must be built
     * after that handler is installed.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final Context context;

    public CrashHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any failure while building or sending the report is caught, so the previous handler
        // still runs.
        try {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            final RequestParams report = AppUtils.buildCrashReport(context, stackTrace.toString(),
                    AppUtils.getAppVersionName(context));
            // Posted from its own thread (the main thread may not use the network) and waited for,
            // so the report is sent before the process is handed on.
            Thread sender = new Thread(new Runnable() {
                @Override
                public void run() {
                    // SyncHttpClient runs the request on the calling thread, so join returns only
                    // after the request has finished.
                    new SyncHttpClient().post(context, ApiUrls.crashReportUrl(), report,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                                    AppLogger.log("CrashHandler", "report not sent " + error);
                                }
                            });
                }
            });
            sender.start();
            sender.join();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a previous handler the exception goes no further.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
