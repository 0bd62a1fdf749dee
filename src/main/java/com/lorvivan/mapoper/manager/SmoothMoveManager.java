/*
 * Plays a list of movement segments one after another, leaving the actual animation to subclasses
 * through move. setList loads the segments paused at the start, and onPlay unpauses and calls
 * process. process starts one segment on a new thread; when the subclass calls the listener's
 * finish, process runs again for the next segment. The instance lock guards the position and flags
 * between the caller's thread and finish callbacks, and isLastProcess stops two segments from
 * being started at once.
 */
package com.lorvivan.mapoper.manager;

import android.util.Log;

import com.lorvivan.mapoper.Bean.MapLatLng;
import com.lorvivan.mapoper.Bean.SmoothMoveBean;
import com.lorvivan.mapoper.Iface.IMoveListener;

import java.util.List;

/**
 * Class: 动画管理抽象类
 */
public abstract class SmoothMoveManager {
    private final String TAG="SmoothMoveManager";

    /**
     * Holds the caller's own list rather than a copy, so onRelease clears the caller's list.
     */
    protected List<SmoothMoveBean> mlist = null; // 保存数据源
    /**
     * Index of the next segment to start; it equals the list size once every segment has started.
     */
    protected int currentPos=0;  // 当前位置

    /**
     * True from the moment a segment starts until its finish callback (or onPause), and process
     * starts nothing while it is set.
     */
    private boolean isLastProcess=false;
    private SmoothMoveBean currentCmd; // 当前命令
    private boolean isPause=false;

    public SmoothMoveManager(){
    }

    /**
     * Leaves playback paused, so onPlay is needed before anything moves.
     */
    public void setList(List<SmoothMoveBean> list){
        Log.d(TAG, "设置数据源 " + list.size());
        mlist = list;
        //暂停
        isPause=true;
        currentPos = 0;
    }

    public void setLinkedList(int position){
        if (mlist==null || mlist.size()<1){
            Log.e(TAG, "未设置数据源");
            return;
        }
        if (position>=mlist.size()){
            Log.e(TAG, "位置不合法 " + position);
        }
    }

    /**
     * 流程控制
     */
    public synchronized void process() {
        // 0.1 数据源检测
        if (mlist==null){
            Log.d(TAG, "mlist == null");
            return;
        }
        // 0.2 判断是否完成
        if(currentPos>mlist.size()-1){
            Log.d(TAG, "行程结束");
            return ;
        }
        // 0.3 上一个行程是否执行完成
        if (isLastProcess){
            Log.d(TAG, "上一个行程正在执行");
            return;
        }
        //0.4 是否暂停
        if (isPause){
            Log.d(TAG, "暂停");
            return;
        }

        // The flag is set and the index advanced under the lock, before the thread starts, so a
        // second process call cannot start the same segment.
        isLastProcess=true;
        currentCmd = mlist.get(currentPos);
        currentPos++;
        final SmoothMoveBean cmd = currentCmd;
        // pos is the 1-based number of the segment being started: the segment at index 0 is passed
        // as 1.
        final int pos = currentPos;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // move runs on a fresh thread, off the thread that called process.
                move(cmd.getInfoWindowContent(),
                        cmd.getList(),
                        cmd.getDuration(),
                        pos,
                        new IMoveListener() {
                    @Override
                    public void finish() {
                        // The chain continues only through this callback, so a subclass that never
                        // calls finish stops playback after that segment.
                        synchronized (SmoothMoveManager.this) {
                            Log.d(TAG, "单次行程结束 剩余 " + (mlist.size() - currentPos));
                            isLastProcess=false;
                            process();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Subclasses animate along list for duration and call the listener's finish once when done.
     * They receive the 1-based segment number as currentPos.
     */
    protected abstract void move(String info, List<MapLatLng> list, int duration, int currentPos, IMoveListener mIMoveListener);


    /**
     * 暂停
     */
    public synchronized void onPause() {
        isPause=true;
        // Clearing isLastProcess lets the next onPlay start the next segment without waiting for
        // finish from a segment still in flight.
        isLastProcess=false;
    }

    /**
     * 播放
     */
    public synchronized void onPlay() {
        // 开始播放
        isPause=false;
        process();
    }

    public void onRelease() {
        Log.d(TAG, "onRelease()");
        // Pausing first makes any process call triggered by a finish callback return early.
        onPause();
        if (mlist!=null) mlist.clear();
    }

    /**
     * 拖动
     *
     * @param time 点击进度的时间
     */
    public void onSeekTo(long time) {

        // Needs setList first and at least two points per segment. Playback resumes from the first
        // segment whose second point is later than time: a match at index 2 sets currentPos to 2. If
        // nothing matches, the position stays. The log shows the old position.
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getList().get(1).getTime() > time) {
                Log.d(TAG, "匹配到第" + currentPos + "个点");
                currentPos = i;
                break;
            }

        }

    }

}
