package com.lornelia.gamestream.core.widget.virtualkeyboardview.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture aliases a key or skill-circle slot can show instead of its label: each alias name
 * with its normal and focused drawable. The first commit holds neither the alias names nor their
 * art, so the table starts empty and every lookup answers "not found"; the views then show the
 * key's label or number, which is their own fallback.
 */
public class AliasCacheHelper {

    public static final AliasIconStore iconStore = new AliasIconStore();

    public static class AliasIconStore {

        public AliasCacheDao getDao() {
            return AliasCacheDao.getInstance();
        }
    }

    public static class AliasCacheDao {

        private static final AliasCacheDao INSTANCE = new AliasCacheDao();

        private final List<String> aliases = new ArrayList<>();
        private final List<Integer> normalResIds = new ArrayList<>();
        private final List<Integer> focusResIds = new ArrayList<>();

        public static AliasCacheDao getInstance() {
            return INSTANCE;
        }

        /** Position of the alias in the table, -1 when it has none. */
        public int indexOf(String alias) {
            return aliases.indexOf(alias);
        }

        public int getNormalResId(String alias) {
            int index = indexOf(alias);
            return index < 0 ? 0 : normalResIds.get(index);
        }

        public int getFocusResId(String alias) {
            int index = indexOf(alias);
            return index < 0 ? 0 : focusResIds.get(index);
        }

        /** The alias's drawable, 0 when the alias has none. */
        public int getAliasValue(String alias) {
            return getNormalResId(alias);
        }
    }
}
