package dream.villa.easter.video.maker.MitUtils;

import android.content.Context;

/**
 * Persists ad and splash counters as ints in the preferences file named after the package, in
 * private mode.
 */
public class StartAdsGetSet {

    /**
     * Thresholds for the stored counters, kept separate from the counter values themselves.
     */
    public static int MITU_COUT_REWARD_ADS_GOOGLE = 3;
    public static int MITU_COUT_REWARD_ADS_STARTAPP = 5;
    public static int MITU_COUNT_SPLASH_OPENED = 3;


    /**
     * Preference keys; all four share one file with MitGridAds' install flag, so a new key must
     * not reuse any of these names.
     */
    private static String REWARD = "reward";
    private static String REWARDG = "rewardg";
    private static String MITUSPLASH = "mitusplash";
    private static String SPLASH = "splash";


    //PREF FOR REWARD ADS STARTAPP

    public static void setreward(Context context, int num) {
        // apply() writes asynchronously, so a getreward right after still sees the new value in
        // memory, but a crash before the flush can lose it.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(REWARD, num).apply();
    }

    public static int getreward(Context context) {
        // Returns 0 when nothing has been stored yet, so a fresh install starts every counter at
        // zero.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(REWARD, 0);
    }

    //PREF FOR REWARD ADS GOOGLE

    public static void setrewardg(Context context, int num) {
        // Same asynchronous write as setreward, under the "rewardg" key.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(REWARDG, num).apply();
    }

    public static int getrewardg(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(REWARDG, 0);
    }

    //PREF FOR SPLASH COUNT FOR MITU SPLASH

    public static void setmitusplash(Context context, int num) {
        // Same asynchronous write, under the "mitusplash" key.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(MITUSPLASH, num).apply();
    }

    public static int getmitusplash(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(MITUSPLASH, 0);
    }

    //PREF FOR SPLASH COUNT FOR APP ADS SPLASH

    public static void setsplash(Context context, int num) {
        // Same asynchronous write, under the "splash" key.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt(SPLASH, num).apply();
    }

    public static int getsplash(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(SPLASH, 0);
    }
}
