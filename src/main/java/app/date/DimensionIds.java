package app.date;

import java.lang.reflect.Field;

/**
 * The px dimension table by number: ids[n] is the resource R.dimen.px{n}, 0 where there is none.
 */
public class DimensionIds {

    public static final int[] ids = build();

    private static int[] build() {
        int[] table = new int[1001];
        for (Field field : com.fennevia.basemvp.R.dimen.class.getFields()) {
            String name = field.getName();
            if (name.matches("px\\d{1,4}")) {
                int n = Integer.parseInt(name.substring(2));
                if (n < table.length) {
                    try {
                        table[n] = field.getInt(null);
                    } catch (IllegalAccessException e) {
                        // public static fields of R are always readable
                    }
                }
            }
        }
        return table;
    }
}
