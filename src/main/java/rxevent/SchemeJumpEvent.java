package rxevent;

/**
 * Posted (sticky) with the in-app path a scheme link opens.
 */
public class SchemeJumpEvent {

    private final String target;

    public SchemeJumpEvent(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }
}
