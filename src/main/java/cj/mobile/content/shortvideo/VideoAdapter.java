/*
 * Binds a list of FrameCallback entries to full-screen pages. Each holder uses one layout holding
 * both a VideoView and an ad container, and binding shows one and hides the other. Video pages get
 * their path through VideoProxy and report prepare, completion, pause and resume to a
 * PlaybackCallback.
 */
package cj.mobile.content.shortvideo;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.R;
import cj.mobile.video.FrameCallback;
import cj.mobile.video.PlaybackCallback;
import cj.mobile.videocache.VideoProxy;

import java.util.List;

/**
 * Full-screen pages: a video played from the cache (tap pauses and resumes it), or a video-flow ad's view. The
 * fragment starts a page's video when the page is selected and stops it when it is released.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FrameCallback> videos;
    private final VideoProxy proxy;
    private final PlaybackCallback callback;

    public VideoAdapter(List<FrameCallback> videos, VideoProxy proxy, PlaybackCallback callback) {
        this.videos = videos;
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_short_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FrameCallback frame = videos.get(position);
        final VideoView videoView = holder.itemView.findViewById(R.id.vv_video);
        FrameLayout adFrame = holder.itemView.findViewById(R.id.fl_ad);
        // Holders are recycled between ad pages and video pages, so the ad container and the click
        // listener are reset on every bind before either branch runs.
        adFrame.removeAllViews();
        View adView = frame.getAdView();
        videoView.setVisibility(adView == null ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(null);
        if (adView != null) {
            // A View can have only one parent, so an ad view still in another page's container is
            // detached first, or addView would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adFrame.addView(adView);
            return;
        }
        // Setting the path loads the video but does not start playback.
        videoView.setVideoPath(proxy.getProxyUrl(frame.getLink()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Uses the holder's position when the event fires rather than the position it was
                // bound at, since the list may shift in between. It is RecyclerView.NO_POSITION
                // (-1) once the holder is no longer in the adapter.
                callback.onVideoStart(holder.getAdapterPosition(), false);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.onVideoEnd(holder.getAdapterPosition(), false);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the current state: a playing video pauses, and any other state calls
                // start and reports a resume.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    callback.onVideoPause(holder.getAdapterPosition(), false);
                } else {
                    videoView.start();
                    callback.onVideoResume(holder.getAdapterPosition(), false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
