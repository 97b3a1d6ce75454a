/*
 * Shows the images of one category in a two-column grid, using the "id" and "name" intent extras.
 * Setup wires the toolbar, a swipe-to-refresh that only reshuffles the images already loaded, and
 * an adapter that reads the same list the activity fills. It then requests the images, shows a
 * banner ad, and shows an interstitial on every dpadscounter-th opening. The server reply comes
 * back through onHttpPostResponse, which replaces the list contents and refreshes the grid.
 * Tapping an image opens ImagesSliderActivity with the title, image URL and id.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Images;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.views.JumpingBeans;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CategoryImageActivity extends BaseActivity implements PostRequest.HttpPostResponsable {
    private static final String TAG = CategoryImageActivity.class.getSimpleName();

    LinearLayout lnrmain;
    GridView gvDpImage;
    GvDpImageListAdapter gvDpImageListAdapter;
    /**
     * The adapter holds this same list object, so updates must change it in place (clear, addAll,
     * shuffle) rather than assign a new list.
     */
    private List<Images> listImages = new ArrayList<>();
    /**
     * getImageList shows the loader only while this equals 1.
     */
    private int count = 1;
    SwipeRefreshLayout mySwipeRefreshLayout;
    private ProgressBar pb_loader;

    /**
     * categoryType comes from the "id" extra and is sent with the request; name comes from the
     * "name" extra and is used as the title and to choose the category id.
     */
    String categoryType, name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getIntent().getExtras();
        // Without extras there is no category to show, so the activity closes before any layout is
        // set.
        if (bundle == null) {
            finish();
            return;
        }


        categoryType = bundle.getString("id");
        name = bundle.getString("name");

        setContentView(R.layout.activity_category_image);
        setupToolbar(name, true);

        Log.e(TAG, "onCreate: " + categoryType + name);
        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // Refresh does not hit the server: it reorders the images already loaded
                        // and stops the spinner in both branches.
                        if (listImages != null) {

                            gvDpImageListAdapter.notifyDataSetChanged();
                            Collections.shuffle(listImages);
                            mySwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );


        lnrmain = findViewById(R.id.lnrmain);
        gvDpImage = findViewById(R.id.gvDpImage);
        gvDpImage.setVisibility(View.VISIBLE);
        pb_loader = findViewById(R.id.pb_loader);

        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

        pb_loader.setVisibility(View.VISIBLE);
        gvDpImage.setNumColumns(2);
        gvDpImageListAdapter = new GvDpImageListAdapter(CategoryImageActivity.this, listImages);
        gvDpImage.setAdapter(gvDpImageListAdapter);

        gvDpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,    int position, long l) {
                Intent i = new Intent(CategoryImageActivity.this, ImagesSliderActivity.class);
                i.putExtra("title", name);
                i.putExtra("photo", listImages.get(position).getScreenshot());
                i.putExtra("id", listImages.get(position).getId());
                startActivity(i);

            }
        });

        // Only the exact name "Latest Couple Pose" requests category 1; any other name requests
        // 11, with categoryType sent in both cases.
        if (name.equals("Latest Couple Pose")) {

            getImageList(Application.latest);
        } else {
            getImageList(Application.pose);

        }


        showAds(SplashActivity.ad_type);

        // The click counter is static and shared across openings. With dpadscounter 3, the third
        // opening shows an interstitial and the counter goes back to 0.
        SplashActivity.dpadscounterclick++;
        if (SplashActivity.dpadscounter == SplashActivity.dpadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.dpadscounterclick = 0;
        }


    }

    /**
     * Type 2 uses Facebook; 1 and any other value use Google. The ad methods take everything from
     * the passed activity and their own locals.
     */
    private void interstitialAds(int type) {
        Application ads = new Application();
        if (type == 1) {
            ads.interstitialAdsLoad(this);
        } else if (type == 2) {
            ads.fbAdsLoad(this);
        } else {
            ads.interstitialAdsLoad(this);
        }
    }

    /**
     * Same mapping as interstitialAds: type 2 gives the Facebook banner, and every other value
     * gives the Google banner in ad_view.
     */
    private void showAds(int type) {

        if (type == 1) {
            loadBannerAd();
        } else if (type == 2) {
            fbBanner();
        } else {
            loadBannerAd();
        }
    }

    protected void loadBannerAd() {
        AdView mAdView = findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Adds a Facebook banner to adViewContainer. If it reports an error, the Google banner in
     * ad_view is loaded instead, and the container stays visible.
     */
    public void fbBanner() {
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);

        adContainer.addView(adView);
        adView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                loadBannerAd();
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
        });
        adView.loadAd();

    }




    /**
     * Always asks for page 1 of the category. Offline, no request is sent and the loader is
     * hidden, leaving the grid as it was.
     */
    public void getImageList(int cat_id) {
        if (Connectivity.isConnected(this)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            // This activity implements HttpPostResponsable and is passed in, so the reply arrives
            // in onHttpPostResponse.
            new RequestMaker().doGetCateImages(this, cat_id, categoryType, 1);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpPostResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {

            // Only replies tagged "cateWsimg" are handled; others just hide the loader.
            if (httpurl.equals("cateWsimg")) {
                Response responseObject = new Gson().fromJson(jsonObject.toString(), Response.class);
                // A null, missing or empty image list keeps the images already shown.
                if (responseObject != null && responseObject.getFinal() != null && responseObject.getFinal().size() > 0) {
                    listImages.clear();
                    listImages.addAll(responseObject.getFinal());
                    Collections.shuffle(listImages);
                    gvDpImageListAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            // Parse or network-shape errors are only logged, and finally hides the loader on every
            // path.
            e.printStackTrace();
        } finally {
            pb_loader.setVisibility(View.GONE);
        }
    }


    /**
     * Static, so it holds no activity reference beyond the context passed in; it reads the list
     * given at construction.
     */
    public static class GvDpImageListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mLayoutInflater;
        private List<Images> listImages;

        public GvDpImageListAdapter(Context context, List<Images> listimages) {
            this.context = context;
            this.listImages = listimages;
            mLayoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int position) {
            return listImages.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on every call, so no loading state carries over from a
            // recycled view.
            final View view = mLayoutInflater.inflate(R.layout.listitem_images, viewGroup, false);

            RelativeLayout rlwall = view.findViewById(R.id.rlwall);
            rlwall.setVisibility(View.VISIBLE);
            AppCompatImageView ivDpImage = view.findViewById(R.id.ivDpimage);

            // The counts are random and redrawn on every bind: views fall in 5000..100000
            // (nextInt(95001) + 5000) and likes in 100..10000 (nextInt(9901) + 100).
            Random ran = new Random();
            int randomViews = ran.nextInt(100000 - 5000 + 1) + 5000;
            int like = ran.nextInt(10000 - 100 + 1) + 100;

            // The view with id tv_download shows the like count.
            TextView tvLike = view.findViewById(R.id.tv_download);
            TextView tvView = view.findViewById(R.id.tv_view);

            tvLike.setText(String.valueOf(like));
            tvView.setText(String.valueOf(randomViews));


            final TextView txtjumpingdots = view.findViewById(R.id.txtjumpingdots);
            // create a JumpingBeans 's instance
            final JumpingBeans jumpingBeans = JumpingBeans.with(txtjumpingdots).appendJumpingDots().build();

            final ProgressBar mProgressBar = view.findViewById(R.id.progress);
            mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

            // Loads the screenshot URL cropped to 210 × 210. Both callbacks stop the dots and hide
            // the spinner, so a failed image also clears the loading state.
            Picasso.with(context)
                    .load(listImages.get(position).getScreenshot())
                    .resize(210, 210)
                    .centerCrop()
                    .into(ivDpImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            jumpingBeans.stopJumping();
                            txtjumpingdots.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            jumpingBeans.stopJumping();
                            txtjumpingdots.setVisibility(View.GONE);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

            return view;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is the up arrow enabled by setupToolbar(name, true).
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the fade-in and push-right animations as this screen closes, replacing the default
        // exit transition.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        finish();
    }
}
