/*
 * Sends a one-shot repair request for an app's designated game to its host on a worker thread and
 * reports the outcome through RepairListener. start launches the thread, which connects, writes a
 * request carrying the game info as JSON, reads one reply and parses it as SimpleRes. A connect,
 * write or read failure reports its own error code from 2 to 4 and ends the attempt. The running
 * flag rejects overlapping starts with code 1, and cancel interrupts and waits for the thread
 * before closing the connection.
 */
package com.lornelia.gamestream.core.task;

import com.lornelia.base.communication.dlstream.enet.EnetConnection;
import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.SimpleRes;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class GameRepairer {

    private Thread thread;
    private GStreamApp app;
    /**
     * Volatile so that a start on another thread sees the worker's reset. It is set before the
     * thread is created, so a second start made right away is rejected.
     */
    private volatile boolean running = false;
    private RepairListener listener;
    private EnetConnection connection;
    private ByteBuffer requestBuffer = ByteBuffer.allocate(1024);
    private static final int REPAIR_OUTTIME = 5*1000; //5 seconds

    public GameRepairer(GStreamApp app) {
        this.app = app;
    }

    /**
     * Blocks until the worker ends. join is reached only if the thread is still alive, and any
     * exception from it is swallowed.
     */
    public void cancel() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (Exception e) {
                //Catch InterruptedException
            }
        }
        if (connection != null)
            connection.close();
        running = false;
    }

    public void start() {
        if (running) {
            if (listener != null) {
                listener.onError(1, AppInfo.getContext().getString(R.string.dl_try_again_later));
            }
            return;
        }
        running = true;
        // Listener callbacks are made from this worker thread, not from the thread that called
        // start.
        thread = new Thread() {
          @Override
          public void run() {
              running = true;
              try {
                  connection = EnetConnection.connect(
                          app.getHost(),
                          app.getHttpcentport(),
                          REPAIR_OUTTIME);
              } catch (IOException e) {
                  if (listener != null) {
                      listener.onError(2, AppInfo.getContext().getString(R.string.dl_game_repair_connet_error));
                  }
                  running = false;
                  return;
              }

              ((Buffer) requestBuffer).rewind();
              requestBuffer.order(ByteOrder.LITTLE_ENDIAN);
              requestBuffer.putShort((short) 2563);
              requestBuffer.putShort((short)1);
              String json;
              if (app.getDesignatedGameInfo() != null) {
                  json = JsonUtils.toJson(app.getDesignatedGameInfo());
                  requestBuffer.put(json.getBytes());
              }
              try {
                  synchronized (this) {
                      connection.prepareSend();
                      connection.writePacket(requestBuffer);
                  }
              } catch (IOException e) {
                  if (listener != null) {
                      listener.onError(3, AppInfo.getContext().getString(R.string.dl_game_repair_request_error));
                  }
                  connection.close();
                  running = false;
                  return;
              }

              String buff;
              try {
                  // Reads one packet through readPacket with 128 and the 5-second timeout, then
                  // decodes it as UTF-8 JSON text.
                  ByteBuffer buffer = connection.readPacket(128,REPAIR_OUTTIME);
                  Charset charset = Charset.forName("utf-8");
                  CharBuffer charBuffer = charset.decode(buffer);
                  buff = charBuffer.toString();
              } catch (IOException e) {
                  if (listener != null) {
                      listener.onError(4, AppInfo.getContext().getString(R.string.dl_game_repair_time_out));
                  }
                  connection.close();
                  running = false;
                  return;
              }

              try{
                  if (listener != null ) {
                      SimpleRes result = JsonUtils.fromJson(buff, SimpleRes.class);
                      // Both outcomes go to onResult with result 0 and differ only in the message.
                      // Any other res value gives no callback, and a parse failure closes the
                      // connection without calling onError.
                      if (result.getRes() == 0) {
                          listener.onResult(0,AppInfo.getContext().getString(R.string.dl_game_repair_success));
                      } else if (result.getRes() == -1) {
                          listener.onResult(0,AppInfo.getContext().getString(R.string.dl_game_repair_fail));
                      }
                  }
              }catch (Exception e){
                  connection.close();
                  running = false;
                  return;
              }
              connection.close();
              running = false;
          }
        };
        thread.setName("gameRepair");
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }


    public void setListener(RepairListener listener) {
        this.listener = listener;
    }

    public interface RepairListener {
        void onResult(int result, String info);

        void onError(int code, String msg);
    }
}
