/*
 * Builds the app's two alert dialogs, the rating prompt and the news prompt. Both go through one
 * builder helper that sets the title, the message and three buttons with their listeners.
 * MainActivity shows the returned dialogs.
 */
package de.torvivex.genderbattle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import de.torvivex.geschlechterduell2.R;
import de.torvivex.news.News;
import de.torvivex.rating.Rating;

public class DialogFactory {

    /**
     * Texts and listeners go straight to the builder. A null listener gives a button that only
     * closes the dialog, and a null text leaves that button out.
     */
    private static AlertDialog.Builder buildDialog(Context context, String title, String message, String positiveText, String neutralText, String negativeText, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener neutralClickListener, DialogInterface.OnClickListener negativeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, positiveClickListener);
        builder.setNeutralButton(neutralText, neutralClickListener);
        builder.setNegativeButton(negativeText, negativeClickListener);
        return builder;
    }

    public static Dialog createRatingDialog(final Context context, final Rating rating) {

       // Yes records the rating and opens the store page. Later has no listener and only
       // dismisses. No calls rate without opening the store. Only yes and no go through
       // Rating.rate, and MainActivity asks again after each finished round while isRated stays
       // false.
       return buildDialog(context,
                context.getString(R.string.rate_title),
                context.getString(R.string.rate_message),
                context.getString(R.string.rate_yes),
                context.getString(R.string.rate_later),
                context.getString(R.string.rate_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rating.rate(context);
                        rating.openMarket(context);
                    }
                },
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rating.rate(context);
                    }
                }).create();
    }

    public static Dialog createNewsDialog(final Context context, final News.NewsData data, final News news, final News.NewsListener listener) {
        // Texts come from the news data, and with no neutral text only two buttons show. The
        // positive button hands the data back to news.handleNewsData together with the listener;
        // the negative button only closes the dialog.
        return buildDialog(context, data.title,
                data.message,
                data.positive,
                null,
                data.negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        news.handleNewsData(context, data, listener);
                    }
                },
                null,
                null).create();
    }
}
