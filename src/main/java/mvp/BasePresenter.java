package mvp;

/**
 * The common type of the contracts' presenters (their own methods are declared by each contract).
 */
public interface BasePresenter {
}
