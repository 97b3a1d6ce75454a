/*
 * Backs a BaseAdapter list of Final entries. Each row shows getAppt as text and loads the
 * getScreenshot URL into an image with Picasso. Count and items are read from the caller's list on
 * every call.
 */
package com.norvolio.prewedding.couple.photos.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.models.Final;
import com.squareup.picasso.Picasso;

import java.util.List;

public  class MoreAppAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private Context context;

    private List<Final> listImages;

    private static final String TAG = "MoreAppAdapter";

    public MoreAppAdapter(Context context, List<Final> listImages) {
        this.context = context;
        this.listImages = listImages;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Reports the current size of the caller's list, so changes to it show after the view is
     * notified.
     */
    public int getCount() {
        Log.e(TAG, "getCount: "+listImages.size() );
        return listImages.size();
    }

    public Object getItem(int position) {
        return listImages.get(position);
    }

    /**
     * The position doubles as the row id.
     */
    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        // A new row is inflated on every call, and the recycled view passed in is not used.
        View row = mLayoutInflater.inflate(R.layout.moreapp_listitem, viewgroup, false);
        AppCompatImageView imageView = row.findViewById(R.id.iv_appicon1);
        AppCompatTextView txtfntname = row.findViewById(R.id.txt_fontname);
        imageView.setVisibility(View.VISIBLE);
        txtfntname.setVisibility(View.VISIBLE);

        Final resultDetail = listImages.get(i);

        String imgUrl = resultDetail.getScreenshot();
        Log.e(TAG, "getView: "+imgUrl );

        txtfntname.setText(resultDetail.getAppt());

        Picasso.with(context).load(imgUrl).into(imageView);


        return row;
    }

}
