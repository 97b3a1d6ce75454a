/*
 * Shows a two-column grid of wallpapers loaded page by page, with ad placeholders added into the
 * same list. getImageList asks RequestMaker for page count, and onHttpPostResponse handles the
 * reply. That handler shuffles the first page, appends later pages, adds a Boolean footer, inserts
 * placeholders and then notifies the adapter. The loading flag keeps the scroll listener from
 * asking again until a page arrives, and count, listsize and listWallpaper carry state from one
 * reply to the next. Tapping an Images row opens ImagesSliderActivity, and when the device is
 * offline with nothing shown, an error view offers a retry from page one.
 */
package com.norvolio.prewedding.couple.photos;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norvolio.prewedding.couple.photos.adapter.WallpaperRecycleListAdapter;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequest;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Images;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class WallpaperActivity extends BaseActivity implements PostRequest.HttpPostResponsable {

    RelativeLayout lnrmain;
    private RelativeLayout rlviewerror;
    private static final String TAG = "WallpaperActivity";

    private List<Images> imagesList = new ArrayList<>();
    WallpaperRecycleListAdapter wallpaperRecycleListAdapter;
    private RecyclerView rvWallpaperList;
    private ProgressBar pb_loader;

    /**
     * Used both as the toolbar title and as the "title" extra sent to the slider.
     */
    String title = "4K Wallpaper";
    /**
     * Page number sent with each request. A value of 1 means a fresh list that is cleared,
     * shuffled and shown with the large loader; anything higher appends.
     */
    private int count = 1;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Cleared by the scroll listener when it requests a page and set again only after a non-empty
     * page is added. An empty or failed page therefore leaves further scroll requests off.
     */
    private boolean loading = true;
    /**
     * Position where the next round of ad placeholders starts. After each page it is rounded up to
     * a multiple of AD_BREAKER_COUNTER at or past the footer index.
     */
    private int listsize = 0;
    /**
     * Adapter data made of Images rows, plain Object ad placeholders and one trailing Boolean
     * footer.
     */
    private List<Object> listWallpaper = new ArrayList<>();
    /**
     * Collects every Images received, in arrival order and without placeholders.
     */
    private List<Images> listWallpaperOriginal = new ArrayList<>();
    GridView gvDpImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        setupToolbar(title, true);

        rvWallpaperList = findViewById(R.id.list);
        pb_loader = findViewById(R.id.pb_loader);
        rlviewerror = findViewById(R.id.rlerrorview);
        rlviewerror.setVisibility(View.GONE);


        LinearLayoutManager mLayoutManager = new
                LinearLayoutManager(this);
        rvWallpaperList.setLayoutManager(mLayoutManager);

        wallpaperRecycleListAdapter = new WallpaperRecycleListAdapter(this, listWallpaper);
        // This grid manager replaces the linear one set above, so the list shows two columns.
        rvWallpaperList.setLayoutManager(new GridLayoutManager(this, 2));
        rvWallpaperList.setAdapter(wallpaperRecycleListAdapter);
        rvWallpaperList.setNestedScrollingEnabled(false);
        // Scrolling to the end asks for the next page, once until a page arrives.
        rvWallpaperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 ignores upward scrolls and the zero-delta call made after layout.
                // canScrollVertically(1) returning false means the last row has been reached.
                if (dy > 0 && loading && !recyclerView.canScrollVertically(1)) {
                    loading = false;
                    count++;
                    getImageList();
                }
            }
        });

        // Tints the indeterminate loader with colorPrimary.
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);

        listWallpaper.clear();

        getImageList();
        interstitialAds(SplashActivity.ad_type);
    }



    public void getImageList() {

        // The progress dialog starts before the connectivity check, so the offline branch has to
        // stop it itself.
        startProgressDialog();

        if (Connectivity.isConnected(WallpaperActivity.this)) {

            // The large loader is shown only for the first page; later pages only get the progress
            // dialog.
            if (count == 1)
                pb_loader.setVisibility(View.VISIBLE);

            // onHttpPostResponse handles the reply and accepts it only when its tag equals
            // "wallpaper".
            new RequestMaker().get4kWallpaperAll(WallpaperActivity.this, count);

        } else {
            stopProgressDialog();
            showErrorLayout();
            pb_loader.setVisibility(View.GONE);
        }
    }

    private void showErrorLayout() {
        // The error view appears only when nothing is shown yet, so an offline failure while
        // paging keeps the existing grid.
        if (listWallpaper.size() == 0) {
            rlviewerror.setVisibility(View.VISIBLE);
            AppCompatButton btnretry = findViewById(R.id.btnretry);
            AppCompatTextView tvError = findViewById(R.id.txtmessage);

            btnretry.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.VISIBLE);
            tvError.setText(getString(R.string.err_nointernet));

            btnretry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlviewerror.setVisibility(View.GONE);
                    // Retry restarts from page one, so the reply clears and reshuffles the list.
                    count = 1;
                    getImageList();
                }
            });
        }
    }

    /**
     * position indexes listWallpaper, which also holds ad placeholders and the footer, so only
     * Images entries open the slider.
     */
    public void onWallpaperClick(int position) {

        Log.e(TAG, "onWallpaperClick() called with: position = [" + position + "]");

        Log.e(TAG, "onWallpaperClick: " + listWallpaperOriginal.size());
        Object object = listWallpaper.get(position);
        if (object instanceof Images) {
            Images images = (Images) object;
            Intent intent = new Intent(WallpaperActivity.this, ImagesSliderActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("photo", images.getScreenshot());
            intent.putExtra("id", images.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onHttpPostResponse(JSONObject jsonObject, String httpurl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpurl + "]");
        stopProgressDialog();
        try {
            if (httpurl.equals("wallpaper")) {

                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                // A null response, a null list and an empty list are all treated as no more data
                // and go to setLastRecord(false).
                if (null != response && null != response.getFinal() && response.getFinal().size() > 0) {

                    if (count == 1) {
                        listWallpaper.clear();
                        listWallpaper.addAll(response.getFinal());
                        Collections.shuffle(listWallpaper);
                    } else {
                        // Removes the Boolean footer left by the previous page so the new rows
                        // follow the old ones directly; a new footer is appended below.
                        if (listWallpaper.size() > 0)
                            listWallpaper.remove(listWallpaper.size() - 1);

                        listWallpaper.addAll(response.getFinal());
                    }
                    loading = true;
                    listWallpaperOriginal.addAll(response.getFinal());

                    // The footer is always the last element, and the placeholder loop below stops
                    // before it.
                    listWallpaper.add(false);

                    // Insert ad placeholders every AD_BREAKER_COUNTER positions
                    for (int i = listsize; i < listWallpaper.size() - 1; i += WallpaperRecycleListAdapter.AD_BREAKER_COUNTER) {
                        // The size is read after every insert, so rows pushed past the next
                        // multiple get a placeholder there too. The footer's position gets none.
                        listWallpaper.add(i, new Object());
                    }

                    // listsize first takes the footer's index, which equals the number of rows and
                    // placeholders before it.
                    listsize = listWallpaper.size() - 1;

                    // If that index is not a multiple of AD_BREAKER_COUNTER, the loop steps it
                    // down to the previous multiple and adds one counter, which rounds it up. With
                    // a counter of 4, an index of 10 drops to 8 and ends at 12, while 8 stays 8;
                    // the next page's placeholders start there.
                    if (listsize % WallpaperRecycleListAdapter.AD_BREAKER_COUNTER != 0) {
                        int iSize = listWallpaper.size();
                        for (int i = 1; i < iSize; i++) {
                            listsize--;
                            if (listsize % WallpaperRecycleListAdapter.AD_BREAKER_COUNTER == 0) {
                                listsize += WallpaperRecycleListAdapter.AD_BREAKER_COUNTER;
                                break;
                            }
                        }
                    }

                    wallpaperRecycleListAdapter.notifyDataSetChanged();


                } else {
                    // Nothing came back, so the footer is marked false and loading stays false,
                    // which stops further scroll requests.
                    setLastRecord(false);
                }

            } else {
                // Any other tag is treated as a failure and shown as a toast.
                setLastRecord(false);
                Toast.makeText(WallpaperActivity.this, getString(R.string.err_somethingwentwrong), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Parsing or list errors land here, and the footer is marked false just as for an
            // empty page.
            e.printStackTrace();
            setLastRecord(false);
        } finally {
            // Hides the large loader on every path, including the exception path.
            pb_loader.setVisibility(View.GONE);
        }

        // Runs after every reply so that an empty first page, or a failure with nothing loaded,
        // shows the empty message.
        showEmptyLayout();
    }

    private void showEmptyLayout() {
        if (listWallpaper.size() == 0) {
            rlviewerror.setVisibility(View.VISIBLE);
            AppCompatTextView tvEmptyView = findViewById(R.id.txtnodownloads);
            tvEmptyView.setVisibility(View.VISIBLE);
            tvEmptyView.setText(getString(R.string.err_novideostatus));
        }
    }

    /**
     * Changes the last element only when it is the Boolean footer, so it does nothing before the
     * first successful page.
     */
    private void setLastRecord(boolean last) {

        if (listWallpaper.size() > 0) {
            Object object = listWallpaper.get(listWallpaper.size() - 1);
            if (object instanceof Boolean) {
                listWallpaper.set(listWallpaper.size() - 1, last);
                wallpaperRecycleListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void interstitialAds(int ad_type) {
        Application application = new Application();
        // Type 2 uses fbAdsLoad; type 1 and every other value use interstitialAdsLoad.
        if (ad_type == 1) {
            application.interstitialAdsLoad(WallpaperActivity.this);
        } else if (ad_type == 2) {
            application.fbAdsLoad(WallpaperActivity.this);
        } else {
            application.interstitialAdsLoad(WallpaperActivity.this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden right after the call that finishes the activity, so it
        // replaces this exit's animation.
        overridePendingTransition(R.anim.fade_in_activity, R.anim.push_right_activity);
        finish();
    }
}
