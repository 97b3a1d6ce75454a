/*
 * Shows a list of other apps fetched from a server, each row with an icon, a name, a rating and an
 * install button, together with Yes and No controls. onCreate wires up the controls and the
 * ListView, then starts the request and loads a banner ad chosen by SplashActivity.ad_type.
 * onHttpGetResponse parses the reply with Gson and refills moreAppList in place; this is the same
 * list the adapter reads, so a change notice is enough to redraw the rows. Tapping a row or its
 * install button opens that app's URL with ACTION_VIEW.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.httprequest.GetRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.MoreApp;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreAppActivity extends BaseActivity implements GetRequest.HttpGetResponsable {

    private static final String TAG = "MoreAppActivity";
    ListView lvmoreappp;
    /**
     * Card around the list. It is hidden when the reply has no apps or its success value is not 1.
     */
    CardView cvlistcntin;


    private MoreAppsListAdapter moreAppsListAdapter;
    /**
     * Created once and only cleared and refilled, never reassigned, so the adapter keeps pointing
     * at the current data.
     */
    private List<MoreApp> moreAppList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_app);

        findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes closes this activity and every activity below it in the same task.
                ActivityCompat.finishAffinity(MoreAppActivity.this);
            }
        });

        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No only goes back through onBackPressed.
                onBackPressed();
            }
        });

        lvmoreappp = findViewById(R.id.lvmoreappp);
        cvlistcntin = findViewById(R.id.cvlistcntin);

        moreAppsListAdapter = new MoreAppsListAdapter(this, moreAppList);


        lvmoreappp.setAdapter(moreAppsListAdapter);

        lvmoreappp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes moreAppList directly, which matches the adapter because both
                // read the same list.
                Uri uri = Uri.parse(moreAppList.get(i).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened activity out of the back stack once the user leaves
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app handles the flagged intent, it is sent again without the flags. It
                    // resolves the same, so when no app can open the link nothing opens.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppList.get(i).getUrl())));
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        // getMoreApp does nothing when offline, so the list stays empty and the card stays
        // visible.
        getMoreApp();
        showAds(SplashActivity.ad_type);
    }

    /**
     * Type 2 shows the Facebook banner; 1 and every other value show the Google banner.
     */
    private void showAds(int ad_type) {
        if(ad_type==1){
            loadBannerAd();
        }else if(ad_type==2){
            fbBanner();
        }else {
            loadBannerAd();
        }
    }
    protected void loadBannerAd()
    {
        AdView mAdView=findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * When the Facebook banner fails to load, onError falls back to the Google banner.
     */
    public void fbBanner(){
        RelativeLayout relative_add=findViewById(R.id.adViewContainer);
        relative_add.setVisibility(View.VISIBLE);
        com.facebook.ads.AdView adView=new com.facebook.ads.AdView(this,getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        relative_add.addView(adView);
        adView.setAdListener(new AdListener() {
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
        // request to load an ad.
        adView.loadAd();
    }

    private void getMoreApp(){

        // With no connection nothing is sent and, unlike the memes screen, no error dialog
        // appears.
        if(Connectivity.isConnected(MoreAppActivity.this)){
            RequestMaker requestMaker=new RequestMaker();
            // Passes this activity as the receiver for the GET reply, which arrives in
            // onHttpGetResponse.
            requestMaker.doGetMoreApp(this);
        }
    }

    @Override
    public void onHttpGetResponse(JSONObject response, String tag) {

        try {
            // Only the moreapp tag is handled.
            if (tag.equals("moreapp")){
                // The JSONObject goes through toString so that Gson can map it onto Response. Any
                // exception here or below is only printed.
                Response mResponse = new Gson().fromJson(response.toString(), Response.class);
                if(mResponse.getSuccess()==1){
                    if (mResponse.getMoreApps() != null && mResponse.getMoreApps().size() > 0){
                        // Clearing before addAll replaces the earlier entries rather than
                        // appending to them.
                        moreAppList.clear();
                        moreAppList.addAll(mResponse.getMoreApps());
                        

                        if (moreAppList != null && moreAppList.size() > 0) {
                            moreAppsListAdapter.notifyDataSetChanged();
                        }

                    }else{
                        // A missing or empty app list hides the card.
                        cvlistcntin.setVisibility(View.GONE);
                    }
                }else {
                    cvlistcntin.setVisibility(View.GONE);
                }



            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * A list-backed adapter whose count and items come from the list passed to its constructor.
     */
    public class MoreAppsListAdapter extends BaseAdapter {

        private List<MoreApp> listImages;
        private Context context;
        private LayoutInflater mLayoutInflater;

        public MoreAppsListAdapter(Context context, List<MoreApp> listImages) {
            this.context = context;
            this.listImages = listImages;
            this.mLayoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listImages.size();
        }

        @Override
        public Object getItem(int i) {
            return listImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup parent) {

            // A new row is inflated on every call and the view argument is not reused, so each row
            // gets fresh bindings.
            View row = mLayoutInflater.inflate(
                    R.layout.more_app_layout, parent, false);

            Button btn_install = row.findViewById(R.id.btn_install);
            ImageView iv_appicon = row.findViewById(R.id.iv_appicon);
            TextView txt_name = row.findViewById(R.id.txt_name);

            RatingBar ratingBar = row.findViewById(R.id.ratingBar);
           // Reads from moreAppList, the same list object the adapter was given.
           final MoreApp moreApp = moreAppList.get(i);

            // getRate is cast to float because setRating takes a float.
            ratingBar.setRating((float) moreApp.getRate());
            txt_name.setText(moreApp.getName());
            // Picasso loads the icon from its URL into the row's ImageView.
            Picasso.with(context).load(moreApp.getImage()).into(iv_appicon);

            // Uses the same open-and-retry steps as the row click, started from the adapter's
            // context.
            btn_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri uri = Uri.parse(moreApp.getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreApp.getUrl())));
                        } catch (ActivityNotFoundException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
            return row;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after super.onBackPressed.
        finish();
    }
}
