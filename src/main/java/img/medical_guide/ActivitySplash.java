/*
 * Shows a splash screen with a progress bar while an interstitial ad loads, then opens
 * MainActivity and finishes itself. onCreate initializes the Mobile Ads SDK, mutes ad audio,
 * starts the ad load, and starts a background thread. That thread advances the bar through the
 * main-thread Handler until the countdown or the wait_ads flag triggers the jump. The load
 * callbacks only store or clear the static dInterstitialAd and log show, dismiss and failure
 * events; nothing in this class shows the ad.
 */
package img.medical_guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ActivitySplash extends AppCompatActivity {

    /**
     * Static so the loaded ad stays reachable after this splash has finished; it is null before a
     * load succeeds and null again after a failed load, a dismissal or a failed show.
     */
    public static InterstitialAd dInterstitialAd;
    private String Tag = ActivitySplash.class.getSimpleName() + "";
    String UNIT_ID_inter = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private ProgressBar bar;
    /**
     * When nonzero, the progress thread skips the countdown and opens MainActivity on its first
     * pass.
     */
    int wait_ads = 0;
    /**
     * Progress value in steps of 3, written by the background thread and read by the runnables it
     * posts.
     */
    private int x = 0;
    /**
     * Created during field initialization on the main thread, so runnables posted to it run on the
     * UI thread, the only thread allowed to touch the progress bar.
     */
    private final Handler hablmain = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_splash);

        // The initialization callback is empty; the ad load below starts right away without
        // waiting for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> {
                });

        // Mutes ad audio app-wide for every ad loaded after this call.
        MobileAds.setAppMuted(true);

        load_InterstitialAds();

        setTitle(R.string.app_name);

        bar = findViewById(R.id.bar_ads);

        // Each pass adds 3 to x and sleeps 100 ms. x reaches 99 on the 33rd pass, after about 3.2
        // s of sleeping. The loop ends once this screen is finishing or destroyed (back pressed or
        // rotated), so only the live splash opens MainActivity.
        new Thread(() -> {
            while (x < 100 && !isFinishing() && !isDestroyed()) {
                // The posted runnable reads the field x when it runs, not when it is posted, so
                // the bar can show a value from a later pass.
                x += 3;
                // Update the progress bar
                hablmain.post(() -> bar.setProgress(x));

                try {

                    // This check comes before any sleep, so a nonzero wait_ads opens MainActivity
                    // after a single increment with no delay.
                    if (wait_ads != 0) {
                        hablmain.post(() -> bar.setProgress(100));

                        Intent intent = new Intent(ActivitySplash.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;


                    } else if (wait_ads == 0) {


                        // x+1 >= 100 first holds at x = 99; break ends the loop at once instead of
                        // waiting for isFinishing to stop it on the next check.
                        if (x+1 >= 100) {
                            hablmain.post(() -> bar.setProgress(100));

                            Intent intent = new Intent(ActivitySplash.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        }



                    }


                    // Sleep for 100 milliseconds.
                    Thread.sleep(100);


                } catch (InterruptedException e) {
                    e.printStackTrace();


                    // An interrupted sleep still opens MainActivity; finish() makes isFinishing()
                    // true, so the loop condition ends the thread on its next check.
                    Intent intent = new Intent(ActivitySplash.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                }
            }
        }).start();

    }

    public void load_InterstitialAds() {
        // A fresh default request is built on each call; the callbacks below run later, after
        // onCreate has returned.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, UNIT_ID_inter, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The dInterstitialAd reference will be null until
                        // an ad is loaded.
                        dInterstitialAd = interstitialAd;
                        Log.i(Tag, "onAdLoaded");


                        // The callback is attached as soon as the ad loads, so that after a
                        // dismissal or a failed show the static field goes back to null.
                        dInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                dInterstitialAd = null;
                                Log.d("Tag", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                dInterstitialAd = null;
                                Log.d("Tag", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.

                                Log.d("Tag", "The ad was shown.");
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(Tag, loadAdError.getMessage());
                        // A failed load leaves the field null, even if an earlier load had filled
                        // it.
                        dInterstitialAd = null;

                        // Produces one log line of the form "domain: X, code: 3, message: Y" from
                        // the error's three parts.
                        String error =
                                String.format(
                                        "domain: %s, code: %d, message: %s",
                                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                        Log.d("Tag", error);
                    }
                });


    }





}
