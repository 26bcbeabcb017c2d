package holder;

/**
 * Keeps one fragment for whoever needs to reach it later.
 */
public interface IFragmentHolder<F> {
    void setFragment(F fragment);

    F getFragment();
}
