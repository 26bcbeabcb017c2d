package com.lornelia.cloud.bean;

import java.util.List;

/**
 * A game's expansions for the stream start: the ones that are no save archive (all started) and
 * the save archives (the first one started when chosen in the expansion mall).
 */
public class ExpandArchiveBean {

    private List<ArchiveListBean> archive_list;
    private List<ArchiveListBean> not_archive_list;

    public List<ArchiveListBean> getArchive_list() {
        return archive_list;
    }

    public List<ArchiveListBean> getNot_archive_list() {
        return not_archive_list;
    }

    public static class ArchiveListBean {
        /** 1 mod, 2 tool, 3 DLC, 4 save archive. */
        private int type;
        private int goods_id;
        private String goods_name;
        private String start_path;

        public int getType() {
            return type;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getStart_path() {
            return start_path;
        }
    }
}
