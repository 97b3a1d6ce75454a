/*
 * Shows one full-size image of a slider page and routes its share, save and wallpaper buttons back
 * to the hosting ImagesSliderActivity. The image URL and page position must be in the argument
 * bundle under "url" and "position" before the view is made. Picasso loads the URL into the image
 * view. When the load ends, whether it succeeded or failed, the spinner hides, share and save
 * appear and the wallpaper card is hidden. Each button calls the activity with the stored
 * position, so the activity decides which image to act on.
 */
package com.norvolio.prewedding.couple.photos.fragments;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norvolio.prewedding.couple.photos.ImagesSliderActivity;
import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.views.CustomImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * A placeholder fragment containing a simple view.
 */
@SuppressLint("ValidFragment")
public class PlaceHolderFragment extends Fragment  {

    private static final String TAG = "PlaceholderFragment";
    /**
     * Overwritten in onCreateView before any listener can use it, so the value given to the
     * constructor matters only until the view is made.
     */
    private ImagesSliderActivity imagesSliderActivity;

    public PlaceHolderFragment(ImagesSliderActivity imagesSliderActivity) {
        this.imagesSliderActivity = imagesSliderActivity;
    }

    /**
     * Used by the fragment manager when it recreates the fragment, for example after a rotation.
     */
    public PlaceHolderFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main2, container, false);
        // After a recreation the fragment belongs to the new activity.
        imagesSliderActivity = (ImagesSliderActivity) getActivity();
        // If no argument bundle was set, getArguments() returns null and this line throws.
        // "position" reads as 0 when absent.
        String image = getArguments().getString("url");
        final int position = getArguments().getInt("position");
        Log.e(TAG, "onCreateView: "+image);

        final AppCompatImageView mImageViewFull = rootView.findViewById(R.id.imageview);
        final ProgressBar progress = rootView.findViewById(R.id.progress);
        final CustomImageView abtnshare = rootView.findViewById(R.id.abtnshare);
        final CustomImageView abtnsave = rootView.findViewById(R.id.abtnsave);
        final CardView abtnsetwallpaper = rootView.findViewById(R.id.abtnsetwallpaper);

        // Tints the indeterminate spinner with colorPrimary; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        Picasso.with(imagesSliderActivity).load(image).into(mImageViewFull, new Callback() {
            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
                abtnshare.setVisibility(View.VISIBLE);
                abtnsave.setVisibility(View.VISIBLE);
                abtnsetwallpaper.setVisibility(View.GONE);
            }

            // A failed load takes the same path as a success, so share and save appear even when
            // no image is shown.
            @Override
            public void onError() {
                progress.setVisibility(View.GONE);
                abtnshare.setVisibility(View.VISIBLE);
                abtnsave.setVisibility(View.VISIBLE);
                abtnsetwallpaper.setVisibility(View.GONE);

            }
        });

        abtnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setShare(position);
            }
        });

        abtnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setSave(position);
            }
        });

        // The card is GONE after either load outcome, and a GONE view takes no taps, so this
        // listener runs only if something else makes the card visible.
        abtnsetwallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imagesSliderActivity.setWall(position);
            }
        });


        return rootView;
    }


}
