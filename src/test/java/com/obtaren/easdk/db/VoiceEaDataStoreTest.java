package com.obtaren.easdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The EA SDK's pop-up store: the downloaded rules replace the old ones, and each pop-up's count is kept. */
@RunWith(RobolectricTestRunner.class)
public class VoiceEaDataStoreTest {

    @After
    public void close() {
        FlowManager.destroy();
    }

    private static TableDialogBean dialog(String id) {
        TableDialogBean bean = new TableDialogBean();
        bean.setId(id);
        return bean;
    }

    @Test
    public void rulesAreReplacedAndCountsKept() {
        DaoManager dao = DaoManager.getInstance();
        dao.init(RuntimeEnvironment.getApplication());

        dao.insertDialogLists(Arrays.asList(dialog("a"), dialog("b")));
        dao.insertDialogLists(Arrays.asList(dialog("c")));
        List<String> ids = new ArrayList<>();
        dao.queryDialogLists(list -> {
            for (TableDialogBean bean : list) {
                ids.add(bean.getId());
            }
        });
        assertEquals(Arrays.asList("c"), ids);

        assertNull(dao.getImpDialogCount("c"));
        TableDialogAnalyBean count = new TableDialogAnalyBean();
        count.setId("c");
        count.setImpTime("2026-12-16");
        count.setCount(1);
        dao.insertTableDialogAnaly(count);
        count.setCount(2);
        dao.updateImpDialogCount(count);
        assertEquals(2, dao.getImpDialogCount("c").getCount());
    }
}
