/*
 * Hosts the main screen: a tab pager built from two string arrays, a navigation drawer with rate,
 * share and more-apps entries, and a banner ad chosen by SplashActivity.ad_type. onCreate pairs
 * each entry of the tabs array with the entry at the same index in tabname as a Tabs object.
 * ViewPagerAdapter passes each Tabs object to a new DpImageFragment. Each onCreate stores the
 * activity in the static mainActivity field, replacing any earlier instance.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.norvolio.prewedding.couple.photos.fragments.DpImageFragment;
import com.norvolio.prewedding.couple.photos.models.Tabs;
import com.norvolio.prewedding.couple.photos.utility.ConnectivityReceiver;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "MainActivity";
    public static MainActivity mainActivity;
    public static String type = "image";
    /**
     * One Tabs entry per tab, in array order. The adapter takes its count and titles from this
     * list, so it must be filled before the adapter is set.
     */
    private final List<Tabs> mFragmentTitleList = new ArrayList<>();
    /**
     * Every fragment that getItem creates is appended here; nothing in this class removes entries.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    public static String typ = "type";
    private DrawerLayout drawer;
    private ViewPager viewPager;
    private TabLayout tabLayout;


    private ViewPagerAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        overridePendingTransition(R.anim.pull_left_activity, R.anim.fade_out_activity);

        mainActivity = this;

        viewPager = findViewById(R.id.viewpagertab);
        String tabs[] = getResources().getStringArray(R.array.tabs);
        String tabname[] = getResources().getStringArray(R.array.tabname);

        int i = 0;
        for (String tab : tabs) {
            Tabs tbs = new Tabs();
            tbs.setName(tab);
            // tabname must have at least as many entries as tabs, or this throws
            // ArrayIndexOutOfBoundsException; extra tabname entries are ignored.
            tbs.setValue(tabname[i]);
            mFragmentTitleList.add(tbs);
            i++;
        }
//        Set Up The ViewPager with the sections adapter.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, every page stays alive; with 4 tabs, a limit of 4
        // on each side covers all the others. getItem therefore normally runs once per tab.
        viewPager.setOffscreenPageLimit(tabs.length);

        tabLayout = findViewById(R.id.tabs);
        // The tab labels come from ViewPagerAdapter.getPageTitle, meaning the name of each Tabs
        // entry.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(View.VISIBLE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // ad_type 2 uses the Facebook banner; 1 and any other value use the AdMob banner.
        showAds(SplashActivity.ad_type);

    }

    private void showAds(int ad_type) {

        if (ad_type == 1) {
            loadBannerAd();
        } else if (ad_type == 2) {
            fbBanner();
        } else
            loadBannerAd();

    }

    // ....................................Ad Mob Banner-Start.............................................................................................

    protected void loadBannerAd() {

        // Also used as the fallback when the Facebook banner reports an error.
        AdView adView = this.findViewById(R.id.ad_view);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    // ------------------------------------Ad Mob Banner-End---------------------------------------------------------------------------------------

    // ....................................Facebook Ads Banner-Start.............................................................................................

    public void fbBanner() {

        // The Facebook banner is built in code and added to adViewContainer, which is made visible
        // first.
        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        adViewContainer.setVisibility(View.VISIBLE);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this,
                getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);

        adView.setAdListener(new com.facebook.ads.AdListener() {

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A Facebook load error switches to the AdMob banner.
                loadBannerAd();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        // load the ad
        adView.loadAd();

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes before the chosen action runs. Every item, including unknown ones,
        // returns true and so is shown as selected.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }

        if (item.getItemId() == R.id.menu_rate) {
            rateApp(this.getPackageName());
            return true;

        } else if (item.getItemId() == R.id.menu_share) {
            shareApp();
            return true;

        } else if (item.getItemId() == R.id.menu_galleryart) {
            moreApp();
            return true;

        }
        return true;
    }

    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
        // The shared text is SplashActivity.SHARE_TEXT followed directly by the package name, so
        // SHARE_TEXT must end with whatever should come before the app id.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, SplashActivity.SHARE_TEXT + getPackageName());
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Share App via"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for connectivity callbacks on each resume; onNetworkConnectionChanged ignores
        // them.
        Application.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen, with the
        // reverse of the opening transition.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
            finish();
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }

    private void rateApp(String appPackageName) {
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void moreApp() {
        // Same pattern as rateApp, but it searches the store for apps from publisher
        // SplashActivity.ACCOUNT_NAME.
        Uri uri = Uri.parse("market://search?q=pub:" + SplashActivity.ACCOUNT_NAME);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + SplashActivity.ACCOUNT_NAME)));
        }
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {


        ViewPagerAdapter(FragmentManager manager) {

            super(manager);
        }

        /**
         * Each tab's Tabs object is passed as a Serializable argument.
         */
        @Override
        public Fragment getItem(int position) {
            // 1 -  DP images page
            Fragment fn = new DpImageFragment();
            //Send the Sub Model to the list item fragment
            //using the bundle
            Bundle bundle = new Bundle();
            // position indexes mFragmentTitleList directly, so pages follow the order of the tabs
            // array.
            bundle.putSerializable("tab", mFragmentTitleList.get(position));
            fn.setArguments(bundle);
            mFragmentList.add(fn);

            return fn;

        }

        public int getCount() {
            // The page count is the number of Tabs built in onCreate.
            return mFragmentTitleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that no existing page keeps its position after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    }
}
