package mvp;

/**
 * A view that its presenter hands itself to.
 */
public interface IBaseView<P> {

    void setPresenter(P presenter);
}
