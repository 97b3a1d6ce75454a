/*
 * RecyclerView adapter for memes that mixes photo items with Facebook native ads. addall takes the
 * caller's list and inserts a PhotoDetail marker with viewType 2 at adsPos and every sixth
 * position after it. getItemViewType maps those markers to the native ad type and everything else
 * to the normal type. Normal rows load the photo with Picasso, hand downloads to
 * MemesActivity.memesDownload and share through an ACTION_SEND chooser, after the bitmap has been
 * written as a PNG to the app's external pictures folder. Each bind of an ad row creates and loads
 * a new NativeAd and fills native_ad_layout once it loads.
 */
package com.norvolio.prewedding.couple.photos.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.MemesActivity;
import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.models.PhotoDetail;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MemesListRecylviewAdapter extends RecyclerView.Adapter<MemesListRecylviewAdapter.ViewHolder> {

    /**
     * View types returned by getItemViewType. A PhotoDetail with viewType 0 maps to the first and
     * one with viewType 2 maps to the second.
     */
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;

    private List<Object> memesDataList = new ArrayList<>();
    /**
     * Activated state per adapter position, read during binding; positions with no entry default
     * to false.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    MemesActivity memesActivity;
    private static final String TAG = "MemesListRecylviewAd";
    /**
     * Index of the next ad marker. Because it is a field, addall does not reset it, and a later
     * call continues the six-step sequence from where the last one stopped.
     */
    int adsPos = 5;

    public void addall(List<Object> memesDataList, MemesActivity memesActivity) {
        // The field holds the caller's own list, so the markers inserted below also appear in that
        // list.
        this.memesDataList = memesDataList;
        this.memesActivity = memesActivity;
        // Insert an ad placeholder item at every sixth position starting from adsPos
        for (int j = 0; j < memesDataList.size(); j++) {
            // memesDataList.size() is read again on every pass, so inserted markers extend the
            // loop. With 12 photos, j=5 inserts at 5 (size 13, adsPos 11), j=11 inserts at 11
            // (size 14, adsPos 17), and the loop ends with five photos between the markers.
            if (j == adsPos) {
                PhotoDetail photoDetail = new PhotoDetail();
                photoDetail.setViewType(2);
                memesDataList.add(adsPos, photoDetail);
                adsPos = adsPos + 6;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        ViewHolder viewHolder = null;
        // Both types inflate memes_layout, and the holder finds both the photo views and
        // native_ad_container in it; binding decides which are shown. getItemViewType returns only
        // these two values, so the switch covers every case it produces.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.memes_layout, viewGroup, false);
                viewHolder = new ViewHolder(view);
                break;
            case VIEW_TYPE_NATIVE_AD:
                View viewNative = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.memes_layout, viewGroup, false);
                viewHolder = new ViewHolder(viewNative);
                break;
        }
        return viewHolder;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL:

                // Items that are not PhotoDetail bind nothing in this branch.
                if (memesDataList.get(position) instanceof PhotoDetail) {
                    String photo = ((PhotoDetail) memesDataList.get(position)).getPhoto();

                    Log.e(TAG, "onBindViewHolder:" + photo);

                    holder.lnrdp.setVisibility(View.VISIBLE);
                    holder.ivDpimagevideo.setVisibility(View.VISIBLE);
                    // Activated state is keyed by adapter position, ad markers included.
                    holder.itemView.setActivated(selectedItems.get(position, false));

                    // Shows the progress drawable until Picasso delivers the image.
                    Picasso.with(memesActivity).load(photo)
                            .placeholder(R.drawable.progress)
                            .into(holder.ivDpimagevideo);

                    holder.tv_download.setVisibility(View.VISIBLE);
                    holder.tv_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is the adapter position, ad markers included, and is passed
                            // to memesDownload unchanged.
                            memesActivity.memesDownload(position);
                        }
                    });
                    holder.tv_share.setVisibility(View.VISIBLE);
                    holder.tv_share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The photo is looked up again when the click happens, using the
                            // captured position.
                            String photo = ((PhotoDetail) memesDataList.get(position)).getPhoto();
                            shareItem(photo);

                        }
                    });
                }

                break;
            case VIEW_TYPE_NATIVE_AD:

                holder.nativeAdLayout.setVisibility(View.VISIBLE);
                // A new NativeAd is built and loaded each time this holder is bound, using the
                // placement id from the fb_native string.
                final NativeAd nativeAd = new NativeAd(memesActivity, memesActivity.getString(R.string.fb_native));

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ignore callbacks for any other ad
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        // Unregister last ad
                        nativeAd.unregisterView();

                        // Add the Ad view into the ad container.
                        LayoutInflater inflater = LayoutInflater.from(memesActivity);
                        // Each loaded ad inflates a new layout in place of the container's last one.
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, holder.nativeAdLayout, false);
                        holder.nativeAdLayout.removeAllViews();
                        holder.nativeAdLayout.addView(adView);

                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        // The AdOptionsView goes at index 0 of a container that was just cleared,
                        // so it is the only child.
                        AdOptionsView adOptionsView = new AdOptionsView(memesActivity, nativeAd, holder.nativeAdLayout);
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
                        // INVISIBLE rather than GONE keeps the button's space in the layout.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                        // Clickable areas of the ad
                        List<View> clickableViews = new ArrayList<>();
                        // Only the title and the call-to-action button are registered as click
                        // targets; the media and icon views are passed separately.
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        nativeAd.registerViewForInteraction(
                                adView,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeAd.loadAd();

                break;
            default:

                break;

        }


    }

    /**
     * Items that are not PhotoDetail, and PhotoDetail viewType values other than 0 and 2, fall
     * back to the normal type.
     */
    @Override
    public int getItemViewType(int position) {
        if (memesDataList.get(position) instanceof PhotoDetail) {
            int viewType = ((PhotoDetail) memesDataList.get(position)).getViewType();
            Log.e(TAG, "getItemViewType: " + viewType);
            switch (viewType) {
                case VIEW_TYPE_NORMAL:
                    return VIEW_TYPE_NORMAL;
                case 2:
                    return VIEW_TYPE_NATIVE_AD;
            }
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return memesDataList.size();
    }

    /**
     * Holds only the latest share target, and each new share replaces it.
     */
    private Target shareTarget;

    /**
     * One holder class serves both view types; its views are looked up once per inflated item.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView ivDpimagevideo;
        final AppCompatTextView tv_download, tv_share;
        final CardView lnrdp;
        NativeAdLayout nativeAdLayout;

        public ViewHolder(View view) {
            super(view);
            nativeAdLayout = view.findViewById(R.id.native_ad_container);
            ivDpimagevideo = view.findViewById(R.id.ivDpimagevideo);
            tv_download = view.findViewById(R.id.tv_download);
            tv_share = view.findViewById(R.id.tv_share);
            lnrdp = view.findViewById(R.id.lnrdp);

        }
    }

    public void shareItem(String url) {

        // The share chooser only opens once Picasso delivers the bitmap. A failed load shows
        // nothing. Picasso holds its target weakly, so the field keeps it.
        Picasso.with(memesActivity)
                .load(url)
                .into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/*");
                        i.putExtra(Intent.EXTRA_STREAM, getLocalBitmapUri(bitmap));
                        memesActivity.startActivity(Intent.createChooser(i, "Share Image"));
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            // A millisecond timestamp in the name gives each share its own file in the app's
            // external pictures directory.
            File file = new File(memesActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            // On an IOException the method returns null, and the share intent's stream extra is
            // then null.
            e.printStackTrace();
        }
        return bmpUri;
    }

}
