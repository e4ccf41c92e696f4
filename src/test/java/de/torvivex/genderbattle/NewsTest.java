/*
 * Drives the News part of MainActivity against the in-process server. A test writes a news item to
 * the file the server answers with, and each pause and resume of the activity fetches it in the
 * background. Results show up as an AlertDialog, a started intent or a "News Error : " line that
 * MainActivity logs under its TAG. The last test skips the server and calls handleNewsData
 * directly.
 */
package de.torvivex.genderbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.torvivex.geschlechterduell2.R;
import de.torvivex.news.News;

/** News and ads through MainActivity as it joins them, from the second start on. */
public class NewsTest extends AppTest {

    /**
     * Lines are joined with "\n". In the six-line form the tests use, the lines are the item id,
     * title, message, positive button, negative button and link; the five-line form without a link
     * is rejected as INVALID_DATA.
     */
    private void writeNews(String... lines) throws Exception {
        Files.write(newsFile, String.join("\n", lines).getBytes());
    }

    /**
     * Errors reach the test only through MainActivity's log, and the message must match exactly.
     */
    private static boolean newsError(News.NewsError error) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
            if (item.msg.equals("News Error : " + error)) return true;
        }
        return false;
    }

    /**
     * The dialog appears only after the background fetch, hence the wait; the reset lets a later
     * null check see only dialogs shown after this one.
     */
    private static AlertDialog newsDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        return dialog;
    }

    @Test
    public void newsAndBannerFromSecondStart() throws Exception {
        writeNews("app1", "Title", "Message", "Open", "Close", "http://example.org/news");
        // setup() is the first start, where the news is refused as NOT_ALLOWED and no banner is
        // placed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup ads = activity.findViewById(R.id.rlAds);
        assertTrue(newsError(News.NewsError.NOT_ALLOWED));
        assertEquals(0, ads.getChildCount());

        // Pause and resume count as the second start: now the dialog shows and the stub ad manager
        // puts its one placeholder view into the container.
        controller.pause().resume();
        AlertDialog dialog = newsDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(1, ads.getChildCount());
        // The stub keeps one id per install, so the id read here is the one News sent, and News
        // logs its request with it.
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        assertTrue(ShadowLog.getLogsForTag(News.class.getName()).stream().anyMatch(item -> item.msg.contains("adid=" + adId)));

        // The positive button opens the item's link as an ACTION_VIEW intent; the idle lets the
        // click's posted work run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://example.org/news", link.getDataString());
    }

    @Test
    public void shownItemIsSuppressedUnlessTestMode() throws Exception {
        writeNews("app1", "Title", "Message", "Open", "Close", "http://example.org/news");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        newsDialog();

        // The same item id fetched a second time gives ID_USED and no dialog.
        controller.pause().resume();
        waitFor(() -> newsError(News.NewsError.ID_USED));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // TestMode.ON shows the item although its id was used; the activity serves both as context
        // and as listener.
        new News(News.TestMode.ON).getNewsData(controller.get(), AppConfig.MARKET, controller.get());
        assertEquals("Title", shadowOf(newsDialog()).getTitle().toString());
    }

    @Test
    public void newsErrorsReachListener() throws Exception {
        // Without the link line the item is invalid.
        writeNews("app1", "Title", "Message", "Open", "Close");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().resume();
        waitFor(() -> newsError(News.NewsError.INVALID_DATA));

        // With the server stopped, the request fails and the error is reported as VOLLEY, again
        // without a dialog.
        serverDown();
        controller.pause().resume();
        waitFor(() -> newsError(News.NewsError.VOLLEY));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void internalIdLinkGoesToListener() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        News.InternalID shop = () -> "shop";
        // News is given the set of internal ids it should recognise.
        News news = new News(Collections.singleton(shop));
        List<News.InternalID> handed = new ArrayList<>();
        News.NewsListener listener = new News.NewsListener() {
            public void onNewsData(News.NewsData data) {
            }

            public void onInternalID(News.InternalID id) {
                handed.add(id);
            }

            public boolean allowNews() {
                return true;
            }

            public void onError(News.NewsError error) {
            }
        };

        // A link of "SHOP." plus the package name matches the id "shop", so it goes to
        // onInternalID and no activity is started.
        news.handleNewsData(activity, news.new NewsData("app2\nT\nM\nP\nN\nSHOP." + activity.getPackageName()), listener);
        assertEquals(Collections.singletonList(shop), handed);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A link matching no internal id is opened as a plain link, and the listener is not called
        // again.
        news.handleNewsData(activity, news.new NewsData("app2\nT\nM\nP\nN\nother." + activity.getPackageName()), listener);
        assertEquals(1, handed.size());
        assertEquals("other." + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
