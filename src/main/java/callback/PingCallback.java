package callback;

/**
 * The outcome of a ping: average round-trip time and packet loss.
 */
public interface PingCallback<R, L> {
    void onResult(R averageRtt, L packetLoss);
}
