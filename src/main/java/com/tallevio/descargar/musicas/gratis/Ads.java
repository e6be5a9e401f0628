/*
 * Decides when to show an interstitial ad and holds the one interstitial shared by the whole app.
 * Each toShowAd method reads a counter and a many-ads flag from Settings. Callers check one of
 * these methods, call ShowAdsInterstitial, then increment the counter themselves. LoadInterstitial
 * must run before ShowAdsInterstitial, because it is the only place that assigns mInterstitialAd,
 * and each successful show immediately starts loading the next ad.
 */
package com.tallevio.descargar.musicas.gratis;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {

    /**
     * Shared static state that every LoadInterstitial call replaces, so ShowAdsInterstitial always
     * checks the most recently requested ad.
     */
    public static InterstitialAd mInterstitialAd;

    /**
     * Returns true whenever the many-ads flag is set. Otherwise it returns true only for even
     * counter values: a counter of 4 gives 4%2==0 and true, while 5 gives false, so ads alternate
     * as the counter grows.
     */
    public static Boolean toShowAd1 (Context ThisContext){
        int counter = new Settings().getAdsCounter1(ThisContext);
        if(new Settings().getHasManyAds(ThisContext)){
            return true;
        }
        else{
            if (counter%2==0){
                return true;
            }
            else{
                return false;
            }
        }

    }

    /**
     * Same rule as toShowAd1, driven by the second counter.
     */
    public static Boolean toShowAd2 (Context ThisContext){
        int counter = new Settings().getAdsCounter2(ThisContext);
        if(new Settings().getHasManyAds(ThisContext)){
            return true;
        }
        else{
            if (counter%2==0){
                return true;
            }
            else{
                return false;
            }
        }

    }

    /**
     * Same rule again, driven by the third counter.
     */
    public static Boolean toShowAd3 (Context ThisContext){
        int counter = new Settings().getAdsCounter3(ThisContext);
        if(new Settings().getHasManyAds(ThisContext)){
            return true;
        }
        else{
            if (counter%2==0){
                return true;
            }
            else{
                return false;
            }
        }

    }

    public static void LoadInterstitial(final Activity ThisActivity){
        mInterstitialAd = new InterstitialAd(ThisActivity);
        mInterstitialAd.setAdUnitId(ThisActivity.getString(R.string.interstitialid));

        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("ADMOB", "On Loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("ADMOB", "Failed to Load");
            }

            @Override
            public void onAdOpened() {
                Log.i("ADMOB", "Ad Opened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("ADMOB", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("ADMOB", "Ad Closed");
            }
        });
    }

    /**
     * Does nothing until the ad has finished loading. After a show it requests a fresh ad, so the
     * next call has one on the way.
     */
    public static void ShowAdsInterstitial(Activity ThisActivity){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            LoadInterstitial(ThisActivity);
        }
    }
}
