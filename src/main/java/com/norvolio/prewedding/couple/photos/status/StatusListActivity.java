/*
 * Shows downloaded quotes in a one-column grid, one row per quote, each drawn by the nested
 * QuotesListAdapter with tap-to-change backgrounds and copy, save and share actions. onCreate
 * wires the views, starts the fetch through getStatusList, then loads banner and interstitial ads
 * picked by SplashActivity.ad_type. RequestMaker delivers the reply to onHttpPostResponse, which
 * refills the quotesList the adapter also holds, shuffles it and notifies the adapter. Share
 * actions reach back into the activity through the adapter's context. Every text or image share
 * also bumps SplashActivity.quotesadscounterclick, so an interstitial shows once per
 * quotesadscounter shares.
 */
package com.norvolio.prewedding.couple.photos.status;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvolio.prewedding.couple.photos.Application;
import com.norvolio.prewedding.couple.photos.BaseActivity;
import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.SplashActivity;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Quotes;
import com.norvolio.prewedding.couple.photos.models.QuotesResponse;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.utility.FileUtils;
import com.norvolio.prewedding.couple.photos.views.SquareLayout;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StatusListActivity extends BaseActivity implements PostRequest.HttpPostResponsable {

    private static final String TAG = "StatusListActivity";
    GridView gvStatusList;
    private ProgressBar pb_loader;
    QuotesListAdapter quotesListAdapter;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * The adapter holds this same list object, so it must be changed in place and never
     * reassigned, or the grid would keep drawing the old list.
     */
    List<Quotes> quotesList = new ArrayList<>();
    /**
     * Sent with langid to doGetStatusList; neither value is changed anywhere in this class.
     */
    String catid = "12";
    String langid = "5";
    /**
     * Only decides whether getStatusList shows the loader; it is private and never changed, so the
     * loader is always shown when online.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        // Tells the user about the background toggle wired in the adapter's getView.
        Toast.makeText(this,"Tap To Change Background", Toast.LENGTH_LONG).show();
        // Enter animation; onBackPressed plays the matching exit pair.
        overridePendingTransition(R.anim.pull_left_activity, R.anim.fade_out_activity);
        setupToolbar("Couple Photos", true);

        mySwipeRefreshLayout = findViewById(R.id.swiperefresh);
        // Pull-to-refresh does not fetch again: it only redraws the quotes already loaded and
        // stops the spinner at once.
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (quotesList != null) {
                            quotesListAdapter.notifyDataSetChanged();
                            mySwipeRefreshLayout.setRefreshing(false);
                        } else {
                            mySwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );

        gvStatusList = findViewById(R.id.gvStatusList);
        gvStatusList.setVisibility(View.VISIBLE);
        pb_loader = findViewById(R.id.pb_loader);
        // SRC_IN keeps only the drawable's shape and paints it in colorPrimary.
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(StatusListActivity.this, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);


        // One column, so each quote row takes the full width.
        gvStatusList.setNumColumns(1);
        // The adapter gets the same list object that onHttpPostResponse refills.
        quotesListAdapter = new QuotesListAdapter(StatusListActivity.this, quotesList);
        gvStatusList.setAdapter(quotesListAdapter);
        // Empty handler; every row action comes from the listeners set on the row's own views in
        // getView.
        gvStatusList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // The grid stays empty until the server reply reaches onHttpPostResponse.
        getStatusList();

        showAds(SplashActivity.ad_type);
        interstitialAds(SplashActivity.ad_type);
    }

    /**
     * ad_type 2 picks the Facebook banner; 1 and every other value use the Google Mobile Ads
     * banner.
     */
    private void showAds(int ad_type) {
        if (ad_type == 1) {
            loadBannerAd();
        }else if(ad_type == 2) {
            fbBanner();
        }else {

            loadBannerAd();
        }
    }

    /**
     * Unhides the ad_view banner, which stays hidden otherwise, and loads it with a default
     * request.
     */
    protected void loadBannerAd() {

        AdView mAdView = findViewById(R.id.ad_view);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Builds a 50dp-high banner in code from the fb_banner id and adds it to adViewContainer. If
     * it fails to load, onError falls back to loadBannerAd.
     */
    public void fbBanner() {
        final RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        adContainer.setVisibility(View.VISIBLE);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to the AdMob banner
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
     * Same mapping as showAds: type 2 loads a Facebook interstitial, every other value the Google
     * one. Called from onCreate and each time the share counter reaches quotesadscounter.
     */
    private void interstitialAds(int ad_type) {

        Application application = new Application();

        if (ad_type == 1) {
            application.interstitialAdsLoad(this);
        } else if (ad_type == 2) {

            application.fbAdsLoad(this);
        } else {

            application.interstitialAdsLoad(this);
        }
    }

    /**
     * When offline it only hides the loader, with no retry, so the list stays empty until the
     * screen is opened again.
     */
    public void getStatusList() {
        if (Connectivity.isConnected(StatusListActivity.this)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            new RequestMaker().doGetStatusList(StatusListActivity.this, langid, catid, 1);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when RequestMaker delivers a reply; httpurl tells which request it answers.
     */
    @Override
    public void onHttpPostResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        try {
            // Only the "quotes" reply is parsed; any other tag only hides the loader. A null
            // httpurl throws here and is caught below.
            if (httpurl.equals("quotes")) {
                // The JSONObject goes back to a string so Gson can map it onto QuotesResponse.
                QuotesResponse quotesResponse = new Gson().fromJson(jsonObject.toString(), QuotesResponse.class);
                if (quotesResponse != null && quotesResponse.getResponse() != null) {
                    // clear plus addAll keeps the list object the adapter holds. A null body or
                    // null list leaves the quotes already shown untouched.
                    quotesList.clear();
                    quotesList.addAll(quotesResponse.getResponse());
                    // Shuffled so each load shows the quotes in a new order.
                    Collections.shuffle(quotesList);
                    quotesListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success, parse failure and unrelated tags alike, so the loader never stays
            // up after a reply.
            pb_loader.setVisibility(View.GONE);
        }
    }


    /**
     * Static nested adapter that draws one quote per row. Share actions work only when context is
     * a StatusListActivity; with any other context they do nothing.
     */
    public static class QuotesListAdapter extends BaseAdapter {


        private Context context;
        private List<Quotes> quotesList;
        static final int REQUEST_AD = 100;
        /**
         * 0 means the next tap shows the image background, 1 means it shows a solid color. The
         * field is shared by all rows, so a tap on one row decides what the next tap on any row
         * shows.
         */
        private int status = 0;
        /**
         * Index into the img array; img has one entry, so value % 1 is always 0.
         */
        private int value = 1;
        /**
         * Advances once per color tap across all rows; its remainder by colors.size() picks the
         * color.
         */
        private int colorValue = 1;
        /**
         * Every getView call appends all 17 COLORS entries, so the list is whole back-to-back
         * copies of the palette.
         */
        private ArrayList<Integer> colors = new ArrayList<Integer>();

        private LayoutInflater mLayoutInflater;
        String[] PERMISSIONS = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
        private int PERMISSION_ALL = 123;

        public QuotesListAdapter(Context context, List<Quotes> quotesList) {
            this.context = context;
            this.quotesList = quotesList;
            mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return quotesList.size();
        }

        @Override
        public Object getItem(int position) {
            return quotesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Inflates a new row on each call and ignores convertView, so each row's listeners
            // hold its own views and position.
            View rowView = mLayoutInflater.inflate(R.layout.layout_statuslist, parent, false);
            // After n getView calls colors holds 17 × n entries; the position checks below rely on
            // this.
            colors.addAll(Color.COLORS);
            final SquareLayout imageView = rowView.findViewById(R.id.ivBackImage);
            final AppCompatTextView tvQuotes = rowView.findViewById(R.id.tvQuotes);
            final TextView tv_quotes_watermark = rowView.findViewById(R.id.tv_quotes_watermark);
            final LinearLayout lnrCopy = rowView.findViewById(R.id.lnr_quote_copy);
            final LinearLayout lnrShare = rowView.findViewById(R.id.lnr_quote_share);
            final LinearLayout lnr_quote_save = rowView.findViewById(R.id.lnr_quote_save);
            final ImageView iv_save_quote = rowView.findViewById(R.id.iv_save_quote);
            final TextView tv_save_quote = rowView.findViewById(R.id.tv_save_quote);

            // Default look: white quote drawable to match the white text used for image
            // backgrounds.
            tvQuotes.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));
            // Marks the row view as having transient state, so the AdapterView tries not to
            // recycle it.
            imageView.setHasTransientState(true);

            tvQuotes.setText(quotesList.get(position).getQuote());
            // Taps alternate between the tinted image background and the next solid color
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (status == 0) {
                        // With one entry, background_resource is always R.drawable.a.
                        int[] img = {R.drawable.a};
                        int background_resource = img[value % img.length];
                        imageView.setBackgroundResource(background_resource);
                        // MULTIPLY blends the image with a fixed color, and the quote and
                        // watermark text switch to white.
                        imageView.getBackground().setColorFilter(0xff413f3f, PorterDuff.Mode.MULTIPLY);
                        tvQuotes.setTextColor(android.graphics.Color.WHITE);
                        tvQuotes.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));
                        tv_quotes_watermark.setTextColor(android.graphics.Color.WHITE);
                        value++;
                        status = 1;
                    } else {


                        // Example: after three getView calls colors.size() is 51, so colorValue 16
                        // gives pos 16 and colorValue 52 gives pos 1.
                        int pos = colorValue % colors.size();
                        imageView.setBackgroundColor(colors.get(pos));
                        // The listed values are 16 + 17k for k = 0 to 58, the index of the last
                        // entry in each palette copy. Those positions get dark text and the
                        // ic_quote drawable; every other position, including any above 1002, gets
                        // white text.
                        if (pos == 16 || pos == 33 || pos == 50 || pos == 67 || pos == 84 || pos == 101 || pos == 118 || pos == 135 || pos == 152 || pos == 169 || pos == 186 || pos == 203 || pos == 220 || pos == 237 || pos == 254 || pos == 271 || pos == 288 || pos == 305 || pos == 322 || pos == 339 || pos == 356 || pos == 373 || pos == 390 || pos == 407 || pos == 424 || pos == 441 || pos == 458 || pos == 475 || pos == 492 || pos == 509 || pos == 526 || pos == 543 || pos == 560 || pos == 577 || pos == 594 || pos == 611 || pos == 628 || pos == 645 || pos == 662 || pos == 679 || pos == 696 || pos == 713 || pos == 730 || pos == 747 || pos == 764 || pos == 781 || pos == 798 || pos == 815 || pos == 832 || pos == 849 || pos == 866 || pos == 883 || pos == 900 || pos == 917 || pos == 934 || pos == 951 || pos == 968 || pos == 985 || pos == 1002) {

                            tvQuotes.setTextColor(android.graphics.Color.parseColor("#333333"));
                            tvQuotes.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_quote, null));
                            tv_quotes_watermark.setTextColor(android.graphics.Color.BLACK);
                        } else {
                            tvQuotes.setTextColor(android.graphics.Color.WHITE);
                            tvQuotes.setBackgroundDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.white_quote, null));

                            tv_quotes_watermark.setTextColor(android.graphics.Color.WHITE);
                        }


                        Log.e("position", "Color" + pos);
                        // Advance the color and set status back so the next tap shows the image
                        // background.
                        colorValue++;
                        status = 0;
                    }

                }
            });

            // The watermark is shown only for the capture unless flagRemoveWm is set. On success
            // the button switches to its saved state and the watermark is hidden again; on failure
            // it stays visible.
            lnr_quote_save.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    if (!Globals.flagRemoveWm) {
                        tv_quotes_watermark.setVisibility(View.VISIBLE);
                    }
                    // The file is named after the quote's id; FileUtils returns whether the save
                    // worked.
                    if (FileUtils.saveImageFromView(context, imageView, quotesList.get(position).getId() + ".jpg")) {
                        iv_save_quote.setImageResource(R.drawable.ic_check_true);
                        tv_save_quote.setText(context.getString(R.string.string_button_text_saved));
                        tv_quotes_watermark.setVisibility(View.INVISIBLE);
                    }

                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item ids: 1 shares the text, 2 shares an image of the row's background view.
                    final PopupMenu popupMenu = new PopupMenu(context, lnrShare);
                    popupMenu.getMenu().add(Menu.FIRST, 1, 1, "As Text");
                    popupMenu.getMenu().add(Menu.FIRST, 2, 2, "As Image");
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case 2:
                                    // Same watermark handling as save, and an image share also
                                    // puts the save button in its saved state.
                                    if (!Globals.flagRemoveWm) {
                                        tv_quotes_watermark.setVisibility(View.VISIBLE);
                                    }
                                    // The adapter only holds a Context, so the activity's share
                                    // methods are reached by this cast.
                                    if (context instanceof StatusListActivity) {
                                        ((StatusListActivity) context).shareImageFromView(imageView);
                                        iv_save_quote.setImageResource(R.drawable.ic_check_true);
                                        tv_save_quote.setText(context.getString(R.string.string_button_text_saved));
                                        tv_quotes_watermark.setVisibility(View.INVISIBLE);

                                    }
                                    break;
                                case 1:
                                    if (context instanceof StatusListActivity) {
                                        ((StatusListActivity) context).shareQuote(quotesList.get(position).getQuote());
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // Returns false, reporting the click as not consumed.
                            return false;
                        }
                    });
                    popupMenu.show();
                }
            });

            lnrCopy.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    // Replaces the clipboard content with a plain-text clip labeled "Quote".
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Quote", quotesList.get(position).getQuote());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, R.string.string_copied_to_clipboard, Toast.LENGTH_LONG).show();
                }
            });

            return rowView;
        }
    }

    /**
     * Counts shares with shareQuote. Example: with quotesadscounter 3, the third share loads an
     * interstitial and the count resets to 0.
     */
    public void shareImageFromView(View snapshotView) {
        SplashActivity.quotesadscounterclick++;

        if (SplashActivity.quotesadscounter == SplashActivity.quotesadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.quotesadscounterclick = 0;
        }

        try {

            // The view must already be laid out; a zero width or height makes createBitmap throw,
            // which the catch below logs.
            Bitmap bitmap = screenShot(snapshotView);
            String strDirectory = getExternalFilesDir(null) + File.separator;
            // A timestamp name keeps each share's file separate, and the delete clears any
            // leftover file with the same name.
            String strFileName = System.currentTimeMillis() + "IMG_FD.jpeg";
            File file = new File(strDirectory, strFileName);

            if (file.exists()) {
                file.delete();
            }
            OutputStream fOutputStream = new FileOutputStream(file);
            // JPEG at quality 100; flush and close finish the file before another app reads it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

            fOutputStream.flush();
            fOutputStream.close();
            // setPackage limits the share to one named app. If it is not installed, startActivity
            // throws, the catch logs it and the gallery refresh is skipped.
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            Uri uri = Uri.fromFile(file);
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
            whatsappIntent.setPackage("com.whatsapp");
            whatsappIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName());
            startActivity(whatsappIntent);

            // Runs only after the share intent started without error.
            FileUtils.refreshGallery(StatusListActivity.this, file);
        } catch (Exception e) {
            // Every failure in capture, write or share lands here and is only logged; the user
            // sees no error.
            Log.e(TAG, "doInBackground: exception");
            e.printStackTrace();
        }

    }

    /**
     * Uses the same share counter as shareImageFromView, so text and image shares count toward one
     * interstitial.
     */
    public void shareQuote(String quote) {

        SplashActivity.quotesadscounterclick++;

        if (SplashActivity.quotesadscounter == SplashActivity.quotesadscounterclick) {
            interstitialAds(SplashActivity.ad_type);
            SplashActivity.quotesadscounterclick = 0;
        }


        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, quote);
        // The chooser is titled with the app name and started with request code 100.
        startActivityForResult(Intent.createChooser(sharingIntent, getResources().getString(R.string.app_name)), 100);
    }

    /**
     * Renders the view and its children, such as the quote text and watermark, into an ARGB_8888
     * bitmap the size of the view.
     */
    private static Bitmap screenShot(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home button acts like the back key, so it plays the same exit animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Exit animation mirrors the one set in onCreate; finish closes the activity after
        // super.onBackPressed.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        finish();

    }


}
