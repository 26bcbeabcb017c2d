package com.lornelia.cloud.app.cancellationaccount.bean;

import java.util.List;

/**
 * Answer to v1/upload/images: the stored url of each uploaded image.
 */
public class UploadImagesBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }
    }
}
