/*
 * Shows SimilarSite tiles in a RecyclerView and passes a tapped tile's site to the
 * RelapClickListener. Callers push a list through setData, which copies it into the adapter's own
 * list. onBindViewHolder and getItemCount read only that copy, so later changes to the caller's
 * list are not shown until setData is called again.
 */
package kz.ralravia.relap.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import kz.ralravia.R;
import kz.ralravia.relap.RelapClickListener;
import kz.ralravia.relap.api.RelapApiService;
import kz.ralravia.relap.models.SimilarSite;

/**
 * The recommendations under a news item: a tile (picture and title) per site; a tap goes to the click listener.
 */
public class RelapSimilarSitesAdapter extends RecyclerView.Adapter<RelapSimilarSitesAdapter.ViewHolder> {

    private final String mLink;
    /**
     * Owned by the adapter; setData replaces its contents, not the reference, so binding and
     * getItemCount always read the same list.
     */
    private final List<SimilarSite> mData = new ArrayList<>();
    private RelapApiService mApiService;
    private RelapClickListener mListener;
    private String mRgId;

    public RelapSimilarSitesAdapter(String link) {
        mLink = link;
    }

    public void setApiService(RelapApiService apiService) {
        mApiService = apiService;
    }

    public void setSimilarSiteClickListener(RelapClickListener listener) {
        mListener = listener;
    }

    public void setData(List<SimilarSite> data) {
        mData.clear();
        // A null list leaves the adapter empty, so no tiles are shown.
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    /** The id of the recommendation set these tiles came from. */
    public void setRgId(Context context, String rgId) {
        mRgId = rgId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.relap_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SimilarSite site = mData.get(position);
        holder.mTitle.setText(site.getTitle());
        Glide.with(holder.itemView.getContext()).load(site.getImageUrl()).into(holder.mImage);
        // The click listener is set again on every bind with this position's site, so a recycled
        // row never reports the site it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at tap time, so a listener set after binding still gets the
                // tap; when none is set, the tap is ignored.
                if (mListener != null) mListener.onRecommendationClick(site);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;
        final TextView mTitle;

        ViewHolder(View view) {
            super(view);
            mImage = (ImageView) view.findViewById(R.id.relapImage);
            mTitle = (TextView) view.findViewById(R.id.relapTitle);
        }
    }
}
