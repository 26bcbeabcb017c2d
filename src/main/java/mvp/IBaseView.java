package mvp;

/**
 * A view that its presenter hands itself to.
 */
public interface IBaseView<P extends IBasePresenter> {

    void setPresenter(P presenter);
}
