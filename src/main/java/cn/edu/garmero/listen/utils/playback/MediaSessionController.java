/*
 * Drives the media session by joining a PlaylistManager and a LocalPlayer, and reports to a
 * PlaybackCallback. Session commands arrive as method calls or as custom actions: playlist tasks,
 * stop, repeat toggle, speed and a timed stop. The player reports back through the
 * PlayerEventListener methods. When an item ends, the controller records the article in a content
 * provider and either auto-advances or stops and clears the playlist. updatePlaybackState builds
 * every PlaybackStateCompat. Its extras carry the playlist's pause flag and the pending delay-stop
 * request, which is shared state kept in delayStop.
 */
package cn.edu.garmero.listen.utils.playback;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import cn.edu.garmero.listen.R;
import cn.edu.garmero.listen.bean.DelayStopBean;
import cn.edu.garmero.listen.bean.LisArticleID;
import cn.edu.garmero.listen.bean.MediaPlayItem;
import cn.edu.garmero.listen.bean.MediaPlayTask;
import cn.edu.garmero.listen.data.PlayerController;
import cn.edu.garmero.listen.callback.ClickListener;
import cn.edu.garmero.listen.callback.MediaListener;
import cn.edu.garmero.listen.utils.NetworkMonitor;

import com.google.gson.Gson;

import io.victoralbertos.jolyglot.GsonSpeaker;

import java.util.List;

/**
 * 囊括MediaSession的一些相关控制
 */

public class MediaSessionController implements ClickListener, PlayerController.PlayerEventListener {

    private Context context;
    private PlayerController player;
    private PlaylistManager playlist;
    private PlaybackCallback callback;
    /**
     * Runs only the timed stop. A new delay request clears it with
     * removeCallbacksAndMessages(null), which cancels any earlier timer.
     */
    private Handler handler = new Handler();

    /**
     * The last accepted delay-stop request. It is serialised into the extras of every state
     * update.
     */
    private DelayStopBean delayStop;

    public MediaSessionController(Context context,
                                  final PlaybackCallback callback) {
        this.callback = callback;
        this.context = context;

        // Metadata changes are forwarded as they are. A disconnect is sent as extras code 300, and
        // a reconnect triggers a fresh state with no error.
        playlist = new PlaylistManager(new MediaListener(){
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {

                callback.onMetadataChanged(metadata);
            }

            @Override
            public void onDisconnected() {

                Bundle bundle = new Bundle();
                bundle.putInt("ACTION_KEY_EXTRAS", 300);
                callback.onExtrasUpdated(bundle);

            }

            @Override
            public void onConnected() {
                updatePlaybackState(null);
            }
        });
        // The player reports back through this object's PlayerEventListener methods.
        player = new LocalPlayer(context, this);

        NetworkMonitor.getInstance().addConnectionListener(this); // 添加网络变化监听
    }


    /**
     * Does nothing when the playlist has no current item. Listeners get onPlayStarted before the
     * player loads the item's metadata.
     */
    public void resumePlayback() {
        MediaMetadataCompat item = playlist.getCurrent();
        if (item != null) {
            callback.onPlayStarted();
            player.setMetadata(item);
        }
    }

    /**
     * isPrepared, not isPlaying, decides whether to pause or resume.
     */
    public void togglePlayPause(){
        if (player.isPrepared()){
            pausePlayback();
        }else{
            resumePlayback();
        }
    }

    public void seekTo(long position){
        // Narrowed to int, so the position in milliseconds has to fit the int range.
        player.setProgress((int)position);
    }

    public void pausePlayback() {
        // An unprepared player is left alone and no queue callback fires.
        if (player.isPrepared()) {
            player.pause();
            callback.onQueueChanged();
        }
    }

    /**
     * onPlayStateChanged passes a null message. A non-null message turns the reported state into
     * STATE_ERROR.
     */
    public void stopWithMessage(String errorMessage) {
        player.setLooping(true);
        callback.onQueueChanged();
        updatePlaybackState(errorMessage);
    }

    public void skipNext() {

        // At the end of the list nothing wraps around, and an error state "Cannot skip" is
        // reported instead.
        if (! playlist.isLast()){
            playlist.next();
            resumePlayback();
        }else{
            stopWithMessage("Cannot skip");
        }
    }

    public void skipPrevious() {

        if (! playlist.isFirst()){
            playlist.previous();
            resumePlayback();
        }else{
            stopWithMessage("Cannot skip");
        }
    }

    public void onCustomAction(String action, Bundle extras){
        // Actions are matched by exact string, and any other action is ignored.
        if (action.equals("ACTION_KEY_CUSTOM_ACTION_MEDIA_RESOURCE")){
            MediaPlayTask mediaPlayTask = new GsonSpeaker().fromJson(extras.getString("BUNDLE_KEY_MEDIA_PLAY_TASK"),
                    MediaPlayTask.class);

            // Only for play-right-now tasks: the old item is paused before the task is applied,
            // and the new current item is loaded after it.
            if (mediaPlayTask.isPlayRightNow()){
                pausePlayback();
            }

            playlist.applyTask(mediaPlayTask);

            if (mediaPlayTask.isPlayRightNow()){
                resumePlayback();
            }

        }else if (action.equals("ACTION_KEY_CUSTOM_ACTION_STOP_RELEASE")){
            stopAndRelease();
        }else if (action.equals("ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA")){
            playlist.togglePause();
        }else if (action.equals("ACTION_KEY_CUSTOM_ACTION_SPEED")){
            player.setSpeed(extras.getFloat("BUNDLE_KEY_MEDIA_SPEED"));
        }else if (action.equals("ACTION_KEY_CUSTOM_ACTION_DELAY_STOP")){
            DelayStopBean stopBean = new Gson().fromJson(
                    extras.getString("BUNDLE_KEY_MEDIA_DELAY_STOP"),
                    DelayStopBean.class);

            // The earlier timer is cancelled even when the new request has expired or is empty. In
            // that case no timer remains and delayStop keeps its previous value.
            handler.removeCallbacksAndMessages(null);

            long leftMillis = computeDelayMillis(stopBean);

            if (leftMillis > 0 ){

                delayStop = stopBean;
                updatePlaybackState(null);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAndRelease();
                    }
                }, leftMillis);
            }
        }
    }

    /**
     * Returns milliseconds until start time plus the delay. For example, a start of 1,000,000 with
     * 30 minutes at a current time of 2,000,000 gives 1,000,000 + 1,800,000 − 2,000,000 = 800,000.
     * A null bean or a non-positive start or delay gives 0, which means no timer.
     */
    private long computeDelayMillis(DelayStopBean stopBean){
        long millis = 0;

        if (stopBean != null && stopBean.getDelayTimeInMinutes() > 0 && stopBean.getStartTime() > 0){
            millis = stopBean.getStartTime() + stopBean.getDelayTimeInMinutes() * 60 * 1000 - System.currentTimeMillis(); //生成里结束还有多长时间
        }

        return millis;
    }

    //暂停播放，释放当前资源，所有任务清空
    private void stopAndRelease(){

        // The player is stopped and listeners are told before the playlist is cleared.
        player.stop();
        callback.onPlayerUpdated();

        playlist.clear();
    }

    // begin implementing

    @Override
    public void onPlayStateChanged(boolean changedByNetwork) {

        // changedByNetwork tells whether a network change caused the call. Only when it is false
        // are extras code 200 with the finished item's media id sent and the article recorded.
        stopWithMessage(null);
        if (!changedByNetwork && playlist.getCurrent() != null) { //如果是网络改变，则跳过extras的变化
            Bundle bundle = new Bundle();
            bundle.putInt("ACTION_KEY_EXTRAS", 200);
            bundle.putString("ACTION_EXTRAS_MEDIA_MEDIA_ID", playlist.getCurrent().getDescription().getMediaId());
            callback.onExtrasUpdated(bundle);

            recordPlayedArticle(playlist.getCurrent());
        }

        // Auto-advance needs both a next item and autoPlay. It waits interval seconds (interval 3
        // gives 3000 ms) or 0 ms after a network change, and sends extras code 100 first unless
        // the network caused the call.
        if (playlist.isLast() == false && playlist.getAutoPlay()){ //有下一首，且设置为自动下一首
            playlist.next(); //下一首
            if (!changedByNetwork){
                Bundle bundle = new Bundle();
                bundle.putInt("ACTION_KEY_EXTRAS", 100);
                callback.onExtrasUpdated(bundle);
            }
            // A new Handler, so the delay-stop cleanup on the field handler does not cancel this
            // post.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resumePlayback();
                }
            }, playlist.getInterval() * (changedByNetwork? 0 : 1000) );
        }else{ //没有下一首，或不是自动下一首
            stopAndRelease();
        }

    }

    /**
     * Parses the item's EXTRAS_MEDIA_DATA JSON and its media id as a LisArticleID. Media type 2 is
     * inserted under /extensive. Type 1 is inserted under /intensive only when extra is 3. Other
     * types, missing data or non-positive ids are skipped, and exceptions are printed and
     * swallowed.
     */
    private void recordPlayedArticle(MediaMetadataCompat item){
        Gson gson = new Gson();
        MediaPlayItem mediaPlayItem = gson.fromJson(item.getString("EXTRAS_MEDIA_DATA"), MediaPlayItem.class);

        if (mediaPlayItem == null){
            return;
        }

        if (2 == mediaPlayItem.getMeidaType()){

            try{
                LisArticleID articleID = gson.fromJson(item.getDescription().getMediaId(), LisArticleID.class);
                if (articleID == null || articleID.getAlbumId() <=0 || articleID.getArticleId() <= 0){
                    return;
                }

                Uri uri = Uri.parse("content://"+context.getString(R.string.article_provider_authority)+"/extensive");
                ContentValues values = new ContentValues();
                values.put("articleID", articleID.getArticleId());
                values.put("albumID", articleID.getAlbumId());
                context.getContentResolver().insert(uri, values);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else if (1 == mediaPlayItem.getMeidaType()){
            try{

                if (mediaPlayItem.getExtra() != 3){
                    return;
                }

                LisArticleID articleID = gson.fromJson(item.getDescription().getMediaId(), LisArticleID.class);
                if (articleID == null || articleID.getAlbumId() <=0 || articleID.getArticleId() <= 0){
                    return;
                }

                Uri uri = Uri.parse("content://"+context.getString(R.string.article_provider_authority)+"/intensive");
                ContentValues values = new ContentValues();
                values.put("articleID", articleID.getArticleId());
                values.put("albumID", articleID.getAlbumId());
                context.getContentResolver().insert(uri, values);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        updatePlaybackState(null);
    }

    @Override
    public void onErrorMessage(String error) {
        updatePlaybackState(error);
    }

    @Override
    public void onPositionChanged(long progress) {
        // The player's reported progress is stored in the playlist through setDuration.
        playlist.setDuration(progress);
    }

    // end implementing

    /**
     * @param error if playback has an error, this string will be used as an error message.
     */
    public void updatePlaybackState(String error) {

        // While playing, the position comes from player.getDuration(); otherwise it is unknown.
        // The elapsedRealtime timestamp lets session clients move the position forward at the
        // given speed.
        long position = player != null && player.isPlaying() ? player.getDuration() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder().setActions(getAvailableActions());

        int state = player.getCurrentPosition();

        // An error message overrides whatever state code the player gave.
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        stateBuilder.setState(state, position,  player.getSpeed(), SystemClock.elapsedRealtime());

        stateBuilder.setExtras(buildExtras());

        callback.onPlaybackStateChanged(stateBuilder.build());



        // onPlayStopped fires whenever the built state is playing or paused.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            callback.onPlayStopped();
        }
    }

    /**
     * Extras code 400, the playlist's pause flag, and delayStop as JSON, which Gson writes as
     * "null" when no request is stored.
     */
    private Bundle buildExtras() {
        Bundle bundle = new Bundle();
        bundle.putInt("ACTION_KEY_EXTRAS", 400);
        bundle.putBoolean("ACTION_KEY_CUSTOM_ACTION_REPEAT_CURRENT_MEIDA", playlist.getPaused());
        Gson gson = new Gson();
        String delayStopJson = gson.toJson(delayStop);
        bundle.putString("ACTION_KEY_CUSTOM_ACTION_DELAY_STOP", delayStopJson);
        return bundle;
    }

    /**
     * @return All available actions.
     */
    private long getAvailableActions() {
        // These five actions are always offered. One of PAUSE or PLAY is added according to
        // isPrepared.
        long actions = PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        if (player.isPrepared()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    public List<MediaBrowserCompat.MediaItem> getChildren(String parentId){
        return playlist.toMediaItems(parentId);
    }

    //  begin implement ClickListener
    @Override
    public void onClick() {
        // Registered with NetworkMonitor in the constructor. It pauses only on mobile data without
        // Wi-Fi and never resumes playback by itself.
        boolean isWifiConn = NetworkMonitor.getInstance().isWifiConnected(context);
        boolean isMobileConn = NetworkMonitor.getInstance().isMobileConnected(context);

        //移动网络则强制停止
        if (!isWifiConn && isMobileConn){
            pausePlayback();
        }

    }
    // end implement ClickListener


    /**
     * Callbacks for playback state, metadata and extras updates.
     */

    public interface PlaybackCallback {
        /**
         * Extras bundles sent to onExtrasUpdated carry an ACTION_KEY_EXTRAS code: 100 on
         * auto-advance, 200 for a finished item with its media id, 300 on disconnect. Every state
         * update embeds extras with code 400.
         */
        void onPlaybackStateChanged(PlaybackStateCompat state);
        void onMetadataChanged(MediaMetadataCompat metadata);
        void onExtrasUpdated(Bundle bundle);
        void onQueueChanged();
        void onPlayStarted();
        void onPlayStopped();
        void onPlayerUpdated();
    }

}
