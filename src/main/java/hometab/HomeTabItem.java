package hometab;

import com.lornelia.cloud.bean.TabMenuBean;

/**
 * One bottom tab of the home page: its title, its icons (a resource id for the built-in tabs, an
 * image URL for the tabs the server configures) and the server's tab config.
 */
public class HomeTabItem {

    private String title;
    private Object icon;
    private Object selectIcon;
    private boolean selectable;
    private TabMenuBean tabMenu;

    public HomeTabItem(String title, Object icon, Object selectIcon, TabMenuBean tabMenu) {
        this.title = title;
        this.icon = icon;
        this.selectIcon = selectIcon;
        this.tabMenu = tabMenu;
    }

    public HomeTabItem(String title, Object icon, Object selectIcon, boolean selectable, TabMenuBean tabMenu) {
        this(title, icon, selectIcon, tabMenu);
        this.selectable = selectable;
    }

    public String getTitle() {
        return title;
    }

    public Object getIcon() {
        return icon;
    }

    public Object getSelectIcon() {
        return selectIcon;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public TabMenuBean getTabMenu() {
        return tabMenu;
    }
}
