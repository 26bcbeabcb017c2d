package mvp;

/**
 * A presenter that its view starts and ends.
 */
public interface IBasePresenter {

    void start();

    void onDestroy();

    IBaseView getView();
}
