/*
 * Shows wallpaper thumbnails in a RecyclerView, with a Facebook native ad slot at fixed intervals
 * and a loader row at the end. getItemViewType picks the row type from the position alone.
 * onCreateViewHolder builds the matching holder, and onBindViewHolder either loads an ad, shows
 * the loader state, or fills a wallpaper row. The adapter reads the caller's list directly, so the
 * list's contents decide what is drawn. Taps on wallpaper rows are passed back to the owning
 * WallpaperActivity.
 */
package com.norvolio.prewedding.couple.photos.adapter;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvolio.prewedding.couple.photos.R;
import com.norvolio.prewedding.couple.photos.WallpaperActivity;
import com.norvolio.prewedding.couple.photos.models.Images;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WallpaperRecycleListAdapter extends RecyclerView.Adapter<WallpaperRecycleListAdapter.ViewHolder> {

    private static final String TAG = "WallpaperRecycleListAdp";
    /**
     * Spacing of ad slots: with 10, positions 0, 10, 20 and so on are ad rows. The field is public
     * and mutable, so a change affects every instance on its next layout. A value of 0 makes the
     * modulo in getItemViewType throw ArithmeticException.
     */
    public static int AD_BREAKER_COUNTER = 10;
    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_NATIVE_AD = 1;
    private static final int VIEW_TYPE_PROGRESS = 2;
    /**
     * Kept by reference, not copied. Wallpaper positions must hold Images and the last index must
     * hold a Boolean. The element at an ad position is never read.
     */
    private final List<Object> mValues;
    /**
     * Used for the ad SDK, resources, Picasso and the onWallpaperClick callback.
     */
    private WallpaperActivity context;

    public WallpaperRecycleListAdapter(WallpaperActivity context, List<Object> items)
    {
        mValues = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // All three types inflate the same row layout. The holder subclass only decides which
        // extra views are looked up in it.
        switch (viewType) {
            case VIEW_TYPE_NATIVE_AD:
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_wallpaper_layout, parent, false);
                return new NativeAdExpressViewHolder(nativeExpressLayoutView);
            case VIEW_TYPE_PROGRESS:
                View progressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_wallpaper_layout, parent, false);
                return new ProgressViewHolder(progressLayoutView);
            case VIEW_TYPE_NORMAL:
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.row_wallpaper_layout, parent, false);
                return new ViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list getItemCount is 0, so this branch only guards direct calls.
        if (mValues.size() == 0) return VIEW_TYPE_NORMAL;
        // The last index is checked before the ad rule, so it wins. With 21 items, position 20 is
        // the loader rather than an ad, while position 10 is an ad.
        if (position == mValues.size() - 1) return VIEW_TYPE_PROGRESS;
        return position % AD_BREAKER_COUNTER == 0 ? VIEW_TYPE_NATIVE_AD : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // The type is recomputed from the position instead of being read from the holder. The
        // casts below rely on both giving the same answer.
        switch (getItemViewType(position)) {

            case VIEW_TYPE_NATIVE_AD:
               /**FACEBOOK ADS*/
                final NativeAdExpressViewHolder nativeAdExpressViewHolder = (NativeAdExpressViewHolder) holder;
                // A fresh NativeAd is created and loaded on every bind of an ad slot, so scrolling
                // back to a slot starts a new request. The row is filled only in onAdLoaded, and
                // onError does nothing, so a failed load leaves whatever the container already
                // held.
                final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_native));
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Renders only when the callback is for the ad created in this bind.
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        // Unregister last ad
                        nativeAd.unregisterView();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdExpressViewHolder.nativeAdLayout, false);
                        // Clearing first keeps a rebound holder from stacking an older ad layout
                        // under the new one.
                        nativeAdExpressViewHolder.nativeAdLayout.removeAllViews();
                        nativeAdExpressViewHolder.nativeAdLayout.addView(adView);
                        // Add the AdChoices icon
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, nativeAdExpressViewHolder.nativeAdLayout);
                        adChoicesContainer.removeAllViews();
                        // The options view goes in at index 0 of a container that was just
                        // emptied.
                        adChoicesContainer.addView(adOptionsView, 0);
                        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                        TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        // INVISIBLE rather than GONE, so the button still takes its space when the
                        // ad has no call to action.
                        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                        // Register the Title and CTA button to listen for clicks.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);
                        // The media view and icon view are passed so the SDK can fill them itself.
                        // Title, body and the other texts were set just above.
                        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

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
            case VIEW_TYPE_PROGRESS:
                final ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                progressViewHolder.rl_progressloader.setVisibility(View.VISIBLE);
                progressViewHolder.progressBar.getIndeterminateDrawable()
                        .setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                // The element here must be a Boolean, or the cast throws ClassCastException. true
                // shows the spinner and hides the dot text, and false does the reverse.
                boolean isLoaderVisible = (boolean)mValues.get(position);
                if(isLoaderVisible){
                    progressViewHolder.progressBar.setVisibility(View.VISIBLE);
                    progressViewHolder.txtdot.setVisibility(View.GONE);
                }else{
                    progressViewHolder.progressBar.setVisibility(View.GONE);
                    progressViewHolder.txtdot.setVisibility(View.VISIBLE);
                }
                break;
            case VIEW_TYPE_NORMAL:
            default:
                holder.cv_wallpaper.setVisibility(View.VISIBLE);
                final Images images = (Images) mValues.get(position);
                // nextInt(99900) gives 0..99899, so the shown count lies in 101..100000. It is
                // redrawn on each bind, so the number changes when a row is rebound.
                int randomViews = new Random().nextInt(99900) + 101;
                holder.tv_download.setText(String.valueOf(images.getDownload()));
                holder.tv_view.setText(String.valueOf(randomViews));

                // Thumbnails are scaled to 512x512 and center-cropped, with the loader drawable
                // shown until the image arrives.
                Picasso.with(context).load(images.getScreenshot()).resize(512, 512).centerCrop().placeholder(R.drawable.loader).into(holder.ivfullWallpaperimage);
                holder.mview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(context != null) {
                            // Passes the position captured at bind time, which is the list index
                            // the activity receives.
                            context.onWallpaperClick(position);
                        }
                    }
                });
                break;
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * The base holder looks up the wallpaper views in every row type. cv_wallpaper is found under
     * the id cv_videosong.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mview;
        public TextView tv_view,tv_download;
        public AppCompatImageView ivfullWallpaperimage;
        public CardView cv_wallpaper;
        public ViewHolder(View view) {
            super(view);
            mview = view;
            tv_view = itemView.findViewById(R.id.tv_view);
            tv_download = itemView.findViewById(R.id.tv_download);
            ivfullWallpaperimage = itemView.findViewById(R.id.ivfullWallpaperimage);
            cv_wallpaper = itemView.findViewById(R.id.cv_videosong);

        }
        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Inherits the wallpaper lookups from ViewHolder and adds the loader views. Its own itemView
     * field hides the inherited one.
     */
    public class ProgressViewHolder extends ViewHolder {
        public ProgressBar progressBar;
        public View itemView;
        public AppCompatTextView txtdot;
        public RelativeLayout rl_progressloader;
        public ProgressViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            progressBar = itemView.findViewById(R.id.pbloader);
            txtdot  = itemView.findViewById(R.id.txtdot);
            rl_progressloader = itemView.findViewById(R.id.rl_progressloader);
        }
    }

    /**
     * Adds only the container that onAdLoaded fills and empties.
     */
    public class NativeAdExpressViewHolder extends ViewHolder {

        public NativeAdLayout  nativeAdLayout;

        public NativeAdExpressViewHolder(View itemView) {
            super(itemView);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
        }
    }
}
