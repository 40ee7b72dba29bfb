/*
 * Shows a vertically paged feed of short videos loaded page by page over HTTP, with video-flow ads
 * inserted between them. The adapter and the layout manager share the videos list; each page
 * selection updates the current position and from there drives paging, ad loading, autoplay and
 * preloading of the next items. Pages are parsed in the HTTP callback and appended on the main
 * thread through messageHandler, while a loaded ad is inserted directly at its target index. The
 * pageLoading and flowLoading flags stop a second page or ad request from starting while one is
 * pending. The chained setters supply the placement id and listener.
 */
package cj.mobile.content.shortvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cj.mobile.CJVideoFlow;
import cj.mobile.R;
import cj.mobile.core.AdHttpClient;
import cj.mobile.core.AdUrls;
import cj.mobile.core.HttpCallback;
import cj.mobile.listener.CJShortVideoListener;
import cj.mobile.listener.CJVideoFlowListener;
import cj.mobile.video.FrameCallback;
import cj.mobile.video.PageListener;
import cj.mobile.video.PlaybackCallback;
import cj.mobile.videocache.ProxyFactory;
import cj.mobile.videocache.VideoProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoFragment extends Fragment {
    public RecyclerView recyclerView;
    public List<FrameCallback> videos = new ArrayList<>();
    public VideoAdapter adapter;
    /**
     * Page number sent in the next request; it advances only when the end is near and no page
     * request is pending.
     */
    public int page = 1;
    public int index;
    /**
     * Index of the last inserted ad; once the current position reaches it, another ad is requested
     * three slots ahead. It starts at 0, so the first selected page asks for an ad at index 3.
     */
    public int preloadIndex;
    public boolean flowLoading,pageLoading;
    public int currentPosition;
    public Activity hostActivity;//宿主Activity
    public String flowPlacementId;//信息流PlacementId
    public CJShortVideoListener videoListener;
    public int insertStart;
    public PlaybackCallback playbackListener = new PlaybackCallback() {
        @Override
        public void onVideoStart(int position, boolean isFlow) {
            if(videoListener!=null)videoListener.startVideo(position,isFlow);
        }

        @Override
        public void onVideoPause(int position, boolean isFlow) {
            if(videoListener!=null)videoListener.pauseVideo(position,isFlow);
        }

        @Override
        public void onVideoResume(int position, boolean isFlow) {
            if(videoListener!=null)videoListener.resumeVideo(position,isFlow);
        }

        // For a finished content video the feed advances by itself. Example with 10 items: the
        // video at 6 ends, the list scrolls to 7, and since 7 > 10 - 5 the next page is requested.
        @Override
        public void onVideoEnd(int position, boolean isFlow) {
            if(!isFlow){
                if(videos.size()>(position+1)){
                    recyclerView.scrollToPosition(position+1);
                    currentPosition = position+1;
                    //分页加载
                    if (currentPosition > videos.size()-5)
                    {
                        // Incrementing only when idle keeps a repeated trigger during a pending
                        // request from skipping a page; loadVideoPage then returns early.
                        if(!pageLoading)page++;
                        loadVideoPage();
                    }
                }
            }
            // Runs for both ads and content videos, so finishing an ad can also request the next
            // one.
            if(preloadIndex<=currentPosition){
                loadFlowAd(3+currentPosition);
            }
            if(videoListener!=null)videoListener.endVideo(position,isFlow);
        }
    };
    public VideoProxy videoPreloader;
    public String errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ly_fragment_short_video,null);
        initViews(view);
        return view;
    }

    public Handler messageHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1://加载成功
                    // The page joins the list here, on the main thread, in the same step as its notice, so an ad
                    // inserted meanwhile cannot make the notice count it.
                    insertStart = videos.size();
                    videos.addAll((List<FrameCallback>) msg.obj);
                    adapter.notifyItemRangeInserted(insertStart,videos.size()-insertStart);
                    break;
                case 2://加载失败
                    Toast.makeText(getContext(),errorMessage,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        VerticalLayoutManager layoutManager = new VerticalLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        // The proxy is obtained with the application context and shared with the adapter, so
        // preloads here and playback there go through the same instance.
        videoPreloader = ProxyFactory.getProxy(getContext().getApplicationContext());
        adapter = new VideoAdapter(videos,videoPreloader,playbackListener);
        recyclerView.setAdapter(adapter);
        layoutManager.setOnPageListener(new PageListener() {
            @Override
            public void onPageReleased(boolean isNext, View itemView) {
                //移出播放（页）
                ((VideoView)itemView.findViewById(R.id.vv_video)).stopPlayback();
            }

            @Override
            public void onPageSelected(boolean isNext, View itemView) {
                //获取当前页面Position
                if(recyclerView.getChildAt(0)==null)return;
                currentPosition = ((RecyclerView.LayoutParams)recyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
                //检查是否要进行信息流广告加载
                if(preloadIndex<=currentPosition){
                    loadFlowAd(3+currentPosition);
                }

                //分页加载
                if (currentPosition >= videos.size() - 5) {
                    if(!pageLoading)page++;
                    loadVideoPage();
                }else if(preloadIndex<=currentPosition){
                    loadFlowAd(3+currentPosition);
                }

                // Ad items carry their own view and are not started here.
                if(videos.get(currentPosition).getAdView()==null)((VideoView)itemView.findViewById(R.id.vv_video)).start();//没有广告本身则直接播放
                // The item after the current one is preloaded only if at least one more follows
                // it. With 10 items at position 7: 10 > 9 preloads item 8, while 10 > 10 fails, so
                // item 9 is not preloaded.
                if(videos.size()>currentPosition+2&&videos.get(currentPosition+1).getAdView()==null){
                    videoPreloader.preload(videos.get(currentPosition+1).getLink());//视频预加载
                }
                if(videos.size()>currentPosition+3&&videos.get(currentPosition+2).getAdView()==null){
                    videoPreloader.preload(videos.get(currentPosition+2).getLink());//视频预加载
                }
            }
        });
        //服务器请求视屏资源
        loadVideoPage();
    }

    private void loadVideoPage(){
        if(pageLoading)return;
        pageLoading = true;
        AdHttpClient.sendGetWithCallback(AdUrls.eventUrl+"?page="+page, new HttpCallback() {
            @Override
            public void onFailure(IOException exception) {
                pageLoading = false;
                errorMessage = "网络加载失败："+exception.getMessage();
                messageHandler.sendEmptyMessage(2);
            }

            @Override
            public void onSuccess(String response) {
                // Cleared before parsing, so a malformed response still lets the next trigger
                // retry the same page.
                pageLoading = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 yields videos; any other code shows the server's message as a
                    // toast.
                    if(jsonObject.optInt("code")==200){
                        List<FrameCallback> pageVideos = new ArrayList<>();
                        JSONArray array = jsonObject.optJSONArray("data");
                        for(int i=0;i<array.length();i++){
                            String link = array.optJSONObject(i).optString("link");
                            String id = array.optJSONObject(i).optString("id");
                            FrameCallback frame = new FrameCallback(link,id);
                            // The first three links of every page start caching immediately,
                            // before the page reaches the list.
                            if(i<3){
                                //视频预加载
                                videoPreloader.preload(link);
                            }
                            pageVideos.add(frame);
                        }
                        messageHandler.obtainMessage(1, pageVideos).sendToTarget();
                    }else{
                        errorMessage = jsonObject.optString("message");
                        messageHandler.sendEmptyMessage(2);
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; no toast is shown and the page is not retried
                    // until paging triggers again.
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadFlowAd(int index){
        // The index may equal the list size, meaning append, but not go past it. With 5 items at
        // position 3, index 6 is skipped.
        if(index>videos.size())return;
        if(flowLoading)return;
        flowLoading = true;
        CJVideoFlow flowAd = new CJVideoFlow();
        flowAd.loadAd(getActivity(), flowPlacementId, recyclerView.getWidth(), recyclerView.getHeight(), new CJVideoFlowListener() {
            @Override
            public void onLoad(View view) {
                flowLoading = false;
                FrameCallback frame = new FrameCallback(view);
                // The ad goes in at the index captured when the request began; its playback
                // callbacks also report that captured index.
                videos.add(index,frame);
                adapter.notifyItemInserted(index);
                preloadIndex = index;
            }

            @Override
            public void onError(String msg, String topOn) {
                flowLoading = false;
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onVideoStart(View view) {
                playbackListener.onVideoStart(index,true);
            }

            @Override
            public void onVideoPaused(View view) {
                playbackListener.onVideoPause(index,true);
            }

            @Override
            public void onVideoResume(View view) {
                playbackListener.onVideoResume(index,true);
            }

            @Override
            public void onVideoCompleted(View view) {
                playbackListener.onVideoEnd(index,true);
            }

            @Override
            public void onShow(View view) {

            }
        });
    }

    //宿主Activity
    public ShortVideoFragment setHostActivity(Activity hostActivity) {
        this.hostActivity = hostActivity;
        // Each setter returns the fragment so the calls can be chained before it is attached.
        return this;
    }
    //视频信息流PlacementId
    public ShortVideoFragment setFlowPlacementId(String flowPlacementId) {
        this.flowPlacementId = flowPlacementId;
        return this;
    }
    //短视频监听器
    public ShortVideoFragment setVideoListener(CJShortVideoListener videoListener) {
        this.videoListener = videoListener;
        return this;
    }
}
