/*
 * Shows a two-column grid of other apps fetched from the server and opens an app's link when its
 * cell is tapped. onCreateView builds the grid in code, wires an adapter to the fragment's list
 * and, when the device is online, posts a request through PostRequestFragment tagged "photo". The
 * reply comes back to onHttpGetResponse, which parses it with Gson, replaces the list's contents
 * and tells the adapter to redraw. The list is shared by the adapter, the click handler and the
 * response handler, so a position in the grid indexes the same entry for all three.
 */
package com.norvolio.prewedding.couple.photos.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.SplashActivity;
import com.norvolio.prewedding.couple.photos.httprequest.PostRequestFragment;
import com.norvolio.prewedding.couple.photos.models.MoreApp;
import com.norvolio.prewedding.couple.photos.models.Response;
import com.norvolio.prewedding.couple.photos.utility.Connectivity;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MoreAppFragment extends Fragment implements PostRequestFragment.HttpGetResponsable {
    /**
     * Kept as a field, so if the fragment's view is recreated, the new grid shows the entries from
     * the last reply until a new one arrives.
     */
    private List<MoreApp> moreAppList = new ArrayList<>();
    GridView gvmoreapps = null;
    private MoreAppsListAdapter moreAppsListAdapter;

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The grid built here is the fragment's entire view; nothing is inflated from a layout.
        gvmoreapps = new GridView(getContext());
        gvmoreapps.setNumColumns(2);
        gvmoreapps.setHorizontalScrollBarEnabled(false);
        gvmoreapps.setVerticalScrollBarEnabled(false);
        gvmoreapps.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gvmoreapps.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_gridviewround));

        // The adapter keeps a reference to moreAppList. The clear/addAll in
        // onHttpGetResponse only reaches the grid because both share this one list.
        moreAppsListAdapter = new MoreAppsListAdapter(getContext(), moreAppList);
        gvmoreapps.setAdapter(moreAppsListAdapter);

        gvmoreapps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position comes from the grid and indexes moreAppList directly, the same list the
                // adapter reads, so the tapped cell and the opened URL match.
                Uri uri = Uri.parse(moreAppList.get(position).getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // If no activity accepts the flagged intent, the catch retries with a plain
                // ACTION_VIEW. It resolves the same, so when no app can open the link nothing
                // opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppList.get(position).getUrl())));
                    } catch (ActivityNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }

            }

        });
        // Offline, no request is sent and nothing here tries again later. The grid keeps whatever
        // the list already holds, which is empty on first creation.
        if (Connectivity.isConnected(getContext())) {
            PostRequestFragment postRequest = new PostRequestFragment(this);
            RequestParams params = new RequestParams();
            // The tag "photo" comes back as data_file and must match the check in
            // onHttpGetResponse; a reply under any other tag is ignored.
            postRequest.sendRequest(SplashActivity.url, params, "photo");
        }
        return gvmoreapps;
    }


    @Override
    public void onHttpGetResponse(JSONObject jsonObject, String data_file) {

        try {
            if (data_file.equals("photo")) {
                Gson gson = new Gson();
                Response mResponse = gson.fromJson(jsonObject.toString(), Response.class);
                // Only a non-empty app list replaces the entries, so a reply with an empty or
                // missing list leaves what the grid already shows. Any parse error lands in the
                // catch below with the same result.
                if (mResponse != null && mResponse.getMoreApps() != null && mResponse.getMoreApps().size() > 0) {
                    moreAppList.clear();
                    moreAppList.addAll(mResponse.getMoreApps());
                    if (moreAppList != null && moreAppList.size() > 0) {
                        // Redraws the grid from the updated list; getCount now returns the new
                        // size.
                        moreAppsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads its items from the list passed in and keeps that reference, so changes the fragment
     * makes to that list appear after notifyDataSetChanged.
     */
    public class MoreAppsListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater mLayoutInflater;
        private List<MoreApp> listImages;


        public MoreAppsListAdapter(Context context, List<MoreApp> listImages) {
            this.context = context;
            this.listImages = listImages;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return listImages.size(); // returns total of items in the list
        }

        @Override
        public Object getItem(int position) {
            return listImages.get(position); // returns list item at the specified position
        }

        @Override
        public long getItemId(int position) {
            // An item's id is just its position; the click handler receives it but looks entries
            // up by position.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused: every call inflates a new row, using parent only for
            // layout parameters, and returns it for the grid to add.
            View listitemImage = mLayoutInflater.inflate(R.layout.listitem_images, parent, false);
            final MoreApp moreApp = listImages.get(position);
            LinearLayout lnr = listitemImage.findViewById(R.id.lnrapps);
            AppCompatImageView bt_image = listitemImage.findViewById(R.id.ivapplogo);
            AppCompatTextView textname = listitemImage.findViewById(R.id.txtappname);
            lnr.setVisibility(View.VISIBLE);
            bt_image.setVisibility(View.VISIBLE);
            textname.setText(moreApp.getName());
            bt_image.invalidate();
            // Picasso fetches the logo from getImage() in the background and sets it into the view
            // when it arrives, so the row is returned before the image is shown.
            Picasso.with(context).load(moreApp.getImage()).into(bt_image);


            return listitemImage;
        }
    }
}
