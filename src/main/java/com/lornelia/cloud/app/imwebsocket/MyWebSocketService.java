/*
 * Bound Android service that owns an ImWebSocketThread, sets itself as that thread's listener, and
 * forwards every event through a ListenerDispatcher to the listeners in its registry. Clients bind
 * through LocalBinder to add or remove listeners and to send objects, which are posted to the
 * thread's handler as messages with what 3. onDestroy posts empty message 2 to the same handler.
 * The registry is built in the constructor, so listeners can be added as soon as the service
 * object exists; the client and dispatcher are created in onCreate.
 */
package com.lornelia.cloud.app.imwebsocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Message;

import androidx.annotation.Nullable;

import okhttp3.Response;

public class MyWebSocketService extends Service implements WebSocketListener {

    private ImWebSocketThread client;
    private MessageDispatcher dispatcher;
    private ListenerRegistry listeners;

    public class LocalBinder extends Binder {
        public MyWebSocketService getService() {
            return MyWebSocketService.this;
        }
    }

    public MyWebSocketService(){
        listeners = new ListenerRegistry();
    }

    @Override
    public void onMessage(int arg0, String arg1) {
        dispatcher.dispatchMessage(arg0, arg1, listeners);

    }

    @Override
    public void onFailure(Throwable e, Response response) {
        dispatcher.dispatchFailure(e, response, listeners);

    }

    @Override
    public void onText(String resp) {
        dispatcher.dispatchText(resp, listeners);

    }


    @Override
    public void connection() {
        // Passes the registry to the dispatcher when the socket reports a connection.
        dispatcher.attach(listeners);
    }

    public void addListener(WebSocketListener listener){
        this.listeners.add(listener);
    }

    public boolean isConnected(){
        // False before onCreate has built the client.
        return client != null && client.isConnected();
    }

    public void removeListener(WebSocketListener listener){
        this.listeners.remove(listener);
    }

    public boolean sendObject(Object msg){
        // Returns false while the thread has no handler yet. client must already exist, so this is
        // only usable after onCreate.
        if(client.getHandler() != null){
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 3;

            // Returns Handler.sendMessage's result, which is false when the handler's looper is
            // exiting.
            return client.getHandler().sendMessage(message);
        }
        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        client = new ImWebSocketThread();
        // The listener is set before start so that no early event is missed.
        client.setListener(this);
        client.start();
        dispatcher = new ListenerDispatcher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is posted if the thread never produced a handler.
        if(client.getHandler() != null){
            client.getHandler().sendEmptyMessage(2);
        }
    }
}
