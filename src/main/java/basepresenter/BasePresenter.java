package basepresenter;

/**
 * A presenter that its screen releases when it is destroyed.
 */
public interface BasePresenter {

    void onDestroy();
}
