package provider;

/**
 * One item kind of a multi-type list: ItemProviderRegistry files it under its view type.
 */
public abstract class BaseItemProvider {

    public abstract int getViewType();
}
