/*
 * Shows a single photo from the launching intent, runs share and save actions behind runtime
 * permission checks, and shows ads chosen by SplashActivity.ad_type. setShare, setSave and setWall
 * record the action in callFor and start permissionForInternet, which checks network permissions
 * and then storage permissions. A missing permission stops the chain after its request; the chain
 * resumes in onRequestPermissionsResult or onPermissionResult. When storage is available, SHARE
 * loads the bitmap through Picasso and opens a share chooser, while SAVE downloads through
 * ImageDownloader and ends in onImageDownloaded. The interstitial click counter lives in static
 * fields of SplashActivity, so its value outlives this activity instance.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvolio.prewedding.couple.photos.fragments.PlaceHolderFragment;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.utility.ConnectivityReceiver;
import com.norvolio.prewedding.couple.photos.utility.ImageDownloader;
import com.norvolio.prewedding.couple.photos.utility.MarshMallowPermission;
import com.norvolio.prewedding.couple.photos.views.NonSwipeableViewPager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Shows one photo taken from the launching intent's "id", "photo" and "title" extras, and runs
 * share, save and wallpaper actions through a chain of permission checks. Those checks finish in
 * later callbacks, so the chosen action is kept in callFor until then.
 */
public class ImagesSliderActivity extends BaseActivity implements PostRequest.HttpPostResponsable, ImageDownloader.ImageDownloadable,
        MarshMallowPermission.MarshPermissionable, ConnectivityReceiver.ConnectivityReceiverListener {
    private static final String TAG = "ImagesSliderActivity";
    private AlertDialog alertDialog;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private NonSwipeableViewPager mViewPager;
    /**
     * Last known page index: -1 until onCreate sets it to 1, then overwritten on page selection
     * and by setShare, setSave and setWall.
     */
    private int position = -1;
    private int count = 0;
    /**
     * Pending action, "SHARE", "SAVE" or "WALLPAPER", or empty before any action. The permission
     * callbacks and onImageDownloaded read it after each asynchronous step to decide what to do.
     */
    private String callFor = "";
    /**
     * Read once from the intent extras. photoUrl is what gets loaded, id is reported to the
     * download counter, and title goes to the toolbar and to ImageDownloader.
     */
    String id, photoUrl, title;
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageslider);
        // getExtras() must be non-null, so this activity has to be started with an extras bundle
        // or this line throws NullPointerException.
        id = getIntent().getExtras().getString("id");
        photoUrl = getIntent().getExtras().getString("photo");
        title = getIntent().getExtras().getString("title");
        overridePendingTransition(R.anim.pull_left_activity, R.anim.fade_out_activity);
        setupToolbar(title, true);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = findViewById(R.id.pagerfull);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mViewPager.setCurrentItem(1);
        position = 1;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("TAG", "onPageSelected() called with : position = [" + ImagesSliderActivity.this.position + "]");
                // The check is made before the increment here, unlike in onCreate. With
                // dpadscounter 3 and the counter at 2, this selection raises it to 3 and the next
                // selection shows the ad and resets it to 0.
                if (position > -1) {
                    ImagesSliderActivity.this.position = position;

                    if (SplashActivity.dpadscounter != SplashActivity.dpadscounterclick)
                        SplashActivity.dpadscounterclick++;
                    else {
                        interstitialAds(SplashActivity.ad_type);
                        SplashActivity.dpadscounterclick = 0;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Opening the screen counts as one action. The counter is raised first and then compared,
        // so with dpadscounter 3 and the counter at 2, this launch shows an interstitial and
        // resets the counter to 0.
        SplashActivity.dpadscounterclick++;
        if (SplashActivity.dpadscounter == SplashActivity.dpadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.dpadscounterclick = 0;
        }

        showAds(SplashActivity.ad_type);

    }

    /**
     * ad_type 2 selects the Facebook Audience Network banner; 1 and any other value use the AdMob
     * banner.
     */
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

        // Also used as the fallback when the Facebook banner fails, so the layout needs ad_view
        // even when ad_type is 2.
        AdView adView = this.findViewById(R.id.ad_view);
        adView.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    // ------------------------------------Ad Mob Banner-End---------------------------------------------------------------------------------------

    // ....................................Facebook Ads Banner-Start.............................................................................................
    public void fbBanner() {

        // The banner view is built in code and added to adViewContainer, so each call adds one
        // more child view.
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
                // Any load error switches to AdMob. adViewContainer was already made visible, so
                // both containers are then visible.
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

// -------------------------------Facebook Ads Banner-End---------------------------------------------------------------------------------------

    // ....................................Ad Mob InterstitialAdss-Start.............................................................................................

    private void interstitialAds(int ad_type) {
        Application application = new Application();
        // Same selection as showAds: 2 loads a Facebook interstitial, and 1 or any other value
        // loads an AdMob one.
        if (ad_type == 1) {
            application.interstitialAdsLoad(this);
        } else if (ad_type == 2) {
            application.fbAdsLoad(this);
        } else
            application.interstitialAdsLoad(this);
    }

// -------------------------------Ad Mob InterstitialAdss-End---------------------------------------------------------------------------------------


    @Override
    protected void onResume() {
        super.onResume();
        // Registers for connectivity callbacks each time the activity returns to the foreground;
        // onNetworkConnectionChanged ignores them.
        Application.getInstance().setConnectivityListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is routed through onBackPressed so it plays the same closing
        // transition.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the transition set in onCreate.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        this.finish();
    }

    @Override
    public void onPermissionResult(boolean isPermitted, boolean isPermanentlyDeclined, int whichApiCall, String permission) {
        // Result callback from MarshMallowPermission. A granted network permission moves on to the
        // storage checks. A denial acts only when it is permanent, by opening the settings dialog
        // with the pending action named in the message.
        switch (whichApiCall) {
            // internet / network state requests
            case MarshMallowPermission.INTERNET_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE:
                if (isPermitted) {
                    if (callFor.equals("SHARE") || callFor.equals("SAVE") || callFor.equals("WALLPAPER")) {
                        permissionForReadAndWrite();
                    }
                } else {
                    if (isPermanentlyDeclined) {

                        if (callFor.equals("SHARE")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "internet", "internet"));
                        } else if (callFor.equals("SAVE")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "internet", "internet"));
                        } else if (callFor.equals("WALLPAPER")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "internet", "internet"));
                        }
                    }
                }
                break;

            // read / write storage requests
            case MarshMallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (isPermitted) {
                    // A grant here calls savePhoto directly, whatever callFor holds. The download
                    // result still reaches onImageDownloaded, which acts only when callFor is
                    // SAVE.
                    savePhoto();
                } else {
                    if (isPermanentlyDeclined) {

                        if (callFor.equals("SHARE")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "stroage"));
                        } else if (callFor.equals("SAVE")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "storage", "stroage"));
                        } else if (callFor.equals("WALLPAPER")) {
                            showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "storage", "stroage"));
                        }
                    }
                }
                break;


        }
    }

    private void savePhoto() {
        // Download results come back through onImageDownloaded; the pending action and the title
        // are passed along with the URL.
        new ImageDownloader(ImagesSliderActivity.this, callFor, title).execute(photoUrl);

    }

    private void addDownload(String id) {
        // Reports the download only when the device is online; an offline save is not counted and
        // nothing retries it later.
        if (Connectivity.isConnected(ImagesSliderActivity.this)) {
            RequestMaker requestMaker = new RequestMaker();
            requestMaker.doCountDownload(ImagesSliderActivity.this, id);
        }
    }

    @Override
    public void onHttpPostResponse(JSONObject jsonObject, String httpurl) {
        Log.e("TAG", "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        // Only the "imgs" reply is parsed into Response. Any exception during parsing, including a
        // null httpurl, is caught and printed instead of being thrown.
        try {
            if (httpurl.equals("imgs")) {
                Gson gson = new Gson();
                Response data = gson.fromJson(jsonObject.toString(), Response.class);
                data.getSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageDownloaded(String filePath) {
        // A null path, or a file that does not exist, ends here without any message to the user.
        if (filePath != null && new File(filePath).exists()) {
            if (callFor.equals("SAVE")) {
                if (new File(filePath).exists()) {
                    // Asks the media scanner to index the file so that gallery apps can show it,
                    // then reports this photo's id to the download counter.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                    Toast.makeText(ImagesSliderActivity.this, "Photo Saved", Toast.LENGTH_SHORT).show();
                    addDownload(id);
                }

            }
        }
    }

    /**
     * Share runs only after Picasso delivers the bitmap. On a load failure nothing happens and the
     * user gets no message. Picasso holds its target weakly, so the field keeps it.
     */
    public void shareItem(String url) {
        Picasso.with(getApplicationContext()).load(url).into(shareTarget = new Target() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Runs only after the bitmap has loaded; the bitmap is written to a file first
                // because the share intent needs a Uri and cannot carry a bitmap.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                startActivity(Intent.createChooser(i, "Share Image"));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        });
    }


    /**
     * Writes the bitmap to a PNG named with the current time in the app's external Pictures
     * directory and returns a file Uri. If writing fails it returns null, and the share intent
     * then carries a null stream. Each share writes a new file. PNG is lossless, so the quality
     * value 90 has no effect.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(this.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public void setShare(int position) {
        // Sharing sets the action and starts the permission chain, but unlike save and wallpaper
        // it does not count toward the interstitial.
        callFor = "SHARE";

        this.position = position;
        permissionForInternet();
    }

    public void setSave(int position) {
        callFor = "SAVE";

        // Increment-then-compare, as in onCreate: with dpadscounter 3 and the counter at 2, this
        // save shows an interstitial first.
        SplashActivity.dpadscounterclick++;
        if (SplashActivity.dpadscounter == SplashActivity.dpadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.dpadscounterclick = 0;
        }

        this.position = position;
        permissionForInternet();
    }

    public void setWall(int position) {
        callFor = "WALLPAPER";

        // Counts toward the interstitial exactly as setSave does.
        SplashActivity.dpadscounterclick++;
        if (SplashActivity.dpadscounter == SplashActivity.dpadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.dpadscounterclick = 0;
        }

        this.position = position;
        permissionForInternet();

    }

    /**
     * Requests at most one permission per call and then returns. The answer resumes the chain in a
     * callback, and only when both network permissions are already held does it go straight on to
     * storage.
     */
    private void permissionForInternet() {
        MarshMallowPermission permission = new MarshMallowPermission(this);
        if (!permission.checkPermissionForInternet()) {
            permission.requestPermissionForInternet();
        } else if (!permission.checkPermissionforAccessNetWorkState()) {
            permission.requestPermissionForAccessNetWorkState();
        } else if (!permission.checkPermissionforAccessNetWorkState()) {
            permission.requestPermissionForAccessNetWorkState();
        } else {
            permissionForReadAndWrite();
        }
    }

    /**
     * Read is checked before write, so at most one storage request is outstanding. When both are
     * held, the pending action runs immediately: SHARE goes to shareItem and SAVE goes to
     * savePhoto.
     */
    public void permissionForReadAndWrite() {
        MarshMallowPermission permission = new MarshMallowPermission(this);
        if (!permission.checkPermissionForReadExternalStorage()) {
            permission.requestPermissionForReadExternalStorage();
        } else if (!permission.checkPermissionForWriteExternalStorage()) {
            permission.requestPermissionForWriteExternalStorage();
        } else {
            if (callFor.equals("SHARE")) {
                shareItem(photoUrl);
            } else if (callFor.equals("SAVE")) {
                savePhoto();
            }
        }
    }


    /**
     * An empty grantResults array, as from a cancelled request, falls to the denial branch, which
     * then does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // internet / network state requests
            case MarshMallowPermission.INTERNET_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE:
                // A network grant restarts the storage checks. After a denial with no rationale to
                // show, the chain still continues if the permission turns out to be held now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionForReadAndWrite();
                } else {
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            permissionForReadAndWrite();
                        }
                    }
                }
                break;
            // read / write storage requests
            case MarshMallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (callFor.equals("SHARE")) {
                        shareItem(photoUrl);
                    } else if (callFor.equals("SAVE")) {
                        savePhoto();
                    }
                } else {
                    // No rationale after a denial means the system will not ask the user again.
                    // Unless the permission is held after all, only the settings dialog is left.
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            permissionForReadAndWrite();
                        } else {
                            if (callFor.equals("SHARE")) {
                                showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "stroage"));
                            } else if (callFor.equals("SAVE")) {
                                showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "save photo", "storage", "stroage"));
                            } else if (callFor.equals("WALLPAPER")) {
                                showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "Set Wallpaper", "storage", "stroage"));
                            }
                        }
                    }

                }
                break;
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment takes this activity in its constructor and the photo URL in its
            // arguments; the "position" argument is always 1, whatever page is asked for.
            PlaceHolderFragment placeHolderFragment = new PlaceHolderFragment(ImagesSliderActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString("url", photoUrl);
            bundle.putInt("position", 1);
            placeHolderFragment.setArguments(bundle);
            return placeHolderFragment;
        }

        @Override
        public int getCount() {
            // Offers exactly one page, which always shows photoUrl.
            return 1;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
    }
}
