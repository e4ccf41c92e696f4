/*
 * Fetches one promotional message from a server and hands it to a caller-supplied listener,
 * reporting each failure as a NewsError. getNewsData first asks the listener for permission, then
 * reads the advertising ID on a background AsyncTask, builds the request URL from a string
 * resource and queues a Volley GET. The reply is parsed into NewsData, and outside test mode a
 * message whose id is already stored in shared preferences is refused. handleNewsData later either
 * routes the message's link to a matching InternalID or opens it as a URI.
 */
package de.torvivex.news;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import de.torvivex.utilslib.hash.UserHash;
import de.torvivex.utilslib.market.Market;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

public class News {
    private final static String logTag = News.class.getName();

    public enum TestMode {OFF, ON}

    /**
     * INVALID_DATA covers an unparsable reply or null id, NOT_ALLOWED a refusal by allowNews,
     * ID_USED a message seen before, NO_AD_ID a failed advertising ID lookup, VOLLEY a network
     * error and WRONG_URI a URL that could not be built.
     */
    public enum NewsError {
        INVALID_DATA,
        NOT_ALLOWED,
        ID_USED,
        NO_AD_ID,
        VOLLEY,
        WRONG_URI
    }

    /**
     * Compared against a message's link by dispatchInternalId.
     */
    public interface InternalID {
        public String id();
    }

    /**
     * Null when built through the TestMode-only constructors; dispatchInternalId then matches
     * nothing.
     */
    private Set<InternalID> internalIds;

    /**
     * Test mode. Its ordinal is sent to the server; if not OFF, news ids are not checked or marked as shown.
     */
    private TestMode testMode = TestMode.OFF;

    public News(Set<InternalID> internalIds, TestMode test_mode) {
        this.internalIds = internalIds;
        testMode = test_mode;
    }

    public News(Set<InternalID> internalIds) {
        this(internalIds, TestMode.OFF);
    }

    public News(TestMode test_mode) {
        this(null, test_mode);
    }

    public News() {
        this(TestMode.OFF);
    }

    /**
     * Both are sent as decimal strings among the URL arguments.
     */
    private static final long NEWS_FORMAT_VERSION = 1;
    private static final long NEWS_TEST_RETURN_VALUE = 2;

    /**
     * Fills the DEFAULT_NEWS_URL format string with, in order, package name, format version, test
     * return value, language code, test mode ordinal, market short name, app version code, user
     * hash and advertising ID, so the placeholders in that resource must follow this order.
     * Returns null if the app's own package info cannot be found.
     */
    private String buildNewsUrl(Context context, Market market, String adDeviceID) {
        String url = null;
        try {
            url = context.getString(R.string.DEFAULT_NEWS_URL,
                    context.getPackageName(),
                    String.valueOf(NEWS_FORMAT_VERSION),
                    String.valueOf(NEWS_TEST_RETURN_VALUE),
                    Locale.getDefault().getLanguage(),
                    String.valueOf(testMode.ordinal()),
                    market.getShortName(),
                    String.valueOf( context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode ),
                    new UserHash(context).get(),
                    adDeviceID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return url;
    }

    public interface NewsListener {
        /**
         * Called if newsreader received any data.
         * @param data Data received from server
         */
        public void onNewsData(NewsData data);

        /**
         * Called by handleNewsData if the news link matches one of the internal ids.
         * @param id The matching internal id
         */
        public void onInternalID(InternalID id);

        /**
         * Tell newsreader, if it's allowed to connect to server and fetch some news data.
         * @return If newsreader is allowed to query for news (this is a question of your implementation)
         */
        public boolean allowNews();

        /**
         * Called if any error occurs on the way.
         * @param error News error. {@link NewsError}
         */
        public void onError(NewsError error);
    }

    /**
     * allowNews is called before anything else, so a null listener throws here rather than
     * reaching the later null checks.
     */
    public void getNewsData(final Context context, final Market market, final NewsListener listener) {

        if (!listener.allowNews()) {
            listener.onError(NewsError.NOT_ALLOWED);
            return;
        }

        // The advertising ID lookup blocks, so it runs in doInBackground; onPostExecute then
        // continues on the main thread, where the Volley request is queued.
        final AsyncTask<Void, Void, AdvertisingIdClient.Info> adTask = new AsyncTask<Void, Void, AdvertisingIdClient.Info>() {

            @Override
            protected AdvertisingIdClient.Info doInBackground(Void... voids) {
                return fetchAdInfo(voids);
            }

            @Override
            protected void onPostExecute(final AdvertisingIdClient.Info info) {
                requestNews(info);
            }

            protected AdvertisingIdClient.Info fetchAdInfo(Void... voids) {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    // Any of the three caught failures leaves adInfo null, which requestNews
                    // reports as NO_AD_ID.
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo( context );
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return adInfo;
            }

            protected void requestNews(final AdvertisingIdClient.Info adInfo) {
                if (adInfo == null) {
                    if (listener != null) {
                        listener.onError(NewsError.NO_AD_ID);
                    }
                    return;
                }

                String url = buildNewsUrl(context, market, adInfo.getId());
                if (url == null && listener != null) {
                    listener.onError(NewsError.WRONG_URI);
                }

                Log.d(logTag, "URI : " + url);

                // One queue per request, stopped once the answer or error has arrived.
                final RequestQueue queue = Volley.newRequestQueue(context);
                queue.add(new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        queue.stop();
                        Log.d(logTag, "Received : " + s);
                        NewsData data;
                        try {
                            // NewsData throws IllegalArgumentException for a null body or fewer
                            // than six lines; both end as INVALID_DATA.
                            data = new NewsData(s);
                        } catch (IllegalArgumentException e) {
                            if (listener != null) {
                                listener.onError(NewsError.INVALID_DATA);
                            }
                            return;
                        }

                        String appId = data.appID;
                        if (appId == null) {
                            if (listener != null) {
                                listener.onError(NewsError.INVALID_DATA);
                            }
                            return;
                        }

                        Log.d(logTag, "received data for id " + data.appID);

                        // Example: in OFF mode the first reply with id "a1" is stored and
                        // delivered, and a later reply with "a1" gets ID_USED; in ON mode both are
                        // delivered and nothing is stored.
                        if (testMode == TestMode.OFF) {
                            if (wasShown(context, appId)) {
                                if (listener != null)
                                    listener.onError(NewsError.ID_USED);
                                return;
                            }
                            // The id is recorded before onNewsData runs, so it counts as shown
                            // even if the caller never displays the message.
                            markShown(context, appId);
                        }

                        if (listener != null) {
                            listener.onNewsData(data);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        queue.stop();
                        Log.e(logTag, "Error : " + volleyError.toString());
                        if (listener != null) {
                            listener.onError(NewsError.VOLLEY);
                        }
                    }
                }));
            }

        };
        adTask.execute();
    }

    private boolean wasShown(Context context, String appId) {
        // Flags live in the preferences file named after the package, keyed by the class name plus
        // the app id, and read false when absent.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(logTag + appId, false);
    }

    private void markShown(Context context, String appId) {
        // commit writes synchronously, so the flag is stored before onNewsData is called.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(logTag + appId, true).commit();
    }

    /**
     * startActivity throws ActivityNotFoundException when no installed activity handles the parsed
     * URI.
     */
    private void openLink(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * A matching internal id takes precedence; the link is opened only when none matches.
     */
    public void handleNewsData(Context context, NewsData news, NewsListener listener) {
        if (!dispatchInternalId(context, news, listener)) {
            // no internal id matched - open the link
            openLink(context, news.link);
        }
    }

    private boolean dispatchInternalId( final Context context, final NewsData news, final NewsListener listener) {
        if (internalIds == null) return false;

        for (InternalID internalId : internalIds) {
            // Example: with id "shop" and package "a.b", a link of "SHOP.A.B" matches; the first
            // match in the set's iteration order wins.
            if (news.link.equalsIgnoreCase(String.format("%s.%s", internalId.id(), context.getPackageName()))) {
                listener.onInternalID(internalId);
                return true;
            }
        }

        return false;
    }

    /**
     * Inner, non-static class, so each instance needs an enclosing News.
     */
    public class NewsData {
        public NewsData(String data) {
            if (data == null)
                throw new IllegalArgumentException("Cannot create NewsData - data is null");
            // Lines must come as id, title, message, positive, negative, link, and lines past the
            // sixth are ignored. split drops trailing empty strings, so a body whose sixth line is
            // empty yields five parts and is rejected.
            final String[] separated = data.split("\n");
            if (separated.length < 6)
                throw new IllegalArgumentException("Cannot create NewsData - not enough arguments");
            appID = separated[0];
            title = separated[1];
            message = separated[2];
            positive = separated[3];
            negative = separated[4];
            link = separated[5];
        }

        public String appID;
        public String title;
        public String message;
        public String positive;
        public String negative;
        public String link;
    }
}
