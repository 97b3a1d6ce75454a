/*
 * Shows a one-column list of meme images fetched from a server and lets the user save one of them
 * to external storage. onCreate starts the memes request, sets up the list adapter and loads
 * interstitial and banner ads chosen by SplashActivity.ad_type. onHttpPostResponse turns each JSON
 * entry into a PhotoDetail in memesDataList and hands that list to the adapter. A save starts at
 * memesDownload, which records the index in position and walks the permission checks. Once storage
 * access is granted, saveMemes passes that entry's URL to the MemesDownloader task, which writes a
 * JPEG and asks the media scanner to index it.
 */
package com.norvolio.prewedding.couple.photos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvolio.prewedding.couple.photos.adapter.MemesListRecylviewAdapter;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.PhotoDetail;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.utility.MarshMallowPermission;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the memes reply through the PostRequest.HttpPostResponsable callback,
 * onHttpPostResponse.
 */
public class MemesActivity extends BaseActivity implements PostRequest.HttpPostResponsable{

    private static final String TAG = "MemesActivity";
    private RecyclerView recyclerView;
    private ProgressBar pb_loader;
    /**
     * Holds only PhotoDetail objects, in shuffled order; saveMemes casts entries back and indexes
     * it with position.
     */
    private List<Object> memesDataList = new ArrayList<>();
    MemesListRecylviewAdapter memesListRecylviewAdapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Index of the meme chosen for saving. memesDownload sets it and saveMemes reads it later,
     * after the permission callbacks, which carry no index of their own.
     */
    int position;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mames);
        overridePendingTransition(R.anim.pull_left_activity, R.anim.fade_out_activity);
        setupToolbar("Memes",true);
        recyclerView = findViewById(R.id.recycler);
        pb_loader=findViewById(R.id.pb_loader);
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.GONE);

        mySwipeRefreshLayout = this.findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull to refresh only redraws the current list and sends no new
                        // request; the spinner is stopped in both branches.
                        if (memesDataList != null){
                            memesListRecylviewAdapter.notifyDataSetChanged();
                            mySwipeRefreshLayout.setRefreshing(false);
                        }else{
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        doGetMemes();
        memesListRecylviewAdapter = new MemesListRecylviewAdapter();
        // A grid with a span count of 1 lays the items out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // set the adapter to the recycler view
        recyclerView.setAdapter(memesListRecylviewAdapter);
        // Both ad calls read the type chosen in SplashActivity: 2 selects the Facebook calls and
        // any other value selects the Google calls.
        interstitialAds(SplashActivity.ad_type);
        showAds(SplashActivity.ad_type);
    }
    public void doGetMemes() {
        // With no connection, no request is sent and the error dialog is shown instead.
        if(Connectivity.isConnected(MemesActivity.this)){
            RequestMaker requestMaker=new RequestMaker();
            // Passes this activity as the receiver of the reply, which comes back through
            // onHttpPostResponse.
            requestMaker.doGetMemes(this,1);
        }else {
            connectionError();

        }

    }

    /**
     * The dialog's OK button finishes the activity, so the screen closes when no connection is
     * found.
     */
    public MemesActivity connectionError() {
        AlertDialog alertDialog = new AlertDialog.Builder(MemesActivity.this).create();
        alertDialog.setTitle("Connection Error!");
        alertDialog.setMessage("Please check your internet connection");
        alertDialog.setIcon(R.drawable.ic_warning);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                finish();
            }
        });

// Showing Alert Message
        alertDialog.show();
        return null;
    }

    @Override
    public void onHttpPostResponse(JSONObject response, String tag) {
        try {

            // Only the memes tag is handled. Any other tag, or a success value other than 1,
            // leaves the list unchanged.
            if (tag.equals("memes")) {
                if (response.getInt("success") == 1) {
                    JSONArray jsonArray = response.getJSONArray("response");
                    int total = jsonArray.length();
                    // Each entry needs id, title and media_url. A missing key throws
                    // JSONException, which ends the loop; entries added before that stay in
                    // memesDataList but are not passed to the adapter.
                    for (int i = 0; i < total; i++) {
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        PhotoDetail photoDetail=new PhotoDetail();
                        photoDetail.setPid(object.getString("id"));
                        photoDetail.setTitle(object.getString("title"));
                        photoDetail.setPhoto(object.getString("media_url"));
                        // Each new entry starts with its download value set to 0.
                        photoDetail.setDownload(0);
                        memesDataList.add(photoDetail);
                        // The whole list is reshuffled after every add, so the final order is
                        // random, and position later indexes this shuffled order.
                        Collections.shuffle(memesDataList);
                    }
                    memesListRecylviewAdapter.addall(memesDataList, this);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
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
    /**
     * Makes the Google banner view visible and requests an ad with a default AdRequest. fbBanner
     * also calls it as a fallback.
     */
    protected void loadBannerAd()
    {
        AdView mAdView=findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    /**
     * Adds a Facebook banner with a height of 50 to adViewContainer. If it fails to load, onError
     * falls back to the Google banner, so both containers can end up visible.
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
    /**
     * Type 2 goes to fbAdsLoad and any other value to interstitialAdsLoad; each is called on a new
     * Application instance and given this activity.
     */
    private void interstitialAds(int ad_type) {
        Application application=new Application();
        if (ad_type==1){
            application.interstitialAdsLoad(this);
        }else if (ad_type==2){
            application.fbAdsLoad(this);
        }else {
            application.interstitialAdsLoad(this);
        }
    }

    /**
     * First step of the save flow. It requests the first missing permission out of internet and
     * network state, or moves on to the storage checks when both are held. A request ends this
     * call, and the chain resumes in onRequestPermissionsResult.
     */
    public void permissionForInternet() {
        MarshMallowPermission networkPermission=new MarshMallowPermission(this);
        if (!networkPermission.checkPermissionForInternet()){
            networkPermission.requestPermissionForInternet();
        }else if (!networkPermission.checkPermissionforAccessNetWorkState()){
            networkPermission.requestPermissionForAccessNetWorkState();
        }else if (!networkPermission.checkPermissionforAccessNetWorkState()){
            networkPermission.requestPermissionForAccessNetWorkState();
        }else {
            permissionForReadAndWrite();
        }
    }

    /**
     * Requests read storage first, then write storage, one per call. Only when both are already
     * held does it call saveMemes directly.
     */
    public void permissionForReadAndWrite() {
        MarshMallowPermission permission=new MarshMallowPermission(this);
        if (!permission.checkPermissionForReadExternalStorage()){
            permission.requestPermissionForReadExternalStorage();
        }else if (!permission.checkPermissionForWriteExternalStorage()){
            permission.requestPermissionForWriteExternalStorage();
        }else {
            saveMemes();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each request code continues the chain from the step after the one it answered: network
        // codes go on to storage, and storage codes go on to the save.
        switch (requestCode) {
            case MarshMallowPermission.INTERNET_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.ACCESS_NETWORK_STATE_PERMISSION_REQUEST_CODE:{
                if (grantResults.length> 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    permissionForReadAndWrite();
                }
                else
                {
                    // On a denied result the chain still goes on when no rationale is due and the
                    // permission turns out to be held.
                    if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
                            && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED){
                        permissionForReadAndWrite();
                    }
                }
            }break;
            case MarshMallowPermission.READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
            case MarshMallowPermission.WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:{
                if (grantResults.length> 0
                        && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    saveMemes();
                }
                else {
                    // A storage denial shows a settings dialog whose message fills the format
                    // string with three text arguments.
                    showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet),"share photo","storage","stroage"));
                }
            }break;
        }
    }
    /**
     * Stores the index before the permission chain starts, because the chain may continue in a
     * callback that has no index.
     */
    public void memesDownload(int position) {
        this.position=position;
        permissionForInternet();
    }

    public void saveMemes() {
        // The entry is cast to PhotoDetail, the only type onHttpPostResponse adds.
        String imageUrl=((PhotoDetail)memesDataList.get(position)).getPhoto();
        // The SAVE type makes the task write into the memes folder under the app's directory on
        // external storage.
        MemesDownloader memeDownloadAsync = new MemesDownloader(MemesActivity.this, "SAVE");
        memeDownloadAsync.execute(imageUrl);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed to get its exit animation; super is still called
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super.onBackPressed, just before finish.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        finish();
    }

    /**
     * Downloads one image off the main thread, re-encodes it as JPEG and returns the saved file
     * path, or null on any failure. Being non-static, it belongs to the enclosing activity.
     */
    public class MemesDownloader extends AsyncTask<String, Void, String> {

        private static final String TAG = "MemesDownloader";

        private Context context;
        private String type;

        public MemesDownloader(Context context, String type) {
            this.context = context;
            this.type = type;
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.e(TAG, "doInBackground: ");
            try {
                // A null or empty URL returns null before any network work is done.
                if (strings[0] != null && !strings[0].equals("")) {
                    URL imageUrl = new URL(strings[0]);
                    InputStream in = imageUrl.openConnection().getInputStream();
                    // decodeStream returns null for data it cannot decode; compress then throws,
                    // and the catch below returns null.
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();

                    String mFilePath = null;
                    // Any type other than SAVE leaves mFilePath null, and File(null, name) then
                    // resolves the bare file name.
                    if (type.equals("SAVE")){
                        String root = android.os.Environment.getExternalStorageDirectory().toString() + File.separator + SplashActivity.DIRECTORY_NAME
                                + File.separator + SplashActivity.DIRECTORY_MEMES;

                        File myDir = new File(root);
                        // mkdirs creates any missing parent folders. Its result is not checked, so
                        // a failure here shows up only when the output stream opens.
                        myDir.mkdirs();

                        mFilePath = root + File.separator;

                    }

                    // For example, a clock value of 1000 gives the name 1000IMG_FD.jpeg.
                    String new_file = System.currentTimeMillis() + "IMG_FD.jpeg";
                    File sampleFile = new File(mFilePath, new_file);
                    //to check file exist or not
                    if (sampleFile.exists()) {
                        // A file that already has this name is replaced.
                        sampleFile.delete();
                    }

                    // Quality 100 is the highest JPEG setting. Try-with-resources closes the
                    // stream even when compress or flush throws.
                    try (OutputStream output = new FileOutputStream(sampleFile)) {
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
                        output.flush();
                    }

                    // The returned path is what onPostExecute hands to the media scanner.
                    if (sampleFile.exists()) {
                        Log.e(TAG, "doInBackground: existed");
                        return sampleFile.getPath();
                    } else {
                        Log.e(TAG, "doInBackground: file not exists");
                        return null;
                    }
                } else {
                    return null;
                }

            } catch (Exception e) {
                // Any failure, from URL parsing to writing the file, ends in null.
                Log.e(TAG, "doInBackground: exception");
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String filePath) {
            super.onPostExecute(filePath);
            // nothing was saved when the download failed
            if (filePath == null) {
                return;
            }
            // The scan broadcast lets gallery apps see the new file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
            Toast.makeText(context, "Photo Saved", Toast.LENGTH_SHORT).show();



        }
    }

}
