/*
 * Home screen that links to the app's other screens and shows a row of latest images plus ads.
 * onCreate wires each menu button to its screen, fills the public static configuration strings
 * from resources, and then starts three independent asynchronous jobs: a "moreapp" GET, a
 * "todaydp" POST for the latest images, and a native ad load. Network results come back through
 * onHttpGetResponse and onHttpPostResponse and are told apart by their httpurl tag. The moreapp
 * result sets the static ad fields, picks a banner network and may pop up an offer dialog, while
 * the todaydp result is parsed, shuffled and shown as up to 25 rows. The quotes button runs a
 * permission chain (internet, network state, then storage) that onRequestPermissionsResult
 * resumes; it ends in StatusListActivity.
 */
package com.norvolio.prewedding.couple.photos;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.httprequest.GetRequest;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Images;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.status.StatusListActivity;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.utility.ConnectivityReceiver;
import com.norvolio.prewedding.couple.photos.utility.MarshMallowPermission;
import com.norvolio.prewedding.couple.photos.views.JumpingBeans;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements GetRequest.HttpGetResponsable, PostRequest.HttpPostResponsable, ConnectivityReceiver.ConnectivityReceiverListener {
    public static String SHARE_TEXT = "To View More Pre-wedding poses Ideas and use this poses in our pre-wedding photoshoot download our Android App  :- https://play.google.com/store/apps/details?id=";
    public static String ACCOUNT_NAME = "Sample Publisher";
    public static String DIRECTORY_NAME = "Pre Wedding Pose";
    public static String DIRECTORY_MEMES = "Memes";
    public static String DIRECTORY_WALLPAPER = "Wallpaper";
    private static final String TAG = "SplashActivity";

    /**
     * These static strings stay null until onCreate assigns them from resources, so any reader
     * must run after this activity has been created.
     */
    public static String file_name, define, db_name, file, data, dbu_type, task, dbu_id, quotesfile, db_file, db_trendingfile;
    public static String tsk_no = "getCat", url = "http://www.imagehost.example/wallpaper/categories/";
    /**
     * The first three are filled only from a successful moreapp response; until then they hold the
     * static int default of 0.
     */
    public static int ad_type, dpadscounter, quotesadscounter, dpadscounterclick, quotesadscounterclick;
    LinearLayout lnr_todaydp;

    /**
     * Typed as Object because it is filled from the parsed response list; setTodayDP casts each
     * entry to Images.
     */
    private List<Object> listTodayDP = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must be set before db_name is built further down, since db_name is the lbl_data string
        // followed by this value.
        file_name = "samplehost.";
        define = getString(R.string.define);

        lnr_todaydp = findViewById(R.id.lnr_todaydp);
        findViewById(R.id.tv_dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iLatest = new Intent(SplashActivity.this, MainActivity.class);

                startActivity(iLatest);
            }
        });

        findViewById(R.id.tv_quotes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionForInternet();
            }
        });
        findViewById(R.id.tv_memes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MemesActivity.class));
            }
        });
        findViewById(R.id.tv_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, WallpaperActivity.class));
            }
        });
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MoreAppActivity.class));
            }
        });

        findViewById(R.id.btn_todaydpseeall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iLatest = new Intent(SplashActivity.this, CategoryImageActivity.class);
                iLatest.putExtra("id", "1");
                iLatest.putExtra("name", "Latest Couple Pose");

                startActivity(iLatest);
            }
        });
        findViewById(R.id.tv_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.rateApp(SplashActivity.this.getPackageName());
            }
        });
        findViewById(R.id.tv_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.moreApp();
            }
        });

        db_name = getString(R.string.lbl_data) + file_name;
        file = getString(R.string.file);
        // The order matters: data is built from db_name, which was just built from file_name.
        data = db_name + file;
        dbu_id = getString(R.string.uid);
        dbu_type = getString(R.string.dbu_type);
        quotesfile = getString(R.string.quotesfile);
        task = getString(R.string.task);
        db_file = getString(R.string.getMedias);
        db_trendingfile = getString(R.string.getTrendingMedias);

        // All three calls return at once; their results arrive later through the HTTP callbacks
        // and the ad listener, in no fixed order.
        getMoreApp();
        doGetTodayDP();
        loadNativeAd();
    }

    private void getMoreApp() {
        // When offline this quietly skips the request, so only doGetTodayDP shows the connection
        // dialog and the user sees one dialog, not two.
        if (Connectivity.isConnected(SplashActivity.this)) {
            new RequestMaker().doGetMoreApp(SplashActivity.this);
        }
    }

    public void doGetTodayDP() {
        if (Connectivity.isConnected(this)) {
            // Asks for page 1 of the list held in Application.latest. The reply is handled in
            // onHttpPostResponse under the tag todaydp, the only POST tag this class acts on.
            new RequestMaker().getTodayDP(SplashActivity.this, Application.latest, 1);
        } else {
            // The dialog's OK button finishes this activity, so going offline at launch closes the
            // home screen.
            connectionError();
        }
    }

    private void loadNativeAd() {

        // The placement id comes from the fb_native string resource. The ad object is final so the
        // listener below can compare it with the ad it is handed.
        final NativeAd nativeAd = new NativeAd(this, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (nativeAd == null || nativeAd != ad) {
                    // Leaves the layout untouched for any ad other than the one created in this
                    // call.
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    private void inflateAd(NativeAd nativeAd) {

        // Clears any earlier view binding before new views are registered at the end of this
        // method.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false and then added by hand, so the container's layout
        // params are used but the returned view is the LinearLayout itself and can be cast.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, nativeAdLayout);
        // Emptied first so that repeated inflation leaves exactly one AdChoices icon, placed at
        // index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);


        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole adView is registered together with its media and icon views, but only the
        // title and the call-to-action button are passed as clickable.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    public SplashActivity connectionError() {

        // Built on this activity. The single OK button closes the activity rather than just the
        // dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this).create();

        alertDialog.setTitle("Connection Error!");
        alertDialog.setMessage("Please check your internet connection");
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
        return null;
    }

    @Override
    public void onHttpGetResponse(JSONObject response, String httpurl) {
        // Logged at error level so the raw response shows up even under strict log filters.
        Log.e(TAG, "onHttpGetResponse() called with: jsonObject = [" + response + "], httpurl = [" + httpurl + "]");
        try {
            // Only the moreapp tag is handled here; a GET result under any other tag is logged and
            // ignored.
            if (httpurl.equals("moreapp")) {
                try {
                    // Every key below is read before anything is shown. If one of them is missing,
                    // a JSONException jumps to the catch, so neither the banner nor the offer
                    // appears, even though fields already read (for example ad_type) have been
                    // updated.
                    if (response.getInt("success") == 1) {
                        ad_type = response.getInt("preweedding_pose_type_ads");
                        dpadscounter = response.getInt("preweedding_pose_dp_counter_total_ads");
                        quotesadscounter = response.getInt("preweedding_pose_quotes_counter_total_ads");
                        final String offerstatus = response.getString("preweedding_pose_offerstatus");
                        final String offerimage = response.getString("preweedding_pose_offer_image");
                        final String offerlink = response.getString("preweedding_pose_offer_link");
                        // The banner is chosen before the offer check, so it loads whether or not
                        // the offer dialog opens.
                        showAds(ad_type);
                        // Compared ignoring case, so "on", "ON" and "On" all show the offer.
                        if (offerstatus.equalsIgnoreCase("on")) {
                            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(SplashActivity.this);
                            LayoutInflater inflater = (LayoutInflater) SplashActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                            // The offer layout provides the image view and an install button that
                            // opens offerlink through rateUs.
                            View layout = inflater.inflate(R.layout.layout_display_full_image, (ViewGroup) findViewById(R.id.llFullImage));
                            final ImageView ivfullimage = layout.findViewById(R.id.iv_fullimg);
                            Button btn = layout.findViewById(R.id.btn_install);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rateUs(offerlink);
                                }
                            });
                            // Picasso loads the image asynchronously, so the dialog may appear
                            // before the picture is filled in.
                            Picasso.with(SplashActivity.this).load(offerimage).into(ivfullimage);
                            alertDialog.setView(layout);
                            alertDialog.create();
                            alertDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpPostResponse(JSONObject response, String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + response + "], httpurl = [" + httpurl + "]");
        try {

            if (httpurl.equals("todaydp")) {
                // Gson maps the whole JSON body onto Response; getFinal supplies the list of
                // entries.
                Response mResData = new Gson().fromJson(response.toString(), Response.class);
                if (mResData != null) {
                    // Clearing first means a second todaydp reply replaces the list contents
                    // instead of adding to them.
                    listTodayDP.clear();
                    listTodayDP.addAll(mResData.getFinal());
                    // Shuffled before rendering, so which entries land in the first 25 rows
                    // changes between launches.
                    Collections.shuffle(listTodayDP);
                    setTodayDP();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a row for each of the first 25 entries of the shuffled list, or for every entry of
     * a shorter list. Rows are appended to lnr_todaydp.
     */
    private void setTodayDP() {
        final LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        int listSize = listTodayDP.size();
        // Stops at whichever is smaller, 25 or the list size: 40 entries give 25 rows and 10
        // entries give 10 rows.
        for (int i = 0; i < 25 && i < listSize; i++) {
            View mView = li.inflate(R.layout.horizontal_scrl_dp_layout, null, false);
            Object mData = listTodayDP.get(i);
            Images vd = null;
            if (mData instanceof Images) {
                vd = (Images) mData;
            }

            // Initialize the Views
            TextView tvDownload = mView.findViewById(R.id.tv_download);
            TextView tvView = mView.findViewById(R.id.tv_view);
            // nextInt(95001) returns 0 to 95000, so adding 5000 gives a view count from 5000 to
            // 100000 inclusive. The download count is worked out the same way and runs from 100 to
            // 10000.
            int randomview = new Random().nextInt((100000 - 5000) + 1) + 5000;
            tvDownload.setText(String.valueOf((new Random().nextInt((10000 - 100) + 1) + 100)));
            tvView.setText(String.valueOf(randomview));
            AppCompatImageView ivImage = mView.findViewById(R.id.ivDpimage);
            final TextView txtjumpingdots = mView.findViewById(R.id.txtjumpingdots);
            // Animated dots show on each row while its image loads and are stopped in the Picasso
            // callback.
            final JumpingBeans jumpingBeans = JumpingBeans.with(txtjumpingdots)
                    .appendJumpingDots()
                    .build();
            final ProgressBar progressBar = mView.findViewById(R.id.progress);
            // Tints the spinner with colorPrimary using SRC_IN, which keeps the spinner's shape
            // and replaces its colour.
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SplashActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            // Both the success and the error callback stop the dots and hide the spinner, so a
            // failed load leaves the row with no loading indicator and no image.
            Picasso.with(this).load(vd.getScreenshot()).into(ivImage, new Callback() {
                @Override
                public void onSuccess() {
                    jumpingBeans.stopJumping();
                    txtjumpingdots.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    jumpingBeans.stopJumping();
                    txtjumpingdots.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            });

            // A final copy is needed because the click listener, an anonymous class, captures it.
            final Images finalVd = vd;
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, ImagesSliderActivity.class);
                    intent.putExtra("title", "Latest Couple Pose");
                    intent.putExtra("photo", finalVd.getScreenshot());
                    // The slider screen receives the fixed title, the screenshot address and the
                    // entry's id.
                    intent.putExtra("id", finalVd.getId());
                    SplashActivity.this.startActivity(intent);
                }
            });
            // Rows are appended and earlier rows are never removed, so a second call adds rows
            // after the existing ones.
            lnr_todaydp.addView(mView);
        }
    }

    public void rateUs(String url) {
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the target out of the back stack, and NEW_DOCUMENT with MULTIPLE_TASK
        // opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Retries the same link as a plain view intent, without the flags. It resolves the
            // same, so when no app can open the link nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void showAds(int ad_type) {
        // ad_type 1 picks the AdMob banner and 2 picks the Facebook banner. Any other value,
        // including the default 0, also falls back to AdMob.
        if (ad_type == 1) {
            loadBannerAd();
        } else if (ad_type == 2) {
            fbBanner();
        } else {
            loadBannerAd();
        }
    }

    protected void loadBannerAd() {
        AdView mAdView = findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        final com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void fbBanner() {
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        // A 50dp-high Facebook banner using the fb_banner placement id, added to the container
        // before it loads.
        com.facebook.ads.AdView mAdView = new com.facebook.ads.AdView(SplashActivity.this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(mAdView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a Facebook load error the AdMob banner is loaded as well; the Facebook
                // container stays visible.
                SplashActivity.this.loadBannerAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        mAdView.setAdListener(adListener);
        mAdView.loadAd();
    }

    private void permissionForInternet() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        // Each check that fails sends one permission request and stops. The chain goes on only
        // after onRequestPermissionsResult calls permissionForReadAndWrite.
        if (!marshMallowPermission.checkPermissionForInternet()) {
            marshMallowPermission.requestPermissionForInternet();
        } else {
            if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
                marshMallowPermission.requestPermissionForAccessNetWorkState();
            } else {
                if (!marshMallowPermission.checkPermissionforAccessNetWorkState()) {
                    marshMallowPermission.requestPermissionForAccessNetWorkState();
                } else {
                    // Reached only when both network permissions are already held; then the
                    // storage checks run next.
                    permissionForReadAndWrite();
                }

            }
        }
    }

    public void permissionForReadAndWrite() {
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
            marshMallowPermission.requestPermissionForReadExternalStorage();
        } else {
            if (!marshMallowPermission.checkPermissionForWriteExternalStorage()) {
                marshMallowPermission.requestPermissionForWriteExternalStorage();
            } else {
                // With both storage permissions held, this goes straight to the status list.
                Intent i = new Intent(SplashActivity.this, StatusListActivity.class);
                startActivity(i);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two switches are independent: the first one's break leaves only that switch, and the
        // second switch is still checked.
        switch (requestCode) {
            case MarshMallowPermission.INTERNET_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionForReadAndWrite();
                } else {
                    // When a rationale can still be shown, the user has not refused for good, so
                    // nothing further happens here; nor after a cancelled request.
                    if (permissions.length == 0 || ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]))
                        return;
                    // Reached only when the user has refused for good. The chain goes on only if
                    // the permission is still held anyway; otherwise nothing happens.
                    if (ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                        permissionForReadAndWrite();
                    }
                }
                break;
        }
        switch (requestCode) {
            case MarshMallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    Intent i = new Intent(SplashActivity.this, StatusListActivity.class);
                    startActivity(i);
                } else {
                    // The three arguments fill the placeholders of the
                    // msg_dialog_settings_internet string.
                    showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "share photo", "storage", "stroage"));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume, so this activity becomes the application's connectivity
        // listener each time it comes to the front.
        Application.getInstance().setConnectivityListener(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    private void rateApp(String packageName) {
        // Tries the market scheme first, which opens the Play Store app for this package.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            SplashActivity.this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback is not wrapped in its own try, so a device with no browser throws
            // ActivityNotFoundException from here.
            SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called directly instead of super.onBackPressed, so pressing back always closes
        // this activity.
        finish();
    }

    private void moreApp() {
        // Searches the store for apps by the publisher named in ACCOUNT_NAME, and falls back to
        // the store's web search if no app handles the market scheme.
        Uri uri = Uri.parse("market://search?q=pub:" + ACCOUNT_NAME);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            SplashActivity.this.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            SplashActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + SplashActivity.ACCOUNT_NAME)));
        }
    }
}
