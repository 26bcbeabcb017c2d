/*
 * Watches an ImWebSocketThread from one background thread for up to 20 passes, 500 ms apart (about
 * 10 s). On each pass, a missing handler or state 2 ends the loop, state 0 posts empty message 0
 * to the client's handler, and state 1 waits. loopRunning stops startLoop from queuing a second
 * watcher while one runs, and resetLoop clears it to force a new one. release sets released and
 * drops the client, and the watcher checks both at the top of every pass.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionMonitor {

    /**
     * A single thread, so queued watchers run one after another, never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImWebSocketThread client;

    private volatile boolean loopRunning;
    private volatile boolean released;

    public ConnectionMonitor(ImWebSocketThread client) {
        this.client = client;
        loopRunning = false;
        released = false;
    }


    private synchronized void startLoop() {
        if (!loopRunning) {
            loopRunning = true;

            synchronized (executor){
                executor.execute(new ConnectionWatcher());
            }
        }
    }


    /**
     * 手动释放资源
     */
    public void release() {
        released = true;
        // shutdownNow interrupts a sleeping watcher. The interrupt is caught below, and the
        // released check on the next pass ends the loop.
        if (executor != null)
            executor.shutdownNow();

        client = null;
    }

    /**
     * Synchronized on the same monitor as startLoop, so clearing the flag and queuing the new
     * watcher happen together.
     */
    synchronized void resetLoop() {
        loopRunning = false;
        startLoop();
    }

    public class ConnectionWatcher implements Runnable {

        @Override
        public void run() {
            loopRunning = true;

            // 20 passes × 500 ms sleep give a watch window of about 10 seconds.
            for(int i=0; i<20; ++i){

                if(released){
                    loopRunning = false;
                    return;
                }

                // Read into a local once, because release can null the field from another thread
                // during the pass.
                ImWebSocketThread client = ConnectionMonitor.this.client;
                if(client == null){
                    loopRunning = false;
                    return;
                }

                Handler handler = client.getHandler();

                // A break here leaves loopRunning as it is. On the first pass it is still true, so
                // only resetLoop can queue another watcher.
                if(handler == null)break;

                if(client.getState() == 2)break;

                if(client.getState() == 1){
                    // Still connecting: nothing to send, wait for the next pass.
                }else if(client.getState() == 0)handler.sendEmptyMessage(0);

                try{
                    // An interrupt only ends this sleep early, and the loop continues to the next
                    // pass.
                    Thread.sleep(500);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }
                loopRunning = false;
            }
        }
    }
}
