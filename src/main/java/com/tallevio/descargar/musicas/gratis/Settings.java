/*
 * Wraps the app's default SharedPreferences in typed getters and setters for promotion text, cloud
 * search flags, the cloud client id, a rating flag and three ad counters. Each call looks up the
 * preferences from the given Context, so every Settings object reads and writes the same stored
 * values. Setters use commit and ignore its result. Cloud availability is derived: once it is
 * enabled without a force-disable, a separate latch keeps getIsCloudEnabled true.
 */
package com.tallevio.descargar.musicas.gratis;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Settings {

    /**
     * Reassigned by every getter; setters use a local variable instead.
     */
    SharedPreferences preference;

    String cloudidPref = "cloudid";
    String isCloudEnabledpref = "cloudenabled";
    String isCloudOnlypref = "cloudonly";

    String isRateIt = "rateitnow";

    /**
     * Returned by getCloudID when no id has been stored.
     */
    String cloudDefault = "";

    String hasPromotion = "hasPromotion";

    String promoMessage = "promoMessage";
    String promoURL = "promoURL";
    String promoYes = "promoYes";
    String promoNo = "promoNo";
    String promoTitle = "promoTitle";
    String manyAds = "manyAds";

    /**
     * Returns an empty string when no URL was ever set.
     */
    public String getPromoURL(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoURL, "");
    }

    public void setPromoURL(Context context, String URL)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(promoURL, URL);
        editor.commit();
    }

    public String getPromoTitle(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoTitle, "");
    }

    public void setPromoTitle(Context context, String Title)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(promoTitle, Title);
        editor.commit();
    }

    public String getPromoMessage(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoMessage, "");
    }

    public void setPromoMessage(Context context, String Message)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(promoMessage, Message);
        editor.commit();
    }

    public String getPromoYes(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "Yes" when unset; getPromoNo falls back to "No" the same way.
        return preference.getString(promoYes, "Yes");
    }

    public void setPromoYes(Context context, String Yes)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(promoYes, Yes);
        editor.commit();
    }

    public String getPromoNo(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(promoNo, "No");
    }

    public void setPromoNo(Context context, String No)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(promoNo, No);
        editor.commit();
    }

    public Boolean getHasPromotion(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getBoolean(hasPromotion, false);
    }

    public void setHasPromotion(Context context, Boolean HasPromotion)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(hasPromotion, HasPromotion);
        editor.commit();
    }


    public Boolean getHasManyAds(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getBoolean(manyAds, false);
    }

    public void setHasManyAds(Context context, Boolean HasManyAds)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(manyAds, HasManyAds);
        editor.commit();
    }

    public String getCloudID(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getString(cloudidPref, cloudDefault);
    }

    /**
     * Example: after setisCloudEnabled(true) with no force-disable, alreadyenabled is true, so
     * this returns true even if cloudenabled is later set false. Setting ForceDisable true makes
     * it fall back to the stored cloudenabled flag.
     */
    public Boolean getIsCloudEnabled(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);

        if(getisCloudAlreadyEnabled(context) && !getForceDisable(context))
            return true;
        else
            return preference.getBoolean(isCloudEnabledpref, false);
    }

    public Boolean getisCloudOnly(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so a fresh install is not cloud-only.
        return preference.getBoolean(isCloudOnlypref, false);
    }


    public Boolean getIsRateit(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getBoolean(isRateIt, false);
    }


    public void setIsRateit(Context context, Boolean isRateit)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(isRateIt, isRateit);
        editor.commit();
    }


    public void setIsCloudOnly(Context context, Boolean isCloudOnly)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(isCloudOnlypref, isCloudOnly);
        editor.commit();
    }

    public void setCloudId(Context context, String cloudid)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(cloudidPref, cloudid);
        editor.commit();
    }

    public void setisCloudAlreadyEnabled(Context context, Boolean isEnabled)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        // This latch key is only set to true from setisCloudEnabled; nothing shown here clears it.
        editor.putBoolean("alreadyenabled", isEnabled);
        editor.commit();
    }

    public Boolean getisCloudAlreadyEnabled(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getBoolean("alreadyenabled", false);
    }

    public void setForceDisable(Context context, Boolean isEnabled)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        // Despite the parameter name, true here disables the alreadyenabled override in
        // getIsCloudEnabled.
        editor.putBoolean("ForceDisable", isEnabled);
        editor.commit();
    }

    public Boolean getForceDisable(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);
        return preference.getBoolean("ForceDisable", false);
    }

    public void setisCloudEnabled(Context context, Boolean isCloudEnabled)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(isCloudEnabledpref, isCloudEnabled);
        editor.commit();

        // Enabling also sets the latch unless force-disabled, but disabling never clears it.
        if(isCloudEnabled && !getForceDisable(context))
            setisCloudAlreadyEnabled(context, true);
    }

    public void incrementAdCounter1(Context context)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        // Reads and then writes the stored count. Because counters start at 1 when unset, the
        // first increment stores 2.
        editor.putInt("ADCOUNTER1", getAdsCounter1(context) + 1);
        editor.commit();
    }

    public int getAdsCounter1(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);

        return preference.getInt("ADCOUNTER1", 1);
    }

    public void incrementAdCounter2(Context context)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("ADCOUNTER2", getAdsCounter2(context) + 1);
        editor.commit();
    }

    public int getAdsCounter2(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);

        int counter = preference.getInt("ADCOUNTER2", 1);

        // Logs on every read, including the read inside incrementAdCounter2.
        Log.d("SETTINGS ADS", "ADCOUNTER 2: "+Integer.toString(counter));

        return counter;
    }

    public void incrementAdCounter3(Context context)
    {
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt("ADCOUNTER3", getAdsCounter3(context) + 1);
        editor.commit();
    }

    public int getAdsCounter3(Context context)
    {
        preference = PreferenceManager.getDefaultSharedPreferences(context);

        // Same default of 1 and logging as the second counter.
        int counter = preference.getInt("ADCOUNTER3", 1);

        Log.d("SETTINGS ADS", "ADCOUNTER 3: "+Integer.toString(counter));

        return counter;
    }
}
