/*
 * Fragment for one tab of the main screen that shows a grid of photos, categories or promoted
 * apps. The tab is read from the "tab" argument, and its name chooses the request, the column
 * count, the row form and the click action. Requests go out through RequestMaker. Results return
 * through onHttpGetResponse, tagged by a short string that selects how the JSON is merged into
 * listImages. The adapter reads that same list object, so each change is followed by
 * notifyDataSetChanged. The loader is shown before each request and hidden in the response handler
 * whatever the outcome.
 */
package com.norvolio.prewedding.couple.photos.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.norvolio.prewedding.couple.photos.CategoryImageActivity;
import com.norvolio.prewedding.couple.photos.ImagesSliderActivity;
import com.norvolio.prewedding.couple.photos.MainActivity;
import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequestFragment;
import com.norvolio.prewedding.couple.photos.httprequest.RequestMaker;
import com.norvolio.prewedding.couple.photos.models.Images;
import com.norvolio.prewedding.couple.photos.models.MoreApp;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.models.Tabs;
import com.norvolio.prewedding.couple.photos.utility.CircleImageView;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.norvolio.prewedding.couple.photos.views.JumpingBeans;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class DpImageFragment extends Fragment implements PostRequestFragment.HttpGetResponsable {

    private static final String TAG = "DpImageFragment";

    GridView gvDpImage;
    LinearLayout lnrmain;
    SwipeRefreshLayout mySwipeRefreshLayout;
    /**
     * Shared with the adapter by reference. It is only cleared and refilled, never reassigned,
     * which is what keeps the adapter in sync.
     */
    private List<Images> listImages = new ArrayList<>();
    GvDpImageListAdapter gvDpImageListAdapter;
    private List<MoreApp> listMoreapps = new ArrayList<>();
    /**
     * Page number sent with requests. Nothing in this class changes it, so it stays 1 and every
     * "photo" response replaces the list.
     */
    private int count = 1;
    private ProgressBar pb_loader;
    Tabs tabs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes and skips onCreate on
        // recreation, so tabs and listImages survive a rotation.
        setRetainInstance(true);
        // The arguments must carry a Serializable Tabs under "tab". Without arguments,
        // getArguments returns null and this throws NullPointerException.
        tabs = (Tabs) getArguments().getSerializable("tab");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_images, container, false);

        mySwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Categories and More App are only redrawn. Other tabs also shuffle the
                        // shared list in place, so the adapter sees the new order.
                        if (tabs.getName().equalsIgnoreCase("Categories") || tabs.getName().equalsIgnoreCase("More App")) {
                            if (listImages != null) {
                                gvDpImageListAdapter.notifyDataSetChanged();
                                mySwipeRefreshLayout.setRefreshing(false);
                            } else {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        } else {

                            if (listImages != null) {
                                gvDpImageListAdapter.notifyDataSetChanged();
                                Collections.shuffle(listImages);
                                mySwipeRefreshLayout.setRefreshing(false);
                            } else {
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                }
        );
        lnrmain = view.findViewById(R.id.lnrmain);
        gvDpImage = view.findViewById(R.id.gvDpImage);
        gvDpImage.setVisibility(View.VISIBLE);

        pb_loader = view.findViewById(R.id.pb_loader);
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);

        // Tab names are compared case-insensitively. A name matching none of the three sends no
        // request, so the loader shown above stays visible and the grid stays empty.
        if (tabs.getName().equalsIgnoreCase("Best Pose")) {
            getLatestDP();
            gvDpImage.setNumColumns(2);

        } else if (tabs.getName().equalsIgnoreCase("Categories")) {
            getCategory();
            gvDpImage.setNumColumns(1);

        } else if (tabs.getName().equalsIgnoreCase("More App")) {
            getMoreApp();
            gvDpImage.setNumColumns(2);
        }
        // Empties the list a retained instance keeps when the view is recreated, so old rows are
        // not shown again alongside new ones.
        listImages.clear();
        gvDpImageListAdapter = new GvDpImageListAdapter(getContext(), listImages, tabs.getName());
        gvDpImage.setAdapter(gvDpImageListAdapter);
        // Click handling follows the tab. More App opens the stored URL, Categories opens
        // CategoryImageActivity with the id and name, and other tabs open ImagesSliderActivity
        // with the tab name, screenshot and id.
        gvDpImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if (tabs.getName().equalsIgnoreCase("More App")) {
                    rateApp(listImages.get(position).getUrl());
                } else if (tabs.getName().equalsIgnoreCase("Categories")) {
                    Intent intent = new Intent(getActivity(), CategoryImageActivity.class);
                    intent.putExtra("id", listImages.get(position).getId());
                    intent.putExtra("name", listImages.get(position).getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ImagesSliderActivity.class);
                    intent.putExtra("title", tabs.getName());
                    intent.putExtra("photo", listImages.get(position).getScreenshot());
                    intent.putExtra("id", listImages.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        return view;
    }


    /**
     * Connectivity is checked through the static MainActivity.mainActivity, not this fragment's
     * context. When offline, the loader is hidden and no request is made, so the list stays as it
     * is.
     */
    public void getLatestDP() {
        if (Connectivity.isConnected(MainActivity.mainActivity)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            final RequestMaker requestMaker = new RequestMaker();
            requestMaker.getLatestDP(this, count);
        } else {
            pb_loader.setVisibility(View.GONE);
        }

    }

    private void getCategory() {
        if (Connectivity.isConnected(MainActivity.mainActivity)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            final RequestMaker requestMaker = new RequestMaker();
            requestMaker.doGetCategories(this, count);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same connectivity, loader and paging pattern as getLatestDP, using the
     * most-popular request.
     */
    public void getMostPopularDP() {
        if (Connectivity.isConnected(MainActivity.mainActivity)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            final RequestMaker requestMaker = new RequestMaker();
            requestMaker.getMostPopularDP(this, count);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Sends no page number, unlike the other requests.
     */
    private void getMoreApp() {
        if (Connectivity.isConnected(MainActivity.mainActivity)) {
            if (count == 1) {
                pb_loader.setVisibility(View.VISIBLE);
            }
            final RequestMaker requestMaker = new RequestMaker();
            requestMaker.doGetMoreApp(this);
        } else {
            pb_loader.setVisibility(View.GONE);
        }
    }

    private void rateApp(String url) {
        Uri uri = Uri.parse(url);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the opened page out of the back stack. MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it in a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the flagged intent, this retries the same URL once without
            // the flags. It resolves the same, so when no app can open the link nothing opens.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String httpUrl) {
        Log.e(TAG, "onHttpPostResponse() called with: jsonObject = [" + jsonObject + "], httpurl = [" + httpUrl + "]");
        try {
            if (httpUrl.equals("photo")) {
                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null) {
                    // An empty or missing result list leaves the current list untouched.
                    if (response.getFinal() != null && response.getFinal().size() > 0) {
                        if (count == 1) {
                            listImages.clear();
                        }
                        listImages.addAll(response.getFinal());
                        // The whole list is shuffled, including rows kept from earlier pages.
                        Collections.shuffle(listImages);
                        gvDpImageListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (httpUrl.equals("moreapp")) {
                Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null) {
                    // Only listMoreapps is cleared. listImages is not, so each moreapp response
                    // adds its rows after any already present. A null getMoreApps makes addAll
                    // throw, which is caught below.
                    listMoreapps.clear();
                    listMoreapps.addAll(response.getMoreApps());
                    // Copies image, url, name and rate into Images, so the adapter and click
                    // handler deal with one element type.
                    for (int i = 0; i < listMoreapps.size(); i++) {
                        Images images = new Images();
                        images.setImage(listMoreapps.get(i).getImage());
                        images.setUrl(listMoreapps.get(i).getUrl());
                        images.setName(listMoreapps.get(i).getName());
                        images.setRate(listMoreapps.get(i).getRate());
                        listImages.add(images);
                    }
                    gvDpImageListAdapter.notifyDataSetChanged();
                }

            } else if (httpUrl.equals("cat")) {
                final Response response = new Gson().fromJson(jsonObject.toString(), Response.class);
                if (response != null) {
                    if (response.getFinal() != null && response.getFinal().size() > 0) {
                        // Categories replace the list outright and are not shuffled, so they keep
                        // the response order.
                        listImages.clear();
                        listImages.addAll(response.getFinal());
                        gvDpImageListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pb_loader.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so it holds no fragment reference. It reads the fragment's list through the shared
     * reference and picks the row form from the tab name.
     */
    public static class GvDpImageListAdapter extends BaseAdapter {

        private Context context;
        private List<Images> listImages;
        private LayoutInflater mLayoutInflater;
        private String tabName;

        /**
         * The tab name is fixed at construction, so one adapter serves only one row form.
         */
        public GvDpImageListAdapter(Context context, List<Images> listImages, String tabName) {
            this.context = context;
            this.listImages = listImages;
            this.tabName = tabName;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // Ids are plain positions and change whenever the list is shuffled.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The recycled view passed in is discarded and a new row is inflated on each call.
            // Every row therefore starts from the layout's default visibility, so only the views
            // each branch changes need to be set.
            view = mLayoutInflater.inflate(R.layout.listitem_images, viewGroup, false);
            LinearLayout lnrcategory = view.findViewById(R.id.lnrcategory);
            LinearLayout lnrapps = view.findViewById(R.id.lnrapps);
            ImageView img = view.findViewById(R.id.c_img);
            TextView name = view.findViewById(R.id.c_name);
            ImageView img_app = view.findViewById(R.id.ivmoreapplogo);
            AppCompatTextView txtappname = view.findViewById(R.id.txtappname);
            CircleImageView civadsicon = view.findViewById(R.id.civadsicon);
            RelativeLayout relativeLayout = view.findViewById(R.id.rlwall);
            AppCompatImageView img_row = view.findViewById(R.id.ivDpimage);
            // More App rows show the app logo, name and ad icon. Category rows show the image and
            // name. Other tabs show a photo with view and comment counters, and lnrcategory keeps
            // its layout default there.
            if (tabName.equalsIgnoreCase("More App")) {
                lnrcategory.setVisibility(View.GONE);
                lnrapps.setVisibility(View.VISIBLE);
                civadsicon.setVisibility(View.VISIBLE);
                Picasso.with(context).load(listImages.get(position).getImage()).into(img_app);
                txtappname.setText(listImages.get(position).getName());
            } else if (tabName.equalsIgnoreCase("Categories")) {
                lnrcategory.setVisibility(View.VISIBLE);
                lnrapps.setVisibility(View.GONE);
                civadsicon.setVisibility(View.GONE);
                Picasso.with(context).load(listImages.get(position).getImage()).into(img);
                name.setText(listImages.get(position).getName());
            } else {
                lnrapps.setVisibility(View.GONE);
                civadsicon.setVisibility(View.GONE);
                relativeLayout.setVisibility(View.VISIBLE);
                // nextInt(95001) + 5000 gives views in 5000..100000, and nextInt(9901) + 100 gives
                // 100..10000. Both are drawn again for every getView call.
                int randomViews = new Random().nextInt(100000 - 5000 + 1) + 5000;
                int randomComments = new Random().nextInt(10000 - 100 + 1) + 100;
                TextView tv_download = view.findViewById(R.id.tv_download);
                TextView tv_view = view.findViewById(R.id.tv_view);
                // The "comments" number is written into the tv_download view.
                tv_download.setText(String.valueOf(randomComments));
                tv_view.setText(String.valueOf(randomViews));
                TextView txtjumpingdots = view.findViewById(R.id.txtjumpingdots);
                // Dots animate next to a tinted spinner while Picasso loads the photo.
                final JumpingBeans jumpingBeans = JumpingBeans.with(txtjumpingdots).appendJumpingDots().build();
                final ProgressBar progressBar = view.findViewById(R.id.progress);
                progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                // Photos are scaled to 210x210 and center-cropped.
                Picasso.with(context)
                        .load(listImages.get(position).getScreenshot())
                        .resize(210, 210)
                        .centerCrop()
                        .into(img_row, new Callback() {
                            @Override
                            public void onSuccess() {
                                // On success and on error alike the dots stop and the loader views
                                // are hidden, so a failed image never leaves the row animating.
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
            }
            return view;
        }
    }
}
