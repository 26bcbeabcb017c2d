package event;

/**
 * Posted when the network connection came or went.
 */
public class NetStateEvent {

    private final boolean connected;

    public NetStateEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
