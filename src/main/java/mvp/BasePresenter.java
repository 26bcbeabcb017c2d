package mvp;

/**
 * The common type of the contracts' presenters: their view starts them, ends them and reads the view back
 * (their own methods are declared by each contract).
 */
public interface BasePresenter {

    void start();

    void onDestroy();

    BaseView getView();
}
