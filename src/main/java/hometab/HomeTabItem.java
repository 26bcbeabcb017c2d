package hometab;

import com.lornelia.cloud.bean.TabMenuBean;

/**
 * One tab of the home page's bottom bar: title, icons (resource ids, or image URLs when the
 * server sends the menu) and the menu entry that says what the tab opens.
 */
public class HomeTabItem {

    private final String title;
    private final Object icon;
    private final Object selectIcon;
    private final boolean selectable;
    private final TabMenuBean tabMenu;

    public HomeTabItem(String title, int icon, int selectIcon, boolean selectable, TabMenuBean tabMenu) {
        this.title = title;
        this.icon = icon;
        this.selectIcon = selectIcon;
        this.selectable = selectable;
        this.tabMenu = tabMenu;
    }

    /** A tab from the server's menu: URL icons, selectable. */
    public HomeTabItem(String title, String icon, String selectIcon, TabMenuBean tabMenu) {
        this.title = title;
        this.icon = icon;
        this.selectIcon = selectIcon;
        this.selectable = true;
        this.tabMenu = tabMenu;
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
