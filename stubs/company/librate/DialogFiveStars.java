package company.librate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

/**
 * Stand-in for the rating library, which no registry serves: a small five-star rating dialog.
 * Choosing a star records that the user rated, so isRate() is true from then on, also after a
 * restart. Four or five stars open the app's store page; fewer open a feedback e-mail.
 */
public class DialogFiveStars {

    private final Context context;
    private final String feedbackEmail;
    private final SharedPreferences preferences;

    public DialogFiveStars(Context context, String feedbackEmail) {
        this.context = context;
        this.feedbackEmail = feedbackEmail;
        preferences = context.getSharedPreferences("five_stars", Context.MODE_PRIVATE);
    }

    public boolean isRate() {
        return preferences.getBoolean("rated", false);
    }

    public void show() {
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // A RatingBar draws exactly its five stars only when its width wraps them.
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("How do you like this app?")
                .setView(frame)
                .create();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                preferences.edit().putBoolean("rated", true).apply();
                dialog.dismiss();
                Intent intent = rating >= 4
                        ? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()))
                        : new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + feedbackEmail));
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No store or mail app: the rating is still recorded.
                }
            }
        });
        dialog.show();
    }
}
