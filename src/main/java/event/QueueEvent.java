package event;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * Posted by the account assistant about a product's game account: type 1 when the account was deleted,
 * type 2 when it was picked for the next start.
 */
public class QueueEvent {

    private final GameAccountInfo accountInfo;
    private final int type;
    private final String productCode;

    public QueueEvent(GameAccountInfo accountInfo, int type, String productCode) {
        this.accountInfo = accountInfo;
        this.type = type;
        this.productCode = productCode;
    }

    public GameAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public int getType() {
        return type;
    }

    public String getProductCode() {
        return productCode;
    }
}
